/*
 * Receives the answer to a chapter request as a string through the Android Networking
 * StringRequestListener and parses it with WatchMovie's Gson into a ChapterInfo. An answer that
 * cannot be used leads to an error toast. A usable one opens the stream list and passes every link
 * field of every DataStream to WatchMovie.resolveStream, along with the one shared adapter. Both
 * outcomes first hide WatchMovie's loader.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.adapter.ChapterLinksAdapter;
import uk.galbefen.now.android.cyrosE.model.movie.ChapterInfo;
import uk.galbefen.now.android.cyrosE.model.movie.DataStream;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;

/**
 * Handles the answer of WatchMovie's chapter request: every link of every stream goes through
 * resolveStream, which adds the playable ones to the chapter's list, and the list opens.
 */
class ChapterLoadCallback implements StringRequestListener {

    /**
     * The activity supplies the loader, Gson, context, resources and resolveStream; the list,
     * arrow and adapter are the views this one answer opens and fills.
     */
    final WatchMovie watchMovie;
    final RecyclerView streamList;
    final ImageView arrow;
    final ChapterLinksAdapter linksAdapter;

    ChapterLoadCallback(WatchMovie watchMovie, RecyclerView streamList, ImageView arrow, ChapterLinksAdapter linksAdapter) {
        this.watchMovie = watchMovie;
        this.streamList = streamList;
        this.arrow = arrow;
        this.linksAdapter = linksAdapter;
    }

    @Override
    public void onError(ANError error) {
        watchMovie.loader.hide();
        showError();
    }

    @Override
    public void onResponse(String response) {
        watchMovie.loader.hide();
        // This stays null when parsing throws, so malformed JSON reaches the same toast as an
        // empty answer.
        ChapterInfo info = null;
        try {
            info = watchMovie.gson.fromJson(response, ChapterInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parsed object with null or empty data counts as a failure: it shows a toast and
        // returns without touching the list or the arrow.
        if (info == null || info.data == null || info.data.isEmpty()) {
            showError();
            return;
        }
        // The list opens at once; streams are added as each one resolves.
        streamList.setVisibility(View.VISIBLE);
        // The arrow switches to the collapse icon to match the list that has just been shown.
        arrow.setImageResource(R.drawable.ic_collapse);
        // Each stream yields seven calls in a fixed order, all with the same adapter; each field
        // is passed as it stands, with no null check here.
        for (DataStream stream : info.data) {
            watchMovie.resolveStream(stream.link, linksAdapter);
            watchMovie.resolveStream(stream.linkLh3360, linksAdapter);
            watchMovie.resolveStream(stream.linkLh31, linksAdapter);
            watchMovie.resolveStream(stream.linkLh310801, linksAdapter);
            watchMovie.resolveStream(stream.directlink360, linksAdapter);
            watchMovie.resolveStream(stream.directlink1, linksAdapter);
            watchMovie.resolveStream(stream.directlink10801, linksAdapter);
        }
    }

    /**
     * Network errors and unusable answers share this one message.
     */
    private void showError() {
        AppUtils.showToast(watchMovie.init.context, watchMovie.init.resources.getString(R.string.movie_links_error));
    }
}
