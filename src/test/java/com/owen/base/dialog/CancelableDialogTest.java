/*
 * Tests CancelableDialog on a bare Activity under Robolectric. showDialog builds a dialog whose
 * CancelPolicy reads the allowBack and allowTouch fields at call time, and whose cancel callback
 * increments cancels. Each test flips those fields, then checks back presses, touch events or the
 * window width. The width test also rebuilds the activity in landscape to check the theme's second
 * fraction.
 */
package com.owen.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.celebrity.cvoice.change.sound.changer.free.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * CancelableDialog: back and outside touch cancel only as its CancelPolicy allows; the theme's
 * fixed width (InputRingtoneNameDlg: 85% in portrait, 60% in landscape) is applied on show().
 */
@RunWith(RobolectricTestRunner.class)
public class CancelableDialogTest {

    private ActivityController<Activity> controller;
    /**
     * The policy reads these fields live, so changing them after show() changes its later answers.
     */
    private boolean allowBack;
    private boolean allowTouch;
    /**
     * Counts cancel callbacks, which tells a policy-approved cancel apart from a plain dismiss.
     */
    private int cancels;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private CancelableDialog showDialog(int theme) {
        CancelableDialog dialog = new CancelableDialog(controller.get(), theme);
        dialog.setContentView(new TextView(controller.get()));
        dialog.setCancelPolicy(new CancelableDialog.CancelPolicy() {
            @Override
            public boolean allowsBackCancel() {
                return allowBack;
            }

            @Override
            public boolean allowsTouchCancel() {
                return allowTouch;
            }
        });
        dialog.setCancelCallback(() -> cancels++);
        dialog.show();
        // Drains the main looper so whatever show() posted has run before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void backCancelsOnlyWhenPolicyAllows() {
        CancelableDialog dialog = showDialog(R.style.InputRingtoneNameDlg);
        // The platform flag is ignored: only the policy decides.
        dialog.setCancelable(true);
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals(0, cancels);

        allowBack = true;
        // Conversely, with setCancelable(false) and the policy allowing it, back still cancels.
        dialog.setCancelable(false);
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertEquals(1, cancels);
    }

    @Test
    public void outsideTouchDownCancelsOnlyWhenPolicyAllows() {
        allowBack = true;
        CancelableDialog dialog = showDialog(R.style.InputRingtoneNameDlg);
        // The point (-500, -500) lies outside the dialog window. With touch cancel refused, the
        // down event is not consumed and nothing cancels.
        assertFalse(dialog.onTouchEvent(touch(MotionEvent.ACTION_DOWN, -500, -500)));
        assertTrue(dialog.isShowing());

        allowTouch = true;
        // Even with touch allowed, move and up outside the window, and down inside at (1, 1), all
        // return false and leave the dialog open.
        assertFalse(dialog.onTouchEvent(touch(MotionEvent.ACTION_MOVE, -500, -500)));
        assertFalse(dialog.onTouchEvent(touch(MotionEvent.ACTION_UP, -500, -500)));
        assertFalse(dialog.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1)));
        assertTrue(dialog.isShowing());
        assertEquals(0, cancels);

        // A down outside the window is now consumed: it returns true, cancels once and hides the
        // dialog.
        assertTrue(dialog.onTouchEvent(touch(MotionEvent.ACTION_DOWN, -500, -500)));
        assertFalse(dialog.isShowing());
        assertEquals(1, cancels);
    }

    @Test
    public void fixedWidthIsThemeFractionOfScreenPerOrientation() {
        // Expected width is widthPixels × 0.85; for example, a 320 px screen gives 272 px, checked
        // within 1 px.
        DisplayMetrics metrics = controller.get().getResources().getDisplayMetrics();
        CancelableDialog dialog = showDialog(R.style.InputRingtoneNameDlg);
        assertEquals(metrics.widthPixels * 0.85f, dialog.getWindow().getAttributes().width, 1f);
        dialog.dismiss();

        // A theme without the attribute leaves the floating window's own width.
        CancelableDialog plain = new CancelableDialog(controller.get(), R.style.loadingdialog);
        plain.show();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, plain.getWindow().getAttributes().width);
        plain.dismiss();

        // After switching to landscape qualifiers, the activity is rebuilt so its metrics reflect
        // the new orientation.
        RuntimeEnvironment.setQualifiers("+land");
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(Activity.class).setup();
        metrics = controller.get().getResources().getDisplayMetrics();
        // Confirms the test's premise that the rebuilt screen really is landscape.
        assertTrue(metrics.widthPixels > metrics.heightPixels);
        dialog = showDialog(R.style.InputRingtoneNameDlg);
        assertEquals(metrics.widthPixels * 0.60f, dialog.getWindow().getAttributes().width, 1f);
        dialog.dismiss();
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Builds an event at (x, y) relative to the dialog window, with zero timestamps and no
        // meta state.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }
}
