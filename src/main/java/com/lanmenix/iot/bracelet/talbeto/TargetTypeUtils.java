/*
 * Maps a sport target type from the app's config to the code the watch uses for that target,
 * through a fixed table of five entries; any other type gives -1.
 */
package com.lanmenix.iot.bracelet.talbeto;

import com.lanmenix.iot.bracelet.contract.configs.SportTargetConfig;

import java.util.HashMap;
import java.util.Map;

public class TargetTypeUtils {
    private static final Map<Integer, Integer> targetTypeMap;

    static {
        targetTypeMap = new HashMap<>();
        targetTypeMap.put(SportTargetConfig.TargetType.STEP.getTargetTypeInt(), 0);
        targetTypeMap.put(SportTargetConfig.TargetType.CALORIES.getTargetTypeInt(), 1);
        targetTypeMap.put(SportTargetConfig.TargetType.DISTANCE.getTargetTypeInt(), 2);
        targetTypeMap.put(SportTargetConfig.TargetType.STANDINGTIME.getTargetTypeInt(), 5);
        targetTypeMap.put(SportTargetConfig.TargetType.EXERCISETIME.getTargetTypeInt(), 6);
    }

    /**
     * Example: STEP gives 0 and EXERCISETIME gives 6, while a null targetType throws
     * NullPointerException at getTargetTypeInt.
     */
    public static int toWatchTargetType(SportTargetConfig.TargetType targetType) {
        Integer type = targetTypeMap.get(targetType.getTargetTypeInt());
        return type != null ? type : -1;
    }
}
