/*
 * Remembers the last noise level and the last noise list value per device name, using in-memory
 * maps backed by SP storage. The save methods write a value only when the device lists the
 * matching function (21 or 24), the value is one of the accepted codes, and it differs from the
 * cached one. The restore methods overwrite a reported setting value in place with the remembered
 * one. Both load paths read the cache first and fall back to SP. The level track and the list
 * track use separate maps and separate key prefixes.
 */
package com.lanmenix.iot.headset.contract.utils;

import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.headset.contract.bean.HeadsetFunction;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description 降噪级别状态管理工具类
 */
public class NoiseLevelStatusUtils {
    /**
     * Holds the last saved noise level per device name. When loading, a value of 0 or below counts
     * as absent.
     */
    private static final ConcurrentHashMap<String, Integer> noiseLevelCache = new ConcurrentHashMap<>();
    /**
     * Plays the same role for the noise list value. It is kept apart from the level map so the two
     * never overwrite each other.
     */
    private static final ConcurrentHashMap<String, Integer> noiseListCache = new ConcurrentHashMap<>();


    /**
     * 从缓存或者sp里面找数据恢复降噪状态
     *
     * @param device       device
     * @param settingsInfo settingsInfo
     */
    public static void restoreNoiseLevel(Device device, SettingsInfo settingsInfo) {
        // Returns without change when the device or its name is missing, because the name is both
        // the cache key and the storage key.
        if (device == null || TextUtils.isEmpty(device.name)) {
            return;
        }
        //不支持降噪级别
        if (!HeadsetFunction.getFunctionList(device).contains(21)) {
            return;
        }
        //上报的值为8或者1时，才进行恢复
        if (settingsInfo.getSettingValue() == 8 || settingsInfo.getSettingValue() == 1) {
            // For example, a report of 8 with 1 cached becomes 1. With nothing cached, the SP
            // value is used, with the reported 8 as the fallback.
            int cacheValue = loadNoiseLevelValue(device, settingsInfo.getSettingValue());
            settingsInfo.setSettingValue(cacheValue);
        }

    }


    /**
     * 从缓存或者sp里面找数据恢复降噪列表
     *
     * @param device       device
     * @param settingsInfo settingsInfo
     */
    public static void restoreNoiseList(Device device, SettingsInfo settingsInfo) {
        if (device == null || TextUtils.isEmpty(device.name)) {
            return;
        }
        //不支持降噪列表
        if (!HeadsetFunction.getFunctionList(device).contains(24)) {
            return;
        }
        //上报的值为8或者1、16、32时，才进行恢复
        if (settingsInfo.getSettingValue() == 8 || settingsInfo.getSettingValue() == 1 || settingsInfo.getSettingValue() == 16 || settingsInfo.getSettingValue() == 32) {
            // Replaces the reported value in place, so callers see the restored value through the
            // same settingsInfo object.
            int cacheValue = loadNoiseListValue(device, settingsInfo.getSettingValue());
            settingsInfo.setSettingValue(cacheValue);
        }
    }


    /**
     * 保存降噪列表
     *
     * @param device device
     * @param value  value
     */
    public static void saveNoiseListValue(Device device, int value) {
        if (device == null || TextUtils.isEmpty(device.name)) {
            return;
        }
        //不支持降噪列表
        if (!HeadsetFunction.getFunctionList(device).contains(24)) {
            return;
        }
        //只记录降噪1、8、16和32
        if (!(value == 1 || value == 8 || value == 16 || value == 32)) {
            return;
        }
        String deviceName = device.name;
        //从缓存中取出当前降噪模式
        Integer cacheValue = noiseListCache.get(deviceName);
        //当前缓存中的值与要保存的值一致，不用再保存了
        if (cacheValue != null && cacheValue == value) {
            return;
        }
        //保存降噪级别到缓存
        noiseListCache.put(deviceName, value);
        //保存到SP
        String key = "HEADSET_LAST_NOISE_LIST_VALUE_" + device.name;
        // This key prefix must match the one read in loadNoiseListValue, or the saved value is
        // never found.
        SPUtils.put(LibApp.getContext(), key, value);
    }

    /**
     * Reads the cache first. On a miss it reads SP with the reported value as the fallback and
     * stores the result in the cache, so later loads skip SP until a save changes the value.
     */
    private static int loadNoiseListValue(Device device, int value) {
        //取出保存的降噪级别，作为最终返回的噪声级别
        String name = device.name;
        int finalValue;
        //优先从缓存里面取出当前降噪模式
        Integer cacheValue = noiseListCache.get(name);
        //缓存中没有，从SP里面取，SP里面也没有时，将上报的value作为默认值
        if (cacheValue == null || cacheValue <= 0) {
            String key = "HEADSET_LAST_NOISE_LIST_VALUE_" + name;
            Integer lastValue = SPUtils.get(LibApp.getContext(), key, value);
            noiseListCache.put(name, lastValue);//只有缓存中无此数据时才同步到缓存
            finalValue = lastValue;
        } else {
            finalValue = cacheValue;
        }
        return finalValue;
    }

    /**
     * Mirrors loadNoiseListValue but uses noiseLevelCache and the HEADSET_LAST_NOISE_LEVEL_ key
     * prefix.
     */
    private static int loadNoiseLevelValue(Device device, int value) {
        //取出保存的降噪级别，作为最终返回的噪声级别
        String name = device.name;
        int finalValue;
        //优先从缓存里面取出当前降噪模式
        Integer cacheValue = noiseLevelCache.get(name);
        //缓存中没有，从SP里面取，SP里面也没有时，将上报的value作为默认值
        if (cacheValue == null || cacheValue <= 0) {
            String key = "HEADSET_LAST_NOISE_LEVEL_" + name;
            Integer lastValue = SPUtils.get(LibApp.getContext(), key, value);
            noiseLevelCache.put(name, lastValue);//只有缓存中无此数据时才同步到缓存
            finalValue = lastValue;
        } else {
            finalValue = cacheValue;
        }
        return finalValue;
    }

    /**
     * 记录降噪级别
     */
    public static void saveNoiseLevelValue(Device device, int value) {
        if (device == null || TextUtils.isEmpty(device.name)) {
            return;
        }
        //不支持降噪级别
        if (!HeadsetFunction.getFunctionList(device).contains(21)) {
            return;
        }
        //只记录降噪1和8
        if (!(value == 1 || value == 8)) {
            return;
        }
        String deviceName = device.name;
        //从缓存中取出当前降噪模式
        Integer cacheValue = noiseLevelCache.get(deviceName);
        //当前缓存中的值与要保存的值一致，不用再保存了
        if (cacheValue != null && cacheValue == value) {
            return;
        }
        //保存降噪级别到缓存
        noiseLevelCache.put(deviceName, value);
        //保存到SP
        String key = "HEADSET_LAST_NOISE_LEVEL_" + device.name;
        // This key must match the prefix read in loadNoiseLevelValue.
        SPUtils.put(LibApp.getContext(), key, value);
    }
}
