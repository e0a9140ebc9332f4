/*
 * Robolectric tests run the SearchImdb screen against a local MockWebServer. The saved IMDb config
 * path points at that server, which answers requests in the order the responses were queued. setUp
 * creates the activity without running its lifecycle and fills by hand the fields the tests need.
 * One test follows a search from getting a session token to grouped trailers, then to a tapped
 * video opening MoviePlayer. One checks how a token answer is stored or rejected. One checks the
 * crop-and-scale suffix that ImageUrlBuilder puts into an image URL.
 */
package uk.galbefen.now.android.cyrosE.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.ImageView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.adapter.TrailerAdapter;
import uk.galbefen.now.android.cyrosE.adapter.TrailerListAdapter;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.model.Stream;
import uk.galbefen.now.android.cyrosE.model.config.AppConfig;
import uk.galbefen.now.android.cyrosE.model.config.ImdbConfig;
import uk.galbefen.now.android.cyrosE.utility.AdManager;
import uk.galbefen.now.android.cyrosE.utility.AppPreferences;
import uk.galbefen.now.android.cyrosE.utility.DurationFormatter;
import uk.galbefen.now.android.cyrosE.utility.ImageUrlBuilder;
import uk.galbefen.now.android.cyrosE.utility.ImdbImage;
import uk.galbefen.now.android.cyrosE.utility.ImdbTokenCallback;
import uk.galbefen.now.android.cyrosE.utility.LoadingIndicator;
import uk.galbefen.now.android.cyrosE.utility.TextJoiner;

@RunWith(RobolectricTestRunner.class)
public class ImdbTest {
    /**
     * A minimal token answer with only a session token, "tok". The tests expect this value back in
     * the request header.
     */
    private static final String TOKEN = "{\"resource\":{\"sessionToken\":\"tok\"}}";
    /**
     * The server is started in setUp and shut down after each test, so queued answers never carry
     * over between tests.
     */
    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new Gson();
    private SearchImdb screen;

