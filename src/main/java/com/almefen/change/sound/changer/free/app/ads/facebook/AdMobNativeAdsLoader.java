/*
 * Loads a batch of AdMob unified native ads into a list. loadAds builds an AdLoader for the ad
 * unit and asks for count ads in one request. Each ad is appended to nativeAds as it arrives, and
 * AdListener2.onLoaded fires for each one. getNativeAds and getAdCount read that list, and destroy
 * releases every ad in it. Failures reach onError with the AdMob error code.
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

import java.util.ArrayList;

public class AdMobNativeAdsLoader {

    private AdLoader.Builder loaderBuilder;
    private String networkName = AdConfig.adMobNetworkName;
    /**
     * Grows across calls. Nothing removes entries, not even destroy.
     */
    private ArrayList<Object> nativeAds = new ArrayList<>();
    private Context context;
    private String placementId;

    public AdMobNativeAdsLoader(Context context, String placementId){
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * Null entries are skipped and every other entry is cast to UnifiedNativeAd, so the list may
     * hold only such ads or null. The list keeps its entries after their ads are released.
     */
    public void destroy(){
        for(Object obj : nativeAds){
            if(obj != null){
                UnifiedNativeAd ad = (UnifiedNativeAd) obj;
                ad.destroy();
            }
        }
    }

    public void loadAds(final int count, AdListener2 adListener){
        // Each call builds its own loader and listener, but ads from all calls go into the one
        // shared list. For example, loadAds(2) followed by loadAds(3) can leave five entries.
        loaderBuilder = new AdLoader.Builder(context, placementId);
        loaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // onLoaded fires once per ad. For example, loadAds(3, l) can call l.onLoaded() up
                // to three times.
                nativeAds.add(unifiedNativeAd);
                if(adListener != null) {
                    adListener.onLoaded();
                }
            }
        });
        NativeAdOptions adOptions = new NativeAdOptions.Builder().build();
        loaderBuilder.withNativeAdOptions(adOptions);
        AdLoader adLoader = loaderBuilder.withAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                if(adListener != null) {
                    adListener.onError(i);
                }
            }
        }).build();
        // The count is passed to the SDK, which treats it as the number of ads to request in this
        // one call.
        adLoader.loadAds(new AdRequest.Builder().build(), count);
    }

    public String getNetworkName(){
        return networkName;
    }

    /**
     * Returns the live list, not a copy. Caller changes affect getAdCount and destroy.
     */
    public ArrayList<Object> getNativeAds(){
        return nativeAds;
    }

    public int getAdCount(){
        // Counts every ad received since construction, across all loadAds calls.
        return nativeAds != null ? nativeAds.size() : 0;
    }
}
