/*
 * Gson model of an image: id, url and pixel dimensions.
 */
package uk.galbefen.now.android.cyrosE.model.imdb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ImdbImg {

    @Expose
    @SerializedName("height")
    public Integer height;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("url")
    public String url;
    /**
     * This chain sets height and then width to 0. A JSON object without those keys leaves both at
     * 0.
     */
    @Expose
    @SerializedName("width")
    public Integer width = height = 0;

}
