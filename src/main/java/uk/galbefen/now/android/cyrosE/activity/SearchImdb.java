/*
 * Runs an IMDb search in three stages. performSearch makes sure a recent session token exists,
 * fetching one through ImdbTokenCallback if not. searchTitles sends the query, and showResults
 * sends one videos request per title found, whose answers addVideos collects. searchCount, groups
 * and pendingGroups are shared state that tie each answer to the search that made it, so answers
 * to an older search are ignored. The list fills only after every videos request has answered, and
 * a tapped video becomes a Stream for MoviePlayer.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.LinearLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.adapter.TrailerListAdapter;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.model.Stream;
import uk.galbefen.now.android.cyrosE.model.config.ImdbConfig;
import uk.galbefen.now.android.cyrosE.model.imdb.ImdbImg;
import uk.galbefen.now.android.cyrosE.model.imdb.Search;
import uk.galbefen.now.android.cyrosE.model.imdb.SearchResult;
import uk.galbefen.now.android.cyrosE.model.imdb.Trailer;
import uk.galbefen.now.android.cyrosE.model.imdb.VideoTrailer;
import uk.galbefen.now.android.cyrosE.utility.ApiConstants;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.Core;
import uk.galbefen.now.android.cyrosE.utility.DurationFormatter;
import uk.galbefen.now.android.cyrosE.utility.ImageUrlBuilder;
import uk.galbefen.now.android.cyrosE.utility.ImdbImage;
import uk.galbefen.now.android.cyrosE.utility.ImdbTokenCallback;
import uk.galbefen.now.android.cyrosE.utility.LoadingIndicator;
import uk.galbefen.now.android.cyrosE.utility.TextJoiner;

/**
 * Searches IMDb titles, starting with the "query" extra, and lists the videos of each title found.
 * A tapped video plays in MoviePlayer. Requests carry the saved IMDb session token; a missing or
 * expired session is fetched first.
 */
public class SearchImdb extends BaseActivity {
    // A saved session counts as expired this many seconds after it was fetched.
    private static final long SESSION_SECONDS = 3600;

    SearchView searchView;
    LoadingIndicator loader;
    Init init;
    Gson gson;
    /**
     * This is read again on every performSearch; searchTitles and sendImdbRequest rely on it being
     * set, with a session token.
     */
    ImdbConfig imdbConfig;
    /**
     * The adapter's backing list. It is cleared and refilled in place and never replaced, so the
     * adapter always sees the current content.
     */
    final List<VideoTrailer> trailers = new ArrayList<>();
    TrailerListAdapter trailerListAdapter;
    /**
     * Each searchTitles call increments this; callbacks compare their captured number with it, so
     * only answers to the latest search count.
     */
    private int searchCount;
    /**
     * The group list of the latest search to reach showResults. It is reset to null when a new
     * search starts, so video answers from the old search no longer match.
     */
    private List<VideoTrailer> groups;
    /**
     * The number of videos requests of the current groups that have not yet answered; the list is
     * built when it reaches zero.
     */
    private int pendingGroups;

