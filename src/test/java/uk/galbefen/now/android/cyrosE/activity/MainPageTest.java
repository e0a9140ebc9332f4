/*
 * Checks that MainPage's drawer handler starts one activity per known item and nothing for an
 * unknown id. The unstarted activity first gets the saved preferences, an AdManager and an
 * inflated activity_main as drawerLayout. getNextStartedActivity consumes each intent it returns,
 * so every pass of the loop sees only the activity its own selection started.
 */
package uk.galbefen.now.android.cyrosE.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.utility.AdManager;

/** The main page's drawer opens the screen each item names. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    @Test
    public void aDrawerItemOpensTheScreenItNamesAndAnUnknownOneNothing() throws Exception {
        MainPage screen = Robolectric.buildActivity(MainPage.class).get();
        // What MainPage's onCreate sets before the signature check, with the ghost config the splash saves.
        screen.getSharedPreferences(screen.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("ads_config", "{}").putBoolean("ghost", true).commit();
        // The AdManager is created only after commit(), so the preferences are already written
        // when its constructor runs.
        screen.adManager = new AdManager(screen);
        Field drawer = MainPage.class.getDeclaredField("drawerLayout");
        drawer.setAccessible(true);
        drawer.set(screen, LayoutInflater.from(screen).inflate(R.layout.activity_main, null));

        // items and screens are parallel arrays: index i pairs a drawer id with the activity class
        // it must start.
        int[] items = {R.id.drawer_search_movie, R.id.drawer_search_subtitle, R.id.drawer_watchlist,
                R.id.drawer_history, R.id.drawer_local_movie, R.id.drawer_local_subtitle};
        Class<?>[] screens = {SearchMovie.class, SearchSubtitle.class, Favorite.class,
                History.class, LocalMovie.class, LocalSubtitle.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(screen.onDrawerItemSelected(new RoboMenuItem(items[i])));
            assertEquals(screens[i].getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // R.id.toolbar is not a drawer item, so the handler returns false, and the null check
        // after it shows no activity was started.
        assertFalse(screen.onDrawerItemSelected(new RoboMenuItem(R.id.toolbar)));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
