/*
 * Gson model of one stream entry: type, url and quality strings plus an itag number.
 */
package uk.galbefen.now.android.cyrosE.model.drive;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Itags {

    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("quality")
    public String quality;
    /**
     * Primitive int, so an absent itag reads as 0, not null.
     */
    @Expose
    @SerializedName("itag")
    public int itag;

    public Itags() {

    }
}
