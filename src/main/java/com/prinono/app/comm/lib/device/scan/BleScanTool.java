/*
 * Scans for Bluetooth LE devices with the adapter's startLeScan and reports each newly found
 * device to registered listeners. init must run first to obtain the adapter. scanLeDevice then
 * clears earlier results, reports bonded devices and starts the scan. It also posts a timed stop
 * on the main-looper handler that calls onFinish on each listener. Found devices are kept by
 * address in mBleDeviceMap and bluetoothDevices, so an address is reported only once per scan.
 * getInstance hands out one shared instance.
 */
package com.prinono.app.comm.lib.device.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.prinono.app.comm.lib.log.DebugLog;
import com.lanmenix.iot.common.log.LogUtil;
import com.prinono.app.comm.lib.model.BleDevice;
import com.prinono.app.comm.lib.utils.LogPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 扫描手环工具
 */

public class BleScanTool {

    public final static UUID RX_SERVICE_UUID = UUID.fromString("00000af0-0000-1000-8000-00805f9b34fb");

    public final static UUID RX_UPDATE_UUID = UUID.fromString("00001530-1212-efde-1523-785feabcd123");

    /**
     * Devices of the current scan keyed by address; cleared when each scan starts.
     */
    public ConcurrentHashMap<String, BleDevice> mBleDeviceMap = new ConcurrentHashMap<>();
    private static BleScanTool instance;

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 蓝牙管理器
     */
    private BluetoothManager mBluetoothManager;

    /**
     * 蓝牙适配器
     */
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * 扫描设备结果回调监听器数组
     */
    private CopyOnWriteArrayList<ScanDeviceListener> mScanDeviceListenerList = new CopyOnWriteArrayList<>();

    /**
     * Guards against starting a second scan while one is running; set at start and cleared by
     * either stop path.
     */
    private boolean isScaning = false;

    /**
     * Platform device objects for the same addresses as mBleDeviceMap, written by the scan
     * callback and getPaidDevice.
     */
    public Map<String, BluetoothDevice> bluetoothDevices = new HashMap<>();
    /**
     * Shared parser: isValidDFUSensor reads the state left by decodeDFUAdvData, so each
     * advertisement must be decoded before it is checked.
     */
    DFUServiceParser dfuServiceParser = new DFUServiceParser();

    /**
     * 发现新设备的回调
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = (device, rssi, scanRecord) -> {
        // Any exception while handling an advertisement drops that advertisement without reporting
        // it.
        try{
            String name = device.getName();
            if (TextUtils.isEmpty(name)) {

                // Fall back to the name inside the advertisement; devices with no name either way
                // are ignored.
                name = ScannerServiceParser.decodeDeviceName(scanRecord);
                if (TextUtils.isEmpty(name)) {
                    return;
                }
            }
            String address = device.getAddress();
            byte[] data = ScannerServiceParser.decodeManufacturer(scanRecord);
            dfuServiceParser.decodeDFUAdvData(scanRecord);

            int deviceId = 0;
            if(data != null){
                // The device id is the first two manufacturer bytes, low byte first: bytes 0x34
                // then 0x12 give 0x1234, which is 4660. Without manufacturer data it stays 0.
                deviceId = (data[0] & 0xFF) | (data[1] & 0xFF) << 8;
            }
            BleDevice bleDevice = new BleDevice();
            // A device counts as in DFU mode only if the DFU parser accepts it and the
            // advertisement carries RX_UPDATE_UUID; such devices get mIsInDfuMode set.
            if (dfuServiceParser.isValidDFUSensor() && ScannerServiceParser.decodeDeviceAdvData(scanRecord, RX_UPDATE_UUID)) {
                //DFU mode device
                if(!mBleDeviceMap.containsKey(address)){

                    bleDevice.mDeviceName = name;
                    // One advertised name is replaced by its display form.
                    if("realme-band".equals(bleDevice.mDeviceName)){
                        bleDevice.mDeviceName = "realme Band";
                    }
                    bleDevice.mDeviceAddress = address;
                    bleDevice.mRssi = rssi;
                    bleDevice.mDeviceId = deviceId;
                    bleDevice.mId = deviceId;
                    bleDevice.mIsInDfuMode = true;

                    mBleDeviceMap.put(address, bleDevice);
                    bluetoothDevices.put(device.getAddress(),device);
                    LogUtil.dAndSave(bleDevice.toString(), LogPath.SCAN_DIR);
                    for (ScanDeviceListener listener : mScanDeviceListenerList) {
                        listener.onFind(bleDevice);
                    }
                }

            } else {
                DebugLog.d("device.mac=" +device.getAddress() + ",name:" + device.getName() + "," + Arrays.toString(ScanRecordUtil.parseFromBytes(scanRecord).getUuids16S().toArray()));
                // Known addresses, including bonded devices reported at scan start, are not
                // reported again.
                if (!mBleDeviceMap.containsKey(address)) {
                    bleDevice.mDeviceName = name;
                    bleDevice.mDeviceAddress = address;
                    bleDevice.mRssi = rssi;
                    bleDevice.mDeviceId = deviceId;
                    bleDevice.mId = deviceId;

                    mBleDeviceMap.put(address, bleDevice);
                    bluetoothDevices.put(device.getAddress(),device);
                    for (ScanDeviceListener listener : mScanDeviceListenerList) {
                        LogUtil.dAndSave(bleDevice.toString(), LogPath.SCAN_DIR);
                        listener.onFind(bleDevice);
                    }
                }
            }
        }catch (Exception e){
            //uuid解析异常
        }

    };

    private Handler mHandler;

    private BleScanTool() {
        // The handler runs the timed scan stop on the main looper.
        mHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Until this runs, mBluetoothAdapter is null and scanLeDevice returns at once; it stays null
     * if the system service is missing.
     */
    public void init(Context context) {
        DebugLog.d("BleScanUtil init !");
        this.mContext = context;
        mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBluetoothManager != null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
    }


