/*
 * Runs under Robolectric so JsonUtils, DateUtils, ToastUtils and PrefsUtils can use the framework
 * and a main looper the tests advance by hand. JsonUtils.gson and the PrefsUtils file choice are
 * static state that the tests change, then set back in finally blocks so later tests start from
 * the defaults. The toast test controls time only through the main looper's shadow, so its delays
 * are exact.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The own helpers in app.util, on the rules their comments state.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Bean with a Date field, so the seconds date adapter is exercised in both directions.
     */
    static class Stamp {
        String name;
        Date when;
    }

    /**
     * Builds the Date in the default time zone; month is 1-based here and shifted for Calendar,
     * and clear() zeroes the milliseconds so the parsed dates compare equal.
     */
    private static Date local(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTime();
    }

    @Test
    public void jsonRoundTripWithSecondsAndEmptyInputs() {
        // Null or empty input gives "" or null rather than an exception.
        assertEquals("", JsonUtils.toJson(null));
        assertNull(JsonUtils.toJsonObject(null));
        assertNull(JsonUtils.fromJson(null, Stamp.class));
        assertNull(JsonUtils.fromJson("", Stamp.class));
        assertNull(JsonUtils.fromJson("", new TypeToken<List<Stamp>>() { }.getType()));
        // A null target type gives null even for valid text.
        assertNull(JsonUtils.fromJson("[]", (java.lang.reflect.Type) null));
        try {
            JsonUtils.fromJson("{not json", new TypeToken<List<Stamp>>() { }.getType());
            fail("malformed text must throw");
        } catch (JsonSyntaxException expected) {
            // The failing text is logged under tag "a" before the exception reaches the caller.
            assertTrue(ShadowLog.getLogsForTag("a").get(0).msg.endsWith("{not json"));
        }

        // Replaces the shared Gson with one that reads and writes dates as whole seconds; finally
        // sets it back to null.
        JsonUtils.gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new JsonUtils.SecondsDateAdapter()).create();
        try {
            Stamp stamp = new Stamp();
            stamp.name = "take";
            stamp.when = new Date(1500001234L);
            // 1500001234 ms becomes 1500001 seconds; the 234 ms are dropped.
            assertEquals(1500001L, JsonUtils.toJsonObject(stamp).get("when").getAsLong());
            Stamp back = JsonUtils.fromJson(JsonUtils.toJson(stamp), Stamp.class);
            assertEquals("take", back.name);
            // The dropped milliseconds stay lost: 1500001 × 1000.
            assertEquals(1500001000L, back.when.getTime());
            List<Stamp> list = JsonUtils.fromJson("[{\"when\":2}]", new TypeToken<List<Stamp>>() { }.getType());
            // The adapter is used for list element types too: 2 seconds read as 2000 ms.
            assertEquals(2000L, list.get(0).when.getTime());
        } finally {
            JsonUtils.gson = null;
        }
    }

    @Test
    public void dateParsingAndCalculations() {
        // Each pattern of the class javadoc; a longer string keeps the prefix a pattern matches.
        assertEquals(local(2015, 1, 2, 11, 22, 47), DateUtils.parseDate(" 2015-01-02 11:22:47 "));
        assertEquals(local(2015, 1, 2, 11, 22, 47), DateUtils.parseDate("2015-01-02 11:22:47.123"));
        // A two-digit year 15 is read as 2015.
        assertEquals(local(2015, 6, 27, 14, 55, 0), DateUtils.parseDate("15-06-27 14:55"));
        assertEquals(local(2015, 1, 2, 0, 0, 0), DateUtils.parseDate("2015年01月02日"));
        assertEquals(local(2015, 1, 2, 0, 0, 0), DateUtils.parseDate("2015-01-02"));
        assertEquals(local(2015, 1, 2, 14, 0, 0), DateUtils.parseDate("2015-01-02-14"));
        assertEquals(local(2015, 1, 2, 14, 30, 45), DateUtils.parseDate("2015-01-02-14-30-45"));
        assertEquals(local(2015, 1, 1, 0, 0, 0), DateUtils.parseDate("2015-01"));
        // Patterns without a date fall on 1970-01-01, and "5.20" reads as month 5, day 20.
        assertEquals(local(1970, 1, 1, 14, 30, 0), DateUtils.parseDate("14:30"));
        assertEquals(local(1970, 5, 20, 0, 0, 0), DateUtils.parseDate("5.20"));
        // Text no pattern matches gives null.
        assertNull(DateUtils.parseDate("soon"));

        // 1900 is divisible by 100 but not 400, so not leap; 2000 is divisible by 400.
        assertFalse(DateUtils.isLeapYearGregorian(1900));
        assertTrue(DateUtils.isLeapYearGregorian(2000));
        // isLeapYear counts 1500 as leap though the Gregorian rule would not; 1582 is not
        // divisible by 4 under either rule.
        assertTrue(DateUtils.isLeapYear(1500));
        assertFalse(DateUtils.isLeapYear(1582));
        // 1975 counts one leap year and 1976 two, so the given year is included when it is leap.
        assertEquals(1, DateUtils.getLeapYearCount(1975));
        assertEquals(2, DateUtils.getLeapYearCount(1976));

        // 90000 seconds is 25 hours, and the hours do not wrap at 24.
        assertEquals("25:00:00", DateUtils.formatTimeSpan(90000));
        // 145 seconds is 2 min 25 s; a full day is capped at 59:59:59, and negative input gives
        // 00:00.
        assertEquals("02:25", DateUtils.formatDurationClock(145));
        assertEquals("59:59:59", DateUtils.formatDurationClock(24 * 3600));
        assertEquals("00:00", DateUtils.formatDurationClock(-1));
        // 185 seconds is 3 min 5 s in minute and second marks.
        assertEquals("03'05''", DateUtils.formatMinuteSecond(185));
        assertEquals("刚刚", DateUtils.formatSmartTime(System.currentTimeMillis()));

        // The month end is 23:59:59 of its last day; February 2015 has 28 days, and December does
        // not roll into the next year.
        assertEquals("2015-02-28 23:59:59", DateUtils.formatDateTimeString(DateUtils.getMonthEnd(local(2015, 2, 10, 9, 0, 0))));
        assertEquals("2015-12-31 23:59:59", DateUtils.formatDateTimeString(DateUtils.getMonthEnd(local(2015, 12, 31, 9, 0, 0))));
        assertEquals("2016-02-01 00:00:00", DateUtils.formatDateTimeString(DateUtils.getMonthStart(local(2016, 2, 29, 9, 0, 0))));
        // Weeks start on Monday: Monday 2015-01-05 is 0, Sunday 2015-01-04 is 6.
        assertEquals(0, DateUtils.getWeekdayIndex(local(2015, 1, 5, 9, 0, 0)));
        assertEquals(6, DateUtils.getWeekdayIndex(local(2015, 1, 4, 9, 0, 0)));
        List<String> days = new ArrayList<>();
        // Two days before and one after, plus the day itself, crossing the February to March
        // boundary in order.
        for (Date day : DateUtils.getSurroundingDays(local(2015, 3, 1, 9, 0, 0), 2, 1)) {
            days.add(DateUtils.formatDateWithPattern(DateUtils.PATTERN_DATE, day));
        }
        assertEquals("[2015-02-27, 2015-02-28, 2015-03-01, 2015-03-02]", days.toString());
    }

    @Test
    public void toastCallsWithin100msCollapse() {
        // Drains earlier main-looper tasks so they do not add to the toast count.
        shadowOf(Looper.getMainLooper()).idle();
        ToastUtils.showShort("first");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The second call comes 50 ms after the first and replaces it; the toast shows 100 ms
        // after the last call, so at 99 ms none has shown and at 100 ms only the second shows,
        // with its long duration.
        ToastUtils.showLong("second");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // An empty message is dropped.
        ToastUtils.showShort("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Well past the 100 ms delay, and the count is still 1.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void prefsOverANamedFile() {
        Context context = RuntimeEnvironment.getApplication();
        // Both files are read directly to check which one PrefsUtils writes to.
        SharedPreferences named = context.getSharedPreferences("named", Context.MODE_PRIVATE);
        SharedPreferences packageFile = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // A value only in the package-named file, to show the named file does not see it.
        packageFile.edit().putString("kept", "yes").commit();
        try {
            PrefsUtils.init(context, "named");
            // The 2-suffixed writers return true here, the result the test expects from each
            // write.
            assertTrue(PrefsUtils.putString2("s", "v"));
            assertTrue(PrefsUtils.putInt2("i", 7));
            assertTrue(PrefsUtils.putBoolean2("b", true));
            assertEquals("v", named.getString("s", null));
            assertEquals(7, PrefsUtils.getInt("i", 0));
            assertTrue(PrefsUtils.getBoolean("b", false));
            assertFalse(PrefsUtils.contains("kept"));
            assertFalse(packageFile.contains("s"));
            assertTrue(PrefsUtils.remove2("s"));
            assertFalse(named.contains("s"));
            assertTrue(PrefsUtils.clear2());
            assertTrue(named.getAll().isEmpty());
            // clear2 empties only the named file.
            assertEquals("yes", packageFile.getString("kept", null));
            // A null name falls back to the package file.
            PrefsUtils.init(context, null);
            assertEquals("yes", PrefsUtils.getString("kept", null));
        } finally {
            // Sets PrefsUtils back to the default file for later tests.
            PrefsUtils.init(context);
        }
    }
}
