/*
 * When the splash animation ends, runs two gates in order: the Core.app check, then network
 * availability. At the first gate that fails it shows a message with code 0 and stops. Only when
 * both pass does it call startChecks.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import uk.galbefen.now.android.cyrosE.R;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;
import uk.galbefen.now.android.cyrosE.utility.Core;

class SplashAnimationListener extends AnimatorListenerAdapter {

    final SplashScreen screen;

    SplashAnimationListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // This check comes before the network test, so its failure is reported even when the
        // device is offline.
        if(!Core.app(screen.init.context)){
            screen.showMessage(screen.init.resources.getString(R.string.app_signature_error) , 0, null);
            return;
        }

        if (!AppUtils.isNetworkAvailable(screen.init.context)) {
            screen.showMessage(screen.init.resources.getString(R.string.error_network), 0, null);
            return;
        }

        screen.startChecks();
    }
}
