/*
 * Keeps the bound headset MAC strings in shared preferences as one JSON array under
 * BIND_HEAD_ADDRESS_LIST_STRING. Each public method reloads the list through getMacList, changes
 * it if needed and writes the whole array back, so nothing is cached between calls.
 */
package com.lanmenix.air.headset.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 耳机辅助类
 */
public class HeadsetUtils {


    /**
     * Also drops the per-device first-bind flag, keyed by the MAC string followed by
     * HEAD_SET_FIRST_BIND, even when no list exists.
     */
    public static void clearHeadSP(String clearMacString) {
        LogUtil.d("解除绑定的MACString：" + clearMacString);
        SPUtils.remove(clearMacString + HSConstant.HEAD_SET_FIRST_BIND);
        List<String> macStringList = getMacList();
        if (macStringList == null) {
            return;
        }
        macStringList.remove(clearMacString);
        String json = new Gson().toJson(macStringList);
        SPUtils.put(HSConstant.BIND_HEAD_ADDRESS_LIST_STRING, json);
    }

    public static void saveBlueMacString(String macString) {
        List<String> listMac = getMacList();
        if (listMac == null) {
            List<String> list = new ArrayList<>();
            list.add(macString);
            String json = new Gson().toJson(list);
            SPUtils.put(HSConstant.BIND_HEAD_ADDRESS_LIST_STRING, json);
        } else {
            // contains keeps each MAC once, so saving an already bound address writes nothing.
            if (!listMac.contains(macString)) {
                listMac.add(macString);
                String json = new Gson().toJson(listMac);
                SPUtils.put(HSConstant.BIND_HEAD_ADDRESS_LIST_STRING, json);
            }
        }
    }

    public static boolean hasMacString(String macString) {
        List<String> listMac = getMacList();
        if (listMac == null) {
            return false;
        } else {
            return listMac.contains(macString);
        }
    }

    /**
     * Reads the stored string with an empty default. Gson returns null for empty input, which is
     * why callers treat null as no bound devices.
     */
    private static List<String> getMacList() {
        String macString = SPUtils.get(HSConstant.BIND_HEAD_ADDRESS_LIST_STRING, "");
        Gson gson = new Gson();
        List<String> macStringList = gson.fromJson(macString, new TypeToken<List<String>>() {
        }.getType());
        return macStringList;
    }
}
