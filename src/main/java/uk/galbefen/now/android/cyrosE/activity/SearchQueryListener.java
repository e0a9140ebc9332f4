/*
 * Handles search submissions from the SearchImdb screen and ignores text changes.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final SearchImdb searchActivity;

    SearchQueryListener(SearchImdb searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Only spaces are removed before counting, so "a b c" counts 3 and starts a search, while
        // "ab  " counts 2 and does nothing.
        if (query.replace(" ", "").length() > 2) {
            searchActivity.adManager.showInterstitial();
            searchActivity.performSearch();
            searchActivity.searchView.clearFocus();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }
}
