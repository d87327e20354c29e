/*
 * Bridges lamps and lamp groups managed by the Tuya home SDK to the app's generic lamp contract,
 * the event bus and the remote-controller channel. Device data-point updates arrive in one shared
 * IDevListener, which is registered per device id by connectDevice or listenStatus. Those updates
 * are turned into switch, brightness, colour and scene function messages and sent through
 * RemoteControllerHelper. Online and offline changes go to PushStatusUtils callbacks and event bus
 * posts, and the online state is then recomputed through isDeviceConnected. The rest of the
 * contract (power, rename, unbind, lookups) reads SDK-cached beans looked up by the Device's mac
 * field, which for groups holds the numeric group id.
 */
package com.lanmenix.aiot.vendor.tuya.lamp;

import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.aiot.contract.common.scene.IAIotSceneManager;
import com.lanmenix.aiot.contract.lamp.ILampContract;
import com.lanmenix.aiot.contract.lamp.bean.LampDevice;
import com.lanmenix.aiot.contract.lamp.bean.LampFunctionInfoConfig;
import com.lanmenix.aiot.contract.lamp.bean.LampGroupDevice;
import com.lanmenix.aiot.contract.lamp.bean.LampGroupDeviceInfo;
import com.lanmenix.aiot.contract.lamp.device.ILampDeviceController;
import com.lanmenix.aiot.contract.lamp.deviceInfo.ILampGroupPerformer;
import com.lanmenix.aiot.contract.lamp.ota.IOtaUpgradeAndRename;
import com.lanmenix.aiot.vendor.tuya.common.CommSdkInit;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaBaseManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaDeviceShareManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaGroupManager;
import com.lanmenix.aiot.vendor.tuya.lamp.utils.PushStatusUtils;
import com.lanmenix.iot.aiotcontract.R;
import com.lanmenix.iot.common.IThirdPartyDeviceDelegate;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IPowerOnStateChangeCallBack;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.group.IGroupManager;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.remotecontroller.IotFeatureListFunction;
import com.lanmenix.iot.common.remotecontroller.IotFluctuateSetFunction;
import com.lanmenix.iot.common.remotecontroller.IotOnlineFunction;
import com.lanmenix.iot.common.remotecontroller.IotSwitchFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;
import com.lanmenix.iot.common.share.IDeviceShareManager;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MacUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Implements both the lamp contract and the third-party delegate. Every per-device listener
 * registration shares the single devListener instance and the tuyaDeviceMap cache of SDK device
 * handles.
 */
public class TuyaLampManagerImpl extends TuyaBaseManager implements ILampContract<Device>, IThirdPartyDeviceDelegate {

    /**
     * Created lazily by bindGroupListener and then reused for group data-point updates.
     */
    private IGroupListener groupListener;

    /**
     * SDK initialisation runs on every construction; the field initialisers (devListener,
     * tuyaDeviceMap) have already run by the time this body executes.
     */
    public TuyaLampManagerImpl() {
        CommSdkInit.initTuyaSdk();
    }

