/*
 * Plugs the smart scale into the app's generic device manager as a singleton. The lifecycle hooks
 * init, onConnected and setEnabled all start the SDK login through LxLogin, and onDisconnected
 * logs out on a worker thread. Connection state comes from one shared listener registered with
 * LZDeviceService, which turns SDK state changes into event-bus posts. isDeviceConnected instead
 * asks LsBleManager directly. Unbinding runs on a worker: an optional server unbind through
 * DevicePresenter, then SDK unbind, removal of the local record and shortcut, an event, and
 * closing all activities.
 */
package com.lanmenix.iot.smartscale.manager;

import android.content.Context;
import android.os.Handler;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.application.interfaces.callback.OnResultCallback;
import com.calrovia.component.devicemanager.application.interfaces.listener.OnDeviceConnectStateListener;
import com.calrovia.component.devicemanager.application.service.LZDeviceService;
import com.calrovia.component.devicemanager.infrastructure.repository.RepositoryRegistry;
import com.calrovia.utils.ActivityTaskManager;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.IThirdPartyDeviceDelegate;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.dao.DevicePresenter;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.DesktopShortcutsUtils;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.MacUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.smartscale.login.LxLogin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SmartScaleDeviceManager extends BaseDeviceManager<Device> implements IThirdPartyDeviceDelegate {
    /**
     * Created eagerly; getInstance always returns this one object, so every caller shares its
     * connectStateListener.
     */
    private static SmartScaleDeviceManager instance = new SmartScaleDeviceManager();
    /**
     * Bluetooth names that identify a smart scale; adjustDeviceType matches against this list.
     */
    private static final List<String> productNames = new ArrayList<>();

    static {
        productNames.add("realme Smart Scale");
    }

    /**
     * Holds only SMART_SCALE and is returned by getInterestDeviceTypes.
     */
    static Set<DeviceType> interestDeviceTypes;

    static {
        interestDeviceTypes = new HashSet<>();
        interestDeviceTypes.add(DeviceType.SMART_SCALE);
    }

    public static List<String> getProductNames() {
        return productNames;
    }


    @Override
    public Set<DeviceType> getInterestDeviceTypes() {
        return interestDeviceTypes;
    }

    public static SmartScaleDeviceManager getInstance() {
        return instance;
    }

    /**
     * Uses an exact, case-sensitive match through List.contains. On a match the device is retyped
     * in place and true is returned. A name that differs only in letter case, or a null name,
     * returns false and leaves the type unchanged.
     */
    public static boolean adjustDeviceType(Device device) {
        if (productNames.contains(device.getBluetoothName())) {
            device.setDeviceType(DeviceType.SMART_SCALE);
            return true;
        }
        return false;
    }

    @Override
    public BaseDeviceManager<Device> setHandler(Handler handler) {
        return super.setHandler(handler);
    }

    @Override
    public BaseDeviceManager<Device> setContext(Context context) {
        return super.setContext(context);
    }

    @Override
    public void clearProductList() {
        super.clearProductList();
    }

    @Override
    public void onProductFound(List<Device> productList) {
        super.onProductFound(productList);
    }

    @Override
    public Device getBaseDevice(Device device) {
        return super.getBaseDevice(device);
    }

    @Override
    public void getFirmwareVersion(Device device, IFirmwareVersionCallback callback) {
        super.getFirmwareVersion(device, callback);
    }

    /**
     * The flag is not read: enabling and disabling both start init and login, as onConnected does.
     */
    @Override
    public void setEnabled(boolean b) {
        onConnected();
    }

    @Override
    public void onConnected() {
        // Passes no listener, so the outcome shows only through isLoggedIn and the event loginToLx
        // may post.
        LxLogin.getInstance().initAndLogin(null);
    }

    @Override
    public void onDisconnected() {
        // Logout runs on a ThreadUtil worker, off the calling thread.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                LxLogin.getInstance().logout();
            }
        });
    }

    @Override
    public boolean isInOtaMode(Device device) {
        return super.isInOtaMode(device);
    }

    @Override
    public boolean startOta(Device device, File file, IOTACallback iotaCallback) {
        return super.startOta(device, file, iotaCallback);
    }

    @Override
    public boolean stopOta(Device device) {
        return super.stopOta(device);
    }

    /**
     * Both arguments are ignored; this only starts LxLogin init and login.
     */
    @Override
    public void init(String s, Context context) {
        LxLogin.getInstance().initAndLogin(null);
    }

    /**
     * Reports true without waiting for a connection. It only schedules registration of the shared
     * state listener, and the outcome arrives as event-bus posts.
     */
    @Override
    public boolean connectDevice(Device device, IConnectCallback callback) {
        LogUtil.debugCallerAndSave("----connectDevice  , device  = " + GsonUtil.toJson(device), LogPath.smartScaleDir);
        listenStatus(device, callback);
        return true;
    }

    @Override
    public void bindDevice(Device device, IBindDeviceCallback callback, Object... params) {
        super.bindDevice(device, callback, params);
    }

    @Override
    public void disconnectDevice(Device device, IUnbindCallback unbindCallback) {

    }

    /**
     * Runs on a worker. If the SDK repository has no device for the MAC as given, success is
     * reported and nothing else is done. A local record with upload == 1 is unbound on the server
     * first; otherwise the server is skipped. The callback hears of success before
     * cancelDeviceBind's SDK unbind completes.
     */
    @Override
    public void disconnectDevice2(Device device, IUnbindCallback callback) {
        LogUtil.debugCallerAndSave("----unbindDevice  , device  = " + GsonUtil.toJson(device), LogPath.smartScaleDir);
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final com.calrovia.component.devicemanager.infrastructure.entity.Device lxDevice = RepositoryRegistry.deviceRepository().getByMac(device.getMac());
                if (lxDevice == null) {
                    LogUtil.errorAndSave("----unbindDevice exception!!! , lxDevice null", LogPath.smartScaleDir);
                    callback.onUnbindSuccess(device);
                    return;
                }
                // Local records are keyed by the formatted MAC, while the SDK repository above is
                // queried with the MAC as given.
                DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(MacUtils.formatMac(device.getMac()));
                LogUtil.debugCallerAndSave("-----unBindDevice  , mac = " + (deviceDomain == null ? null : deviceDomain.getMacAddress()) + " , device = " + GsonUtil.toJson(device), LogPath.smartScaleDir);
                if (deviceDomain != null && deviceDomain.getUpload() == 1) {
                    LogUtil.debugCallerAndSave("-----unBindDevice  server", LogPath.smartScaleDir);
                    new DevicePresenter().unbindDevice(deviceDomain, new AngleFitCallback() {
                        @Override
                        public void success(Object o) {
                            handleSuccess((String) o);
                        }

                        // The server result is cast to String for logging. Success is reported to
                        // the caller, then the SDK binding is cancelled.
                        public void handleSuccess(String result) {
                            LogUtil.debugCallerAndSave("-----unBindDevice success, result = " + result, LogPath.smartScaleDir);
                            callback.onUnbindSuccess(device);
                            cancelDeviceBind(lxDevice);
                        }

                        @Override
                        public void error(AGException e) {
                            e.printStackTrace();
                            callback.onUnbindFailed(device);
                            LogUtil.errorAndSave("-----unBindDevice error, e = " + e.getMessage(), LogPath.smartScaleDir);
                        }
                    });
                } else {
                    LogUtil.errorAndSave("-----unBindDevice do not server", LogPath.smartScaleDir);
                    callback.onUnbindSuccess(device);
                    cancelDeviceBind(lxDevice);
                }
            }
        });
    }

    /**
     * Asks the SDK to unbind by id and MAC. On success it re-reads the local record by formatted
     * MAC, removes its desktop shortcut and deletes it synchronously. It then posts event 101 with
     * a Device carrying only the formatted MAC and finishes every activity in ActivityTaskManager.
     */
    private void cancelDeviceBind(final com.calrovia.component.devicemanager.infrastructure.entity.Device lxDevice) {
        LogUtil.debugCallerAndSave("-----cancelBind  ", LogPath.smartScaleDir);
        LZDeviceService.getInstance().unBindDevice(lxDevice.getId(), lxDevice.getMac(), new OnResultCallback() {
            @Override
            public void onSuccess() {
                LogUtil.debugCallerAndSave("-----cancelBind success ", LogPath.smartScaleDir);
                DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(MacUtils.formatMac(lxDevice.getMac()));
                DesktopShortcutsUtils.getInstance().removeShortcut(LibApp.getContext(), deviceDomain);
                DeviceDomainDataSourceHelper.getInstance().deleteDeviceBlocking(deviceDomain);
                Device device = new Device();
                device.setMac(MacUtils.formatMac(lxDevice.getMac()));
                EventBusHelper.post(101, device);
                ActivityTaskManager.getInstance().finishAllActivity();
            }

            @Override
            public void onFailed(int i, String s) {

            }
        });
    }

    /**
     * Ignores both arguments and registers the one shared connectStateListener on a worker. Events
     * therefore cover every device the SDK reports, not only the one passed.
     */
    @Override
    public void listenStatus(Device device, IStatusCallback callback) {
        LogUtil.debugCallerAndSave("SmartScaleDeviceManager listenStatus , device = " + device, LogPath.smartScaleDir);
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                LZDeviceService.getInstance().registerConnectStateListener(connectStateListener);
            }
        });
    }

    /**
     * False for a null device; otherwise true only when LsBleManager reports CONNECTED_SUCCESS for
     * its MAC. Any other state counts as disconnected.
     */
    @Override
    public boolean isDeviceConnected(Device device) {
        LogUtil.debugCallerAndSave("SmartScaleDeviceManager isDeviceConnected , device = " + device, LogPath.smartScaleDir);
        return device != null && LsBleManager.getInstance().checkDeviceConnectState(device.getMac()) == DeviceConnectState.CONNECTED_SUCCESS;
    }


    // Posts 108 when connected and 10910 otherwise
    private OnDeviceConnectStateListener connectStateListener = new OnDeviceConnectStateListener() {
        @Override
        public void onDeviceConnectStateChange(String s, DeviceConnectState deviceConnectState) {
            LogUtil.debugCallerAndSave("SmartScaleDeviceManager onDeviceConnectStateChange , s =  " + s + " , deviceConnectState =" + deviceConnectState, LogPath.smartScaleDir);
            // The SDK's MAC string is normalised with MacUtils.formatMac, the same form used for
            // local record lookups, before it is wrapped in a Device.
            EventBusHelper.post(deviceConnectState == DeviceConnectState.CONNECTED_SUCCESS ? 108 : 10910, new Device(MacUtils.formatMac(s)));
        }
    };
}
