/*
 * Maps numeric weather condition codes to drawable icons, and adds two small helpers: a
 * first-element reader for int arrays and an integer Celsius-to-Fahrenheit conversion. The icon
 * table is filled once in the static block and is only read afterwards.
 */
package com.lanmenix.link.location.weather;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.location.R;

import java.util.HashMap;
import java.util.Map;

public class FamilyWeatherTypeUtils {
    /**
     * Keyed by drawable resource, with the condition codes sharing that icon as values; the lists
     * do not overlap and together cover 1 through 67, so the unordered HashMap iteration cannot
     * change which icon is returned.
     */
    private static final Map<Integer, Integer[]> iconCodeRanges = new HashMap<>();

    static {
        iconCodeRanges.put(R.drawable.ic_family_weather_light_rain, new Integer[]{1, 2, 3, 4, 5, 6, 7});
        iconCodeRanges.put(R.drawable.ic_family_weather_moderate_rain, new Integer[]{8, 9});
        iconCodeRanges.put(R.drawable.ic_family_weather_heavy_rain, new Integer[]{10, 11});
        iconCodeRanges.put(R.drawable.ic_family_weather_rain_storm, new Integer[]{12, 13, 14, 15, 16});
        iconCodeRanges.put(R.drawable.ic_family_weather_freezing_rain, new Integer[]{17});
        iconCodeRanges.put(R.drawable.ic_family_weather_hail, new Integer[]{18, 19, 20, 21});
        iconCodeRanges.put(R.drawable.ic_family_weather_thunder_shower, new Integer[]{22, 23, 24, 25});
        iconCodeRanges.put(R.drawable.ic_family_weather_light_snow, new Integer[]{26, 27, 28, 29, 30});
        iconCodeRanges.put(R.drawable.ic_family_weather_moderate_snow, new Integer[]{31, 32, 33});
        iconCodeRanges.put(R.drawable.ic_family_weather_extremely_snow, new Integer[]{34, 35, 36});
        iconCodeRanges.put(R.drawable.ic_family_weather_sleet, new Integer[]{37});
        iconCodeRanges.put(R.drawable.ic_family_weather_fog, new Integer[]{38, 39, 40, 41, 42, 43, 44});
        iconCodeRanges.put(R.drawable.ic_family_weather_floating_dust, new Integer[]{45, 46});
        iconCodeRanges.put(R.drawable.ic_family_weather_sand_storm, new Integer[]{47, 48, 49});
        iconCodeRanges.put(R.drawable.ic_family_weather_haze, new Integer[]{50, 51, 52, 53});
        iconCodeRanges.put(R.drawable.ic_family_weather_sunning, new Integer[]{54, 55});
        iconCodeRanges.put(R.drawable.ic_family_weather_cloudy, new Integer[]{56, 57, 58});
        iconCodeRanges.put(R.drawable.ic_family_weather_overcast, new Integer[]{59});
        iconCodeRanges.put(R.drawable.ic_family_weather_windy, new Integer[]{60, 61});
        iconCodeRanges.put(R.drawable.ic_family_weather_gale, new Integer[]{62, 63, 64, 65, 66, 67});
    }

    /**
     * Scans every code list linearly and returns the key of the first list holding the code; for
     * example, code 9 is found in the moderate-rain list.
     */
    public static int findIconForCode(int code) {
        for(Map.Entry<Integer, Integer[]> entry: iconCodeRanges.entrySet()){
            Integer[] array = entry.getValue();
            for(Integer value: array){
                // The Integer element is unboxed here, so this is a numeric comparison rather than
                // a reference comparison.
                if(value == code){
                    return entry.getKey();
                }
            }
        }
        // Only codes outside 1 to 67, such as 0 or 68, reach this point; they are logged and get
        // the unknown-weather icon.
        LogUtil.d("未找到对应的天气类型:" + code  , LogPath.WEATHER);
        return R.drawable.ic_family_weather_unknow;
    }

    /**
     * Returns the boxed first element, or null when the array is null or empty, so callers must
     * handle null.
     */
    public static Integer firstValue(int[] array){
        if(array != null && array.length > 0){
            return array[0];
        }

        return null;
    }

    public static int celsiusToFahrenheit(int celsius){
        // Integer arithmetic truncates: 25 gives 225 / 5 + 32 = 77, but 1 gives 9 / 5 = 1, plus 32
        // = 33 instead of 33.8.
        return celsius * 9 / 5 + 32;
    }
}
