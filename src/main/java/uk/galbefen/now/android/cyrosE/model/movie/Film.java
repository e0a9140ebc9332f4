/*
 * One item in a listing's films array: id, title, rating, poster, year and server name, all kept
 * as the strings the JSON gives.
 */
package uk.galbefen.now.android.cyrosE.model.movie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Film {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("rating")
    public String rating;

    @Expose
    @SerializedName("poster")
    public String poster;

    @Expose
    @SerializedName("year")
    public String year;

    @Expose
    @SerializedName("servername")
    public String servername;

}
