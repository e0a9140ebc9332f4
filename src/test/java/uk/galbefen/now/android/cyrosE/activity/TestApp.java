package uk.galbefen.now.android.cyrosE.activity;

import com.facebook.soloader.SoLoader;

/**
 * The application Robolectric runs in place of App ("Test" + its name): the host gives no native
 * library folder, so SoLoader is put in test mode before App sets Fresco up.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
