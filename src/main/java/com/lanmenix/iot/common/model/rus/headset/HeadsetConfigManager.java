/*
 * Chooses which headset configuration applies to a device name, picking between a server copy and
 * a locally stored copy and caching the choice per name. A copy counts only if it is non-null and
 * passes isValid. When just one copy is usable, that one wins; when both are, their androidConfig
 * version strings decide. Chosen configs go into a static map that this class only adds to, so
 * later calls for the same name return the cached object without fetching again. A null result is
 * not cached, so a later call tries both sources again.
 */
package com.lanmenix.iot.common.model.rus.headset;

import android.text.TextUtils;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rus.RusManager;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HeadsetUtil;
import com.lanmenix.iot.common.utils.VersionUtil;

import java.util.HashMap;
import java.util.Map;

public class HeadsetConfigManager {
    private static final Map<String, HeadsetRusConfig> deviceConfigMaps = new HashMap<>();

    /**
     * 比较服务器配置和本地配置，取出生效的那个配置对象并缓存
     *
     * @param deviceName 耳机的 deviceName
     * @return 生效的耳机配置对象，都无效时返回 null
     */
    public static HeadsetRusConfig getHeadsetRusConfig(String deviceName) {

        // A null or empty name is rejected before the cache lookup, so no entry is ever stored
        // under such a key.
        if (TextUtils.isEmpty(deviceName)) {
            LogUtil.saveDebug("getHeadsetRusConfig deviceName null , return !!");
            return null;
        }

        HeadsetRusConfig deviceConfig = deviceConfigMaps.get(deviceName);
        if (deviceConfig != null) {
            return deviceConfig;
        }

        HeadsetRusConfig serverConfig = getConfigFromService(deviceName);
        HeadsetRusConfig localConfig = HeadsetLocalRusConfigManager.getInstance().getConfigFromLocal(deviceName);

        if (serverConfig == null || !serverConfig.isValid()) {
            if (localConfig == null || !localConfig.isValid()) {
                return null;
            } else {
                LogUtil.saveVerbose("getHeadsetRusConfig serverConfig invalid, use local config deviceName：" + deviceName +
                        ", deviceConfig = " + GsonUtil.toJson(localConfig));
                deviceConfigMaps.put(deviceName, localConfig);
                return localConfig;
            }
        } else if (localConfig != null && localConfig.isValid()) {// 同时有线上配置和本地配置

            // Both copies passed isValid, so androidConfig is non-null on each here. Only a
            // positive result picks the server copy; equal versions or a lower server version keep
            // the local one.
            int cmpResult = VersionUtil.compareVersion(serverConfig.androidConfig.version,localConfig.androidConfig.version);
            LogUtil.saveVerbose("getHeadsetRusConfig compareVersion , serverVersion = " + serverConfig.androidConfig.version  + ", localVersion = " + localConfig.androidConfig.version + " , result = " + cmpResult);

            if (cmpResult > 0) {
                deviceConfigMaps.put(deviceName, serverConfig);
                LogUtil.saveVerbose("getHeadsetRusConfig after compare , use service config deviceName: " + deviceName +
                        ", deviceConfig = " + GsonUtil.toJson(serverConfig));
                return serverConfig;
            } else {
                deviceConfigMaps.put(deviceName, localConfig);
                LogUtil.saveVerbose("getHeadsetRusConfig after compare ,  use local config deviceName: " + deviceName +
                        ", deviceConfig = " + GsonUtil.toJson(localConfig));
                return localConfig;
            }

        } else {
            // Reached when the server copy is valid but the local one is null or fails isValid.
            deviceConfigMaps.put(deviceName, serverConfig);
            LogUtil.saveVerbose("getHeadsetRusConfig local invalid, use service config deviceName: " + deviceName +
                    ", deviceConfig = " + GsonUtil.toJson(serverConfig));
            return serverConfig;
        }
    }


    /**
     * 从服务器端拿到耳机 RUS 配置对象，使用本地配置的机型返回 null
     *
     * @return RusBean 对象
     */
    private static HeadsetRusConfig getConfigFromService(String deviceName) {
        // Names that HeadsetUtil.isKnownModel accepts never consult RusManager; returning null
        // sends getHeadsetRusConfig to the local config.
        if (HeadsetUtil.isKnownModel(deviceName)) {
            LogUtil.saveDebug("getConfigFromService useLocalRusConfig return null deviceName: " + deviceName);
            return null;
        }
        return RusManager.getHeadsetServerRusConfig(deviceName);
    }
}
