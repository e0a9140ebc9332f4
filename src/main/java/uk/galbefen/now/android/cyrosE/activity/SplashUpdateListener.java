/*
 * Receives the outcome of a progress-overlay step on the splash screen. Failure shows the app
 * update error with code 4, and success goes on to load the config.
 */
package uk.galbefen.now.android.cyrosE.activity;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.utility.DurationFormatter;

class SplashUpdateListener implements DurationFormatter.ProgressOverlayListener {

    final SplashScreen screen;

    SplashUpdateListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onFailure() {
        screen.showMessage(screen.init.resources.getString(R.string.error_app_update), 4, null);

    }

    @Override
    public void onSuccess() {
        screen.loadConfig();

    }
}
