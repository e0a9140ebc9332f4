/*
 * Checks how AdManager's ads settings decide what it shows. Each case saves a full AppConfig and
 * then builds a new AdManager, so the manager reads the config just written. Ghost mode, the
 * network chosen by used_ad, and the random window around interstitials are each tried on a banner
 * container or on showInterstitial.
 */
package uk.galbefen.now.android.cyrosE.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import uk.galbefen.now.android.cyrosE.model.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private AdManager manager(boolean ghost, int usedAd, int selected) {
        // Both networks have ids and random_ad is false. used_ad picks the network, and
        // random_start and random_finish make a window of exactly 1 that random_selected is tested
        // against.
        String json = "{\"is_ghost\":" + ghost + ",\"ads_config\":{"
                + "\"admob\":{\"app_id\":\"a\",\"banner_id\":\"b\",\"interstitial_id\":\"i\",\"video_id\":\"v\"},"
                + "\"facebook\":{\"banner_id\":\"fb\",\"interstitial_id\":\"fi\"},"
                + "\"ad_setting\":{\"random_ad\":false,\"used_ad\":" + usedAd
                + ",\"random_start\":1,\"random_finish\":1,\"random_selected\":" + selected + "}}}";
        new AppPreferences(context).saveAppConfig(new Gson().fromJson(json, AppConfig.class));
        return new AdManager(context);
    }

    private LinearLayout banner(AdManager manager) {
        LinearLayout container = new LinearLayout(context);
        manager.showBanner(container);
        return container;
    }

    @Test
    public void ghostHidesTheBannerAndShowsNoInterstitial() {
        AdManager manager = manager(true, 0, 1);
        LinearLayout container = banner(manager);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertFalse(manager.showInterstitial());
    }

    @Test
    public void usedAdPicksTheNetwork() {
        // used_ad 0 is expected to put an AdMob AdView in the container, and 1 the Audience
        // Network AdView.
        assertTrue(banner(manager(false, 0, 1)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(banner(manager(false, 1, 1)).getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void interstitialIsOnlyTriedInsideTheRandomWindow() throws Exception {
        // The private AdMob interstitial field is read by reflection to see whether an
        // interstitial was ever requested.
        Field interstitial = AdManager.class.getDeclaredField("admobInterstitial");
        interstitial.setAccessible(true);

        // random_selected 2 lies outside the window from 1 to 1, so nothing is requested and the
        // field stays null.
        AdManager outside = manager(false, 0, 2);
        assertFalse(outside.showInterstitial());
        assertNull(interstitial.get(outside));

        // nothing is loaded here, so the hit only asks for an interstitial
        AdManager inside = manager(false, 0, 1);
        assertFalse(inside.showInterstitial());
        assertNotNull(interstitial.get(inside));
    }
}
