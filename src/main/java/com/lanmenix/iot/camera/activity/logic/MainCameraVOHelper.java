/*
 * Connects the currently shown camera proxy to its player's view controller and to device
 * callbacks, held as one lazily made instance. bind swaps in a new proxy and stops data
 * observation for the old one. It then registers this helper for record, call, clarity, Wi-Fi and
 * data-point callbacks and runs first-time setting defaults. Callback results become proxy setter
 * calls, which in turn notify the proxy's observers. release tears down a proxy and drops the
 * instance only when that proxy is the bound one.
 */
package com.lanmenix.iot.camera.activity.logic;

import com.lanmenix.aiot.contract.camera.callback.ICameraCallListener;
import com.lanmenix.aiot.contract.camera.callback.ICameraClarityListener;
import com.lanmenix.aiot.contract.camera.callback.ICameraRecordListener;
import com.lanmenix.aiot.contract.camera.callback.IDPCodeObserverCallback;
import com.lanmenix.aiot.contract.camera.contract.ICameraSettingContract;
import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraViewController;
import com.lanmenix.iot.camera.activity.call.logic.CameraAudioHelper;
import com.lanmenix.iot.camera.activity.sdcard.SDCardHelper;
import com.lanmenix.iot.camera.global.CameraSettingManager;
import com.lanmenix.iot.camera.player.CameraViewPlayer;
import com.lanmenix.iot.camera.utils.CameraManager;
import com.lanmenix.iot.common.callback.IWifiStatusCallBack;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogUtil;

public class MainCameraVOHelper implements ICameraCallListener, ICameraClarityListener, ICameraRecordListener, IDPCodeObserverCallback<Object>, IWifiStatusCallBack {
    private CameraVOProxy proxy;
    private CameraViewPlayer player;
    private IMonitorCameraViewController viewController;
    /**
     * Last Wi-Fi signal parsed in onWifiConnected; it stays 90 until the first report.
     */
    private int deviceStatus = 90;
    /**
     * Filled by the frame-rate callback registered in bind; starts at 40.
     */
    public double volume = 40.0;

    private static volatile MainCameraVOHelper instance;
    public static MainCameraVOHelper getInstance() {
        if (instance == null) {
            synchronized (MainCameraVOHelper.class) {
                if (instance == null) {
                    instance = new MainCameraVOHelper();
                }
            }
        }
        return instance;
    }

    public void bind(CameraVOProxy vo, CameraViewPlayer player) {
        if (vo == null) {
            LogUtil.debug("MainCameraVOHelper", "CameraVOProxy is empty -> return");
            return;
        }
        LogUtil.debug("MainCameraVOHelper", "build -> ");

        // The old proxy's data observation stops even when the same proxy is rebound. Its
        // observers are cleared only when a different proxy replaces it, so rebinding keeps them.
        if (this.proxy != null) {
            CameraManager.getCameraContract(this.proxy.getDevice()).stopObservingData(this.proxy.getDevice());
            if (proxy != vo) {
                proxy.clearObservers();
            }
        }

        this.proxy = vo;
        this.player = player;
        // player must be non-null here; only vo is checked.
        viewController = player.getViewController();
        viewController.setRecordListener(this);
        viewController.setCallListener(this);
        viewController.setMuteListener(CameraAudioHelper.getInstance());

        viewController.getPlayController().setClarityListener(this);
        // The value passed to getFrameRate's callback is stored as volume.
        viewController.getPlayController().getFrameRate((volume) -> {
            setVolume(volume);
        });
        CameraManager.getCameraContract(proxy.getDevice()).getSettingContract(proxy.getDevice()).listenWifiStatus(this);
        ICameraSettingContract contract = CameraSettingManager.getCameraSettingContract(proxy.getDevice());
        // Data points are observed only when a setting contract exists for the device; the Wi-Fi
        // listener above is registered either way.
        if (contract != null) {
            CameraManager.getCameraContract(proxy.getDevice()).observeDataPoints(proxy.getDevice(), this);
        }
        // Runs last, so the proxy setters it calls notify observers already attached to this
        // proxy.
        CameraInitHelper.cameraSettingInit(proxy);
    }

