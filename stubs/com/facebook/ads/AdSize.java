// Stand-in for Audience Network, which is not rebuilt here: the banner size the app asks for.
package com.facebook.ads;

public enum AdSize {
    /**
     * The only size here; Audience Network's AdSize also offers other banner heights.
     */
    BANNER_HEIGHT_50
}
