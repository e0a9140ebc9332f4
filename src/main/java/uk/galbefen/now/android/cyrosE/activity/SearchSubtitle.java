/*
 * Runs a title search from this screen, either at once from the "query" extra or whenever search()
 * is called again. Each search re-reads and trims the text in the search view and checks the
 * network first. It then sends one uncached GET with the app's user agent and the stored subtitle
 * cookie, and hands the page to SubtitleSearchCallback. The loader is shown before the request
 * goes out, and nothing here hides it again. Back finishes the screen with the exit transition
 * only when adManager.showInterstitial() returns false.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.LinearLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.Core;
import uk.galbefen.now.android.cyrosE.utility.LoadingIndicator;

/**
 * Searches the subtitle site by title, starting with the "query" extra. The found titles are listed
 * by subtitleDialog; a failed search asks for the site's cookie.
 */
public class SearchSubtitle extends BaseActivity {

    SearchView searchView;
    LoadingIndicator loader;
    Init init;
    /**
     * Holds the last searched text, trimmed; it starts as the raw extra and is overwritten by each
     * search().
     */
    String query;
    SubtitleResults subtitleDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_subtitle);
        init = new Init(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        searchView = findViewById(R.id.searchView);
        loader = new LoadingIndicator(findViewById(R.id.loader));
        LinearLayout layout = findViewById(R.id.layout);
        subtitleDialog = new SubtitleResults(this);

        // When the check fails the app exits before any ad, listener or search is set up, though
        // the views above are already bound.
        if (!Core.app(this)) {
            AppUtils.exitApp(this);
            return;
        }

        adManager.showBanner(layout);
        adManager.loadInterstitial();

        searchView.setOnQueryTextListener(new SubtitleQueryListener(this));
        query = getIntent().getStringExtra("query");
        if (query != null) {
            // Passing false keeps the view from submitting, so this start-up search runs only
            // through the direct call below.
            searchView.setQuery(query, false);
            search();
        }
    }

    void search() {
        // Leading and trailing spaces are dropped, so " Alien " is sent as "Alien".
        query = searchView.getQuery().toString().trim();
        // Without a network only a toast appears: the loader stays hidden and no request is made.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(this, init.resources.getString(R.string.error_network));
            return;
        }
        loader.show();
        // Uri.encode escapes the text for the query string, so "Star Wars" becomes "Star%20Wars".
        String url = "https://subscene.com/subtitles/searchbytitle?query=" + Uri.encode(query);
        ANRequest.GetRequestBuilder request = AndroidNetworking.get(url);
        request.setUserAgent(AppUtils.getUserAgent(this));
        request.addHeaders("Cookie", init.config.getSubCookies());
        request.doNotCacheResponse();
        // On API 19 and lower the request goes through the client built by
        // AppUtils.createHttpClient instead of the library default.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            request.setOkHttpClient(AppUtils.createHttpClient());
        }
        request.build().getAsString(new SubtitleSearchCallback(this));
    }

    @Override
    public void onBackPressed() {
        if (!adManager.showInterstitial()) {
            finish();
            AppUtils.applyExitTransition(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
