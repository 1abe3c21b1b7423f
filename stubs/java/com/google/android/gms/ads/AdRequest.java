// Plain stand-in for the Google Mobile Ads SDK (not the real SDK): only the members the app calls.
package com.google.android.gms.ads;

/**
 * A request without targeting.
 */
public class AdRequest {
    /**
     * The code this stand-in reports when the ad unit id is empty or null.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
