/*
 * Full details of one title, reached through Detail.movieInfo: descriptive strings, a chapter
 * count and the Chapter list. The Chapter objects have stream contents that start empty.
 */
package uk.galbefen.now.android.cyrosE.model.movie;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MovieInfo {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("startyear")
    public String startyear;

    @Expose
    @SerializedName("servername")
    public String servername;

    /**
     * Preset to an empty string, like genre, so an absent key yields "" instead of null.
     */
    @Expose
    @SerializedName("rating")
    public String rating = "";

    /**
     * Boxed but preset to 0, so a missing key still gives a usable count.
     */
    @Expose
    @SerializedName("chapterNum")
    public Integer chapterNum = 0;

    @Expose
    @SerializedName("poster")
    public String poster;

    @Expose
    @SerializedName("genre")
    public String genre = "";

    @Expose
    @SerializedName("state")
    public String state;

    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("more")
    public String more;

    @Expose
    @SerializedName("chapters")
    public List<Chapter> chapters = null;

}
