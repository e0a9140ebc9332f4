/*
 * Sets grid cell widths: positions the adapter marks as full span take 3 spans, and every other
 * position takes 1.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.support.v7.widget.GridLayoutManager;

class MovieSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final SearchMovie movie;

    MovieSpanSizeLookup(SearchMovie movie) {
        this.movie = movie;
    }

    @Override
    public int getSpanSize(int position) {
        if (movie.movieAdapter.isFullSpan(position)) {
            return 3;
        }
        return 1;
    }
}
