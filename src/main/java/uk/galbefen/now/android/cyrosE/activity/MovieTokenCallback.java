package uk.galbefen.now.android.cyrosE.activity;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.DurationFormatter;

/**
 * Ends ViewMovie's token refresh: the saved token is taken and the details load, or the user is
 * told the session could not be opened.
 */
class MovieTokenCallback implements DurationFormatter.ProgressOverlayListener {

    final ViewMovie viewMovie;

    MovieTokenCallback(ViewMovie viewMovie) {
        this.viewMovie = viewMovie;
    }

    @Override
    public void onSuccess() {
        viewMovie.token = viewMovie.init.config.getToken();
        viewMovie.loadFilmDetails();
    }

    @Override
    public void onFailure() {
        AppUtils.showToast(viewMovie.init.context, viewMovie.init.resources.getString(R.string.movie_token_error));
    }
}
