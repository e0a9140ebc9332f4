/*
 * Holder outside Gson that pairs a title and thumbnail with a list of Trailer.Video entries, which
 * starts empty rather than null.
 */
package uk.galbefen.now.android.cyrosE.model.imdb;

import java.util.ArrayList;
import java.util.List;

public class VideoTrailer {

    public List<Trailer.Video> videoList = new ArrayList<>();
    public String title;
    public String thumbUrl;
}
