/*
 * Keeps one process-wide registry of DeviceInfo records keyed by Bluetooth address string, reached
 * through a lazily built singleton. addDevice creates a record once per address. getDeviceInfo and
 * getProductId read that record back until removeDevice drops the key, after which the address can
 * be added again.
 */
package com.lanmenix.iot.headset.tl.protocol.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;
import com.lanmenix.iot.headset.tl.utils.BtLogUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * device info manage
 * <p>
 */
public class DeviceInfoManager {
    private static Object lock = new Object();
    /**
     * Volatile so a thread that sees a non-null instance outside the lock also sees its finished
     * construction.
     */
    private static volatile DeviceInfoManager instance;
    private ConcurrentHashMap<String, DeviceInfo> deviceInfoMap =
            new ConcurrentHashMap<String, DeviceInfo>();
    private BluetoothAdapter bluetoothAdapter;

    private DeviceInfoManager() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static DeviceInfoManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // Checked again under the lock so two threads that both passed the first check
                // build only one manager.
                if (instance == null) {
                    instance = new DeviceInfoManager();
                }
            }
        }
        return instance;
    }

    public void addDevice(String address, int productId, String deviceName) {
        // The first registration for an address wins; a repeat call leaves the stored name and
        // product id unchanged.
        if (deviceInfoMap.containsKey(address)) {
            LogUtil.debug("DeviceInfoManager", "The device is already exists.");
            return;
        }

        // Android's getRemoteDevice throws IllegalArgumentException unless the address is in
        // upper-case form such as 00:11:22:33:AA:BB, so nothing is stored for a malformed address.
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setProductType(113); //id productType
        deviceInfo.setDeviceAddress(address);
        deviceInfo.setDeviceName(deviceName);
        deviceInfo.setDevice(bluetoothDevice);
        deviceInfo.setProdctId(productId);
        deviceInfo.setMTU(600);
        deviceInfoMap.put(address, deviceInfo);
        BtLogUtils.logErrorMessage("DeviceInfoManager", address, "Add device ");
    }

    public com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo getDeviceInfo(String address) {
        // ConcurrentHashMap rejects null keys with a NullPointerException, so null or empty input
        // returns null before the map is touched.
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        return deviceInfoMap.get(address);
    }

    public void removeDevice(String address) {
        deviceInfoMap.remove(address);
    }

    /**
     * get product id, or 0 if the device is unknown
     */
    public int getProductId(String address) {
        com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo deviceInfo = getDeviceInfo(address);
        if (deviceInfo == null) {
            return 0;
        }
        return deviceInfo.getProductId();
    }
}
