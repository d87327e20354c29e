/*
 * Adapts the Tuya home SDK to the app's common device-manager contract. The lifecycle hooks
 * registed, onConnected and onDisconnected initialise the SDK, make sure a Tuya home exists and
 * clear the family account. The per-device methods look up the Tuya DeviceBean through
 * FamilyManager, usually keyed by the app device's MAC, and turn SDK callbacks into the app's
 * callback, Observable and OTA types. Binding, sharing, groups and third-party auth are handed to
 * singleton helpers such as TuyaBindOperator, TuyaDeviceShareManager, TuyaGroupManager and
 * TuyaThirdApiManager. Asynchronous SDK listeners for Wi-Fi signal, OTA info and home sync are
 * wrapped in RxJava emitters, so a subscriber receives one result or one error.
 */
package com.lanmenix.aiot.vendor.tuya.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.contract.common.AIotConfigDevice;
import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.contract.common.IAIotSceneCityCallback;
import com.lanmenix.aiot.contract.common.IThirdApiManager;
import com.lanmenix.aiot.contract.common.bean.ota.OtaInfoBean;
import com.lanmenix.aiot.contract.common.callback.IDeviceOtaInfoCallback;
import com.lanmenix.aiot.contract.common.scene.IAIotSceneManager;
import com.lanmenix.aiot.contract.common.timer.IDeviceTimerManager;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.callback.IFeedbackCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.voice.RlAuthorityBean;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.share.IDeviceShareManager;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MacUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.Util;
import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps no instance fields of its own: every method gets the app-level Device and resolves its
 * Tuya counterpart on demand, through FamilyManager or TuyaDeviceHelper.
 */
public class TuyaBaseManager extends BaseDeviceManager<Device> implements IAIotCommonManager {

    @Override
    public void registed(Context context, Handler handler) {
        // The base registration runs before the Tuya SDK is initialised through CommSdkInit, so
        // the base class's setup is done by the time the SDK starts.
        super.registed(context, handler);
        CommSdkInit.initTuyaSdk();
    }

    @Override
    public void onConnected() {
        // Once the connection is up, makes sure a Tuya home exists, because the lookups, unbinding
        // and home-id queries below resolve against the current home.
        TuyaBindOperator.getInstance().ensureHome();

    }

    @Override
    public void setEnabled(boolean isNeedRegister) {
        // Passes the registration flag straight through to the home-ensuring step; what the flag
        // changes is decided inside TuyaBindOperator.
        TuyaBindOperator.getInstance().ensureHomeWithFlag(isNeedRegister);
    }

    @Override
    public void onDisconnected() {
        // On disconnect, the account data held by FamilyManager is cleared; a later onConnected
        // has to ensure the home again.
        FamilyManager.getInstance().clearAccount();
    }

    @Override
    public void sendCommand(Device device, IFeedbackCallback callback, Object... extra) {
        // Used here only to submit feedback: extra[0] and extra[1] must be Strings and are passed
        // as the first two arguments, followed by the device id. With fewer than two extras the
        // array access throws, and with non-String values the casts throw.
        FeedbackManager.getInstance().submitFeedback((String) extra[0], (String) extra[1], device.getDeviceId(), callback);
    }




    @Override
    public IDeviceTimerManager getTimerManager(Device device) {
        // Each supported type maps to its own ARouter route for a timer delegate. Only LAMP,
        // SMART_OUTLET and CAMERA have a route; every other type falls through to null, so callers
        // must handle a missing timer manager.
        switch (device.getDeviceType()) {
            case LAMP:
                return (IDeviceTimerManager) ARouter.getInstance().build("/tuya_LAMP/DEVICE_DELEGATE_timer").navigation();

            case SMART_OUTLET:
                return (IDeviceTimerManager) ARouter.getInstance().build("/tuya_SMART_OUTLET/DEVICE_DELEGATE_timer").navigation();

            case CAMERA:
                return (IDeviceTimerManager) ARouter.getInstance().build("/tuya_CAMERA/DEVICE_DELEGATE_timer").navigation();

        }
        return null;
    }

    @Override
    public IThirdApiManager getThirdApiManager(Device device) {
        // Returns the same singleton for every device; the device argument is not consulted.
        return TuyaThirdApiManager.getInstance();
    }

    @Override
   public IDeviceShareManager getDeviceShareManager(Device device){
        return TuyaDeviceShareManager.getInstance();
    }


