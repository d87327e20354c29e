/*
 * Compares dotted version strings numerically, part by part from the left, and reports the result
 * as a code instead of a sign.
 */
package com.lanmenix.iot.common.utils;

import android.text.TextUtils;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

/**
 * 对比版本号大小 大版本优先 例如 x.y.z1.z2 中，永远优先对比x，然后逐级对比y，z1，以此类推
 */
public class VersionUtil {

    /**
     * 比较版本号 1.0.0.1 和 1.0.0
     *
     * @return 0: 相等或异常  1:v1 大或 v2 为空  2:v2 大  -2：两个都为空 -1:v1 为空
     */
    public static int compareVersion(String v1, String v2) {
        try {
            if (TextUtils.isEmpty(v1)) {
                // Both empty gives -2, and only v1 empty gives -1.
                return TextUtils.isEmpty(v2) ? -2 : -1;
            }

            if (TextUtils.isEmpty(v2)) {
                // v1 is known to be non-empty here, so this branch returns 1.
                return TextUtils.isEmpty(v1) ? -2 : 1;
            }

            if (TextUtils.equals(v1, v2)) {
                return 0;
            }
            String[] v1Arr = v1.split("\\.");
            String[] v2Arr = v2.split("\\.");
            int maxLength = Math.max(v1Arr.length, v2Arr.length);
            for (int i = 0; i < maxLength; i++) {
                int num1 = 0;
                if (i < v1Arr.length) {
                    num1 = Integer.parseInt(v1Arr[i]);
                }
                int num2 = 0;
                if (i < v2Arr.length) {
                    num2 = Integer.parseInt(v2Arr[i]);
                }
                if (num1 == num2) {
                    continue;
                }
                if (num1 > num2) {
                    return 1;
                }
                return 2;
            }
        } catch (Exception e) {
            // A part that is not a number, such as in "1.0a", throws during parsing; the error is
            // logged and the method returns 0.
            e.printStackTrace();
            String errorMessage = "compareVersion exception, v1 = " + v1 + " , v2 = " + v2
                    + " , e = " + e.getMessage();
            LogUtil.debugCallerAndSave(errorMessage, LogPath.logDir);
        }
        // Also reached when every part matched although the strings differ, as with "1.0" and
        // "1.0.0", which are then reported as equal.
        LogUtil.saveVerbose("compareVersion un expect 0 , version1 = " + v1 + " , version2 = " + v2);
        return 0;
    }
}
