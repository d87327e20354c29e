/*
 * Wraps the platform Bluetooth adapter as one lazily created shared instance that scans for LE
 * devices, looks up connected and bonded devices, and queues GATT work. initWithContext must run
 * first: it stores the context, fetches the adapter and creates the message handler that every
 * GATT request goes through. Scan results from either scan API are turned into BleScanResults and
 * passed to one stored IBScanResultsListener. Connect, discover, disconnect, close, reconnect and
 * priority requests are posted as messages whose arg1 holds an operation code. The handler then
 * runs the matching BluetoothGatt call and reports connect and close outcomes to the last stored
 * IBGattConnectListener.
 */
package com.calrovia.plugin.ble.link;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calrovia.plugin.ble.LSBluetoothManager;
import com.calrovia.plugin.ble.data.LSManagerStatus;
import com.calrovia.plugin.ble.data.other.BleScanResults;
import com.calrovia.plugin.ble.data.other.HandlerMessage;
import com.calrovia.plugin.ble.data.other.PhoneBrand;
import com.calrovia.plugin.ble.device.logic.control.LSOtaControler;
import com.calrovia.plugin.ble.device.logic.control.LSSyncControler;
import com.calrovia.plugin.ble.device.proto.A5.A5SyncWorker;
import com.calrovia.plugin.ble.device.proto.IProtoWorkerProfiles;
import com.calrovia.plugin.ble.link.gatt.IBGattConnect;
import com.calrovia.plugin.ble.link.gatt.IBGattConnectListener;
import com.calrovia.plugin.ble.log.BaseDebugLogger;
import com.calrovia.plugin.ble.log.BleDebugLogger;
import com.calrovia.plugin.ble.log.BleReportCentre;
import com.calrovia.plugin.ble.log.report.ActionEvent;
import com.calrovia.plugin.ble.utils.CommonlyUtils;
import com.calrovia.plugin.ble.utils.PermissionUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class IBluetoothAdapter extends BaseDebugLogger implements BluetoothAdapter.LeScanCallback {
    /**
     * The single shared instance, created on first getInstance call and never cleared, even by
     * destoryInstance.
     */
    private static IBluetoothAdapter mAdapterManager;
    /**
     * Set by initWithContext and cleared by destoryInstance; while true, initWithContext returns
     * at once without touching any state.
     */
    private boolean isInitialize;
    /**
     * Written through the synchronized setScanningFlags, except in stopScanning's null-adapter
     * path, which writes it directly inside its own synchronized method.
     */
    private boolean isScanningFlags;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Receives every scan result from both scan APIs; each startScanning call replaces it, and
     * stopScanning does not clear it.
     */
    private IBScanResultsListener mOnScanResultsListener;
    private Context mAppContext;
    /**
     * Set to true by resetGattHandlerThread and back to false only by initWithContext or an
     * explicit updateGattHandlerResetStatus call, so callers can tell a reset has happened.
     */
    private boolean isGattHandlerReset;
    private HandlerThread gattHandlerThread;
    /**
     * Null before initWithContext and after destoryInstance; connectBluetoothDevice and
     * requestHighPriority check it for null before posting.
     */
    private GattProcessHandler gattProcessHandler;
    /**
     * Shared by connect and close: each of those requests overwrites it, and the handler reports
     * to whichever listener was stored when the message is handled, not when it was sent.
     */
    private IBGattConnectListener mBluetoothGattListener;
    
    /**
     * Operation codes carried in Message.arg1, not Message.what; GattProcessHandler.handleMessage
     * compares arg1 against them.
     */
    final int MSG_CONNECT_WITH_BLUETOOTH_DEVICE = 1;
    final int MSG_DISCOVER_SERVICES = 3;
    final int MSG_DISCONNECT = 4;
    final int MSG_CLOSE_GATT = 5;
    final int MSG_RECONNECT_GATT = 7;
    final int MSG_REQUEST_HIGH_PRIORITY = 8;
    /**
     * Private so that instances come only from getInstance.
     */
    private IBluetoothAdapter() {

        isInitialize = false;
    }

    /**
     * Synchronized so that two threads calling at the same time cannot create two instances.
     */
    public static synchronized IBluetoothAdapter getInstance() {
        if (mAdapterManager == null) {
            mAdapterManager = new IBluetoothAdapter();
        }
        return mAdapterManager;
    }

    /**
     * Returns true when already initialized and false for a null context. The handler is built on
     * the application's main looper, so queued GATT messages are handled on the main thread. The
     * adapter from the BluetoothManager may be null; getBluetoothAdapter tries again to fetch it
     * later.
     */
    public synchronized boolean initWithContext(Context context) {
        if(isInitialize) return isInitialize;
        if (context != null) {
            isGattHandlerReset = false;
            this.isInitialize = true;
            this.mAppContext = context;
            mBluetoothManager = (BluetoothManager) mAppContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            //thread looper
            gattHandlerThread = new HandlerThread("GattHandlerThread");
            gattHandlerThread.start();
            gattProcessHandler = new GattProcessHandler(mAppContext.getMainLooper());
            gattHandlerThread.setPriority(Thread.MAX_PRIORITY);
            setScanningFlags(false);
            return true;
        }
        return false;
    }

    /**
     * Does nothing when Bluetooth is not fully on. disable() returns only whether the request was
     * accepted, and that status is what gets logged.
     */
    protected synchronized void closeBluetooth() {
        try {
            if (!isBluetoothEnabled()) return;
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (btAdapter != null) {
                boolean status = btAdapter.disable();
                printLogMessage(getGeneralLogInfo(null, "try to close bluetooth,status =" + status, ActionEvent.Close_Bluetooth, null, true));
            }
        } catch (Exception e) {
            printLogMessage(getGeneralLogInfo(null, "failed to close bluetooth,has exception......", ActionEvent.Close_Bluetooth, null, false));
        }
    }

    /**
     * Returns true at once when Bluetooth is already on; otherwise returns enable()'s result,
     * which means only that the request was accepted. The radio may still be turning on. An
     * exception or a missing default adapter gives false.
     */
    protected synchronized boolean enableBluetooth() {
        boolean status = false;
        try {
            if (isBluetoothEnabled()) {
                return true;
            } else {
                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                if (btAdapter != null) {
                    status = btAdapter.enable();
                    printLogMessage(getGeneralLogInfo(null, "try to enable bluetooth,status =" + status, ActionEvent.Enable_Bluetooth, null, true));
                }
            }
        } catch (Exception e) {
            printLogMessage(getGeneralLogInfo(null, "failed to enable bluetooth,has exception......", ActionEvent.Enable_Bluetooth, null, false));
        }
        return status;
    }

    /**
     * False only when there is no context, no package manager or no LE system feature. If
     * hasSystemFeature throws, the exception is logged and the method still returns true.
     */
    public boolean isLowEnergySupported() {
        if (mAppContext == null) {
            printLogMessage(getGeneralLogInfo(null, "unsupported low energy,no context...", ActionEvent.Warning_Message, null, true));
            return false;
        }
        PackageManager packageManager = mAppContext.getPackageManager();
        if (packageManager == null) {
            printLogMessage(getGeneralLogInfo(null, "unsupported low energy,failed to get package manager...", ActionEvent.Warning_Message, null, true));
            return false;
        }
        try {
            if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                printLogMessage(getGeneralLogInfo(null, "unsupported low energy,no system feature...", ActionEvent.Warning_Message, null, true));
                return false;
            }
        } catch (Exception e) {
            printLogMessage(getGeneralLogInfo(null, e.toString(), ActionEvent.Warning_Message, null, true));
        }
        return true;
    }

    /**
     * Both checks must pass: an adapter that reports enabled while its state is still
     * STATE_TURNING_ON, or any state other than STATE_ON, counts as unavailable.
     */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        if (bluetoothAdapter == null) {
            printLogMessage(getGeneralLogInfo(null, "bluetooth is unavailable,no context.", ActionEvent.Warning_Message, null, true));
            return false;
        }
        int blueState = bluetoothAdapter.getState();
        boolean isAvailable = (mBluetoothAdapter.isEnabled() && blueState == BluetoothAdapter.STATE_ON);
        if (!isAvailable)
            printLogMessage(getGeneralLogInfo(null, "bluetooth is unavailable,state=:" + blueState + "; isEnable=" + bluetoothAdapter.isEnabled(), ActionEvent.Warning_Message, null, true));
        return isAvailable;
    }

    public synchronized boolean isScanning() {
        return isScanningFlags;
    }
    
    /**
     * Returns false without calling the listener when the listener or adapter is null, or when
     * Bluetooth is off or LE is unsupported. Once the legacy startLeScan has been attempted, a
     * false result also calls listener.onScanFailure and clears the scanning flag.
     */
    public synchronized boolean startScanning(final IBScanResultsListener listener) {
        boolean result = false;
        if (listener == null || getBluetoothAdapter() == null) {
            printLogMessage(getGeneralLogInfo(null, "failed to start scanning,is null=" + mBluetoothAdapter, ActionEvent.Scan_Message, null, true));
            return result;
        }
        if (!isBluetoothEnabled() || !isLowEnergySupported()) {
            printLogMessage(getGeneralLogInfo(null, "no permission to call start scan,ble status=" + isBluetoothEnabled(), ActionEvent.Scan_Message, null, true));
            setScanningFlags(false);
            return isScanning();
        }
        // The flag and listener are set before the scan starts, so results arriving immediately
        // already find mOnScanResultsListener in place.
        setScanningFlags(true);
        mOnScanResultsListener = listener;
        try {
            final BluetoothAdapter btAdapter = mBluetoothAdapter;
            // Classic discovery is cancelled first so it does not run alongside the LE scan.
            btAdapter.cancelDiscovery();
            result = btAdapter.startLeScan(this);
        } catch (Exception e) {
            printLogMessage(getSupperLogInfo(null, "failed to calling startLeScan,has exception....", ActionEvent.Scan_Message, null, false));
            e.printStackTrace();
        }
        if (result) {
            // On success the log also records the location permission state read through
            // PermissionUtils.
            String preLog = PermissionUtils.getLocationPermissionInfo(mAppContext);
            printLogMessage(getGeneralLogInfo(null, ("success to start scanning;" + preLog), ActionEvent.Start_Scan, null, result));
        } else {
            printLogMessage(getGeneralLogInfo(null, "failed to start scan,status=" + result, ActionEvent.Warning_Message, null, result));
            setScanningFlags(false);
            listener.onScanFailure();
        }
        return result;
    }

    List<String> targetMac = new ArrayList<>();
    /**
     * Same guards and failure handling as the listener-only overload, but on API 21 and up it
     * starts a BluetoothLeScanner session with the given filters in balanced mode. Results arrive
     * through mScanCallback and are funnelled into onLeScan.
     */
    public synchronized boolean startScanning(final List<ScanFilter> filters,final IBScanResultsListener listener) {
        boolean result = false;
        if (listener == null || getBluetoothAdapter() == null) {
            printLogMessage(getGeneralLogInfo(null, "failed to start scanning,is null=" + mBluetoothAdapter, ActionEvent.Scan_Message, null, true));
            return result;
        }
        if (!isBluetoothEnabled() || !isLowEnergySupported()) {
            printLogMessage(getGeneralLogInfo(null, "no permission to call start scan,ble status=" + isBluetoothEnabled(), ActionEvent.Scan_Message, null, true));
            setScanningFlags(false);
            return isScanning();
        }
        setScanningFlags(true);
        mOnScanResultsListener = listener;
        try {
            final BluetoothAdapter btAdapter = mBluetoothAdapter;
            btAdapter.cancelDiscovery();
            BluetoothLeScanner bluetoothLeScanner = btAdapter.getBluetoothLeScanner();
            targetMac.clear();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //设置扫描模式
                ScanSettings.Builder settingBuild = new ScanSettings.Builder();
                settingBuild.setScanMode(ScanSettings.SCAN_MODE_BALANCED);

                //执行扫描
                bluetoothLeScanner.startScan(filters, settingBuild.build(), mScanCallback);
                // Set to true as soon as startScan returns without throwing; any later failure
                // arrives only through mScanCallback.onScanFailed.
                result = true;
            } else {
                btAdapter.startLeScan(this);
            }
        } catch (Exception e) {
            printLogMessage(getSupperLogInfo(null, "failed to calling startLeScan,has exception....", ActionEvent.Scan_Message, null, false));
            e.printStackTrace();
        }
        if (result) {
            String preLog = PermissionUtils.getLocationPermissionInfo(mAppContext);
            printLogMessage(getGeneralLogInfo(null, ("success to start scanning;" + preLog), ActionEvent.Start_Scan, null, result));
        } else {
            printLogMessage(getGeneralLogInfo(null, "failed to start scan,status=" + result, ActionEvent.Warning_Message, null, result));
            setScanningFlags(false);
            listener.onScanFailure();
        }
        return result;
    }


    /**
     * Returns false when there is no adapter, and also when Bluetooth is off or LE is unsupported,
     * because isScanning is read right after the flag is cleared. In those cases no stop call
     * reaches the stack.
     */
    public synchronized boolean stopScanning() {
        if (mBluetoothAdapter == null) {
            isScanningFlags = false;
            printLogMessage(getGeneralLogInfo(null, "failed to stop scanning,is null...", ActionEvent.Scan_Message, null, true));
            return false;
        }
        if (!isBluetoothEnabled() || !isLowEnergySupported()) {
            setScanningFlags(false);
            return isScanning();
        }
        try {
            // On API 21 and up this stops both the LeScanCallback registered as this and the
            // scanner session registered with mScanCallback; below that, only the LeScanCallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBluetoothAdapter.stopLeScan(this);
                BluetoothLeScanner mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                mBluetoothLeScanner.stopScan(mScanCallback);
            }else{
                mBluetoothAdapter.stopLeScan(this);
            }
        } catch (Exception e) {
            // Failures here go straight to the report centre instead of through printLogMessage;
            // the method still clears the flag and returns true afterwards.
            BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.Scan_Message, true, "failed to calling stopLeScan,has exception....", null);
            e.printStackTrace();
        }
        printLogMessage(getGeneralLogInfo(null, "stop scan now....", ActionEvent.Stop_Scan, null, true));
        setScanningFlags(false);
        return true;
    }


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) { 

        // Results are dropped while no listener has been stored. Results with a null device or a
        // null scan record are also never forwarded.
        if(mOnScanResultsListener == null) return;
        if(device != null && scanRecord != null){
            BleScanResults scanResults = new BleScanResults();
            scanResults.setDevice(device);
            scanResults.setRssi(rssi);
            scanResults.setScanRecord(scanRecord);
            mOnScanResultsListener.onScanResults(scanResults);
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            printLogMessage(getSupperLogInfo(null, "on Scan result " + result, ActionEvent.Scan_Message, null, false));
            onLeScan(result.getDevice(), result.getRssi(), result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
        }
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            // Batch results arrive only when the scan settings ask for a report delay; each one is
            // forwarded one at a time.
            for (ScanResult sr : results) {
                onLeScan(sr.getDevice(), sr.getRssi(), sr.getScanRecord() == null ? null : sr.getScanRecord().getBytes());
            }
        }
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            printLogMessage(getSupperLogInfo(null, " on scan failed : " + errorCode, ActionEvent.Scan_Message, null, false));
        }
    };



    /**
     * Returns null when there is no context, no manager or an exception, and otherwise the
     * system's list of devices connected over the GATT profile. That list can be empty, so callers
     * must check for both cases.
     */
    public List<BluetoothDevice> getConnectedBleDevices() {
        List<BluetoothDevice> list = null;
        try {
            if (mAppContext == null) return list;
            BluetoothManager bluetoothManager = (BluetoothManager) mAppContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) list = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Queues the request and returns; the boolean from discoverServices is not passed back, so the
     * outcome is seen only through the gatt callback.
     */
    public void discoverGattService(BluetoothGatt gatt, String macAddress) {
        if (gatt == null) {
            printLogMessage(getGeneralLogInfo(macAddress, "failed to send discover service request,is null...", ActionEvent.Warning_Message, null, true));
            return;
        }
        Message msg = gattProcessHandler.obtainMessage();
        msg.obj = gatt;
        msg.arg1 = MSG_DISCOVER_SERVICES;
        gattProcessHandler.sendMessage(msg);
    }



    /**
     * The address is normalised with CommonlyUtils.formatMapKey and compared case-insensitively
     * against each system-connected GATT device. The first match is returned; null, an empty list
     * or no match gives null.
     */
    public BluetoothDevice checkDeviceConnectStateFromSystem(String macAddress) {
        macAddress = CommonlyUtils.formatMapKey(macAddress);
        if (macAddress == null) return null;
        final List<BluetoothDevice> devices = getConnectedBleDevices();
        if(devices == null||devices.size() <= 0) return null;
        for (BluetoothDevice item : devices) {
            if (item == null) continue;
            String address = item.getAddress();
            if (macAddress.equalsIgnoreCase(address)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Null or empty gives false; otherwise the platform check applies, which needs six
     * colon-separated hex pairs in uppercase, so "aa:bb:cc:dd:ee:ff" is rejected.
     */
    public boolean checkDeviceMacAddress(final String macAddress) {
        if (macAddress == null || macAddress.length() <= 0) return false;
        return BluetoothAdapter.checkBluetoothAddress(macAddress);
    }

    /**
     * Needs a context from a previous initWithContext. Removing callbacks drops every queued GATT
     * message, so a pending connect or close is neither run nor reported to its listener. A new
     * thread and handler are then created the same way initWithContext creates them.
     */
    public synchronized void resetGattHandlerThread() {
        try {
            if (mAppContext == null) return;
            if(this.gattHandlerThread != null){
                gattHandlerThread.quitSafely();
                gattHandlerThread = null;
            }
            if(this.gattProcessHandler != null){
                gattProcessHandler.removeCallbacksAndMessages(null);
                gattProcessHandler = null;
            }
            // The reset flag is raised before the new handler exists; while the old one is
            // cleared, a concurrent unsynchronized caller can see a null gattProcessHandler.
            updateGattHandlerResetStatus(true);
            //thread looper
            gattHandlerThread = new HandlerThread("GattHandlerThread");
            gattHandlerThread.start();
            gattProcessHandler = new GattProcessHandler(mAppContext.getMainLooper());
            gattHandlerThread.setPriority(Thread.MAX_PRIORITY);
        } catch (Exception e) {
            printLogMessage(getGeneralLogInfo(null, "faield to reset gatt handler thread,has exception ...", ActionEvent.Warning_Message, null, true));
            e.printStackTrace();
        }
    }

    public synchronized void updateGattHandlerResetStatus(boolean status) {
        this.isGattHandlerReset = status;
    }

    public synchronized boolean getGattHandlerResetStatus() {
        return isGattHandlerReset;
    }

    /**
     * Clears initialization so the next initWithContext rebuilds the thread and handler. The
     * singleton and the adapter references are kept.
     */
    public synchronized void destoryInstance() {
        try {
            isInitialize = false;
            if(this.gattProcessHandler != null){
                gattProcessHandler.removeCallbacksAndMessages(null);
                gattProcessHandler =null;
            }
            if(this.gattHandlerThread != null){
                gattHandlerThread.quitSafely();
                gattHandlerThread =null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "null" with no adapter, otherwise the numeric state followed by T or F for
     * isEnabled; for example, a powered-on adapter yields "12(T)".
     */
    public String getBluetoothStatus(){
        if(this.mBluetoothAdapter == null) return "null";
        try {
            String msg = "";
            if(mBluetoothAdapter != null){
                final String enableStr = mBluetoothAdapter.isEnabled() ? "T":"F";
                msg += mBluetoothAdapter.getState() + "("+ enableStr+")";
            }
            return msg;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "exception";
    }

    /**
     * The address must pass checkBluetoothAddress, so it must be uppercase, before bonded devices
     * are searched. The match itself ignores case. No adapter, an invalid address, no bonded
     * devices, no match or an exception all give null.
     */
    public BluetoothDevice getSystemBinding(final String address) {
        if(mBluetoothAdapter !=null && BluetoothAdapter.checkBluetoothAddress(address)){
            try {
                Set<BluetoothDevice> device= mBluetoothAdapter.getBondedDevices();
                if(device == null || device.size() ==0) return null;
                for (BluetoothDevice item : device) {
                    if(address.equalsIgnoreCase(item.getAddress())){
                        return item;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Returns whatever set the platform gives, or null when there is no adapter or the call
     * throws.
     */
    public synchronized Set<BluetoothDevice> getSystemBindedDevices(){
        if(mBluetoothAdapter == null){
            return null;
        }else{
            try {
                return mBluetoothAdapter.getBondedDevices();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * createBond is called by name through reflection. Its boolean result is ignored and
     * exceptions are only printed, so the caller learns nothing about the outcome; progress must
     * be watched through the system bond state.
     */
    public void bindingDevice(BluetoothDevice item){
        if(item ==null) return ;

        try {
            String macAddress = item.getAddress();
            String preMsg = "binding device["+item+"]";
            BleReportCentre.getInstance().addActionEventLog(macAddress,ActionEvent.Operating_Msg,true,preMsg,null);
            Method createBondMethod = item.getClass().getMethod("createBond");
            createBondMethod.invoke(item);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as reflective removeBond returns without throwing, whatever boolean
     * removeBond itself returned. Any exception, including a missing method, is logged and gives
     * false.
     */
    public boolean removeBondDevice(BluetoothDevice device){
        if(device==null) return false;
        try {
            String preMsg = CommonlyUtils.getConnectedDeviceInfo(device);
            preMsg = "remove device bond: "+ preMsg;
            printLogMessage(getGeneralLogInfo(null, preMsg, ActionEvent.Operating_Msg, null, true));
            Method removeBondDevice = device.getClass().getMethod("removeBond");
            removeBondDevice.invoke(device);
            return true;
        }catch (Exception e){
            String preMsg = "failed to remove device bond,has exception >>"+e.toString()
                    +"; device"+device;
            printLogMessage(getGeneralLogInfo(null, preMsg, ActionEvent.Program_Exception, null, true));
            e.printStackTrace();
        }
        return false;
    }


    /**
     * The listener gets an immediate failure with null address and gatt when there is no handler
     * or the connect request is null or empty. Otherwise it is stored for the handler and the
     * request is queued, and true means only that it was queued.
     */
    public boolean connectBluetoothDevice(IBGattConnect gattConnect, IBGattConnectListener gattConnectListener) {
        if(gattProcessHandler == null) {
            printLogMessage(getGeneralLogInfo(null, "failed to connect device,has exceptoin...", ActionEvent.Warning_Message, null, true));
            gattConnectListener.onGattConnectEvent(null, null, false);
            return false;
        }
        if(gattConnect ==null||gattConnect.isEmpty()) {
            gattConnectListener.onGattConnectEvent(null, null, false);
            return false;
        }
        this.mBluetoothGattListener = gattConnectListener;
        Message msg = gattProcessHandler.obtainMessage();
        msg.obj = gattConnect;
        msg.arg1 = MSG_CONNECT_WITH_BLUETOOTH_DEVICE;
        gattProcessHandler.sendMessage(msg);
        return true;
    }

    /**
     * A null gatt is reported at once as a failed close. Otherwise the listener replaces any
     * stored one and the close is queued with the mac address in a HandlerMessage, so the handler
     * can report by address after close.
     */
    public void closeBluetoothGatt(BluetoothGatt gatt, String macAddress, IBGattConnectListener gattConnectListener) {
        if (gatt == null) {
            printLogMessage(getGeneralLogInfo(macAddress, "faield to close gatt,is null....[" + macAddress + "]", ActionEvent.Warning_Message, null, true));
            gattConnectListener.onGattCloseEvent(macAddress, false);
            return ;
        }
        this.mBluetoothGattListener = gattConnectListener;
        String preMsg = "close gatt:"+ CommonlyUtils.getBluetoothGattObjectId(gatt);
        printLogMessage(getGeneralLogInfo(macAddress, preMsg, ActionEvent.Close_Gatt_Request, null, true));
        HandlerMessage msgObj = new HandlerMessage();
        msgObj.setGatt(gatt);
        msgObj.setMacAddress(macAddress);
        Message msg = gattProcessHandler.obtainMessage();
        msg.obj = msgObj;
        msg.arg1 = MSG_CLOSE_GATT;
        gattProcessHandler.sendMessage(msg);
        return ;
    }

    /**
     * True means only that the disconnect was queued. No listener is called afterwards; the
     * handler just logs the result.
     */
    public boolean cancelBluetoothDeviceConnection(BluetoothGatt gatt,String macAddress) {
        GattProcessHandler handler = gattProcessHandler;
        if (gatt != null && handler != null) {
            Message msg = handler.obtainMessage();
            msg.obj = gatt;
            msg.arg1 = MSG_DISCONNECT;
            gattProcessHandler.sendMessage(msg);
            return true;
        }
        printLogMessage(getGeneralLogInfo(macAddress, "failed to cancel device's connection,no gattObj", ActionEvent.Warning_Message, null, true));
        return false;
    }

    /**
     * The address is normalised first; an empty result or a missing adapter gives null.
     * getRemoteDevice throws for a malformed address, and that is caught and turned into null.
     */
    public BluetoothDevice createBluetoothDevice(String address){
        address = CommonlyUtils.formatMapKey(address);
        if (TextUtils.isEmpty(address)) return null;
        if (mBluetoothAdapter == null) return null;
        try {
            return mBluetoothAdapter.getRemoteDevice(address);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Starts classic (non-LE) discovery; results go to the system broadcasts, not to this class's
     * scan listener.
     */
    public void startBluetoothDiscovery() {
        if (mBluetoothAdapter == null) return;
        try {
            mBluetoothAdapter.startDiscovery();
        }catch (Exception e){
            printLogMessage(getGeneralLogInfo(null, "failed to start bluetooth discovery,has exception....", ActionEvent.Warning_Message, null, true));
            e.printStackTrace();
        }
    }

    public void stopBluetoothDiscovery() {
        if (mBluetoothAdapter == null) return;
        try {
            mBluetoothAdapter.cancelDiscovery();
        }catch (Exception e){
            printLogMessage(getGeneralLogInfo(null, "failed to cancel bluetooth discovery,has exception....", ActionEvent.Warning_Message, null, true));
            e.printStackTrace();
        }
    }

    /**
     * Queues gatt.connect() on an existing gatt object; the handler logs its boolean result and
     * reports nothing to any listener.
     */
    public void reconnectBluetoothGatt(BluetoothGatt gatt) {
        if(gatt == null) return;
        Message msg = gattProcessHandler.obtainMessage();
        msg.obj = gatt;
        msg.arg1 = MSG_RECONNECT_GATT;
        gattProcessHandler.sendMessage(msg);
    }


    /**
     * Runs every queued GATT operation on the looper it was built with, one message at a time and
     * in posting order. Every branch casts msg.obj according to arg1. A wrong type or a failing
     * call is caught and logged with the code and object; no listener is notified of that failure.
     */
    private class GattProcessHandler extends Handler {
        public GattProcessHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                printLogMessage(getGeneralLogInfo(null, "failed to handle gatt message,no message...", ActionEvent.Program_Exception, null, true));
                return;
            }
            try {
                if (msg.arg1 == MSG_CONNECT_WITH_BLUETOOTH_DEVICE) {
                    // connectDevice makes its own listener callbacks for success and failure, so
                    // nothing more is reported here.
                    connectDevice((IBGattConnect) msg.obj);
                } else if (msg.arg1 == MSG_DISCOVER_SERVICES) {
                    ((BluetoothGatt) msg.obj).discoverServices();
                } else if (msg.arg1 == MSG_DISCONNECT) {
                    BluetoothGatt gatt = (BluetoothGatt) msg.obj;
                    gatt.disconnect();
                    logDeviceDisconnectEvent(gatt);
                } else if (msg.arg1 == MSG_CLOSE_GATT) {
                    HandlerMessage hm = (HandlerMessage) msg.obj;
                    BluetoothGatt gatt = hm.getGatt();
                    String deviceMac = hm.getMacAddress();
                    // close is called before the listener is told, so the listener sees a gatt
                    // object that has already been released.
                    gatt.close();
                    logDeviceCloseEvent(gatt);
                    mBluetoothGattListener.onGattCloseEvent(deviceMac, true);
                } else if (msg.arg1 == MSG_RECONNECT_GATT) {
                    // Unlike the connect, discover, disconnect and close branches, these two
                    // branches check the object type and skip anything that is not a
                    // BluetoothGatt.
                    if (msg.obj != null && (msg.obj instanceof BluetoothGatt)) {
                        BluetoothGatt gatt = (BluetoothGatt) msg.obj;
                        boolean status = gatt.connect();
                        String preMsg = "init gatt reconnect:"+ CommonlyUtils.getBluetoothGattObjectId(gatt)+"; device="+gatt.getDevice()+"; status="+status;
                        printLogMessage(getGeneralLogInfo(null, preMsg, ActionEvent.Operating_Msg, null, true));

                    }
                } else if (msg.arg1 == MSG_REQUEST_HIGH_PRIORITY) {
                    if (msg.obj != null && (msg.obj instanceof BluetoothGatt)) {
                        BluetoothGatt gatt = (BluetoothGatt) msg.obj;
                        @SuppressLint("MissingPermission") boolean status = gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                        String preMsg = "request high priority:"+ CommonlyUtils.getBluetoothGattObjectId(gatt)+"; device="+gatt.getDevice()+"; status="+status;
                        printLogMessage(getGeneralLogInfo(null, preMsg, ActionEvent.Operating_Msg, null, true));

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                String preMsg = "failed to handle gatt message,has exception:"+msg.arg1+"; obj="+msg.obj;
                printLogMessage(getGeneralLogInfo(null, preMsg, ActionEvent.Program_Exception, null, true));
            }
        }

        /**
         * A gatt with no device is logged without an address; any exception while reading the
         * device is logged and never rethrown.
         */
        private void logDeviceDisconnectEvent(BluetoothGatt gatt) {
            try {
                if (gatt == null || gatt.getDevice() == null) {
                    String preMsg = "disconnect done,obj=" + CommonlyUtils.getBluetoothGattObjectId(gatt);
                    printLogMessage(getAdvancedLogInfo(null, preMsg, ActionEvent.Cancel_Connection, null, true));
                } else {
                    String macAddress = gatt.getDevice().getAddress();
                    String preMsg = "disconnect done,obj=" + CommonlyUtils.getBluetoothGattObjectId(gatt)
                            +"; device=["+macAddress+"]";
                    printLogMessage(getAdvancedLogInfo(macAddress, preMsg, ActionEvent.Cancel_Connection, null, true));
                }
            } catch (Exception e) {
                printLogMessage(getAdvancedLogInfo(null, "cancel connection has exception...", ActionEvent.Cancel_Connection, null, true));
                e.printStackTrace();
            }
        }

        /**
         * Mirrors the disconnect log with the Close_Gatt event; it runs after close, so it only
         * reads the object and device identity.
         */
        private void logDeviceCloseEvent(BluetoothGatt gatt) {
            try {
                if (gatt == null || gatt.getDevice() == null) {
                    String preMsg = "close done,obj=" + CommonlyUtils.getBluetoothGattObjectId(gatt)
                            +"; device=null";
                    printLogMessage(getAdvancedLogInfo(null, preMsg, ActionEvent.Close_Gatt, null, true));
                } else {
                    String macAddress = gatt.getDevice().getAddress();
                    String preMsg = "close done,obj=" + CommonlyUtils.getBluetoothGattObjectId(gatt)
                            +"; device["+macAddress+"]";
                    printLogMessage(getAdvancedLogInfo(macAddress, preMsg, ActionEvent.Close_Gatt, null, true));
                }
            } catch (Exception e) {
                printLogMessage(getAdvancedLogInfo(null, "close gatt has exception...", ActionEvent.Close_Gatt, null, true));
                e.printStackTrace();
            }
        }
    }




    /**
     * Returns the cached adapter if present; otherwise it asks the system again when a context
     * exists and caches the result. With no context it returns the current value, which is null
     * here.
     */
    protected BluetoothAdapter getBluetoothAdapter() {
        if (mBluetoothAdapter != null) return mBluetoothAdapter;
        if (mAppContext == null) {
            printLogMessage(getGeneralLogInfo(null, "failed to get bluetooth adapter,no context.", ActionEvent.Warning_Message, null, true));
            return mBluetoothAdapter;
        }
        try {
            // getBluetoothStatus returns "null" while the adapter is still missing, so this log
            // line reads "state=null".
            printLogMessage(getGeneralLogInfo(null, "get bluetooth adapter again,state="+getBluetoothStatus(), ActionEvent.Warning_Message, null, true));
            mBluetoothManager = (BluetoothManager) mAppContext.getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        } catch (Exception e) {
            printLogMessage(getGeneralLogInfo(null, "failed to get bluetooth adapter,has exception....", ActionEvent.Warning_Message, null, true));
            e.printStackTrace();
        }
        return mBluetoothAdapter;
    }

    private synchronized void setScanningFlags(boolean scanningFlags) {
        this.isScanningFlags = scanningFlags;
    }

    /**
     * Allows a service-cache refresh in just two cases. During an upgrade, an upgrade worker must
     * exist for the address. During sync, the worker must be an A5SyncWorker whose connect count
     * is below 2: a count of 0 or 1 allows the refresh, and 2 or more does not. Any other manager
     * status, a null argument or no device gives false.
     */
    private boolean checkRefreshGattServicePermission(String macAddress, BluetoothGatt gatt) {
        if(gatt ==null||gatt.getDevice() ==null||macAddress==null) return false;
        final LSManagerStatus manageStatus = LSBluetoothManager.getInstance().getManagerStatus();
        if(LSManagerStatus.Upgrading == manageStatus){

            final IProtoWorkerProfiles workerProfiles = LSOtaControler.getInstance().getUpgradeWorker(macAddress);
            if(workerProfiles == null) return false;
            return true;
        }
        if(LSManagerStatus.Syncing == manageStatus) {

            final IProtoWorkerProfiles workerProfiles = LSSyncControler.getInstance().getProtocolHandler(macAddress);
            if(workerProfiles ==null) return false;
            if(workerProfiles instanceof A5SyncWorker){

                int connectCount = workerProfiles.getDeviceConnectCount();
                if(connectCount < 2) return true;
            }
        }
        return false;
    }

    /**
     * BluetoothGatt.refresh is looked up by name through reflection. Its boolean result is
     * reported under Refresh_Service and returned; a missing method or failed call is reported as
     * a failure and gives false.
     */
    private boolean refreshDeviceGattServiceCache(String macAddress, BluetoothGatt gatt) {
        if(!checkRefreshGattServicePermission(macAddress,gatt)){
            return false;
        }
        String preMsg ="faield to refresh gatt servie,has exception...";
        boolean status =false;
        try {
            Method localMethod = gatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                status = (boolean)(Boolean) localMethod
                        .invoke(gatt);
                preMsg ="refresh service="+CommonlyUtils.getBluetoothGattObjectId(gatt)
                        +"; device="+macAddress+"; status="+status;
                BleReportCentre.getInstance().addActionEventLog(macAddress,ActionEvent.Refresh_Service,status,preMsg,null);
                return status;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            BleReportCentre.getInstance().addActionEventLog(macAddress,ActionEvent.Refresh_Service,false,preMsg,null);
        }
        return false;
    }

    /**
     * Runs on the handler. connectGatt is called with autoConnect false, and on phones detected as
     * MEIZU a further connect() follows at once. After logging and an optional service-cache
     * refresh, the stored listener gets success as soon as the gatt object exists, not when the
     * link comes up. A null gatt or any exception is reported as failure; the address is still
     * null if the failure happens before it is read.
     */
    private void connectDevice(IBGattConnect gattConnect) {
        String macAddress = null;
        try {
            BluetoothDevice device = gattConnect.getDevice();
            BluetoothGattCallback gattCallback = gattConnect.getGattCallback();
            macAddress = CommonlyUtils.formatMapKey(device.getAddress());
            BluetoothGatt gattObj = device.connectGatt(mAppContext, false, gattCallback);
            if(gattObj == null){
                mBluetoothGattListener.onGattConnectEvent(macAddress, null, false);
                return ;
            }
            boolean reconnectStatus  = false;
            if (PhoneBrand.MEIZU == CommonlyUtils.getPhoneBrand()){
                reconnectStatus = gattObj.connect();
            }
            // The raw device address is logged here, while the listener callbacks use the
            // normalised one.
            logGattConnectEvent(device.getAddress(),gattCallback,gattObj,reconnectStatus);
            refreshDeviceGattServiceCache(macAddress,gattObj);
            mBluetoothGattListener.onGattConnectEvent(macAddress, gattObj, true);
        } catch (Exception e) {
            e.printStackTrace();
            mBluetoothGattListener.onGattConnectEvent(macAddress, null, false);
        }
    }

    /**
     * The report status is true whenever a gatt object exists, and the message then includes its
     * description and the extra reconnect result.
     */
    private void logGattConnectEvent(String macAddress, BluetoothGattCallback targetCallback, BluetoothGatt gattObj,boolean reconnectStatus) {
        boolean status  = false;
        String preMsg = "gattObj=null";
        if(gattObj!=null){
            status  = true;
            preMsg = gattObj.toString()+"; reconnectStatus="+reconnectStatus;
        }
        String logMsg = "try to connect bluetooth device["+macAddress+"] ; "+preMsg;
        BleDebugLogger.printMessage(this,logMsg,1);
        BleReportCentre.getInstance().addActionEventLog(macAddress,ActionEvent.Connect_Device,status,preMsg,null);
    }

    /**
     * Needs API 21 for requestConnectionPriority. True means only that the request was queued; the
     * platform's own boolean result is only logged by the handler.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean requestHighPriority(BluetoothGatt gatt) {
        if(gattProcessHandler == null) {
            printLogMessage(getGeneralLogInfo(null, "failed to request high priority,has exceptoin...", ActionEvent.Warning_Message, null, true));
            return false;
        }
        if (gatt == null) return false;
        Message msg = gattProcessHandler.obtainMessage();
        msg.obj = gatt;
        msg.arg1 = MSG_REQUEST_HIGH_PRIORITY;
        gattProcessHandler.sendMessage(msg);
        return true;
    }
}
