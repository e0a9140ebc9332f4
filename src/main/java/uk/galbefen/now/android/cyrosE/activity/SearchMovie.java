/*
 * Runs a keyword search for films and shows the results in a three-column grid, with a loading row
 * at the grid's end. onCreate builds the grid, adapter and loader, runs the Core.app check, and
 * then attaches the ads, the query listener and the scroll listener. loadMovies keeps query, page
 * and hasMore as the paging state and posts one request of PAGE_SIZE results. The answer goes to
 * MovieSearchCallback, and a tapped film opens in ViewMovie as JSON.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.google.gson.Gson;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.adapter.FilmGridAdapter;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.model.config.MovieConfig;
import uk.galbefen.now.android.cyrosE.model.movie.Post;
import uk.galbefen.now.android.cyrosE.utility.ApiConstants;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.Core;
import uk.galbefen.now.android.cyrosE.utility.LoadingIndicator;

/**
 * Searches films by keyword, page by page, into a three-column grid. The spinner of the loading
 * row at the grid's end is the loader.
 */
public class SearchMovie extends BaseActivity {
    /**
     * Sent as post.count on every search request.
     */
    private static final int PAGE_SIZE = 30;

    SearchView searchView;
    LoadingIndicator loader;
    Init init;
    Gson gson;
    String query;
    int page = 1;
    /**
     * Starts false, so the first loadMovies call always takes the reset branch.
     */
    boolean hasMore;
    /**
     * loadMovies sets this to true before each request.
     */
    boolean loading;
    MovieConfig searchConfig;
    FilmGridAdapter movieAdapter;

    @Override
    public void onBackPressed() {
        // When showInterstitial returns true, back leaves the activity open; only a false result
        // finishes it with the exit transition.
        if (!adManager.showInterstitial()) {
            finish();
            AppUtils.applyExitTransition(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_movie);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        init = new Init(this);
        gson = new Gson();
        searchConfig = init.config.getMovieConfig();

        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        searchView = findViewById(R.id.searchView);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new MovieSpanSizeLookup(this));
        recyclerView.setLayoutManager(manager);
        // The row takes its layout params from the grid, so the manager is set first.
        View loadingRow = getLayoutInflater().inflate(R.layout.item_film_loading, recyclerView, false);
        loader = new LoadingIndicator(loadingRow.findViewById(R.id.loader));
        // Stays hidden until the first request is sent.
        loader.hide();
        // The film is passed to ViewMovie as Gson JSON under "film"; the interstitial's result is
        // ignored, so the film opens either way.
        movieAdapter = new FilmGridAdapter(loadingRow, film -> {
            adManager.showInterstitial();
            Intent intent = new Intent(init.context, ViewMovie.class);
            intent.putExtra("film", gson.toJson(film));
            startActivity(intent);
            AppUtils.applyEnterTransition(init.activity);
        });
        recyclerView.setAdapter(movieAdapter);

        // If this check fails, the activity exits before ads, search or scroll listeners are set.
        if (!Core.app(this)) {
            AppUtils.exitApp(this);
            return;
        }

        adManager.showBanner(linearLayout);
        adManager.loadInterstitial();

        searchView.setOnQueryTextListener(new MovieQueryListener(this));
        recyclerView.addOnScrollListener(new MovieScrollListener(this, manager));
        // Tapping the toolbar jumps back to the first result.
        toolbar.setOnClickListener(v -> recyclerView.scrollToPosition(0));
    }

    /**
     * Requests the next page of the current query. Text other than the current query, or a query
     * with no more pages, starts again at page 1 on an empty grid.
     */
    void loadMovies() {
        // Trimming makes " cat " count as the same query as "cat".
        String text = searchView.getQuery().toString().trim();
        // For example, with query "cat", hasMore true and page 2, the text "cat" keeps page 2 and
        // appends to the grid, while "dog" clears the grid and asks for page 1.
        if (!hasMore || !text.equals(query)) {
            query = text;
            page = 1;
            // Stays false until something outside this method sets it, so a repeat call with the
            // same text resets again.
            hasMore = false;
            movieAdapter.clear();
        }
        loading = true;
        loader.show();

        // The body carries the config from onCreate, plus the keyword, page and count.
        Post post = new Post(this, searchConfig);
        post.keyword = query;
        post.page = page;
        post.count = PAGE_SIZE;
        ANRequest.PostRequestBuilder request = AndroidNetworking.post(ApiConstants.getSearchUrl());
        request.addBodyParameter(post);
        request.setUserAgent(AppUtils.getUserAgent(this));
        request.doNotCacheResponse();
        // loadMovies does not advance page itself; it only sends the current one.
        request.build().getAsString(new MovieSearchCallback(this));
    }
}
