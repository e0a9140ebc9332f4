/*
 * Shared base for the app's screens. On creation it lets the main thread do anything StrictMode
 * would otherwise flag, and builds the AdManager that subclasses use. Banner pause and resume and
 * ad teardown are tied to the activity lifecycle. Its options-menu handler routes the up arrow, a
 * home item and a search item.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.R;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuItem;

import uk.galbefen.now.android.cyrosE.utility.AdManager;
import uk.galbefen.now.android.cyrosE.utility.AppUtils;

public class BaseActivity extends AppCompatActivity {
    public AdManager adManager;

    static {
        // Runs once when the class loads, so AppCompat can use vector drawables from resources
        // before any subclass inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // permitAll turns off every StrictMode check for this thread, so disk or network work on
        // the main thread is not reported.
        StrictMode.ThreadPolicy policy =
                new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Subclasses must call super.onCreate before touching adManager. onPause, onResume
        // and onDestroy also assume it is non-null.
        adManager = new AdManager(this);
    }

    @Override
    public void onDestroy() {
        adManager.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case android.R.id.home:
                // For the up arrow an interstitial takes priority. The screen finishes with the
                // exit animation only when showInterstitial returns false, and the event is
                // consumed either way.
                if (!adManager.showInterstitial()) {
                    finish();
                    AppUtils.applyExitTransition(this);
                }
                return true;
            // This R is the support design library's class imported above, not the app's. Matching
            // this id opens MainPage with the exit transition and leaves the current screen
            // running.
            case R.id.home:
                intent = new Intent(this, MainPage.class);
                startActivity(intent);
                AppUtils.applyExitTransition(this);
                return true;
            // Uses the app's own R by its full name, since the plain R in this file belongs to the
            // design library.
            case uk.galbefen.now.android.cyrosE.R.id.search:
                intent = new Intent(this, SearchMovie.class);
                startActivity(intent);
                AppUtils.applyEnterTransition(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        adManager.pauseBanners();
        super.onPause();
    }

    @Override
    public void onResume() {
        adManager.resumeBanners();
        super.onResume();
    }
}
