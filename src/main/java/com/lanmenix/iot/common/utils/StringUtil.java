/*
 * String helpers for display code. They check and parse text with fallbacks instead of exceptions,
 * encode bytes as hex, trim trailing zeros from formatted numbers, pad to two digits and place "%"
 * for right-to-left locales. The Spannable builders share one layout: a value followed by its
 * unit, each with its own absolute pixel size. Each parse or format helper returns a default such
 * as 0, "" or its input instead of throwing on bad text.
 */
package com.lanmenix.iot.common.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class StringUtil {
    private static Object lock = new Object();
    private static char[] charBuffer;
    private static volatile SecureRandom secureRandom;

    /**
     * The literal text "null", in any case, counts as missing, so null, "" and "NULL" all give
     * false.
     */
    public static boolean isValidString(String value) {
        return !TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value);
    }

    /**
     * Locale.CHINA fixes how digits and decimals are rendered whatever the device locale is. A
     * pattern that does not match its arguments yields "" instead of an exception.
     */
    public static String format(String s,Object...args){
        try {
            return String.format(Locale.CHINA, s,args);
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Unlike isValidString, this treats the text "null" as non-empty.
     */
    public static boolean isEmpty(String str){
        return str==null || str.equals("");
    }

    public static boolean isNotEmpty(String str){
        return !isEmpty(str);
    }

    /**
     * Masking with 0xFF turns negative bytes into 0..255, and a single hex digit gets a leading
     * zero, so each byte becomes exactly two characters. For example {0x0A, -1} gives "0AFF". An
     * empty array gives "".
     */
    public static String bytesToHex(byte[] buffer) {
        String str = "";
        String s;
        for (int i = 0; i < buffer.length; i++) {
            s = Integer.toHexString(buffer[i] & 0xFF);
            str += s.length() == 1 ? "0" + s : s;
        }
        return str.toUpperCase();
    }

    /**
     * Any failure returns defaultValue: null, blank, decimal text or a number outside the int
     * range. "12" gives 12, while "12.5" gives defaultValue.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    /**
     * The result is 0 both for "0" and for text that cannot be parsed, and callers cannot tell the
     * two apart.
     */
    public static int parseInt(String value){
        return parseIntOrDefault(value, 0);
    }


    /**
     * The unit span covers only the appended unit, and the value span covers 0..text.length(). If
     * unit is null, empty or "null", the result is just text at textSize. Sizes are in pixels.
     */
    public static Spannable createSizedSpannable(String text, String unit, int textSize, int unitSize) {
        Spannable result = null;
        if (StringUtil.isValidString(unit)) {
            result = new SpannableString(text + unit);
            result.setSpan(new AbsoluteSizeSpan(unitSize), text.length(), text.length() + unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            result = new SpannableString(text);
        }
        result.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    public static boolean isRtl(){
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Only the "%" unit moves in front of the value, and only in right-to-left locales: 45 gives
     * "%45" there. Every other unit is appended, as in "45kg".
     */
    public static String formatWithUnit(int value,String unit){
        boolean kw = "%".equals(unit);
        if (StringUtil.isRtl() && kw) {
            return "%"+value;
        } else {
            return value + unit;
        }
    }

    /**
     * Two value-unit pairs in one text, e.g. hours and minutes: the values in textSize, the units
     * in unitSize.
     */
    public static Spannable createSizedSpannable(String text1, String unit1, String text2, String unit2, int textSize, int unitSize) {
        // start moves past each segment in turn. For "7","h","30","m" the spans cover 0–1 and 2–4
        // at textSize, and 1–2 and 4–5 at unitSize.
        Spannable result = new SpannableString(text1 + unit1 + text2 + unit2);
        int start = 0;
        for (String[] part : new String[][]{{text1, unit1}, {text2, unit2}}) {
            result.setSpan(new AbsoluteSizeSpan(textSize), start, start + part[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += part[0].length();
            result.setSpan(new AbsoluteSizeSpan(unitSize), start, start + part[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += part[1].length();
        }
        return result;
    }

    /**
     * Same layout as createSizedSpannable, except the unit is also coloured. colorId goes straight
     * into ForegroundColorSpan, which expects a colour value.
     */
    public static Spannable createColoredSpannable(String text, String unit, int textSize, int unitSize, int colorId) {
        Spannable result = null;
        if (StringUtil.isValidString(unit)) {
            result = new SpannableString(text + unit);
            result.setSpan(new AbsoluteSizeSpan(unitSize), text.length(), text.length() + unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.setSpan(new ForegroundColorSpan(colorId), text.length(), text.length() + unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            result = new SpannableString(text);
        }
        result.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    public static String getString(Context context, int resId) {
        String s = context.getResources().getString(resId);
        return s;
    }

    public static boolean isEmail(String email) {
        if (email == null) {
            return false;
        } else {
            return email.matches("[a-zA-Z0-9][a-zA-Z0-9_\\-\\.]*@(?:[a-zA-Z0-9\\-]+\\.)+[a-zA-Z]+");
        }
    }

    /**
     * 格式化数字，去掉小数部分末尾多余的0
     *
     * @param num     数值
     * @param maxSize 小数点后的最大位数
     * @return 格式化后的字符串
     */
    public static String formatNumber(double num, int maxSize) {
        // 格式化,将千分位去掉
        NumberFormat nf = NumberFormat.getNumberInstance();
        // The default NumberFormat rounds with HALF_EVEN at maxSize digits. The default locale
        // sets the decimal separator, so the "." check below only finds a fraction where that
        // locale writes a dot. Grouping is off, so 1234.5 stays "1234.5".
        nf.setMaximumFractionDigits(maxSize);
        nf.setGroupingUsed(false);
        String numStr = nf.format(num);
        // 判断是否存在小数点
        if (numStr.contains(".")) {
            String[] mArr = numStr.split("\\.");
            String prefix = mArr[0];// 小数点前数据
            String suffix = mArr[1];// 小数点数据

            int len = suffix.length();
            // 从尾部开始比较不为0的，取其为长度进行删减
            for (int i = len; i > 0; i--) {
                String itemStr = suffix.substring(i - 1, i);
                if (!itemStr.equals("0")) {
                    return prefix + "." + suffix.substring(0, i);
                }
            }
            return prefix;
        } else {
            // 如果不存在小数点，原样返回
            return numStr;
        }
    }

    /**
     * Strings are parsed and Integers are formatted to at least two digits: 7 or "7" give "07",
     * and 123 gives "123". Any other type returns its toString(), and null returns null.
     */
    public static <T> String addZeroPadding(T number) {
        DecimalFormat decimalFormat = null;
        try {
            decimalFormat = new DecimalFormat("00");
            if (number instanceof String) {
                return decimalFormat.format(Integer.parseInt((String) number));
            } else if (number instanceof Integer) {
                return decimalFormat.format((Integer) number);
            }
            return number == null ? null : number.toString();
        } catch (Exception ex) {
            // Text that does not parse, such as "ab", ends up here. The exception is logged and
            // the original string is returned unchanged.
            LogUtil.debugCallerAndSave("digitsAddZero:ex--->" + ex.getMessage(), LogPath.logDir);
            assert (number instanceof String);
            return (String) number;
        }

    }
}
