/*
 * Receives BLE scan results and turns qualifying ones into BleDevice objects for a
 * ScanResultCallback. Single results and batch results both go through onScanResult and then
 * onLeScan, and each of these queues its next step on ThreadUtil's single thread, so handleDevice
 * runs in order off the Bluetooth callback thread. handleDevice drops entries weaker than -80 dBm,
 * entries with no name, and entries whose combined name maps to the HEADSET or UNKNOWN type. It
 * then asks the callback whether to accept the address, and for accepted devices fills in MAC,
 * RSSI, manufacturer id, and either DFU mode or the parsed service UUIDs. Results arrive only
 * after startScan succeeds.
 */
package com.lanmenix.iot.common.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.text.TextUtils;

import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;

import io.reactivex.Observable;

import java.util.List;

public class BleScaner extends ScanCallback implements BluetoothAdapter.LeScanCallback {

    private static String brandName = "examplebrand";
    private static String subBrandName = "EXAMPLE";
    private static String tlBrand = "TL";

    /**
     * scan result listener
     */
    public interface ScanResultCallback {
        boolean shouldAcceptAddress(String address);

        void onDeviceFound(BleDevice bleDevice, BluetoothDevice device);
    }

    /**
     * handleDevice calls this without a null check, so it must be non-null once results arrive.
     */
    ScanResultCallback callback;

    BluetoothAdapter adapter;
    BluetoothLeScanner leScanner;

    public BleScaner(ScanResultCallback callback) {
        this.callback = callback;
        adapter = BluetoothAdapter.getDefaultAdapter();

        // If this is null, startScan tries to get the scanner again.
        leScanner = adapter.getBluetoothLeScanner();

    }

    public boolean startScan() {

        // The scanner is fetched again here, so a scanner that was unavailable at construction
        // time can still be used later.
        if (leScanner == null) {
            leScanner = adapter.getBluetoothLeScanner();
        }
        try {
            if (leScanner != null) {

                // Scans with default settings and no filters, and this object receives the
                // results. If there is no scanner or the call throws, the method returns false.
                leScanner.startScan(this);
                return true;
            }


        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    public void stopScan() {

        try {
            // Stopping must use the same callback instance that was passed to startScan. An
            // IllegalStateException is ignored.
            if (leScanner != null) {
                leScanner.stopScan(this);
            }
        } catch (IllegalStateException ex) {

        }
    }


    /**
     * 扫描到设备会回调到这里
     */
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);

        BluetoothDevice device = result.getDevice();
        int rssi = result.getRssi();
        // The device and RSSI are read on the callback thread. The rest runs on the single thread,
        // where onLeScan queues handleDevice as another task.
        ThreadUtil.runOnSingleThread(() -> dispatchScanResult(device, rssi, result));
    }

    private void dispatchScanResult(BluetoothDevice device, int rssi, ScanResult result) {
        // Results that carry no scan record are dropped without notice.
        if (result.getScanRecord() != null) {
            onLeScan(device, rssi, result.getScanRecord().getBytes());
        }
    }

    /**
     * Callback when batch results are delivered.
     * 过滤信号为 -80 以下的设备
     *
     * @param results List of scan results that are previously scanned.
     */
    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
        // Batch entries are filtered before being replayed one by one as CALLBACK_TYPE_ALL_MATCHES
        // results, and handleDevice applies the same threshold again. For example, -80 passes and
        // -81 is dropped.
        Observable.fromIterable(results)
                .filter(result -> isSignalStrong(result))
                .subscribe(result -> handleBatchResult(result));
    }

    private static boolean isSignalStrong(ScanResult result) throws Exception {
        //如果信号太弱，就不要再走连接流程
        if (result.getRssi() >= -80) {
            return true;
        } else {
            LogUtil.saveVerbose("信号太弱，忽略设备 " + result);
            return false;
        }
    }

    private void handleBatchResult(ScanResult result) throws Exception {
        onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
    }

    @Override
    public void onScanFailed(int errorCode) {
        // Scan failures are not passed on to the callback.
        super.onScanFailed(errorCode);
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

        LogUtil.saveVerbose("found： " + device + " rssi == " + rssi);
        ThreadUtil.runOnSingleThread(() -> dispatchLeScan(device, rssi, scanRecord));
    }

    private void dispatchLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        handleDevice(device, rssi, scanRecord);
    }

    private void handleDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {

        //蓝牙那里找到的蓝牙名称是有可能为空的，为空就用自己的解析工具解析
        String name = device.getName();
        // When the system reports no name, the name parsed from the advertisement is used instead.
        if (TextUtils.isEmpty(name)) {
            name = BleScanDataParser.parseDeviceName(scanRecord);
        }
        if (rssi < -80) {
            LogUtil.saveVerbose("信号太弱，忽略设备 " + device + " rssi == " + rssi);
            return;
        }

        // Devices that have no name from either source are skipped.
        if (TextUtils.isEmpty(name)) {
            name = BleScanDataParser.parseDeviceName(scanRecord);
            if (TextUtils.isEmpty(name)) {
                return;
            }
        }
        // This combined name, not the display name, decides the device type.
        String bluetoothName = BleScanDataParser.buildBluetoothName(name, device.getAddress());

        DeviceType deviceType = IotVendorManager.getDeviceType(bluetoothName);
        if (deviceType == DeviceType.HEADSET || deviceType == DeviceType.UNKNOWN) {
            LogUtil.saveVerbose(" 非预期设备 " + device + " rssi == " + rssi);
            return;
        }
        //获取蓝牙地址
        String address = device.getAddress();
        //获取uuid字段，这里也就是id字段
        byte[] manufacturerBytes = BleScanDataParser.parseManufacturerData(scanRecord);
        //判断是否是dfu模式
        boolean isDfuMode = BleScanDataParser.isDfuAdvertisement(scanRecord);
        int manufacturerId = 0;
        //高低位，就是这样组合的
        if (manufacturerBytes != null && manufacturerBytes.length >= 2) {
            // The first two manufacturer bytes form a little-endian id. For example, bytes 0x34
            // and 0x12 give 0x1234, which is 4660. If there are fewer than two bytes, the id stays
            // 0.
            manufacturerId = (manufacturerBytes[0] & 0xFF) |
                    manufacturerBytes[1] << 8;
        }
        BleDevice bleDevice = new BleDevice(device);
        //显示名称
        bleDevice.setShowName(name);
        //蓝牙名称
        bleDevice.setBluetoothName(bluetoothName);

        // This becomes 1 only when the advertisement is in DFU form and also contains DFU_UUID.
        int uuid = 0;
        if (isDfuMode) {
            //0为非dfu 1位dfu模式
            uuid = BleScanDataParser.containsUuid(scanRecord, BleScanDataParser.DFU_UUID) ? 1 : 0;

        }
        // Devices at addresses the callback rejects are never reported, and none of their fields
        // are filled in.
        if (callback.shouldAcceptAddress(address)) {
            // The shared alias name is swapped for the configured display name.
            bleDevice.setShowName(TextUtils.equals(WearGlobal.bandAliasName, name) ? WearGlobal.bandDisplayName : name)
                    .setMac(address).setmRssi(rssi).setmDeviceId(manufacturerId).setmId(manufacturerId);
            if ( uuid != 0){
                bleDevice.setmIsInDfuMode(true);
            }else{
                // Only non-DFU devices get service UUIDs. If parse hits an exception, the list is
                // null.
                bleDevice.setUuids(BleScanRecord.parse(scanRecord).getUuids());
            }

            callback.onDeviceFound(bleDevice, device);
        }

    }


}
