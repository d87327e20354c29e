/*
 * Bundles everything loaded for one headset model: the inherited attribute, Android and iOS parts
 * plus view items, OTA, status display and detection settings.
 */
package com.lanmenix.iot.common.model.rus.headset;

import com.lanmenix.iot.common.model.rus.BaseRusBean;

import java.util.List;

public class HeadsetRusConfig extends BaseRusBean<HeadsetAttr, HeadsetAndroidConfig, HeadsetIosConfig> {

    /**
     * 耳机视图配置项
     */
    public List<HeadsetViewItem> viewItems;
    public HeadsetOtaConfig headsetOtaConfig;

    /**
     * 功能状态展示配置
     */
    public HeadsetFeatureStatusDisplayConfig statusDisplayConfig;

    /**
     * 耳机检测配置
     */
    public HeadsetDetectConfig headsetDetectConfig;

    @Override
    public String toString() {
        return "HeadsetRusConfig{" +
                "viewItems=" + viewItems +
                ", productAttr=" + productAttr +
                ", androidConfig=" + androidConfig +
                ", iosConfig=" + iosConfig +
                ", statusDisplayConfig=" + statusDisplayConfig +
                '}';
    }

    /**
     * HeadsetConfigManager relies on this check. iosConfig, statusDisplayConfig and
     * headsetDetectConfig may be null and the config still passes, and so does an empty viewItems
     * list.
     */
    public boolean isValid() {
        return androidConfig != null && headsetOtaConfig != null && viewItems != null && productAttr != null;
    }

}
