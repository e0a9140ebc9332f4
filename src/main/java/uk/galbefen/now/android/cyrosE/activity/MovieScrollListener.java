/*
 * Starts loading the next movie page when the grid's scroll state changes and the user is near the
 * end of the loaded items. It only does this when SearchMovie says more pages exist and no load is
 * running.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class MovieScrollListener extends RecyclerView.OnScrollListener {

    final SearchMovie movie;
    final GridLayoutManager manager;

    MovieScrollListener(SearchMovie movie, GridLayoutManager manager) {
        this.movie = movie;
        this.manager = manager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        int visibleItemCount = manager.getChildCount();
        int totalItemCount = manager.getItemCount();
        int firstVisibleItem = manager.findFirstVisibleItemPosition();
        // The four-item margin starts the fetch before the last item is on screen. Example: first
        // visible 10, 8 visible and 20 total gives 22 >= 20, so a load begins.
        if (firstVisibleItem + visibleItemCount + 4 >= totalItemCount && movie.hasMore && !movie.loading) {
            movie.loadMovies();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
