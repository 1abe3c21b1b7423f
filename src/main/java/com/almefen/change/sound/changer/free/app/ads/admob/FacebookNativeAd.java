/*
 * Holds one Facebook native ad for a placement. loadAd releases the previous ad, then creates and
 * loads a new NativeAd, and passes its load and error events to an AdListener2. getNativeAd hands
 * out the SDK object typed as Object so another class can render it. getNetworkName labels it with
 * the Facebook network name from AdConfig.
 */
package com.almefen.change.sound.changer.free.app.ads.admob;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.almefen.change.sound.changer.free.app.ads.AdConfig;
import com.almefen.change.sound.changer.free.app.ads.AdListener2;

public class FacebookNativeAd {

    /**
     * This is read from AdConfig when the object is built and never changes afterwards.
     */
    private String networkName = AdConfig.facebookNetworkName;
    private NativeAd nativeAd;
    private Context context;
    private String placementId;

    public FacebookNativeAd(Context context, String placementId){
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * The field is cleared after the SDK destroy. Until the next load, isAdLoaded then returns
     * false and getNativeAd returns null.
     */
    public void destroy(){
        if(nativeAd != null){
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    public void loadAd(AdListener2 adListener){
        destroy();
        nativeAd = new NativeAd(context, placementId);
        nativeAd.loadAd();
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if(adListener != null) {
                    adListener.onError(adError.getErrorCode());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if(adListener != null) {
                    adListener.onLoaded();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    public String getNetworkName(){
        return networkName;
    }

    /**
     * Returns null before the first load or after destroy. Otherwise it returns the NativeAd as an
     * Object, which callers cast back.
     */
    public Object getNativeAd(){
        return nativeAd;
    }

    public boolean isAdLoaded(){
        // False while there is no ad object, and otherwise whatever the SDK reports. For example,
        // this is still false between loadAd and the onAdLoaded callback.
        return nativeAd != null && nativeAd.isAdLoaded();
    }
}
