/*
 * Exercises the movie search's response handling, its paging trigger and TokenManager's helpers.
 * setUp saves an AppConfig holding a test AES key and IV and builds Init from it. It also gives
 * the unstarted SearchMovie the adapter, loader, Gson, search config and query that
 * MovieSearchCallback reads and writes. encrypt produces the payload form the callback accepts:
 * AES-CBC with PKCS5 padding under the config's IV, then Base64 without line breaks, so tests can
 * feed it readable JSON. Grid and CountingSearch replace the RecyclerView layout and the network
 * load, so the scroll rule is checked on numbers alone.
 */
package uk.galbefen.now.android.cyrosE.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.Base64;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidnetworking.error.ANError;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.adapter.FilmGridAdapter;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.model.config.AppConfig;
import uk.galbefen.now.android.cyrosE.model.config.Token;
import uk.galbefen.now.android.cyrosE.utility.AppPreferences;
import uk.galbefen.now.android.cyrosE.utility.LoadingIndicator;
import uk.galbefen.now.android.cyrosE.utility.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class MovieSearchTest {
    /**
     * 16 ASCII characters give 16 bytes, an AES-128 key; the IV matches the 16-byte AES block.
     */
    private static final String KEY = "0123456789abcdef";
    private static final String IV = "fedcba9876543210";
    private SearchMovie movie;

    @Before
    public void setUp() {
        movie = Robolectric.buildActivity(SearchMovie.class).get();
        new AppPreferences(movie).saveAppConfig(new Gson().fromJson(
                "{\"is_ghost\":false,\"movie_config\":{\"private_key\":\"" + KEY + "\",\"private_iv\":\"" + IV + "\"}}", AppConfig.class));
        movie.init = new Init(movie);
        movie.gson = new Gson();
        // Read back through Init, so it carries the key and IV saved just above.
        movie.searchConfig = movie.init.config.getMovieConfig();
        movie.loader = new LoadingIndicator(new ImageView(movie));
        movie.movieAdapter = new FilmGridAdapter(new FrameLayout(movie), film -> { });
        movie.query = "heat";
    }

    /**
     * The IV is always the class constant, so only the key varies; a different key yields a
     * payload the callback cannot decrypt with the configured one.
     */
    private static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * A successful result with two films; more is the field the callback turns into hasMore, "yes"
     * for true and "no" for false.
     */
    private static String page(String more) {
        return "{\"result\":1,\"data\":{\"more\":\"" + more + "\",\"films\":["
                + "{\"id\":\"1\",\"title\":\"Heat\",\"poster\":\"http://127.0.0.1/poster/1.jpg\"},"
                + "{\"id\":\"2\",\"title\":\"Heat 2\",\"poster\":\"http://127.0.0.1/poster/2.jpg\"}]}}";
    }

    @Test
    public void encryptedPagesAddFilmsAndMoreTurnsThePage() throws Exception {
        // Set as a request in flight would leave it, so the later assert shows that a response
        // clears it.
        movie.loading = true;
        new MovieSearchCallback(movie).onResponse(encrypt(page("yes"), KEY));
        assertEquals(2 + 1, movie.movieAdapter.getItemCount()); // the films and the loading row
        // The extra row sits at index 2, after the two films, and spans the full grid width.
        assertTrue(movie.movieAdapter.isFullSpan(2));
        assertTrue(movie.hasMore);
        // page advances to 2 because more was "yes". The next response, with "no", adds films but
        // leaves page at 2.
        assertEquals(2, movie.page);
        assertFalse(movie.loading);

        new MovieSearchCallback(movie).onResponse(encrypt(page("no"), KEY));
        // The films are appended, 4 in all, and the full-span row is still counted only once.
        assertEquals(4 + 1, movie.movieAdapter.getItemCount());
        assertFalse(movie.hasMore);
        assertEquals(2, movie.page);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void failuresToastOnlyOnTheFirstPage() throws Exception {
        // On page 2 a payload encrypted under the wrong key and a network error both fail without
        // a toast and leave page unchanged.
        movie.page = 2;
        new MovieSearchCallback(movie).onResponse(encrypt(page("yes"), "ffffffffffffffff"));
        new MovieSearchCallback(movie).onError(new ANError("offline"));
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(2, movie.page);

        movie.page = 1;
        new MovieSearchCallback(movie).onError(new ANError("offline"));
        // On page 1 the error shows a toast with the query inserted into the string resource.
        assertEquals(movie.getString(R.string.play_auto_sub_search_error, "heat"), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reports 8 visible children out of 22 items in a 3-column grid; first is changed between
     * checks to move the visible window.
     */
    private static class Grid extends GridLayoutManager {
        int first;

        Grid(Context context) {
            super(context, 3);
        }

        @Override public int getChildCount() { return 8; }

        @Override public int getItemCount() { return 22; }

        @Override public int findFirstVisibleItemPosition() { return first; }
    }

    /**
     * Counts loadMovies calls instead of fetching. It is built with new, so no activity lifecycle
     * runs.
     */
    private static class CountingSearch extends SearchMovie {
        int loads;

        @Override void loadMovies() { loads++; }
    }

    @Test
    public void theNextPageLoadsWithinFourItemsOfTheEnd() {
        CountingSearch search = new CountingSearch();
        Grid grid = new Grid(RuntimeEnvironment.getApplication());
        MovieScrollListener listener = new MovieScrollListener(search, grid);
        search.hasMore = true;
        // With first = 9 the last visible position is 9 + 8 = 17, leaving 22 - 17 = 5 items: no
        // load. With first = 10 it is 18, leaving 4: one load.
        grid.first = 9;
        listener.onScrollStateChanged(null, 0);
        assertEquals(0, search.loads);
        grid.first = 10;
        listener.onScrollStateChanged(null, 0);
        assertEquals(1, search.loads);
        // A load in flight, and then hasMore false, each stop the trigger, so the count stays at
        // 1.
        search.loading = true;
        listener.onScrollStateChanged(null, 0);
        search.loading = false;
        search.hasMore = false;
        listener.onScrollStateChanged(null, 0);
        assertEquals(1, search.loads);
    }

    @Test
    public void tokenManagerRules() throws Exception {
        assertEquals("secret", TokenManager.decryptPayload(encrypt("secret", KEY), KEY, IV));
        // With the wrong key decryptPayload returns null rather than throwing.
        assertNull(TokenManager.decryptPayload(encrypt("secret", KEY), "ffffffffffffffff", IV));

        Token token = new Token();
        token.auth = "auth";
        // expire is in seconds, hence millis / 1000. 60 s ahead is valid, 1 s behind is not, and
        // an empty auth fails even with a future expiry.
        token.expire = System.currentTimeMillis() / 1000L + 60;
        assertTrue(TokenManager.isValid(token));
        token.expire = System.currentTimeMillis() / 1000L - 1;
        assertFalse(TokenManager.isValid(token));
        token.expire = System.currentTimeMillis() / 1000L + 60;
        token.auth = "";
        assertFalse(TokenManager.isValid(token));
    }
}
