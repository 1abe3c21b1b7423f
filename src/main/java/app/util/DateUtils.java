/*
 * Date and time helpers that parse strings by trying a fixed list of patterns in order, format
 * dates into numeric and Chinese labels, find day, week and month boundaries, and compare days.
 * Most calendar work uses a fresh Calendar or SimpleDateFormat in the default time zone and
 * locale, while isSameDayInUtc8 works on raw epoch millis with a fixed UTC+8 shift. parseDate
 * feeds formatChatTime, isTodayString and formatElapsedShort(String), and isCloseDate feeds the
 * relative day labels that formatChatTime reads back. Two static fields hold a server-time
 * override; setTimeOverride writes them and getServerDate, nowWithOffset, currentAdjustedMillis
 * and getSystemTimeOverride read them, while the relative-time formatters read the system clock
 * directly.
 */
package app.util;

import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date/time helpers — simple {@link Date}/{@link Calendar} parsing, formatting, and arithmetic.
 * <p>
 * Supported string patterns include {@code yyyy-MM-dd}, {@code yyyy-MM}, {@code yyyy-MM-dd HH:mm:ss},
 * {@code yyyyMMdd}, etc. (see {@link DatePattern}).
 * <pre>{@code
 * DateUtils.formatWeekdayPeriod(DateUtils.nowDate());
 * DateUtils.formatTimeRange(DateUtils.parseDate("2015-01-02 11:22:47"), DateUtils.parseDate("2015-01-03 11:22:55"));
 * }</pre>
 */
@SuppressWarnings("ForLoopReplaceableByForEach")
public class DateUtils {

    /*-[ Date/time string patterns ]----------------------------------------------------------*/

    /** {@code yyyyMMdd} sample: {@link DatePattern#Y4M2D2} */
    public static final String DATE_PATTERN = "yyyyMMdd";
    /** {@code HHmm} sample: {@link DatePattern#H2MIN2} */
    public static final String TIME_PATTERN = "HHmm";
    /** Default {@code yyyy-MM-dd HH:mm:ss} used by {@link #formatDateTime(long)}. */
    private static final String DATE_TIME_PATTERN_DEFAULT = "yyyy-MM-dd HH:mm:ss";

    /*-[ ms subcomponents ]------------------------------------------------------------*/

    private static long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * Millisecond units that formatRelativeTime, formatSmartTime and formatElapsedShort use to
     * split an elapsed span into days, hours, minutes and seconds.
     */
    private static long HOUR_MILLIS = 60 * 60 * 1000L;
    private static long MINUTE_MILLIS = 60 * 1000L;
    private static long SECOND_MILLIS = 1000L;


    /** Earliest year accepted by {@link #getLeapYearCount(int)}. */
    public static final int MIN_YEAR = 1970;
    /** First leap year after 1970. */
    public static final int LEAP_BASE_YEAR = 1972;

    /** {@code yyyy-MM-dd HH:mm:ss.SSS} — timestamps with milliseconds. */
    public static final String PATTERN_DATE_TIME_MILLIS = "yyyy-MM-dd HH:mm:ss.SSS";
    /** Compact {@code yyyyMMddHHmmssSSS} — timestamps without separators. */
    public static final String PATTERN_DATE_TIME_MILLIS_COMPACT = "yyyyMMddHHmmssSSS";
    /** Chinese {@code yyyy年MM月dd日}. */
    public static final String PATTERN_CHINESE_DATE = "yyyy年MM月dd日";
    /**
     * Chinese year-month pattern; no DatePattern constant uses it, so parseDate never tries it.
     */
    public static final String PATTERN_CHINESE_YEAR_MONTH ="yyyy年MM月";

    /**
     * Same text as the private default behind formatDateTime, so formatting with either gives
     * identical output.
     */
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /** {@code yyyy-MM-dd+HH:mm:ss} — '+' in place of the space. */
    public static final String PATTERN_DATE_TIME_URL = "yyyy-MM-dd+HH:mm:ss";

    /** yy-MM-dd HH:mm:ss — two-digit year variant. */
    public static final String PATTERN_SHORT_YEAR_DATE_TIME_SECOND = "yy-MM-dd HH:mm:ss";
    /**
     * Minute-precision patterns with four- and two-digit years; DatePattern repeats these strings
     * as literals, so parseDate tries them without referencing these constants.
     */
    public static final String PATTERN_DATE_TIME_MINUTE = "yyyy-MM-dd HH:mm";
    public static final String PATTERN_SHORT_YEAR_DATE_TIME_MINUTE = "yy-MM-dd HH:mm";
    /**
     * Plain date pattern; formatRelativeDay, isSameDayFormat and formatRelativeTime use the same
     * yyyy-MM-dd literal.
     */
    public static final String PATTERN_DATE = "yyyy-MM-dd";

    /** {@code yyyy.MM.dd} dot separator. */
    public static final String PATTERN_DATE_DOTTED = "yyyy.MM.dd";
    /**
     * Date plus hour joined by dashes only; DatePattern.Y4_M2_D2_H2 parses the same form.
     */
    public static final String PATTERN_DATE_HOUR = "yyyy-MM-dd-HH";

    /** {@code MM-dd} month-day without year. */
    public static final String PATTERN_MONTH_DAY = "MM-dd";
    /** Chinese {@code MM月dd日}. */
    public static final String PATTERN_CHINESE_MONTH_DAY = "MM月dd日";
    /**
     * Year and month; parseDate tries the matching DatePattern.Y4_M2 only after the full-date
     * forms, so a full date is read as a full date first.
     */
    public static final String PATTERN_YEAR_MONTH = "yyyy-MM";
    /**
     * Hour and minute; DatePattern.H2_MIN2 parses this form, and formatChatTime uses the same
     * HH:mm literal for its clock part.
     */
    public static final String PATTERN_HOUR_MINUTE = "HH:mm";

    /** {@code M.d} single-digit dot style, e.g. 5.20. */
    public static final String PATTERN_MONTH_DAY_SHORT = "M.d";

    /*-[ Common constants ]--------------------------------------------------------------------*/

    public static final Date EPOCH_DATE = new Date(0);
    /**
     * Latest instant a Date can hold, Long.MAX_VALUE millis after the epoch.
     */
    public static final Date MAX_DATE = new Date(Long.MAX_VALUE);

    /** 2100-01-01 00:00:00 */
    public static final Date DATE_2100 = parseDate("2100-01-01 00:00:00");

    /**
     * Millisecond constants from TimeUnit: ONE_SECOND is 1000, ONE_MINUTE 60,000 and ONE_HOUR
     * 3,600,000. The to* and get*Of* helpers divide by them.
     */
    public static final long ONE_SECOND = TimeUnit.SECONDS.toMillis(1);
    public static final long ONE_MINUTE = TimeUnit.MINUTES.toMillis(1);
    public static final long ONE_HOUR = TimeUnit.HOURS.toMillis(1);
    /**
     * Eight hours. isSameDayInUtc8 adds it as the UTC+8 shift and also divides by it as a slot
     * width, and getServerDate treats overrides up to this value as unset.
     */
    public static final long EIGHT_HOURS = TimeUnit.HOURS.toMillis(8);
    public static final long SIXTEEN_HOURS = TimeUnit.HOURS.toMillis(16);

    /**
     * One day, 86,400,000 ms; DAY_ALIAS holds the same value and isWithinWindow multiplies day
     * counts by it.
     */
    public static final long ONE_DAY = TimeUnit.DAYS.toMillis(1);
    public static final long DAY_ALIAS = ONE_DAY;
    public static final long ONE_WEEK = TimeUnit.DAYS.toMillis(7);
    public static final long WEEK_ALIAS = ONE_WEEK;

