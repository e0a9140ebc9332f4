/*
 * Gson model of one file entry: id, name, thumbnail link, MIME type, extension, size and a nested
 * video metadata object, all keyed in camelCase.
 */
package uk.galbefen.now.android.cyrosE.model.drive;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Drive {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("thumbnailLink")
    public String thumbnailLink;
    @Expose
    @SerializedName("mimeType")
    public String mimeType;
    @Expose
    @SerializedName("videoMediaMetadata")
    public VideoMediaMetadata videoMediaMetadata;
    @Expose
    @SerializedName("fileExtension")
    public String fileExtension;
    /**
     * size is boxed, so an absent key leaves null rather than 0.
     */
    @Expose
    @SerializedName("size")
    public Long size;

    /**
     * A non-static inner class, so each instance belongs to an enclosing Drive. When its
     * constructor runs, durationMillis starts at 0, while width and height start null.
     */
    public class VideoMediaMetadata {

        @Expose
        @SerializedName("width")
        public Integer width;
        @Expose
        @SerializedName("height")
        public Integer height;
        @Expose
        @SerializedName("durationMillis")
        public Long durationMillis = 0L;

    }

}