    private void setVolume(Double volume) {
        this.volume = volume;
    }

    public void refreshMainViewMute() {
        if (proxy == null) {
            return;
        }
        LogUtil.debug("MainCameraVOHelper", "refreshMainViewMute -> start -> " + proxy.isEnabled());

        // Rereads the stored mute value before applying it, so the log line above shows the value
        // from before the reload.
        proxy.loadSettings();
        CameraAudioHelper.getInstance().changeMute(player, proxy.isEnabled());
    }

    public CameraVOProxy getProxy() {
        return proxy;
    }

    public CameraViewPlayer getPlayer() {
        return player;
    }

    public IMonitorCameraViewController getViewController() {
        return viewController;
    }

    @Override
    public void onCallStateChanged(int state, boolean succeed) {
        LogUtil.debug("MainCameraVOHelper", "onCall -> action ->" + state + ",isSuccess -> " + succeed);
        // For action 1, success sets state 1, which starts polling in the proxy, and failure sets
        // 2. For action 2, success sets 3 and failure sets 2. Other actions are ignored.
        switch (state) {
            case 1:
                proxy.setState((!succeed) ? 2 : 1);
                break;
            case 2:
                proxy.setState((succeed) ? 3 : 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecordStateChanged(int state, boolean succeed) {
        LogUtil.debug("MainCameraVOHelper", "onRecord -> action ->" + state + ",isSuccess -> " + succeed);
        // Same mapping as onCallStateChanged, but applied to stream type; for example, action 1
        // with success gives stream type 1 and starts the refresh loop.
        switch (state) {
            case 1:
                proxy.setStreamType((!succeed) ? 2 : 1);
                break;
            case 2:
                proxy.setStreamType((succeed) ? 3 : 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClarityChanged(boolean isOpen) {
        LogUtil.debug("MainCameraVOHelper", "onClaritySuccess->" + isOpen);

    }

    /**
     * Stops observation and clears observers for vo. The instance is dropped only when vo is its
     * bound proxy, so releasing another camera leaves the binding in place.
     */
    public static void release(CameraVOProxy vo) {
        CameraManager.getCameraContract(vo.getDevice()).stopObservingData(vo.getDevice());
        vo.clearObservers();
        if (instance != null) {
            if (instance.proxy == vo) {
                instance.clearViews();
                instance = null;
            }
        }
    }

    private void clearViews() {
        viewController = null;
        player = null;
    }

    @Override
    public void onWifiConnected(Device device, String signal) {
        try {
            // A non-numeric signal is logged, and the previous status is kept.
            deviceStatus = Integer.parseInt(signal);
            LogUtil.debug("MainCameraVOHelper", "device status ->" + deviceStatus + "," + signal + "," + MainCameraVOHelper.this);
        } catch (Exception e) {
            LogUtil.saveWarn("mDeviceStatus parse int err-> " + signal);
        }
    }

    @Override
    public void onWifiDisconnected(Device device, String signal) {
        LogUtil.saveWarn("get device wifi status err -> " + signal);
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }


    @Override
    public void onDpCodeChanged(String key, Object code) {
        if ("DPCODE_SD_STATUS".equals(key)) {
            // Parsed through Double so a value such as 2.0 works, then truncated to int; code 2.0
            // gives status 2. The old value, held in the proxy's retry count, is passed before it
            // is overwritten.
            int newStatus = (int) Double.parseDouble("" + code);
            SDCardHelper.onSdCardStatusChanged(proxy.getRetryCount(), newStatus);
            proxy.setRetryCount(newStatus);
        } else if ("DPCODE_PRIVATE".equals(key)) {
            // Any text other than "true", ignoring case, gives false.
            boolean isSelected = Boolean.parseBoolean("" + code);
            proxy.setSelected(isSelected);
        } else if("DPCODE_SD_STORAGE".equals(key)){
            // The cast throws if the value is not a String.
            proxy.setTag((String) code);
        }
    }
}
