// Stand-in for Audience Network, which is not rebuilt here: there is no ad service to start.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /**
     * An empty body here; Audience Network starts its SDK from this call.
     */
    public static void initialize(Context context) {
    }
}
