/*
 * Routes generic device operations to a vendor-specific manager looked up at run time through
 * ARouter. parseVendorPath builds a route of the form /<vendor>_<type name>/DEVICE_DELEGATE from
 * the vendor mapped to the device name, with a fixed fallback vendor, and getSubManager navigates
 * to that route. Most overrides forward to the routed object and return a neutral value when
 * navigation yields null: false, null, 0, an empty map, an error Observable or the superclass
 * result. Power for virtual devices never reaches a sub-manager; it lives in an in-memory map
 * keyed by device name.
 */
package com.lanmenix.aiot.manager;

import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.contract.common.IAIotSceneCityCallback;
import com.lanmenix.aiot.contract.common.IThirdApiManager;
import com.lanmenix.aiot.contract.common.callback.IDeviceOtaInfoCallback;
import com.lanmenix.aiot.contract.common.scene.IAIotSceneManager;
import com.lanmenix.aiot.contract.common.timer.IDeviceTimerManager;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.IThirdPartyDeviceDelegate;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IFeedbackCallback;
import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IPowerOnStateChangeCallBack;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.group.IGroupManager;
import com.lanmenix.iot.common.homestatus.IHomeStatusManager;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.voice.RlAuthorityBean;
import com.lanmenix.iot.common.share.IDeviceShareManager;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.widgets.CircleView;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Each instance owns its own virtualPowerStates map, so virtual power set through one instance is
 * not seen through another.
 */
public class AIotBaseManager extends BaseDeviceManager implements IAIotCommonManager {

    // Power state of virtual devices, keyed by device name
    private Map<String, Boolean> virtualPowerStates = new HashMap<>();

    /**
     * T is inferred from the caller's assignment, which is why the same navigation result is
     * assigned to BaseDeviceManager, IAIotCommonManager or IThirdPartyDeviceDelegate across this
     * class; an object of the wrong type fails with ClassCastException. Every call navigates
     * again, nothing is cached, and callers check the result for null.
     */
    @Override
    public <T extends IAIotCommonManager> T getSubManager(Device device) {
        return (T) ARouter.getInstance().build(parseVendorPath(device)).navigation();
    }

    /**
     * Never returns null: a null device gets a fixed route, and any other device gets a built
     * path. Example: a name with no mapped vendor and a type name of lamp yields /<fallback
     * vendor>_lamp/DEVICE_DELEGATE.
     */
    @Override
    public String parseVendorPath(Device device) {
        // This route has a different shape from the built paths; onConnected, setEnabled and
        // onDisconnected reach it because they call getSubManager(null).
        if (device == null) {
            LogUtil.saveObjectToFile("parseVendorPath device null ,return /aiot_tuya/vendor");
            return "/aiot_tuya/vendor";
        }
        LogUtil.saveObjectToFile("parseVendorPath device = " + device.toStringNameMac());
        String reouter = null;
        // An empty name skips the vendor lookup, so it always ends in the fallback below.
        if (!TextUtils.isEmpty(device.getName())) {
            reouter = IotVendorManager.getVendor(device.getName());
        }
        // An unknown vendor is not an error for the caller: the device JSON goes to the bug log
        // and routing continues with the fallback vendor.
        if (TextUtils.isEmpty(reouter)) {
            LogUtil.errorAndSave("parseVendorPath get vendor is null "+ GsonUtil.toJson(device), LogPath.bugDir);
            reouter = "tuya";
        }
        // Writes the type resolved from the name back into the device, so this lookup mutates its
        // argument and later calls skip the resolution.
        if (device.getDeviceType() == DeviceType.UNKNOWN) {
            device.setDeviceType(IotVendorManager.getDeviceType(device.getName()));
        }
        // A non-house type is only logged; the path is still built and returned.
        if (!device.getDeviceType().isHouseDeviceType()) {
            LogUtil.debugCallerAndSave("parseVendorPath router error device type " + device.toString(), LogPath.tuyaDir);
        }
        String path = String.format("/%s_%s/%s", reouter, device.getDeviceType().toTypeName(), "DEVICE_DELEGATE");
        LogUtil.saveVerbose("parseVendorPath path = " + path);
        return path;
    }

