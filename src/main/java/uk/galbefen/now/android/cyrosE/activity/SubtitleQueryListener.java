/*
 * Handles subtitle search submits. A query with three or more non-space characters shows an
 * interstitial, runs the subtitle search and clears focus from the search view.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.support.v7.widget.SearchView;

class SubtitleQueryListener implements SearchView.OnQueryTextListener {

    final SearchSubtitle subtitle;

    SubtitleQueryListener(SearchSubtitle subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Shorter queries are also consumed by the true return below, so the submit does nothing
        // and the keyboard stays.
        if (s.replace(" ", "").length() > 2) {
            subtitle.adManager.showInterstitial();
            subtitle.search();
            subtitle.searchView.clearFocus();
        }
        return true;
    }
}
