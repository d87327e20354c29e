/*
 * Maps a numeric weather code onto a weather type. A static table, built once at class load,
 * groups codes under each type. getWeatherType scans that table and returns the key of the first
 * group that holds the code, or logs a warning and falls back to 6 when no group does.
 */
package com.lanmenix.iot.bracelet.talbeto;

import com.talbeto.sdk.TGLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 根据天气代码,获取天气类型
 */
public class WeatherTypeUtils {

    // 天气类型 -> 对应的天气代码
    private static final Map<Integer, Integer[]> weatherTypeCodes = new HashMap<>();

    static {
        // Codes 1 to 67 each sit in exactly one group below, so the unordered HashMap iteration in
        // getWeatherType cannot change which type a code gets; keep codes unique when adding
        // groups.
        weatherTypeCodes.put(18, new Integer[]{2, 3, 4, 5});

        weatherTypeCodes.put(48, new Integer[]{1, 6});

        weatherTypeCodes.put(50, new Integer[]{7, 8});

        weatherTypeCodes.put(51, new Integer[]{9, 10});

        weatherTypeCodes.put(5, new Integer[]{11, 12});

        weatherTypeCodes.put(52, new Integer[]{13, 14});

        weatherTypeCodes.put(53, new Integer[]{15, 16});

        weatherTypeCodes.put(49, new Integer[]{17});

        weatherTypeCodes.put(54, new Integer[]{18, 19, 20, 21});

        weatherTypeCodes.put(6, new Integer[]{22, 23, 24, 25});

        weatherTypeCodes.put(7, new Integer[]{26});

        weatherTypeCodes.put(56, new Integer[]{27, 28});

        weatherTypeCodes.put(55, new Integer[]{29});

        weatherTypeCodes.put(57, new Integer[]{30, 31, 32, 33});

        weatherTypeCodes.put(74, new Integer[]{34, 35, 36});

        weatherTypeCodes.put(8, new Integer[]{37});

        weatherTypeCodes.put(75, new Integer[]{38, 39, 40, 41});

        weatherTypeCodes.put(22, new Integer[]{42, 43, 44});

        weatherTypeCodes.put(77, new Integer[]{45});

        weatherTypeCodes.put(76, new Integer[]{46});

        weatherTypeCodes.put(10, new Integer[]{47, 48, 49});

        weatherTypeCodes.put(21, new Integer[]{50, 51, 52, 53});


        weatherTypeCodes.put(1, new Integer[]{54, 55});

        weatherTypeCodes.put(2, new Integer[]{56});

        weatherTypeCodes.put(42, new Integer[]{57});

        weatherTypeCodes.put(43, new Integer[]{58});

        weatherTypeCodes.put(3, new Integer[]{59});

        weatherTypeCodes.put(44, new Integer[]{60});

        weatherTypeCodes.put(15, new Integer[]{61});

        weatherTypeCodes.put(16, new Integer[]{62});

        weatherTypeCodes.put(45, new Integer[]{63, 64, 65});

        weatherTypeCodes.put(47, new Integer[]{66});

        weatherTypeCodes.put(46, new Integer[]{67});
    }

    public static int getWeatherType(int code) {
        // Linear scan over every group: code 23 is found in the group keyed 6 and returns 6, while
        // code 0 or 68 matches nothing and reaches the fallback.
        for (Map.Entry<Integer, Integer[]> entry : weatherTypeCodes.entrySet()) {
            Integer[] weatherCodes = entry.getValue();
            for (Integer i : weatherCodes) {
                // The boxed entry is unboxed before comparing, so values are compared, not object
                // identity.
                if (i == code) {
                    return entry.getKey();
                }
            }
        }
        TGLogger.w("未找到对应的天气类型：" + code);
        // The fallback 6 is also the type that codes 22 to 25 map to, so the result alone cannot
        // tell an unknown code from those.
        return 6; //无天气类型时，返回6
    }
}