    /**
     * Like the other void forwards below, an unrouted device makes this a silent no-op: the
     * callback is never invoked, so a caller waiting for a result gets none.
     */
    @Override
    public void bindDevice(Device device, IBindDeviceCallback callback, Object... objects) {
        BaseDeviceManager model = getSubManager(device);
        if (model != null) {
            model.bindDevice(device, callback, objects);
        }
    }

    @Override
    public void configDeviceWifi(Device device, IBindDeviceCallback callback, Object... objects) {
        BaseDeviceManager model = getSubManager(device);
        if (model != null) {
            model.configDeviceWifi(device, callback, objects);
        }
    }

    @Override
    public void stopBindDevice(Device device) {
        BaseDeviceManager model = getSubManager(device);
        if (model != null) {
            model.stopBindDevice(device);
        }
    }

    /**
     * Returns true whether or not a sub-manager exists; the real connection outcome can only
     * arrive later through the callback that listenStatus registers.
     */
    @Override
    public boolean connectDevice(Device device, IConnectCallback callback) {
        listenStatus(device, callback);
        return true;
    }

    /**
     * false covers both a disconnected device and one with no routed sub-manager.
     */
    @Override
    public boolean isDeviceConnected(Device device) {
        BaseDeviceManager model = getSubManager(device);
        if (model != null) {
            return model.isDeviceConnected(device);
        }
        return false;
    }

    /**
     * null when unrouted, so callers must check before use.
     */
    @Override
    public String getDeviceId(Device device) {
        IAIotCommonManager model = getSubManager(device);
        if (model != null) {
            return model.getDeviceId(device);
        }
        return null;
    }

    @Override
    public long getDeviceTimestamp(Device device) {
        IAIotCommonManager model = getSubManager(device);
        if (model != null) {
            return model.getDeviceTimestamp(device);
        }
        return 0;
    }

    @Override
    public void bindSceneCity(Device device, String version, String city, IAIotSceneCityCallback callback) {
        IAIotCommonManager model = getSubManager(device);
        if (model != null) {
            model.bindSceneCity(device, version, city, callback);
        }
    }

    @Override
    public void listenStatus(Device device, IStatusCallback callback) {
        BaseDeviceManager model = getSubManager(device);
        if (model != null) {
            model.listenStatus(device, callback);
        }
    }

    @Override
    public boolean isDeviceSupported(Device device) {
        IAIotCommonManager model = getSubManager(device);
        if (model != null) {
            return model.isDeviceSupported(device);
        }
        return false;
    }

    @Override
    public void startDiscoverBleDevice(Device device, IResultCallback.IResultData callback) {
        IAIotCommonManager model = getSubManager(device);
        if (model != null) {
            model.startDiscoverBleDevice(device, callback);
        }
    }

    @Override
    public void stopDeviceDiscovery(Device device) {
        IAIotCommonManager model = getSubManager(device);
        if (model != null) {
            model.stopDeviceDiscovery(device);
        }
    }

    @Override
    public IAIotSceneManager getSceneManager(Device device) {
        IAIotCommonManager model = getSubManager(device);
        if (model != null) {
            return model.getSceneManager(device);
        }
        return null;
    }

    @Override
    public void unbindDevice3(Device device, IUnbindCallback iUnbindCallback) {
        IAIotCommonManager model = getSubManager(device);
        if (model != null) {
            model.unbindDevice3(device, iUnbindCallback);
        }
    }

    /**
     * Delegates to unbindDevice3, so disconnect and unbind reach the sub-manager as the same call.
     */
    @Override
    public void disconnectDevice2(Device device, IUnbindCallback iUnbindCallback) {
        unbindDevice3(device, iUnbindCallback);
    }

    /**
     * Routes to an IThirdPartyDeviceDelegate and passes the varargs array on unchanged.
     */
    @Override
    public void sendCommand(Device device, IFeedbackCallback feedbackCallback, Object... objects) {
        IThirdPartyDeviceDelegate model = getSubManager(device);
        if (model != null) {
            model.sendCommand(device, feedbackCallback, objects);
        }
    }

    /**
     * Adds a 15-second timeout: if the vendor stream emits nothing for 15 seconds, the first item
     * included, subscribers get a TimeoutException instead of waiting forever. With no sub-manager
     * the Observable errors at once, and the device MAC ends its message.
     */
    @Override
    public Observable<String> observeDeviceStatus(Device device) {
        IAIotCommonManager model = getSubManager(device);
        if (model != null) {
            return model.observeDeviceStatus(device).timeout(15, TimeUnit.SECONDS);
        }
        return Observable.error(new Exception("baseDeviceManager is null" + device.getMac()));
    }

