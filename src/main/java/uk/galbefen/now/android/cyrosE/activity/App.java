/*
 * Sets up process-wide services for the app. Multidex support is installed as soon as the base
 * context is attached. onCreate then initialises the networking client and the Fresco image
 * pipeline, and passes FontHelper the SERIF family with a bundled font asset path, all before any
 * activity starts.
 */
package uk.galbefen.now.android.cyrosE.activity;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.androidnetworking.AndroidNetworking;
import com.facebook.drawee.backends.pipeline.Fresco;

import uk.galbefen.now.android.cyrosE.utility.FontHelper;

public class App extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();

        AndroidNetworking.initialize(getApplicationContext());
        Fresco.initialize(this);
        FontHelper.setDefaultFont(getApplicationContext(), "SERIF", "fonts/Font-Regular.ttf");
    }
}
