package uk.galbefen.now.android.cyrosE.model.streamurl;

/**
 * Resolved stream with title, URL, thumbnail, dlId, host and a size that starts at 0.
 */
public class OpenloadStream {

    public Long size = 0L;
    public String title;
    public String url;
    public String thumb;
    public String dlId;
    public String host;

}
