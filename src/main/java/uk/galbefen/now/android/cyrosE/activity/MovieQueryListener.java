/*
 * Handles submits from the movie search box. A query with at least three non-space characters
 * shows an interstitial, starts a movie load and takes focus off the search view.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.support.v7.widget.SearchView;

class MovieQueryListener implements SearchView.OnQueryTextListener {

    final SearchMovie movie;

    MovieQueryListener(SearchMovie movie) {
        this.movie = movie;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Spaces are removed before counting, so "a b" counts as two characters and is ignored.
        // Returning true in every case marks the submit as handled even when nothing is searched.
        if (s.replace(" ", "").length() > 2) {
            movie.adManager.showInterstitial();
            movie.loadMovies();
            movie.searchView.clearFocus();
        }
        return true;
    }
}
