/*
 * Wraps a Facebook Audience Network banner. loadAd builds a fresh 50dp-high AdView for the
 * placement and starts its request. The view's listener sets the adLoaded flag and passes load or
 * error to an AdListener2. isReady combines that flag with the SDK's invalidation check, and
 * attachTo moves the current view into a caller's container, so loadAd must run before attachTo.
 */
package com.almefen.change.sound.changer.free.app.ads.admob;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.almefen.change.sound.changer.free.app.ads.AdListener2;

public class FacebookBannerAd {
    private Context context;
    private String placementId;
    private AdView adView;
    /**
     * Package-private. It is cleared at the start of each load and set only by the listener
     * callbacks.
     */
    boolean adLoaded;

    public FacebookBannerAd(Context context, String placementId){
        this.context = context;
        this.placementId = placementId;
        adLoaded = false;
    }

    public void destroy(){
        if(adView != null){
            adView.destroy();
        }
    }

    /**
     * The view is first removed from any earlier parent, because Android will not add a view that
     * already has a parent. The container is then emptied so it holds only this banner. A null
     * container leaves everything unchanged.
     */
    public void attachTo(ViewGroup container){
        if(container != null){
            ViewGroup prev = (ViewGroup) adView.getParent();
            if (prev != null) {
                prev.removeView(adView);
            }

            if (adView.getParent() == null) {
                container.removeAllViews();
                container.addView(adView);
            }
        }
    }

    public void loadAd(AdListener2 adListener){
        // Each call destroys and replaces the previous AdView; isReady waits for the new one.
        destroy();
        adLoaded = false;
        adView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                adLoaded = true;
                if(adListener != null) {
                    adListener.onLoaded();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                adLoaded = false;
                if(adListener != null) {
                    adListener.onError(adError.getErrorCode());
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    public boolean isReady(){
        // Three things must all hold: a view exists, its last callback was onAdLoaded, and the SDK
        // does not report the ad as invalidated.
        return adView != null && adLoaded && !adView.isAdInvalidated();
    }
}
