/*
 * Presenter for device Wi-Fi configuration. It starts provisioning through the shared AIotManager
 * in one of two ways: with an access point plus a hotspot, or with an access point plus a
 * configuring device. It can also listen on the WifiBindModel singleton instead. Every progress,
 * failure and success report goes into onBindStatus, onBindFailed and onBindSuccess. The device
 * and accessPoint fields carry state from the start call to these callbacks, so a start method or
 * registerBindListener must run before onBindSuccess, which dereferences device. View calls happen
 * only while a view is attached and, except for the BLE result, are handed to ThreadUtil.execute.
 */
package com.lanmenix.aiot.activity.wifi.config;

import android.text.TextUtils;

import com.lanmenix.aiot.R;
import com.lanmenix.aiot.activity.wifi.WifiBindModel;
import com.lanmenix.aiot.contract.common.AIotConfigDevice;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;

public class DeviceWifiConfigPresenter extends BasePresenter<IDeviceWifiConfigView> {
    /**
     * Holds the hotspot passed to configWifiByAccessPoint, not that method's first argument;
     * onBindSuccess reads its BSSID as a fallback MAC.
     */
    private AccessPoint accessPoint;
    /**
     * Device being bound; each start method and registerBindListener set it, and onBindSuccess
     * fills in its MAC and id before handing it to the view.
     */
    private Device device;

    public void configWifiByAccessPoint(AccessPoint accessPoint, AccessPoint hotspot,
            Device deviceDomain) {
        // Any null input ends the attempt at once with code -1 and a null message, so the view
        // sees an error instead of waiting; no manager call is made and both fields keep their old
        // values.
        if (accessPoint == null || hotspot == null || deviceDomain == null) {
            LogUtil.saveDebug(
                    "configDeviceWifi ----- data null ,return "
                            + ", accessPoint = "
                            + accessPoint
                            + " , hotSpot = "
                            + hotspot
                            + " , deviceDomain = "
                            + deviceDomain);

            onBindFailed(-1, null);

            return;
        }

        // Only this path records the hotspot, which gives onBindSuccess a MAC to fall back on.
        this.accessPoint = hotspot;
        this.device = deviceDomain;

        AIotManager.getSharedInstance()
                .configDeviceWifi(
                        deviceDomain,
                        new IBindDeviceCallback() {
                            // Manager reports are forwarded unchanged, with no isAttachView check
                            // here, so onBindSuccess still updates device and writes its
                            // preference flag when no view is attached.
                            @Override
                            public void onSuccess(Object ... units) {
                                onBindSuccess(units);
                            }

                            @Override
                            public void onStep(int step, Object... units) {
                                onBindStatus(step, units);
                            }

                            @Override
                            public void onFail(int step, String message, Object... units) {
                                onBindFailed(step, message, units);
                            }
                        },
                        accessPoint,
                        hotspot);
    }

    public void configWifiByDevice(
            AccessPoint accessPoint, AIotConfigDevice bleDevice, Device deviceDomain) {
        if (accessPoint == null || bleDevice == null || deviceDomain == null) {
            LogUtil.saveDebug(
                    "configDeviceWifi ----- data null ,return "
                            + ", accessPoint = "
                            + accessPoint
                            + " , bleDevice = "
                            + bleDevice
                            + " , deviceDomain = "
                            + deviceDomain);

            onBindFailed(-1, null);

            return;
        }

        // accessPoint is left as it was, so an empty MAC on success falls back only to a hotspot
        // stored by an earlier configWifiByAccessPoint call, or is not set at all.
        this.device = deviceDomain;

        AIotManager.getSharedInstance()
                .configDeviceWifi(
                        deviceDomain,
                        new IBindDeviceCallback() {
                            @Override
                            public void onSuccess(Object ... units) {
                                onBindSuccess(units);
                            }

                            @Override
                            public void onStep(int step, Object... units) {
                                onBindStatus(step, units);
                            }

                            @Override
                            public void onFail(int step, String message, Object... units) {
                                onBindFailed(step, message, units);
                            }
                        },
                        accessPoint,
                        bleDevice);
    }

    /**
     * 注册设备绑定回调监听
     *
     * @param deviceDomain 设备
     */
    public void registerBindListener(Device deviceDomain) {
        this.device = deviceDomain;

        // Each callback first checks that a view is attached; when none is, the report is dropped
        // entirely, including the device update and preference write that onBindSuccess would do.
        WifiBindModel.DeviceBindListener listener = new WifiBindModel.DeviceBindListener() {
            @Override
            public void onSuccess(Object ... units) {
                if (DeviceWifiConfigPresenter.this.isAttachView()) {
                    DeviceWifiConfigPresenter.this.onBindSuccess(units);
                }
            }

            @Override
            public void onCode(int step, Object... units) {
                if (DeviceWifiConfigPresenter.this.isAttachView()) {
                    DeviceWifiConfigPresenter.this.onBindStatus(step, units);
                }
            }

            @Override
            public void onFailure(int step, String message, Object... units) {
                if (DeviceWifiConfigPresenter.this.isAttachView()) {
                    DeviceWifiConfigPresenter.this.onBindFailed(step, message, units);
                }
            }
        };
        // Progress now arrives through the WifiBindModel singleton; cancelBinding resets that same
        // instance.
        WifiBindModel.getInstance().setListener(listener);
    }