    /**
     * Fixed month lengths in millis; DAYS_28, DAYS_29 and DAYS_31 build the cycle boundaries
     * below.
     */
    public static final long DAYS_28 = TimeUnit.DAYS.toMillis(28);
    public static final long DAYS_29 = TimeUnit.DAYS.toMillis(29);
    public static final long DAYS_30 = TimeUnit.DAYS.toMillis(30);
    public static final long DAYS_31 = TimeUnit.DAYS.toMillis(31);
    /**
     * A 365-day year; isSameDayInUtc8 reduces a cycle offset modulo this to get a 0-based day of
     * the year. YEAR_ALIAS is the same value.
     */
    public static final long ONE_YEAR = TimeUnit.DAYS.toMillis(365);
    public static final long DAYS_366 = TimeUnit.DAYS.toMillis(366);
    public static final long YEAR_ALIAS = ONE_YEAR;
    /**
     * Two common years, 730 days, which is the cycle offset where 1972 starts.
     */
    public static final long TWO_YEARS = YEAR_ALIAS * 2;

    /**
     * A 366-day leap year, the length of the third year of the four-year cycle.
     */
    public static final long LEAP_YEAR_ALIAS = DAYS_366;
    /**
     * 3 × 365 + 366 = 1461 days, the length of the 1970–1973 cycle that isSameDayInUtc8
     * reduces times into.
     */
    public static final long FOUR_YEAR_CYCLE = YEAR_ALIAS * 3 + LEAP_YEAR_ALIAS;
    /**
     * Offset of 1972-02-29 within the cycle: 730 + 31 + 28 = 789 days. Every offset below it lies
     * in a common-year stretch, so modulo 365 gives its day index directly; for example, 788 gives
     * 58, which is Feb 28.
     */
    public static final long CYCLE_BOUNDARY_FIRST = YEAR_ALIAS * 2 + DAYS_31 + DAYS_28;
    /**
     * Offset of 1972-03-01, 790 days. From here to the end of the cycle each date sits one day
     * later than the same date in a common year, so isSameDayInUtc8 subtracts a day before
     * comparing these offsets with offsets below 789.
     */
    public static final long CYCLE_BOUNDARY_SECOND = YEAR_ALIAS * 2 + DAYS_31 + DAYS_29;

    /**
     * Last server time passed to setTimeOverride, 0 until then; getServerDate returns it as a
     * fixed instant that does not advance with the clock.
     */
    private static long systemTimeOverride = 0;
    /**
     * Server time minus system time, taken when setTimeOverride ran; nowWithOffset and
     * currentAdjustedMillis add it to the live system time.
     */
    private static long timeOffset = 0;


    /* ------------------------------------------------------------------ */
    /*  Patterns tried in order by {@link #parseDate(String)}              */
    /* ------------------------------------------------------------------ */

    public enum DatePattern {
        /**
         * parseDate tries these constants from top to bottom, and the first pattern that matches
         * the beginning of the string wins. A layout must therefore stay ahead of any shorter
         * layout that shares its beginning.
         */
        Y2_M2_D2_H2_MIN2_S2("yy-MM-dd HH:mm:ss"),
        /**
         * Four-digit year with seconds, the same text as the default pattern of formatDateTime.
         */
        Y4_M2_D2_H2_MIN2_S2("yyyy-MM-dd HH:mm:ss"),
        /** e.g. 15-06-27 14:55 */
        Y2_M2_D2_H2_MIN2("yy-MM-dd HH:mm"),
        Y4_M2_D2_H2_M2("yyyy-MM-dd HH:mm"),

        Y4_M2_D2_H2_MIN2_S2_MS3("yyyy-MM-dd HH:mm:ss.SSS"),
        /**
         * Compact form without separators, placed before Y4M2D2 because that pattern would also
         * match the first eight digits of a 17-digit timestamp and drop its time fields.
         */
        Y4M2D2H2MIN2S2MS3(PATTERN_DATE_TIME_MILLIS_COMPACT),
        Y4M2D2(DATE_PATTERN),
        /**
         * Chinese full date, four-digit year followed by 年, month with 月 and day with 日.
         */
        Y4年M2月D2日(PATTERN_CHINESE_DATE),
        /** '+' in place of the space, as in URLs */
        Y4_M2_D2_H2_MIN2_S2_URL("yyyy-MM-dd+HH:mm:ss"),
        /** Before Y4_M2_D2_H2, which would take its prefix and drop the minutes and seconds. */
        Y4_M2_D2_H2_m2_s2("yyyy-MM-dd-HH-mm-ss"),
        /** e.g. 2015-01-02-14 */
        Y4_M2_D2_H2("yyyy-MM-dd-HH"),
        /** e.g. 2015-01-02 */
        Y4_M2_D2("yyyy-MM-dd"),
        /**
         * Month-day without a year; the parsed Date takes SimpleDateFormat's default year 1970.
         */
        M2_D2(PATTERN_MONTH_DAY),
        /** e.g. 2015-01 */
        Y4_M2("yyyy-MM"),
        /** 14:30 → 14:30 */
        H2_MIN2(PATTERN_HOUR_MINUTE),
        /** 5月20 → 5.20 */
        M_D(PATTERN_MONTH_DAY_SHORT),
        /** e.g. 1430 */
        H2MIN2(TIME_PATTERN);

        /**
         * SimpleDateFormat pattern text for this constant, applied by parseDate and by format.
         */
        public final String pattern;

        DatePattern(String pattern) {
            this.pattern = pattern;
        }

