/*
 * Both tests launch SplashActivity under Robolectric, advance the main looper past the splash
 * delay, and read the intent it started. A campaign referrer handed to UpdateChecker before launch
 * changes the target from MainActivity to VipActivity. Nothing else is shared between the two
 * tests.
 */
package com.almefen.change.sound.changer.free.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.almefen.change.sound.changer.free.app.utils.UpdateChecker;
import com.almefen.change.sound.changer.free.app.vip.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start: the real app (App from the manifest) launched as the launcher does, through SplashActivity.
 * Prints the screen that opened after the splash delay.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensMainScreen() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // 4500 ms of looper time, enough to pass the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        String name = next.getComponent().getClassName();
        // Prints the simple class name, the part after the last dot.
        System.out.println("Next screen: " + name.substring(name.lastIndexOf('.') + 1));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default tells a missing extra apart from tab 0.
        assertEquals(0, next.getIntExtra("tab_index", -1));
    }

    @Test
    public void splashOpensVipPageAfterCampaignReferrer() {
        // Given before the splash is built, so it is in place when the splash picks its target.
        UpdateChecker.handleReferrer("utm_source=ads&utm_medium=cpc");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra("from"));
        // Opening the VIP page also finishes the splash, unlike the plain start, where this is not
        // checked.
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
    }
}
