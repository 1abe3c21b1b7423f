package com.almefen.change.sound.changer.free.app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.almefen.change.sound.changer.free.app.widget.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The two-network chains over the ad SDK stand-ins, which answer each request with one posted
 * task: loaded for a non-empty unit id, no fill for an empty one (1001 from the Audience Network
 * SDK behind a chain's facebook side, 3 from Google Mobile Ads behind its admob side).
 */
@RunWith(RobolectricTestRunner.class)
public class AdChainsTest {

    private Context context;

    /** Records what reaches the listener a chain was given. */
    private static class Recorder extends AdListener2 {
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(int errCode) {
            events.add("failed " + errCode);
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onRewarded() {
            events.add("rewarded");
        }

        @Override
        public String toString() {
            return events.toString();
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper one task at a time until the listener hears something; returns the
     * side whose SDK answered each request (F = facebook side, A = admob side).
     */
    private static String attempts(Recorder recorder) {
        StringBuilder sides = new StringBuilder();
        while (recorder.events.isEmpty() && sides.length() < 20) {
            Message head = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
            if (head == null) {
                break;
            }
            sides.append(head.getCallback().getClass().getName().startsWith("com.facebook.ads.") ? 'F' : 'A');
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return sides.toString();
    }

    @Test
    public void fallbackOrderAndRetryBudget() {
        // Both enabled, maxRetries 1: facebook 0, admob 0, facebook 1, admob 1, facebook 2, admob 2.
        Recorder banner = new Recorder();
        AdChainLoader loader = new AdChainLoader(true, true, 1, "", "");
        loader.load(context, banner);
        assertEquals("FAFAFA", attempts(banner));
        assertEquals("[failed 3]", banner.toString());
        assertFalse(loader.isLoaded());

        // maxRetries 0: facebook 0, admob 0, facebook 1, admob 1.
        Recorder interstitial = new Recorder();
        new LoadingAdChain(true, true, 0, "", "").load(context, interstitial);
        assertEquals("FAFA", attempts(interstitial));
        assertEquals("[failed 3]", interstitial.toString());

        // AdMob disabled: maxRetries 2 gives four facebook requests.
        Recorder nativeAd = new Recorder();
        NativeAdChain nativeChain = new NativeAdChain(true, false, 2, "", "admob");
        nativeChain.load(context, nativeAd);
        assertEquals("FFFF", attempts(nativeAd));
        assertEquals("[failed 1001]", nativeAd.toString());
        assertFalse(nativeChain.isAdLoaded());
        assertEquals("", nativeChain.getAdTitle());

        // Facebook disabled: admob alone gets maxRetries + 2 requests.
        Recorder list = new Recorder();
        new AdListChain(false, true, 1, "fb", "").load(2, context, list);
        assertEquals("AAA", attempts(list));
        assertEquals("[failed 3]", list.toString());

        // Nothing more follows a final failure; with both disabled nobody is asked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed 3][failed 3][failed 1001][failed 3]", "" + banner + interstitial + nativeAd + list);
        Recorder none = new Recorder();
        new AdChainLoader(false, false, 1, "a", "f").load(context, none);
        assertEquals("", attempts(none));
        assertEquals("[]", none.toString());
    }

    @Test
    public void emptyUnitIdOnOneSide() {
        // Empty facebook id: the admob side answers; the getters read it.
        Recorder nativeAd = new Recorder();
        NativeAdChain nativeChain = new NativeAdChain(true, true, 1, "", "admob");
        nativeChain.load(context, nativeAd);
        assertEquals("FA", attempts(nativeAd));
        assertEquals("[loaded]", nativeAd.toString());
        assertTrue(nativeChain.isAdLoaded());
        assertEquals(AdConfig.adMobNetworkName, nativeChain.getAdTitle());
        assertNotNull(nativeChain.getNativeAd());

        // Empty admob id: the facebook side answers and the admob side is never asked.
        Recorder facebookFirst = new Recorder();
        NativeAdChain facebookChain = new NativeAdChain(true, true, 1, "fb", "");
        facebookChain.load(context, facebookFirst);
        assertEquals("F", attempts(facebookFirst));
        assertEquals("", attempts(new Recorder()));
        assertEquals(AdConfig.facebookNetworkName, facebookChain.getAdTitle());

        // The list chain asks the admob side for the same count; single ads come only from facebook.
        Recorder list = new Recorder();
        AdListChain listChain = new AdListChain(true, true, 1, "", "admob");
        listChain.load(3, context, list);
        assertEquals("FA", attempts(list));
        assertEquals("[loaded, loaded, loaded]", list.toString());
        assertEquals(3, listChain.getAdCount());
        assertTrue(listChain.hasAds());
        assertNull(listChain.getAdObject());

        // With the facebook instance gone after its failure, the admob one decides isLoaded.
        LoadingAdChain loadingChain = new LoadingAdChain(true, true, 0, "", "admob");
        loadingChain.load(context, new Recorder());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loadingChain.isLoaded());
    }

    @Test
    public void rewardedChainFlagsFailureAndReloadsAfterClose() {
        Recorder failing = new Recorder();
        RewardedAdChain failingChain = new RewardedAdChain(true, false, 1, "", "");
        failingChain.load(context, failing);
        assertFalse(failingChain.isDisplayingAd());
        assertEquals("FFF", attempts(failing));
        assertEquals("[failed 1001]", failing.toString());
        assertTrue(failingChain.isDisplayingAd());
        // A new load clears the flag at once.
        failingChain.load(context, failing);
        assertFalse(failingChain.isDisplayingAd());

        // Closing a facebook-side video starts the next load for the same listener.
        Recorder listener = new Recorder();
        Recorder shown = new Recorder();
        RewardedAdChain chain = new RewardedAdChain(true, false, 0, "video", "");
        chain.load(context, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chain.isLoaded());
        chain.showAd(shown);
        assertFalse(chain.isLoaded());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("[rewarded, closed]", shown.toString());
        assertEquals("[loaded, rewarded, closed]", listener.toString());
        assertEquals("F", attempts(new Recorder()));
        assertTrue(chain.isLoaded());
        assertEquals("[loaded, rewarded, closed, loaded]", listener.toString());
    }

    @Test
    public void bothSidesReadyShowOneAdAndDestroyReleases() {
        // The admob side loaded while facebook had no fill; a later load fills on the facebook side.
        Recorder shown = new Recorder();
        RewardedAdChain rewarded = new RewardedAdChain(true, true, 0, "", "video");
        Recorder interstitial = new Recorder();
        LoadingAdChain loading = new LoadingAdChain(true, true, 0, "", "interstitial");
        NativeAdChain nativeChain = new NativeAdChain(true, true, 0, "", "admob");
        rewarded.load(context, new Recorder());
        loading.load(context, interstitial);
        nativeChain.load(context, new Recorder());
        shadowOf(Looper.getMainLooper()).idle();
        for (Object chain : new Object[]{rewarded, loading, nativeChain}) {
            ReflectionHelpers.setField(chain, "facebookUnitId", "filled");
        }
        rewarded.load(context, new Recorder());
        loading.load(context, interstitial);
        nativeChain.load(context, new Recorder());
        shadowOf(Looper.getMainLooper()).idle();

        rewarded.showAd(shown);
        loading.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[rewarded, closed]", shown.toString());
        assertEquals("[loaded, loaded, closed]", interstitial.toString());
        // The native ad is the facebook side's, as its title and loaded state are.
        assertEquals(AdConfig.facebookNetworkName, nativeChain.getAdTitle());
        assertTrue(nativeChain.getNativeAd() instanceof com.facebook.ads.NativeAd);

        // Destroy releases the loaded ads; it requests no new ones.
        Recorder released = new Recorder();
        LoadingAdChain chain = new LoadingAdChain(true, true, 0, "interstitial", "");
        chain.load(context, released);
        shadowOf(Looper.getMainLooper()).idle();
        chain.destroy();
        assertFalse(chain.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded]", released.toString());
    }

    @Test
    public void loadingDialogShowsOnceThenTheAd() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        Recorder listener = new Recorder();
        LoadingAdChain chain = new LoadingAdChain(true, true, 0, "interstitial", "");
        chain.load(context, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chain.isLoaded());

        chain.showLoadingDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());
        // A second call while it shows makes no second dialog.
        chain.showLoadingDialog(activity);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertTrue(dialog.isShowing());
        assertEquals("[loaded]", listener.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, closed]", listener.toString());
        assertFalse(chain.isLoaded());

        // Once dismissed, the next call opens a new dialog.
        chain.showLoadingDialog(activity);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop().destroy();
    }
}
