/*
 * Keeps one process-wide store of lamp state, reached through getInstance. It holds the last
 * reported data-point values, scratch values, HSV colour, readiness flags and the current device.
 * loadDpValues fills the value map from a flat JSON-like string, and getDpValue reads it back,
 * with fixed mode and scene values for a virtual device. For countdown tracking, saveCountDown
 * must run after the "26" value has been loaded; refreshCountDown later rewrites that value with
 * the time still left.
 */
package com.lanmenix.iot.lamp.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.lamp.bean.LampFunctionInfoConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LampConfigManager {

    private Device device;
    private Map<String, String> tempValueMap;
    private float[] colourHsv;
    private float[] colourHsvRange;
    private boolean ready;
    private ConcurrentHashMap<String, String> dpValueMap;
    private long lastUpdate;
    public boolean forceRefresh;
    private String currentWorkModel;
    private long countDownStartTime;
    private String countDownInfo;
    private int mode;
    private int temperatureColor;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private LampConfigManager() {
        tempValueMap = new HashMap<>();
        dpValueMap = new ConcurrentHashMap<>();
        forceRefresh = true;
        // Colour starts as hue 1, saturation 1, value 0. colourHsvRange holds the maximum of each
        // component: 360 for hue and 1 for the other two.
        colourHsv = new float[]{1, 1, 0};
        colourHsvRange = new float[]{360, 1, 1};
        ready = false;
    }

    /**
     * RGB colour of the current white temperature.
     */
    public void setTemperatureColor(int temperatureColor) {
        this.temperatureColor = temperatureColor;
    }

    public float[] getColourHsv() {
        return colourHsv;
    }

    public void setColourHsv(float[] colourHsv) {
        this.colourHsv = colourHsv;
    }

    public float[] getColourHsvRange() {
        return colourHsvRange;
    }

    public void setColourHsvRange(float[] colourHsvRange) {
        this.colourHsvRange = colourHsvRange;
    }

    public void setDevice(Device device) {
        this.device = device;
        // Clearing the captured countdown stops refreshCountDown from applying the previous
        // device's elapsed time to the new one.
        this.countDownInfo = null;
    }

    public Device getDevice() {
        return device;
    }

    public void loadDpValues(String value) {
        if (TextUtils.isEmpty(value)) return;
        // Drops the first and last characters, expected to be braces, then splits on commas and
        // splits each pair on colons. For example, {"20":"true","22":"500"} stores 20→true and
        // 22→500 with the quotes removed. A piece with no colon is skipped. A value that contains
        // a comma or colon keeps only the part before it.
        String newValue = value.substring(1, value.length() - 1);
        String[] items = newValue.split(",");
        for (String str : items) {
            String[] strItems = str.split(":");
            if (strItems.length < 2) continue;
            String dp = strItems[0].replace("\"", "");
            String dpValue = strItems[1].replace("\"", "");
            //如果key不存在添加key/value,如果key存在，更新key对应的value
            dpValueMap.put(dp, dpValue);
        }
        LogUtil.saveVerbose("LampMainActivity test save " + value);
    }

    public String getDpValue(String dp) {
        // For a virtual device, mode and scene are fixed to "white" and SCENE_SOFT. Every other
        // key still comes from the map.
        if (device != null && device.isVirtual()) {
            if (TextUtils.equals(dp, LampFunctionInfoConfig.LAMP_WORK_MODEL)) {
                return "white";
            } else if (TextUtils.equals(dp, LampFunctionInfoConfig.SCENE_DATA)) {
                return LampFunctionInfoConfig.SCENE_SOFT;
            }
        }
        return dpValueMap.get(dp);
    }

    public String getTempValue(String key) {
        return tempValueMap.get(key);
    }

    public void putTempValue(String key, String value) {
        tempValueMap.put(key, value);
    }

    public void clearTempValues() {
        tempValueMap.clear();
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getCurrentWorkModel() {
        return currentWorkModel;
    }

    public void setCurrentWorkModel(String currentWorkModel) {
        this.currentWorkModel = currentWorkModel;
    }

    public static LampConfigManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, so the JVM creates the
     * instance lazily and only once.
     */
    private static class SingletonHolder {
        private static LampConfigManager INSTANCE = new LampConfigManager();
    }

    public void saveCountDown(String dpValues) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(dpValues);
            Set<String> keys = jsonObject.keySet();
            // Acts only when the sent JSON contains the countdown key. The value itself is read
            // from dpValueMap, so the device's report must already be loaded. Parse errors are
            // printed and then ignored.
            if (keys.contains(LampFunctionInfoConfig.COUNT_DOWN)) {
                countDownStartTime = System.currentTimeMillis();
                countDownInfo = getDpValue(LampFunctionInfoConfig.COUNT_DOWN);
                LogUtil.debugCallerAndSave("on save countdownInfo " + countDownInfo, LogPath.LAMP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当给灯下发定时指令时，灯在工作
     * app会统计灯走的时间，重新计算剩余时间
     */
    public void refreshCountDown() {
        String info = "26";
        String dpValue = getDpValue(info);
        LogUtil.debugCallerAndSave("on countdownInfo " + countDownInfo + " dpValue " + dpValue, LogPath.LAMP);
        if (!TextUtils.isEmpty(countDownInfo) && !TextUtils.isEmpty(dpValue)) {
            long countDownCurrentTime = System.currentTimeMillis();
            // Elapsed time is cut to whole minutes before it is subtracted. With countDownInfo
            // "600" and 150 s passed, delayTimeMin is 2 and the stored value becomes 600 - 120 =
            // 480. The result never goes below 0.
            long delayTime = (countDownCurrentTime - countDownStartTime) / 1000;
            long delayTimeMin = delayTime / 60;

            // The subtraction starts from the value saved at the start, not from the current map
            // entry, so repeated refreshes do not count the same minutes twice.
            int dp = Integer.parseInt(countDownInfo) - (int) (delayTimeMin) * 60;
            if (dp < 0) dp = 0;
            LogUtil.debugCallerAndSave("on countdownInfo delayTime " + delayTime + " dpValue " + dp, LogPath.LAMP);
            dpValueMap.put(info, String.valueOf(dp));
        }
    }
}
