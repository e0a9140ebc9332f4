/*
 * Handles the downloaded splash config. It parses the JSON into an AppConfig; an update entry
 * shows the update message with code 3. Otherwise a config with a movie section is saved, the
 * TOS-pending flag and any promote value are copied onto the SplashScreen, and the main screen
 * opens. Any other outcome shows the config error with code 2.
 */
package uk.galbefen.now.android.cyrosE.activity;

import com.androidnetworking.interfaces.StringRequestListener;
import com.androidnetworking.error.ANError;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.model.config.AppConfig;

class SplashConfigCallback implements StringRequestListener {

    final SplashScreen screen;

    SplashConfigCallback(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onError(ANError error) {
        screen.showMessage(screen.init.resources.getString(R.string.error_config), 2, null);
    }

    @Override
    public void onResponse(String response) {
        boolean noConfig = true;
        if(response != null) {
            try {
                AppConfig config = screen.gson.fromJson(response, AppConfig.class);
                // An update wins over everything else. The method returns before anything is
                // saved, so the stored config is left unchanged.
                if (config.update != null) {
                    screen.showMessage(screen.init.resources.getString(R.string.update_available), 3, config.update);
                    return;
                }
                if (config.movieConfig != null) {
                    noConfig = false;
                    screen.init.config.saveAppConfig(config);
                    screen.tosPending = screen.init.config.isTosPending();
                    // A missing promote leaves whatever value the screen already holds.
                    if (config.promote != null) {
                        screen.promote = config.promote;
                    }
                    screen.openMain();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This is reached when the response is null, the config has no movie section, or parsing
        // failed.
        if (noConfig) {
            screen.showMessage(screen.init.resources.getString(R.string.error_config), 2, null);
        }
    }
}