        /**
         * Formats with a new SimpleDateFormat in the default locale and time zone, so no formatter
         * is shared between calls.
         */
        public String format(Date date) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return format.format(date);
        }
    }

    /**
     * True when d falls on today's date in the default time zone, comparing the year, month and
     * day fields.
     */
    public static boolean isSameDayAsNow(Date d) {
        return isCloseDate(new Date(), d, false);
    }

    /**
     * Relative day label with the year taken into account; see formatRelativeDay.
     */
    public static String formatDateRelative(Date d) {
        return formatRelativeDay(d, false);
    }

    /** Relative day label (今天/前天/昨天/明天/后天) for nearby days, otherwise the formatted date.
     *  When {@code ignoreYear} is {@code true} the year is ignored in the comparison and left
     *  out of the formatted date. */
    public static String formatRelativeDay(Date d, boolean ignoreYear) {
        // This calendar starts at now and is moved cumulatively by -2, +1, +2 and +1 days, so it
        // lands in turn on offsets -2, -1, +1 and +2 from today.
        Calendar calendar = Calendar.getInstance();
        // Today is checked against a fresh Date rather than the calendar, which still holds now at
        // this point.
        if (isCloseDate(new Date(), d, ignoreYear)) {
            return "今天";
        }
        calendar.add(Calendar.DAY_OF_MONTH, -2);
        if (isCloseDate(d, calendar.getTime(), ignoreYear)) {
            return "前天";
        }
        // Cumulative offset -2 + 1 = -1, which is yesterday.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        if (isCloseDate(d, calendar.getTime(), ignoreYear)) {
            return "昨天";
        }
        // Cumulative offset -1 + 2 = +1, which is tomorrow; today was already handled above.
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        if (isCloseDate(d, calendar.getTime(), ignoreYear)) {
            return "明天";
        }
        // Cumulative offset +1 + 1 = +2, the day after tomorrow.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        if (isCloseDate(d, calendar.getTime(), ignoreYear)) {
            return "后天";
        }
        // Outside the five-day window the date is formatted instead: with ignoreYear a May 20 date
        // gives 05-20, otherwise the full yyyy-MM-dd text.
        return formatDateWithPattern(ignoreYear ? "MM-dd" : "yyyy-MM-dd", d);
    }

    public static Date nowDate() {
        return new Date();
    }

    /**
     * Whole days in a duration, truncated: 129,600,000 ms (36 hours) gives 1. Negative input
     * truncates toward zero.
     */
    public static long toDays(long milliSeconds) {
        return milliSeconds / ONE_DAY;
    }

    public static long toHours(long milliSeconds) {
        return milliSeconds / ONE_HOUR;
    }

    public static long toMinutes(long milliSeconds) {
        return milliSeconds / ONE_MINUTE;
    }

    public static long toSeconds(long milliSeconds) {
        return milliSeconds / ONE_SECOND;
    }

    /**
     * Second within the minute: 125,000 ms gives 125,000 % 60,000 = 5,000, then 5. Applied to
     * epoch millis these getters read UTC fields, not local ones, and negative input gives
     * negative results because Java's remainder keeps the sign of the dividend.
     */
    public static int getSecondsOfMinute(long milliSeconds) {
        return (int) (milliSeconds % ONE_MINUTE / ONE_SECOND);
    }

    public static int getMinutesOfHour(long milliSeconds) {
        return (int) (milliSeconds % ONE_HOUR / ONE_MINUTE);
    }

    public static int getMillisOfSecond(long milliSeconds) {
        return (int) (milliSeconds % ONE_SECOND);
    }

    /**
     * Hour within the day: 90,000,000 % 86,400,000 = 3,600,000, which gives 1.
     */
    public static int getHoursOfDay(long milliSeconds) {
        return (int) (milliSeconds % ONE_DAY / ONE_HOUR);
    }

    /**
     * Year of the current moment in the default time zone.
     */
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** @return number of leap years from 1970 to {@code year} inclusive, counting every fourth year from 1972. */
    public static int getLeapYearCount(int year) {
        // Years before 1970 are rejected with an exception rather than counted.
        if (year < MIN_YEAR) {
            throw new IllegalArgumentException("year < " + MIN_YEAR + ":" + year);
        }
        if (year < LEAP_BASE_YEAR) {
            return 0;
        } else {
            // Counts 1972 and every fourth year after it up to year: 1979 gives (1979 - 1972) / 4
            // = 1, plus 1 for 1972 itself, so 2 (1972 and 1976).
            int leap = (year - LEAP_BASE_YEAR) / 4;
            leap++;
            return leap;
        }
    }

    /** Whether {@code year} is a Gregorian leap year. */
    public static boolean isLeapYearGregorian(int year) {
        // year & 3 == 0 means divisible by 4. A multiple of 4 that is also a multiple of 25 is a
        // multiple of 100, and (year & 15) == 0 adds divisibility by 16, which together with 25
        // means 400. So 1900 (1900 % 16 = 12) is not leap and 2000 is.
        if ((year & 3) == 0) {
            if (year % 25 != 0 || (year & 15) == 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCurrentYearLeap() {
        return isLeapYearGregorian(getCurrentYear());
    }

    /**
     * Whether {@code year} is a leap year; years before 1582 use the Julian rule
     * ({@code year % 4 == 0}), 1582 itself is not a leap year.
     */
    public static boolean isLeapYear(final int year) {
        // A year that is not a multiple of 4 is leap in neither calendar.
        if ((year & 3) != 0) {
            return false;
        }
        // Years up to 1582 follow the Julian rule, leap whenever divisible by 4; 1582 itself stops
        // at the check above because it is not a multiple of 4.
        if (year <= 1582) {
            return year < 1582;
        }
        // Gregorian rule written with % instead of bit masks; it gives the same answers as
        // isLeapYearGregorian, with 1900 false and 2000 true.
        return year % 25 != 0 || year % 16 == 0;
    }

    /** Day-of-week index where 0=Monday, 1=Tuesday, ..., 6=Sunday. */
    public static int getWeekdayIndex(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar numbers Sunday 1 through Saturday 7. Subtracting 2 turns Monday (2) into 0 and
        // Saturday (7) into 5, and Sunday is moved to the end as 6.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SUNDAY) {
            day = 6;
        } else {
            day -= 2;
        }
        return day;
    }

    /** Start-of-today timestamp in ms. */
    public static long startOfTodayMillis() {
        // Midnight at the start of the current day in the default time zone; all four time fields
        // are cleared so no milliseconds are left over.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    /**
     * Same instant as startOfTodayMillis, wrapped in a Date.
     */
    public static Date todayDate() {
        return new Date(startOfTodayMillis());
    }

    /** Day of month (1–31). */
    public static int getDayOfMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /** Month and day as one number, e.g. 520 for May 20. */
    public static int getMonthDayNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is 0-based, hence the +1: May 20 gives (4 + 1) * 100 + 20 = 520.
        return (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Day of year counted as in a leap year: from March on, non-leap years are shifted by one. */
    public static int getDayOfLeapYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        // In a common year every date from March on gets one day added, so a month and day map to
        // the same number as in a leap year. March 1 is day 60 in a common year and becomes 61,
        // matching a leap year's March 1; January and February keep their index.
        return !isLeapYear(calendar.get(Calendar.YEAR)) && calendar.get(Calendar.MONTH) >= Calendar.MARCH
                ? day + 1 : day;
    }

    /** Millisecond difference {@code first - second}, narrowed to int. */
    public static int getMillisBetween(Calendar first, Calendar second) {
        // The long difference is cast to int, so the result is exact only while the difference
        // stays within Integer.MAX_VALUE ms, about ±24.8 days.
        return (int) (first.getTime().getTime() - second.getTime().getTime());
    }

    public static boolean isAfterNow(Timestamp timestamp) {
        return timestamp.after(new Date());
    }

    public static boolean isWithinFiveMinutes(long timestamp1, long timestamp2) {
        long diff = Math.abs(timestamp1 - timestamp2);
        // True when the times are strictly less than 5 * 60,000 = 300,000 ms apart in either
        // direction; exactly five minutes gives false.
        return diff < 5 * ONE_MINUTE;
    }

    public static boolean isBeforeNow(Timestamp timestamp) {
        return timestamp.before(new Date());
    }

    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is 0-based, so the +1 returns 1 for January through 12 for December.
        // getMonthEnd and getMonthStart rely on this 1-based value.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /** Last second of the month containing {@code date}. */
    public static Date getMonthEnd(Date date) {
        // Year and month come from helpers that each build their own Calendar; month here is
        // 1-based.
        int month = getMonth(date);
        int year = getYear(date);
        // Starts from the fields of now; the year, month, day, hour, minute and second are
        // overwritten below.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // getMonth is 1-based, so as a Calendar month this is the following month
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        // The lenient Calendar rolls a second of -1 back into the previous day, the last day of
        // the target month. For a December date, month is 12, which Calendar rolls to January of
        // the next year, and the -1 second then lands on December 31 23:59:59.
        calendar.set(Calendar.SECOND, -1);
        return calendar.getTime();
    }

    /** First day, 00:00:00, of the month containing {@code date}. */
    public static Date getMonthStart(Date date) {
        int month = getMonth(date);
        int year = getYear(date);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // getMonth is 1-based, so subtracting 1 gives Calendar's 0-based month back.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Saturday plus 47:59:59, i.e. Sunday 23:59:59 of the week containing {@code date}. */
    public static Date getWeekEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Setting DAY_OF_WEEK moves within the calendar week defined by the default locale. The
        // hour of 47 then rolls forward: Saturday 00:00 plus 47 hours is Sunday 23:00, and the
        // minutes and seconds make it 23:59:59.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 47);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTime();
    }

    /** Monday 00:00:00 of the week containing {@code date}. */
    public static Date getWeekStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Moves to Monday within the same locale-defined week, then clears the hour, minute and
        // second.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    public static String formatDateYmd(Date date) {
        // A null date gives an empty string, as in the other formatters below.
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        StringBuilder sb = new StringBuilder();
        // Fields are zero-padded by hand: the year to four digits and the month and day to two, so
        // March 5 ends in -03-05.
        sb.append(String.format("%04d", calendar.get(Calendar.YEAR))).append("-");
        sb.append(String.format("%02d", calendar.get(Calendar.MONTH) + 1)).append(
                "-");
        sb.append(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
        return sb.toString();
    }

    /** Format to {@code MM.dd} (e.g. "05.09"). */
    public static String formatMonthDotDay(Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", calendar.get(Calendar.MONTH) + 1)).append(
                ".");
        sb.append(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
        return sb.toString();
    }

    /** Format to {@code MM-dd} (e.g. "05-20"). */
    public static String formatMonthDay(Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", calendar.get(Calendar.MONTH) + 1)).append(
                "-");
        sb.append(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
        return sb.toString();
    }

    /**
     * Two-digit month and day with 月 and 日, then a space and the short weekday name from
     * weekdayName, such as 周三.
     */
    public static String formatChineseMonthDayWeek(Date date) {
        if (date == null) {
            return "";
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", calendar.get(Calendar.MONTH) + 1))
                .append("月");
        sb.append(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)))
                .append(
                        "日").append(" ");
        sb.append(weekdayName(calendar.get(Calendar.DAY_OF_WEEK)));
        return sb.toString();
    }

    /**
     * Same fields as formatChineseMonthDayWeek, but the weekday is wrapped in parentheses with no
     * space before it.
     */
    public static String formatChineseMonthDayWeekday(Date date) {
        if (date == null) {
            return "";
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", calendar.get(Calendar.MONTH) + 1))
                .append("月");
        sb.append(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)))
                .append(
                        "日");
        sb.append("(").append(weekdayName(calendar.get(Calendar.DAY_OF_WEEK)))
                .append(
                        ")");
        return sb.toString();
    }

    /**
     * Builds the same text as formatChineseMonthDayWeek: month, day, a space, then the weekday
     * name.
     */
    public static String formatChineseDateWeekday(Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", calendar.get(Calendar.MONTH) + 1))
                .append("月");
        sb.append(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)))
                .append(
                        "日");
        sb.append(" ");
        sb.append(weekdayName(calendar.get(Calendar.DAY_OF_WEEK)));
        return sb.toString();
    }

    public static int getHourOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinuteOfHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    public static int getSecond(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.SECOND);
    }

    /**
     * Formats epoch millis as yyyy-MM-dd HH:mm:ss in the default time zone.
     */
    public static String formatDateTime(long millis) {
        return formatDateWithPattern(DATE_TIME_PATTERN_DEFAULT, new Date(millis));
    }

    public static String formatDate(String pattern, long millis) {
        return formatDateWithPattern(pattern, new Date(millis));
    }

    /**
     * The pattern-based string formatters above end here, each call using a new SimpleDateFormat
     * in the default locale and time zone.
     */
    public static String formatDateWithPattern(String pattern,
                                               Date date) {
        return createFormat(pattern).format(date);
    }

    public static String convertDatePattern(String date,
                                            String fromPattern, String toPattern) {
        // Empty or null input returns null before any parsing.
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat();
        // One formatter serves both directions; its pattern is switched after parsing.
        format.applyPattern(fromPattern);
        Date date2 = null;

        try {
            // This parse must match from the start of the string and throws ParseException
            // otherwise; the trace is printed and null is returned. The formatter stays lenient,
            // so out-of-range fields roll over instead of failing.
            date2 = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date2 == null) {
            return null;
        }
        format.applyPattern(toPattern);
        return format.format(date2);
    }

    public static Date parseDate(String date) {
        // The argument must be non-null, because trim is called on it; surrounding whitespace is
        // removed before matching.
        date = date.trim();
        SimpleDateFormat format = new SimpleDateFormat();
        // Strict, or a compact pattern such as yyyyMMdd reads "2015-01-02" as month "-0".
        format.setLenient(false);

        // values() returns the constants in declaration order, which is the order of priority.
        DatePattern[] datePatterns = DatePattern.values();
        for (int i = 0; i < datePatterns.length; i++) {
            DatePattern dp = datePatterns[i];
            format.applyPattern(dp.pattern);
            // This overload returns null on failure instead of throwing, and it accepts a match
            // that covers only the start of the string, so text after a matched prefix is ignored.
            Date ret = format.parse(date, new ParsePosition(0));
            if (ret != null) {
                return ret;
            }
        }
        // No pattern matched. isTodayString checks for this null, while formatChatTime and
        // formatElapsedShort(String) rely on catching the exception that follows.
        return null;
    }

    private static SimpleDateFormat createFormat(String pattern) {
        return new SimpleDateFormat(pattern);
    }

    /** Current time shifted by the offset set in {@link #setTimeOverride(long)}. */
    public static Date nowWithOffset() {
        // Equals System.currentTimeMillis() until setTimeOverride runs, because timeOffset starts
        // at 0.
        return new Date(System.currentTimeMillis() + timeOffset);
    }

    /**
     * Same calendar day in UTC+8, computed from the epoch millis; with {@code ignoreYear}
     * the year is ignored and only month and day are compared (Feb 29 handled via the four-year cycle).
     */
    private static boolean isSameDayInUtc8(Date date1, Date date2,
                                           boolean ignoreYear) {
        long millis1 = date1.getTime();
        long millis2 = date2.getTime();
        if (ignoreYear) {
            // Month/day compare — shift to UTC+8 and place both within the four-year cycle
            // Both times are moved to UTC+8 and reduced modulo a cycle that starts at 1970-01-01.
            // Within the cycle 1970 and 1971 are common years, 1972 is leap and 1973 is common.
            // The remainder lies in [0, FOUR_YEAR_CYCLE) only when millis + EIGHT_HOURS is
            // non-negative. The cycle matches the Gregorian calendar only while every fourth year
            // is leap, i.e. through 2099.
            long shifted1 = (millis1 + EIGHT_HOURS) % FOUR_YEAR_CYCLE;
            long shifted2 = (millis2 + EIGHT_HOURS) % FOUR_YEAR_CYCLE;
            // Both offsets below 789 days are common-year offsets, so modulo 365 gives the 0-based
            // day of the year directly: 1970-03-01 at 59 and 1971-03-01 at 424 both give 59.
            if (shifted1 < CYCLE_BOUNDARY_FIRST) {
                if (shifted2 < CYCLE_BOUNDARY_FIRST) {
                    if ((shifted1 % YEAR_ALIAS) / ONE_DAY != (shifted2 % YEAR_ALIAS) / ONE_DAY) {
                        return false;
                    }
                } else if (shifted2 >= CYCLE_BOUNDARY_SECOND) {
                    // The first date is in a common-year stretch and the second is from 1972-03-01
                    // on, so the second is pulled back one day to line up: 790 becomes 789, and
                    // 789 % 365 = 59 matches a common-year March 1.
                    if ((shifted1 % YEAR_ALIAS) / ONE_DAY != ((shifted2 - ONE_DAY) % YEAR_ALIAS) / ONE_DAY) {
                        return false;
                    }
                } else {
                    // The second date is Feb 29, which no common-year date can match.
                    return false;
                }
            } else if (shifted1 < CYCLE_BOUNDARY_SECOND) {
                // The first date is Feb 29, so only another Feb 29 matches; with both in the
                // 789-790 day range the method falls through to true.
                if (shifted2 < CYCLE_BOUNDARY_FIRST || shifted2 >= CYCLE_BOUNDARY_SECOND) {
                    return false;
                }
            } else {
                if (shifted2 < CYCLE_BOUNDARY_FIRST) {
                    // Mirror of the earlier case: the first date is past Feb 29 1972, so it is
                    // pulled back one day before comparing.
                    if (((shifted1 - ONE_DAY) % YEAR_ALIAS) / ONE_DAY != (shifted2 % YEAR_ALIAS) / ONE_DAY) {
                        return false;
                    }
                } else if (shifted2 < CYCLE_BOUNDARY_SECOND) {
                    // The first date is past Feb 29 and the second is Feb 29, so they cannot
                    // match.
                    return false;
                } else {
                    // Both dates are past Feb 29, in 1972 or 1973, so both carry the same one-day
                    // shift and can be compared directly: 1972-03-01 at 790 and 1973-03-01 at 1155
                    // both give 60.
                    if ((shifted1 % YEAR_ALIAS) / ONE_DAY != (shifted2 % YEAR_ALIAS) / ONE_DAY) {
                        return false;
                    }
                }
            }
        } else {
            // These are indexes of eight-hour slots since the epoch. Integer division truncates
            // toward zero, so the grouping below holds only for non-negative times.
            long slot1 = millis1 / EIGHT_HOURS;
            long slot2 = millis2 / EIGHT_HOURS;
            // Equal slots are always the same day, so the grouping is checked only when the slots
            // differ.
            if (slot1 != slot2) {
                // Slot k covers hours [8k, 8k+8) UTC. Adding 1 and dividing by 3 groups slots
                // 3n-1, 3n and 3n+1, which run from 16:00 UTC to 16:00 UTC the next day, one UTC+8
                // calendar day. For example, 16 h is slot 2 and 39 h is slot 4, both group 1,
                // while 15 h is slot 1 and group 0.
                if (!((slot1 + 1) / 3 == (slot2 + 1) / 3)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isTodayString(String time) {
        Date t = parseDate(time);
        // An unparseable string gives null and so false; otherwise the yyyy-MM-dd texts of the two
        // dates are compared in the default time zone.
        return t != null && isSameDayFormat(t, new Date());
    }

    /**
     * Compares the formatted yyyy-MM-dd strings, so the result follows the calendar day of the
     * default time zone.
     */
    public static boolean isSameDayFormat(Date date1, Date date2) {
        String day1 = formatDateWithPattern("yyyy-MM-dd", date1);
        String day2 = formatDateWithPattern("yyyy-MM-dd", date2);
        if (day1.equals(day2)) {
            return true;
        }
        return false;
    }

    private static boolean isSameDayField(Date date1, Date date2,
                                          boolean ignoreYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH);
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTime(date2);
        int year2 = calendar.get(Calendar.YEAR);
        int month2 = calendar.get(Calendar.MONTH);
        int day2 = calendar.get(Calendar.DAY_OF_MONTH);
        // When ignoreYear is true the years are not compared. The same Calendar is reused, so date2's
        // fields are read only after date1's are stored.
        if (!ignoreYear && year1 != year2) {
            return false;
        } else if (month1 != month2) {
            return false;
        } else if (day1 != day2) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isSameMonth(Date date1, Date date2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        int year1 = calendar.get(Calendar.YEAR);
        int month1 = calendar.get(Calendar.MONTH);

        calendar = Calendar.getInstance();
        calendar.setTime(date2);
        int year2 = calendar.get(Calendar.YEAR);
        int month2 = calendar.get(Calendar.MONTH);
        if (year1 != year2) {
            return false;
        } else if (month1 != month2) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isSameYear(Date date1, Date date2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        int year1 = calendar.get(Calendar.YEAR);
        calendar.setTime(date2);
        int year2 = calendar.get(Calendar.YEAR);
        if (year1 != year2) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Changes the passed Calendar to midnight of its own day and returns that instant; the
     * caller's Calendar keeps the change.
     */
    public static Date truncateToDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Calendar.add carries into larger fields: adding 25 hours to 23:00 moves two calendar days
     * forward, to 00:00.
     */
    public static Date addHours(Date date, int amount) {
        return addField(date, Calendar.HOUR_OF_DAY, amount);
    }

    public static Date addMilliseconds(Date date, int amount) {
        return addField(date, Calendar.MILLISECOND, amount);
    }

    public static Date addDays(Date date, int amount) {
        return addField(date, Calendar.DAY_OF_MONTH, amount);
    }

    /**
     * Month arithmetic clamps the day to the length of the target month: adding 1 to a January 31
     * gives the last day of February.
     */
    public static Date addMonths(Date date, int amount) {
        return addField(date, Calendar.MONTH, amount);
    }

    /** {@code daysBefore} days before {@code date}, {@code date} itself and {@code daysAfter} days after, in order. */
    public static List<Date> getSurroundingDays(Date date, int daysBefore, int daysAfter) {
        // One Calendar walks backward and then forward, and the list is filled by index rather
        // than appended to.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int size = daysAfter + daysBefore + 1;
        // Arrays.asList over an array gives a fixed-size list: set works, but add and remove throw
        // UnsupportedOperationException. With 2 days before and 1 after, the size is 4 and the
        // date sits at index 2.
        List<Date> days = Arrays.asList(new Date[size]);
        days.set(daysBefore, date);
        int index = daysBefore;
        // Fills indexes daysBefore-1 down to 0, one day earlier at each step; afterwards the
        // calendar sits at date minus daysBefore days.
        while (index > 0) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            index--;
            days.set(index, calendar.getTime());
        }
        // Moving size days forward from date - daysBefore lands at date + daysAfter + 1, one past
        // the last wanted day. With 2 before and 1 after, date-2 plus 4 days is date+2.
        calendar.add(Calendar.DAY_OF_MONTH, size);
        int firstAfter = daysBefore + 1;
        // Steps back one day per slot, filling indexes size-1 down to daysBefore+1; in the
        // example, index 3 gets date+1.
        while (size > firstAfter) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            size--;
            days.set(size, calendar.getTime());
        }
        return days;
    }

    /**
     * A null date starts from the current time. type is any Calendar field constant, and amount
     * may be negative.
     */
    public static Date addField(Date date, int type, int amount) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }

        calendar.add(type, amount);
        return calendar.getTime();
    }

    /** Whether now lies strictly between {@code start} and {@code end}. */
    public static boolean isWithinNowRange(Date start, Date end) {
        // Both bounds are exclusive: a now equal to start or to end gives false.
        return isBetween(new Date(), start, end);
    }

    public static boolean isCloseToMonthDay(Calendar date, int month,
                                            int day, int daysAfter, int daysBefore) {
        // The reference is this year's month and day at midnight; it starts from the Calendar of
        // now, so its year is the current one.
        Calendar check = Calendar.getInstance();
        // month is 1-based. The year stays the current one, and the cross-year case is
        // handled in isWithinWindow.
        check.set(Calendar.MONTH, month - 1);
        check.set(Calendar.DAY_OF_MONTH, day);
        check.set(Calendar.HOUR_OF_DAY, 0);
        check.set(Calendar.MINUTE, 0);
        check.set(Calendar.SECOND, 0);
        check.set(Calendar.MILLISECOND, 0);
        // isWithinWindow may move check by a year, but check is local, so the caller's date
        // Calendar is not changed.
        return isWithinWindow(date, check, daysAfter, daysBefore);
    }

    /**
     * Whether {@code target} lies at most {@code daysAfter} days after or {@code daysBefore} days before
     * {@code reference}; the reference is moved by one year to check across the year boundary.
     */
    public static boolean isWithinWindow(Calendar target, Calendar reference,
                                         int daysAfter, int daysBefore) {
        // target minus reference in millis, negative when the target is earlier.
        long diff = target.getTimeInMillis() - reference.getTimeInMillis();
        // DAY_ALIAS is a long, so the products are computed in long and cannot overflow int.
        long maxAfter = daysAfter * DAY_ALIAS;
        long maxBefore = daysBefore * DAY_ALIAS;
        // The target is earlier: it passes if it lies within daysBefore days. Otherwise the
        // reference moves back a year so a target just after New Year still counts as after last
        // year's reference. Example: reference Dec 30 of this year, target Jan 2, daysAfter 5; the
        // diff is about -362 days, too far, but Jan 2 minus last year's Dec 30 is 3 days, within
        // 5.
        if (diff < 0) {
            if (-diff <= maxBefore) return true;
            // This changes the caller's reference Calendar in place.
            reference.add(Calendar.YEAR, -1);
            if (target.getTimeInMillis() - reference.getTimeInMillis() <= maxAfter) {
                return true;
            }
        } else {
            if (diff <= maxAfter) return true;
            // The target is later: the reference moves forward a year, so a target late in the
            // year may still count as before next year's date. This also changes the reference in
            // place.
            reference.add(Calendar.YEAR, 1);
            return reference.getTimeInMillis() - target.getTimeInMillis() <= maxBefore;
        }
        return false;
    }

    /**
     * Builds this year's dates for both month/day pairs (months 1-based) and checks them
     * with {@link #isWithinWindow(Calendar, Calendar, int, int)}.
     */
    public static boolean isDateWithinRange(int beginMonth, int beginDay,
                                            int endMonth, int endDay, int daysAfter, int daysBefore) {
        // Begin and end are this year's dates at midnight. begin is passed as the target and end
        // as the reference, so the result says whether begin lies within the window around end.
        Calendar begin = Calendar.getInstance();
        begin.set(Calendar.MONTH, beginMonth - 1);
        begin.set(Calendar.DAY_OF_MONTH, beginDay);
        begin.set(Calendar.HOUR_OF_DAY, 0);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);

        Calendar end = Calendar.getInstance();
        // Both dates take the current year from Calendar.getInstance().
        end.set(Calendar.MONTH, endMonth - 1);
        end.set(Calendar.DAY_OF_MONTH, endDay);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);

        return isWithinWindow(begin, end, daysAfter, daysBefore);
    }

    public static boolean isFuture(Date date) {
        return date.after(new Date());
    }

    public static boolean isPast(Date date) {
        return date.before(new Date());
    }

    public static boolean isBetween(Date date, Date start, Date end) {
        // Exclusive on both ends: a date equal to start or to end is not between them.
        return (date.after(start) && date.before(end));
    }

    /** Same-day check; {@code ignoreYear} ignores the year. Delegates to {@link #isCloseDateWithMode}. */
    public static boolean isCloseDate(Date date1, Date date2, boolean ignoreYear) {
        return isCloseDateWithMode(date1, date2, ignoreYear, true);
    }

    public static boolean isCloseDateWithMode(Date date1, Date date2,
                                              boolean ignoreYear, boolean byCalendarFields) {
        // true compares Calendar fields in the default time zone; false uses the fixed UTC+8
        // millisecond arithmetic, which holds for non-negative epoch times.
        if (byCalendarFields) {
            return isSameDayField(date1, date2, ignoreYear);
        } else {
            return isSameDayInUtc8(date1, date2, ignoreYear);
        }
    }

    /** The overridden server time if one is set, otherwise the system time. */
    public static Date getServerDate() {
        // Values up to eight hours, including the initial 0, count as no override; above that, the
        // stored instant is returned as is and does not advance.
        if (systemTimeOverride <= EIGHT_HOURS) {
            return new Date(System.currentTimeMillis());
        } else {
            return new Date(systemTimeOverride);
        }
    }

    /**
     * Sets the server time and remembers its offset to the system clock.
     *
     * @param timeMillis server time in ms
     */
    public static void setTimeOverride(long timeMillis) {
        systemTimeOverride = timeMillis;
        // The offset is computed once against the clock at this moment: a server time 5,000 ms
        // ahead of the system clock stores 5,000, and later calls add it to the live clock.
        timeOffset = systemTimeOverride - System.currentTimeMillis();
    }

    /** @return the adjusted current time in milliseconds */
    public static long currentAdjustedMillis() {
        // The result is system time plus timeOffset; the 0 case gives the same value without the
        // addition.
        return (timeOffset == 0 ? System.currentTimeMillis() : timeOffset
                + System.currentTimeMillis());
    }

    /** @return the override value, or the current system time if not overridden */
    public static long getSystemTimeOverride() {
        // Returns the stored override instant itself, not advanced by elapsed time; 0 means unset
        // and gives the live system time.
        return (systemTimeOverride == 0 ? System.currentTimeMillis()
                : systemTimeOverride);
    }

    /**
     * Labels a time by elapsed span from the system clock. Under one minute, and any future time,
     * gives 刚刚; then come whole hours or minutes ago, one full day gives 昨天, and two or more days
     * give a date.
     */
    public static String formatRelativeTime(long time) {
        long now = System.currentTimeMillis();
        long ago = now - time;
        if (ago < MINUTE_MILLIS) {
            return "刚刚";
        }
        // The elapsed span is split into days, hours and minutes: 90 minutes gives days 0, hours 1
        // and minutes 30, and the label is 1小时前.
        long days = ago / DAY_MILLIS;
        long hours = ago % DAY_MILLIS / HOUR_MILLIS;
        long minutes = ago % DAY_MILLIS % HOUR_MILLIS / MINUTE_MILLIS;
        long seconds = ago % DAY_MILLIS % HOUR_MILLIS % MINUTE_MILLIS
                / SECOND_MILLIS;
        // Two or more full days: the year is shown only when it differs from the current year.
        if (days > 1) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            Calendar curCal = Calendar.getInstance();
            boolean sameYear = cal.get(Calendar.YEAR) == curCal.get(Calendar.YEAR);
            if (sameYear) {
                return formatDate("MM月dd日",
                        time);
            }
            return formatDate("yyyy-MM-dd",
                    time);
        }
        // Between 24 and 48 hours elapsed gives 昨天, measured by elapsed time rather than by
        // calendar date.
        if (days == 1) {
            return "昨天";
        }
        if (hours > 0) {
            return hours + "小时前";
        }
        if (minutes > 0) {
            return minutes + "分钟前";
        }
        return "刚刚";
    }

    /** Chat-style label for a date string, e.g. "14:30", "昨天14:30", "05月20日 14:30". */
    public static String formatChatTime(String time) {
        // Empty or null input gives an empty string.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // For a string parseDate cannot read, it returns null, the getTime call throws, and
            // the catch returns the original string unchanged.
            Date date = parseDate(time);
            long millis = date.getTime();
            // Less than a minute old, and any future time, gives 刚刚.
            if (System.currentTimeMillis() - millis < MINUTE_MILLIS) {
                return "刚刚";
            }
            StringBuilder sb = new StringBuilder();
            // Reuses the labels of formatRelativeDay; 明天 and 后天 are not matched below, so they
            // fall to the full month-day form.
            String day = formatDateRelative(date);
            String clock;
            if (day.equals("今天")) {
                clock = formatDateWithPattern("HH:mm", date);
            } else if (day.equals("昨天")) {
                sb.append("昨天");
                clock = formatDateWithPattern("HH:mm", date);
            } else if (day.equals("前天")) {
                sb.append("前天");
                clock = formatDateWithPattern("HH:mm", date);
            } else {
                // Other days show the month, day and time, with the year added only when it
                // differs from the current one.
                clock = formatDateWithPattern(isSameYear(date, new Date())
                        ? "MM月dd日 HH:mm" : "yyyy年MM月dd日 HH:mm", date);
            }
            time = sb.append(clock).toString();
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * Chooses the label by calendar-day boundaries in the default time zone rather than by elapsed
     * spans, and then by elapsed time within today.
     */
    public static String formatSmartTime(long time) {
        try {
            long now = System.currentTimeMillis();
            long ago = now - time;
            // Future times give 刚刚.
            if (ago < 0) {
                return "刚刚";
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            Calendar curCal = Calendar.getInstance();
            boolean sameYear = cal.get(Calendar.YEAR) == curCal.get(Calendar.YEAR);
            // Only the hours, minutes and seconds of the elapsed span are used; the midnight
            // calendars below decide which day the time falls on.
            long hours = ago % DAY_MILLIS / HOUR_MILLIS;
            long minutes = ago % DAY_MILLIS % HOUR_MILLIS / MINUTE_MILLIS;
            long seconds = ago % DAY_MILLIS % HOUR_MILLIS % MINUTE_MILLIS
                    / SECOND_MILLIS;
            StringBuilder builder = new StringBuilder();

            // Midnight of today, yesterday and the day before, each on its own Calendar; the chain
            // below compares cal against them from the earliest, and the first test that holds
            // picks the label.
            Calendar todayCal = Calendar.getInstance();
            todayCal.set(Calendar.HOUR_OF_DAY, 0);
            todayCal.set(Calendar.MINUTE, 0);
            todayCal.set(Calendar.SECOND, 0);
            todayCal.set(Calendar.MILLISECOND, 0);

            Calendar yesterdayCal = Calendar.getInstance();
            yesterdayCal.add(Calendar.DATE, -1);
            yesterdayCal.set(Calendar.HOUR_OF_DAY, 0);
            yesterdayCal.set(Calendar.MINUTE, 0);
            yesterdayCal.set(Calendar.SECOND, 0);
            yesterdayCal.set(Calendar.MILLISECOND, 0);

            Calendar dayBeforeYesterdayCal = Calendar.getInstance();
            dayBeforeYesterdayCal.add(Calendar.DATE, -2);
            dayBeforeYesterdayCal.set(Calendar.HOUR_OF_DAY, 0);
            dayBeforeYesterdayCal.set(Calendar.MINUTE, 0);
            dayBeforeYesterdayCal.set(Calendar.SECOND, 0);
            dayBeforeYesterdayCal.set(Calendar.MILLISECOND, 0);
            // The year test runs first, so any time in an earlier year gets the full year form,
            // yesterday included.
            if (!sameYear) {
                // 不同年份 显示年份月日时分
                return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault())
                        .format(cal.getTime());
            } else if (cal.before(dayBeforeYesterdayCal)) {
                // 前天之前 显示月日时分
                return new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault())
                        .format(cal.getTime());
            } else if (cal.before(yesterdayCal)) {
                // 前天 显示 前天时分
                return new SimpleDateFormat("前天 HH:mm", Locale.getDefault())
                        .format(cal.getTime());
            } else if (cal.before(todayCal)) {
                // 昨天 显示 昨天 时分
                return new SimpleDateFormat("昨天 HH:mm", Locale.getDefault())
                        .format(cal.getTime());
            } else if (hours > 0 || minutes > 0) {
                // 今天 显示 时分
                return new SimpleDateFormat("HH:mm", Locale.getDefault())
                        .format(cal.getTime());
            } else if (seconds >= 0) {
                // 今天 显示 刚刚
                return "刚刚";
            } else {
                return builder.toString();
            }
        } catch (Exception e) {
        }
        // Any exception leaves the raw millisecond number as the result text.
        return time + "";
    }

    /**
     * Reports only the largest non-zero unit: 3 days 5 hours gives 3天前, and 2 minutes 40 seconds
     * gives 2分钟前. A future time, or less than one second, gives 刚刚.
     */
    public static String formatElapsedShort(long time) {
        long now = System.currentTimeMillis();
        long ago = now - time;
        if (ago < 0) {
            return "刚刚";
        }
        long days = ago / DAY_MILLIS;
        long hours = ago % DAY_MILLIS / HOUR_MILLIS;
        long minutes = ago % DAY_MILLIS % HOUR_MILLIS / MINUTE_MILLIS;
        long seconds = ago % DAY_MILLIS % HOUR_MILLIS % MINUTE_MILLIS
                / SECOND_MILLIS;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天前");
        } else if (hours > 0) {
            sb.append(hours).append("小时前");
        } else if (minutes > 0) {
            sb.append(minutes).append("分钟前");
        } else if (seconds > 0) {
            sb.append(seconds).append("秒前");
        } else {
            return "刚刚";
        }
        return sb.toString();
    }

    /** {@link #formatElapsedShort(long)} for a date string; the input is returned if it can't be parsed. */
    public static String formatElapsedShort(String time) {
        // Empty or null input gives an empty string.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // An unparseable string makes parseDate return null and getTime throw; the catch keeps
            // time as it was given.
            time = formatElapsedShort(parseDate(time).getTime());
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * Seconds to HH:MM:SS with hours not capped at 24: 3725 gives 01:02:05 and 90000 gives
     * 25:00:00.
     */
    public static String formatTimeSpan(int timeSpan) {
        StringBuffer sb = new StringBuffer();
        int part = timeSpan / 3600;

        sb.append(String.format("%02d:", part));
        timeSpan = timeSpan - 3600 * part;
        part = timeSpan / 60;

        sb.append(String.format("%02d:", part));
        timeSpan = timeSpan - part * 60;

        sb.append(String.format("%02d", timeSpan));

        return sb.toString();
    }
    

    /**
     * Same layout as formatTimeSpan for a long count: 3725 seconds gives 01:02:05, and hours can
     * exceed two digits for long spans.
     */
    public static String formatClockHms(long second) {
        // 2) 计算各部分（小时/分钟/秒）
        int hours = (int) (second / 3600);          // 总小时数（可能超过24）
        int minutes = (int) ((second - hours * 3600) / 60); // 分钟（0~59）
        int seconds = (int) (second - hours * 3600 - minutes * 60); // 秒（0~59）

        // 3) 转成两位数（例如：小时 02，分钟 05，秒 09）

        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d:", hours));
        sb.append(String.format("%02d:", minutes));
        sb.append(String.format("%02d", seconds));

        // 4) 格式化为：HH:MM:SS
        return sb.toString();
    }

    /**
     * yyyy-MM-dd HH:mm:ss in the default time zone, the same text formatDateTime gives for the
     * millis of this date.
     */
    public static String formatDateTimeString(Date date) {
        return formatDateWithPattern("yyyy-MM-dd HH:mm:ss", date);
    }

    /**
     * 输入 185 ，输出 03'05''
     */
    public static String formatMinuteSecond(int second) {
        // Minutes are not capped at 59: 600 gives minute 10 and sec 0, so the result is 10'00''.
        int sec = second % 60;
        int minute = second / 60;

        StringBuilder sb = new StringBuilder();

        // Zero and single-digit values get a leading 0 so each part has at least two digits;
        // values of 100 or more are written in full.
        if (minute <= 0) {
            sb.append("00");
        } else if (minute < 10) {
            sb.append("0");
            sb.append(minute);
        } else {
            sb.append(minute);
        }

        sb.append("'");

        if (sec <= 0) {
            sb.append("00");
        } else if (sec < 10) {
            sb.append("0");
            sb.append(sec);
        } else {
            sb.append(sec);
        }

        sb.append("''");

        return sb.toString();
    }

    /** Format as {@code HH:mm-HH:mm}; empty when either date is null. */
    public static String formatHourMinuteRange(Date startDate, Date finishDate) {
        // Each side uses its own Calendar in the default time zone: 9:05 to 17:30 gives
        // 09:05-17:30.
        if (startDate != null && finishDate != null) {
            Calendar startTime = Calendar.getInstance();
            startTime.setTime(startDate);
            Calendar finishTime = Calendar.getInstance();
            finishTime.setTime(finishDate);
            return String.format("%02d", startTime.get(Calendar.HOUR_OF_DAY)) + ":"
                    + String.format("%02d", startTime.get(Calendar.MINUTE)) + "-"
                    + String.format("%02d", finishTime.get(Calendar.HOUR_OF_DAY)) + ":"
                    + String.format("%02d", finishTime.get(Calendar.MINUTE));
        }
        return "";
    }

    /**
     * 时间段的表达方式，如：周五 晚上 20:00 - 21:30
     *
     * @param startDate  开始时间
     * @param finishDate 结束时间
     */
    public static String formatTimeRange(Date startDate, Date finishDate) {
        // Both dates must be non-null, because setTime reads them directly.
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(startDate);

        Calendar finishTime = Calendar.getInstance();
        finishTime.setTime(finishDate);

        // 时间段窗口
        // 如：周日 下午
        StringBuffer tabName = new StringBuffer();
        // The weekday and the period come from the start time only; the finish adds just its hour
        // and minute.
        tabName.append(weekdayName(startTime.get(Calendar.DAY_OF_WEEK))
                + " ");

        int hourOfStartTime = startTime.get(Calendar.HOUR_OF_DAY);
        // Period buckets by start hour are 0-5 凌晨, 6-12 上午, 13-18 下午 and 19-23 晚上, so 20:00 is 晚上
        // as in the example above.
        if (hourOfStartTime >= 0 && hourOfStartTime < 6) {
            tabName.append("凌晨");
        } else if (hourOfStartTime >= 6 && hourOfStartTime < 13) {
            tabName.append("上午");
        } else if (hourOfStartTime >= 13 && hourOfStartTime < 19) {
            tabName.append("下午");
        } else {
            tabName.append("晚上");
        }

        tabName.append(" ");
        tabName.append(String.format("%02d",
                startTime.get(Calendar.HOUR_OF_DAY)));
        tabName.append(":");
        tabName.append(String.format("%02d", startTime.get(Calendar.MINUTE)));

        tabName.append(" - ");

        tabName.append(String.format("%02d",
                finishTime.get(Calendar.HOUR_OF_DAY)));
        tabName.append(":");
        tabName.append(String.format("%02d", finishTime.get(Calendar.MINUTE)));

        return tabName.toString();
    }

    /**
     * Takes Calendar.DAY_OF_WEEK values, Sunday 1 through Saturday 7; any other number gives an
     * empty string.
     */
    public static String weekdayName(int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return "周日";
            case Calendar.MONDAY:
                return "周一";
            case Calendar.TUESDAY:
                return "周二";
            case Calendar.WEDNESDAY:
                return "周三";
            case Calendar.THURSDAY:
                return "周四";
            case Calendar.FRIDAY:
                return "周五";
            case Calendar.SATURDAY:
                return "周六";
        }
        return "";
    }

    /**
     * Takes 0-based Calendar.MONTH values, so 0 is 一月 and 11 is 十二月; other numbers give an empty
     * string.
     */
    public static String monthName(int month) {
        switch (month) {
            case Calendar.JANUARY:
                return "一月";
            case Calendar.FEBRUARY:
                return "二月";
            case Calendar.MARCH:
                return "三月";
            case Calendar.APRIL:
                return "四月";
            case Calendar.MAY:
                return "五月";
            case Calendar.JUNE:
                return "六月";
            case Calendar.JULY:
                return "七月";
            case Calendar.AUGUST:
                return "八月";
            case Calendar.SEPTEMBER:
                return "九月";
            case Calendar.OCTOBER:
                return "十月";
            case Calendar.NOVEMBER:
                return "十一月";
            case Calendar.DECEMBER:
                return "十二月";
        }
        return "";
    }

    /**
     * @param second 145
     * @return 02:25
     */
    public static String formatDurationClock(long second) {
        // Returned as is only for negative input; every other branch builds its text in sb.
        String result = "00:00";

        StringBuilder sb = new StringBuilder();
        if (second < 0) {
            return result;
        } else if (second < 60) {
            sb.append("00").append(":");

            if (second <= 9) {
                sb.append("0").append(second);
            } else {
                sb.append(second);
            }
        } else if (second < 60 * 60) {
            // Under an hour: MM:SS with no hour part; 145 gives minutes 2 and second 25, so 02:25.
            long minutes = second / 60;
            second = second % 60;

            sb.append(minutes > 9 ? minutes : "0" + minutes).append(":");

            if (second <= 9) {
                sb.append("0").append(second);
            } else {
                sb.append(second);
            }
        } else if (second >= 24 * 60 * 60) {
            // A day or more is shown as the fixed text 59:59:59 rather than computed.
            sb.append("59").append(":").append("59").append(":").append("59");
        } else {
            // From one hour up to a day: HH:MM:SS, so 3725 gives 01:02:05.
            long hour = second / 3600;
            second = second % 3600;

            long minutes = second / 60;
            second = second % 60;

            sb.append(hour > 9 ? hour : "0" + hour).append(":");
            sb.append(minutes > 9 ? minutes : "0" + minutes).append(":");
            if (second <= 9) {
                sb.append("0").append(second);
            } else {
                sb.append(second);
            }
        }
        return sb.toString();
    }

    /**
     * Null gives an empty string; otherwise the hour in the default time zone picks the same four
     * buckets as formatTimeRange: 0-5 凌晨, 6-12 上午, 13-18 下午 and 19-23 晚上.
     */
    public static String getDayPeriod(Date time) {
        if (time == null) {
            return "";
        }
        int hour = getHourOfDay(time);
        StringBuilder sb = new StringBuilder();
        if (hour >= 0 && hour < 6) {
            sb.append("凌晨");
        } else if (hour >= 6 && hour < 13) {
            sb.append("上午");
        } else if (hour >= 13 && hour < 19) {
            sb.append("下午");
        } else {
            sb.append("晚上");
        }
        return sb.toString();
    }

    /**
     * 将传入的 Date 对象转换为 “星期X + 凌晨/上午/下午/晚上” 的格式。
     * <p>
     * 例如：星期一 07:45 返回 "星期一上午"；星期二 14:00 返回 "星期二下午"。
     */
    public static String formatWeekdayPeriod(Date date) {

        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // 1. 获取星期几（中文映射：SUNDAY=1 对应星期日，MONDAY=2 对应星期一，以此类推）
        String dayOfWeek = "";
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                dayOfWeek = "星期一";
                break;
            case Calendar.TUESDAY:
                dayOfWeek = "星期二";
                break;
            case Calendar.WEDNESDAY:
                dayOfWeek = "星期三";
                break;
            case Calendar.THURSDAY:
                dayOfWeek = "星期四";
                break;
            case Calendar.FRIDAY:
                dayOfWeek = "星期五";
                break;
            case Calendar.SATURDAY:
                dayOfWeek = "星期六";
                break;
            case Calendar.SUNDAY:
                dayOfWeek = "星期日";
                break;
        }

        // 2. 获取小时（0-23），根据时间区间判断时段
        String period = "";
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Same hour buckets as getDayPeriod, prefixed with the 星期 name rather than the short 周
        // form that weekdayName returns.
        if (hour >= 0 && hour < 6) {
            period = dayOfWeek + "凌晨";
        } else if (hour >= 6 && hour < 13) {
            period = dayOfWeek + "上午";
        } else if (hour >= 13 && hour < 19) {
            period = dayOfWeek + "下午";
        } else {
            period = dayOfWeek + "晚上";
        }

        // 3. 拼接返回（例如："星期一上午"）
        return period;
    }
}
