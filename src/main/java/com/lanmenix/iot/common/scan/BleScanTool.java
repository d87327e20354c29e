/*
 * Turns raw BLE advertisement callbacks into BleDevice records and notifies registered
 * ScanDeviceListener instances once per new address. onScanCode takes a name from the device or
 * the scan record, reads a beacon id from manufacturer data, and decides between a DFU-mode record
 * and a regular one with parsed service UUIDs. Results collect in devicesByAddress and
 * bluetoothDevices, keyed by MAC address. StopScanTask uses the package-visible adapter, callback,
 * flag and listener list to stop a scan and report onScanStopped.
 */
package com.lanmenix.iot.common.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.ble.BleScanDataParser;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description 扫描BLE外设工具类
 */
public class BleScanTool {
    public static final UUID SERVICE_UUID = UUID.fromString("00000af0-0000-1000-8000-00805f9b34fb");
    /**
     * onScanCode needs this UUID in the advertisement, together with a positive DFUServiceParser
     * result, before it builds a DFU-mode record.
     */
    public static final UUID DFU_SERVICE_UUID = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    private static BleScanTool instance;
    BluetoothAdapter.LeScanCallback leScanCallback;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Keyed by MAC address. A device is added and announced only on its first advertisement, so
     * later rssi values from the same address are not recorded.
     */
    public ConcurrentHashMap<String, BleDevice> devicesByAddress = new ConcurrentHashMap<String, BleDevice>();
    /**
     * A copy-on-write list lets scan callbacks iterate over listeners while others register or
     * remove them.
     */
    CopyOnWriteArrayList<ScanDeviceListener> listeners = new CopyOnWriteArrayList<ScanDeviceListener>();
    
    /**
     * Cleared by StopScanTask once a scan is stopped.
     */
    boolean scanning=false;
    public Map<String, BluetoothDevice> bluetoothDevices=new HashMap<String, BluetoothDevice>();
    private Handler mainHandler;
    /**
     * One parser instance is reused for every advertisement, so its DFU state reflects the record
     * parsed most recently, which is why parse runs before isDfuService is read.
     */
    DFUServiceParser dfuParser=new DFUServiceParser();

    private BleScanTool() {
        // The adapter's scan callback only forwards to onScanCode.
        leScanCallback = (device, rssi, scanRecord) -> {
            onScanCode(device, rssi, scanRecord);
        };
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private void onScanCode(BluetoothDevice device, int rssi, byte[] scanRecord) {
        try {
            String name = device.getName();
            // Without a name from the system or the scan record, the advertisement is dropped and
            // nothing is stored.
            if(TextUtils.isEmpty(name)){
                name= BleScanDataParser.parseDeviceName(scanRecord);
                if(TextUtils.isEmpty(name))
                    return;
            }
            String macAddr = device.getAddress();
            byte[] data = BleScanDataParser.parseManufacturerData(scanRecord);
            dfuParser.parse(scanRecord);
            // Stays 0 when the advertisement carries no manufacturer data.
            int beaconId = 0;
            if (data != null) {
                // Low byte first, both bytes read unsigned. Bytes 0x34,0x12 give 4660, and
                // 0x34,0x92 give 37428. Fewer than two bytes throws, and the device is
                // dropped.
                beaconId = ((data[0]&0xFF) | ((data[1]&0xFF) << 8));
            }
            BleDevice bleDevice = new BleDevice(device);
            if (dfuParser.isDfuService() && BleScanDataParser.containsUuid(scanRecord, DFU_SERVICE_UUID)) {
                if (!devicesByAddress.containsKey(macAddr)) {
                    // Only in DFU mode, a device advertising the name WearGlobal.dfuDeviceName is
                    // shown with WearGlobal.dfuShowName.
                    if (WearGlobal.dfuDeviceName.equals(name)) {
                        bleDevice.setShowName(WearGlobal.dfuShowName);
                    }
                    bleDevice.mRssi = rssi;
                    bleDevice.mDeviceId = beaconId;
                    bleDevice.mId = beaconId;
                    bleDevice.mIsInDfuMode = true;
                    devicesByAddress.put(macAddr, bleDevice);
                    bluetoothDevices.put(device.getAddress(), device);
                    LogUtil.debugAndSave(bleDevice.toString(),LogPath.scanDir);
                    for (ScanDeviceListener listener : listeners) {
                        listener.onDeviceFound(bleDevice);
                    }
                }
            } else if (!devicesByAddress.containsKey(macAddr)) {
                bleDevice.mRssi = rssi;
                bleDevice.mDeviceId = beaconId;
                bleDevice.mId = beaconId;
                // Service UUIDs come from ScanRecordUtil as reversed hex strings, one per complete
                // 16-bit UUID list field.
                bleDevice.setUuids(ScanRecordUtil.parseScanRecord(scanRecord).getServiceUuids());
                devicesByAddress.put(macAddr, bleDevice);
                bluetoothDevices.put(device.getAddress(), device);
                for (ScanDeviceListener listener : listeners) {
                    LogUtil.debugAndSave(bleDevice.toString(),LogPath.scanDir);
                    listener.onDeviceFound(bleDevice);
                }
            }
        }catch (Exception e){
            // 解析失败的扫描结果直接忽略
        }
    }

    /**
     * onDeviceFound fires once per new address, and onScanStopped fires from StopScanTask after
     * the adapter scan ends.
     */
    public interface ScanDeviceListener {
        void onDeviceFound(BleDevice device);

        void onScanStopped();
    }
}
