/*
 * Requests a batch of Facebook native ads through the SDK's NativeAdsManager. loadAds creates a
 * manager that asks for count ads for the placement, caches all of their media, and reports the
 * batch result through an AdListener2. getAdCount, nextAd and getAds then read ads out of that
 * manager. destroy only drops the reference to the manager, after which getAdCount returns 0 and
 * nextAd returns null.
 */
package com.almefen.change.sound.changer.free.app.ads.admob;

import android.content.Context;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdsManager;
import com.almefen.change.sound.changer.free.app.ads.AdConfig;
import com.almefen.change.sound.changer.free.app.ads.AdListener2;

import java.util.ArrayList;

public class FacebookNativeAdsManager {

    private String networkName = AdConfig.facebookNetworkName;
    private NativeAdsManager adsManager;
    private Context context;
    private String placementId;

    public FacebookNativeAdsManager(Context context, String placementId){
        this.context = context;
        this.placementId = placementId;
    }

    public void destroy(){
        if(adsManager != null){
            adsManager = null;
        }
    }

    public void loadAds(final int count, AdListener2 adListener){
        // Each call replaces the manager, so ads still held by an earlier manager are no longer
        // reachable through this object.
        adsManager = new NativeAdsManager(context, placementId, count);
        // MediaCacheFlag.ALL asks the SDK to cache every media type of the ads as part of loading.
        adsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
        adsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // Fires once for the whole batch, not once per ad as in the AdMob native loader.
                if(adListener != null) {
                    adListener.onLoaded();
                }
            }

            @Override
            public void onAdError(AdError adError) {
                if(adListener != null) {
                    adListener.onError(adError.getErrorCode());
                }
            }
        });
    }

    public String getNetworkName(){
        return networkName;
    }

    /**
     * nextNativeAd is called as many times as getUniqueNativeAdCount reports. For example, 3
     * unique ads give three calls and a list of 3 entries. adsManager is used directly, so loadAds
     * must have run first.
     */
    public ArrayList<Object> getAds(){
        ArrayList<Object> ads = new ArrayList<>();
        for (int i = 0; i < adsManager.getUniqueNativeAdCount(); i++) {
            NativeAd nativeAd = adsManager.nextNativeAd();
            ads.add(nativeAd);
        }
        return ads;
    }

    public int getAdCount(){
        return adsManager != null ? adsManager.getUniqueNativeAdCount() : 0;
    }

    /**
     * Returns null before loadAds or after destroy. Otherwise it returns whatever the manager
     * hands out next, typed as Object.
     */
    public Object nextAd(){
        NativeAd nativeAd = null;
        if(adsManager != null) {
            nativeAd = adsManager.nextNativeAd();
        }
        return nativeAd;
    }
}
