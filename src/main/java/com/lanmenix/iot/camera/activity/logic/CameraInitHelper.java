/*
 * Writes default per-camera preferences the first time a camera is set up. cameraSettingInit
 * stores the given proxy on a lazily made single helper, then reads a device-level flag keyed by
 * device id. If that flag is unset or true, it writes the defaults and clears the flag. Otherwise
 * it checks a per-uuid local flag and rewrites the defaults only while that flag is still true.
 * The defaults go both to stored preferences and onto the proxy, so the proxy's observers hear the
 * changes.
 */
package com.lanmenix.iot.camera.activity.logic;

import com.lanmenix.iot.camera.utils.CameraUtils;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.SPUtils;

public class CameraInitHelper {
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built helper.
     */
    private volatile static CameraInitHelper instance;

    private static CameraInitHelper getInstance(){
        if (instance == null) {
            synchronized (CameraInitHelper.class) {
                if (instance == null) {
                    instance = new CameraInitHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The proxy being set up, replaced on every cameraSettingInit call so the private methods act
     * on the latest one.
     */
    private CameraVOProxy vo;

    private void initDeviceSetting(String sn) {
        saveDefaultSettings();

        // Setting this flag to false makes later calls for this device id skip to the
        // local-settings check.
        SPUtils.put(vo.getDeviceId() + "camera_device_setting_init",  false);
    }

    private void saveDefaultSettings() {
        // Default picture quality 4 matches the fallback loadSettings uses when nothing is stored.
        SPUtils.put(LibApp.getContext(), CameraUtils.getPictureQualityKey(vo.getUuid()), 4);
        vo.setDisplayCount(4);
        SPUtils.put(CameraUtils.getCameraMuteKey(vo.getUuid()),  true);
        vo.setEnabled(true);
        // Clearing the local flag stops later calls from rewriting these defaults.
        SPUtils.put(LibApp.getContext(), CameraUtils.getLocalSettingInitKey(vo.getUuid()), false);
    }

    public static void cameraSettingInit(CameraVOProxy vo) {
        if (vo == null) {
            LogUtil.i("CameraInitHelper", "cameraSettingInit vo is empty!!!");
            return;
        }
        CameraInitHelper.getInstance().vo = vo;

        LogUtil.debug("CameraInitHelper", "cameraSettingInit start -> ");

        // Defaults to true when no value is stored, so a device never seen before gets its
        // defaults written.
        boolean isInitDeviceSetting = SPUtils.get(LibApp.getContext(), CameraInitHelper.getInstance().vo.getDeviceId()  + "camera_device_setting_init", true);
        LogUtil.debug("CameraInitHelper", "initDeviceSetting -> " + isInitDeviceSetting);
        if (isInitDeviceSetting) {
            CameraInitHelper.getInstance().initDeviceSetting(CameraInitHelper.getInstance().vo.getDeviceId());
        } else {
            boolean initLocalSetting = SPUtils.get(LibApp.getContext(), CameraUtils.getLocalSettingInitKey(CameraInitHelper.getInstance().vo.getUuid()), true);
            LogUtil.debug("CameraInitHelper", "initLocalSetting -> " + initLocalSetting);
            if (initLocalSetting) {
                CameraInitHelper.getInstance().saveDefaultSettings();
            }
        }
    }
}
