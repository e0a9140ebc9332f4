/*
 * Gson model of the movie_config block: eleven string fields mapped by their JSON keys, some named
 * in pairs such as private_key with private_iv and player_key with player_iv. No field has a
 * default, so each absent key leaves null.
 */
package uk.galbefen.now.android.cyrosE.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class MovieConfig {

    @Expose
    @SerializedName("private_key")
    public String privateKey;
    @Expose
    @SerializedName("private_iv")
    public String privateIv;
    @Expose
    @SerializedName("private_token")
    public String privateToken;
    @Expose
    @SerializedName("app_device_id")
    public String appDeviceId;
    @Expose
    @SerializedName("app_version")
    public String appVersion;
    @Expose
    @SerializedName("player_key")
    public String playerKey;
    @Expose
    @SerializedName("player_iv")
    public String playerIv;
    @Expose
    @SerializedName("path")
    public String path;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("imgcat")
    public String imgcat;
    @Expose
    @SerializedName("key")
    public String key;

}