    /**
     * A fresh empty map, not null, when unrouted, so callers can read it without a null check.
     */
    @Override
    public Map<String, String> getDeviceExtras(Device device) {
        IAIotCommonManager model = getSubManager(device);
        if (model != null) {
            return model.getDeviceExtras(device);
        }
        return new HashMap<>();
    }

    @Override
    public void resetDeviceName(Device device, String name, IResultCallback iResultCallback) {
        BaseDeviceManager model = getSubManager(device);
        if (model != null) {
            model.resetDeviceName(device, name, iResultCallback);
        }
    }

    /**
     * false means either the sub-manager refused the update or none was routed.
     */
    @Override
    public boolean startOta(Device device, File file, IOTACallback iotaCallback) {
        BaseDeviceManager model = getSubManager(device);
        if (model != null) {
            return model.startOta(device, file, iotaCallback);
        }
        return false;
    }


    @Override
    public IDeviceShareManager getDeviceShareManager(Device device) {
        BaseDeviceManager model = getSubManager(device);
        if (model != null) {
            return model.getDeviceShareManager(device);
        }
        return null;
    }

    /**
     * Virtual devices are answered from the local map by name and read as on when never set.
     * Example: a new virtual device reads true; after turnDevicePowerOn(device, false, cb) it
     * reads false. A real device with no sub-manager reads false.
     */
    @Override
    public boolean isDevicePowerOn(Device device) {
        if (device.isVirtual()) {
            return getVirtualPowerState(device.getName(), true);
        } else {
            BaseDeviceManager model = getSubManager(device);
            if (model != null) {
                return model.isDevicePowerOn(device);
            }
            return false;
        }
    }

    /**
     * For a virtual device the state is stored by name and the callback runs synchronously on the
     * calling thread; two virtual devices with the same name share one state.
     */
    @Override
    public void turnDevicePowerOn(Device device, boolean powerOn, IPowerOnStateChangeCallBack iPowerOnStateChangeCallBack) {
        if (device.isVirtual()) {
            this.virtualPowerStates.put(device.getName(), Boolean.valueOf(powerOn));
            // The callback may be null here; for real devices it is handed to the sub-manager as
            // given.
            if (iPowerOnStateChangeCallBack != null) {
                iPowerOnStateChangeCallBack.onDevicePowerOnChange(powerOn);
            }
        } else {
            BaseDeviceManager model = getSubManager(device);
            if (model != null) {
                model.turnDevicePowerOn(device, powerOn, iPowerOnStateChangeCallBack);
            }
        }
    }

    @Override
    public void addOtaInfoCallback(Device device, IDeviceOtaInfoCallback iDeviceOtaInfoCallbacks) {
        IAIotCommonManager model = getSubManager(device);
        if (model != null) {
            model.addOtaInfoCallback(device, iDeviceOtaInfoCallbacks);
        }
    }

    @Override
    public String getDeviceModel(Device device) {
        IAIotCommonManager model = getSubManager(device);
        if (model != null) {
            return model.getDeviceModel(device);
        }
        return null;
    }

    @Override
    public IThirdApiManager getThirdApiManager(Device device) {
        IAIotCommonManager model = getSubManager(device);
        if (model != null) {
            return model.getThirdApiManager(device);
        }
        return null;
    }

    @Override
    public IDeviceTimerManager getTimerManager(Device device) {
        IAIotCommonManager model = getSubManager(device);
        if (model != null) {
            return model.getTimerManager(device);
        }
        return null;
    }

    @Override
    public IGroupManager getGroupManager(Device device) {
        BaseDeviceManager model = getSubManager(device);
        if (model != null) {
            return model.getGroupManager(device);
        }
        return null;
    }

    @Override
    public void authLogin(Device device, String userId) {
        BaseDeviceManager model = getSubManager(device);
        if (model != null) {
            model.authLogin(device, userId);
        }
    }

    @Override
    public void onUpdateUserName(Device device, String userId) {
        BaseDeviceManager model = getSubManager(device);
        if (model != null) {
            model.onUpdateUserName(device, userId);
        }
    }

    @Override
    public IHomeStatusManager getHomeStatusManager(Device device) {
        BaseDeviceManager model = getSubManager(device);
        if (model != null) {
            return model.getHomeStatusManager(device);
        }
        return null;
    }

