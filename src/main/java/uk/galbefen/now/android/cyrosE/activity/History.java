/*
 * Lists the films kept in FilmRepository as a three-column staggered grid, built the same way as
 * the watchlist screen. Tapping a film tries to show an interstitial, then opens ViewMovie with
 * the film as JSON under "film". A floating delete button clears the whole repository, and both it
 * and pull-to-refresh reload the grid. If Core.app fails, the app exits before ads load or any
 * listener is registered.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import uk.galbefen.now.android.cyrosE.adapter.FilmAdapter;
import uk.galbefen.now.android.cyrosE.storage.FilmRepository;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.Core;

public class History extends BaseActivity {
    private Init init;
    private Gson gson;
    /**
     * Held as a field because the delete handler clears it long after onCreate returns.
     */
    private FilmRepository historyStore;
    private FilmAdapter historyAdapter;

    @Override public void onBackPressed() {
        if (!adManager.showInterstitial()) {
            finish();
            AppUtils.applyExitTransition(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        init = new Init(this);
        gson = new Gson();
        historyStore = new FilmRepository(this);

        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        FloatingActionButton delete = findViewById(R.id.delete);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // FilmAdapter reads from the same repository instance that the delete button clears, so a
        // reload shows the emptied store.
        historyAdapter = new FilmAdapter(historyStore, film -> {
            adManager.showInterstitial();
            Intent intent = new Intent(init.context, ViewMovie.class);
            intent.putExtra("film", gson.toJson(film));
            startActivity(intent);
            AppUtils.applyEnterTransition(init.activity);
        });
        recyclerView.setAdapter(historyAdapter);

        // Placed after the adapter is attached, so on failure the grid exists but no ads, refresh,
        // delete or scroll handlers are active.
        if (!Core.app(this)) {
            AppUtils.exitApp(this);
            return;
        }

        adManager.showLargeBanner(linearLayout);
        adManager.loadInterstitial();

        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
            historyAdapter.reload();
        });
        // The interstitial attempt does not block the delete: every entry is cleared either way,
        // and reload then drops the removed films from the grid.
        delete.setOnClickListener(v -> {
            adManager.showInterstitial();
            historyStore.clear();
            historyAdapter.reload();
        });
        // Tapping the toolbar jumps the grid straight back to the first item.
        toolbar.setOnClickListener(v -> recyclerView.scrollToPosition(0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (!init.config.isGhost()) {
            inflater.inflate(R.menu.menu_container, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }
}
