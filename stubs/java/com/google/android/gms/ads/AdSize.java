// Plain stand-in for the Google Mobile Ads SDK (not the real SDK): only the members the app calls.
package com.google.android.gms.ads;

/**
 * Banner sizes; the stand-in banner draws nothing, so only the constant itself is used.
 */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
