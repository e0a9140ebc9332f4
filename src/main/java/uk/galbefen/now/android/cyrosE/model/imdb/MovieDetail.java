/*
 * Gson model of a title detail response: nested title, plot, ratings and certificates objects plus
 * release date, genres and id. Each nested type is a non-static inner class, so code must build it
 * through a MovieDetail instance. Lists start null. Boxed numbers marked 0 get that value only
 * when their constructor runs.
 */
package uk.galbefen.now.android.cyrosE.model.imdb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class MovieDetail {

    @Expose
    @SerializedName("title")
    public Title title;
    @Expose
    @SerializedName("plotOutline")
    public PlotOutline plotOutline;
    @Expose
    @SerializedName("plotSummary")
    public PlotSummary plotSummary;
    @Expose
    @SerializedName("ratings")
    public Ratings ratings;
    @Expose
    @SerializedName("certificates")
    public Certificates certificates;
    @Expose
    @SerializedName("releaseDate")
    public String releaseDate;
    @Expose
    @SerializedName("genres")
    public List<String> genres = null;
    @Expose
    @SerializedName("id")
    public String id;

    /**
     * One certificate entry; certificateNumber starts at 0 and the string fields start null.
     */
    public class Certificate {

        @Expose
        @SerializedName("ratingsBody")
        public String ratingsBody;
        @Expose
        @SerializedName("certificateNumber")
        public Integer certificateNumber = 0;
        @Expose
        @SerializedName("ratingReason")
        public String ratingReason;
        @Expose
        @SerializedName("certificate")
        public String certificate;
        @Expose
        @SerializedName("country")
        public String country;

    }

    /**
     * Wraps the certificate array; the list stays null until the JSON supplies it.
     */
    public class Certificates {

        @Expose
        @SerializedName("certificate")
        public List<Certificate> certificate = null;

    }

    public class PlotOutline {

        @Expose
        @SerializedName("text")
        public String text;
        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("author")
        public String author;

    }

    /**
     * Carries the same three string fields and keys as PlotOutline, kept as a separate type.
     */
    public class PlotSummary {

        @Expose
        @SerializedName("author")
        public String author;
        @Expose
        @SerializedName("text")
        public String text;
        @Expose
        @SerializedName("id")
        public String id;

    }

    public class Ratings {

        @Expose
        @SerializedName("canRate")
        public Boolean canRate;
        /**
         * The chain sets ratingCount to 0 and then topRank. ratingCount's own declaration has no
         * initializer, so it keeps that 0 rather than being reset.
         */
        @Expose
        @SerializedName("topRank")
        public Integer topRank = ratingCount = 0;
        @Expose
        @SerializedName("ratingCount")
        public Integer ratingCount;
        /**
         * rating is a boxed Float, null when the key is absent.
         */
        @Expose
        @SerializedName("rating")
        public Float rating;

    }

    public class Title {

        /**
         * Same chaining: year and runningTimeInMinutes both start at 0, because the later
         * declaration adds no initializer of its own.
         */
        @Expose
        @SerializedName("year")
        public Integer year = runningTimeInMinutes = 0;
        @Expose
        @SerializedName("@type")
        public String type;
        @Expose
        @SerializedName("runningTimeInMinutes")
        public Integer runningTimeInMinutes;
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
