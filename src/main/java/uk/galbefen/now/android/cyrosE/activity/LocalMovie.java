/*
 * Lists video files found in the public Movies and Downloads folders in a two-column grid, newest
 * first, and plays a tapped file in MoviePlayer. loadLocalMovies rescans and refills the adapter.
 * It runs once in onCreate and again on each pull-to-refresh, which is why the adapter, refresh
 * layout and path label are fields.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.lang3.ArrayUtils;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.adapter.LocalMovieAdapter;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.Core;

public class LocalMovie extends BaseActivity {
    private Init init;
    private Gson gson;
    private LocalMovieAdapter streamAdapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView movieList;
    private TextView pathText;

    /**
     * Clears the list and path label, then scans Movies, and scans Downloads only if Movies
     * exists. The label shows both folder paths, and only when at least one file matched.
     */
    private void loadLocalMovies() {
        // The scan runs on the calling thread, so the spinner is stopped at the start instead of
        // after a background job.
        refreshLayout.setRefreshing(false);
        streamAdapter.clear();
        pathText.setText("");

        // Matching is an exact, case-sensitive compare against the extension FilenameUtils
        // returns. For example "clip.mp4" is kept but "clip.MP4" is skipped.
        List<String> extensions = Arrays.asList("mkv", "mp4", "3gp", "webm", "avi", "m4v");

        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        if (directory.exists() && directory.isDirectory()) {
            String paths = directory.getAbsolutePath();
            // listFiles returns null if the folder cannot be read. That null is carried forward
            // and only checked at the end.
            File[] files = directory.listFiles((dir, name) -> extensions.contains(FilenameUtils.getExtension(name)));

            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (directory.exists() && directory.isDirectory()) {
                paths += "\n" + directory.getAbsolutePath();
                File[] downloads = directory.listFiles((dir, name) -> extensions.contains(FilenameUtils.getExtension(name)));

                if (downloads != null && downloads.length > 0) {
                    // If the Movies listing was null, ArrayUtils.addAll returns a copy of
                    // downloads, so Downloads files still appear.
                    files = ArrayUtils.addAll(files, downloads);
                }
            }

            if (files != null && files.length > 0) {
                pathText.setText(paths);
                // LASTMODIFIED_REVERSE puts the most recently modified file first across both
                // folders. A file downloaded today sorts above an older file in Movies.
                Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                streamAdapter.setFiles(Arrays.asList(files));
            }
        }
    }

    @Override public void onBackPressed() {
        if (!adManager.showInterstitial()) {
            finish();
            AppUtils.applyExitTransition(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_movie);

        init = new Init(this);
        gson = new Gson();
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        pathText = findViewById(R.id.pathText);
        movieList = findViewById(R.id.recyclerView);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        movieList.setLayoutManager(layoutManager);
        streamAdapter = new LocalMovieAdapter(stream -> {
            // Here a shown interstitial replaces playback for this tap, so the user must tap again
            // to play.
            if (!adManager.showInterstitial()) {
                Intent intent = new Intent(init.context, MoviePlayer.class);
                intent.putExtra("stream", gson.toJson(stream));
                startActivity(intent);
                AppUtils.applyEnterTransition(init.activity);
            }
        });
        movieList.setAdapter(streamAdapter);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);

        // If the check fails the app exits before the first scan and before refresh or scroll
        // handlers are set.
        if (!Core.app(this)) {
            AppUtils.exitApp(this);
            return;
        }

        adManager.showLargeBanner(linearLayout);
        adManager.loadInterstitial();

        loadLocalMovies();
        refreshLayout.setOnRefreshListener(() -> loadLocalMovies());
        // Unlike the film screens, this screen scrolls smoothly back to the top when the toolbar
        // is tapped.
        toolbar.setOnClickListener(view -> movieList.smoothScrollToPosition(0));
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
