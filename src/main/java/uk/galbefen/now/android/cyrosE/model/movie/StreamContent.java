package uk.galbefen.now.android.cyrosE.model.movie;

/**
 * Holder for one playable item's filename, title, URL, driveId and cookies; desc defaults to
 * empty.
 */
public class StreamContent {

    public String filename;
    public String title;
    public String desc = "";
    public String url;
    public String driveId;
    public String cookies;

}
