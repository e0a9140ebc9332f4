/*
 * Plays a generated one-second WAV file with an SRT file through MoviePlayer.play and checks that
 * the player prepares both an audio track and a subtitle track. setUp gives the unstarted activity
 * a PlayerView, play creates screen.player, and tearDown releases that player. The test polls by
 * advancing the main looper and sleeping until track groups appear, because ExoPlayer prepares on
 * its own thread and reports back through the main looper.
 */
package uk.galbefen.now.android.cyrosE.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;

import uk.galbefen.now.android.cyrosE.model.Stream;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayerTest {
    private MoviePlayer screen;

    // The view MoviePlayer's onCreate looks up before the signature check.
    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(MoviePlayer.class).get();
        screen.playerView = new PlayerView(screen);
    }

    @After
    public void tearDown() {
        // The player is released only if play created one; a test that fails earlier leaves it
        // null.
        if (screen.player != null) screen.player.release();
    }

    // One second of 8 kHz mono 16-bit silence as WAV.
    private static byte[] wav() {
        // 44 header bytes plus 16000 data bytes: 8000 samples per second times 2 bytes per sample,
        // for one second.
        ByteBuffer data = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size 36 + 16000 is the file length minus the 8 bytes of the RIFF id and size.
        // Then follow PCM format 1, one channel, 8000 Hz, a byte rate of 16000, a block align of 2
        // and 16 bits per sample.
        data.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(16000);
        // The data bytes are never written, so they stay zero, which is the silence.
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
        // Polls up to 500 rounds of 10 ms looper time plus a 5 ms real sleep, stopping as soon as
        // any track group is reported.
        for (int i = 0; i < 500 && screen.player.getCurrentTrackGroups().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertNull(screen.player.getPlayerError());
        // Duration is in milliseconds: 16000 data bytes / 16000 bytes per second = 1 s = 1000.
        assertEquals(1000, screen.player.getDuration());
        // One group for the WAV audio and one for the SRT file.
        assertEquals(2, screen.player.getCurrentTrackGroups().length);
        int text = 0;
        while (screen.player.getRendererType(text) != C.TRACK_TYPE_TEXT) text++;
        TrackSelection shown = screen.player.getCurrentTrackSelections().get(text);
        assertNotNull(shown);
        assertEquals(MimeTypes.APPLICATION_SUBRIP, shown.getFormat(0).sampleMimeType);
    }
}
