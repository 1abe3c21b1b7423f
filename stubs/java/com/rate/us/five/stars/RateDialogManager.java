// Plain stand-in for the "rate us" dialog library (not the real library).
package com.rate.us.five.stars;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a small rate dialog and reports the chosen button to the callback.
 */
public class RateDialogManager {
    private static final RateDialogManager INSTANCE = new RateDialogManager();

    private RateDialogManager() {
    }

    public static RateDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null title or message gets the default text. Returns false without a usable activity.
     */
    public boolean showRateDialog(Activity activity, String title, String message, RateUsCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title != null ? title : "Rate us")
                .setMessage(message != null ? message : "Enjoying the app? Please rate us 5 stars.")
                .setPositiveButton("Rate 5 stars", (dialog, which) -> report(callback, "rate"))
                .setNegativeButton("Later", (dialog, which) -> report(callback, "later"))
                .show();
        return true;
    }

    private static void report(RateUsCallback callback, String action) {
        if (callback != null) {
            callback.onRateAction(action);
        }
    }
}
