/*
 * Maps a BMI and a body-fat percentage to a body-type index from 0 to 8, using one table of range
 * rows per sex. getBodyType parses the two strings to doubles and picks the table by sex. Each
 * table method re-parses every row with fastjson on every call. It returns the index of the first
 * row whose fat range and bmi range both hold the point, or 0 if no row matches. Because the first
 * match wins, row order decides the result for any point more than one row would accept.
 */
package com.tuya.smart.health.algorithm;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class RangeUtils {
    /**
     * Each row is JSON-like text with unquoted keys. fat and bmi hold [lower, upper) pairs, and
     * index is the result. Indexes 7 and 8 each span two rows, so their regions are not single
     * rectangles.
     */
    public static final String[] bodyTypeManRanges = new String[]{
            "{ fat: [0, 10], bmi: [0, 18.5], index: 0 }",
            "{ fat: [10, 21], bmi: [0, 18.5], index: 1 }",
            "{ fat: [0, 15], bmi: [18.5, 21], index: 2 }",
            "{ fat: [0, 15], bmi: [21, 24], index: 3 }",
            "{ fat: [15, 21], bmi: [18.5, 24], index: 4 }",
            "{ fat: [0, 15], bmi: [24, 28], index: 5 }",
            "{ fat: [21, 100], bmi: [0, 21], index: 6 }",
            "{ fat: [15, 21], bmi: [24, 28], index: 7 }",
            "{ fat: [21, 26], bmi: [21, 28], index: 7 }",
            "{ fat: [15, 26], bmi: [28, 999], index: 8 }",
            "{ fat: [26, 100], bmi: [21, 999], index: 8 }"
    };

    /**
     * The woman table has the same layout with its own bounds. For example, fat 25 and bmi 22
     * first matches the index-4 row (fat 23–34, bmi 18.5–24).
     */
    public static final String[] bodyTypeWomanRanges = new String[]{
            "{ fat: [0, 20], bmi: [0, 18.5], index: 0 }",
            "{ fat: [20, 34], bmi: [0, 18.5], index: 1 }",
            "{ fat: [0, 23], bmi: [18.5, 21], index: 2 }",
            "{ fat: [0, 23], bmi: [21, 24], index: 3 }",
            "{ fat: [23, 34], bmi: [18.5, 24], index: 4 }",
            "{ fat: [0, 23], bmi: [24, 999], index: 5 }",
            "{ fat: [34, 100], bmi: [0, 21], index: 6 }",
            "{ fat: [34, 39], bmi: [21, 28], index: 7 }",
            "{ fat: [23, 34], bmi: [24, 28], index: 7 }",
            "{ fat: [39, 100], bmi: [21, 999], index: 8 }",
            "{ fat: [23, 39], bmi: [28, 999], index: 8 }"
    };

    public static int getBodyType(int sex, String bmi, String fat) {
        // Only sex 1 selects the man table; any other value, including 0, uses the woman table.
        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null.
        if (sex == 1) {
            return bodyTypeManRanges(Double.parseDouble(bmi), Double.parseDouble(fat));
        } else {
            return bodyTypeWomanRanges(Double.parseDouble(bmi), Double.parseDouble(fat));
        }
    }

    public static int bodyTypeManRanges(double bmi, double fat) {
        for (String bodyTypeManRange : bodyTypeManRanges) {
            JSONObject info = JSONObject.parseObject(bodyTypeManRange);
            // Fat bounds are read with getIntValue because every fat bound is a whole number. BMI
            // bounds need getDoubleValue because they include 18.5.
            JSONArray fatJ = info.getJSONArray("fat");
            JSONArray bmiJ = info.getJSONArray("bmi");
            // The lower end is inclusive and the upper end strict, so a value exactly on a bound
            // falls in the row that starts there. For example, a man with bmi 18.5 and fat 12 gets 2.
            if (fatJ.getIntValue(0) <= fat
                    && fatJ.getIntValue(1) > fat
                    && bmiJ.getDoubleValue(0) <= bmi
                    && bmiJ.getDoubleValue(1) > bmi) {
                return info.getInteger("index");
            }
        }
        // If no row holds the point, for instance when bmi is 999 or higher, the method returns 0.
        // That is the same value as a genuine index-0 match.
        return 0;
    }

    public static int bodyTypeWomanRanges(double bmi, double fat) {
        for (String bodyTypeWomanRange : bodyTypeWomanRanges) {
            JSONObject info = JSONObject.parseObject(bodyTypeWomanRange);
            JSONArray fatJ = info.getJSONArray("fat");
            JSONArray bmiJ = info.getJSONArray("bmi");
            // This uses the same half-open test as the man table. A woman with bmi 24 and fat 20
            // skips the index-3 row, whose bmi range ends before 24, and gets 5.
            if (fatJ.getIntValue(0) <= fat
                    && fatJ.getIntValue(1) > fat
                    && bmiJ.getDoubleValue(0) <= bmi
                    && bmiJ.getDoubleValue(1) > bmi) {
                return info.getInteger("index");
            }
        }
        // When no row matches, the method returns 0, just as in the man table.
        return 0;
    }
}
