/*
 * Groups the admob, facebook and ad_setting blocks into one Gson model; each nested object is null
 * when its key is absent.
 */
package uk.galbefen.now.android.cyrosE.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class AdsConfig {

    @Expose
    @SerializedName("admob")
    public Admob admob;
    @Expose
    @SerializedName("facebook")
    public Facebook facebook;
    @Expose
    @SerializedName("ad_setting")
    public AdSetting adSetting;

}
