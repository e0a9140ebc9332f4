/*
 * Turns the details JSON returned to ViewMovie into the screen's content. It hides the poster
 * loader and parses a Detail with the activity's Gson. On a usable answer it fills the
 * description, appends rows to the details table and binds the share and bottom-bar buttons. Both
 * listeners capture the parsed MovieInfo, and the watch listener also captures one JSON copy of
 * the Detail made at parse time. A failed request or unusable answer ends with the same toast and
 * no further view changes.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.content.Intent;
import android.view.View;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.model.movie.Detail;
import uk.galbefen.now.android.cyrosE.model.movie.MovieInfo;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;

/**
 * Shows the answer of ViewMovie's details request: the description, the details table and the
 * bottom bar with share and watch. The bar is the only way to WatchMovie, which gets the whole
 * Detail as JSON under "movie".
 */
class MovieDetailsCallback implements StringRequestListener {

    /**
     * All views, the Gson, resources, layout builder and ad manager are reached through this
     * activity.
     */
    final ViewMovie viewMovie;

    MovieDetailsCallback(ViewMovie viewMovie) {
        this.viewMovie = viewMovie;
    }

    @Override
    public void onError(ANError error) {
        viewMovie.posterLoader.hide();
        showError();
    }

    @Override
    public void onResponse(String response) {
        viewMovie.posterLoader.hide();
        Detail detail = null;
        try {
            detail = viewMovie.gson.fromJson(response, Detail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An answer without a positive result or without data counts as empty.
        if (detail == null || detail.result == null || detail.result <= 0 || detail.movieInfo == null) {
            showError();
            return;
        }
        MovieInfo info = detail.movieInfo;

        // The description and its expand icon appear only when there is text, and both toggle the
        // same ViewMovie state.
        if (info.desc != null && !info.desc.isEmpty()) {
            viewMovie.description.setText(info.desc);
            viewMovie.description.setVisibility(View.VISIBLE);
            viewMovie.expandIcon.setVisibility(View.VISIBLE);
            viewMovie.description.setOnClickListener(v -> viewMovie.toggleDescription());
            viewMovie.expandIcon.setOnClickListener(v -> viewMovie.toggleDescription());
        }

        // Rows are added in this fixed order, each only if its value is non-empty. chapterNum is
        // an Integer, so the ternary turns a missing count into null (no row) rather than the text
        // "null" that String.valueOf would give.
        addRow(R.string.movie_year, info.startyear);
        addRow(R.string.movie_rating, info.rating);
        addRow(R.string.movie_genre, info.genre);
        addRow(R.string.movie_state, info.state);
        addRow(R.string.movie_chapters, info.chapterNum == null ? null : String.valueOf(info.chapterNum));

        // The Detail is serialized once here, so every tap on the bar sends the same string.
        String json = viewMovie.gson.toJson(detail);
        viewMovie.shareButton.setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, info.title);
            share.putExtra(Intent.EXTRA_TEXT, viewMovie.init.resources.getString(R.string.movie_share_text,
                    info.title, info.startyear, info.desc == null ? "" : info.desc));
            viewMovie.startActivity(Intent.createChooser(share, viewMovie.init.resources.getString(R.string.movie_share_title)));
        });
        // The watch screen opens whether or not the interstitial is shown.
        viewMovie.bottomBar.setOnClickListener(v -> {
            viewMovie.adManager.showInterstitial();
            Intent intent = new Intent(viewMovie.init.context, WatchMovie.class);
            intent.putExtra("movie", json);
            viewMovie.startActivity(intent);
            AppUtils.applyEnterTransition(viewMovie);
        });
        // The bar becomes visible only after both listeners are set, so every tap finds a handler.
        viewMovie.bottomBar.setVisibility(View.VISIBLE);
    }

    // Empty values get no row.
    private void addRow(int label, String value) {
        if (value == null || value.isEmpty()) return;
        viewMovie.detailsTable.addView(viewMovie.layoutBuilder.buildRow(viewMovie.init.resources.getString(label), value));
    }

    private void showError() {
        AppUtils.showToast(viewMovie.init.context, viewMovie.init.resources.getString(R.string.movie_details_error));
    }
}
