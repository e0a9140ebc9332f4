/*
 * Gson model of one search hit, covering both standalone titles and episodes. It holds year,
 * runtime, season, episode and series-year numbers, neighbouring-episode ids as strings, an image
 * and an optional parentTitle.
 */
package uk.galbefen.now.android.cyrosE.model.imdb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class SearchResult {

    /**
     * This one chain sets all seven Integer fields to 0, assigning from right to left. None of the
     * six later declarations has its own initializer, so none resets the value. Any key present in
     * the JSON then overwrites its field.
     */
    @Expose
    @SerializedName("year")
    public Integer year = runningTimeInMinutes = episode = season = seriesStartYear =
            numberOfEpisodes = seriesEndYear = 0;
    @Expose
    @SerializedName("runningTimeInMinutes")
    public Integer runningTimeInMinutes;
    @Expose
    @SerializedName("parentTitle")
    public ParentTitle parentTitle;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("titleType")
    public String titleType;
    @Expose
    @SerializedName("episode")
    public Integer episode;
    @Expose
    @SerializedName("image")
    public ImdbImg image;
    @Expose
    @SerializedName("season")
    public Integer season;
    @Expose
    @SerializedName("nextEpisode")
    public String nextEpisode;
    @Expose
    @SerializedName("seriesStartYear")
    public Integer seriesStartYear;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("numberOfEpisodes")
    public Integer numberOfEpisodes;
    @Expose
    @SerializedName("previousEpisode")
    public String previousEpisode;
    @Expose
    @SerializedName("seriesEndYear")
    public Integer seriesEndYear;

    /**
     * thumbUrl has no annotations, so a Gson that excludes unexposed fields leaves it null.
     */
    public String thumbUrl;

    /**
     * A non-static inner class; year starts at 0 when its constructor runs.
     */
    public class ParentTitle {

        @Expose
        @SerializedName("year")
        public Integer year = 0;
        @Expose
        @SerializedName("image")
        public ImdbImg image;
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("titleType")
        public String titleType;
        @Expose
        @SerializedName("id")
        public String id;

    }

}
