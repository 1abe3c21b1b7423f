/*
 * Holds the ad network ids and network labels as public static strings that are not final, so any
 * class can read them and code can reassign them while the app runs.
 */
package com.almefen.change.sound.changer.free.app.ads;

public class AdConfig {
    public static String adMobAppId = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    public static String adMobInterstitialId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXX1";
    public static String adMobBannerId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXX2";
    public static String adMobRewardedId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXX3";
    public static String adMobNetworkName = "ad_mob";

    public static String facebookInterstitialId = "YOUR_FACEBOOK_PLACEMENT_ID_1";
    public static String facebookBannerId = "YOUR_FACEBOOK_PLACEMENT_ID_2";
    public static String facebookNetworkName = "ad_fb";
    public static String emptyPlacementId = "";

}
