/*
 * Chooses between AdMob and Facebook ads from settings and drives banners, interstitials and
 * rewarded video. The constructor reads AdsConfig from AppPreferences once. In ghost mode nothing
 * is initialized, and the public show and load methods do nothing or hide the container. With
 * randomAd on, each call picks a network at random; otherwise usedAd 0 means AdMob and 1 means
 * Facebook. Created banners are kept in lists so the host can pause, resume and destroy them.
 */
package uk.galbefen.now.android.cyrosE.utility;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;
import java.util.Random;

import uk.galbefen.now.android.cyrosE.model.config.AdSetting;
import uk.galbefen.now.android.cyrosE.model.config.AdsConfig;

public class AdManager {

    private final Context                 context;
    private final AdSetting               adSetting;
    private final ArrayList<AdView>       facebookBanners;
    private final AdsConfig               adsConfig;
    private final AppPreferences          preferences;
    private final ArrayList<com.google.android.gms.ads.AdView> admobBanners;

    /**
     * Set only by initAdmob, so it stays null in ghost mode or when only Facebook is configured;
     * every AdMob load passes it.
     */
    private AdRequest                                  adRequest;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private InterstitialAd                             facebookInterstitial;

    public AdManager(Context context) {
        this.context = context;
        this.admobBanners = new ArrayList<>();
        this.preferences = new AppPreferences(context);
        this.adsConfig = preferences.getAdsConfig();
        this.facebookBanners = new ArrayList<>();
        this.adSetting = adsConfig.adSetting;

        if (preferences.isGhost()) return;

        // randomAd sets up AdMob, then falls through to the Facebook interstitial. usedAd 0 sets
        // up AdMob only, 1 reaches only the Facebook step, and any other value sets up nothing.
        if (adSetting.randomAd) {
            initAdmob();
        } else if (adSetting.usedAd == 0) {
            initAdmob();
            return;
        } else if (adSetting.usedAd != 1) {
            return;
        }
        initFacebookInterstitial();
    }

    /**
     * Inclusive range: randomInRange(1, 5) calls nextInt(5), giving 0..4, then adds 1 for 1..5. A
     * max below min makes nextInt throw.
     */
    private int randomInRange(int min, int max) {
        Random random = new Random();
        return random.nextInt((max - min) + 1)  + min;
    }

    /**
     * The view is added before loading and recorded so destroy can release it later.
     */
    private void addFacebookBanner(LinearLayout container, AdSize adSize) {
        final AdView adView = new AdView(context, adsConfig.facebook.bannerId, adSize);
        container.addView(adView);
        adView.loadAd();
        facebookBanners.add(adView);
    }

    /**
     * Loads with the shared adRequest, which initAdmob must already have built.
     */
    private void addAdmobBanner(LinearLayout container, com.google.android.gms.ads.AdSize adSize) {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdUnitId(adsConfig.admob.bannerId);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        container.addView(adView);
        admobBanners.add(adView);
    }

    /**
     * Creates the AdMob interstitial on first use; an existing one that is already loaded is left
     * alone, otherwise a new load starts.
     */
    private void loadAdmobInterstitial() {
        if (admobInterstitial != null) {
            if (admobInterstitial.isLoaded()) return;
        } else {
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            admobInterstitial.setAdUnitId(adsConfig.admob.interstitialId);
        }
        admobInterstitial.loadAd(adRequest);
    }

    /**
     * Reuses the instance made in the constructor or creates one, and requests a load only when
     * nothing is loaded.
     */
    private void loadFacebookInterstitial() {
        if (facebookInterstitial != null) {
            if (facebookInterstitial.isAdLoaded()) return;
        } else {
            facebookInterstitial = new InterstitialAd(context, adsConfig.facebook.interstitialId);
        }
        facebookInterstitial.loadAd();
    }

    /**
     * Returns 1 or 2 with equal chance; callers treat 1 as AdMob and 2 as Facebook.
     */
    private int randomOneOrTwo() {
        Random random = new Random();
        return random.nextInt(2) + 1;
    }

    private void initAdmob() {
        MobileAds.initialize(context, adsConfig.admob.appId);
        adRequest = new AdRequest.Builder().build();
    }

    private void initFacebookInterstitial() {
        facebookInterstitial = new InterstitialAd(context, adsConfig.facebook.interstitialId);
    }

