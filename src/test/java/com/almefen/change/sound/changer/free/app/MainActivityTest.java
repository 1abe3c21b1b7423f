/*
 * Drives the main screen through Robolectric, granting or denying the storage pair before each
 * launch. startMain and waitFor pause the test thread in wall-clock time and idle the main looper,
 * so callbacks that AndPermission sends from its own thread get delivered. The tests share one
 * controller field, which tearDown destroys when it is still set. The double-back test advances
 * the main looper's virtual clock so the 2 s exit window can be checked on each side.
 */
package com.almefen.change.sound.changer.free.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.vip.VipActivity;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The main screen: its two tabs, the tab switch by start(context, 1), the denied storage
 * permission and the double back press.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The same two permissions are granted by startMain and denied by the permission test, so both
     * runs follow one request.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the screen under test so tearDown can close it; a test that closes it itself sets it
     * to null.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Runs tasks posted during destruction so they do not leak into the next test.
        idle(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * AndPermission answers from its own thread, then through the main looper.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times with a 20 ms sleep each, so it gives up after about 2 s of real
        // time without failing; the caller's assertion reports the miss.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(0);
            Thread.sleep(20);
        }
        // A last idle runs tasks posted after the condition turned true, such as the toast that
        // follows finish().
        idle(0);
    }

    private MainActivity startMain(Intent intent) throws InterruptedException {
        // The grant must come before setup(), because the permission check runs during creation.
        shadowOf(app).grantPermissions(STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The granted callback arrives from AndPermission's thread.
        Thread.sleep(100);
        idle(0);
        return controller.get();
    }

    @Test
    public void tabsAndStartSwitchToSaved() throws Exception {
        MainActivity main = startMain(new Intent(app, MainActivity.class));
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("VOICE CHANGE", tabs.getTabAt(0).getText().toString());
        assertEquals("SAVED", tabs.getTabAt(1).getText().toString());
        assertEquals(0, pager.getCurrentItem());

        // The VOICE CHANGE page holds the changer buttons; record opens its screen.
        main.findViewById(R.id.iv_record).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the
        // diamond's intent and not the record screen's.
        assertEquals(RecordActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The diamond opens the subscription page from home.
        main.findViewById(R.id.iv_diamond).performClick();
        idle(0);
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("home", vip.getStringExtra("from"));

        // start(context, 1) reaches the running single-task instance through onNewIntent.
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0);
        // The manifest must declare single-task mode; that is what makes delivering the intent
        // through onNewIntent match the device.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        MainActivity.start(main, 1);
        Intent toSaved = shadowOf(main).getNextStartedActivity();
        // Robolectric does not route the started intent back to the running instance, so the
        // controller hands it over as a new intent.
        controller.newIntent(toSaved);
        idle(0);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(1).isSelected());

        // A fresh start with the same intent opens on SAVED too.
        controller.pause().stop().destroy();
        // Cleared so tearDown does not destroy the closed instance again; startMain then stores
        // the new controller.
        controller = null;
        MainActivity fresh = startMain(toSaved);
        assertEquals(1, ((ViewPager) fresh.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void deniedStoragePermissionToastsAndFinishes() throws Exception {
        shadowOf(app).denyPermissions(STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] bridge = new Intent[1];
        // The lambda writes through a one-element array because it may only capture effectively
        // final locals; each poll pulls the next started intent.
        waitFor(() -> (bridge[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull("AndPermission asks through its BridgeActivity", bridge[0]);
        assertEquals(BridgeActivity.class.getName(), bridge[0].getComponent().getClassName());

        BridgeActivity activity = Robolectric.buildActivity(BridgeActivity.class, bridge[0]).setup().get();
        // Reports both storage permissions as denied to the bridge, as a user refusing the system
        // prompt would.
        activity.onRequestPermissionsResult(1, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitFor(() -> controller.get().isFinishing());
        idle(150);
        assertTrue(controller.get().isFinishing());
        assertEquals("permission denied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        MainActivity main = startMain(new Intent(app, MainActivity.class));

        main.onBackPressed();
        idle(150);
        assertEquals("Click exit again", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // After 2 s the next press counts as a first press again.
        idle(2000);
        int shown = ShadowToast.shownToastCount();
        main.onBackPressed();
        idle(150);
        // An expired window makes this press a first press again: it shows a new toast instead of
        // finishing.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // Now 1650 ms after the previous press, inside the window, so the next press finishes the
        // screen.
        idle(1500);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
