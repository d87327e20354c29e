/*
 * Drives the device search screen in one of two modes chosen by configType. One mode is a
 * repeating Wi-Fi scan that keeps access points whose SSID starts with the target device's SSID or
 * Bluetooth name. The other is a BLE discovery through the common manager that reports the device
 * whose Bluetooth name matches. startSearch must run first, since it stores the target device that
 * the scan listener, the SSID filter and stopSearch all read. Once the user picks a result,
 * configDevice routes it by config type to one of two AIotManager bind calls, whose step and
 * failure callbacks reach the view only while it is attached.
 */
package com.lanmenix.aiot.activity.wifi.search;

import android.net.wifi.ScanResult;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.contract.common.AIotConfigDevice;
import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.aiot.utils.AIotConfigHelper;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.iot.common.callback.IBindDeviceCallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.AccessPoint;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.utils.EditUtils;
import com.lanmenix.iot.common.utils.OSUtil;
import com.lanmenix.iot.common.wifi.WifiAdmin;

import java.util.ArrayList;
import java.util.List;

public class SearchWifiDevicePresenter extends BasePresenter<ISearchWifiDeviceView> {
    /**
     * Target device stored by startSearch; read on every scan batch, by the SSID filter and by the
     * BLE stop call.
     */
    private Device device;
    /**
     * Delays in ms between scans, used in order and then cycled, but only when gpsEnabled is true;
     * otherwise scans repeat every 2000 ms.
     */
    private int[] scanDelays = {5000, 15000, 20000, 20000};
    /**
     * Number of scans run so far; the runnable wraps it modulo scanDelays.length before indexing,
     * so the index stays in range.
     */
    private int scanCount = 0;
    /**
     * Chooses the slower delay schedule; set only by startScan, and only on Android P and later.
     */
    private boolean gpsEnabled = false;

    /**
     * Collects the scanned access points whose SSID matches the device.
     */
    private WifiAdmin.OnGetWifiListListener wifiListListener = new WifiAdmin.OnGetWifiListListener() {
        @Override
        public void onGetWifiList(List<ScanResult> scanResults) {
            // Scan results can arrive after the view is detached; they are dropped then.
            if (!isAttachView()) {
                return;
            }
            boolean isDeviceFound = false;
            /* The matching devices. */
            List<AIotConfigDevice> devices = new ArrayList<>();
            devices.clear();
            // Trimmed SSIDs already accepted in this batch, so the same SSID from several scan
            // results is reported once.
            List<String> foundSsids = new ArrayList<>();

            if (scanResults != null && scanResults.size() > 0) {
                for (ScanResult scanResult : scanResults) {
                    AccessPoint accessPoint = new AccessPoint(scanResult);
                    String productSSID = device.getSsid();
                    // When the device has no SSID, its Bluetooth name serves as the prefix to
                    // match.
                    if (TextUtils.isEmpty(productSSID)) {
                        productSSID = device.getBluetoothName();
                    }
                    // Prefix match on trimmed strings: with prefix "Cam_", an SSID " Cam_01 " is
                    // accepted, and a later "Cam_01" in the same batch is skipped as a duplicate.
                    if (scanResult.SSID.trim().startsWith(productSSID.trim()) && !foundSsids.contains(scanResult.SSID.trim())) {
                        if (isFilteredSsid(scanResult.SSID.trim())) {
                            LogUtil.d("filter ssid " + scanResult.SSID, LogPath.logDir);
                        } else {
                            isDeviceFound = true;
                            foundSsids.add(scanResult.SSID.trim());
                            devices.add(new AIotConfigDevice(accessPoint));
                        }
                    }
                }
            }
            // Called on every batch, even with no match, so the view then gets false and an empty
            // list.
            getView().onDevicesFound(isDeviceFound, devices);
        }
    };

