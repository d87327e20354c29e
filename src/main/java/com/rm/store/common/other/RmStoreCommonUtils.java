/*
 * Static formatting helpers for the store UI: dates and countdowns, prices with regional
 * separators, styled price spans, and small string, URL and number utilities. Date formatters are
 * shared static fields that initRegionFormats rebuilds with the region's patterns and time zone.
 * Outside China, the format methods then swap the numeric month for an abbreviation and the day
 * for an ordinal at fixed character offsets, so the patterns and RegionHelper must agree on the
 * region. Prices pass through one English-India DecimalFormat and are then re-punctuated per
 * region.
 */
package com.rm.store.common.other;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.rm.base.app.helper.RegionHelper;
import com.rm.base.util.ScreenUtils;
import com.rm.base.util.SizeUtils;
import com.rm.base.util.TimeUtils;
import com.rm.store.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class RmStoreCommonUtils {

    /**
     * These defaults are used until initRegionFormats runs. They set no time zone, so they format
     * in the device's default zone.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
    private static DateFormat dateTimeFormat = new SimpleDateFormat("MM dd, yyyy HH:mm:ss", Locale.US);
    private static DateFormat monthDayYearFormat = new SimpleDateFormat("MM dd, yyyy", Locale.US);

    private static DateFormat yearMonthFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
    private static DateFormat dayMonthTimeFormat = new SimpleDateFormat("dd MM, HH:mm", Locale.US);
    private static DateFormat dayMonthHourMinuteFormat = new SimpleDateFormat("dd MM, HH:mm", Locale.US);
    private static DateFormat dayMonthFormat = new SimpleDateFormat("dd MM", Locale.US);

    /**
     * Fixed to GMT+0 so a millisecond duration prints as hours, minutes and seconds with no zone
     * offset. initRegionFormats never replaces it.
     */
    private static final DateFormat timeOfDayFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    private static final DecimalFormat priceFormat;

    static {
        timeOfDayFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // Groups of three with at most two fraction digits, using comma grouping and a dot
        // decimal, e.g. 12345.5 gives "12,345.5". Trailing zeros are dropped and rounding is
        // half-even.
        priceFormat = new DecimalFormat("###,###.##", DecimalFormatSymbols.getInstance(new Locale("en", "in".toUpperCase())));
    }

    /**
     * Public mutable values that start empty or false; no method in this class reads or writes
     * them.
     */
    public static String currencyCode = "";
    public static String countryCode = "";
    public static String languageCode = "";
    public static boolean expiredBrowsesDeleted = false;
    public static String utmCode = "";
    public static String utmSource = "";
    public static String utmPid = "";

    /**
     * A null or empty code returns early and leaves the current formats as they are. Otherwise all
     * seven formatters are rebuilt on each call, so a region switch leaves no pattern or zone from
     * an earlier call.
     */
    public static void initRegionFormats(String regionCode) {
        if (TextUtils.isEmpty(regionCode)) {
            return;
        }
        String timeZoneId;
        // Each of these three codes gets a fixed offset; any other code falls back to GMT+05:30.
        if ("id".equals(regionCode)) {
            timeZoneId = "GMT+07:00";
        } else if ("cn".equals(regionCode)) {
            timeZoneId = "GMT+08:00";
        } else if ("bd".equals(regionCode)) {
            timeZoneId = "GMT+06:00";
        } else {
            timeZoneId = "GMT+05:30";
        }
        if ("cn".equals(regionCode)) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            monthDayYearFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            dayMonthHourMinuteFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.US);
        } else {
            dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
            dateTimeFormat = new SimpleDateFormat("MM dd, yyyy HH:mm:ss", Locale.US);
            monthDayYearFormat = new SimpleDateFormat("MM dd, yyyy", Locale.US);
            dayMonthHourMinuteFormat = new SimpleDateFormat("dd MM, HH:mm", Locale.US);
        }
        // These three patterns are the same for every region. They are rebuilt only so that fresh
        // instances pick up the new time zone.
        yearMonthFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
        dayMonthTimeFormat = new SimpleDateFormat("dd MM, HH:mm", Locale.US);
        dayMonthFormat = new SimpleDateFormat("dd MM", Locale.US);

        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        dateTimeFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        monthDayYearFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        yearMonthFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        dayMonthTimeFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        dayMonthHourMinuteFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        dayMonthFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
    }

    /**
     * Uses the region's dateFormat as is, with no month or day rewriting.
     */
    public static String formatDate(long dateMillis) {
        return TimeUtils.format(dateMillis, dateFormat);
    }

    /**
     * Outside China the pattern starts with the two-digit month, so characters 0 to 2 are replaced
     * with its abbreviation, e.g. "03" becomes "Mar". If dateTimeFormat was built for China while
     * RegionHelper reports another region, those two characters are year digits instead.
     */
    public static String formatDateTime(long dateMillis) {
        String text = TimeUtils.format(dateMillis, dateTimeFormat);
        StringBuilder sb = new StringBuilder(text);
        if (!RegionHelper.get().isChina()) {
            String sourceMonth = text.substring(0, 2);
            String targetMonth = getMonthAbbreviation(sourceMonth);
            sb.replace(0, 2, targetMonth);
        }
        return sb.toString();
    }

    /**
     * Same month swap as formatDateTime, applied to the date-only pattern.
     */
    public static String formatMonthDayYear(long dateMillis) {
        String text = TimeUtils.format(dateMillis, monthDayYearFormat);
        StringBuilder sb = new StringBuilder(text);
        if (!RegionHelper.get().isChina()) {
            String sourceMonth = text.substring(0, 2);
            String targetMonth = getMonthAbbreviation(sourceMonth);
            sb.replace(0, 2, targetMonth);
        }
        return sb.toString();
    }

    public static String formatYearMonth(long dateMillis) {
        return TimeUtils.format(dateMillis, yearMonthFormat);
    }

    @Deprecated
    public static String formatDayMonthTime(long dateMillis) {
        // Same rewrite as formatDayMonthHourMinute, but its pattern stays "dd MM, HH:mm" even for
        // China.
        String text = TimeUtils.format(dateMillis, dayMonthTimeFormat);
        StringBuilder sb = new StringBuilder(text);
        if (!RegionHelper.get().isChina()) {
            String sourceMonth = text.substring(3, 5);
            String targetMonth = getMonthAbbreviation(sourceMonth);
            sb.replace(3, 5, targetMonth);
            String sourceDay = text.substring(0, 2);
            String targetDay = getDayOrdinal(sourceDay);
            sb.replace(0, 2, targetDay);
        }
        return sb.toString();
    }

    /**
     * 月日时分
     */
    public static String formatDayMonthHourMinute(long dateMillis) {
        // The month at characters 3 to 5 is replaced before the day at 0 to 2. A day ordinal is
        // always longer than two characters, so replacing the day first would shift the month
        // offsets. E.g. "05 03, 14:30" becomes "05 Mar, 14:30" and then "5th Mar, 14:30". In China
        // the pattern already holds month and day characters and is used unchanged.
        String text = TimeUtils.format(dateMillis, dayMonthHourMinuteFormat);
        StringBuilder sb = new StringBuilder(text);
        if (!RegionHelper.get().isChina()) {
            String sourceMonth = text.substring(3, 5);
            String targetMonth = getMonthAbbreviation(sourceMonth);
            sb.replace(3, 5, targetMonth);
            String sourceDay = text.substring(0, 2);
            String targetDay = getDayOrdinal(sourceDay);
            sb.replace(0, 2, targetDay);
        }
        return sb.toString();
    }

    public static String formatDayMonth(long dateMillis) {
        // Same month-then-day rewrite on a "dd MM" pattern that is shared by all regions.
        String text = TimeUtils.format(dateMillis, dayMonthFormat);
        StringBuilder sb = new StringBuilder(text);
        if (!RegionHelper.get().isChina()) {
            String sourceMonth = text.substring(3, 5);
            String targetMonth = getMonthAbbreviation(sourceMonth);
            sb.replace(3, 5, targetMonth);
            String sourceDay = text.substring(0, 2);
            String targetDay = getDayOrdinal(sourceDay);
            sb.replace(0, 2, targetDay);
        }
        return sb.toString();
    }

    /**
     * A non-positive year, month or day returns 0 without parsing. Otherwise the text uses the
     * same separator as dateFormat's China or non-China pattern, without padding. Parsing accepts
     * single-digit fields, and the result is midnight of that day in dateFormat's time zone. A
     * parse failure or a null date also gives 0.
     */
    public static long dateToTimestamp(int year, int month, int day) {
        if (year > 0 && month > 0 && day > 0) {
            String dateStr;
            if (RegionHelper.get().isChina()) {
                dateStr = String.format("%1$d-%2$d-%3$d", year, month, day);
            } else {
                dateStr = String.format("%1$d.%2$d.%3$d", year, month, day);
            }
            try {
                Date date = dateFormat.parse(dateStr);
                if (date == null) {
                    return 0L;
                }
                return date.getTime();
            } catch (Exception ignored) {
            }
        }
        return 0L;
    }

    /**
     * Because the zone is GMT+0, the input is read as milliseconds from zero, e.g. 3661000 gives
     * "01:01:01". HH wraps after 24 hours, which is why the countdown methods split off whole days
     * first.
     */
    public static String formatTimeOfDay(long timeOfDay) {
        return TimeUtils.format(timeOfDay, timeOfDayFormat);
    }

    /**
     * 格式化 倒计时
     *
     * @param time 剩余毫秒
     */
    public static String formatCountDown(Context context, long time) {
        // Spans of at least a day split into whole days plus a remainder printed as HH:mm:ss. The
        // resource format receives the day count as an int and the time as a string, using the
        // singular form for exactly one day. E.g. 90061000 gives day 1 and remainder 3661000,
        // shown as "01:01:01". Shorter spans return only the clock text.
        String oneDay = context.getResources().getString(R.string.store_count_down_time_day_format);
        String manyDay = context.getResources().getString(R.string.store_count_down_time_days_format);
        if (time >= 86400000L) {
            int day = (int) (time / 86400000L);
            long surplus = time % 86400000L;
            String timeFormat = surplus == 0L ? "00:00:00" : RmStoreCommonUtils.formatTimeOfDay(surplus);
            String dayFormat = day == 1 ? oneDay : manyDay;
            return String.format(dayFormat, day, timeFormat);
        } else {
            return RmStoreCommonUtils.formatTimeOfDay(time);
        }

    }

    public static String formatCountDownLeft(Context context, long time) {
        // Same day split as formatCountDown, but using the "left" day resources.
        String oneDay = context.getResources().getString(R.string.store_count_down_time_day_left_format);
        String manyDay = context.getResources().getString(R.string.store_count_down_time_days_left_format);
        if (time >= 86400000L) {
            int day = (int) (time / 86400000L);
            long surplus = time % 86400000L;
            String timeFormat = surplus == 0L ? "00:00:00" : RmStoreCommonUtils.formatTimeOfDay(surplus);
            String dayFormat = day == 1 ? oneDay : manyDay;
            return String.format(dayFormat, day, timeFormat);
        } else {
            return RmStoreCommonUtils.formatTimeOfDay(time);
        }

    }

    public static String formatPrice(float price) {
        // Re-punctuates the en-IN output per region: "12,345.5" becomes "12.345,5" for Indonesian
        // and "12345.5" for China, and stays as is elsewhere. A whole number such as "12,345" has
        // no dot, so for Indonesian only its commas turn into dots, giving "12.345".
        String result = priceFormat.format(price);
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        if (RegionHelper.get().isIndonesian()) {
            if (result.contains(".")) {
                String[] splits = result.split("\\.");
                if (splits.length == 2) {
                    return String.format("%1$s,%2$s", splits[0].replace(",", "."), splits[1]);
                } else {
                    return result;
                }
            } else {
                return result.replace(",", ".");
            }
        } else if (RegionHelper.get().isChina()) {
            return result.replace(",", "");
        } else {
            return result;
        }
    }


    public static String formatPriceK(float price) {
        // Only multiples of 1000 at or above 1000 are shortened, e.g. 25000 gives "25k" while
        // 25500 goes through formatPrice.
        if (price >= 1000 && price % 1000 == 0) {
            return String.format("%1$sk", String.valueOf((int) (price / 1000)));
        }
        return formatPrice(price);
    }

    /**
     * Null or empty input gives "", and text that already contains a space is returned untouched.
     * The regex adds a space after each run of four word characters that is not at the end:
     * "12345678" becomes "1234 5678" and "123456789" becomes "1234 5678 9". Characters such as '-'
     * are not counted toward a run.
     */
    public static String spaceEvery4Chars(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        if (src.contains(" ")) {
            return src;
        }
        return src.replaceAll("\\w{4}(?!$)", "$0 ");
    }

    /**
     * Integer.valueOf throws NumberFormatException on non-numeric text; leading zeros are
     * accepted, so "05" gives "5th". 11, 12 and 13 take "th", while 1, 21 and 31 take "st", 2 and
     * 22 take "nd", and 3 and 23 take "rd". Days outside 1 to 31 give "".
     */
    public static String getDayOrdinal(String sDay) {
        if (TextUtils.isEmpty(sDay)) {
            return "";
        }
        int day = Integer.valueOf(sDay);
        if (day > 0 && day <= 31) {
            String suffix;
            if (day != 11 && day % 10 == 1) {
                suffix = "st";
            } else if (day != 12 && day % 10 == 2) {
                suffix = "nd";
            } else if (day != 13 && day % 10 == 3) {
                suffix = "rd";
            } else {
                suffix = "th";
            }

            return day + suffix;
        } else {
            return "";
        }
    }

    /**
     * Parses like getDayOrdinal. Months 1 to 12 map to three-letter abbreviations, except
     * September, which gives "Sept". Callers replacing two digits therefore get text one or two
     * characters longer. Values out of range give "".
     */
    public static String getMonthAbbreviation(String sMonth) {
        if (TextUtils.isEmpty(sMonth)) {
            return "";
        }
        int month = Integer.valueOf(sMonth);
        if (month <= 0 || month > 12) {
            return "";
        }
        switch (month) {
            case 1:
                return "Jan";
            case 2:
                return "Feb";
            case 3:
                return "Mar";
            case 4:
                return "Apr";
            case 5:
                return "May";
            case 6:
                return "Jun";
            case 7:
                return "Jul";
            case 8:
                return "Aug";
            case 9:
                return "Sept";
            case 10:
                return "Oct";
            case 11:
                return "Nov";
            case 12:
                return "Dec";
        }
        return "";
    }

    /**
     * Filled lazily by getVersion; nothing else in this class assigns it.
     */
    private static String versionName = "";

    /**
     * Midpoint rounded half up, worked out in double as second plus half the difference, so first
     * plus second is never summed as an int. E.g. 3 and 4 give 3.5, which rounds to 4; -3 and -4
     * give -3.5, which rounds to -3.
     */
    public static int average(int first, int second) {
        double firstValue = new Integer(first).doubleValue();
        double secondValue = new Integer(second).doubleValue();
        return (int) Math.round(secondValue + (firstValue - secondValue) / 2);
    }

    public static SpannableString buildTotalPriceSpan(Context context, float price, int textSizeInDp) {
        // The size span covers the characters before priceIndex, and bold covers the rest.
        // priceIndex is a fixed per-region offset into the formatted store_sku_total_price text,
        // so it has to stay in step with that resource and the currency symbol.
        int priceIndex;
        if (RegionHelper.get().isIndonesian()) {
            priceIndex = 9;
        } else if (RegionHelper.get().isChina()) {
            priceIndex = 5;
        } else {
            priceIndex = 8;
        }
        String totalPriceStr = String.format(context.getResources().getString(R.string.store_sku_total_price),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(), formatPrice(price));
        SpannableString totalPriceSpan = new SpannableString(totalPriceStr);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(SizeUtils.dp2px(textSizeInDp));
        totalPriceSpan.setSpan(absoluteSizeSpan, 0, priceIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        totalPriceSpan.setSpan(styleSpan, priceIndex, totalPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return totalPriceSpan;
    }

    public static SpannableString buildPriceSpan(Context context, float price, int textSizeInDp) {
        // The size span covers only the first character, or the first two for Indonesian, while
        // bold covers the whole string. Indonesian prices use the "k" short form.
        int priceIndex = 1;
        String priceStr;
        if (RegionHelper.get().isIndonesian()) {
            priceStr = formatPriceK(price);
            priceIndex = 2;
        } else {
            priceStr = formatPrice(price);
        }
        String totalPriceStr = String.format(context.getResources().getString(R.string.store_sku_price),
                RmStoreRegionHelper.getInstance().getCurrencySymbol(), priceStr);
        SpannableString totalPriceSpan = new SpannableString(totalPriceStr);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(SizeUtils.dp2px(textSizeInDp));
        totalPriceSpan.setSpan(absoluteSizeSpan, 0, priceIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        totalPriceSpan.setSpan(styleSpan, 0, totalPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return totalPriceSpan;
    }

    public static boolean isGifUrl(String url) {
        // Case-sensitive substring check for three spellings anywhere in the URL, query included;
        // other case mixes such as ".gIF" give false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.contains(".GIF")) {
            return true;
        }
        if (url.contains(".gif")) {
            return true;
        }
        if (url.contains(".Gif")) {
            return true;
        }
        return false;
    }

    public static boolean isZipFile(String filePath) {
        // Checks only the ending, case-sensitively and without a dot: "a.zip" and "azip" pass,
        // while "a.ZIP" fails.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return filePath.endsWith("zip");
    }

    public static long daysToMillis(int day) {
        // A day's 86400000 milliseconds fit in an int, and day is widened to long before the
        // multiply, so 30 days gives 2592000000 without int overflow.
        int millis = 1000 * 60 * 60 * 24;
        return (long) day * millis;
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    /**
     * 某值占屏幕宽度的几分之几，用于通过设计稿中的某值设置组件在不同设备中的宽度
     *
     * @param sketch 设计稿中的dp值
     */
    public static int percentOfScreenWidth(int sketch) {
        // Scales a value from a 360-wide design sketch to the current screen width, truncating the
        // result; e.g. 180 on a 1080-pixel screen gives 540.
        return (int) (1.0f * sketch / 360 * ScreenUtils.getScreenWidth());
    }

    /**
     * 补全6位色值 取值范围：#000~#fff
     *
     * @param hexStr 6位或3位色值
     * @return 补全的6位色值
     */
    public static String expandHexColor(String hexStr) {
        // "#abc" becomes "#aabbcc". A 7-character value is returned without checking its digits.
        // Null, a missing '#', or any other length, such as a 9-character color with alpha, gives
        // "".
        if (TextUtils.isEmpty(hexStr) || !hexStr.startsWith("#")) {
            return "";
        }
        if (hexStr.length() == 7) {
            return hexStr;
        }
        if (hexStr.length() == 4) {
            char second = hexStr.charAt(1);
            char third = hexStr.charAt(2);
            char fourth = hexStr.charAt(3);
            return "#" + second + second + third + third + fourth + fourth;
        }
        return "";
    }

    public static String getVersion() {
        // An empty versionName falls back to a fixed string, which is then kept for later calls.
        if (TextUtils.isEmpty(versionName)) {
            versionName = "1.8.1";
        }
        return versionName;
    }
}
