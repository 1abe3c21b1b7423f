// Plain stand-in for the Facebook Audience Network SDK (not the real SDK): only the members the app calls.
package com.facebook.ads;

/**
 * Banner sizes; the stand-in banner draws nothing, so only the constant itself is used.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