    @Override
    public boolean isDeviceConnected(Device device) {
        // Groups are reported as connected without any check, because no single Tuya DeviceBean is
        // looked up for them.
        if(device.isGroup()) {
            return true;
        }
        // The bean is looked up by the app device's MAC. A missing bean, or one with an empty
        // devId, counts as disconnected and is logged to the Tuya log directory.
        DeviceBean tuyaDevice = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (tuyaDevice == null || TextUtils.isEmpty(tuyaDevice.getDevId())) {
            LogUtil.errorAndSave(" - isDeviceConnected , getTuyaDevice null !!! , device = "+device.getMac(), LogPath.tuyaDir);
            return false;
        }
        boolean isNet = NetworkUtil.isNetworkAvailable(LibApp.getContext());
        LogUtil.debugAndSave(" - isDeviceConnected , "+device.getShowName()+tuyaDevice.getMac()+" isNet:"+isNet+" isOnline:"+tuyaDevice.getIsOnline(),LogPath.tuyaDir);

        // With network access, the cloud online flag decides. Without it but on Wi-Fi, the local
        // online flag decides. With neither, the device is disconnected. For example,
        // isNetworkAvailable false and isWifiConnected true give getIsLocalOnline().
        if(isNet) {
            return tuyaDevice.getIsOnline();//是否是公网在线
        }else if(NetworkUtil.isWifiConnected(LibApp.getContext())){
            return tuyaDevice.getIsLocalOnline();//设备是否是wifi连接
        }
        return false;
    }

    @Override
    public void bindDevice(Device device, IBindDeviceCallback callback, Object... extra) {
        // Expected extras: [0] and [1] are AccessPoints, [2] is a boolean, and an optional [3] is
        // an AIotConfigDevice. With exactly three extras, null is passed for the config device;
        // any other length reads extra[3] directly.
        if (extra.length == 3 )
            TuyaBindOperator.getInstance().startBindWithHotspot((AccessPoint) extra[0], (AccessPoint) extra[1], (boolean) extra[2], null, callback);
        else
            TuyaBindOperator.getInstance().startBindWithHotspot((AccessPoint) extra[0], (AccessPoint) extra[1], (boolean) extra[2], (AIotConfigDevice) extra[3], callback);
    }

    @Override
    public void configDeviceWifi(Device device, IBindDeviceCallback callback, Object... extra) {
        // The runtime type of extra[1] picks the bind path: an AIotConfigDevice goes to
        // startBindWithDevice and an AccessPoint goes to startBindDefault. Any other type does
        // nothing and never invokes the callback.
        if(extra[1] instanceof AIotConfigDevice)
            TuyaBindOperator.getInstance().startBindWithDevice((AccessPoint) extra[0], (AIotConfigDevice) extra[1],  callback);
        else if(extra[1] instanceof AccessPoint) {
            TuyaBindOperator.getInstance().startBindDefault((AccessPoint)extra[0], (AccessPoint)extra[1], callback);
        }
    }

    @Override
    public void stopBindDevice(Device device) {
        // Stops whatever bind TuyaBindOperator is running; the device argument plays no part.
        TuyaBindOperator.getInstance().stopBind();
    }

