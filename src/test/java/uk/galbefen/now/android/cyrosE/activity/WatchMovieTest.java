/*
 * Exercises WatchMovie's chapter links without running onCreate. setUp saves an AppConfig, builds
 * Init from it, and reads the movie, token and drive settings back through init.config, so the
 * save has to come first. Private fields are filled by reflection. The first test serves links
 * from a local MockWebServer and waits for the background probes to turn them into streams. The
 * second loads the chapter list, hands the links adapter a made-up stream, and follows the row's
 * dialog to play, download and copy.
 */
package uk.galbefen.now.android.cyrosE.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.adapter.ChapterAdapter;
import uk.galbefen.now.android.cyrosE.adapter.ChapterLinksAdapter;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.model.Stream;
import uk.galbefen.now.android.cyrosE.model.config.AppConfig;
import uk.galbefen.now.android.cyrosE.model.movie.Chapter;
import uk.galbefen.now.android.cyrosE.model.movie.Detail;
import uk.galbefen.now.android.cyrosE.model.movie.StreamContent;
import uk.galbefen.now.android.cyrosE.utility.AdManager;
import uk.galbefen.now.android.cyrosE.utility.AppPreferences;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.LoadingIndicator;

@RunWith(RobolectricTestRunner.class)
public class WatchMovieTest {
    private WatchMovie watch;
    /**
     * One server per test instance; only the first test starts it, and tearDown shuts it down
     * after every test.
     */
    private final MockWebServer server = new MockWebServer();

