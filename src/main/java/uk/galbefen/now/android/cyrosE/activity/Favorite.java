/*
 * Shows the films saved in the watchlist as a three-column staggered grid backed by
 * WatchlistStore. Tapping a film opens ViewMovie with the film serialised to JSON under the "film"
 * extra. Core.app is checked once the adapter is attached. Only if it passes are the banner, the
 * interstitial and the refresh and scroll handlers set up, and in ghost mode the container menu is
 * not inflated.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.adapter.WatchlistAdapter;
import uk.galbefen.now.android.cyrosE.storage.WatchlistStore;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.model.movie.Film;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.Core;

public class Favorite extends BaseActivity {
    private Init init;
    private Gson gson;
    private WatchlistAdapter favoriteAdapter;

    /**
     * Back works like BaseActivity's up arrow: if an interstitial is shown it replaces leaving,
     * otherwise the screen finishes with the exit animation.
     */
    @Override public void onBackPressed() {
        if (!adManager.showInterstitial()) {
            finish();
            AppUtils.applyExitTransition(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // The click listener and onCreateOptionsMenu later read Init's context, activity and
        // config fields. Init is built before the Core.app check, so the menu code can still use
        // it if that check fails.
        init = new Init(this);
        gson = new Gson();
        WatchlistStore watchlistStore = new WatchlistStore(this);

        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        favoriteAdapter = new WatchlistAdapter(watchlistStore, adManager, new WatchlistAdapter.WatchlistClickListener() {
            @Override public void onWatchlistClick(Film film) {
                // Unlike back, the screen opens ViewMovie whether or not the interstitial was
                // shown.
                adManager.showInterstitial();
                Intent intent = new Intent(init.context, ViewMovie.class);
                intent.putExtra("film", gson.toJson(film));
                startActivity(intent);
                AppUtils.applyEnterTransition(init.activity);
            }
        });
        recyclerView.setAdapter(favoriteAdapter);

        // On failure the app exits before ads load and before any refresh or toolbar listener is
        // registered.
        if (!Core.app(this)) {
            AppUtils.exitApp(this);
            return;
        }

        adManager.showLargeBanner(linearLayout);
        adManager.loadInterstitial();

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The spinner is cleared before reload is called, not after it finishes.
            swipeRefreshLayout.setRefreshing(false);
            favoriteAdapter.reload();
        });
        // Tapping the toolbar jumps the grid straight back to the first item.
        toolbar.setOnClickListener(v -> recyclerView.scrollToPosition(0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // In ghost mode menu_container is skipped, leaving only what the superclass adds.
        if (!init.config.isGhost()) {
            inflater.inflate(R.menu.menu_container, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }
}
