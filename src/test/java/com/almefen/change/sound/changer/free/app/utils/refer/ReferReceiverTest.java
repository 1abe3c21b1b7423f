package com.almefen.change.sound.changer.free.app.utils.refer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.almefen.change.sound.changer.free.app.utils.AppPrefs;
import com.almefen.change.sound.changer.free.app.utils.UpdateChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The install referrer: the INSTALL_REFERRER broadcast to the manifest's ReferReceiver, and the
 * Install Referrer API check made at the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferReceiverTest {

    private static void broadcast(String referrer) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Number of analytics events with this name logged by the Firebase stand-in.
     */
    private static long events(String name) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.startsWith(name + " ")).count();
    }

    @Test
    public void campaignReferrerBlocksOnceAndMalformedChangesNothing() {
        // An undecodable value is dropped before the handled-once flag is set.
        broadcast("utm_source%zz");
        assertFalse(UpdateChecker.shouldBlock());
        assertFalse(AppPrefs.isDealReferOnce());
        assertEquals(0, events("broadcast_refer"));

        broadcast("utm_source%3Dads%26utm_medium%3Dcpc");
        assertTrue(UpdateChecker.shouldBlock());
        assertTrue(AppPrefs.isDealReferOnce());
        assertEquals(1, events("broadcast_refer"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains("refer=utm_source=ads&utm_medium=cpc")));

        // Only the first referrer counts: a later organic one is ignored.
        broadcast("utm_source%3Dgoogle-play%26utm_medium%3Dorganic");
        assertTrue(UpdateChecker.shouldBlock());
        assertEquals(1, events("broadcast_refer"));
    }

    @Test
    public void organicReferrerDoesNotBlock() {
        broadcast("utm_source%3Dgoogle-play%26utm_medium%3Dorganic");
        assertTrue(AppPrefs.isDealReferOnce());
        assertFalse(UpdateChecker.shouldBlock());
    }

    @Test
    public void apiWithoutPlayStoreLogsUnavailableAndSavesNothing() {
        ShadowLog.clear();
        ReferrerChecker.checkReferrer();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("refer_api ") && log.msg.contains("status=not_support")));
        assertEquals("", AppPrefs.getReferrer());
        assertFalse(UpdateChecker.shouldBlock());

        // Once a referrer is saved the API is not asked again.
        AppPrefs.saveReferrer("utm_medium=cpc");
        ShadowLog.clear();
        ReferrerChecker.checkReferrer();
        assertEquals(0, events("refer_api"));
    }
}
