package uk.galbefen.now.android.cyrosE.model.streamurl;

/**
 * Resolved stream with title, thumbnail, URL and a size defaulting to 0.
 */
public class StreamData {

    public Long size = 0L;
    public String title;
    public String thumb;
    public String url;

}
