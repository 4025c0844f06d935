// Stand-in for Google Mobile Ads, which is not rebuilt here: a banner place that stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    /**
     * attrs reach only FrameLayout here; Google's AdView also reads its ad size and ad unit ID
     * from these XML attributes.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Serves no ad: there is no ad server here. */
    public void loadAd(AdRequest request) {
    }
}
