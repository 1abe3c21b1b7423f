/*
 * Fetches the install referrer through the Play Install Referrer library when AppPrefs holds none
 * yet. checkReferrer gates on the stored value. requestReferrer opens a connection whose callback
 * logs the setup status. On success, reportReferrer reads the details, passes the referrer to
 * UpdateChecker, saves it and logs it with its timestamps. The saved value is what makes later
 * checkReferrer calls return early.
 */
package com.almefen.change.sound.changer.free.app.utils.refer;

import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.almefen.change.sound.changer.free.app.frame.App;
import com.almefen.change.sound.changer.free.app.utils.AppPrefs;
import com.almefen.change.sound.changer.free.app.utils.UpdateChecker;
import com.almefen.change.sound.changer.free.app.utils.analytics.AnalyticsTracker;

/**
 * @function 尚未保存 referrer 时，通过 Install Referrer API 获取
 */
public class ReferrerChecker {
    public static void checkReferrer() {
        // Null and empty both count as not stored, so a request is made in either case.
        if (!TextUtils.isEmpty(AppPrefs.getReferrer())) {
            return;
        }

        requestReferrer();
    }

    private static void requestReferrer() {
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(App.getInstance()).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerServiceDisconnected() {

            }

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Only OK, SERVICE_UNAVAILABLE and FEATURE_NOT_SUPPORTED produce a refer_api
                // status event; any other code logs nothing.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        AnalyticsTracker.logReferStatus("ok");
                        reportReferrer(client);
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        AnalyticsTracker.logReferStatus("unavailable");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        AnalyticsTracker.logReferStatus("not_support");
                        break;
                }
                // Runs for every response code, including OK, where reportReferrer has already
                // read the details synchronously above.
                client.endConnection();
            }
        });
    }

    /**
     * 处理referrer 请求结果
     *
     * @param client client
     */
    private static void reportReferrer(InstallReferrerClient client) {
        // Any exception from getInstallReferrer or the calls after it is printed and swallowed; if
        // it happens before saveReferrer, nothing is stored and a later checkReferrer call
        // requests again.
        try {
            ReferrerDetails response = client.getInstallReferrer();
            long installTime = response.getInstallBeginTimestampSeconds();
            long clickTime = response.getReferrerClickTimestampSeconds();
            String referrer = response.getInstallReferrer();
            // An empty referrer is neither saved nor logged, though the refer_api ok status has
            // already been sent.
            if (TextUtils.isEmpty(referrer)) {
                return;
            }

            UpdateChecker.handleReferrer(referrer);
            AppPrefs.saveReferrer(referrer);
            AnalyticsTracker.logReferOk(referrer, clickTime, installTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
