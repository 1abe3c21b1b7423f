package com.almefen.change.sound.changer.free.app.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.util.JsonUtils;

/**
 * App settings shipped in assets/help.json, and the install-source rules built on the referrer.
 */
public class UpdateChecker {
    private static final String SETTINGS_FILE = "help.json";
    private static final String ORGANIC_MEDIUM = "utm_medium=organic";

    private static final UpdateChecker instance = new UpdateChecker();

    /**
     * Replaced by the shipped settings in initialize; a missing or empty file leaves the defaults.
     */
    public HelpBean helpBean = new HelpBean();

    public static UpdateChecker getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            HelpBean bean = JsonUtils.fromJson(out.toString("UTF-8"), HelpBean.class);
            if (bean != null) {
                helpBean = bean;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records whether the install came from a campaign: any referrer that is not organic.
     */
    public static void handleReferrer(String referrer) {
        AppPrefs.setCampaignInstall(!referrer.contains(ORGANIC_MEDIUM));
    }

    /**
     * True only after a campaign referrer was handled.
     */
    public static boolean shouldBlock() {
        return AppPrefs.isCampaignInstall();
    }

    /**
     * True on a rooted device, where an su binary is present.
     */
    public static boolean isDeviceUnsafe() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    /**
     * The shipped settings.
     */
    public static class HelpBean {
        /**
         * Whether the rate dialog is offered after a save.
         */
        public boolean israte;
    }
}
