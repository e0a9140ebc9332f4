/*
 * Gson model of the ad_setting block, holding a popup flag, a random-ad flag and four integer
 * settings. Every field is boxed, so a missing key leaves null, and unboxing that null throws
 * NullPointerException.
 */
package uk.galbefen.now.android.cyrosE.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class AdSetting {

    @Expose
    @SerializedName("popup")
    public Boolean popup;
    @Expose
    @SerializedName("random_ad")
    public Boolean randomAd;
    @Expose
    @SerializedName("random_start")
    public Integer randomStart;
    @Expose
    @SerializedName("random_finish")
    public Integer randomFinish;
    @Expose
    @SerializedName("random_selected")
    public Integer randomSelected;
    @Expose
    @SerializedName("used_ad")
    public Integer usedAd;

}
