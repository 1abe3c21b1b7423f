package app.util;

import android.content.Context;

import com.almefen.change.sound.changer.free.app.ads.AdConfig;
import com.google.android.gms.ads.MobileAds;

/**
 * Starts the services the app needs at launch: the ad SDK.
 */
public class ServiceBootstrap {

    public static void init(Context context) {
        MobileAds.initialize(context, AdConfig.adMobAppId);
    }
}
