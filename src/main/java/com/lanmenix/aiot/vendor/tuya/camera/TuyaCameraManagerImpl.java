/*
 * Connects the app's camera contract to the Tuya SDK: it binds cameras to Wi-Fi and then pushes a
 * batch of default data points, unbinds them, maps Tuya device beans to SmartCameraDevice objects,
 * and answers power and alert-message queries. Device lookups go through FamilyManager by MAC or
 * uuid, while the local DeviceDomain store supplies names, types and the MAC list used to pick
 * cameras. One shared devListener is attached per device by connectDevice, listenStatus and
 * observeDataPoints. It fans SDK updates out to the per-device observers in mDpObserverCallbacks,
 * the listeners in TuyaUtils.dpUpdateListeners, PushStatusUtils, EventBusHelper and
 * RemoteControllerHelper. Data point 105 is read and written inverted: true means powered off.
 */
package com.lanmenix.aiot.vendor.tuya.camera;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanmenix.aiot.contract.camera.alarm.IAlarmMessageHandler;
import com.lanmenix.aiot.contract.camera.callback.IDPCodeObserverCallback;
import com.lanmenix.aiot.contract.camera.contract.ICameraContract;
import com.lanmenix.aiot.contract.camera.contract.ICameraSettingContract;
import com.lanmenix.aiot.contract.camera.contract.IMonitorCameraViewController;
import com.lanmenix.aiot.contract.camera.info.SmartCameraDevice;
import com.lanmenix.aiot.contract.common.scene.IAIotSceneManager;
import com.lanmenix.aiot.vendor.tuya.camera.util.PushStatusUtils;
import com.lanmenix.aiot.vendor.tuya.camera.util.TuyaUtils;
import com.lanmenix.aiot.vendor.tuya.camera.widget.TuyaDecryptImageView;
import com.lanmenix.aiot.vendor.tuya.common.CommSdkInit;
import com.lanmenix.aiot.vendor.tuya.common.FamilyManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaBaseManager;
import com.lanmenix.aiot.vendor.tuya.common.TuyaBindOperator;
import com.lanmenix.aiot.vendor.tuya.common.TuyaDeviceShareManager;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IPowerOnStateChangeCallBack;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.homestatus.IHomeStatusManager;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.IotOnlineFunction;
import com.lanmenix.iot.common.remotecontroller.IotSwitchFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MacUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.business.CameraMessageBusiness;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 涂鸦摄像头相关接口实现类
 */
public class TuyaCameraManagerImpl extends TuyaBaseManager implements ICameraContract {

    /**
     * Used only for its simple name, as the debug log tag in devListener and observeDataPoints.
     */
    private static final Class<?> selfClass = TuyaCameraManagerImpl.class;

    /**
     * Construction initializes the Tuya SDK first, so every later SDK call on this instance runs
     * after CommSdkInit.
     */
    public TuyaCameraManagerImpl() {
        CommSdkInit.initTuyaSdk();
    }

    @Override
    public void configDeviceWifi(final Device device, final IBindDeviceCallback callback, final Object... params) {
        // Wraps the caller's callback so that a successful bind also pushes default data points.
        // The caller hears onSuccess first, then publishDefaultDps starts with attempt count 0.
        // Steps and failures pass straight through.
        IBindDeviceCallback pCallback = new IBindDeviceCallback() {
            @Override
            public void onSuccess(Object... objects) {
                if (callback != null) {
                    callback.onSuccess(objects);
                }
                publishDefaultDps(0, objects);
            }

            @Override
            public void onStep(int step, Object... objects) {
                if (callback != null) {
                    callback.onStep(step, objects);
                }
            }

            @Override
            public void onFail(int code, String msg, Object... objects) {
                if (callback != null) {
                    callback.onFail(code, msg, objects);
                }
            }
        };

        // params[0] and params[1] must be AccessPoint values. A third int value selects
        // startBindWithType; otherwise startBindDefault is used. With fewer than two params the
        // indexing throws.
        if (params.length > 2) {
            TuyaBindOperator.getInstance().startBindWithType((AccessPoint) params[0], (AccessPoint) params[1], (int) params[2], pCallback);
        } else {
            TuyaBindOperator.getInstance().startBindDefault((AccessPoint) params[0], (AccessPoint) params[1], pCallback);
        }
    }

