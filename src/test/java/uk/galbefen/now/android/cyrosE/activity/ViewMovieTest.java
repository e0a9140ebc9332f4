/*
 * Drives ViewMovie's details page and its promo web view without running onCreate. setUp builds
 * the activity uncreated and hands it, field by field, the helpers and views the page needs. Each
 * test then feeds a JSON answer straight into MovieDetailsCallback, or builds a PromoWebView, and
 * checks what the views and started intents show. The config is saved before Init and AdManager
 * are built, the same order the other activity tests keep.
 */
package uk.galbefen.now.android.cyrosE.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.model.config.AppConfig;
import uk.galbefen.now.android.cyrosE.model.movie.Detail;
import uk.galbefen.now.android.cyrosE.utility.AdManager;
import uk.galbefen.now.android.cyrosE.utility.AppPreferences;
import uk.galbefen.now.android.cyrosE.utility.LayoutBuilder;
import uk.galbefen.now.android.cyrosE.utility.LoadingIndicator;
import uk.galbefen.now.android.cyrosE.utility.PromoWebView;

@RunWith(RobolectricTestRunner.class)
public class ViewMovieTest {
    private ViewMovie movie;

    // The state ViewMovie's onCreate sets up before and after the signature check.
    @Before
    public void setUp() {
        // buildActivity(...).get() gives the activity without calling onCreate, so none of its
        // views or helpers exist until the assignments below supply them.
        movie = Robolectric.buildActivity(ViewMovie.class).get();
        // Ghost mode on with an empty ads config; AdManagerTest shows that ghost mode hides the
        // banner and gives no interstitial, so no ad steps into these tests.
        new AppPreferences(movie).saveAppConfig(new Gson().fromJson("{\"is_ghost\":true,\"ads_config\":{}}", AppConfig.class));
        movie.init = new Init(movie);
        movie.gson = new Gson();
        movie.adManager = new AdManager(movie);
        movie.posterLoader = new LoadingIndicator(new ImageView(movie));
        movie.description = new TextView(movie);
        movie.expandIcon = new ImageView(movie);
        movie.detailsTable = new TableLayout(movie);
        movie.layoutBuilder = new LayoutBuilder(LayoutInflater.from(movie), new FrameLayout(movie));
        movie.bottomBar = new LinearLayout(movie);
        // The bar starts hidden. The VISIBLE check in the first test then shows that a good answer
        // opened it, and the GONE check in the second shows that an error left it shut.
        movie.bottomBar.setVisibility(View.GONE);
        movie.shareButton = new AppCompatButton(movie);
    }

    @Test
    public void detailsFillThePageAndTheBarSharesAndOpensWatchMovie() {
        // A successful answer (result 1) with an empty genre and a single chapter titled Full, so
        // the table and the chapter handed to WatchMovie can both be checked.
        new MovieDetailsCallback(movie).onResponse("{\"result\":1,\"data\":{\"id\":\"7\",\"title\":\"Heat\","
                + "\"startyear\":\"1995\",\"rating\":\"8.3\",\"genre\":\"\",\"chapterNum\":1,\"desc\":\"Two men.\","
                + "\"chapters\":[{\"id\":\"c1\",\"title\":\"Full\"}]}}");
        assertEquals("Two men.", movie.description.getText().toString());
        assertTrue(movie.expandIcon.hasOnClickListeners());
        // Year, rating and chapters; the empty genre gets no row.
        assertEquals(3, movie.detailsTable.getChildCount());
        // Row 0 is expected to be the year, so the rows are added in year-first order; each row's
        // text sits in its R.id.value view.
        TextView year = movie.detailsTable.getChildAt(0).findViewById(R.id.value);
        assertEquals("1995", year.getText().toString());
        assertEquals(View.VISIBLE, movie.bottomBar.getVisibility());

        movie.shareButton.performClick();
        // The share button is expected to start a chooser, so the send intent itself is read from
        // the chooser's EXTRA_INTENT.
        Intent share = shadowOf(movie).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is expected to begin with the title and then the start year in
        // parentheses, here "Heat (1995)".
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Heat (1995)"));

        movie.bottomBar.performClick();
        // Each getNextStartedActivity call takes the next intent off the queue, so this one is the
        // bar's, not the share chooser's again.
        Intent watch = shadowOf(movie).getNextStartedActivity();
        assertEquals(WatchMovie.class.getName(), watch.getComponent().getClassName());
        // The whole details object travels as JSON under "movie" and is parsed back here; the
        // chapter title surviving shows the chapters went with it.
        Detail detail = new Gson().fromJson(watch.getStringExtra("movie"), Detail.class);
        assertEquals("Full", detail.movieInfo.chapters.get(0).title);
    }

    @Test
    public void anEmptyAnswerTellsTheUser() {
        // result 0 and no data is expected to bring up the movie_details_error toast and leave the
        // bar hidden.
        new MovieDetailsCallback(movie).onResponse("{\"result\":0}");
        assertEquals(movie.getString(R.string.movie_details_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, movie.bottomBar.getVisibility());
    }

    @Test
    public void thePromoPageLoadsOverHttpsAndAFailedPageClosesIt() {
        WebView webView = new WebView(movie);
        // A one-slot array, because the lambda below can only capture an effectively final local,
        // yet it must record that it ran.
        boolean[] closed = {false};
        new PromoWebView(movie, webView, () -> closed[0] = true);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://"));

        // Any load error reported to the client is expected to hide the web view and run the close
        // callback handed to PromoWebView.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "https://promo");
        assertEquals(View.GONE, webView.getVisibility());
        assertTrue(closed[0]);
    }
}