    @Override
    public void onBackPressed() {
        if (!adManager.showInterstitial()) {
            finish();
            AppUtils.applyExitTransition(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_imdb);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        init = new Init(this);
        gson = new Gson();

        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        searchView = findViewById(R.id.searchView);
        loader = new LoadingIndicator(findViewById(R.id.loader));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        trailerListAdapter = new TrailerListAdapter(this, trailers, this::playVideo);
        recyclerView.setAdapter(trailerListAdapter);

        // If this check fails, the activity exits before ads, search or the first query are set.
        if (!Core.app(this)) {
            AppUtils.exitApp(this);
            return;
        }

        adManager.showBanner(linearLayout);
        adManager.loadInterstitial();

        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        toolbar.setOnClickListener(v -> recyclerView.scrollToPosition(0));

        // A missing or blank query leaves the list empty until the user searches.
        String query = getIntent().getStringExtra("query");
        if (query != null && !query.trim().isEmpty()) {
            searchView.setQuery(query, false);
            performSearch();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!init.config.isGhost()) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Searches the text of the search view. Without a saved session that is still fresh, a new one
     * is asked for first; ImdbTokenCallback saves it and the search follows.
     */
    void performSearch() {
        // The network check comes before the loader is shown, so no spinner is left running.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(this, getString(R.string.error_network));
            return;
        }
        imdbConfig = init.config.getImdbConfig();
        if (imdbConfig == null) {
            AppUtils.showToast(this, getString(R.string.imdb_session_error));
            return;
        }
        loader.show();
        // Worked check: with expired at 1,000,000, a clock of 1,003,599 seconds gives 3,599, which
        // is under 3,600, so the saved token is reused; at 1,003,600 a new token is requested.
        if (imdbConfig.resource != null && imdbConfig.resource.sessionToken != null
                && System.currentTimeMillis() / 1000 - imdbConfig.expired < SESSION_SECONDS) {
            searchTitles();
            return;
        }
        // The token URL is the config path plus the token path formatted with the API version and
        // app key; it is sent as a POST with an uncached answer.
        String url = imdbConfig.path + String.format(ApiConstants.getImdbTokenPathFormat(),
                imdbConfig.apiVersion, imdbConfig.appKey);
        ANRequest.PostRequestBuilder request = AndroidNetworking.post(url);
        request.setUserAgent(AppUtils.getUserAgent(this));
        request.doNotCacheResponse();
        // After a successful token fetch, searchTitles and sendImdbRequest read the token from the
        // imdbConfig field, which is the same object handed to this callback.
        request.build().getAsString(new ImdbTokenCallback(gson, imdbConfig, init.config,
                new DurationFormatter.ProgressOverlayListener() {
                    @Override
                    public void onSuccess() {
                        searchTitles();
                    }

                    @Override
                    public void onFailure() {
                        showError(R.string.imdb_session_error);
                    }
                }));
    }

    /**
     * Empties the list; only the answer to the latest search is shown, earlier ones are dropped.
     */
    private void searchTitles() {
        // Each search captures its own number here, so a slower earlier search cannot overwrite a
        // newer one's results.
        final int search = ++searchCount;
        // Nulling groups also stops addVideos calls from any earlier search, since their captured
        // list no longer matches.
        groups = null;
        trailers.clear();
        trailerListAdapter.notifyDataSetChanged();
        String query = searchView.getQuery().toString().trim();
        // Uri.encode keeps spaces and reserved characters intact inside the path.
        String url = imdbConfig.path + String.format(ApiConstants.getImdbSearchPathFormat(), Uri.encode(query));
        sendImdbRequest(url, new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                // Stale answers are dropped without touching the loader, which the current search
                // still controls.
                if (search == searchCount) showResults(response);
            }

            @Override
            public void onError(ANError anError) {
                if (search == searchCount) showError(R.string.imdb_search_error);
            }
        });
    }

    private void sendImdbRequest(String url, StringRequestListener listener) {
        ANRequest.GetRequestBuilder request = AndroidNetworking.get(url);
        // Every IMDb GET carries the session token header. resource is read directly, so this runs
        // only after performSearch's freshness check has passed or the token callback has
        // succeeded.
        request.addHeaders("x-amz-security-token", imdbConfig.resource.sessionToken);
        request.setUserAgent(AppUtils.getUserAgent(this));
        request.doNotCacheResponse();
        request.build().getAsString(listener);
    }

    /**
     * Makes a group per title found, with its sized thumbnail, and asks for each title's videos.
     */
    private void showResults(String response) {
        Search search = null;
        try {
            search = gson.fromJson(response, Search.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (search == null || search.results == null || search.results.isEmpty()) {
            showError(R.string.imdb_no_trailers);
            return;
        }
        // A new list is made for each search; addVideos compares this list's identity, not its
        // contents, with groups.
        final List<VideoTrailer> searchGroups = new ArrayList<>();
        groups = searchGroups;
        // The counter is set to the number of results before the loop sends any request.
        pendingGroups = search.results.size();
        for (SearchResult result : search.results) {
            // The thumbnail URL is stored on the result and copied into the group; it may be null.
            result.thumbUrl = buildThumbUrl(result.image);
            final VideoTrailer group = new VideoTrailer();
            group.title = result.title;
            group.thumbUrl = result.thumbUrl;
            searchGroups.add(group);
            String url = imdbConfig.path + String.format(ApiConstants.getImdbVideosPathFormat(), result.id);
            sendImdbRequest(url, new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    addVideos(searchGroups, group, response);
                }

                @Override
                public void onError(ANError anError) {
                    // A failed videos request still counts down, passing null so the group stays
                    // empty; Gson returns null for null input, and that null is ignored.
                    addVideos(searchGroups, group, null);
                }
            });
        }
    }

    /**
     * Once every title's videos have answered, the groups that have videos are shown in the order
     * of the search results.
     */
    private void addVideos(List<VideoTrailer> searchGroups, VideoTrailer group, String response) {
        // Answers for a search that is no longer current return before they touch the counter.
        if (searchGroups != groups) return;
        try {
            Trailer trailer = gson.fromJson(response, Trailer.class);
            if (trailer != null && trailer.resource != null && trailer.resource.videos != null) {
                group.videoList.addAll(trailer.resource.videos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: three titles set pendingGroups to 3; the first two answers bring it to 2 and 1
        // and return, and the third reaches 0 and builds the list.
        if (--pendingGroups > 0) return;
        loader.hide();
        trailers.clear();
        // Groups keep search-result order whatever order the answers came in, and groups without
        // videos are left out.
        for (VideoTrailer g : searchGroups) {
            if (!g.videoList.isEmpty()) trailers.add(g);
        }
        trailerListAdapter.notifyDataSetChanged();
        if (trailers.isEmpty()) AppUtils.showToast(this, getString(R.string.imdb_no_trailers));
    }

    private void showError(int message) {
        loader.hide();
        AppUtils.showToast(this, getString(message));
    }

    /**
     * The image cropped and scaled to the thumbnail's size, or null for an image without URL or
     * size.
     */
    private String buildThumbUrl(ImdbImg image) {
        // A null or non-positive width or height returns null, so ImdbImage never gets a zero or
        // negative size.
        if (image == null || image.url == null || image.width == null || image.height == null
                || image.width <= 0 || image.height <= 0) {
            return null;
        }
        Resources res = getResources();
        // The target size comes from dimension resources converted to pixels for the current
        // screen density.
        ImdbImage sized = new ImdbImage().withUrlAndSize(image.url, image.width, image.height);
        return new ImageUrlBuilder(sized, new TextJoiner())
                .resize(res.getDimensionPixelSize(R.dimen.imdb_thumb_width),
                        res.getDimensionPixelSize(R.dimen.imdb_thumb_height))
                .getResizedUrl();
    }

    /**
     * Plays the video's first progressive (video/...) encoding; streaming playlists are skipped.
     */
    void playVideo(Trailer.Video video) {
        // The interstitial is requested before playability is checked, so it may appear even when
        // the error toast follows.
        adManager.showInterstitial();
        Trailer.Encoding playable = null;
        if (video.encodings != null) {
            for (Trailer.Encoding encoding : video.encodings) {
                // An encoding must have both a play URL and a video/ MIME type: one marked
                // video/mp4 qualifies, while one marked application/x-mpegURL is passed over.
                if (encoding.play != null && encoding.mimeType != null && encoding.mimeType.startsWith("video/")) {
                    playable = encoding;
                    break;
                }
            }
        }
        if (playable == null) {
            AppUtils.showToast(this, getString(R.string.imdb_play_error));
            return;
        }
        // Only url and title are set, so MoviePlayer adds no cookies, Drive headers or subtitle
        // for this stream.
        Stream stream = new Stream();
        stream.url = playable.play;
        stream.title = video.videoTitle;
        Intent intent = new Intent(init.context, MoviePlayer.class);
        intent.putExtra("stream", gson.toJson(stream));
        startActivity(intent);
        AppUtils.applyEnterTransition(init.activity);
    }
}
