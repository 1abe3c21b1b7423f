package com.almefen.change.sound.changer.free.app.utils;

import app.util.PrefsUtils;

/**
 * The app's own preference values, kept through PrefsUtils.
 */
public class AppPrefs {
    private static final String KEY_DEAL_REFER_ONCE = "deal_refer_once";
    private static final String KEY_REFERRER = "referrer";
    private static final String KEY_CAMPAIGN_INSTALL = "campaign_install";

    /**
     * Marks the install referrer as handled, so later referrer broadcasts are ignored.
     */
    public static void markDealReferOnce() {
        PrefsUtils.putBoolean2(KEY_DEAL_REFER_ONCE, true);
    }

    public static boolean isDealReferOnce() {
        return PrefsUtils.getBoolean(KEY_DEAL_REFER_ONCE, false);
    }

    /**
     * The referrer got from the Install Referrer API, or an empty string before one is saved.
     */
    public static String getReferrer() {
        return PrefsUtils.getString(KEY_REFERRER, "");
    }

    public static void saveReferrer(String referrer) {
        PrefsUtils.putString2(KEY_REFERRER, referrer);
    }

    /**
     * Whether the install came from a campaign (a referrer that is not organic).
     */
    public static void setCampaignInstall(boolean campaign) {
        PrefsUtils.putBoolean2(KEY_CAMPAIGN_INSTALL, campaign);
    }

    public static boolean isCampaignInstall() {
        return PrefsUtils.getBoolean(KEY_CAMPAIGN_INSTALL, false);
    }
}