    /**
     * Publishes one batch of default data points to a freshly bound device and retries on error.
     * objects[1] must be the Tuya device id string from the bind callback. Attempts are counted by
     * countOut: calls with 0, 1 and 2 publish, while a call with 3 only logs, so at most three
     * publishes happen. If the SDK cache does not know the device, the chain ends silently, even
     * partway through the retries.
     */
    private void publishDefaultDps(int countOut, Object... objects) {
        String devId = (String) objects[1];
        final DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (bean == null) {
            return;
        }

        if (countOut >= 3) {
            LogUtil.error("set default fail countOut", LogPath.tuyaDir);
            return;
        }

        // Copied into a local so the anonymous callback can capture it; each retry passes count +
        // 1.
        int count = countOut;

        Map<String, Object> map = new HashMap<>();
        // dp 180 is included only when the bean's dp-code map has the basic_shimmer key; the
        // remaining entries are sent to every device.
        if (bean.getDpCodes().containsKey("basic_shimmer")) {
            map.put("180", true);
        }

        map.put("170", true);
        map.put("150", true);
        map.put("139", true);
        map.put("151", String.valueOf(1));
        map.put("106", String.valueOf(1));
        // The region comes from the saved local_region preference and defaults to CN when unset.
        // An empty saved value falls back to the system locale's country. The match below ignores
        // case, so a stored ph also selects 2.
        String os = ((String) SPUtils.get("local_region", "CN")).toString();

        if (TextUtils.isEmpty(os)) {
            Locale locale = LibApp.getContext().getResources().getConfiguration().locale;
            os = locale.getCountry();
        }
        LogUtil.log("country -> " + os);
        // TW 和 PH 取 2，其余地区取 1
        map.put("188", String.valueOf("TW".equalsIgnoreCase(os) || "PH".equalsIgnoreCase(os) ? 2 : 1));
        // All defaults are serialized into one JSON object, so they go out in a single publishDps
        // call and succeed or fail together.
        final String config = JSONObject.toJSONString(map);
        TuyaDeviceHelper.getTuyaDeviceById(bean.getDevId()).publishDps(config, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtil.info("publish default value fail, dev:" + bean.getMac() + " code:" + code + " error：" + error, LogPath.tuyaDir);
                // The retry re-enters from the top, so the bean is fetched again and the whole map
                // is rebuilt before the next publish.
                publishDefaultDps(count + 1, objects);
            }

            @Override
            public void onSuccess() {
                LogUtil.info("publish default value success, dev:" + config, LogPath.tuyaDir);
            }
        });
    }

    /**
     * Returns false without registering anything when FamilyManager has no bean, or an empty
     * devId, for the MAC. Otherwise it registers the status callback if one is given, attaches
     * devListener and returns true.
     */
    @Override
    public boolean connectDevice(Device device, IConnectCallback callback) {
        DeviceBean bean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (bean == null || TextUtils.isEmpty(bean.getDevId())) {
            LogUtil.info(" - isDeviceConnected , getTuyaDevice null !!! , device = " + device.getMac(), LogPath.tuyaDir);
            return false;
        } else {
            if (callback != null) {
                PushStatusUtils.registerStatusCallback(device, callback);
            }
            registerDevListenerSafely(bean.getDevId());
        }
        return true;
    }

    /**
     * Same lookup and registration as connectDevice, but a missing bean is only logged and nothing
     * is reported back.
     */
    @Override
    public void listenStatus(Device device, IStatusCallback callback) {
        DeviceBean bean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (bean == null || TextUtils.isEmpty(bean.getDevId())) {
            LogUtil.info(" - isDeviceConnected , getTuyaDevice null !!! , device = " + device.getMac(), LogPath.tuyaDir);
        } else {
            if (callback != null) {
                PushStatusUtils.registerStatusCallback(device, callback);
            }
            registerDevListenerSafely(bean.getDevId());
        }
    }

    /**
     * Shared entry point for connectDevice, listenStatus and observeDataPoints. Threads with a
     * Looper register at once.
     */
    private void registerDevListenerSafely(String devId) {
        // 当前线程没有 Looper 时，交给 ThreadUtil 去注册
        if (Looper.myLooper() == null) {
            ThreadUtil.runOnIo(() -> registerDevListenerAsync(devId));
        } else {
            registerDevListener(devId);
        }
    }

    private void registerDevListenerAsync(String devId) {
        registerDevListener(devId);
    }

    /**
     * Unregisters before registering, so repeated calls for one device leave the shared
     * devListener attached once instead of stacking it.
     */
    private void registerDevListener(String devId) {
        ITuyaDevice device = TuyaDeviceHelper.getTuyaDeviceById(devId);
        device.unRegisterDevListener();
        device.registerDevListener(devListener);
    }

    /**
     * Chooses the unbind path in order. With no current home it fails. With no bean or an empty
     * devId the device counts as already unbound and succeeds. A shared bean goes to
     * TuyaDeviceShareManager, and only an owned device is removed through the SDK. The home check
     * comes first, so a missing home fails even for devices that have no bean.
     */
    @Override
    public void unbindDevice3(final Device device, final IUnbindCallback callback) {
        DeviceBean bean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (FamilyManager.getInstance().getCurrentHome() == null) {
            LogUtil.info("tuya unbindDevice exception !!! , tuya not init, tuyahome is null, device = " + device.getMac(), LogPath.tuyaDir);
            if (callback != null) {
                callback.onUnbindFailed(device);
            }
        } else if (bean == null || TextUtils.isEmpty(bean.getDevId())) {
            LogUtil.info("tuya unbindDevice success !!! , deviceId == null , device = " + device.getMac(), LogPath.tuyaDir);
            if (callback != null) {
                callback.onUnbindSuccess(device);
            }
        } else if (bean.isShare) {
            // 共享设备走共享解绑接口
            TuyaDeviceShareManager.getInstance().unbindDevice(device, callback);
        } else {
            ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDeviceById(bean.getDevId());
            tuyaDevice.removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    LogUtil.info("tuya unbindDevice fail , code = " + code + " , error = " + error + " , device = " + device.toString(), LogPath.tuyaDir);
                    // With no callback the handler returns here, so the 11002 path below and its
                    // ensureHome call are skipped.
                    if (callback == null) {
                        return;
                    }
                    if ("11002".equals(code)) {
                        // 错误码 11002 按解绑成功处理
                        onSuccess();
                    } else {
                        callback.onUnbindFailed(device);
                    }
                }

                @Override
                public void onSuccess() {
                    LogUtil.info("tuya unbindDevice succ , device = " + device.toString(), LogPath.tuyaDir);
                    if (callback != null) {
                        callback.onUnbindSuccess(device);
                    }
                    // ensureHome runs after the caller is notified, including when error 11002 is
                    // routed through onSuccess.
                    TuyaBindOperator.getInstance().ensureHome();
                }
            });
        }
    }

    @Override
    public IMonitorCameraViewController getViewController(Device device) {
        // A new controller is returned on every call.
        return new TuyaMonitorCameraViewController();
    }

    @Override
    public ICameraSettingContract getSettingContract(Device device) {
        return TuyaCameraSettingContractImpl.create(device);
    }

    /**
     * Looks the bean up by MAC, then by the device's id through getDeviceByUuid, and returns null
     * if both miss. The passed Device is changed in place: its deviceId is overwritten with the
     * Tuya devId before it is wrapped.
     */
    @Override
    public SmartCameraDevice getCameraDevice(Device device) {
        DeviceBean bean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (bean == null) {
            bean = FamilyManager.getInstance().getDeviceByUuid(device.getDeviceId());
        }
        if (bean == null) {
            return null;
        }
        SmartCameraDevice cameraDevice = new SmartCameraDevice();
        device.setDeviceId(bean.getDevId());
        cameraDevice.setDevice(device);
        cameraDevice.setSdkProvider(TuyaUtils.getP2pType(bean));
        cameraDevice.setUuid(bean.getUuid());
        cameraDevice.setMac(device.getMac());
        return cameraDevice;
    }

    @Override
    public List<SmartCameraDevice> getCameraDevices(Device device) {
        // Only the current home's device list is matched against local records.
        List<DeviceDomain> deviceDomains = DeviceDomainDataSourceHelper.getInstance().getAllDevices();
        List<DeviceBean> tuyaDevices = FamilyManager.getInstance().getDeviceList();
        return filterCameraDevices(tuyaDevices, deviceDomains);
    }

    @Override
    public List<SmartCameraDevice> getSharedCameraDevices(Device device) {
        // Joins the current home list with FamilyManager's full list. filterCameraDevices does not
        // merge duplicates, so a bean found in both lists yields two entries.
        List<DeviceDomain> deviceDomains = DeviceDomainDataSourceHelper.getInstance().getAllDevices();
        List<DeviceBean> tuyaDevices = new ArrayList<>();
        tuyaDevices.addAll(FamilyManager.getInstance().getDeviceList());
        tuyaDevices.addAll(FamilyManager.getInstance().getAllDeviceList());
        return filterCameraDevices(tuyaDevices, deviceDomains);
    }

    /**
     * Keeps the Tuya beans of category sp whose MAC matches a local record of device type 5. Null
     * or empty input lists, or no type-5 records, give an empty list. MACs are compared after
     * removing colons only, so AA:BB:CC:00:11:22 matches AABBCC001122, but letter case must agree.
     */
    private List<SmartCameraDevice> filterCameraDevices(List<DeviceBean> tuyaDevices, List<DeviceDomain> deviceDomains) {
        List<SmartCameraDevice> cameraDevices = new ArrayList<>();
        if (tuyaDevices == null || tuyaDevices.isEmpty()) {
            return cameraDevices;
        }

        if (deviceDomains == null || deviceDomains.isEmpty()) {
            return cameraDevices;
        }

        Set<String> macSet = new HashSet<>();
        for (DeviceDomain deviceDomain : deviceDomains) {
            if (deviceDomain.getDeviceType() != 5) {
                continue;
            }
            macSet.add(deviceDomain.getMacAddress().replaceAll(":", ""));
        }

        if (macSet.isEmpty()) {
            return cameraDevices;
        }

        for (DeviceBean tuyaDevice : tuyaDevices) {
            // getProductBean() is dereferenced without a check, so each bean must carry a product
            // bean.
            String category = tuyaDevice.getProductBean().getCategory();
            if (!"sp".equals(category) || TextUtils.isEmpty(tuyaDevice.getMac())) {
                continue;
            }

            String deviceMac = tuyaDevice.getMac().replaceAll(":", "");

            if (macSet.contains(deviceMac)) {
                SmartCameraDevice cameraDevice = new SmartCameraDevice();
                cameraDevice.setDevice(convertToDevice(tuyaDevice));
                cameraDevice.setSdkProvider(TuyaUtils.getP2pType(tuyaDevice));
                cameraDevice.setMac(tuyaDevice.getMac());
                cameraDevice.setUuid(tuyaDevice.getUuid());
                cameraDevices.add(cameraDevice);
            }
        }
        return cameraDevices;
    }

    /**
     * Builds a minimal Device from a bean: a fixed display name, the Tuya devId, the bean's MAC as
     * given and type CAMERA. No show name is set.
     */
    private Device convertToDevice(DeviceBean tuyaDevice) {
        Device device = new Device();
        device.setName("Example Smart Camera");
        device.setDeviceId(tuyaDevice.getDevId());
        device.setMac(tuyaDevice.getMac());
        device.setDeviceType(DeviceType.CAMERA);
        return device;
    }

    @Override
    public IAlarmMessageHandler getAlarmMessageHandler(Device device) {
        // A new handler is returned on every call.
        return new AlarmMessageHandler();
    }

    @Override
    public void init(String s, Context context) {
    }

    @Override
    public View createRenderView(Context context, Device device) {
        // A new render view is created on every call.
        return new TuyaDecryptImageView(context);
    }

    /**
     * A single listener object shared by every registered device. Each callback receives the devId
     * and resolves the bean itself through getDeviceByUuid.
     */
    private final IDevListener devListener = new IDevListener() {

        // Parses the dp JSON into a map and routes known dp numbers. 110 and 109 go only to the
        // device's observer, and 105 goes to the observer and to notifySwitchChanged. A lone 212
        // posts event 1003 with the MAC, and 111, 106, 117 and 119 go to
        // TuyaUtils.dpUpdateListeners. The bean lookup comes first, so an unknown device gets
        // nothing, not even its observer callback. Example: dps {"105":true} sends DPCODE_PRIVATE
        // with true, then a SWITCH update whose value isDevicePowerOn reads from the SDK dp cache.
        @Override
        public void onDpUpdate(String devId, String dps) {
            LogUtil.debug(selfClass.getSimpleName(), this + " [devListener -> " + devId + "," + dps);
            // The observer map is keyed by the id given to observeDataPoints, so that id must
            // equal the devId the SDK reports here.
            IDPCodeObserverCallback<Object> callBack = mDpObserverCallbacks.get(devId);
            LogUtil.debug(selfClass.getSimpleName(), this + " [mDpObserverCallBack -> " + mDpObserverCallbacks.size());
            DeviceBean deviceBean = FamilyManager.getInstance().getDeviceByUuid(devId);
            if (deviceBean == null) {
                LogUtil.error("---- IDevListener deviceBean == null  , return ", LogPath.tuyaDir);
                return;
            }
            String mac = MacUtils.formatMac(deviceBean.getMac());
            // A null map from unparsable JSON skips all routing below.
            Map<String, Object> dpMap = GsonUtil.toMap(dps);
            if (dpMap != null) {
                LogUtil.debug(selfClass.getSimpleName(), this + " [dpMap -> " + dpMap);
                if (callBack != null) {
                    if (dpMap.containsKey("110")) {
                        callBack.onDpCodeChanged("DPCODE_SD_STATUS", dpMap.get("110"));
                    }
                    if (dpMap.containsKey("109")) {
                        callBack.onDpCodeChanged("DPCODE_SD_STORAGE", dpMap.get("109"));
                    }
                }
                if (dpMap.containsKey("105")) {
                    if (callBack != null) {
                        callBack.onDpCodeChanged("DPCODE_PRIVATE", dpMap.get("105"));
                    }
                    notifySwitchChanged(mac);
                }
                // This fires only for an update carrying dp 212 alone; 212 arriving with other dps
                // posts nothing. Event 1003 is also posted by getAlertMessageList, with a list
                // payload.
                if (dpMap.size() == 1 && dpMap.containsKey("212")) {
                    EventBusHelper.post(1003, mac);
                }
                dispatchDpToListeners(devId, dpMap, "111");
                dispatchDpToListeners(devId, dpMap, "106");
                dispatchDpToListeners(devId, dpMap, "117");
                dispatchDpToListeners(devId, dpMap, "119");
            }
        }

        /**
         * 分发dp数据值到对应的监听者
         * @param dpMap DP数据
         * @param probSetMoveReportSwitch 需要分发的 DP 编号
         */
        private void dispatchDpToListeners(String devId, Map<String, Object> dpMap, String probSetMoveReportSwitch) {
            if (TuyaUtils.dpUpdateListeners.isEmpty()) {
                return;
            }
            if (dpMap.containsKey(probSetMoveReportSwitch)) {
                for (ICameraDpUpdateListener data : TuyaUtils.dpUpdateListeners) {
                    // A listener fires only when both its dp id and its device id match, so
                    // listeners for other cameras are skipped.
                    // The listener keeps the device id in dpId and the dp number in dpCode.
                    if (TextUtils.equals(data.dpCode, probSetMoveReportSwitch) && TextUtils.equals(devId, data.dpId)) {
                        // The value is handed over as GsonUtil parsed it, without conversion.
                        data.callback.accept(dpMap.get(probSetMoveReportSwitch));
                    }
                }
            }
        }

        // Only shared devices produce events here: first 97, with the local record for the
        // formatted MAC (null if no record exists), then 118. Removal of an owned device posts
        // nothing.
        @Override
        public void onRemoved(String devId) {
            DeviceBean deviceBean = FamilyManager.getInstance().getDeviceByUuid(devId);
            if (deviceBean != null) {
                if (deviceBean.isShare) {
                    // 删除分享设备
                    String mac = MacUtils.formatMac(deviceBean.getMac());
                    DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(mac);
                    EventBusHelper.post(97, deviceDomain);
                    EventBusHelper.post(118);
                }
            }
        }

        // Writes the formatted MAC and the new online flag back into the cached bean before
        // notifying, so later reads of that bean see both. Posts event 108 when online and 10910
        // when offline, each with a bare Device carrying the fixed name and the MAC.
        @Override
        public void onStatusChanged(String devId, boolean online) {
            LogUtil.error("---- IDevListener onStatusChanged , devId = " + devId + " , online = " + online, LogPath.tuyaDir);
            DeviceBean deviceBean = FamilyManager.getInstance().getDeviceByUuid(devId);
            if (deviceBean == null) {
                LogUtil.error("---- IDevListener deviceBean == null  , return ", LogPath.tuyaDir);
                return;
            }
            deviceBean.setMac(MacUtils.formatMac(deviceBean.getMac()));
            deviceBean.setIsOnline(online);
            PushStatusUtils.notifyConnectStatus(deviceBean, online ? ConnectStatus.CONNECTED : ConnectStatus.DISCONNECTED);
            Device device = new Device();
            device.setName("Example Smart Camera");
            device.setMac(deviceBean.getMac());
            EventBusHelper.post(online ? 108
                    : 10910, device);
            // The remote-controller state is taken from isDeviceConnected, not from the online
            // argument.
            notifyOnlineChanged(deviceBean.getMac());
        }

        // Combines the phone's network availability with the bean's cached online flag, and both
        // must be true to report CONNECTED. Example: a cached-online device with no phone network
        // is reported DISCONNECTED and posted as 10910.
        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            DeviceBean deviceBean = FamilyManager.getInstance().getDeviceByUuid(devId);
            if (deviceBean == null) {
                LogUtil.error("---- IDevListener deviceBean == null  , return ", LogPath.tuyaDir);
                return;
            }
            deviceBean.setMac(MacUtils.formatMac(deviceBean.getMac()));
            boolean online = NetworkUtil.isNetworkAvailable(LibApp.getContext()) && deviceBean.getIsOnline();
            PushStatusUtils.notifyConnectStatus(deviceBean, online ? ConnectStatus.CONNECTED : ConnectStatus.DISCONNECTED);

            Device device = new Device();
            device.setName("Example Smart Camera");
            device.setMac(deviceBean.getMac());
            EventBusHelper.post(online ? 108
                    : 10910, device);

            notifyOnlineChanged(deviceBean.getMac());
        }

        @Override
        public void onDevInfoUpdate(String devId) {
        }
    };

    /**
     * Posts event 112 with the MAC first, even when no local record exists. The SWITCH command is
     * sent only when getDeviceByMac finds one.
     */
    private void notifySwitchChanged(String mac) {
        EventBusHelper.post(112, mac);
        Device device = getDeviceByMac(mac);
        if (device == null) {
            LogUtil.error("---- switcChange device == null  , return ", LogPath.tuyaDir);
            return;
        }
        IotSwitchFunction iotSwitchFunction = new IotSwitchFunction();
        // SWITCH 取值 1 或 0
        iotSwitchFunction.setFunctionNameEnum("SWITCH");
        // Because isDevicePowerOn negates dp 105, a value of true for 105 gives 0 here.
        iotSwitchFunction.setCurrentValue(isDevicePowerOn(device) ? 1 : 0);
        iotSwitchFunction.setFunctionName(LibApp.getContext().getString(R.string.realme_aircon_onoff));
        RemoteControllerHelper.sendReceiverCommand(device, iotSwitchFunction);
    }

    /**
     * Sends ON_LINE or OFF_LINE to the remote controller for the MAC's local device, judged by
     * isDeviceConnected.
     */
    private void notifyOnlineChanged(String mac) {
        Device device = getDeviceByMac(mac);
        if (device == null) {
            LogUtil.error("---- onlineChange device == null  , return ", LogPath.tuyaDir);
            return;
        }
        boolean online = isDeviceConnected(device);
        RemoteControllerHelper.sendReceiverCommand(device, online ? IotOnlineFunction.ON_LINE : IotOnlineFunction.OFF_LINE);
    }

    /**
     * Builds a Device from the local record for the MAC, or returns null when none exists. The
     * show name falls back to the plain name when the record has none, and the type number is
     * mapped through DeviceType.getDeviceType.
     */
    private Device getDeviceByMac(String mac) {
        DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(mac);
        if (deviceDomain == null) {
            LogUtil.error("---- getDeviceByMac domain == null  , return ", LogPath.tuyaDir);
            return null;
        }
        Device device = new Device(deviceDomain.getMacAddress());
        device.setName(deviceDomain.getName());
        device.setShowName(deviceDomain.getShowName() != null ? deviceDomain.getShowName() : deviceDomain.getName());
        int deviceType = deviceDomain.getDeviceType();
        device.setDeviceType(DeviceType.getDeviceType(deviceType));
        return device;
    }

    /**
     * Reads dp 105 from the SDK's cached dps and returns its negation: 105 true means off and
     * false means on. A missing bean, dps map or 105 entry each give false. A non-Boolean 105
     * value would throw a ClassCastException at the cast.
     */
    @Override
    public boolean isDevicePowerOn(Device device) {
        DeviceBean bean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (bean == null) {
            return false;
        }
        Map<String, Object> dps = TuyaHomeSdk.getDataInstance().getDps(bean.getDevId());
        if (dps == null) {
            return false;
        }
        Object status = dps.get("105");
        if (status == null) {
            return false;
        }
        return !(boolean) status;
    }

    /**
     * Publishes dp 105 as the inverse of the request, matching isDevicePowerOn, so powerOn true
     * sends 105 false. Success reports the requested state and failure reports the opposite, so
     * the callback reports powerOn only after a successful publish.
     */
    @Override
    public void turnDevicePowerOn(Device device, boolean powerOn, IPowerOnStateChangeCallBack callback) {
        DeviceBean bean = FamilyManager.getInstance().getDeviceById(device.getMac());
        // With no bean nothing is published and the callback gets the old state back, the
        // opposite of the requested one.
        if (bean == null) {
            if (callback != null) {
                callback.onDevicePowerOnChange(!powerOn);
            }
            return;
        }

        TuyaUtils.publishDp(bean, "105", !powerOn, new com.lanmenix.aiot.contract.camera.callback.IResultCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onDevicePowerOnChange(powerOn);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onDevicePowerOnChange(!powerOn);
                }
            }
        });
    }

    /**
     * Holds one observer per device id; a second observeDataPoints call for the same id replaces
     * the first.
     */
    private Map<String, IDPCodeObserverCallback<Object>> mDpObserverCallbacks = new HashMap<>();

    /**
     * Stores the callback, then attaches devListener for the same id. device.getDeviceId() must
     * therefore already hold the Tuya devId, which getCameraDevice sets.
     */
    @Override
    public void observeDataPoints(Device device, IDPCodeObserverCallback<Object> callback) {
        LogUtil.debug(selfClass.getSimpleName(), this + " [registerDpUpdateObserver -> " + device.getDeviceId());
        mDpObserverCallbacks.put(device.getDeviceId(), callback);
        LogUtil.debug(selfClass.getSimpleName(), this + " [registerDpUpdateObserver -> " + mDpObserverCallbacks.size());
        registerDevListenerSafely(device.getDeviceId());
    }

    /**
     * Only the observer entry is removed. The SDK listener stays attached, so later updates still
     * reach devListener but find no observer for this id.
     */
    @Override
    public void stopObservingData(Device device) {
        mDpObserverCallbacks.remove(device.getDeviceId());
    }

    /**
     * Returns the shared singleton whatever device is passed.
     */
    @Override
    public IAIotSceneManager getSceneManager(Device device) {
        return TuyaCameraSceneManager.getInstance();
    }

    /**
     * Returns the shared singleton whatever device is passed.
     */
    @Override
    public IHomeStatusManager getHomeStatusManager(Device device) {
        return TuyaCameraHomeStatusManager.getInstance();
    }

    /**
     * Queries one page of alarm messages for the camera and posts the distinct message kinds
     * found. The base method runs first, and a missing bean or devId then stops before any
     * request. Nothing is posted when the request fails.
     */
    @Override
    public void getAlertMessageList(Device device, long endTimeStamp, long startTimeStamp) {
        super.getAlertMessageList(device, endTimeStamp, startTimeStamp);
        DeviceBean deviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getDevId())) {
            LogUtil.error("getCameraAlarmMessageList deviceBean is null", LogPath.tuyaDir);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("msgSrcId", deviceBean.getDevId());
        // Timestamps arrive in milliseconds and are sent in whole seconds, so 90500 ms becomes 90.
        // In the parameter list, endTimeStamp comes before startTimeStamp.
        map.put("startTime", startTimeStamp / 1000);
        map.put("endTime", endTimeStamp / 1000);
        map.put("msgType", 4);
        // Only the first page is requested, with offset 0 and a limit of 30, so at most 30
        // messages are examined.
        map.put("limit", 30);
        map.put("keepOrig", true);
        map.put("offset", 0);
        String jsonString = GsonUtil.toJson(map);
        CameraMessageBusiness cameraMessageBusiness = new CameraMessageBusiness();
        cameraMessageBusiness.getAlarmDetectionMessageList(jsonString, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject result, String errMessage) {
                LogUtil.error("getCameraAlarmMessageList onFailure", LogPath.tuyaDir);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String errMessage) {
                List<CameraMessageBean> dataList = null;
                try {
                    // A null result, or a missing or malformed datas field, is caught here and
                    // leaves dataList null.
                    dataList = JSONArray.parseArray(result.getString("datas"), CameraMessageBean.class);
                } catch (Exception e) {
                    // 解析失败时按空列表处理
                }
                List<String> resultList = new ArrayList<>();
                if (dataList != null && dataList.size() > 0) {
                    // Reduces the messages to at most three kind strings, in order of first
                    // appearance. Any mapped code other than movement or voice counts as
                    // FIGURE_DETECT_MSG. Example: movement, voice, movement, other gives
                    // MOVEMENT_DETECT_MSG, VOICE_DETECT_MSG, FIGURE_DETECT_MSG.
                    for (CameraMessageBean cameraMessageBean : dataList) {
                        if (AlarmMessageHandler.isUnsupportedMessage(cameraMessageBean)) {
                            continue;
                        }
                        String msgCode = AlarmMessageHandler.mapMsgCodeToType(cameraMessageBean.getMsgCode());
                        if (msgCode.equals("MOVEMENT_DETECT_MSG")) {
                            if (!resultList.contains("MOVEMENT_DETECT_MSG")) {
                                resultList.add("MOVEMENT_DETECT_MSG");
                            }
                        } else if (msgCode.equals("VOICE_DETECT_MSG")) {
                            if (!resultList.contains("VOICE_DETECT_MSG")) {
                                resultList.add("VOICE_DETECT_MSG");
                            }
                        } else {
                            if (!resultList.contains("FIGURE_DETECT_MSG")) {
                                resultList.add("FIGURE_DETECT_MSG");
                            }
                        }
                    }
                }
                LogUtil.error("getAlarmMessageList result is " + GsonUtil.toJson(resultList), LogPath.tuyaDir);
                // Posted even when the list is empty, so a finished query with no messages still
                // posts, while a failed request posts nothing.
                EventBusHelper.post(1003, resultList);
            }
        });
    }
}
