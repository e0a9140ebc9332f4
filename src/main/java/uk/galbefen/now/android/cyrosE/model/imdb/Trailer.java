/*
 * Gson model of a trailer response. A resource holds title data, video counts per content type and
 * a list of videos. Each video lists its encodings and a primary title. All five nested types are
 * non-static inner classes, so Java code must create them through a Trailer instance. Inside this
 * class, Resource names Trailer.Resource, which shadows the package's top-level Resource.
 */
package uk.galbefen.now.android.cyrosE.model.imdb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class Trailer {

    @Expose
    @SerializedName("resource")
    public Resource resource;

    public class Encoding {

        /**
         * heightPixels is declared later with no initializer, so this chain leaves both dimensions
         * at 0 when the constructor runs.
         */
        @Expose
        @SerializedName("widthPixels")
        public Integer widthPixels = heightPixels = 0;
        @Expose
        @SerializedName("heightPixels")
        public Integer heightPixels;
        @Expose
        @SerializedName("mimeType")
        public String mimeType;
        @Expose
        @SerializedName("play")
        public String play;
        @Expose
        @SerializedName("definition")
        public String definition;
        @Expose
        @SerializedName("videoCodec")
        public String videoCodec;

    }

    /**
     * Same fields as SearchResult.ParentTitle; year starts at 0.
     */
    public class PrimaryTitle {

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

    public class Resource {

        @Expose
        @SerializedName("year")
        public Integer year;
        /**
         * year is declared above without an initializer, so this chain sets year and then size to
         * 0.
         */
        @Expose
        @SerializedName("size")
        public Integer size = year = 0;
        /**
         * videoCounts and videos start null, and a response without those keys leaves them null.
         */
        @Expose
        @SerializedName("videoCounts")
        public List<VideoCount> videoCounts = null;
        @Expose
        @SerializedName("videos")
        public List<Video> videos = null;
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

    /**
     * One video; durationSeconds is a boxed Long starting at 0, and encodings stays null until the
     * JSON supplies it.
     */
    public class Video {

        @Expose
        @SerializedName("videoTitle")
        public String videoTitle;
        @Expose
        @SerializedName("durationSeconds")
        public Long durationSeconds = 0L;
        @Expose
        @SerializedName("description")
        public String description;
        @Expose
        @SerializedName("encodings")
        public List<Encoding> encodings = null;
        @Expose
        @SerializedName("contentType")
        public String contentType;
        @Expose
        @SerializedName("primaryTitle")
        public PrimaryTitle primaryTitle;
        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("monetization")
        public String monetization;
        @Expose
        @SerializedName("image")
        public ImdbImg image;

    }

    /**
     * Count for one content type; count starts at 0.
     */
    public class VideoCount {

        @Expose
        @SerializedName("count")
        public Integer count = 0;
        @Expose
        @SerializedName("contentType")
        public String contentType;

    }

}
