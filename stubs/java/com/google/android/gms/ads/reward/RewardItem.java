// Plain stand-in for the Google Mobile Ads SDK (not the real SDK): only the members the app calls.
package com.google.android.gms.ads.reward;

/**
 * The reward handed to {@link RewardedVideoAdListener#onRewarded}.
 */
public interface RewardItem {
}
