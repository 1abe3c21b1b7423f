/*
 * Checks that SavedActivity shows the rate dialog only when UpdateChecker's shared HelpBean asks
 * for it, and that a positive choice is logged once on each analytics tag. The test swaps the
 * singleton's HelpBean and tearDown puts the saved one back, so other tests see the original
 * settings.
 */
package com.almefen.change.sound.changer.free.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.almefen.change.sound.changer.free.app.utils.UpdateChecker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * SavedActivity offers the rate dialog when the shipped settings ask for it; the choice is logged.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedActivityTest {

    /**
     * Saved at construction so tearDown can restore the shared singleton's value.
     */
    private final UpdateChecker.HelpBean helpBean = UpdateChecker.getInstance().helpBean;

    @After
    public void tearDown() {
        UpdateChecker.getInstance().helpBean = helpBean;
    }

    @Test
    public void rateDialogShowsWhenIsRateAndLogsTheChoice() {
        // A new HelpBean leaves israte unset, so the first launch must show no dialog.
        UpdateChecker.getInstance().helpBean = new UpdateChecker.HelpBean();
        close(Robolectric.buildActivity(SavedActivity.class).setup());
        // Closing the first screen before the second launch means any dialog found afterwards
        // belongs to the second.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        UpdateChecker.getInstance().helpBean.israte = true;
        ActivityController<SavedActivity> controller = Robolectric.buildActivity(SavedActivity.class).setup();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one matching entry is expected, so a choice logged twice also fails the test.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(log -> log.msg.startsWith("rate ") && log.msg.contains("action=rate")).count());
        assertEquals(1, ShadowLog.getLogsForTag("AppEventsLogger").stream()
                .filter(log -> log.msg.startsWith("rate ") && log.msg.contains("action=rate")).count());
        close(controller);
    }

    private static void close(ActivityController<SavedActivity> controller) {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
