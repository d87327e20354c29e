/*
 * Adapts the outlet and settings contracts onto the Tuya device SDK. Each call resolves the app's
 * Device by MAC to a DeviceBean through FamilyManager, then acts either on a cached ITuyaDevice
 * or, for groups, on a group instance built from the numeric device id. Commands go out as JSON
 * data-point maps through publishDps, and the outcome is forwarded to the caller's callback.
 * Pushes come back through the shared devListener and groupListener, which listenStatus must
 * attach first; registerStatusListener then picks the single device whose dp changes reach
 * devStatusListener. Online and network changes are posted on the event bus and also reported to
 * the one callback set by registerControlCallback.
 */
package com.lanmenix.aiot.vendor.tuya.outlet;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.aiot.contract.common.scene.IAIotSceneManager;
import com.lanmenix.aiot.contract.outlet.IOutletContract;
import com.lanmenix.aiot.contract.outlet.callback.IDevStatusListener;
import com.lanmenix.aiot.contract.outlet.callback.IIotControlCallback;
import com.lanmenix.aiot.contract.outlet.constant.ContractConstantData;
import com.lanmenix.aiot.contract.outlet.contract.ISettingContract;
import com.lanmenix.aiot.vendor.tuya.common.CommSdkInit;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaBaseManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaBindOperator;
import com.lanmenix.aiot.vendor.tuya.common.TuyaDeviceShareManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaGroupManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IPowerOnStateChangeCallBack;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.group.IGroupManager;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.share.IDeviceShareManager;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MacUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class TuyaOutletManagerImpl extends TuyaBaseManager implements IOutletContract, ISettingContract {
    private static final Class<?> selfClass = TuyaOutletManagerImpl.class;
    /**
     * Cache of SDK device instances keyed by devId. getTuyaDevice fills it lazily, so every later
     * call for the same device gets the same instance and the listener already attached to it;
     * nothing in this class removes entries.
     */
    private Map<String, ITuyaDevice> tuyaDevices = new HashMap<>();


    public TuyaOutletManagerImpl() {
        // Calls the shared SDK init step when the manager is built, before any method reaches
        // TuyaHomeSdk.
        CommSdkInit.initTuyaSdk();
    }



    @Override
    public boolean connectDevice(Device device, IConnectCallback connectCallback) {
        // No connection is opened here: the result is the bean's cloud online flag. It is false
        // when no bean is found under the MAC, the devId is empty, or no device instance can be
        // made.
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            LogUtil.logToFile(" - connectDevice , getTuyaDevice null !!! " + ", device = " + device.getMac(), LogPath.tuyaDir);
            return false;
        }

        // This call repeats the bean lookup, and it also seeds the instance cache for later
        // commands.
        ITuyaDevice tuyaDevice = getTuyaDevice(device);
        if (tuyaDevice == null) {
            LogUtil.logToFile(" - connectDevice , getTuyaDevice null !!! "+ ", device = " + device.getMac(), LogPath.tuyaDir);
            return false;
        }
        return deviceBean.getIsOnline();
    }

    /**
     * One listener shared by every group; listenStatus registers it on each group it is asked
     * about.
     */
    private IGroupListener groupListener = new IGroupListener() {

        @Override
        public void onDpUpdate(long groupId, String dps) {
            LogUtil.e(hashCode() + "---- IDevListener onDpUpdate , groupId = " + groupId + " , dpStr = " + dps, LogPath.tuyaDir);
            JSONObject dpStr = JSONObject.parseObject(dps);
            if (dpStr == null) {
                return;
            }

            // Any push containing dp "1" posts event 112 with the group id as a string, whether or
            // not a device is currently selected.
            if (dpStr.keySet().contains("1")) {
                //通知分组列表更新  更新每个组图标的状态
                EventBusHelper.post(112, String.valueOf(groupId));
            }

            if (currentDevice == null) {
                LogUtil.e("---- IDevListener onDpUpdate but no device listener dpupdate", LogPath.tuyaDir);
                return;
            }

            if (devStatusListener == null) {
                LogUtil.e("---- IDevListener mDevStatusListener null", LogPath.tuyaDir);
                return;
            }
            // Group pushes reach devStatusListener only when the current device's id is the group
            // id written in decimal. For example, groupId 123 matches deviceId "123".
            if (String.valueOf(groupId).equals(currentDevice.getDeviceId())) {
                dispatchDpUpdate(dpStr);
            }
        }

        @Override
        public void onDpCodeUpdate(long l, Map<String, Object> map) {

        }

        @Override
        public void onGroupInfoUpdate(long l) {

        }

        @Override
        public void onGroupRemoved(long l) {

        }
    };


    //涂鸦返回数据字段
    private IDevListener devListener = new IDevListener() {

        // Resolves the SDK devId to its bean by uuid. The MAC is then normalised with MacUtils so
        // it can be compared with currentDevice.getMac().
        @Override
        public void onDpUpdate(String devId, String dpStr) {
            LogUtil.e(hashCode() + "---- IDevListener onDpUpdate , devId = " + devId + " , dpStr = " + dpStr, LogPath.tuyaDir);
            DeviceBean deviceBean = FamilyManager.getInstance().getDeviceByUuid(devId);
            if (deviceBean == null) {
                return;
            }
            String mac = MacUtils.formatMac(deviceBean.getMac());

            JSONObject jsonObject = JSONObject.parseObject(dpStr);
            if (jsonObject == null) {
                return;
            }

            // A push carrying dp "1" counts as a completed control. It posts event 112 with the
            // MAC and reports success to the control callback. Both happen before the
            // current-device filter below, so they fire for every device.
            if (jsonObject.keySet().contains("1")) {
                EventBusHelper.post(112, mac);
                if (mControlCallback != null) {
                    mControlCallback.onControlSuccess(mac);
                }
            }

            if (currentDevice == null) {
                LogUtil.e("---- IDevListener onDpUpdate but no device listener dpupdate", LogPath.tuyaDir);
                return;
            }

            if (devStatusListener == null) {
                return;
            }

            //如果当前有设备，但是不是当前设备更新，则返回
            if (!mac.equals(currentDevice.getMac())) {
                return;
            }

            dispatchDpUpdate(jsonObject);

        }

        @Override
        public void onRemoved(String devId) {
            // Only shared devices lead to a post here: event 97, carrying the app-side record
            // found by formatted MAC. A removed owned device is ignored.
            DeviceBean deviceBean = FamilyManager.getInstance().getDeviceByUuid(devId);
            if (deviceBean != null && deviceBean.isShare) {
                String mac = MacUtils.formatMac(deviceBean.getMac());
                EventBusHelper.post(97, DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(mac));
            }
        }

        // Updates the bean in place, normalising its MAC and setting its online flag, so later
        // reads such as isDeviceConnected see the new state. It posts 108 when online and 10910
        // otherwise.
        @Override
        public void onStatusChanged(String devId, boolean online) {
            LogUtil.e("---- IDevListener onStatusChanged , devId = " + devId + " , online = " + online, LogPath.tuyaDir);
            DeviceBean deviceBean = FamilyManager.getInstance().getDeviceByUuid(devId);
            if (deviceBean == null) {
                LogUtil.e("---- IDevListener deviceBean == null  , return ", LogPath.tuyaDir);
                return;
            }
            LogUtil.e("---- IDevListener onStatusChanged " + online + deviceBean.getIsOnline() + " " + deviceBean.isCloudOnline(), LogPath.tuyaDir);
            deviceBean.setMac(MacUtils.formatMac(deviceBean.getMac()));
            deviceBean.setIsOnline(online);
            Device device = new Device();
            device.setName("realme Smart Plug");
            device.setMac(deviceBean.getMac());
            EventBusHelper.post(online ? 108 : 10910, device);
            // The control callback's failure path fires on every status change, whether the device
            // went online or offline.
            if (mControlCallback != null) {
                mControlCallback.onControlFailed(deviceBean.getMac());
            }
        }

        @Override
        public void onNetworkStatusChanged(final String devId, boolean status) {
            // The bean's MAC is normalised before notifyNetworkChange copies it into the posted
            // Device.
            DeviceBean deviceBean =  FamilyManager.getInstance().getDeviceByUuid(devId);
            if (deviceBean == null) {
                LogUtil.e("---- IDevListener deviceBean == null  , return " + devId, LogPath.tuyaDir);
                return;
            }
            deviceBean.setMac(MacUtils.formatMac(deviceBean.getMac()));
            boolean isNet = NetworkUtil.isNetworkAvailable(LibApp.getContext());
            // If the quick availability check says no network, a second reachability check runs on
            // an IO thread and its result is reported from there. Otherwise the report goes out at
            // once with isNet true.
            if (!isNet) {
                ThreadUtil.runOnIo(new Runnable() {
                    @Override
                    public void run() {
                        boolean availableBySSID = NetworkUtil.isInternetReachable(LibApp.getContext());
                        notifyNetworkChange(availableBySSID, deviceBean);
                    }
                });
            } else {
                notifyNetworkChange(isNet, deviceBean);
            }
        }

        @Override
        public void onDevInfoUpdate(String devId) {

        }
    };

    /**
     * Treats the device as online only when the network is up and the bean says online. For
     * example, isNet false always posts 10910, whatever the bean's flag. The posted Device carries
     * only the MAC and a fixed name. The control callback's failure path runs afterwards, as in
     * onStatusChanged.
     */
    private void notifyNetworkChange(boolean isNet, DeviceBean deviceBean) {
        boolean isOnline = isNet ? deviceBean.getIsOnline() : false;
        LogUtil.e("---- IDevListener onNetworkStatusChanged , devId = " + deviceBean.getDevId() + " , isNet = " + isNet + " isOnline:" + isOnline, LogPath.tuyaDir);
        Device device = new Device();
        device.setMac(deviceBean.getMac());
        device.setName("realme Smart Plug");
        EventBusHelper.post(isOnline ? 108 : 10910, device);
        if (mControlCallback != null) {
            mControlCallback.onControlFailed(deviceBean.getMac());
        }
    }

    @Override
    public void listenStatus(Device device, IStatusCallback statusCallback) {
        // Groups get groupListener and return here, so the device lookup below never runs for
        // them.
        if(device.isGroup()){
            ITuyaGroup tuyaGroup =  TuyaGroupManager.getInstance().getTuyaGroup(device);
            if(tuyaGroup!=null) {
                tuyaGroup.registerGroupListener(groupListener);
            }
            return;
        }
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            LogUtil.logToFile("---- listenStatus , getTuyaDevice null !!! " + ", device = " + device.getMac(), LogPath.tuyaDir);
            return;
        }


        ITuyaDevice tuyaDevice = getTuyaDevice(device);
        if (tuyaDevice == null) {
            LogUtil.logToFile("---- listenStatus , getTuyaDevice null !!! "+ ", device = " + device.getMac(), LogPath.tuyaDir);
            return;
        }
        // Unregistering first means each call leaves only devListener on this cached instance,
        // however many times listenStatus is called for the device.
        tuyaDevice.unRegisterDevListener();
        tuyaDevice.registerDevListener(devListener);
        LogUtil.e(tuyaDevice.hashCode() + "---- listenStatus , devId = " + deviceBean.getDevId(), LogPath.tuyaDir);
    }

    /**
     * The one device whose dp pushes reach devStatusListener. Set by registerStatusListener, cleared
     * by resetDevice.
     */
    private Device currentDevice;

    @Override
    public void resetDevice(Device device) {
        // The argument is ignored; whatever device is current is dropped. devStatusListener stays
        // set, but both listeners stop dispatching until registerStatusListener runs again.
        currentDevice = null;
    }


    @Override
    public IGroupManager getGroupManager(Device device) {
        return TuyaGroupManager.getInstance();
    }

    @Override
    public boolean isDeviceConnected(Device device) {
        // Groups always count as connected.
        if(device.isGroup()){
            return true;
        }
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            LogUtil.logToFile(" - isDeviceConnected , getTuyaDevice null !!! "+ ", device = " + device.getMac(), LogPath.tuyaDir);
            return false;
        }

        boolean isNet = NetworkUtil.isNetworkAvailable(LibApp.getContext());
        LogUtil.d(" - isDeviceConnected , " + device.getShowName() + deviceBean.getMac() + " isNet:" + isNet + " isOnline:" + deviceBean.getIsOnline(), LogPath.tuyaDir);
        // With a network, the cloud online flag decides. Without one but with Wi-Fi connected, the
        // bean's local-online flag decides. With neither, the result is false.
        if (isNet) {
            return deviceBean.getIsOnline();
        } else {
            if (NetworkUtil.isWifiConnected(LibApp.getContext())) {
                return deviceBean.getIsLocalOnline();
            } else {
                return false;
            }
        }
    }

    @Override
    public IDeviceShareManager getDeviceShareManager(Device device) {
        return TuyaDeviceShareManager.getInstance();
    }

    @Override
    public String getDeviceId(Device device) {
        DeviceBean deviceBean = getDeviceBean3(device);
        if (deviceBean == null) {
            return "";
        }
        return deviceBean.getName();
    }

    @Override
    public String getDeviceModel(Device device) {
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null) {
            return "";
        }
        return MacUtils.formatMac(deviceBean.getMac());
    }

    @Override
    public Map<String, String> getDeviceExtras(Device device) {
        // Looks up by MAC first and falls back to a uuid lookup with the device id. If both miss,
        // the map comes back empty. Otherwise it holds the bean's IP and timezone id.
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        Map<String,String> map = new HashMap<>();
        if(deviceBean==null){
            deviceBean = FamilyManager.getInstance().getDeviceByUuid(device.getDeviceId());
        }
        if(deviceBean==null){
            return map;
        }
        map.put("NET_INFO_ADDRESS",deviceBean.getIp());
        TimeZone timeZone = TimeZone.getTimeZone(deviceBean.getTimezoneId());
        map.put("NET_INFO_TIMEZONE",deviceBean.getTimezoneId());
        return map;
    }

    @Override
    public void stopBindDevice(Device device) {
        TuyaBindOperator.getInstance().stopBind();
    }

    /**
     * Nothing to do here; SDK initialisation already happens in the constructor.
     */
    @Override
    public void init(String appId, Context context) {
    }

    @Override
    public void unbindDevice3(final Device device, final IUnbindCallback unbindCallback) {
        // Checks run in order. Groups go to the group manager, and no current home reports
        // failure. A missing instance or bean reports success. Shared devices go to the share
        // manager. Only owned devices reach removeDevice.
        if (device.isGroup()) {
            TuyaGroupManager.getInstance().unbindGroup(device, unbindCallback);
            return;
        }

        if (FamilyManager.getInstance().getCurrentHome() == null) {
            if (unbindCallback != null) {
                unbindCallback.onUnbindFailed(device);
            }
            return;
        }

        final ITuyaDevice tuyaDevice = getTuyaDevice(device);
        // With no device instance there is nothing to remove remotely, so this is reported to the
        // caller as a success.
        if (tuyaDevice == null) {
            if (unbindCallback != null) {
                unbindCallback.onUnbindSuccess(device);
            }
            LogUtil.logToFile("tuya outlet device is null , tuyaDevice = " + device.getMac(), LogPath.tuyaDir);
            return;
        }

        final DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null) {
            if (unbindCallback != null) {
                unbindCallback.onUnbindSuccess(device);
            }
            LogUtil.logToFile("tuya outlet device is null , tuyaDevice = " + device.getMac(), LogPath.tuyaDir);
            return;
        }

        if (deviceBean.isShare) {
            TuyaDeviceShareManager.getInstance().unbindDevice(device, unbindCallback);
            return;
        }

        tuyaDevice.removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtil.logToFile("tuya unbindDevice fail , code = " + code + " , error = " + error + " , device = " + GsonUtil.toJson(device), LogPath.tuyaDir);
                if (unbindCallback == null) {
                    return;
                }
                // 11002 is handled as a successful removal
                if ("11002".equals(code)) {
                    // This calls the enclosing callback's own onSuccess, so this code goes through
                    // the same listener removal and saveDevice step as a real success.
                    onSuccess();
                } else {
                    unbindCallback.onUnbindFailed(device);
                }
            }

            @Override
            public void onSuccess() {
                // Detaches devListener from the cached instance so the removed device stops
                // feeding pushes.
                tuyaDevice.unRegisterDevListener();
                FamilyManager.getInstance().saveDevice(deviceBean);
                LogUtil.logToFile("tuya unbindDevice succ , device = " + GsonUtil.toJson(device), LogPath.tuyaDir);
                if (unbindCallback == null) {
                    return;
                }
                unbindCallback.onUnbindSuccess(device);
            }
        });
    }

    @Override
    public int getChannelCount(Device device) {
        DeviceBean deviceBean =getDeviceBean3(device);
        // Reads dp "9" as an int through TuyaDeviceDpsHelper, falling back to 0. setRelayChannel
        // writes this same dp.
        return TuyaDeviceDpsHelper.getIntDp(deviceBean, "9", 0);
    }
    @Override
    public void setRelayStatus(final Device device, ContractConstantData.RelayStatysType relayStatysType, final com.lanmenix.iot.common.callback.IResultCallback iResultCallback) {
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        // Groups also need a bean under the MAC, since this check runs before the group branch.
        // When it fails, no callback is called.
        if (deviceBean == null) {
            return;
        }
        Map<String, ContractConstantData.RelayStatysType> map = new HashMap<>();
        // Sends the enum under dp "38"; getRelayStatus reads the same dp back and parses it as an
        // enum name.
        map.put("38", relayStatysType);
        String string = JSONObject.toJSONString(map);
        if(device.isGroup()){
            // The group's device id must parse as an int, or Integer.valueOf throws
            // NumberFormatException before anything is sent.
            TuyaHomeSdk.newGroupInstance(Integer.valueOf(device.getDeviceId())).publishDps(string, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (iResultCallback != null) {
                        iResultCallback.onFailure(errorCode, errorMsg);
                    }
                }

                @Override
                public void onSuccess() {
                    if (iResultCallback != null) {
                        iResultCallback.onSuccess();
                    }
                }
            });
            return;
        }
        ITuyaDevice tuyaDevice = getTuyaDevice(device);
        if (tuyaDevice == null) {
            if (iResultCallback != null) {
                // A missing instance is reported with code "-1" and message "device_bean_error".
                iResultCallback.onFailure("-1", "device_bean_error");
            }
            return;
        }
        tuyaDevice.publishDps(string, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (iResultCallback != null) {
                    iResultCallback.onFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                if (iResultCallback != null) {
                    iResultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public ContractConstantData.RelayStatysType getRelayStatus(Device device) {
        DeviceBean deviceBean = getDeviceBean3(device);
        // When dp "38" is absent the default is the name of off. A stored string that matches no
        // constant makes valueOf throw IllegalArgumentException.
        return ContractConstantData.RelayStatysType.valueOf(TuyaDeviceDpsHelper.getStringDp(deviceBean, "38", ContractConstantData.RelayStatysType.off.name()));
    }

    @Override
    public boolean isRelayOn(Device device) {
        DeviceBean deviceBean = getDeviceBean3(device);
        // Reads dp "101" as a boolean, defaulting to false when the bean or dp is missing.
        return TuyaDeviceDpsHelper.getBoolDp(deviceBean, "101", false);
    }




    /**
     * A single listener for the whole manager, so only one device's dp changes are delivered at a
     * time.
     */
    private IDevStatusListener devStatusListener;
    /**
     * One control callback for all devices. It gets success on dp "1" pushes and failure on status
     * and network changes.
     */
    private IIotControlCallback mControlCallback;

    @Override
    public void registerStatusListener(final Device device, IDevStatusListener listener) {
        // Replaces any earlier listener and device, so only the last device registered receives dp
        // dispatch.
        this.devStatusListener = listener;
        currentDevice = device;
        LogUtil.logToFile("---- addDevStatusListener"+ GsonUtil.toJson(device), LogPath.tuyaDir);
    }


    /**
     * Callers check that devStatusListener is non-null first. Each key is mapped on its own, and
     * keys other than "1", "9" and "101" are ignored. For example, {"1":true,"9":"2"} leads to
     * onPowerChanged(true) and onStateChanged(2).
     */
    private void dispatchDpUpdate(JSONObject jsonObject) {
        for (String key : jsonObject.keySet()) {
            String value = jsonObject.getString(key);

            switch (key) {
                case "1":
                    // Power counts as on only when the value's string form is exactly "true".
                    boolean isOpened = "true".equals(value);
                    devStatusListener.onPowerChanged(isOpened);
                    break;


                case "9":
                    try {
                        // A non-numeric value throws here. The error is printed and the key is
                        // skipped, and the loop goes on with the remaining keys.
                        int state = Integer.valueOf(value);
                        devStatusListener.onStateChanged(state);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case "101":
                    // Online counts only when the value's string form is exactly "1".
                    boolean online = "1".equals(value);
                    devStatusListener.onOnlineChanged(online);
                    break;

                default:
                    break;
            }
        }
    }
    @Override
    public boolean isDevicePowerOn(Device device) {
        DeviceBean deviceBean = getDeviceBean3(device);
        // Power state is dp "1" as a boolean, false when the bean or dp is missing.
        return TuyaDeviceDpsHelper.getBoolDp(deviceBean, "1", false);
    }

    @Override
    public void turnDevicePowerOn(final Device device, final boolean onOff, final IPowerOnStateChangeCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("1", onOff);
        String string = JSONObject.toJSONString(map);
        if(device.isGroup()){
            TuyaHomeSdk.newGroupInstance(Integer.valueOf(device.getDeviceId())).publishDps(string, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (callBack != null) {
                        callBack.onDevicePowerOnChange(!onOff);
                    }
                }

                @Override
                public void onSuccess() {
                    if (callBack != null) {
                        callBack.onDevicePowerOnChange(onOff);
                    }
                }
            });
            return;
        }
        ITuyaDevice tuyaDevice = getTuyaDevice(device);
        if (tuyaDevice == null) {
            if (callBack != null) {
                callBack.onDevicePowerOnChange(!onOff);
            }
            LogUtil.logToFile("tuyaDevice deviceId == null , device = " + GsonUtil.toJson(device) + ", tuyaDevice = " + tuyaDevice, LogPath.tuyaDir);
            return;
        }
        tuyaDevice.publishDps(string, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onDevicePowerOnChange(!onOff);
                }
            }

            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onDevicePowerOnChange(onOff);
                }
            }
        });
    }


    @Override
    public void setRelayChannel(final Device device, int state, final com.lanmenix.iot.common.callback.IResultCallback iResultCallback) {
        Map<String, Object> map = new HashMap<>();
        // Writes the int state to dp "9", the dp getChannelCount reads.
        map.put("9", state);
        String string = JSONObject.toJSONString(map);
        if(device.isGroup()){
            TuyaHomeSdk.newGroupInstance(Integer.valueOf(device.getDeviceId())).publishDps(string, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (iResultCallback != null) {
                        iResultCallback.onFailure(errorCode, errorMsg);
                    }
                }

                @Override
                public void onSuccess() {
                    if (iResultCallback != null) {
                        iResultCallback.onSuccess();
                    }
                }
            });
            return;
        }
        ITuyaDevice tuyaDevice = getTuyaDevice(device);
        // A missing instance is only logged here, and iResultCallback is not called.
        if (tuyaDevice == null) {
            LogUtil.logToFile("tuyaDevice deviceId == null , device = " + GsonUtil.toJson(device) + ", tuyaDevice = " + tuyaDevice, LogPath.tuyaDir);
            return;
        }
        tuyaDevice.publishDps(string, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (iResultCallback != null) {
                    iResultCallback.onFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                if (iResultCallback != null) {
                    iResultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void resetDeviceName(final Device device, String s, final com.lanmenix.iot.common.callback.IResultCallback iResultCallback) {
        // Groups are renamed through the group manager, with the same callback passed along.
        if(device.isGroup()){
            IGroupManager groupManager = getGroupManager(device);
            groupManager.renameGroup(device,s,iResultCallback);
            return;
        }
        ITuyaDevice tuyaDevice = getTuyaDevice(device);
        if (tuyaDevice == null) {
            // iResultCallback is used without a null check on this path and in both SDK results,
            // so callers must pass one.
            iResultCallback.onFailure("-1", "device_bean_error");
            LogUtil.logToFile("resetDeviceName fail tuyaDevice is null ,   , device = " + GsonUtil.toJson(device), LogPath.tuyaDir);
            return;
        }
        tuyaDevice.renameDevice(s, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtil.logToFile("resetDeviceName fail , code = " + code + " , error = " + error + " , device = " + GsonUtil.toJson(device), LogPath.tuyaDir);
                iResultCallback.onFailure(code, error);
            }

            @Override
            public void onSuccess() {
                iResultCallback.onSuccess();
            }
        });
    }

    /**
     * Maps the app device to its SDK instance through the MAC and the bean's devId, creating and
     * caching the instance on first use. It returns null when no bean is found or the devId is
     * empty.
     */
    private ITuyaDevice getTuyaDevice(Device device) {
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            LogUtil.logToFile("-- getTuyaDevice null !!! " + ", device = " + device.getMac(), LogPath.tuyaDir);
            return null;
        }

        ITuyaDevice tuyaDevice = null;
        if (!tuyaDevices.containsKey(deviceBean.getDevId())) {
            tuyaDevice = TuyaHomeSdk.newDeviceInstance(deviceBean.getDevId());
            tuyaDevices.put(deviceBean.getDevId(), tuyaDevice);
        } else {
            tuyaDevice = tuyaDevices.get(deviceBean.getDevId());
        }
        return tuyaDevice;
    }

    //如果是分组，不走tuyaDevice 获取dps
    private DeviceBean getDeviceBean3(Device device) {
        // Groups return FamilyManager's bean as is. Devices return the SDK data store's bean for
        // the same devId, which every dp read in this class goes through.
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            LogUtil.logToFile("--  getTuyaDevice null !!! "  + ", device = " + device.getMac(), LogPath.tuyaDir);
            return null;
        }
        if(device.isGroup()){
            return deviceBean;
        }
        return TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getDevId());
    }

    @Override
    public void registerControlCallback(Device device, IIotControlCallback iIotControlCallback) {
        // The device argument is ignored; the callback replaces any earlier one and serves every
        // device.
        mControlCallback = iIotControlCallback;
    }

    @Override
    public IAIotSceneManager getSceneManager(Device device) {
        // Scene tasks come from a shared singleton, not from a per-device manager.
        return TuyaOutletSceneManager.getInstance();
    }
}