    public void addScanDeviceListener(ScanDeviceListener scanDeviceListener) {
        if (scanDeviceListener != null) {
            // Each listener is kept once; CopyOnWriteArrayList lets callbacks iterate while
            // listeners are added or removed.
            if (!mScanDeviceListenerList.contains(scanDeviceListener)) {
                mScanDeviceListenerList.add(scanDeviceListener);
            }
        }
    }

    public void removeScanDeviceListener(ScanDeviceListener scanDeviceListener) {
        mScanDeviceListenerList.remove(scanDeviceListener);
    }

    public void scanLeDevice(final boolean enable, long millis) {
        DebugLog.d("isScaning3=" + isScaning);
        // With no adapter, or with Bluetooth off, nothing happens and no listener is called, not
        // even onFinish.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            // bluetooth not ready.
            DebugLog.d("........isScaning=" + isScaning);
            return;
        }

        if (enable) {
            DebugLog.d(".......isScaning=" + isScaning);
            // A second start during a scan is ignored, so the first scan's timer still decides
            // when it ends.
            if (isScaning) {
                DebugLog.d(".......已经在扫描了..." + isScaning);
                return;
            }
            // remove delay from last scan task, then post a delay scan stop task.
            mHandler.removeCallbacksAndMessages(null);
            // After millis the scan stops and each listener gets onFinish; for example, millis of
            // 10000 ends the scan ten seconds later.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugLog.d("stopLeScan.....................");
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    isScaning = false;

                    // deliver "Scanning Stop" callback.
                    for (ScanDeviceListener listener : mScanDeviceListenerList) {
                        DebugLog.d("listener:" + listener.toString());
                        listener.onFinish();
                    }
                }
            }, millis);
            isScaning = true;

            // clear elder scan caching data, then report bonded devices to listeners.
            mBleDeviceMap.clear();
            bluetoothDevices.clear();
            // Bonded devices are reported before the scan starts and stay in the maps, so the scan
            // callback does not report them again.
            getPaidDevice();
            DebugLog.d("开始扫描设备................."+mBluetoothAdapter.startLeScan(mLeScanCallback));

        } else {
            DebugLog.d("isScaning.........." + isScaning);
            // Stopping by hand cancels the timed stop and calls no onFinish.
            if (isScaning) {
                // remove stop task
                mHandler.removeCallbacksAndMessages(null);

                DebugLog.d("stopLeScan.....................");
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                isScaning = false;
            }
        }
    }
    /**
     * Collects bonded devices that have a name and marks each one paired. Each gets a random RSSI
     * from 30 to 39, is stored in both maps and is reported to the listeners. This needs init to
     * have set the adapter.
     */
    public List<BleDevice> getPaidDevice(){
        List<BleDevice> paidDevices = new ArrayList<>();
        Random random = new Random();
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
        if(!devices.isEmpty()){
            BleDevice bleDevice;
            for(BluetoothDevice device : devices){
                bleDevice = from(device);
                if(bleDevice!=null&&!TextUtils.isEmpty(bleDevice.mDeviceName)){
                    if(!paidDevices.contains(bleDevice))
                        paidDevices.add(bleDevice);
                    bleDevice.setPaird(true);
                    bleDevice.mRssi = random.nextInt(10)+30;
                    mBleDeviceMap.put(device.getAddress(),bleDevice);
                    bluetoothDevices.put(device.getAddress(),device);
                    LogUtil.dAndSave(bleDevice.toString(), LogPath.SCAN_DIR);
                    if(mScanDeviceListenerList!=null)
                        for(ScanDeviceListener listener:mScanDeviceListenerList){
                            listener.onFind(bleDevice);
                        }
                }
            }
        }

        return paidDevices;
    }

    /**
     * Wraps a platform device with RSSI 0; the name may be empty, and getPaidDevice filters such
     * devices out.
     */
    BleDevice from(BluetoothDevice device){
        BleDevice bleDevice = new BleDevice();
        bleDevice.mDeviceName = device.getName();
        bleDevice.mDeviceAddress = device.getAddress();
        bleDevice.mRssi = 0;
        bleDevice.setBluetoothDevice(device);
        return bleDevice;
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized BleScanTool getInstance() {
        if (instance == null) {
            instance = new BleScanTool();
        }
        return instance;
    }

    /**
     * Called for each newly found device and once when a timed scan ends.
     */
    public interface ScanDeviceListener {
        void onFind(BleDevice bleDevice);

        void onFinish();
    }

}
