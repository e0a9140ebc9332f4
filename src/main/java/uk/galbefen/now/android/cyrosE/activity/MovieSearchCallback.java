/*
 * Receives the movie search response, decrypts it with the search config's private key and IV,
 * parses it into a Movie result and appends its films to the adapter. It clears SearchMovie's
 * loading flag and resets hasMore on every response. The page number only moves forward when the
 * server reports more results. Error toasts appear only for the first page.
 */
package uk.galbefen.now.android.cyrosE.activity;

import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.error.ANError;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.model.movie.Movie;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.Core;
import uk.galbefen.now.android.cyrosE.utility.TokenManager;

class MovieSearchCallback implements StringRequestListener {

    final SearchMovie movie;

    MovieSearchCallback(SearchMovie movie) {
        this.movie = movie;
    }

    @Override
    public void onError(ANError error) {
        movie.loader.hide();
        // Failures on later pages stay silent, so a failed scroll-triggered fetch does not
        // interrupt results already in the list.
        if(movie.page == 1) {
            AppUtils.showToast(movie.init.context, movie.init.resources.getString(R.string.play_auto_sub_search_error, movie.query));
        }
    }

    @Override
    public void onResponse(String response) {
        movie.loader.hide();
        movie.loading = false;
        // hasMore is cleared before parsing, so any failure below ends paging. Only a "yes" in
        // data.more turns it back on.
        movie.hasMore = false;
        boolean error = true;
        if (response != null) {
            try {
                String decrypted = TokenManager.decryptPayload(response, Core.decrypt(movie.init.context, movie.searchConfig.privateKey), TokenManager.getSearchCipherIv(movie.searchConfig));
                // A decrypted payload of 100 characters or fewer is treated as no results and ends
                // in the error path.
                if (decrypted != null && !decrypted.isEmpty() && decrypted.length() > 100) {
                    Movie searchResult = movie.gson.fromJson(decrypted, Movie.class);
                    if (searchResult != null && searchResult.result > 0) {
                        if (searchResult.data != null && searchResult.data.films != null && searchResult.data.films.size() > 0) {
                            error = false;
                            movie.movieAdapter.addMovies(searchResult.data.films);
                            if(searchResult.data.more != null && searchResult.data.more.equals("yes")) {
                                movie.hasMore = true;
                                // The page advances only after a page was added, so the next
                                // loadMovies call asks for the following page. A failed page
                                // leaves the number unchanged.
                                movie.page += 1;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Decryption or JSON errors land here with error still true, so they end in the
                // same toast as an empty result.
                e.printStackTrace();
            }
        }

        if (error) {
            if(movie.page == 1) {
                AppUtils.showToast(movie.init.context, movie.init.resources.getString(R.string.play_auto_sub_search_error, movie.query));
            }
        }
    }
}
