// Stand-in for Audience Network, which is not rebuilt here: a banner that stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    /**
     * placementId and adSize are ignored here, while Audience Network's AdView uses them to
     * request ads.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Serves no ad: there is no ad server here. */
    public void loadAd() {
    }
}
