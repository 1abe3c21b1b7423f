package com.almefen.change.sound.changer.free.app.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.celebrity.cvoice.change.sound.changer.free.app.R;
import com.almefen.change.sound.changer.free.app.MainActivity;
import com.almefen.change.sound.changer.free.app.WebActivity;
import com.almefen.change.sound.changer.free.app.utils.UpdateChecker;
import com.subs.billing.helper.BillingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The subscription pages on the unpaid billing stand-in, and on a purchase the test delivers.
 */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * The page's arrow animation restarts itself without end; with frames run on demand an idle
     * would never return, so frames come only as the clock is advanced.
     */
    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * BillingManager is a JVM-wide singleton: a delivered purchase would leave later tests VIP.
     */
    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        idle(0);
        Field vip = BillingManager.class.getDeclaredField("vip");
        vip.setAccessible(true);
        vip.setBoolean(BillingManager.getInstance(), false);
        ShadowChoreographer.setPaused(false);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Starts the page from the intent the app's own entry point builds.
     */
    private <T extends Activity> T open(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        started.add(controller);
        // Lets the first frame attach the views, so their posted work (Butter Knife's click
        // re-enabling) runs.
        idle(100);
        return controller.get();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Whether one message under the tag holds all the texts (the analytics stand-ins log the event
     * name and its Bundle).
     */
    private static boolean logged(String tag, String... texts) {
        return ShadowLog.getLogsForTag(tag).stream()
                .anyMatch(log -> Arrays.stream(texts).allMatch(log.msg::contains));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // A frame passes: the layout it asked for runs, then Butter Knife re-enables clicks.
        idle(100);
    }

    @Test
    public void yearByDefaultMonthClickMovesHintContinueStaysUnpaid() {
        VipActivity.open(app, "home");
        VipActivity page = open(VipActivity.class, nextStarted());
        TextView hint = page.findViewById(R.id.gear_hint_tv);
        assertTrue(page.findViewById(R.id.year_vip_gear_cl).isSelected());
        assertFalse(page.findViewById(R.id.month_vip_gear_cl).isSelected());
        assertEquals(View.VISIBLE, page.findViewById(R.id.year_info_tv).getVisibility());
        assertEquals(page.getString(R.string.gear_sub_hit, "year", "59.99"), hint.getText().toString());

        click(page, R.id.month_vip_gear_cl);
        assertTrue(page.findViewById(R.id.month_vip_gear_cl).isSelected());
        assertFalse(page.findViewById(R.id.year_vip_gear_cl).isSelected());
        assertEquals(View.GONE, page.findViewById(R.id.year_info_tv).getVisibility());
        assertEquals(page.getString(R.string.gear_sub_hit, "month", "9.99"), hint.getText().toString());

        // The selected plan goes to the billing helper, which answers unpaid.
        click(page, R.id.origin_continue_btn);
        assertTrue(logged("BillingManager", "subscribe month"));
        assertTrue(logged("FirebaseAnalytics", "subscribepage_origin ", "action=click_month", "from=home"));
        assertFalse(BillingManager.getInstance().isVip());
        assertFalse(page.isFinishing());
    }

    @Test
    public void fromSplashBackIgnoredAndPurchaseOpensMain() {
        // The splash opens this page only for a campaign install, which hides close for 3 s.
        UpdateChecker.handleReferrer("utm_source=ads&utm_medium=cpc");
        VipActivity.open(app, "splash");
        VipActivity page = open(VipActivity.class, nextStarted());
        assertEquals(View.GONE, page.findViewById(R.id.iv_skip).getVisibility());
        idle(3000);
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_skip).getVisibility());

        page.onBackPressed();
        assertFalse(page.isFinishing());

        BillingManager.getInstance().deliverTestPurchase("year");
        assertTrue(page.isFinishing());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("tab_index", -1));
        assertTrue(logged("FirebaseAnalytics", "ecommerce_purchase ", "from=splash", "subscribepage=origin"));
        assertTrue(logged("AppEventsLogger", "subscribe_success ", "from=splash", "subscribepage=origin"));
    }

    @Test
    public void termsLinkOpensTermsPage() {
        VipActivity.open(app, "voice_filter");
        VipActivity page = open(VipActivity.class, nextStarted());
        TextView terms = page.findViewById(R.id.terms_tv);
        Spanned text = (Spanned) terms.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);

        WebActivity web = open(WebActivity.class, nextStarted());
        WebView webView = web.findViewById(R.id.web_view);
        assertEquals(WebActivity.TERMS_URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void newVariantButtonsSubscribeYearAndMonth() {
        VipNewActivity.launchNew(app, "home");
        VipNewActivity page = open(VipNewActivity.class, nextStarted());
        click(page, R.id.try_free_cl);
        assertTrue(logged("BillingManager", "subscribe year"));
        click(page, R.id.subscribe_now_cl);
        assertTrue(logged("BillingManager", "subscribe month"));
        assertFalse(page.isFinishing());
    }
}
