package uk.galbefen.now.android.cyrosE.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.model.Stream;
import uk.galbefen.now.android.cyrosE.model.config.AppConfig;
import uk.galbefen.now.android.cyrosE.utility.AppPreferences;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayerTest {
    private MoviePlayer screen;

    // The state MoviePlayer's onCreate sets up before and after the signature check.
    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(MoviePlayer.class).get();
        new AppPreferences(screen).saveAppConfig(new Gson().fromJson(
                "{\"is_ghost\":true,\"ads_config\":{},\"drive_config\":{\"xorigin\":\"o\",\"referer\":\"r\",\"xreferer\":\"x\"}}", AppConfig.class));
        screen.init = new Init(screen);
        screen.playerView = new PlayerView(screen);
    }

    @After
    public void tearDown() {
        if (screen.player != null) screen.player.release();
    }

    // One second of 8 kHz mono 16-bit silence as WAV.
    private static byte[] wav() {
        ByteBuffer data = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN);
        data.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(16000);
        return data.array();
    }

    @Test
    public void aLocalFileIsPreparedWithItsSubtitle() throws Exception {
        File movie = new File(screen.getCacheDir(), "tone.wav");
        Files.write(movie.toPath(), wav());
        File subtitle = new File(screen.getCacheDir(), "tone.srt");
        Files.write(subtitle.toPath(), "1\n00:00:00,000 --> 00:00:00,500\nHello\n".getBytes());
        Stream stream = new Stream();
        stream.url = movie.getAbsolutePath();
        stream.subtitle = subtitle.getAbsolutePath();

        screen.play(stream);
        for (int i = 0; i < 500 && screen.player.getDuration() == C.TIME_UNSET; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertNull(screen.player.getPlayerError());
        assertEquals(1000, screen.player.getDuration());
        assertEquals(2, screen.player.getCurrentTrackGroups().length);
    }

    @Test
    public void driveStreamsSendTheCookiesAndTheDriveHeaders() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setHeader("Content-Type", "audio/wav").setBody(new Buffer().write(wav())));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Stream stream = new Stream();
        stream.url = server.url("/drive.wav").toString();
        stream.cookies = "DRIVE_STREAM=1";
        stream.isDrive = true;

        screen.play(stream);
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        server.shutdown();
        assertEquals("DRIVE_STREAM=1", request.getHeader("Cookie"));
        assertEquals("o", request.getHeader("X-Origin"));
        assertEquals("x", request.getHeader("X-Referer"));
        assertEquals(AppUtils.getUserAgent(screen), request.getHeader("User-Agent"));
    }
}