    /**
     * One listener instance serves every registered device, so each callback tells devices apart
     * only by the devId argument and resolves it to a DeviceBean through FamilyManager.
     */
    private IDevListener devListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dpStr) {
            LogUtil.e("---- TuyaLampManagerImpl IDevListener onDpUpdate , devId = " + devId + "  dpStr: " + dpStr, LogPath.tuyaDir);
            if (TextUtils.isEmpty(dpStr)) {
                return;
            }
            // Only payloads carrying at least one key from "20" to "25" are forwarded. Updates
            // made up only of other data points are logged and dropped.
            Set<String> keys = JSONObject.parseObject(dpStr).keySet();
            if (keys.contains("20")
                    || keys.contains("21")
                    || keys.contains("22")
                    || keys.contains("23")
                    || keys.contains("24")
                    || keys.contains("25")) {
                // devId here is looked up as a uuid. The other contract methods look beans up with
                // getDeviceById(device.getMac()) instead.
                DeviceBean deviceBean = FamilyManager.getInstance().getDeviceByUuid(devId);
                if (deviceBean == null) {
                    return;
                }
                // The mac is normalised once and used for both the event post and the Device
                // lookup, so both refer to the same key format that DeviceDomainDataSourceHelper
                // stores.
                String mac = MacUtils.formatMac(deviceBean.getMac());
                EventBusHelper.post(112, mac);
                // Builds the Device from the local domain store, so the device must already be
                // saved there under this formatted mac.
                Device device = buildDeviceFromMac(mac);
                handleDpChange(device, dpStr);
            }
        }

        @Override
        public void onRemoved(String devId) {
            // Only shared devices trigger the removal events. For a device owned by the current
            // home this callback does nothing.
            DeviceBean deviceBean = FamilyManager.getInstance().getDeviceByUuid(devId);
            if (deviceBean != null && Boolean.TRUE.equals(deviceBean.isShare)) {
                String mac = MacUtils.formatMac(deviceBean.getMac());
                // Event 97 carries the DeviceDomain stored for this mac, and event 118 follows it
                // with no payload.
                EventBusHelper.post(97, DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(mac));
                EventBusHelper.post(118);
            }
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            LogUtil.e("---- TuyaLampManagerImpl IDevListener onStatusChanged , devId = " + devId + " , online = " + online, LogPath.tuyaDir);
            DeviceBean deviceBean = FamilyManager.getInstance().getDeviceByUuid(devId);
            if (deviceBean == null) {
                LogUtil.e("---- TuyaLampManagerImpl IDevListener deviceBean == null  , return ", LogPath.tuyaDir);
                return;
            }

            // Writes the normalised mac back into the bean before it is handed to PushStatusUtils,
            // so the status callbacks see the formatted mac.
            deviceBean.setMac(MacUtils.formatMac(deviceBean.getMac()));
            PushStatusUtils.notifyStatus(deviceBean, online ? ConnectStatus.CONNECTED : ConnectStatus.DISCONNECTED);
            // This lightweight Device carries only a mac and a fixed name and is used just for the
            // event post. The Device sent to the remote controller is rebuilt from the domain
            // store below.
            Device device = new Device();
            device.setMac(deviceBean.getMac());
            device.setName("realme LED Smart Bulb");
            // The bean's online flag is updated after the push notification but before
            // refreshOnlineStatus, which looks the device up again by mac and reads getIsOnline.
            deviceBean.setIsOnline(online);
            LogUtil.d("设备连接状态变化了 devId: " + devId + ", online: " + online, LogPath.tuyaDir);
            // The event code depends on the new state: 108 for online and 10910 for offline.
            EventBusHelper.post(online ? 108 : 10910, device);
            Device device1 = buildDeviceFromMac(deviceBean.getMac());
            refreshOnlineStatus(device1);
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            DeviceBean deviceBean = FamilyManager.getInstance().getDeviceByUuid(devId);
            if (deviceBean == null) {
                LogUtil.e("---- TuyaLampManagerImpl IDevListener deviceBean == null  , return ", LogPath.tuyaDir);
                return;
            }

            // The status argument is only logged. Reachability is derived from the phone's network
            // plus the bean's cached online flag, so losing the phone network always reports the
            // device as disconnected.
            boolean isNet = NetworkUtil.isNetworkAvailable(LibApp.getContext());
            boolean deviceOnline = isNet ? deviceBean.getIsOnline() : false;

            PushStatusUtils.notifyStatus(deviceBean, deviceOnline ? ConnectStatus.CONNECTED : ConnectStatus.DISCONNECTED);
            Device device = new Device();
            device.setMac(deviceBean.getMac());
            device.setName("realme LED Smart Bulb");

            EventBusHelper.post(deviceOnline ? 108 : 10910, device);
            LogUtil.d("设备网络状态变化了 devId: " + devId + ", status: " + status + " isNet:" + isNet + " deviceOnline:" + deviceBean.getIsOnline(), LogPath.tuyaDir);
            Device device1 = buildDeviceFromMac(deviceBean.getMac());
            refreshOnlineStatus(device1);
        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
    };

    /**
     * Copies the name from the stored DeviceDomain, and uses it as the show name too when no show
     * name was saved. The type is always set to LAMP.
     */
    private Device buildDeviceFromMac(String mac) {
        String fmtMac = MacUtils.formatMac(mac);
        DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(fmtMac);
        Device device = new Device();
        device.setMac(fmtMac);
        device.setName(deviceDomain.getName());
        device.setShowName(deviceDomain.getShowName() != null ? deviceDomain.getShowName() : deviceDomain.getName());
        device.setDeviceType(DeviceType.LAMP);
        return device;
    }

    /**
     * Re-evaluates reachability through isDeviceConnected, which needs both phone network and the
     * bean's online flag, and pushes ON_LINE or OFF_LINE to the remote controller.
     */
    private void refreshOnlineStatus(Device device) {
        boolean connected = isDeviceConnected(device);
        RemoteControllerHelper.sendReceiverCommand(device, connected ? IotOnlineFunction.ON_LINE : IotOnlineFunction.OFF_LINE);
    }

    /**
     * Translates one data-point update into remote-controller function messages, one message or
     * more for each recognised key.
     */
    private void handleDpChange(Device device, String dpStr) {
        JSONObject jsonObject = JSONObject.parseObject(dpStr);
        Set<String> keys = jsonObject.keySet();
        // Payloads with three or more keys are skipped entirely; only updates with one or two keys
        // are forwarded.
        if (keys.size() > 2) {
            return;
        }

        for (String key : keys) {
            switch (key) {
                case "20":
                    // Key "20" is read as a boolean and forwarded as SWITCH with value 1 or 0.
                    boolean lampSwitch = jsonObject.getBooleanValue("20");
                    IotSwitchFunction switchFunction = new IotSwitchFunction();
                    switchFunction.setFunctionName(LibApp.getContext().getResources().getString(R.string.realme_iot_control_lamp_switch));
                    switchFunction.setFunctionNameEnum("SWITCH");
                    switchFunction.setCurrentValue(lampSwitch ? 1 : 0);
                    RemoteControllerHelper.sendReceiverCommand(device, switchFunction);
                    break;
                case "21":
                    // Key "21" is a mode string. Only "white", "colour" and "scene" are acted on,
                    // and other values break out with nothing sent.
                    String mode = jsonObject.getString("21");
                    if (!"white".equals(mode) && !"colour".equals(mode) && !"scene".equals(mode)) {
                        break;
                    }
                    // getDeviceName returns the device's whole dps map serialised as JSON. The
                    // mode change therefore re-reads the current brightness and colour values
                    // rather than taking them from this payload.
                    JSONObject allDp = JSONObject.parseObject(getDeviceName(device));

                    IotFluctuateSetFunction fluctuateSetFunction = new IotFluctuateSetFunction();
                    fluctuateSetFunction.setFunctionName(LibApp.getContext().getResources().getString(R.string.realme_iot_control_lamp_brightness));
                    fluctuateSetFunction.setFunctionNameEnum("BRIGHT");
                    // The brightness range is 10 to 1000 in steps of 10. The same bounds are
                    // repeated in every BRIGHT message built here.
                    fluctuateSetFunction.setMaxValue(1000);
                    fluctuateSetFunction.setMinValue(10);
                    fluctuateSetFunction.setStepValue(10);
                    if ("white".equals(mode)) {
                        fluctuateSetFunction.setCurrentValue(allDp.getIntValue("22"));
                        RemoteControllerHelper.sendReceiverCommand(device, fluctuateSetFunction);

                        sendColorFunction(device, allDp.getString("23"), false);
                        // In white mode the brightness comes from key "22" and the colour lookup
                        // uses key "23" without trimming. Scene index -1 clears any selected
                        // scene.
                        sendSceneFunction(device, -1);
                    } else if ("colour".equals(mode)) {
                        // the brightness is taken from the part after the first 8 hex chars
                        String hexColor = allDp.getString("24");
                        if (hexColor != null && hexColor.length() > 8) {
                            hexColor = hexColor.substring(8);
                        }

                        if (hexColor == null) {
                            return;
                        }
                        // The trailing part of the colour string is read as hex. For example,
                        // "0000ffff03e8" yields "03e8", which parses to 1000, the top of the
                        // brightness range.
                        fluctuateSetFunction.setCurrentValue(parseHexColor(hexColor));
                        RemoteControllerHelper.sendReceiverCommand(device, fluctuateSetFunction);
                        sendColorFunction(device, allDp.getString("24"), true);
                        sendSceneFunction(device, -1);
                    } else {
                        // Scene mode sends an empty colour, which sendColorFunction maps to
                        // position -1. No brightness or scene message is sent in this branch.
                        sendColorFunction(device, "", false);
                    }
                    break;
                case "22":
                    // getIntValue yields 0 when key "22" is missing or null.
                    int value = jsonObject.getIntValue("22");
                    IotFluctuateSetFunction fluctuateSetFunction2 = new IotFluctuateSetFunction();
                    fluctuateSetFunction2.setFunctionName(LibApp.getContext().getResources().getString(R.string.realme_iot_control_lamp_brightness));
                    fluctuateSetFunction2.setFunctionNameEnum("BRIGHT");
                    fluctuateSetFunction2.setMaxValue(1000);
                    fluctuateSetFunction2.setMinValue(10);
                    fluctuateSetFunction2.setStepValue(10);
                    fluctuateSetFunction2.setCurrentValue(value);
                    RemoteControllerHelper.sendReceiverCommand(device, fluctuateSetFunction2);
                    break;
                case "23":
                    // The "23" value is matched whole against colorDpValues; needFormat is false,
                    // so it is not cut to 8 characters.
                    sendColorFunction(device, jsonObject.getString("23"), false);
                    break;
                case "24":
                    String colorValue = jsonObject.getString("24");
                    // The colour position is sent from the first 8 characters of the "24" value
                    // before the brightness step, so the colour update goes out even when
                    // ignoreColorBrightness skips the brightness part.
                    sendColorFunction(device, colorValue, true);
                    if (LampFunctionInfoConfig.ignoreColorBrightness) {
                        break;
                    }
                    // Values of 8 characters or fewer are not cut and are parsed as hex in full.
                    if (colorValue != null && colorValue.length() > 8) {
                        colorValue = colorValue.substring(8);
                    }
                    IotFluctuateSetFunction fluctuateSetFunction3 = new IotFluctuateSetFunction();
                    fluctuateSetFunction3.setFunctionName(LibApp.getContext().getResources().getString(R.string.realme_iot_control_lamp_brightness));
                    fluctuateSetFunction3.setFunctionNameEnum("BRIGHT");
                    fluctuateSetFunction3.setMaxValue(1000);
                    fluctuateSetFunction3.setMinValue(10);
                    fluctuateSetFunction3.setStepValue(10);

                    if (colorValue == null) {
                        return;
                    }
                    fluctuateSetFunction3.setCurrentValue(parseHexColor(colorValue));
                    RemoteControllerHelper.sendReceiverCommand(device, fluctuateSetFunction3);
                    break;
                case "25":
                    String sceneValue = jsonObject.getString("25");
                    // indexOf yields -1 when the scene value is not in sceneDpValues, which sends
                    // a scene position of -1.
                    sendSceneFunction(device, Arrays.asList(LampFunctionInfoConfig.sceneDpValues).indexOf(sceneValue));
                    break;
            }
        }
    }

    /**
     * Position is an index shared by the localised names and LampFunctionInfoConfig.sceneValues;
     * -1 is passed when no scene applies.
     */
    private void sendSceneFunction(Device device, int position) {
        IotFeatureListFunction featureListFunction = new IotFeatureListFunction();
        featureListFunction.setFunctionName(LibApp.getContext().getResources().getString(R.string.realme_lamp_scene_model_str));
        featureListFunction.setFunctionNameEnum("SCENE");
        featureListFunction.setNames(buildOptionNames(true));
        featureListFunction.setValues(Arrays.asList(LampFunctionInfoConfig.sceneValues));
        featureListFunction.setCurrentValue(position);
        RemoteControllerHelper.sendReceiverCommand(device, featureListFunction);
    }

    /**
     * Maps a colour data-point string to an index into colorDpValues. An empty or null string
     * gives -1, and a non-empty string not found in the list falls back to 0, the first entry.
     */
    private void sendColorFunction(Device device, String colorType, boolean needFormat) {
        IotFeatureListFunction featureListFunction = new IotFeatureListFunction();
        featureListFunction.setFunctionName(LibApp.getContext().getResources().getString(R.string.realme_iot_control_lamp_color));
        featureListFunction.setFunctionNameEnum("COLOR");
        featureListFunction.setNames(buildOptionNames(false));
        featureListFunction.setValues(Arrays.asList(LampFunctionInfoConfig.colorValues));
        int position = 0;
        // With needFormat the comparison uses only the first 8 characters. For example,
        // "0000ffff03e8" is looked up as "0000ffff".
        if (needFormat && colorType != null && colorType.length() > 8) {
            colorType = colorType.substring(0, 8);
        }
        if (StringUtil.isEmpty(colorType)) {
            position = -1;
        } else if (Arrays.asList(LampFunctionInfoConfig.colorDpValues).contains(colorType)) {
            position = Arrays.asList(LampFunctionInfoConfig.colorDpValues).indexOf(colorType);
        }
        featureListFunction.setCurrentValue(position);
        RemoteControllerHelper.sendReceiverCommand(device, featureListFunction);
    }

    /**
     * Hand-rolled hex-to-int conversion that accepts upper and lower case letters. For "03e8" the
     * running value goes 0, 3, 62, 1000.
     */
    private int parseHexColor(String hexStr) {
        int color = 0;
        char[] hexArr = hexStr.toCharArray();
        for (int index = 0; index < hexArr.length; index++) {
            int number;
            if (hexArr[index] >= 'A' && hexArr[index] <= 'F') {
                number = hexArr[index] - 'A' + 10;
            } else if (hexArr[index] >= 'a' && hexArr[index] <= 'f') {
                number = hexArr[index] - 'a' + 10;
            } else {
                // Characters outside A-F and a-f are taken as decimal digits by subtracting '0'.
                number = hexArr[index] - '0';
            }
            color = color * 16 + number;
        }
        return color;
    }

    /**
     * The position sent with setCurrentValue indexes these lists together with the matching
     * LampFunctionInfoConfig value arrays, so the order of these names must stay aligned with
     * sceneValues, colorValues and their dp-value arrays.
     */
    private List<String> buildOptionNames(boolean isScene) {
        if (isScene) {
            return Arrays.asList(
                    LibApp.getContext().getResources().getString(R.string.realme_lamp_good_night_scene_str),
                    LibApp.getContext().getResources().getString(R.string.realme_lamp_read_scene_str),
                    LibApp.getContext().getResources().getString(R.string.realme_lamp_work_scene_str),
                    LibApp.getContext().getResources().getString(R.string.realme_lamp_colored_scene_str),
                    LibApp.getContext().getResources().getString(R.string.realme_lamp_soft_scene_str),
                    LibApp.getContext().getResources().getString(R.string.realme_lamp_casual_scene_str),
                    LibApp.getContext().getResources().getString(R.string.realme_lamp_colorful_scene_str),
                    LibApp.getContext().getResources().getString(R.string.realme_lamp_gorgeous_scene_str)
            );
        }
        return Arrays.asList(LibApp.getContext().getResources().getString(R.string.realme_iot_control_lamp_custom_color),
                LibApp.getContext().getResources().getString(R.string.realme_iot_control_lamp_cold_white),
                LibApp.getContext().getResources().getString(R.string.realme_iot_control_lamp_warm_white),
                LibApp.getContext().getResources().getString(R.string.realme_iot_control_lamp_red),
                LibApp.getContext().getResources().getString(R.string.realme_iot_control_lamp_orange),
                LibApp.getContext().getResources().getString(R.string.realme_iot_control_lamp_yellow),
                LibApp.getContext().getResources().getString(R.string.realme_iot_control_lamp_green),
                LibApp.getContext().getResources().getString(R.string.realme_iot_control_lamp_cyan),
                LibApp.getContext().getResources().getString(R.string.realme_iot_control_lamp_blue),
                LibApp.getContext().getResources().getString(R.string.realme_iot_control_lamp_violet));
    }

    @Override
    public boolean connectDevice(Device device, IConnectCallback callback) {
        // Returns false when FamilyManager has no bean or no devId for this mac. A true result
        // only means the listener was registered, not that the lamp is online.
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            LogUtil.logToFile(" - isDeviceConnected , getTuyaDevice null !!! , device = " + device.getMac(), LogPath.tuyaDir);
            return false;
        }

        if (callback != null) {
            // The callback is kept in PushStatusUtils, which devListener notifies on status
            // changes.
            PushStatusUtils.addCallback(device, callback);
        }

        registerDevListenerSafely(deviceBean.getDevId());
        return true;
    }

    /**
     * Registration is done right away on threads that have a Looper and is otherwise pushed to a
     * ThreadUtil task, so the call can return before the listener is attached.
     */
    private void registerDevListenerSafely(String devId) {
        // without a Looper on this thread the registration is handed over to ThreadUtil
        if (Looper.myLooper() == null) {
            ThreadUtil.execute(() -> registerDevListenerNow(devId));
            return;
        }
        registerDevListener(devId);
    }

    private void registerDevListenerNow(String devId) {
        registerDevListener(devId);
    }

    /**
     * Reuses one SDK device handle per devId from tuyaDeviceMap. Unregistering before registering
     * keeps repeated connectDevice or listenStatus calls from stacking listeners on the same
     * handle.
     */
    private void registerDevListener(String devId) {
        ITuyaDevice mTuyaDevice = null;
        if (!tuyaDeviceMap.containsKey(devId)) {
            mTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
            tuyaDeviceMap.put(devId, mTuyaDevice);
        } else {
            mTuyaDevice = tuyaDeviceMap.get(devId);
        }
        if (mTuyaDevice != null) {
            mTuyaDevice.unRegisterDevListener();
            mTuyaDevice.registerDevListener(devListener);
        }
    }

    @Override
    public void listenStatus(Device device, IStatusCallback callback) {
        // Groups only get the shared group listener. The callback is not stored for groups and no
        // device listener is registered.
        if (device.isGroup()) {
            bindGroupListener(TuyaGroupManager.getInstance().getTuyaGroup(device));
            return;
        }
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            LogUtil.logToFile(" - listenStatus , getTuyaDevice null !!! , device = " + device.getMac(), LogPath.tuyaDir);
            return;
        }

        if (callback != null) {
            PushStatusUtils.addCallback(device, callback);
        }

        registerDevListenerSafely(deviceBean.getDevId());
    }

    @Override
    public boolean isDeviceConnected(Device device) {
        // Groups count as connected whenever the phone has network. Single devices also need the
        // bean's online flag; the cloud and local online flags are only logged.
        boolean isNetConnected = NetworkUtil.isNetworkAvailable(LibApp.getContext());
        if (device.isGroup()) {
            return isNetConnected;
        }
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            LogUtil.logToFile(" - isDeviceConnected , getTuyaDevice null !!! , device = " + device.getMac(), LogPath.tuyaDir);
            return false;
        }

        LogUtil.e(" - isDeviceConnected , device = " + device.getMac() + " isNet:" + isNetConnected + "  deviceOnline:" + deviceBean.isCloudOnline() + "  " + deviceBean.getIsLocalOnline(), LogPath.tuyaDir);
        if (isNetConnected) {
            return deviceBean.getIsOnline();
        }
        return false;
    }

    @Override
    public void unbindDevice3(Device device, IUnbindCallback callback) {
        // Without a current home the unbind fails at once, before any lookup.
        if (FamilyManager.getInstance().getCurrentHome() == null) {
            callback.onUnbindFailed(device);
            return;
        }
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        // A missing bean, or one with neither devId nor mac, is reported to the callback as a
        // successful unbind.
        if (deviceBean == null || (TextUtils.isEmpty(deviceBean.getDevId()) && TextUtils.isEmpty(deviceBean.getMac()))) {
            callback.onUnbindSuccess(device);
            LogUtil.logToFile("tuya lamp unbindDevice fail , deviceId == null , device = " + GsonUtil.toJson(device) + ", tuyaDevice = " + deviceBean, LogPath.tuyaDir);
            return;
        }
        // Shared devices are unbound through TuyaDeviceShareManager instead of being removed here.
        if (deviceBean.isShare != null && deviceBean.isShare) {
            TuyaDeviceShareManager.getInstance().unbindDevice(device, callback);
            return;
        }
        String macAddress = deviceBean.getMac();
        // a group keeps its numeric id in the mac field, which is neither 12 nor 17 chars long
        boolean isGroupDelete = macAddress.length() != 12 && macAddress.length() != 17;
        if (isGroupDelete) {
            // Long.parseLong requires the group's mac field to be purely numeric.
            ITuyaGroup group = TuyaHomeSdk.newGroupInstance(Long.parseLong(macAddress));
            group.dismissGroup(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    LogUtil.logToFile("tuya unbindDevice fail , code = " + code + " , error = " + error + " , device = " + GsonUtil.toJson(device), LogPath.tuyaDir);
                    if (callback == null) {
                        return;
                    }

                    // error code 11002 is handled as a successful unbind
                    if ("11002".equals(code)) {
                        onSuccess();
                    } else {
                        callback.onUnbindFailed(device);
                    }
                }

                @Override
                public void onSuccess() {
                    LogUtil.logToFile("tuya unbindDevice succ , device = " + GsonUtil.toJson(device), LogPath.tuyaDir);
                    if (callback == null) {
                        return;
                    }
                    callback.onUnbindSuccess(device);
                }
            });
        } else {
            TuyaHomeSdk.newDeviceInstance(deviceBean.getDevId()).removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    LogUtil.logToFile("tuya unbindDevice fail , code = " + code + " , error = " + error + " , device = " + GsonUtil.toJson(device), LogPath.tuyaDir);
                    if (callback == null) {
                        return;
                    }

                    // error code 11002 is handled as a successful unbind
                    if ("11002".equals(code)) {
                        onSuccess();
                    } else {
                        callback.onUnbindFailed(device);
                    }
                }

                @Override
                public void onSuccess() {
                    LogUtil.logToFile("tuya unbindDevice succ , device = " + GsonUtil.toJson(device), LogPath.tuyaDir);
                    // After a successful removal the bean is saved through FamilyManager before
                    // the callback is told.
                    FamilyManager.getInstance().saveDevice(deviceBean);
                    if (callback == null) {
                        return;
                    }
                    callback.onUnbindSuccess(device);
                }
            });
        }
    }

    @Override
    public ILampDeviceController getDeviceController(Device device) {
        return LampDeviceController.getInstance();
    }

    @Override
    public IOtaUpgradeAndRename getOtaUpgrader(Device device) {
        return LampOtaAndRenameHandler.getInstance();
    }

    @Override
    public void resetDeviceName(Device device, String name, com.lanmenix.iot.common.callback.IResultCallback callback) {
        // Fails with code "-1" when no bean matches the mac; otherwise the SDK rename result is
        // passed straight to the callback.
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null) {
            LogUtil.e("resetDeviceName but device bean is null", LogPath.tuyaDir);
            callback.onFailure("-1", "device_bean_error");
            return;
        }
        TuyaHomeSdk.newDeviceInstance(deviceBean.getDevId()).renameDevice(name, new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtil.e("resetDeviceName fail " + code + " error:" + error, LogPath.tuyaDir);
                callback.onFailure(code, error);
            }

            @Override
            public void onSuccess() {
                LogUtil.e("resetDeviceName succ", LogPath.tuyaDir);
                callback.onSuccess();
            }
        });
    }

    @Override
    public ILampGroupPerformer getGroupPerformer(Device device) {
        return LampGroupPerformer.getInstance();
    }

    @Override
    public LampDevice getLampDevice(Device device, String tuyaDeviceId) {
        // Reads the SDK's cached bean by device id and returns null when none exists.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(tuyaDeviceId);
        if (deviceBean != null) {
            LampDevice lampDevice = new LampDevice();
            lampDevice.setProperties(deviceBean.getDps());
            lampDevice.setDeviceId(deviceBean.getDevId());

            lampDevice.setMac(deviceBean.getMac());
            lampDevice.setName(deviceBean.getName());

            // LampDevice's readers take the product id from getIp, the uuid from getModel, the
            // ip address from getFirmware and the time zone from getStatus.
            lampDevice.setIp(deviceBean.getProductId());
            lampDevice.setModel(deviceBean.getUuid());
            lampDevice.setFirmware(deviceBean.getIp());
            lampDevice.setStatus(deviceBean.getTimezoneId());
            lampDevice.setOnline(deviceBean.getIsOnline());
            return lampDevice;
        }
        return null;
    }

    @Override
    public LampGroupDevice getLampGroupDevice(Device device, long groupId) {
        // Returns null when the SDK has no cached group with this id.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            LampGroupDevice lampGroupDevice = new LampGroupDevice();
            lampGroupDevice.setProperties(groupBean.getDps());
            lampGroupDevice.setGroupId(groupBean.getId());
            lampGroupDevice.setGroupName(groupBean.getName());
            // A group's product id is read back through getDescription.
            lampGroupDevice.setDescription(groupBean.getProductId());
            List<DeviceBean> list = groupBean.getDeviceBeans();
            List<String> deviceIds = new ArrayList<>();
            // A group with no member beans still gets an empty, non-null id list.
            if (list != null && list.size() > 0) {
                for (DeviceBean dev : list) {
                    deviceIds.add(dev.getDevId());
                }
            }
            lampGroupDevice.setDeviceIds(deviceIds);
            return lampGroupDevice;
        }
        return null;
    }


    @Override
    public String getDeviceIconUrl(Device device) {
        // Returns the SDK devId, not a URL, and an empty string when the bean or its devId is
        // missing.
        DeviceBean tuyaDevice = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (tuyaDevice == null || TextUtils.isEmpty(tuyaDevice.devId)) {
            LogUtil.logToFile(" deviceBean or tuyaDevice.devId == null", LogPath.tuyaDir);
            return "";
        }
        return tuyaDevice.devId;
    }

    @Override
    public boolean isDeviceSupported2(Device device) {
        // Counts devices whose product category is "dj" and that are also stored locally under
        // their formatted mac. For example, three such devices of which one is not stored locally
        // give 2, so the result is true.
        List<DeviceBean> tuyaDevices = FamilyManager.getInstance().getDeviceList();
        if (tuyaDevices != null && tuyaDevices.size() > 0) {
            List<LampGroupDeviceInfo> deviceInfos = new ArrayList<>();
            for (DeviceBean bean : tuyaDevices) {
                // getProductBean() is dereferenced for every bean in the list.
                if (!"dj".equals(bean.getProductBean().getCategory())) {
                    continue;
                }

                String mac = MacUtils.formatMac(bean.getMac());
                if (!DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(mac)) {
                    continue;
                }

                DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(mac);
                LampGroupDeviceInfo groupDeviceInfo = new LampGroupDeviceInfo();
                groupDeviceInfo.setLampName(deviceDomain.getShowName());
                groupDeviceInfo.setIconUrl(deviceDomain.getImgUrl());
                deviceInfos.add(groupDeviceInfo);
            }
            // At least two matching lamps are required.
            return deviceInfos.size() >= 2;
        }
        LogUtil.e("getGroupDeviceList is null", LogPath.tuyaDir);
        return false;
    }

    @Override
    public IGroupManager getGroupManager(Device device) {
        return TuyaGroupManager.getInstance();
    }

    @Override
    public IDeviceShareManager getDeviceShareManager(Device device) {
        return TuyaDeviceShareManager.getInstance();
    }

    @Override
    public boolean isDevicePowerOn(Device device) {
        Logger.logWithTag("LampGroup", "TuyaLampManagerImpl isDevicePowerOn device.isGroup(): " + device.isGroup());
        // Single devices read data point "20" from the SDK's cached dps by devId, while groups
        // read it from the cached GroupBean. Any missing bean, map or value gives false.
        if (!device.isGroup()) {
            DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
            if (deviceBean == null) {
                return false;
            }
            Map<String, Object> dpsMap = TuyaHomeSdk.getDataInstance().getDps(deviceBean.getDevId());
            if (dpsMap == null) {
                return false;
            }
            Logger.logWithTag("LinkLamp", "灯泡TuyaLampManagerImpl dps: " + dpsMap.get("20"));
            if (dpsMap.get("20") == null) {
                return false;
            }
            // The cached value is cast straight to boolean.
            return (boolean) dpsMap.get("20");
        }

        // For groups the mac field holds the numeric group id, so it must parse as a long.
        long groupId = Long.parseLong(device.getMac());
        Logger.logWithTag("LampGroup", "TuyaLampManagerImpl isDevicePowerOn groupId: " + groupId);
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean == null) {
            return false;
        }

        Map<String, Object> dpsMap = groupBean.getDps();

        if (dpsMap == null) {
            return false;
        }

        Logger.logWithTag("LampGroup", "灯组 TuyaLampManagerImpl dps: " + dpsMap.get("20"));
        if (dpsMap.get("20") == null) {
            return false;
        }
        return (boolean) dpsMap.get("20");
    }

    @Override
    public String getDeviceName(Device device) {
        // Despite the method name, the result is the cached dps map as a JSON string, or an empty
        // string when the group or device is unknown. handleDpChange parses this JSON when the
        // mode changes.
        if (device.isGroup()) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(device.getMac()));
            if (groupBean == null) {
                LogUtil.e("getDeviceDps but tuyaGroup is null " + device.getMac(), LogPath.tuyaDir);
                return "";
            }
            return com.alibaba.fastjson.JSONObject.toJSONString(groupBean.getDps());
        }
        DeviceBean tuyaDevice = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (tuyaDevice == null) {
            LogUtil.e("getDeviceDps but tuyaDevice is null", LogPath.tuyaDir);
            return "";
        }
        // FamilyManager provides the devId, but the dps are read from the SDK's data instance,
        // which holds the cached data-point values.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance()
                .getDeviceBean(tuyaDevice.devId);
        if (deviceBean == null) {
            LogUtil.e("getDeviceDps but device bean is null", LogPath.tuyaDir);
            return "";
        }
        return com.alibaba.fastjson.JSONObject.toJSONString(deviceBean.getDps());
    }

    @Override
    public void turnDevicePowerOn(Device device, boolean isOpen, IPowerOnStateChangeCallBack callback) {
        boolean isGroup = device.isGroup();
        LogUtil.e("TuyaLampManagerImpl turnDevicePowerOn : " + isOpen + " deivce: " + GsonUtil.toJson(device), LogPath.tuyaDir);
        if (!isGroup) {
            DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
            // When no bean is found, the callback reports the opposite of the requested state,
            // which callers treat as the state being unchanged.
            if (deviceBean == null) {
                LogUtil.e("TuyaLampManagerImpl null == deviceBean: " + device.getMac(), LogPath.tuyaDir);
                if (callback != null) {
                    callback.onDevicePowerOnChange(!isOpen);
                }
                return;
            }

            // The queue acts as a one-shot flag: publishDps success puts "20" in it, and only a
            // later data-point update that polls it completes the request, so updates arriving
            // before the publish succeeds are ignored.
            BlockingQueue<String> queue = new LinkedBlockingQueue<>();
            // A new device handle is created here rather than reusing the one in tuyaDeviceMap, so
            // this temporary listener does not replace the shared devListener.
            ITuyaDevice mTuyaDevice = TuyaHomeSdk.newDeviceInstance(deviceBean.getDevId());
            mTuyaDevice.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String devId, String dpStr) {
                    if (queue.poll() != null) {
                        // Once the update is confirmed, the temporary handle is unregistered and
                        // destroyed, and the callback gets the requested state.
                        mTuyaDevice.unRegisterDevListener();
                        mTuyaDevice.onDestroy();
                        if (callback != null) {
                            callback.onDevicePowerOnChange(isOpen);
                        }
                        LogUtil.e("TuyaLampManagerImpl dpStr: " + dpStr, LogPath.tuyaDir);
                    }
                }

                @Override
                public void onRemoved(String devId) {

                }

                @Override
                public void onStatusChanged(String devId, boolean online) {

                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {

                }

                @Override
                public void onDevInfoUpdate(String devId) {

                }
            });

            Map<String, Object> dpsMap = new HashMap<>();
            dpsMap.put("20", isOpen);
            mTuyaDevice.publishDps(com.alibaba.fastjson.JSONObject.toJSONString(dpsMap), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    LogUtil.e("TuyaLampManagerImpl publishDps dpStr error: " + error + ", code: " + code, LogPath.tuyaDir);
                    // On a publish error the temporary handle is released and the callback gets
                    // the opposite of the requested state.
                    mTuyaDevice.unRegisterDevListener();
                    mTuyaDevice.onDestroy();
                    if (callback != null) {
                        callback.onDevicePowerOnChange(!isOpen);
                    }
                }

                @Override
                public void onSuccess() {
                    LogUtil.e("TuyaLampManagerImpl publishDps onSuccess: ", LogPath.tuyaDir);
                    queue.add("20");
                }
            });
        } else {
            // Group power changes are not confirmed by a data-point update. A publish success is
            // only logged, so the callback is invoked only on error, with the opposite state.
            ITuyaGroup tuyaGroup = TuyaHomeSdk.newGroupInstance(Long.parseLong(device.getMac()));
            Map<String, Object> dpsMap = new HashMap<>();
            dpsMap.put("20", isOpen);
            tuyaGroup.publishDps(com.alibaba.fastjson.JSONObject.toJSONString(dpsMap), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (callback != null) {
                        callback.onDevicePowerOnChange(!isOpen);
                    }
                }

                @Override
                public void onSuccess() {
                    Logger.logWithTag("LampGroup","TuyaLampManagerImpl publishDps onDpUpdate onSuccess");
                }
            });
        }


    }

    /**
     * Only the first call creates and registers the listener, on the group passed at that time;
     * later calls find groupListener set and do nothing.
     */
    private void bindGroupListener(ITuyaGroup tuyaGroup) {
        if (groupListener == null) {
            groupListener = new IGroupListener() {
                @Override
                public void onDpUpdate(long groupId, String dpStr) {
                    LogUtil.e("---- TuyaLampManagerImpl IDevListener onDpUpdate , groupId = " + groupId + "  dpStr: " + dpStr, LogPath.tuyaDir);
                    if (TextUtils.isEmpty(dpStr)) {
                        return;
                    }
                    JSONObject jsonObject = JSONObject.parseObject(dpStr);
                    if (jsonObject == null) {
                        return;
                    }
                    Set<String> keys = jsonObject.keySet();
                    // A group update that touches key "20" posts event 112 with the group id as a
                    // string, the same event code used for device updates, which post the mac.
                    if (keys.contains("20")) {
                        EventBusHelper.post(112, String.valueOf(groupId));
                    }
                }

                @Override
                public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes) {

                }

                @Override
                public void onGroupInfoUpdate(long groupId) {

                }

                @Override
                public void onGroupRemoved(long groupId) {

                }
            };
            // Unregistering first clears any listener already on this group handle before the
            // shared one is attached.
            tuyaGroup.unRegisterGroupListener();
            tuyaGroup.registerGroupListener(groupListener);
        }
    }

    @Override
    public IAIotSceneManager getSceneManager(Device device) {
        return TuyaLampSceneManager.getInstance();
    }

    /**
     * Cache of SDK device handles keyed by devId, filled by registerDevListener; entries are never
     * removed in this class.
     */
    private Map<String, ITuyaDevice> tuyaDeviceMap = new HashMap<>();
}
