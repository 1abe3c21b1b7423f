/*
 * Runs MainActivity twice against the AdManager singleton, whose interstitial state carries from
 * the first launch into the second. The first launch happens while the ad is still loading, so
 * MainActivity leaves it to the splash callback; the second happens once it is ready, so
 * MainActivity shows the loading dialog and then the ad. Order matters, as each step asserts on
 * state the previous one left, including the static MainActivity.shouldShowAd.
 */
package com.almefen.change.sound.changer.free.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.almefen.change.sound.changer.free.app.ads.AdCallback;
import com.almefen.change.sound.changer.free.app.widget.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The splash interstitial as MainActivity meets it: not ready yet (left to the splash callback),
 * then ready (the loading dialog, then the ad).
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * setup runs create, start and resume; the 100 ms of real sleep between two idles lets tasks
     * posted from other threads meanwhile run on the second idle.
     */
    private ActivityController<MainActivity> startMain() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void mainActivityShowsTheSplashInterstitial() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front, so MainActivity starts with them held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final List<String> events = new ArrayList<>();
        AdCallback splashCallback = new AdCallback() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        };

        // Still loading when MainActivity starts: no dialog, the splash callback is to show it.
        AdManager.getInstance().loadInterstitial(app, splashCallback);
        assertFalse(AdManager.getInstance().isInterstitialReady());
        ActivityController<MainActivity> first = startMain();
        assertTrue(MainActivity.shouldShowAd);
        assertNull(ShadowDialog.getLatestDialog());
        // The load completes during the first launch and fires only the loaded callback.
        assertEquals("[loaded]", events.toString());
        first.pause().stop().destroy();
        assertTrue(AdManager.getInstance().isInterstitialReady());

        // Ready: MainActivity shows the loading dialog, and the ad once it is dismissed.
        ActivityController<MainActivity> main = startMain();
        // With the ad ready at start, MainActivity clears the flag and shows the dialog itself.
        assertFalse(MainActivity.shouldShowAd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());
        assertEquals("[loaded]", events.toString());
        // 2000 ms of looper time dismisses the dialog, and the ad that follows shows and closes,
        // firing the closed callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(dialog.isShowing());
        assertEquals("[loaded, closed]", events.toString());
        // Showing the ad uses it up.
        assertFalse(AdManager.getInstance().isInterstitialReady());
        main.pause().stop().destroy();
        // Runs tasks left after destroy so they do not spill into another test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
