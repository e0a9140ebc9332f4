/*
 * Gson model of the facebook block with two string identifiers, banner_id and interstitial_id,
 * each null when absent.
 */
package uk.galbefen.now.android.cyrosE.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Facebook {

    @Expose
    @SerializedName("banner_id")
    public String bannerId;
    @Expose
    @SerializedName("interstitial_id")
    public String interstitialId;

}
