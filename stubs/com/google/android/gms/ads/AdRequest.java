// Stand-in for the AdMob SDK, which is not rebuilt here: nothing loads and nothing is shown.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
