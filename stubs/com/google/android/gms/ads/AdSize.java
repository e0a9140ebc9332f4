// Stand-in for the AdMob SDK, which is not rebuilt here: nothing loads and nothing is shown.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