    @Before
    public void setUp() throws Exception {
        server.start();
        screen = Robolectric.buildActivity(SearchImdb.class).get();
        // Sets imdb_config.path to the server root so the screen's IMDb requests reach the mock
        // server.
        new AppPreferences(screen).saveAppConfig(gson.fromJson("{\"is_ghost\":true,\"ads_config\":{\"ad_setting\":{}},"
                + "\"imdb_config\":{\"path\":\"" + server.url("/") + "\"}}", AppConfig.class));
        // what onCreate sets before the signature check
        screen.adManager = new AdManager(screen);
        screen.init = new Init(screen);
        screen.gson = gson;
        screen.loader = new LoadingIndicator(new ImageView(screen));
        screen.searchView = new SearchView(screen);
        screen.searchView.setQuery("matrix", false);
        // The adapter wraps screen.trailers, the same list the search fills, and uses
        // screen::playVideo as the click listener. Its item count therefore follows the search
        // results.
        screen.trailerListAdapter = new TrailerListAdapter(screen, screen.trailers, screen::playVideo);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 300 times, 10 ms apart (about 3 s), idling the main looper each time so posted
     * callbacks run. On timeout it just returns and leaves the assertions to fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchGetsSessionThenGroupsVideosOfTitlesAndPlaysATap() throws Exception {
        // The first video has an HLS and an mp4 encoding, and the later assertion expects the mp4
        // URL to be played. The second video has no encodings.
        String videos = "{\"resource\":{\"videos\":[{\"videoTitle\":\"Trailer\",\"durationSeconds\":90,\"encodings\":["
                + "{\"mimeType\":\"application/x-mpegurl\",\"play\":\"http://v/hls.m3u8\"},"
                + "{\"mimeType\":\"video/mp4\",\"play\":\"http://v/480.mp4\"}]},{\"videoTitle\":\"Clip\",\"durationSeconds\":5}]}}";
        // Four answers in the order they will be requested: the token, the search results with two
        // titles, then one video answer for each title.
        for (String answer : new String[]{TOKEN, "{\"results\":[{\"id\":\"tt1\",\"title\":\"The Matrix\",\"image\":"
                + "{\"url\":\"http://img/m._V1_.jpg\",\"width\":1000,\"height\":1000}},{\"id\":\"tt2\",\"title\":\"Matrix II\"}]}",
                videos, videos}) {
            server.enqueue(new MockResponse().setBody(answer));
        }
        screen.performSearch();
        // Both titles being grouped means all four queued answers have been used.
        await(() -> screen.trailers.size() == 2);

        // takeRequest returns requests in arrival order: first the token POST, then requests that
        // carry the session token it returned.
        assertEquals("POST", server.takeRequest().getMethod());
        assertEquals("tok", server.takeRequest().getHeader("x-amz-security-token"));
        assertEquals("tok", server.takeRequest().getHeader("x-amz-security-token"));
        assertEquals(2, screen.trailerListAdapter.getItemCount());
        assertEquals("The Matrix", screen.trailers.get(0).title);
        // The first title's square 1000x1000 image gets a 60x90 crop suffix.
        assertEquals("http://img/m._V1._SY90_CR14,0,60,90_.jpg", screen.trailers.get(0).thumbUrl);
        // The second title had no image, so it gets no thumbnail URL.
        assertNull(screen.trailers.get(1).thumbUrl);

        // The row is created and bound by hand against a bare parent, because nothing lays out the
        // screen in this test.
        RecyclerView parent = new RecyclerView(screen);
        parent.setLayoutManager(new LinearLayoutManager(screen));
        TrailerListAdapter.TrailerGroupViewHolder row = screen.trailerListAdapter.onCreateViewHolder(parent, 0);
        screen.trailerListAdapter.onBindViewHolder(row, 0);
        RecyclerView list = row.itemView.findViewById(R.id.list);
        // The bind built the nested adapter. Both videos of the first title are listed, including
        // the one without encodings.
        TrailerAdapter videoAdapter = (TrailerAdapter) list.getAdapter();
        assertEquals(2, videoAdapter.getItemCount());
        TrailerAdapter.TrailerViewHolder video = videoAdapter.onCreateViewHolder(list, 0);
        videoAdapter.onBindViewHolder(video, 0);
        // The click goes through the shared listener to screen::playVideo, which starts
        // MoviePlayer with the stream as a JSON extra.
        video.itemView.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(MoviePlayer.class.getName(), started.getComponent().getClassName());
        Stream stream = gson.fromJson(started.getStringExtra("stream"), Stream.class);
        assertEquals("http://v/480.mp4", stream.url);
        assertEquals("Trailer", stream.title);

        // the saved session is fresh: the next search goes straight out and empties the list
        server.enqueue(new MockResponse().setBody("{\"results\":[]}"));
        screen.performSearch();
        String none = screen.getString(R.string.imdb_no_trailers);
        // The test waits for the toast because an empty result leaves no list growth to poll for.
        await(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        RecordedRequest search = server.takeRequest();
        assertEquals("GET", search.getMethod());
        assertEquals("tok", search.getHeader("x-amz-security-token"));
        assertEquals(0, screen.trailerListAdapter.getItemCount());
    }

    @Test
    public void tokenAnswerIsSavedWithItsTimeAndOneWithoutSessionTokenFails() {
        AppPreferences prefs = new AppPreferences(screen);
        // Index 0 counts successes and index 1 counts failures.
        int[] outcomes = new int[2];
        DurationFormatter.ProgressOverlayListener listener = new DurationFormatter.ProgressOverlayListener() {
            @Override public void onSuccess() { outcomes[0]++; }

            @Override public void onFailure() { outcomes[1]++; }
        };
        // This time is taken before the callback, so an expiry time set during the callback must
        // be at least this value.
        long before = System.currentTimeMillis() / 1000;
        // The callback gets the stored config, which holds the server path, and saves it back with
        // the session token added.
        new ImdbTokenCallback(gson, prefs.getImdbConfig(), prefs, listener).onResponse(TOKEN);
        ImdbConfig saved = prefs.getImdbConfig();
        assertEquals("tok", saved.resource.sessionToken);
        assertEquals(server.url("/").toString(), saved.path);
        assertTrue(saved.expired >= before);

        // An answer without a sessionToken counts as one failure and leaves the stored token as it
        // was.
        new ImdbTokenCallback(gson, new ImdbConfig(), prefs, listener).onResponse("{\"resource\":{\"accessKeyId\":\"a\"}}");
        assertEquals(1, outcomes[0]);
        assertEquals(1, outcomes[1]);
        assertEquals("tok", prefs.getImdbConfig().resource.sessionToken);
    }

    @Test
    public void imageUrlBuilderCropsTheMiddleAndScalesTheCropSide() {
        // Wide case: scaling 2000x1000 to height 100 gives a width of 200, so a 100-wide crop
        // starts at (200-100)/2 = 50.
        ImdbImage wide = new ImdbImage().withUrlAndSize("http://img/p.jpg", 2000, 1000);
        assertEquals("http://img/p._SY100_CR50,0,100,100_.jpg",
                new ImageUrlBuilder(wide, new TextJoiner()).resize(100, 100).getResizedUrl());
        // Tall case: scaling 1000x3000 to width 100 gives a height of 300, so the crop starts at
        // (300-100)/2 = 100 down.
        ImdbImage tall = new ImdbImage().withUrlAndSize("http://img/p.jpg", 1000, 3000);
        assertEquals("http://img/p._SX100_CR0,100,100,100_.jpg",
                new ImageUrlBuilder(tall, new TextJoiner()).resize(100, 100).getResizedUrl());
    }
}
