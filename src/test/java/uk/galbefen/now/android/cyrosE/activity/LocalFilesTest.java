/*
 * Drives LocalMovie's private scan by reflection on real files made under the Robolectric external
 * storage, and checks its row list, its path text and the Stream a tap hands on. It also checks
 * SubtitleFileAdapter's listing of a folder. screen() injects the refresh layout, path TextView
 * and adapter that the unstarted activity lacks. scan() then calls loadLocalMovies directly, so
 * each test calls screen() before scan(). Taps on a movie row land in the shared played list,
 * which the first test reads back.
 */
package uk.galbefen.now.android.cyrosE.activity;

import static org.junit.Assert.assertEquals;
import static uk.galbefen.now.android.cyrosE.activity.WatchlistHistoryTest.row;

import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.adapter.LocalMovieAdapter;
import uk.galbefen.now.android.cyrosE.adapter.SubtitleFileAdapter;
import uk.galbefen.now.android.cyrosE.model.Stream;

/** LocalMovie's scan and LocalSubtitle's folder list, on files under the external storage. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {
    private final File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
    private final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    /**
     * Fills only when a row is tapped, because screen() gives the adapter played::add as its
     * callback.
     */
    private final List<Stream> played = new ArrayList<>();

    /**
     * Creates the folder if needed and an empty file, then sets its modification time. The times
     * given here decide the row order the first test expects. The boolean results of mkdirs,
     * createNewFile and setLastModified are not checked.
     */
    private static File file(File folder, String name, long modified) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    /**
     * Looks the field up on LocalMovie itself, so only fields declared in that class are found,
     * not inherited ones.
     */
    private static Object field(Object screen, String name) throws Exception {
        Field field = LocalMovie.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    /** A LocalMovie with the views and adapter its onCreate sets before the check. */
    private LocalMovie screen() throws Exception {
        // get() without setup() returns the activity without running onCreate, so the three fields
        // onCreate would set are assigned by reflection below.
        LocalMovie screen = Robolectric.buildActivity(LocalMovie.class).get();
        Object[][] views = {{"refreshLayout", new SwipeRefreshLayout(screen)},
                {"pathText", new TextView(screen)}, {"streamAdapter", new LocalMovieAdapter(played::add)}};
        for (Object[] view : views) {
            Field field = LocalMovie.class.getDeclaredField((String) view[0]);
            field.setAccessible(true);
            field.set(screen, view[1]);
        }
        return screen;
    }

    private static void scan(LocalMovie screen) throws Exception {
        Method load = LocalMovie.class.getDeclaredMethod("loadLocalMovies");
        load.setAccessible(true);
        load.invoke(screen);
    }

    @Test
    public void scanListsVideosOfMoviesAndDownloadsNewestFirstAndATapGivesTheFile() throws Exception {
        // notes.txt is the newest file, yet the expected count is 3, so files of other types are
        // left out. The videos' times are 3_000_000 (Downloads), 2_000_000 and 1_000_000, which
        // puts new.mkv at row 0 and old.mp4 at row 2.
        file(movies, "old.mp4", 1_000_000L);
        file(movies, "notes.txt", 4_000_000L);
        file(movies, "mid.webm", 2_000_000L);
        File newest = file(downloads, "new.mkv", 3_000_000L);
        LocalMovie screen = screen();
        scan(screen);

        LocalMovieAdapter adapter = (LocalMovieAdapter) field(screen, "streamAdapter");
        assertEquals(3, adapter.getItemCount());
        View first = row(adapter, 0);
        assertEquals("new.mkv", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("old.mp4", ((TextView) row(adapter, 2).findViewById(R.id.title)).getText().toString());
        // Both scanned folders appear in the path text, one per line, Movies first.
        assertEquals(movies.getAbsolutePath() + "\n" + downloads.getAbsolutePath(),
                ((TextView) field(screen, "pathText")).getText().toString());

        // The click goes to the row's container view and yields a Stream whose url is the file's
        // absolute path and whose title is its name.
        first.findViewById(R.id.container).performClick();
        assertEquals(newest.getAbsolutePath(), played.get(0).url);
        assertEquals("new.mkv", played.get(0).title);
    }

    @Test
    public void scanThatFindsNothingEmptiesTheListAndShowsNoPath() throws Exception {
        // b.txt keeps a file in Downloads that is not a video, so once a.mp4 is deleted the rescan
        // finds no video at all.
        File video = file(movies, "a.mp4", 1_000_000L);
        file(downloads, "b.txt", 1_000_000L);
        LocalMovie screen = screen();
        scan(screen);
        assertEquals(1, ((LocalMovieAdapter) field(screen, "streamAdapter")).getItemCount());
        video.delete();
        // The rescan reuses the same adapter and TextView, so the asserts show the earlier row and
        // path are cleared rather than kept.
        scan(screen);

        assertEquals(0, ((LocalMovieAdapter) field(screen, "streamAdapter")).getItemCount());
        assertEquals("", ((TextView) field(screen, "pathText")).getText().toString());
    }

    @Test
    public void subtitleFolderListsItsFilesAndReloadReadsItAgain() throws Exception {
        // The folder LocalSubtitle lists.
        File folder = new File(movies.getAbsolutePath() + "/subtitle");
        // The adapter reads the folder when it is built, so a.srt, added afterwards, is seen only
        // after reload(). Both files share one modification time, and a.srt is still expected at
        // row 0, ahead of the earlier-created b.srt.
        file(folder, "b.srt", 1L);
        SubtitleFileAdapter adapter = new SubtitleFileAdapter(folder);
        assertEquals(1, adapter.getItemCount());

        file(folder, "a.srt", 1L);
        adapter.reload();
        assertEquals(2, adapter.getItemCount());
        assertEquals("a.srt", ((TextView) row(adapter, 0).findViewById(R.id.title)).getText().toString());
    }
}
