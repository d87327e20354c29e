/*
 * Maps task ids and task names to type codes 1, 2 and 3, maps types back to their id lists, and
 * reads a switch state for a type from a JSON result. Unknown ids and names fall back to type 1.
 * For type 1 the stored boolean is inverted before it is returned.
 */
package com.lanmenix.aiot.vendor.tuya.camera.util;

import android.text.TextUtils;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;

import java.util.Arrays;
import java.util.Map;

public class TuyaTimerUtils {

    public static final String[] timerTaskIds = new String[]{"105"};
    public static final String[] warningTaskIds = new String[]{"134", "139"};
    public static final String[] recordTaskIds = new String[]{"150"};

    /**
     * The lists are checked in order. An id that matches none of them, including null, returns 1.
     */
    public static int typeOfTaskId(String taskId) {
        if (Arrays.asList(timerTaskIds).contains(taskId)){
            return 1;
        }

        if (Arrays.asList(warningTaskIds).contains(taskId)){
            return 2;
        }

        if (Arrays.asList(recordTaskIds).contains(taskId)){
            return 3;
        }

        return 1;
    }

    /**
     * A null or unknown name matches nothing and returns 1.
     */
    public static int typeOfTaskName(String name) {
        if (TextUtils.equals(name, "timer_task_name")){
            return 1;
        }

        if (TextUtils.equals(name, "warning_timer_task_name")){
           return 2;
        }

        if (TextUtils.equals(name, "record_timer_task_name")){
            return 3;
        }

        return 1;
    }

    /**
     * An unknown type gets an empty array rather than null.
     */
    public static String[] idsForType(int type){
        switch (type){
            case 1:
                return timerTaskIds;
            case 2:
                return warningTaskIds;
            case 3:
                return recordTaskIds;
        }
        return new String[0];
    }

    /**
     * Only type 1 is inverted. For example, (1, true) gives false and (2, true) gives true.
     */
    public static boolean resolveStatus(int type, boolean originValue) {
        if (type == 1){
            return !originValue;
        }
        return originValue;
    }

    /**
     * Gives the same result as resolveStatus for every input.
     */
    public static boolean resolveInvertedStatus(int type, boolean originValue) {
        if (type == 1){
            return !originValue;
        }
        return originValue;
    }

    /**
     * Reads only the first id of the type, so type 2 uses key 134. A missing key parses "null" as
     * false, which type 1 then turns into true. For example, type 1 with {"105":true} returns
     * false. A null map returns false without inversion.
     */
    public static boolean readSwitchStatus(int type, String result){
        Map map = GsonUtil.toMap(result);
        LogUtil.debug("TuyaTimerUtils","map ->" + map);
        if (map == null){
            return false;
        }

        String[] ids = idsForType(type);
        String key = "";
        if (ids.length != 0){
            key = ids[0];
        }

        boolean status = Boolean.parseBoolean(map.get(key) +"");

        LogUtil.debug("TuyaTimerUtils","key -> ["+key+"], status ->["+status+"]");

        return resolveStatus(type, status);
    }
}
