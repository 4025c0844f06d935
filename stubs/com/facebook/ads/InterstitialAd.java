// Stand-in for Audience Network, which is not rebuilt here: it never loads, so it never shows.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    /**
     * Fixed at false here, since loadAd does nothing; Audience Network's returns true once an ad
     * has loaded.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
