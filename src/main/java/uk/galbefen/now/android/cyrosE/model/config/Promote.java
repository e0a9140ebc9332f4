/*
 * Gson model of the promote block with a url and an html string, both null when absent.
 */
package uk.galbefen.now.android.cyrosE.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Promote {

    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("html")
    public String html;

}
