package uk.galbefen.now.android.cyrosE.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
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

import java.lang.reflect.Field;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.model.Init;
import uk.galbefen.now.android.cyrosE.model.config.AppConfig;
import uk.galbefen.now.android.cyrosE.model.config.MovieConfig;
import uk.galbefen.now.android.cyrosE.model.config.Token;
import uk.galbefen.now.android.cyrosE.model.movie.Detail;
import uk.galbefen.now.android.cyrosE.model.movie.Film;
import uk.galbefen.now.android.cyrosE.utility.AdManager;
import uk.galbefen.now.android.cyrosE.utility.AppPreferences;
import uk.galbefen.now.android.cyrosE.utility.LayoutBuilder;
import uk.galbefen.now.android.cyrosE.utility.LoadingIndicator;

@RunWith(RobolectricTestRunner.class)
public class ViewMovieTest {
    private ViewMovie movie;

    // The state ViewMovie's onCreate sets up before and after the signature check.
    @Before
    public void setUp() {
        movie = Robolectric.buildActivity(ViewMovie.class).get();
        new AppPreferences(movie).saveAppConfig(new Gson().fromJson("{\"is_ghost\":true,\"ads_config\":{}}", AppConfig.class));
        movie.init = new Init(movie);
        movie.gson = new Gson();
        movie.activityHelper = new AdManager(movie);
        movie.posterLoader = new LoadingIndicator(new ImageView(movie));
        movie.description = new TextView(movie);
        movie.expandIcon = new ImageView(movie);
        movie.detailsTable = new TableLayout(movie);
        movie.layoutBuilder = new LayoutBuilder(LayoutInflater.from(movie), new FrameLayout(movie));
        movie.bottomBar = new LinearLayout(movie);
        movie.bottomBar.setVisibility(View.GONE);
        movie.shareButton = new AppCompatButton(movie);
    }

    private String cell(int row, int id) {
        return ((TextView) movie.detailsTable.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void detailsFillThePageAndTheBarSharesAndOpensWatchMovie() {
        new MovieDetailsCallback(movie).onResponse("{\"result\":1,\"data\":{\"id\":\"7\",\"title\":\"Heat\","
                + "\"startyear\":\"1995\",\"rating\":\"8.3\",\"genre\":\"\",\"chapterNum\":1,\"desc\":\"Two men.\","
                + "\"chapters\":[{\"id\":\"c1\",\"title\":\"Full\"}]}}");
        assertEquals("Two men.", movie.description.getText().toString());
        assertTrue(movie.expandIcon.hasOnClickListeners());
        // Year, rating and chapters; the empty genre gets no row.
        assertEquals(3, movie.detailsTable.getChildCount());
        assertEquals("Year", cell(0, R.id.label));
        assertEquals("1995", cell(0, R.id.value));
        assertEquals("1", cell(2, R.id.value));
        assertEquals(View.VISIBLE, movie.bottomBar.getVisibility());

        movie.shareButton.performClick();
        Intent share = shadowOf(movie).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Heat (1995)"));

        movie.bottomBar.performClick();
        Intent watch = shadowOf(movie).getNextStartedActivity();
        assertEquals(WatchMovie.class.getName(), watch.getComponent().getClassName());
        Detail detail = new Gson().fromJson(watch.getStringExtra("movie"), Detail.class);
        assertEquals("Full", detail.movieInfo.chapters.get(0).title);
    }

    @Test
    public void emptyAnswersAndFailedRefreshesTellTheUser() {
        new MovieDetailsCallback(movie).onResponse("{\"result\":0}");
        assertEquals(movie.getString(R.string.movie_details_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, movie.bottomBar.getVisibility());

        new MovieTokenCallback(movie).onFailure();
        assertEquals(movie.getString(R.string.movie_token_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefreshedTokenIsTakenAndTheDetailsAreAsked() throws Exception {
        new AppPreferences(movie).saveToken(new Gson().fromJson("{\"auth\":\"fresh\"}", Token.class));
        movie.config = new MovieConfig();
        Field film = ViewMovie.class.getDeclaredField("film");
        film.setAccessible(true);
        film.set(movie, new Gson().fromJson("{\"id\":\"7\"}", Film.class));

        new MovieTokenCallback(movie).onSuccess();
        assertEquals("fresh", movie.token.auth);
        // The details URL is a hidden value, empty here: the request fails and the user is told.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(movie.getString(R.string.movie_details_error), ShadowToast.getTextOfLatestToast());
    }
}