    public void cancelBinding() {
        WifiBindModel.getInstance().reset();
    }


    /**
     * Does nothing when no view is attached. Otherwise the code, message and data reach showError
     * unchanged; the null-input checks use -1 and isDeviceTypeSupported uses 1.
     */
    public void onBindFailed(final int code, final String message, final Object... data) {
        if (isAttachView()) {
            ThreadUtil.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            getView().showError(code, message, data);
                        }
                    });
        }
    }

    public void onBindStatus(final int code, Object... data) {
        if (isAttachView()) {
            ThreadUtil.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Only three step codes have an effect: 3 shows bind success, 4 shows
                            // bind failure and 5 is only logged to the tuya log directory. Any
                            // other step is ignored.
                            switch (code) {
                                case 3:
                                    getView().showBindSuccess();
                                    break;
                                case 4:
                                    getView().showBindFailure();
                                    break;
                                case 5:
                                    LogUtil.errorAndSave(" tuya CODE_BIND_DEVICE_SUCCESS ", LogPath.tuyaDir);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * 设备绑定的返回结果
     *
     * @param data 设备返回的数据
     */
    public void onBindSuccess(Object ... data) {
        LogUtil.saveDebug("bindDevice ----- " + GsonUtil.toJson(data));
        // When data is non-null it must hold at least three Strings: the MAC at index 0, the
        // device id at index 1 and the value checked by isDeviceTypeSupported at index 2.
        if(data != null) {
            if(!TextUtils.isEmpty((String) data[0])) {
                device.setMac((String) data[0]);
            } else {
                // An empty MAC falls back to the stored hotspot's BSSID; if no hotspot is stored,
                // the device keeps its previous MAC.
                LogUtil.errorAndSave("绑定成功后设备返回的 mac 为空 !!! , 使用扫码出的热点 mac替代", LogPath.tuyaDir);
                if(accessPoint != null) {
                    device.setMac(accessPoint.getBssid());
                }
            }

            // A rejected type stops here after onBindFailed has run: the id is not set, the view
            // is not told of a bound device and no preference flag is written.
            if(!isDeviceTypeSupported(data))
                return;

            // An empty id keeps whatever id the device already had.
            if(!TextUtils.isEmpty((String) data[1])) {
                device.setDeviceId((String) data[1]);
            }
        }

        if(isAttachView()) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    getView().showDeviceBound(device);
                }
            });
        }

        // Stores true under the device id followed by camera_device_setting_init, giving each
        // device its own flag. This runs whether or not a view is attached; when data is null, the
        // key uses the device's existing id.
        SPUtils.put(device.getDeviceId() + "camera_device_setting_init", true);

    }

    public void stopBind(Device device) {
        // Acts on the device passed in, which need not be the device field.
        AIotManager.getSharedInstance().stopBindDevice(device);
    }

    /**
     * The result reaches the view directly, without ThreadUtil, and is dropped when no view is
     * attached.
     */
    public void requestBleOpen() {
        BleHelper.openBle(
                new BleHelper.BleOpenListener() {
                    @Override
                    public void onOpenBleResult(boolean open) {
                        if (isAttachView()) {
                            if (open) {
                                getView().showBleOpened();
                            } else {
                                getView().showBleClosed();
                            }
                        }
                    }
                });
    }
    

    /**
     * Returns false and reports code 1 with a localized message for two rejected pairings:
     * SMART_OUTLET with the first fixed string in data[2], and AC_CONTROL with the second. Every
     * other combination passes.
     */
    private boolean isDeviceTypeSupported(Object ... data) {
        if(device.getDeviceType() == DeviceType.SMART_OUTLET && TextUtils.equals((String) data[2], "wauqatckfphanzee")) {
            onBindFailed(1, LibApp.getContext().getString(R.string.aiot_bind_error_acplug), data);
            return false;
        }

        if(device.getDeviceType() == DeviceType.AC_CONTROL && TextUtils.equals((String) data[2], "tga112iy4uptwa7e")) {
            onBindFailed(1, LibApp.getContext().getString(R.string.aiot_bind_error_plug), data);
            return false;
        }
        return true;
    }
}
