// Stand-in for Google Mobile Ads, which is not rebuilt here: why a load failed.
package com.google.android.gms.ads;

public class LoadAdError {

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Gives only the message here; Google's LoadAdError also carries a code and domain.
        return message;
    }
}
