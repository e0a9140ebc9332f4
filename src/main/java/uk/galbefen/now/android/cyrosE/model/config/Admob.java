/*
 * Gson model of the admob block, holding four string identifiers read from app_id, banner_id,
 * interstitial_id and video_id; absent keys leave null.
 */
package uk.galbefen.now.android.cyrosE.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Admob {

    @Expose
    @SerializedName("app_id")
    public String appId;
    @Expose
    @SerializedName("banner_id")
    public String bannerId;
    @Expose
    @SerializedName("interstitial_id")
    public String interstitialId;
    @Expose
    @SerializedName("video_id")
    public String videoId;

}