    // The state WatchMovie's onCreate sets up before and after the signature check.
    @Before
    public void setUp() throws Exception {
        watch = Robolectric.buildActivity(WatchMovie.class).get();
        // drive_config's xorigin "o" is the value the download test later expects as the X-Origin
        // header.
        new AppPreferences(watch).saveAppConfig(new Gson().fromJson("{\"is_ghost\":true,\"ads_config\":{},"
                + "\"movie_config\":{},\"token\":{\"auth\":\"a\"},\"drive_config\":{\"xorigin\":\"o\",\"referer\":\"r\",\"xreferer\":\"x\"}}", AppConfig.class));
        watch.init = new Init(watch);
        watch.gson = new Gson();
        watch.adManager = new AdManager(watch);
        watch.movieConfig = watch.init.config.getMovieConfig();
        watch.token = watch.init.config.getToken();
        watch.loader = new LoadingIndicator(new ImageView(watch));
        set("streamConfig", watch.init.config.getDriveConfig());
        set("movieInfo", new Gson().fromJson("{\"data\":{\"title\":\"Heat\",\"chapters\":[{\"id\":\"c1\"}]}}", Detail.class).movieInfo);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Reflection is needed because streamConfig, movieInfo and chapterList are private. A renamed
     * field makes getDeclaredField throw, failing the test in setUp.
     */
    private void set(String name, Object value) throws Exception {
        Field field = WatchMovie.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(watch, value);
    }

    /**
     * A linear search by title that throws, so a missing stream fails the test with its name
     * rather than with a null.
     */
    private StreamContent find(List<StreamContent> streams, String title) {
        for (StreamContent stream : streams) if (stream.title.equals(title)) return stream;
        throw new AssertionError("no stream " + title);
    }

    @Test
    public void chapterLinksTakeTheirRoads() throws Exception {
        // Paths under /files/ get a 302 to /googleusercontent/heat.mp4. Every other path answers
        // with a 2048-byte Content-Length and a type of text/html for /page or video/mp4 for the
        // rest.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/files/")) {
                    return new MockResponse().setResponseCode(302).setHeader("Location", "/googleusercontent/heat.mp4");
                }
                String type = request.getPath().startsWith("/page") ? "text/html" : "video/mp4";
                return new MockResponse().setHeader("Content-Length", "2048").setHeader("Content-Type", type);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        int closedPort;
        // A port is taken and released at once, so later it most likely has no listener and the
        // https probe to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String local = "http://127.0.0.1:" + server.getPort();
        // A plain link that redirects, a picasa one, a Drive id (its info URL is hidden, empty
        // here: nothing added), an encoded https picasa link whose probe fails, and no video.
        String info = "{\"data\":[{\"link\":\"" + local + "/files/heat\","
                + "\"link_lh3_360\":\"" + local + "/pic?source=picasa&itag=22&mime=video%2Fmp4&dur=125.7\","
                + "\"link_lh3_1\":\"https://drive.google.com/file/d/D1/view\","
                + "\"directlink_1\":\"https%3A%2F%2F127.0.0.1%3A" + closedPort + "%2Fv%3Fsource%3Dpicasa%26itag%3D18\","
                + "\"directlink_360\":\"" + local + "/page\",\"directlink_1080_1\":\"null\"}]}";
        Chapter chapter = new Chapter();
        RecyclerView list = new RecyclerView(watch);
        list.setVisibility(View.GONE);
        // The list starts hidden and must be VISIBLE as soon as onResponse returns, before any
        // probe has answered.
        new ChapterLoadCallback(watch, list, new ImageView(watch), new ChapterLinksAdapter(chapter)).onResponse(info);
        assertEquals(View.VISIBLE, list.getVisibility());

        // Waits at most 500 rounds of 10 ms. Each round idles the main looper, so that callbacks
        // the networking layer posts there run, and gives OkHttp's threads time. It stops at three
        // streams and four requests: /files/heat, its redirect target, /pic and /page.
        for (int i = 0; i < 500 && (chapter.streamContents.size() < 3 || server.getRequestCount() < 4); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more pause and idle after the loop, so a late extra stream would still show up in
        // the count of three.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, chapter.streamContents.size());

        StreamContent plain = find(chapter.streamContents, "heat.mp4");
        // The URL and the title "heat.mp4" come from the redirect target, which shows the redirect
        // was followed.
        assertEquals(local + "/googleusercontent/heat.mp4", plain.url);
        // Size comes from Content-Length: 2048 / 1024 = 2 KB.
        assertEquals("Size : 2 KB\nContent Type : video/mp4\nSource : Google content\n", plain.desc);
        StreamContent picasa = find(chapter.streamContents, "Heat 720p");
        assertEquals("Heat_720p.mp4", picasa.filename);
        // dur=125.7 gives 125 whole seconds, which is 2 min 5 s, so 02:05. The filename is the
        // title with the space replaced by an underscore plus .mp4. This description lists its
        // fields in another order than the plain one and has no trailing newline.
        assertEquals("Content Type : video/mp4\nDuration : 02:05\nSize : 2 KB\nSource : Google Photos", picasa.desc);
        // The link whose probe fails still yields a stream, with a size of 0 B and no content type
        // or duration.
        assertEquals("Size : 0 B\nSource : Google Photos", find(chapter.streamContents, "Heat 360p").desc);
    }

    /**
     * Tapping the row is expected to open a dialog whose R.id.actions list holds the choices.
     * Position 0 plays, 1 downloads and 4 copies, as the test below uses them.
     */
    private void choose(View linkRow, int position) {
        linkRow.performClick();
        ListView actions = ShadowDialog.getLatestDialog().findViewById(R.id.actions);
        actions.performItemClick(null, position, 0);
    }

    @Test
    public void streamChoicesPlayDownloadAndCopy() throws Exception {
        RecyclerView chapters = new RecyclerView(watch);
        chapters.setLayoutManager(new LinearLayoutManager(watch));
        set("chapterList", chapters);
        // loadChapters fills the injected list with a ChapterAdapter over the one chapter set up
        // in setUp.
        watch.loadChapters();
        ChapterAdapter adapter = (ChapterAdapter) chapters.getAdapter();
        // No layout pass runs here, so the row is created and bound by hand.
        ChapterAdapter.ChapterViewHolder chapterRow = adapter.onCreateViewHolder(chapters, 0);
        adapter.onBindViewHolder(chapterRow, 0);
        // The first tap asks for the links; the chapter URL is a hidden value, so this fails here.
        chapterRow.itemView.findViewById(R.id.card).performClick();
        // Idling runs the failure callback posted to the main looper, which shows the toast
        // checked next.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(watch.getString(R.string.movie_links_error), ShadowToast.getTextOfLatestToast());

        RecyclerView links = chapterRow.itemView.findViewById(R.id.list);
        ChapterLinksAdapter linksAdapter = (ChapterLinksAdapter) links.getAdapter();
        StreamContent content = new StreamContent();
        content.filename = "Heat.mp4";
        content.url = "http://127.0.0.1/heat.mp4";
        content.driveId = "D1";
        content.cookies = "DRIVE_STREAM=1";
        // Handed in as a finished stream would be after a successful load; it becomes the only
        // link row, position 0.
        linksAdapter.onStreamReady(content);
        RecyclerView.ViewHolder linkRow = linksAdapter.onCreateViewHolder(links, 0);
        linksAdapter.onBindViewHolder((ChapterLinksAdapter.LinkViewHolder) linkRow, 0);

        choose(linkRow.itemView, 0);
        Intent play = shadowOf(watch).getNextStartedActivity();
        assertEquals(MoviePlayer.class.getName(), play.getComponent().getClassName());
        // The play intent carries the Stream as JSON under "stream"; the cookies must come
        // through, and with a Drive id set it is expected to be marked as Drive.
        Stream stream = new Gson().fromJson(play.getStringExtra("stream"), Stream.class);
        assertEquals("DRIVE_STREAM=1", stream.cookies);
        assertTrue(stream.isDrive);

        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        // The downloads provider package is installed in the shadow package manager before
        // download is chosen. The queued request is then read back from the shadow
        // DownloadManager.
        shadowOf(watch.getPackageManager()).installPackage(downloads);
        choose(linkRow.itemView, 1);
        DownloadManager.Request request = shadowOf((DownloadManager) watch.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        List<Pair<String, String>> headers = shadowOf(request).getRequestHeaders();
        // X-Origin comes from drive_config's xorigin and the Cookie from the stream's cookies.
        assertTrue(headers.contains(Pair.create("X-Origin", "o")));
        assertTrue(headers.contains(Pair.create("Cookie", "DRIVE_STREAM=1")));

        choose(linkRow.itemView, 4);
        // Copy is expected to put the Drive view URL built from driveId D1 on the clipboard.
        assertEquals("https://drive.google.com/file/d/D1/view", AppUtils.getClipboardText(watch));
    }
}
