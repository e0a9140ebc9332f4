/*
 * Lists the contents of a "subtitle" folder inside the public Movies directory as a single-column
 * list, with the folder's path shown above it. The adapter and its pull-to-refresh reload are
 * attached only when both Movies and Movies/subtitle exist. Otherwise the list has no adapter and
 * no refresh listener is registered.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.adapter.SubtitleFileAdapter;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.Core;

public class LocalSubtitle extends BaseActivity {
    private Init init;
    private SwipeRefreshLayout refreshLayout;

    @Override public void onBackPressed() {
        if (!adManager.showInterstitial()) {
            finish();
            AppUtils.applyExitTransition(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_subtitle);

        init = new Init(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        TextView pathText = findViewById(R.id.pathText);

        RecyclerView subtitleList = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        subtitleList.setLayoutManager(layoutManager);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);

        // Failing the check exits the app before ads load and before the subtitle folder is looked
        // up.
        if (!Core.app(this)) {
            AppUtils.exitApp(init.activity);
            return;
        }

        adManager.showLargeBanner(linearLayout);
        adManager.loadInterstitial();

        File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

        if (moviesDir.exists()) {
            // The path is built by string concatenation, so /storage/emulated/0/Movies becomes
            // /storage/emulated/0/Movies/subtitle.
            File subtitleDir = new File(moviesDir.getAbsolutePath() + "/subtitle");

            // Only existence is checked, not whether it is a directory. The File is handed to
            // SubtitleFileAdapter as is.
            if (subtitleDir.exists()) {
                pathText.setText(subtitleDir.getAbsolutePath());
                SubtitleFileAdapter subtitleAdapter = new SubtitleFileAdapter(subtitleDir);
                subtitleList.setAdapter(subtitleAdapter);
                refreshLayout.setOnRefreshListener(() -> {
                    // The spinner is cleared before the adapter reloads, not after it finishes.
                    refreshLayout.setRefreshing(false);
                    subtitleAdapter.reload();
                });
            }
        }

        // Registered outside the existence checks, so scroll-to-top is wired even when no adapter
        // was set.
        toolbar.setOnClickListener(v -> subtitleList.smoothScrollToPosition(0));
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
