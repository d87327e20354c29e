/*
 * Compares dotted version strings and returns 1, -1 or 0, or -2 when either string is empty or any
 * parse fails. Only the last dot-separated segment decides the result, checked after the first
 * segment when the major flag is set.
 */
package com.lanmenix.iot.headset.contract.utils;

import android.text.TextUtils;

import java.util.Objects;

public class VersionUtils {

    /**
     * 比较两个版本号的大小，前者大返回一个正数，后者大返回一个负数，相等则返回0
     * @param version1
     * @param version2
     * @return.   0:相等   -1:后者大   1:前者大   -2:异常
     */
    public static int compareVersions(String version1, String version2) {
       return compareVersionsWithMajorFlag(version1,version2,false);
    }


    /**
     * 比较两个版本号的大小，前者大返回一个大于0的数，后者大返回一个小于0的数，相等则返回0
     * @param version1
     * @param version2
     * @param isMajorEffect 主版本来比较，true-是主版本不相同，直接比较主版本号;false-主版本忽略
     * @return       0:相等   -1:后者大   1:前者大   -2:异常
     */
    public static int compareVersionsWithMajorFlag(String version1, String version2, boolean isMajorEffect){
        try {
            // This check runs before the empty test, so two nulls or two empty strings count as
            // equal and return 0.
            if (Objects.equals(version1, version2)) {
                return 0;
            }

            if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
                return -2;
            }
            String[] version1Array = version1.split("\\.");
            String[] version2Array = version2.split("\\.");

            // With the flag, different major numbers decide at once: "2.0.1" against "1.9.9" gives
            // 1. Equal majors fall through to the last segment.
            if (isMajorEffect) {
                int major1 = Integer.parseInt(version1Array[0]);
                int major2 = Integer.parseInt(version2Array[0]);
                if (major1 > major2) {
                    return 1;
                }
                if (major1 < major2) {
                    return -1;
                }
            }
            // Middle segments are never read: "1.2.10" against "1.3.9" compares 10 with 9 and
            // returns 1.
            String catchFwVersion = version1Array[version1Array.length - 1];
            String fwVersion = version2Array[version2Array.length - 1];
            //只比较最后一位
            if (catchFwVersion.equals(fwVersion)) {
                return 0;
            }
            return Integer.parseInt(catchFwVersion) > Integer.parseInt(fwVersion) ? 1 : -1;
        } catch (Exception e) {
            return -2;
        }
    }

}