    /**
     * A loaded ad is shown and the next is requested at once. If none is ready, loadInterstitial
     * reapplies the ghost and network rules, and false is returned.
     */
    private boolean showAdmobInterstitial() {
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
            admobInterstitial.loadAd(adRequest);
            return true;
        } else loadInterstitial();
        return false;
    }

    /**
     * Shows a ready ad without queuing another; otherwise it starts a load and returns false, so a
     * later call can succeed.
     */
    private boolean showFacebookInterstitial() {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
            return true;
        } else loadFacebookInterstitial();
        return false;
    }

    /**
     * Releases every tracked banner of both networks and empties both lists, so a second call does
     * nothing.
     */
    public void destroy() {
        if (admobBanners.size() > 0) {
            for (int i = 0; i < admobBanners.size(); i++) {
                com.google.android.gms.ads.AdView adView = admobBanners.get(i);
                if (adView != null) adView.destroy();
            }
            admobBanners.clear();
        }
        if (facebookBanners.size() > 0) {
            for (int i = 0; i < facebookBanners.size(); i++) {
                AdView adView = facebookBanners.get(i);
                if (adView != null) adView.destroy();
            }
            facebookBanners.clear();
        }
    }

    /**
     * Adds a standard banner from the chosen network. In ghost mode, or when usedAd is neither 0
     * nor 1 without randomAd, the container is hidden instead.
     */
    public void showBanner(LinearLayout container) {
        if (!preferences.isGhost()) {
            if ( adSetting.randomAd ) {
                final int randomInt = randomOneOrTwo();
                if (randomInt == 1) {
                    addAdmobBanner(container, com.google.android.gms.ads.AdSize.BANNER);
                    return;
                } else if (randomInt == 2) {
                    addFacebookBanner(container, AdSize.BANNER_HEIGHT_50);
                    return;
                }
            } else if (adSetting.usedAd == 0) {
                addAdmobBanner(container, com.google.android.gms.ads.AdSize.BANNER);
                return;
            } else if (adSetting.usedAd == 1) {
                addFacebookBanner(container, AdSize.BANNER_HEIGHT_50);
                return;
            }
        }
        container.setVisibility(View.GONE);
    }

    /**
     * Uses the AdMob video id and shared adRequest; a null ad, as getRewardedVideo may return, is
     * ignored.
     */
    public void loadRewardedVideo(RewardedVideoAd rewardedAd) {
        if (rewardedAd != null) {
            rewardedAd.loadAd(adsConfig.admob.videoId, adRequest);
        }
    }

    /**
     * Only AdMob banners are paused; the Facebook list is not touched here or in resumeBanners.
     */
    public void pauseBanners() {
        if (admobBanners.size() > 0) {
            for (int i = 0; i < admobBanners.size(); i++) {
                com.google.android.gms.ads.AdView adView = admobBanners.get(i);
                if (adView != null) adView.pause();
            }
        }
    }

    /**
     * Same choice as showBanner, but AdMob uses SMART_BANNER, while Facebook keeps the 50-height
     * banner.
     */
    public void showLargeBanner(LinearLayout container) {
        if (!preferences.isGhost()) {
            if (adSetting.randomAd) {
                final int randomInt = randomOneOrTwo();
                if (randomInt == 1) {
                    addAdmobBanner(container, com.google.android.gms.ads.AdSize.SMART_BANNER);
                    return;
                } else if (randomInt == 2) {
                    addFacebookBanner(container, AdSize.BANNER_HEIGHT_50);
                    return;
                }
            } else if (adSetting.usedAd == 0) {
                addAdmobBanner(container, com.google.android.gms.ads.AdSize.SMART_BANNER);
                return;
            } else if (adSetting.usedAd == 1) {
                addFacebookBanner(container, AdSize.BANNER_HEIGHT_50);
                return;
            }

        }
        container.setVisibility(View.GONE);
    }

    public void resumeBanners() {
        if (admobBanners.size() > 0) {
            for (int i = 0; i < admobBanners.size(); i++) {
                com.google.android.gms.ads.AdView adView = admobBanners.get(i);
                if (adView != null) adView.resume();
            }
        }
    }

    /**
     * Same network rules as the constructor: random mode loads both interstitials, usedAd 0 AdMob
     * only, 1 Facebook only, and any other value nothing.
     */
    public void loadInterstitial() {
        if (preferences.isGhost()) return;
        if (adSetting.randomAd) {
            loadAdmobInterstitial();
        } else {
            if (adSetting.usedAd == 0) {
                loadAdmobInterstitial();
                return;
            } else if (adSetting.usedAd != 1) return;
        }
        loadFacebookInterstitial();
    }

    /**
     * Non-null only outside ghost mode, with a configured video id and after initAdmob built
     * adRequest.
     */
    public RewardedVideoAd getRewardedVideo() {
        if (!preferences.isGhost() && !adsConfig.admob.videoId.isEmpty() && adRequest != null) {
            return MobileAds.getRewardedVideoAdInstance(context);
        }
        return null;
    }

    /**
     * Shows an ad only on a random hit: a number from randomStart to randomFinish inclusive must
     * equal randomSelected. For example, range 1..4 with 2 selected fires on about one call in
     * four. Returns true only when an ad was shown.
     */
    public boolean showInterstitial() {
        if ( preferences.isGhost() ) return false;
        int center = randomInRange(adSetting.randomStart, adSetting.randomFinish);
        if (center == adSetting.randomSelected) {
            if (adSetting.randomAd) {
                int randomAd = randomOneOrTwo();
                if (randomAd == 1) {
                    return showAdmobInterstitial();
                } else if (randomAd == 2) {
                    return showFacebookInterstitial();
                }
            } else if (adSetting.usedAd == 0) {
                return showAdmobInterstitial();
            } else if (adSetting.usedAd == 1) {
                return showFacebookInterstitial();
            }
        }
        return false;
    }

}
