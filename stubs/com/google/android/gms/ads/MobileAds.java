// Stand-in for Google Mobile Ads, which is not rebuilt here: there is no ad service to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public interface OnInitializationCompleteListener {
        /**
         * The status is a plain Object here; Google's listener receives an InitializationStatus
         * describing each adapter's state.
         */
        void onInitializationComplete(Object initializationStatus);
    }

    /** Does nothing: with no ad service, initialization never completes. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
