package uk.galbefen.now.android.cyrosE.ui;

import uk.galbefen.now.android.cyrosE.model.movie.StreamContent;

/**
 * Home of the stream selection listener shared by the stream lists.
 */
public class StreamDialog {

    public interface StreamSelectListener {
        void onStreamSelected(StreamContent content);
    }
}