    @Override
    public List<String> getDeviceTags(Device device) {
        IAIotCommonManager model = getSubManager(device);
        if (model != null) {
            return model.getDeviceTags(device);
        }
        return null;
    }

    /**
     * Falls back to the superclass implementation, not null, when unrouted; getDeviceOTAInfo and
     * getVoiceBindSkillList do the same.
     */
    @Override
    public Observable<Device> getDeviceByThirdId(Device device, String thirdId) {
        BaseDeviceManager model = getSubManager(device);
        if (model != null) {
            return model.getDeviceByThirdId(device, thirdId);
        }
        return super.getDeviceByThirdId(device, thirdId);
    }

    /**
     * One-shot trigger: the stored flag is reset to false before the service starts, so each true
     * value leads to at most one start, and a missing key reads as false.
     */
    protected void startNotifyAllServiceIfNeeded() {
        if (SPUtils.get(LibApp.getContext(), "iot_need_notify_all", Boolean.valueOf(false)).booleanValue()) {
            SPUtils.put(LibApp.getContext(), "iot_need_notify_all", Boolean.valueOf(false));
            LibApp.getContext().startService(new Intent(LibApp.getContext(), IotNotifyAllService.class));
        }
    }

    /**
     * Resolves its manager through AIotManager.resolveManager with an explicit BaseDeviceManager
     * cast, not through getSubManager like the other forwards.
     */
    @Override
    public void setDeviceStatus(Device device, CircleView circleView, View view, TextView textView) {
        BaseDeviceManager model = (BaseDeviceManager) AIotManager.resolveManager(device);
        if (model != null) {
            model.setDeviceStatus(device, circleView, view, textView);
        }
    }

    /**
     * containsKey comes first because get on a missing key returns null, and booleanValue() on
     * null would throw.
     */
    private boolean getVirtualPowerState(String key, boolean defaultValue) {
        if (this.virtualPowerStates.containsKey(key)) {
            return this.virtualPowerStates.get(key).booleanValue();
        }
        return defaultValue;
    }

    @Override
    public Observable<DfuFirmwareBeanRes> getDeviceOTAInfo(Device device) {
        BaseDeviceManager model = getSubManager(device);
        if (model != null) {
            return model.getDeviceOTAInfo(device);
        }
        return super.getDeviceOTAInfo(device);
    }

    /**
     * When unrouted, the consumer is never called, not even with false.
     */
    @Override
    public void queryDeviceAvailability(Device device, Consumer<Boolean> consumer) {
        IAIotCommonManager model = getSubManager(device);
        if (model != null) {
            model.queryDeviceAvailability(device, consumer);
        }
    }

    @Override
    public boolean autoConnectDevice(Device device, IConnectCallback iConnectCallback) {
        BaseDeviceManager model = getSubManager(device);
        if (model != null) {
            return model.autoConnectDevice(device, iConnectCallback);
        }
        return false;
    }

    /**
     * Lifecycle events carry no device, so they route with null to the fixed route from
     * parseVendorPath; setEnabled and onDisconnected do the same.
     */
    @Override
    public void onConnected() {
        IThirdPartyDeviceDelegate model = getSubManager(null);
        if (model != null) {
            model.onConnected();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        IThirdPartyDeviceDelegate model = getSubManager(null);
        if (model != null) {
            model.setEnabled(enabled);
        }
    }

    @Override
    public void onDisconnected() {
        IThirdPartyDeviceDelegate model = getSubManager(null);
        if (model != null) {
            model.onDisconnected();
        }
    }

    @Override
    public Observable<List<RlAuthorityBean>> getVoiceBindSkillList(Device device) {
        BaseDeviceManager model = getSubManager(device);
        if (model != null) {
            return model.getVoiceBindSkillList(device);
        }
        return super.getVoiceBindSkillList(device);
    }

    /**
     * Routes by the Device inside the ParcelableDevice but forwards the ParcelableDevice wrapper
     * itself.
     */
    @Override
    public void getDeviceData(ParcelableDevice device, int dataType, boolean releyOnServerData, IGetDataCallback getDataCallback) throws RemoteException {
        BaseDeviceManager model = getSubManager(device.getDevice());
        if (model != null) {
            model.getDeviceData(device, dataType, releyOnServerData, getDataCallback);
        }
    }
}
