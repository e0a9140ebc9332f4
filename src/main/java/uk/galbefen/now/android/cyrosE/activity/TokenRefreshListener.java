package uk.galbefen.now.android.cyrosE.activity;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.DurationFormatter;

/**
 * Ends WatchMovie's token refresh: the saved token is taken and the chapters load, or the user is
 * told the session could not be opened.
 */
class TokenRefreshListener implements DurationFormatter.ProgressOverlayListener {

    final WatchMovie watchMovie;

    TokenRefreshListener(WatchMovie watchMovie) {
        this.watchMovie = watchMovie;
    }

    @Override
    public void onSuccess() {
        watchMovie.token = watchMovie.init.config.getToken();
        watchMovie.loadChapters();
    }

    @Override
    public void onFailure() {
        AppUtils.showToast(watchMovie.init.context, watchMovie.init.resources.getString(R.string.movie_token_error));
    }
}
