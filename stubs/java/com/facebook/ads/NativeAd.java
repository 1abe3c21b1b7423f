// Plain stand-in for the Facebook Audience Network SDK (not the real SDK): only the members the app calls.
package com.facebook.ads;

import android.content.Context;

/**
 * A native ad without content.
 */
public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }
}
