/*
 * Holds one AdMob unified native ad. loadAd builds an AdLoader for the ad unit with default native
 * options. When an ad arrives, the previously held ad is destroyed, the new one is stored, and
 * AdListener2.onLoaded fires. Failures go to onError with the AdMob error code. getNativeAd
 * exposes the ad as an Object for another class to render, and isAdLoaded is true whenever an ad
 * is held.
 */
package com.almefen.change.sound.changer.free.app.ads.facebook;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.almefen.change.sound.changer.free.app.ads.AdConfig;
import com.almefen.change.sound.changer.free.app.ads.AdListener2;

public class AdMobNativeAd {

    private UnifiedNativeAd unifiedNativeAd;
    /**
     * This is rebuilt on every loadAd call, so a builder is never reused between requests.
     */
    private AdLoader.Builder loaderBuilder;
    private String networkName = AdConfig.adMobNetworkName;
    private Context context;
    private String placementId;

    public AdMobNativeAd(Context context, String placementId){
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Releases the held ad's resources. The load callback also calls it to free the ad that is
     * being replaced.
     */
    public void destroy(){
        if(unifiedNativeAd != null){
            unifiedNativeAd.destroy();
        }
    }

    /**
     * A later successful load destroys and replaces the held ad.
     */
    public void loadAd(AdListener2 adListener){
        loaderBuilder = new AdLoader.Builder(context, placementId);
        loaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The old ad is destroyed only once a new one has arrived. A failed load therefore
                // leaves the previous ad in place.
                destroy();
                AdMobNativeAd.this.unifiedNativeAd = unifiedNativeAd;
                if(adListener != null) {
                    adListener.onLoaded();
                }
            }
        });
        NativeAdOptions adOptions = new NativeAdOptions.Builder().build();
        loaderBuilder.withNativeAdOptions(adOptions);
        // Only load failure is overridden on this listener. All other general ad events keep the
        // base class behaviour.
        AdLoader adLoader = loaderBuilder.withAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                if(adListener != null) {
                    adListener.onError(i);
                }
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public String getNetworkName(){
        return networkName;
    }

    public Object getNativeAd(){
        return unifiedNativeAd;
    }

    /**
     * Becomes true at the first successful load and depends only on whether an ad reference is
     * held.
     */
    public boolean isAdLoaded(){
        return unifiedNativeAd != null;
    }
}
