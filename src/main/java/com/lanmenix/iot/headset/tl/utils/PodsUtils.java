/*
 * Converts headset key-function data into numeric setting and function type codes, picks the lower
 * of two dotted version strings, and folds type values into a small set. Each of the three
 * mappings returns 0 for values it does not list.
 */
package com.lanmenix.iot.headset.tl.utils;

import android.text.TextUtils;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.headset.tl.protocol.commands.KeyFunctionInfo;

public class PodsUtils {

    /**
     * Maps the key type: 2 gives 7 and 4 gives 8. Type 1 gives 4 for subtype 4 or 5 otherwise when
     * setting the ANC key, and 6 when not. For example, type 1 with subtype 2 and the ANC flag
     * true gives 5.
     */
    public static int getSettingType(KeyFunctionInfo info, boolean isSetAncKeyFunction) {
        LogUtil.debugCallerAndSave(" -- getSettingType , KeyFunctionInfo = " + info + " , isSetAncKeyFunction = " + isSetAncKeyFunction, LogPath.headsetDir);
        int settingType = 0;
        int target = info.getType();
        switch (target) {
            case 2:
                settingType = 7;
                break;
            case 4:
                settingType = 8;
                break;
            case 1:
                if (isSetAncKeyFunction) {
                    // The break inside this test leaves the switch, so the value 5 below is not
                    // assigned.
                    if (info.getSubType() == 4) {
                        settingType = 4;
                        break;
                    }
                    settingType = 5;
                } else {
                    settingType = 6;
                }
                break;
        }
        return settingType;
    }

    public static int getFunctionType(KeyFunctionInfo info, boolean isSetAncKeyFunction) {
        // Function ids 3 and 4 both map to 4, 5 maps to 3 and 6 maps to 2; ids not listed stay 0.
        int targetFunctionId = info.getFunctionId();
        int functionType = 0;
        switch (targetFunctionId) {
            case 1:
                functionType = 1;
                break;
            case 3:
            case 4:
                functionType = 4;
                break;
            case 5:
                functionType = 3;
                break;
            case 6:
                functionType = 2;
                break;
            case 8:
                functionType = 5;
                break;
            case 11:
                functionType = 8;
                break;
            case 12:
                functionType = 9;
                break;
            case 13:
                functionType = 6;
                break;
            case 17:
                functionType = 7;
                break;
        }
        Log.debug("PodsUtils","getFuncationString funcation="+functionType);
        return functionType;
    }

    /**
     * 返回两个版本号中较小的一个；任一为空时返回另一个，解析失败返回空串
     */
    public static String minVersion(String version1, String version2) {
        try {
            if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
                return TextUtils.isEmpty(version1) ? (TextUtils.isEmpty(version2) ? "" : version2) : version1;
            }
            String[] versionArr1 = version1.split("\\.");
            String[] versionArr2 = version2.split("\\.");
            int index = 0;
            int minLen = Math.max(versionArr1.length, versionArr2.length);//取较长的长度，缺少的段按0处理

            while (index < minLen) {
                int part1 = index < versionArr1.length ? Integer.parseInt(versionArr1[index]) : 0;
                int part2 = index < versionArr2.length ? Integer.parseInt(versionArr2[index]) : 0;
                if (part1 == part2) {
                    index++;
                } else if(part1 > part2){
                    return version2;
                } else {
                    return version1;
                }
            }
            return version1;
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.debugCallerAndSave("compareAndGetMinVersion exception, v1 = " + version1 + " , v2 = " + version2 + " , e = " + e.getMessage(),
                    LogPath.logDir);
            return "";
        }
    }

    /**将类型值归一化：3 和 5 都映射为 3，未知类型返回 0*/
    public static int normalizeType(int type) {
        // Types 1, 2, 4 and 6 pass through unchanged.
        int targetType = 0;
        switch (type) {
            case 1:
                targetType = 1;
                break;
            case 2:
                targetType = 2;
                break;
            case 3:
            case 5:
                targetType = 3;
                break;
            case 4:
                targetType = 4;
                break;
            case 6:
                targetType = 6;
                break;
            default:
                targetType = 0;
                break;
        }
        return targetType;
    }

}
