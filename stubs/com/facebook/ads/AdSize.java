// Stand-in for the Audience Network SDK, which is not rebuilt here: nothing loads and nothing is shown.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