    @Override
    public void resetDeviceName(Device device, String deviceName, IResultCallback callback) {
        // Groups are renamed through TuyaGroupManager, and the early return keeps the
        // single-device rename below from running for them.
        if(device.isGroup()){
            TuyaGroupManager.getInstance().renameGroup(device, deviceName,callback);
            return;
        }

        ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDevice(device);
        // Without an ITuyaDevice, the rename fails at once with "-1"/"device_bean_error", the same
        // code pair addOtaInfoCallback uses. The callback may be null, so it is checked first.
        if(tuyaDevice == null){
            if(callback != null)callback.onFailure("-1", "device_bean_error");
            LogUtil.errorAndSave("resetDeviceName fail tuyaDevice is null ,   " +
                    ", device = "+device.getMac(), LogPath.tuyaDir);
            return;
        }

        // The SDK's own IResultCallback type is bridged to the app's IResultCallback. Every
        // forward is null-checked because callers may pass no callback.
        tuyaDevice.renameDevice(deviceName, new com.tuya.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                LogUtil.errorAndSave("resetDeviceName fail , code = "+code+" , error = "+error+" , device = "+device.getMac(), LogPath.tuyaDir);
                if(callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if(callback != null){
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void addOtaInfoCallback(Device device, final IDeviceOtaInfoCallback callback) {
        // The callback is used without a null check, so callers must always supply one. A missing
        // bean reports "-1"/"device_bean_error" without contacting the SDK.
        DeviceBean tuyaDevice = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (tuyaDevice == null) {
            callback.onError("-1", "device_bean_error");
            return;
        }
        // A fresh OTA instance is created for each query, keyed by the Tuya devId rather than by
        // the MAC used for the lookup.
        ITuyaOta iTuyaOta = TuyaHomeSdk.newOTAInstance(tuyaDevice.getDevId());
        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                List<OtaInfoBean> otaInfoBeans = new ArrayList<>();
                // Copies each SDK UpgradeInfoBean field by field into an OtaInfoBean, keeping the
                // list order. An empty SDK list produces an empty list for the callback.
                for (int i = 0; i < upgradeInfoBeans.size(); i++) {
                    UpgradeInfoBean bean = upgradeInfoBeans.get(i);
                    OtaInfoBean otaInfoBean = new OtaInfoBean();
                    otaInfoBean.setControlType(bean.getControlType());
                    otaInfoBean.setCurrentVersion(bean.getCurrentVersion());
                    otaInfoBean.setDesc(bean.getDesc());
                    otaInfoBean.setDownloadingDesc(bean.getDownloadingDesc());
                    otaInfoBean.setFileSize(bean.getFileSize());
                    otaInfoBean.setFirmwareDeployTime(bean.getFirmwareDeployTime());
                    otaInfoBean.setLastUpgradeTime(bean.getLastUpgradeTime());
                    otaInfoBean.setTimeout(bean.getTimeout());
                    otaInfoBean.setType(bean.getType());
                    otaInfoBean.setTypeDesc(bean.getTypeDesc());
                    otaInfoBean.setUpgradeStatus(bean.getUpgradeStatus());
                    otaInfoBean.setUpgradingDesc(bean.getUpgradingDesc());
                    otaInfoBean.setUpgradeType(bean.getUpgradeType());
                    otaInfoBean.setVersion(bean.getVersion());
                    otaInfoBeans.add(otaInfoBean);
                }
                callback.onOtaInfoReceived(otaInfoBeans);
            }

            @Override
            public void onFailure(String code, String error) {
                LogUtil.errorAndSave("ota getinfo error  "+code + error, LogPath.tuyaDir);
                callback.onError(code, error);
            }
        });
    }

    @Override
    public void getAlertMessageList(Device device, long startTime, long offset) {

    }

    @Override
    public String getDeviceModel(Device device) {
        // Returns the Tuya bean's MAC in MacUtils format as the model string, or an empty string
        // when no bean matches the device's MAC.
        DeviceBean tuyaDevice = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (null == tuyaDevice) {
            return "";
        }
        return MacUtils.formatMac(tuyaDevice.getMac());
    }

    @Override
    public void disconnectDevice2(Device device, IUnbindCallback callback) {
        // Disconnecting goes through exactly the same path as unbinding.
        unbindDevice3(device, callback);
    }

    @Override
    public void unbindDevice3(Device device, IUnbindCallback callback) {
        // Without a current home, unbinding is reported as failed before any device lookup.
        HomeBean tuyaHome = FamilyManager.getInstance().getCurrentHome();
        if (tuyaHome == null) {
            if (callback != null) {
                callback.onUnbindFailed(device);
            }
            return;
        }
        final ITuyaDevice tuyaDevice = TuyaDeviceHelper.getTuyaDevice(device);
        // A device with no ITuyaDevice is treated as already unbound: success is reported and the
        // case is logged.
        if (tuyaDevice == null) {
            if (callback != null) {
                callback.onUnbindSuccess(device);
            }
            LogUtil.errorAndSave("tuya outlet device is null , tuyaDevice = "+device.getMac(), LogPath.tuyaDir);
            return;
        }
        DeviceBean tuyaDeviceBean = FamilyManager.getInstance().getDeviceById(device.getMac());
        // The same applies when FamilyManager has no bean for the MAC. The bean is needed both for
        // the share check and for saveDevice after removal.
        if (tuyaDeviceBean == null) {
            if (callback != null) {
                callback.onUnbindSuccess(device);
            }
            LogUtil.errorAndSave("tuya outlet device is null , tuyaDevice = "+device.getMac(), LogPath.tuyaDir);
            return;
        }


        // Shared devices are unbound through TuyaDeviceShareManager. Only devices that are not
        // shared are removed with the SDK's removeDevice.
        if(tuyaDeviceBean.isShare){
            TuyaDeviceShareManager.getInstance().unbindDevice(device, callback);
        }else {
            tuyaDevice.removeDevice(new com.tuya.smart.sdk.api.IResultCallback() {

                @Override
                public void onError(String errorCode, String errorMsg) {
                    LogUtil.errorAndSave("tuya unbindDevice fail , code = " + errorCode + " , error = " + errorMsg +
                            " , device = " + device.getMac(), LogPath.tuyaDir);
                    // With no callback, a removal error is only logged and nothing else happens.
                    if (callback == null) {
                        return;
                    }
                    // Error code "11002" is handled as a success by calling onSuccess, which saves
                    // the bean and reports the unbind as successful. Every other code reports
                    // failure.
                    if ("11002".equals(errorCode)) {
                        onSuccess();
                    } else {
                        callback.onUnbindFailed(device);
                    }

                }

                @Override
                public void onSuccess() {
                    LogUtil.errorAndSave("tuya unbindDevice succ , device = " + device.getMac(), LogPath.tuyaDir);
                    // The bean is saved before the callback null check, so this runs even when no
                    // callback was given.
                    FamilyManager.getInstance().saveDevice(tuyaDeviceBean);
                    if (callback == null) {
                        return;
                    }
                    callback.onUnbindSuccess(device);
                }
            });
        }
    }

    @Override
    public Observable<String> observeDeviceStatus(Device device) {
        // Emits the device's Wi-Fi signal value once and then completes. A missing bean or an
        // empty devId yields an immediate error Observable instead.
        DeviceBean tuyaDevice = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (tuyaDevice == null) return Observable.error(new Exception("tuyaDevice is null"));
        if (TextUtils.isEmpty(tuyaDevice.getDevId())) return Observable.error(new Exception("tuyaDevice is null"));
        String tuyaId = tuyaDevice.getDevId();
        // Side effect: the app device's id is overwritten with the Tuya devId when the Observable
        // is built, before anyone subscribes.
        device.setDeviceId(tuyaId);
        // Nothing is requested until subscription, and each subscription sends its own signal
        // request.
        return Observable.create(emitter ->
                requestWifiSignal(tuyaId, emitter));
    }

    /**
     * Runs inside Observable.create, so the exception thrown for a missing ITuyaDevice reaches the
     * subscriber as onError.
     */
    private void requestWifiSignal(String deviceId,ObservableEmitter<String> emitter) throws Exception {
        ITuyaDevice iTuyaDevice = TuyaDeviceHelper.getTuyaDeviceById(deviceId);
        if (iTuyaDevice == null){
            throw new Exception("iTuyaDevice is null");
        }
        iTuyaDevice.requestWifiSignal(new WifiSignalListener() {
            @Override
            public void onSignalValueFind(String signal) {
                LogUtil.debugCallerAndSave("getDeviceWifiState "+signal, LogPath.tuyaDir);
                // A single signal value is followed by completion, so the stream never emits more
                // than one item.
                emitter.onNext(signal);
                emitter.onComplete();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LogUtil.debugCallerAndSave("getDeviceWifiState "+errorCode+":"+errorMessage, LogPath.tuyaDir);
                emitter.onError(new Exception(errorCode+errorMessage));
            }
        });
    }

    @Override
    public Map<String, String> getDeviceExtras(Device device) {
        DeviceBean tuyaDevice = FamilyManager.getInstance().getDeviceById(device.getMac());
        // The map is created before the lookups, so callers always get a non-null map, which is
        // empty when no bean is found.
        Map<String, String> map = new HashMap<>();
        if (null == tuyaDevice) {
            // Falls back to looking the bean up by the app device id when the MAC lookup finds
            // nothing.
            tuyaDevice = FamilyManager.getInstance().getDeviceById(device.getDeviceId());
        }
        if (null == tuyaDevice) {
            return map;
        }
        // The IP address and timezone id are exposed under the keys NET_INFO_ADDRESS and
        // NET_INFO_TIMEZONE.
        map.put("NET_INFO_ADDRESS", tuyaDevice.getIp());
        map.put("NET_INFO_TIMEZONE", tuyaDevice.getTimezoneId());
        return map;
    }

    @Override
    public boolean startOta(Device device, File file, IOTACallback callback) {
        // The upgrade runs through the Tuya cloud OTA for the device's devId. Returns true once
        // started, or false after onError(-1, null) when no bean matches the MAC.
        DeviceBean tuyaDevice = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (tuyaDevice == null) {
            callback.onError(-1, null);
            return false;
        }
        ITuyaOta iTuyaOta = TuyaHomeSdk.newOTAInstance(tuyaDevice.getDevId());
        // The listener is attached before startOta, so events from the upgrade that starts reach
        // the callback through OtaUpdate.
        iTuyaOta.setOtaListener(new OtaUpdate(callback));
        iTuyaOta.startOta();

        return true;
    }



    /**
     * These three overrides return fixed values: no sub-manager, never powered on, and no scene
     * manager.
     */
    @Override
    public <T extends IAIotCommonManager> T getSubManager(Device device) {
        return null;
    }

    @Override
    public boolean isDevicePowerOn(Device device) {
        return false;
    }

    @Override
    public IAIotSceneManager getSceneManager(Device device) {
        return null;
    }


    /**
     * These hooks are empty here; subclasses of this public class can override them to react to
     * device list, entry, home, session and bind events.
     */
    public void onDeviceListLoaded(ArrayList<DeviceBean> deviceBeans){

    }
    public void onDeviceEntered(Activity act, Device device){

    }
    public void onHomeReady(HomeBean homeBean, Consumer<Boolean> callback){

    }

    public void onSessionReset(){

    }

    public void onBindReset(){

    }



    @Override
    public boolean isDeviceSupported(Device device) {
        // In any process other than the main one, every device is reported as supported without
        // checks.
        boolean isMain = AppUtil.isMainProcessByPid(LibApp.getContext());
        if (!isMain) {
            return true;
        }
        // A device is unsupported only when the Tuya server connection is down and
        // isDeviceConnected is also false. Because of short-circuiting, isDeviceConnected and its
        // logging run only when the server is not connected.
        boolean isServiceConnect = TuyaHomeSdk.getServerInstance().isServerConnect();
        if (!isServiceConnect && !isDeviceConnected(device)) {
            LogUtil.debugAndSave("---- isServiceConnect false , online false, "+device.getMac(), LogPath.tuyaDir);
            // Before returning false, the preference flag iot_need_notify_all is stored as true
            // through SPUtils.
            SPUtils.put(LibApp.getContext(), "iot_need_notify_all",true);
            return false;
        }
        return true;
    }

    /**
     * Bridges the SDK city-by-coordinates lookup to the app callback. The callback is held weakly,
     * so a pending lookup does not keep it reachable; if it has been collected, results are
     * dropped silently.
     */
    private static class SceneWeatherCity implements ITuyaResultCallback<PlaceFacadeBean> {
        WeakReference<IAIotSceneCityCallback> callbackRef;
        public SceneWeatherCity(IAIotSceneCityCallback callback) {
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onSuccess(PlaceFacadeBean o) {
            onCityResult(o);
        }

        public void onCityResult(PlaceFacadeBean placeFacadeBean) {
            IAIotSceneCityCallback callback = this.callbackRef.get();
            if (null != callback) {
                //当cityId不为0时回调
                if (placeFacadeBean == null || placeFacadeBean.getCityId() == 0) {
                    // A null result or a city id of 0 is reported through onSceneCityUpdated with
                    // code "-1" and a "result is empty" message, not as a city change.
                    callback.onSceneCityUpdated(String.valueOf(-1), "结果为空");
                } else {
                    LogUtil.debugCallerAndSave("SceneWeatherCity onSuccess result: " + GsonUtil.toJson(placeFacadeBean), LogPath.tuyaDir);
                    // Only a nonzero city id reaches onSceneCityIdChanged, after the full result
                    // has been logged as JSON.
                    callback.onSceneCityIdChanged(placeFacadeBean.getCityId());
                }
            }
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            LogUtil.debugCallerAndSave("SceneWeatherCity onError errorCode: "+ errorCode +"errorMessage: "+ errorMsg, LogPath.tuyaDir);
            IAIotSceneCityCallback callback = this.callbackRef.get();
            if (null != callback) {
                // SDK errors are forwarded unchanged through onSceneCityUpdated, the same method
                // used for an empty result, so receivers tell the two apart by the code.
                callback.onSceneCityUpdated(errorCode, errorMsg);
            }
        }
    }


    /**
     * Builds a fresh app Device from one BLE scan result and delivers it at once. The product id
     * doubles as the initial Bluetooth name, and the uuid, address and config device type are
     * copied over.
     */
    private void fillScanDevice(Device device, ScanDeviceBean scanDeviceBean,IResultCallback.IResultData<Device, String> iResultData){
        Device scanDevice = new Device();
        scanDevice.productId = scanDeviceBean.getProductId();
        scanDevice.setBluetoothName(scanDeviceBean.getProductId());
        scanDevice.uuid = scanDeviceBean.getUuid();
        scanDevice.mac = scanDeviceBean.getAddress();
        scanDevice.configDeviceType = scanDeviceBean.getDeviceType();
        // Two specific product ids, or an empty product id, replace the name and Bluetooth name
        // with fixed display strings.
        if(TextUtils.equals("xtnmr74t",scanDeviceBean.getProductId())
                || TextUtils.equals("wfsqcjcc",scanDeviceBean.getProductId())
                || TextUtils.isEmpty(scanDeviceBean.getProductId())){
            scanDevice.setName("realme Smart Scale Neo");
            scanDevice.setBluetoothName("realme Scale N");
        }

        iResultData.onResult(scanDevice);

    }

    /**
     * Scans every stored DeviceDomain and returns true only when none is a house device type or
     * SMART_SCALE_NEO. The loop stops at the first match, and an empty list gives true.
     */
    private boolean hasNoHouseDevice(){
        boolean isHouseDeviceExist = false;
        List<DeviceDomain> houseDevices  = DeviceDomainDataSourceHelper.getInstance().getAllDevices();
        for (DeviceDomain deviceDomain: houseDevices){
            if(DeviceType.getDeviceType(deviceDomain.getDeviceType()).isHouseDeviceType() || deviceDomain.getDeviceType() == DeviceType.SMART_SCALE_NEO.toInt()){
                isHouseDeviceExist = true;
                break;
            }
        }
        return !isHouseDeviceExist;
    }

    /**
     * Translates SDK OTA listener events into IOTACallback calls. onSuccess becomes onComplete,
     * onFailure becomes onError with the parsed code, onProgress becomes onStage, and onTimeout
     * becomes onError. The callback is held weakly, so events after it is collected are only
     * logged.
     */
    private static class OtaUpdate implements IOtaListener {
        WeakReference<IOTACallback> callbackRef;

        public OtaUpdate(IOTACallback callback) {
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onSuccess(int type) {
            LogUtil.debugAndSave(type + "", LogPath.dfuLogDir);
            IOTACallback callback = this.callbackRef.get();
            if (callback != null) {
                callback.onComplete();
            }
        }

        @Override
        public void onFailure(int type, String code, String error) {
            LogUtil.debugAndSave(type + "code" + code + "error" + error, LogPath.dfuLogDir);
            IOTACallback callback = this.callbackRef.get();
            if (callback != null) {
                callback.onError(parseErrorCode(code), null);
            }
        }

        @Override
        public void onFailureWithText(int type, String code, OTAErrorMessageBean messageBean) {
            LogUtil.debugAndSave(type + "code" + code + "messageBean" + messageBean, LogPath.dfuLogDir);
            IOTACallback callback = this.callbackRef.get();
            if (callback != null) {
                callback.onProgress(parseErrorCode(code));
            }
        }

        @Override
        public void onStatusChanged(int type, int status) {
        }

        @Override
        public void onProgress(int type, int progress) {
            LogUtil.debugAndSave(type + "progress" + progress, LogPath.dfuLogDir);
            IOTACallback callback = this.callbackRef.get();
            if (callback != null) {
                callback.onStage(progress);
            }
        }

        @Override
        public void onTimeout(int type) {
            LogUtil.debugAndSave("" + type, LogPath.dfuLogDir);
            IOTACallback callback = this.callbackRef.get();
            if (callback != null) {
                // A timeout is reported with the fixed code 2 and no message; the callback
                // reference is logged afterwards, whether or not it was still alive.
                callback.onError(2, null);
            }
            LogUtil.debugAndSave("onTimeout callback " + callback, LogPath.dfuLogDir);
        }

        /**
         * Non-numeric or null code strings give -1, because Integer.parseInt throws
         * NumberFormatException for both. For example, "12" gives 12 and "abc" gives -1.
         */
        private int parseErrorCode(String codeString) {
            int code = -1;
            try {
                code = Integer.parseInt(codeString);
            } catch (NumberFormatException ignore) {

            }
            return code;
        }
    }

    @Override
    public void startDiscoverBleDevice(Device device, IResultCallback.IResultData iResultData) {
        LogUtil.debugCallerAndSave("tuya ble start ",LogPath.tuyaDir);
        // Scans for a single scan type with a 60 * 1000 ms, or 60-second, timeout.
        LeScanSetting scanSetting = new LeScanSetting.Builder()
                .setTimeout(60*1000)
                .addScanType(ScanType.SINGLE)
                .build();

        // The scan starts on an io-scheduler thread. The Observable completes right after the scan
        // is started, while results keep arriving through the scan response until the timeout or
        // stopDeviceDiscovery.
        Observable.create(emitter ->
           startBleScan(scanSetting,device, iResultData, emitter)
        ).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).subscribe();

    }

    private void startBleScan(LeScanSetting scanSetting, Device device, IResultCallback.IResultData iResultData, ObservableEmitter emitter) throws Exception{
        // When the SDK has no BLE operator, nothing is scanned but the emitter still completes, so
        // the caller sees no results and no error. The LE cache is cleared before each scan
        // starts.
        if (TuyaHomeSdk.getBleOperator() != null) {
            TuyaHomeSdk.getBleOperator().clearLeCache();
            TuyaHomeSdk.getBleOperator().startLeScan(scanSetting, new TyBleScanResponse() {
                @Override
                public void onResult(ScanDeviceBean scanDeviceBean) {
                    LogUtil.debugCallerAndSave("found ble tuya scanDeviceBean:"+ GsonUtil.toJson(scanDeviceBean),LogPath.tuyaDir);
                    // Each found device is logged as JSON and converted by fillScanDevice, which
                    // calls iResultData once per scan result.
                    fillScanDevice(device,scanDeviceBean,iResultData);
                }
            });
        }

        emitter.onComplete();
    }

    @Override
    public void queryDeviceAvailability(Device device, Consumer<Boolean> callback) {
        // Passes true to ensureHomeWithCallback when no house device or scale is stored; the
        // callback receives whatever result TuyaBindOperator reports.
        TuyaBindOperator.getInstance().ensureHomeWithCallback(hasNoHouseDevice(),callback);
    }

    private void checkTuyaBindReady(Consumer<Boolean> afterCheck) {
        TuyaDeviceManager tuyaDeviceManager = TuyaAccountManager.getInstance().getDeviceManager();

        // The home counts as ready when the Tuya device manager exists with a nonzero home id, and
        // afterCheck runs synchronously. Otherwise the home is initialised with both flags false,
        // and afterCheck gets that result asynchronously.
        if(tuyaDeviceManager != null && tuyaDeviceManager.getHomeId() != 0){
            afterCheck.accept(true);
        }else {
            TuyaBindOperator.getInstance().initHome(false,false,(aBoolean)->
                    notifyBindReady(afterCheck, aBoolean));
        }
    }

    private static void notifyBindReady(Consumer<Boolean> afterCheck, Boolean aBoolean) {
        LogUtil.debugCallerAndSave("tuya ble start scan "+aBoolean,LogPath.tuyaDir);
        afterCheck.accept(aBoolean);
    }

    @Override
    public void stopDeviceDiscovery(Device device) {
        LogUtil.debugCallerAndSave("tuya ble stop scan",LogPath.tuyaDir);
        // Stops the LE scan started by startDiscoverBleDevice, if a BLE operator is available.
        if(TuyaHomeSdk.getBleOperator() != null) {
            TuyaHomeSdk.getBleOperator().stopLeScan();
        }

    }


    @Override
    public String getDeviceId(Device device) {
        // Returns the Tuya bean's name rather than its devId, or an empty string when
        // TuyaDeviceHelper finds no bean.
        DeviceBean tuyaDeviceBean = TuyaDeviceHelper.getDeviceBean2(device);
        if(tuyaDeviceBean == null){
            return "";
        }
        return tuyaDeviceBean.getName();
    }

    @Override
    public List<String> getDeviceTags(Device device) {
        // Collects the devId of every bean in FamilyManager's list, in list order, and ignores the
        // device argument. Returns null rather than an empty list when there is no device list.
        List<String> goodsIds = new ArrayList<>();
        List<DeviceBean> deviceBeans = FamilyManager.getInstance().getDeviceList();
        if(deviceBeans == null){
            return null;
        }
        Iterator<DeviceBean> deviceBeanIterator = deviceBeans.iterator();
        while (deviceBeanIterator.hasNext()){
            DeviceBean deviceBean = deviceBeanIterator.next();
            goodsIds.add(deviceBean.devId);
        }
        return goodsIds;
    }

    @Override
    public long getDeviceTimestamp(Device device) {
        // Returns the current home id. Without a home, it starts the readiness check, whose result
        // is only logged, and returns 0 at once without waiting, so a later call may find the
        // home.
        HomeBean homeBean = FamilyManager.getInstance().getCurrentHome();
        if(homeBean == null){
            LogUtil.debugCallerAndSave("getHomeId but homeBean is null" ,LogPath.tuyaDir);
            checkTuyaBindReady((aBoolean)->
                    logTuyaHomeInit(aBoolean));
            return 0;
        }
        return homeBean.getHomeId();
    }

    private static void logTuyaHomeInit(Boolean isInit) {
        LogUtil.debugCallerAndSave("checkTuyaHomeInitSuccess  "+isInit,LogPath.tuyaDir);
    }

    @Override
    public void bindSceneCity(Device device, String longitude, String latitude, IAIotSceneCityCallback callback) {
        // Longitude and latitude are passed to the SDK as given. The result arrives through
        // SceneWeatherCity, which holds the callback weakly.
        TuyaHomeSdk.getSceneManagerInstance().getCityByLatLng(longitude, latitude, new SceneWeatherCity(callback));
    }

    protected Observable<Boolean> ensureDeviceListSynced(){
        // Syncs only within 10000 ms of GlobalParas.startTimestamp. For example, at 4 s after
        // start the login-and-reload chain runs, while at 12 s the Observable just emits false.
        if ((System.currentTimeMillis() - GlobalParas.startTimestamp) < 10000) {
            LogUtil.debugCallerAndSave("----snyc tuya deviceList",LogPath.tuyaDir);
           return Observable.create(emitter ->
                    ensureLoginAndSync(emitter));
        }

        return Observable.just(false);
    }

    private static void ensureLoginAndSync(ObservableEmitter emitter) throws Exception {
        LogUtil.debugCallerAndSave("----snyc tuya ensureLogin",LogPath.tuyaDir);
        // Login must succeed before the home is loaded; loadCurrentHome is reached only from the
        // login result.
        TuyaAccountManager.getInstance().login((isSuccess)->
            syncDeviceListAfterLogin(emitter, isSuccess));
    }

    private static void syncDeviceListAfterLogin(ObservableEmitter emitter, Boolean success) {
        // A failed login, or a missing device manager after login, ends the stream with onError.
        // Otherwise the boolean from loadCurrentHome is emitted, followed by completion.
        if(success){
            TuyaDeviceManager tuyaDeviceManager = TuyaAccountManager.getInstance().getDeviceManager();
            if(tuyaDeviceManager == null){
                emitter.onError(new Exception("TuyaDeviceManager is null"));
                return;
            }
            tuyaDeviceManager.loadCurrentHome((aBoolean)->
                emitSyncResult(emitter, aBoolean));
        }else {
            emitter.onError(new Exception("ensureLogin is null"));
        }
    }

    private static void emitSyncResult(ObservableEmitter emitter, Boolean aBoolean) {
        LogUtil.debugCallerAndSave("----snyc tuya deviceList succ "+aBoolean,LogPath.tuyaDir);
        emitter.onNext(aBoolean);
        emitter.onComplete();
    }

    private static void sendAuthLogin(String code, Boolean aBoolean) {
        // The QR-code auth is sent whatever the readiness result was, so it also runs when home
        // initialisation reported false.
        TuyaThirdApiManager.getInstance().authByQrCode(code);
    }

    @Override
    public void authLogin(Device device, String code) {
        // The auth is sent only after checkTuyaBindReady has either found a home or finished
        // trying to initialise one.
        checkTuyaBindReady( (aBoolean)->
            sendAuthLogin(code, aBoolean));
    }

    @Override
    public void onUpdateUserName(Device device, String userName) {
        // The nickname update is delegated to TuyaThirdApiManager; the device argument is not
        // used.
        TuyaThirdApiManager.getInstance().updateNickName2(userName);
    }


    @Override
    public Observable<Device> getDeviceByThirdId(Device device, String originId) {
        // Resolves a valid Tuya bean from the third-party id, formats its MAC, and then loads the
        // locally stored DeviceDomain for that MAC.
        final DeviceBean deviceBean = TuyaDeviceHelper.getValidDeviceBean(originId);
        if (deviceBean == null) return Observable.error(new Exception(" deviceBean is null"));

        final String mac = MacUtils.formatMac(deviceBean.getMac());
        return DeviceDomainDataSourceHelper.getInstance().loadOptionalByMac(mac)
                .map(deviceDomain -> toDeviceOrThrow(mac, deviceDomain));
    }

    /**
     * Runs inside map, so the exception for an absent DeviceDomain reaches the subscriber as
     * onError; otherwise the domain is converted with Util.toDevice.
     */
    private static Device toDeviceOrThrow(String mac, Optional<DeviceDomain> optionalDeviceDomain) throws Exception {
        if (!optionalDeviceDomain.isPresent()) {
            throw new Exception("device is error  " + mac);
        }
        DeviceDomain newDeviceDomain = optionalDeviceDomain.get();
        return Util.toDevice(newDeviceDomain);
    }

    @Override
    public Observable<DfuFirmwareBeanRes> getDeviceOTAInfo(Device device) {
        // Fails fast, in this order, when the SDK is not initialised, the user is not logged in,
        // or no bean matches the MAC. Each case returns an error Observable before any OTA call is
        // made.
        if (!CommSdkInit.isSdkInitialized()) return Observable.error(new Exception("not init"));
        if (!TuyaHomeSdk.getUserInstance().isLogin()) return Observable.error(new Exception("not login"));
        final DeviceBean tuyaDevice = FamilyManager.getInstance().getDeviceById(device.getMac());
        if (tuyaDevice == null) {
            LogUtil.debugCallerAndSave("getOtaInfo error , deviceBean is null "+device,LogPath.tuyaDir);
            return Observable.error(new Exception("getOtaInfo error, deviceBean is null "));
        }

        return Observable.create(emitter ->
                fetchOtaInfo(tuyaDevice, device, emitter));
    }

    private void fetchOtaInfo(DeviceBean tuyaDevice, Device device, ObservableEmitter emitter) throws Exception {
        ITuyaOta iTuyaOta = TuyaHomeSdk.newOTAInstance(tuyaDevice.getDevId());

        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeanList) {
                // A null or empty upgrade list is an error, since at least one entry is needed to
                // fill the response.
                if (upgradeInfoBeanList == null || upgradeInfoBeanList.isEmpty()) {
                    emitter.onError(new Exception("ota getinfo error, upgrade list is empty"));
                    return;
                }
                // Picks the first entry whose upgradeStatus is 1, or falls back to the first
                // entry. For example, statuses [0, 1, 1] pick the second entry and [0, 0] pick the
                // first.
                UpgradeInfoBean net = upgradeInfoBeanList.get(0);
                for (UpgradeInfoBean item : upgradeInfoBeanList) {
                    if (item.getUpgradeStatus() == 1) {
                        net = item;
                        break;
                    }

                }
                final DfuFirmwareBeanRes uraRaCloudResponse = new DfuFirmwareBeanRes();
                uraRaCloudResponse.setDescription(net.getDesc());
                uraRaCloudResponse.setDeviceName(device.getName());
                // The file URL field is filled from the entry's downloading description, and the
                // id comes from the app device, not from the Tuya devId.
                uraRaCloudResponse.setFileUrl(net.getDownloadingDesc());
                uraRaCloudResponse.setVersion(net.getVersion());
                uraRaCloudResponse.setId(device.getDeviceId());

                // An upgradeType of 2 marks the response as forced; every other value leaves it
                // unforced.
                if (net.getUpgradeType() == 2) {
                    uraRaCloudResponse.setForced(true);
                } else {
                    uraRaCloudResponse.setForced(false);
                }
                uraRaCloudResponse.setCurrentVersion(net.getCurrentVersion());
                uraRaCloudResponse.setUpgradeStatus(net.getUpgradeStatus());
                emitter.onNext(uraRaCloudResponse);
                emitter.onComplete();
            }

            @Override
            public void onFailure(String code, String error) {
                String err = "ota getinfo error  " + code + error;
                LogUtil.errorAndSave(err, LogPath.tuyaDir);
                emitter.onError(new Exception(err));
            }
        });
    }

    @Override
    public Observable<List<RlAuthorityBean>> getVoiceBindSkillList(Device device) {
        // The device argument is ignored; the authority list comes from the TuyaThirdApiManager
        // singleton.
        return TuyaThirdApiManager.getInstance().getAuthorityList();
    }


    public Observable<String> getMacObservable(DeviceBean deviceBean){
        // getMac is called when the Observable is built, so deviceBean must be non-null;
        // subscribers then receive that single MAC value.
        return Observable.just(deviceBean.getMac());
    }


}
