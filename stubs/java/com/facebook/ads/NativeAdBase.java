// Plain stand-in for the Facebook Audience Network SDK (not the real SDK): only the members the app calls.
package com.facebook.ads;

/**
 * Base of the native ads; holds the media cache choice for a batch load.
 */
public abstract class NativeAdBase extends LoadableAd<NativeAdListener> {
    public enum MediaCacheFlag {
        ALL
    }

    NativeAdBase(String placementId) {
        super(placementId);
    }
}
