/*
 * Gson model of the drive_config block: seven strings mapped from their snake_case keys, such as
 * xorigin, xreferer and ua_web. None has a default, so every absent key yields null.
 */
package uk.galbefen.now.android.cyrosE.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class DriveConfig {

    @Expose
    @SerializedName("key")
    public String key;
    @Expose
    @SerializedName("host")
    public String host;
    @Expose
    @SerializedName("referer")
    public String referer;
    @Expose
    @SerializedName("view_drive")
    public String viewDrive;
    @Expose
    @SerializedName("xorigin")
    public String xorigin;
    @Expose
    @SerializedName("xreferer")
    public String xreferer;
    @Expose
    @SerializedName("ua_web")
    public String uaWeb;

}