    /**
     * Self-rescheduling scan loop on the presenter handler; it keeps running until stopSearch
     * removes its pending callback.
     */
    private Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            WifiAdmin.getWifiList(getView().getContext(), wifiListListener, false);
            int delayTime = 2000;
            // Worked delays with gpsEnabled: scanCount 0, 1, 2, 3 gives 5000, 15000, 20000 and
            // 20000 ms, and on the fifth run 4 wraps to 0 and the wait is 5000 again.
            if (gpsEnabled) {
                scanCount = scanCount % scanDelays.length;
                delayTime = scanDelays[scanCount];
                LogUtil.e("search wifi count " + gpsEnabled + " scanCount:" + scanCount + " delayTime", LogPath.bugDir);
            }
            // Incremented after the delay is chosen, so the next run uses the next slot.
            scanCount = scanCount + 1;
            handler.postDelayed(scanRunnable, delayTime);
        }
    };

    /**
     * Binds through the device hotspot path (last flag false). If any argument is null, the view
     * gets error code -1 with a null message and no bind starts.
     */
    public void bindDeviceWifi(AccessPoint accessPoint, AccessPoint hotSpot, Device device) {
        if (accessPoint == null || hotSpot == null || device == null) {
            LogUtil.d("configDeviceWifi ----- data null ,return , accessPoint = "
                    + accessPoint + " , hotSpot = " + hotSpot + " , deviceDomain = " + device);
            getView().onSearchError(-1, null);
            return;
        }
        IBindDeviceCallback bindDeviceCallback = new IBindDeviceCallback() {
            @Override
            public void onStep(int code, Object... datas) {
                if (!isAttachView()) {
                    return;
                }
                // Step 2 carries a Boolean in datas[0] saying whether the hotspot has internet; it
                // is unboxed and passed to the view with the hotspot. Other step codes are
                // ignored.
                if (code == 2) {
                    boolean isHasInternet = (boolean) datas[0];
                    getView().onHotspotResult(isHasInternet, hotSpot);
                }
            }

            @Override
            public void onSuccess(Object... datas) {
            }

            @Override
            public void onFail(int code, String message, Object... datas) {
                if (!isAttachView()) {
                    return;
                }
                // The failure code and message pass straight through to the view.
                getView().onSearchError(code, message);
            }
        };
        AIotManager.getSharedInstance().bindDevice(device, bindDeviceCallback, accessPoint, hotSpot, false);
    }

    /**
     * Stores the device, then starts BLE discovery when the config mode is valid or the Wi-Fi scan
     * loop otherwise, and calls restartScan on the view in either case.
     */
    public void startSearch(Device device, int configType) {
        this.device = device;
        if (AIotConfigHelper.isValidMode(configType)) {
            startBleDiscovery(device);
        } else {
            startScan(device);
        }
        getView().restartScan();
    }

    /**
     * Pass the same configType as startSearch so the matching search stops. The BLE stop is
     * skipped when there is no common manager or no stored device.
     */
    public void stopSearch(int configType) {
        if (AIotConfigHelper.isValidMode(configType)) {
            IAIotCommonManager commonManager = AIotManager.getCommonManager();
            if (commonManager != null && device != null) {
                commonManager.stopDeviceDiscovery(device);
            }
        } else {
            // Removing the pending callback ends the loop, because scanRunnable only continues by
            // reposting itself.
            handler.removeCallbacks(scanRunnable);
        }
    }

    /**
     * Drops the scan listener and unregisters the Wi-Fi network callback through the view's
     * context.
     */
    public void release() {
        wifiListListener = null;
        WifiAdmin.unregisterNetworkCallback(getView().getContext());
    }

    /**
     * Turns on the slower delay schedule only on Android P and later when the OSUtil device check
     * passes, then runs the first scan at once; matching uses the device stored by startSearch.
     */
    public void startScan(Device device) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            gpsEnabled = OSUtil.isOnePlus();
        }
        handler.post(scanRunnable);
    }

    /**
     * Only camera devices are filtered: the SSID is checked against two hex digits, a hyphen and
     * two hex digits at its end, and a match drops it. Other types keep every prefix match.
     */
    private boolean isFilteredSsid(String ssid) {
        if (device.getDeviceType() == DeviceType.CAMERA) {
            return EditUtils.matchesPattern(ssid, "[0-9A-Fa-f]{2}-[0-9A-Fa-f]{2}$");
        }
        return false;
    }

    /**
     * Does nothing when there is no common manager. Discovery starts from the availability
     * callback whatever Boolean it delivers, and only a found device whose Bluetooth name equals
     * the target's reaches the view.
     */
    public void startBleDiscovery(Device device) {
        IAIotCommonManager commonManager = AIotManager.getCommonManager();
        if (commonManager != null) {
            commonManager.queryDeviceAvailability(device,
                    new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isBleOpened) {
                            commonManager.startDiscoverBleDevice(device, new IResultCallback.IResultData<Device, Object>() {
                                @Override
                                public void onResult(Device bleDevice) {
                                    if (!isAttachView()) {
                                        return;
                                    }
                                    if (TextUtils.equals(device.getBluetoothName(), bleDevice.getBluetoothName())) {
                                        // Name, uuid, product id, type and MAC come from the
                                        // discovered device, but the config type comes from the
                                        // target device's type via getConfigType.
                                        AIotConfigDevice configDevice = new AIotConfigDevice(bleDevice.name,
                                                bleDevice.uuid,
                                                bleDevice.productId);
                                        configDevice.setDeviceType(bleDevice.configDeviceType);
                                        configDevice.address = bleDevice.mac;
                                        configDevice.setConfigType(getConfigType(device.getDeviceType()));
                                        getView().onDeviceFound(configDevice);
                                    }
                                }

                                @Override
                                public void onError(Object errorModel) {
                                    LogUtil.e("scan ble error " + (String) errorModel, LogPath.logDir);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Config type 2 takes the bind with the config device and the user's network. Any other type
     * uses the hotspot bind, passing hotspot as the access point and the config device's access
     * point as the hotspot.
     */
    public void configDevice(Device device, AccessPoint hotspot, AIotConfigDevice configDevice) {
        if (configDevice.getConfigType() == 2) {
            bindDeviceWithConfig(hotspot, configDevice, device);
        } else {
            bindDeviceWifi(hotspot, configDevice.getAccessPoint(), device);
        }
    }


    /**
     * Binds with the config device (flag true, no hotspot); only the access point and the device
     * are null-checked. Step 1 tells the view the config device was selected.
     */
    public void bindDeviceWithConfig(AccessPoint accessPoints, AIotConfigDevice bleConfigDevice, Device device) {
        if (accessPoints == null || device == null) {
            LogUtil.d("configDeviceWifi ----- data null ,return , accessPoint = "
                    + accessPoints + " , hotSpot = " + " , deviceDomain = " + device);
            getView().onSearchError(-1, null);
            return;
        }
        IBindDeviceCallback bindDeviceCallback = new IBindDeviceCallback() {
            @Override
            public void onStep(int code, Object... datas) {
                if (!isAttachView()) {
                    return;
                }
                if (code == 1) {
                    getView().onDeviceSelected(bleConfigDevice);
                }
            }

            @Override
            public void onSuccess(Object... datas) {
            }

            @Override
            public void onFail(int code, String message, Object... datas) {
                if (!isAttachView()) {
                    return;
                }
                getView().onSearchError(code, message);
            }
        };
        AIotManager.getSharedInstance().bindDevice(device, bindDeviceCallback, accessPoints, null, true, bleConfigDevice);
    }

    /**
     * Asks BleHelper to turn Bluetooth on and reports the outcome to an attached view as open or
     * closed.
     */
    public void requestBleOpen() {
        BleHelper.openBle(new BleHelper.BleOpenListener() {
            @Override
            public void onOpenBleResult(boolean enabled) {
                if (!isAttachView()) {
                    return;
                }
                if (enabled) {
                    getView().onBleOpen();
                } else {
                    getView().onBleClose();
                }
            }
        });
    }

    /**
     * Supported types give 2, except SMART_SCALE_NEO, which gives 3; unsupported types give 0.
     * Only 2 sends configDevice to bindDeviceWithConfig, so 3 and 0 both take the hotspot bind.
     */
    public int getConfigType(DeviceType deviceType) {
        if (AIotConfigHelper.isSupportedType(deviceType)) {
            if (deviceType == DeviceType.SMART_SCALE_NEO) {
                return 3;
            }
            return 2;
        }
        return 0;
    }

}
