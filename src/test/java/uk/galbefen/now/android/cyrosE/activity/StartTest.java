/*
 * Runs SplashScreen through setup() and checks the dialogs and navigation that follow its
 * animation and its config response. Helpers read the latest dialog through ShadowDialog, along
 * with its message and button labels. SplashConfigCallback is fed JSON directly. A config with a
 * movie key is saved to Init and waits for the terms dialog. An update field, or a missing
 * movie_config, shows a dialog with the matching text and starts nothing.
 */
package uk.galbefen.now.android.cyrosE.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import uk.galbefen.now.android.cyrosE.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private SplashScreen screen;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, unlike the get() used in the other test classes,
        // so the splash's own onCreate runs here.
        screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    private static AlertDialog dialog() {
        // The helpers assume the latest dialog is a support AlertDialog; the cast is what makes
        // getButton available.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String button(int which) {
        return dialog().getButton(which).getText().toString();
    }

    @Test
    public void splashShowsTheSignatureMessageAfterItsAnimation() {
        // Two seconds of looper time carry the splash past its animation. The dialog is then
        // showing, and the activity is not finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(screen.getString(R.string.app_signature_error), message());
        assertEquals(screen.getString(R.string.splash_exit), button(DialogInterface.BUTTON_POSITIVE));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void configIsSavedAndMainPageStartsOnceTheTermsAreAccepted() {
        // The callback stores the config before anything starts, and MainPage waits for the
        // positive button of the terms dialog.
        new SplashConfigCallback(screen).onResponse("{\"is_ghost\":true,\"movie_config\":{\"private_key\":\"k\"}}");
        assertEquals("k", screen.init.config.getMovieConfig().privateKey);
        assertNull(shadowOf(screen).getNextStartedActivity());

        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so the work the click posts has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.init.config.isTosPending());
        assertEquals(MainPage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // accepted terms are not asked again
        new SplashConfigCallback(screen).onResponse("{\"is_ghost\":false,\"movie_config\":{}}");
        // No button is pressed this time, yet MainPage starts from the response alone.
        assertEquals(MainPage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateAndMissingConfigShowTheirCodes() {
        new SplashConfigCallback(screen).onResponse("{\"update\":\"market://details\",\"movie_config\":{}}");
        assertEquals(screen.getString(R.string.update_available), message());
        assertEquals(screen.getString(R.string.splash_update), button(DialogInterface.BUTTON_POSITIVE));
        // The update response leaves no movie config in Init, so getMovieConfig stays null.
        assertNull(screen.init.config.getMovieConfig());

        // A config without movie_config is the error case: its dialog offers retry, and no
        // activity starts.
        new SplashConfigCallback(screen).onResponse("{\"is_ghost\":false}");
        assertEquals(screen.getString(R.string.error_config), message());
        assertEquals(screen.getString(R.string.splash_retry), button(DialogInterface.BUTTON_POSITIVE));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
