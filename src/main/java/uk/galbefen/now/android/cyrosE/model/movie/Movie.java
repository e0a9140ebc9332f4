/*
 * Response wrapper for a listing: result stays 0 when missing, msg carries text, and data holds
 * the Data page.
 */
package uk.galbefen.now.android.cyrosE.model.movie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Movie {

    @Expose
    @SerializedName("result")
    public Integer result = 0;

    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("data")
    public Data data;

}
