/*
 * Top-level Gson model of the app configuration: two strings, a boxed ghost flag and seven nested
 * blocks, each deserialized into its own type in this package. The nested blocks and isGhost stay
 * null when their key is absent, so readers must null-check before reading deeper.
 */
package uk.galbefen.now.android.cyrosE.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class AppConfig {

    @Expose
    @SerializedName("ip")
    public String ip;
    @Expose
    @SerializedName("update")
    public String update;
    @Expose
    @SerializedName("is_ghost")
    public Boolean isGhost;
    @Expose
    @SerializedName("ads_config")
    public AdsConfig adsConfig;
    @Expose
    @SerializedName("token")
    public Token token;
    @Expose
    @SerializedName("imdb_config")
    public ImdbConfig imdbConfig;
    @Expose
    @SerializedName("drive_config")
    public DriveConfig driveConfig;
    @Expose
    @SerializedName("movie_config")
    public MovieConfig movieConfig;
    @Expose
    @SerializedName("promote")
    public Promote promote;
    @Expose
    @SerializedName("openload")
    public Openload openload;

}
