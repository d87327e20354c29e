/*
 * Finds nearby Bluetooth devices and relays per-device work to a delegate chosen by device type.
 * Discovery comes from three sources, all merged into the same MAC-keyed maps and reported to the
 * registered discovery callbacks: the BleScaner for low-energy scans, classic adapter discovery
 * (whose results arrive through the broadcast receiver), and the system's bonded-device list. A
 * handler on the main looper times the BLE scan, classic discovery and pairing, using small
 * runnables that each stop one of them. Most device operations (connect, unbind, sync, OTA,
 * config, info queries) get a BaseDeviceManagerProxy for the device's type, run their work through
 * runWhenConnected, and wrap the caller's callback in an AIDL Stub. Smart scale types go instead
 * to the manager from BluetoothDMFactory. The singleton registers its receiver once, when
 * getInstance first creates it.
 */
package com.lanmenix.link.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.common.base.Predicate;
import com.lanmenix.iot.common.BaseDeviceManager;
import com.lanmenix.iot.common.BaseDeviceManagerProxy;
import com.lanmenix.iot.common.DeviceDataType;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.IThirdPartyDeviceDelegate;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.ble.BleScanDataParser;
import com.lanmenix.iot.common.ble.BleScaner;
import com.lanmenix.iot.common.callback.IAgpsCallBack;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IDataSyncCallback;
import com.lanmenix.iot.common.callback.IDeviceBindingCallback;
import com.lanmenix.iot.common.callback.IDeviceStatusCallback;
import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.callback.IGetDeviceInfoCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IProgressCallback;
import com.lanmenix.iot.common.callback.IPushConfigCallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.cmd.DeviceManagerCmd;
import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.contract.IBaseDeviceDelegate;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceConnectStatus;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.AgpsUpdateConfig;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.IData;
import com.lanmenix.iot.common.model.ParcelableConfig;
import com.lanmenix.iot.common.model.ParcelableData;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.BluetoothUtil;
import com.lanmenix.iot.common.utils.HeadsetUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.widgets.CircleView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.ArrayDeque;

/**
 * Most interface overrides below just cast the Device to BleDevice and forward to a public method
 * of this class, so a Device that is not a BleDevice fails with ClassCastException. The BleScaner
 * reports into onDeviceFound and asks shouldAcceptAddress through the ScanResultCallback role.
 */
public class BluetoothDeviceManager implements IProductDeviceManager, IThirdPartyDeviceDelegate, BleScaner.ScanResultCallback {


  /**
   * Runs startBleScan off the calling thread. The manager is held through a SoftReference, so the
   * task does not by itself keep the manager strongly reachable.
   */
  private static class ScanTask extends AsyncTask
  {

    SoftReference<BluetoothDeviceManager> manager;
    public ScanTask(BluetoothDeviceManager manager)
    {
      this.manager = new SoftReference<BluetoothDeviceManager>(manager);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
      // startScan calls execute with a new Integer[], so the raw Object[] here is that same
      // Integer[] and the cast holds. Its first element is the scan duration in milliseconds.
      return this.runScan((Integer[])objects);
    }

    protected Void runScan(Integer... scanTimes)
    {
      // If the reference has been cleared, nothing is scanned and the task just returns.
      if (manager.get() != null)
      {
        manager.get().startBleScan(scanTimes[0].intValue());
      }
      return null;
    }

  }


  /**
   * Pairing timeout posted by pairDevice. It reports failure code 1102 unless a bond broadcast
   * removes it from the handler first. The receiver also reports 1102 for some bond failure
   * reasons, so callers see a timeout and those failures the same way.
   */
  private static class PairedFinisher implements Runnable{

    /**
     * Set right after construction by pairDevice, because this class has no constructor taking the
     * callback.
     */
    BleDevicePairedCallback pairedCallback;

    @Override
    public void run() {
      pairedCallback.onPairResult(false, 1102);
    }
  }


  /**
   * Starts classic discovery from the handler. The default branch of startScan reuses one instance
   * and overwrites scanDelay for each new scan.
   */
  private static class DiscoveryStarter implements Runnable {

    SoftReference<BluetoothDeviceManager> manager;
    /**
     * Mutable on purpose: startScan updates it on the existing instance after removing any pending
     * post of that instance.
     */
    int scanDelay;
    public DiscoveryStarter(BluetoothDeviceManager manager, int scanDelay)
    {
      this.manager = new SoftReference<BluetoothDeviceManager>(manager);
      this.scanDelay = scanDelay;
    }

    @Override
    public void run() {
      if (this.manager.get() != null)
      {
        LogUtil.debugCallerAndSave("startDiscovery in DiscoveryStarter " + this.scanDelay, LogPath.logDir);
        this.manager.get().startDiscovery(this.scanDelay);
      }
    }
  }

  /**
   * Posted by startDiscovery to end classic discovery after that call's scanDelay milliseconds.
   */
  private static class DiscoveryFinisher implements Runnable {

    SoftReference<BluetoothDeviceManager> manager;
    public DiscoveryFinisher(BluetoothDeviceManager manager)
    {
      this.manager = new SoftReference<BluetoothDeviceManager>(manager);
    }

    @Override
    public void run() {
      if (this.manager.get() != null)
      {
        LogUtil.debugCallerAndSave("stopDiscovery in DiscoveryFinisher -- ", LogPath.logDir);

        this.manager.get().stopDiscovery();
      }
    }
  }

  /**
   * Posted by startBleScan. When it runs, stopBleScan fires onScanFinished for the callbacks and
   * removes them.
   */
  private static class ScanFinisher implements Runnable {

    SoftReference<BluetoothDeviceManager> manager;
    public ScanFinisher(BluetoothDeviceManager manager)
    {
      this.manager = new SoftReference<BluetoothDeviceManager>(manager);
    }

    @Override
    public void run() {
      if (this.manager.get() != null)
      {
        this.manager.get().stopBleScan();
      }
    }
  }




  /**
   * volatile so that the unsynchronized getCachedInstance sees a fully built instance once
   * getInstance has published it.
   */
  private static volatile BluetoothDeviceManager instance;
  /**
   * Devices reported by loadBondedDevices during the current round. contains() relies on BleDevice
   * equality so that a bonded device is reported only once until startScan clears the list.
   */
  private List<Device> foundDevices = new ArrayList<Device>();
  /**
   * Every device accepted by addFoundDevice, keyed by address. Writers include handleFound on the
   * computation thread and the BLE scan callbacks. shouldAcceptAddress reads it so that the
   * scanner skips addresses already present, and startBleScan replays its values from cache.
   */
  private ConcurrentHashMap<String, BleDevice> devicesByMac = new ConcurrentHashMap();
  /**
   * Platform device objects keyed by address. pairDevice looks the device up here to call
   * createBond, so pairing works only for an address a scan has already recorded.
   */
  private Map<String, BluetoothDevice> bluetoothDevicesByMac = new HashMap<String, BluetoothDevice>();
  /**
   * Listeners for found devices. startScan adds to it without duplicates; it shrinks through
   * removeDiscoveryCallback, or all at once when stopBleScan ends a scan in the SCANNING state.
   */
  private List<DeviceDiscoveredCallback<BleDevice>> discoveryCallbacks = new ArrayDeque<>();
  Context context;
  /**
   * Predicate from the latest startScan. A null filter accepts every device (see passesFilter).
   */
  Predicate<BleDevice> filter;
  /**
   * Wall-clock milliseconds of the last fresh BLE scan, used for the 90-second cache window in
   * startBleScan.
   */
  private long lastScanTime;
  private BluetoothAdapter bluetoothAdapter;
  /**
   * BLE scan lifecycle. stopBleScan only notifies and clears the callbacks when this is SCANNING.
   */
  private State scanState;
  /**
   * Classic discovery lifecycle. startScan reads it to decide whether to cancel a running
   * discovery.
   */
  private State discoveryState;
  ScanTask scanTask;
  ScanFinisher scanFinisher;
  DiscoveryFinisher discoveryFinisher;
  DiscoveryStarter discoveryStarter;
  BleScaner bleScaner;
  Handler handler;
  /**
   * Device being bonded by pairDevice. The receiver ignores bond broadcasts for any other address,
   * and ignores all of them while this is null.
   */
  BleDevice pairingDevice;
  BleDevicePairedCallback pairedCallback;
  PairedFinisher pairedFinisher;


  @Override
  public void startSyncData(Device device, ISyncDataCallback syncDataCallback){
    syncHealthDataFromDevice((BleDevice)device,syncDataCallback);
  }

  @Override
  public void observeDeviceStatus(Device device, IDeviceStatusCallback deviceStatusCallback){
    queryConnectStatus((BleDevice)device, deviceStatusCallback);
  }

  @Override
  public void runWithCallback(Device device, IResultCallback resultCallback){
    dumpDevice((BleDevice)device, resultCallback);
  }

  @Override
  public void unbindDevice(Device device, IUnbindCallback unbindCallback){
    disconnectDevice((BleDevice)device, unbindCallback);
  }

  @Override
  public void executeWithResult(Device device, String newName, IResultCallback resultCallback){
    resetDeviceName((BleDevice)device, newName, resultCallback);
  }

  @Override
  public void fetchCapability(Device device, boolean reload, IHealthDeviceDelegate.IDeviceCapabilityCallback capabilityCallback){
    getDeviceCapability((BleDevice)device, reload, capabilityCallback);
  }

  /**
   * Forwards to removePrimaryDeviceAsync, which asks the delegate for deviceType to drop this
   * device as its primary.
   */
  @Override
  public void onDeviceAdded(DeviceType deviceType, Device device){
    removePrimaryDeviceAsync(deviceType, (BleDevice) device);
  }

  /**
   * Forwards to failSyncIfNoDevice, which only acts when the device is null.
   */
  @Override
  public void stopSyncData(Device device, ISyncDataCallback syncDataCallback){
    failSyncIfNoDevice((BleDevice)device, syncDataCallback);
  }

  /**
   * Goes to the BleDevice overload of unbindDevice, which sends scale types to their own manager
   * and everything else to the delegate's unbind.
   */
  @Override
  public void disconnectDevice2(Device device, IUnbindCallback unbindCallback) {
    unbindDevice((BleDevice)device, unbindCallback);
  }

  /**
   * Forwards to setPrimaryDeviceAsync, which makes this device the primary one for deviceType on
   * the delegate.
   */
  @Override
  public void onDeviceRemoved(DeviceType deviceType, Device device){
    setPrimaryDeviceAsync(deviceType, (BleDevice) device);
  }

  @Override
  public Device findDevice2(DeviceType deviceType){
    return getPrimaryDevice(deviceType);
  }

  @Override
  public boolean connectDevice(Device device, IConnectCallback connectCallback){
    return connect((BleDevice)device, connectCallback);
  }

  @Override
  public void setEnabled(boolean mEnabled) {
  }

  @Override
  public boolean isDeviceConnected(Device device){
    return isConnected((BleDevice)device);
  }

  /**
   * Forwards to getBattery, which asks the delegate for data and only logs that the callback
   * arrived.
   */
  @Override
  public void onDeviceRemoved(Device device){
    getBattery((BleDevice)device);
  }

  /**
   * NONE before any run, SCANNING while active, SCANNED after a stop. SCANNED and NONE are handled
   * alike everywhere except the check in stopBleScan.
   */
  public enum State
  {
    NONE,
    SCANNING,
    SCANNED;
  }

  /**
   * Private: instances come only from getInstance. The handler is bound to the main looper, so
   * every timed runnable runs on the main thread whatever thread posts it.
   */
  private BluetoothDeviceManager(Context context)
  {
    this.scanState = State.NONE;
    this.discoveryState = State.NONE;
    this.handler = new Handler(Looper.getMainLooper());
    this.context = context;
    this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
  }

  /**
   * The method is already synchronized, and the inner double-checked block also locks on the
   * class. The application context is stored rather than the given context, and the receiver is
   * registered only in the call that creates the instance.
   */
  public static synchronized BluetoothDeviceManager getInstance(Context context)
  {
    if (instance == null)
    {
      synchronized (BluetoothDeviceManager.class)
      {
        if (instance == null)
        {

          instance = new BluetoothDeviceManager(context.getApplicationContext());
          instance.registerReceiver(context.getApplicationContext());

        }
      }
    }
    return instance;
  }

  /**
   * Returns null until some caller has gone through getInstance.
   */
  public static BluetoothDeviceManager getCachedInstance()
  {
    return instance;
  }

  public void removeDiscoveryCallback(DeviceDiscoveredCallback callback)
  {
    this.discoveryCallbacks.remove(callback);
  }

  /**
   * Starts a discovery round whose steps depend on the type. BAND and WATCH use only the BLE
   * scanner. HEADSET uses bonded devices, cached results and classic discovery. Every other type
   * runs both the BLE scan and classic discovery. The callback is registered for found devices and
   * for onScanFinished. clearExisting empties all three caches first, which also sends
   * startBleScan down its fresh-scan path.
   */
  @Override
  public void startScan(Predicate predicate, int duration, DeviceType deviceType, DeviceDiscoveredCallback deviceDiscoveredCallback, boolean clearExisting)
  {
    LogUtil.errorAndSave("startDeviceDiscovery callback = " + deviceDiscoveredCallback + " , filter = " + predicate + " , deviceType = " + deviceType + " , force = " + clearExisting, LogPath.logDir);

    // A pending auto-stop from an earlier scan would otherwise end this new scan early and remove
    // its callback.
    if (scanFinisher != null)
    {
      handler.removeCallbacks(scanFinisher);
    }

    if (!discoveryCallbacks.contains(deviceDiscoveredCallback))
    {
      this.discoveryCallbacks.add(deviceDiscoveredCallback);
    }


    // Stored before any branch runs, because passesFilter reads it for this round's cached replays
    // and bonded devices.
    filter = predicate;
    if (clearExisting)
    {
      this.foundDevices.clear();
      this.devicesByMac.clear();
      this.bluetoothDevicesByMac.clear();
    }

    switch (deviceType)
    {
      case BAND:
      case WATCH:
        // Drops a classic discovery start that the default branch may still have pending, so a
        // band or watch scan stays BLE-only.
        handler.removeCallbacks(discoveryStarter);
        if (discoveryState == BluetoothDeviceManager.State.SCANNING)
        {
          stopDiscovery();
        }
        // startBleScan sets SCANNING again when the task runs; until then a stop call does not
        // notify callbacks.
        scanState = BluetoothDeviceManager.State.NONE;
        if (scanTask != null)
        {
          // cancel(true) stops the older task only if it has not yet run startBleScan. A BLE scan
          // it already started keeps going until a ScanFinisher or stopBleScan ends it.
          scanTask.cancel(true);
        }
        ScanTask task = new ScanTask(this);
        scanTask = task;
        task.execute(new Integer[]{Integer.valueOf(duration)});
        break;

      case HEADSET:
        handler.removeCallbacks(discoveryStarter);
        // Only the bonded-device dedupe list is cleared here; the MAC maps keep earlier results,
        // which are replayed just below.
        foundDevices.clear();
        // Because a callback is passed, bonded devices go straight to it alone and are not added
        // to the MAC maps.
        loadBondedDevices(predicate, deviceDiscoveredCallback);
        if (!devicesByMac.isEmpty())
        {
          Iterator<BleDevice> deviceIterator = devicesByMac.values().iterator();
          while (deviceIterator.hasNext()){
            BleDevice devicesItem = deviceIterator.next();
            if (passesFilter(devicesItem)){
              // Replays every cached device that passes the new filter to all registered
              // callbacks, not just the one for this call.
              notifyDeviceFound(devicesItem);
            }
          }
        }
        // Classic discovery runs for duration ms. Its results arrive through the receiver's
        // ACTION_FOUND handling. This branch starts no BLE scan, so no ScanFinisher fires
        // onScanFinished for it.
        startDiscovery(duration);
        break;

      default:
        scanState = BluetoothDeviceManager.State.NONE;
        if (discoveryStarter == null)
        {
          // Created lazily with the first duration. Later rounds reuse it and change only
          // scanDelay after removing any pending post.
          discoveryStarter = new DiscoveryStarter(this, duration);
        } else {

          handler.removeCallbacks(discoveryStarter);
          discoveryStarter.scanDelay = duration;
        }
        this.foundDevices.clear();

        task = this.scanTask;
        if (task != null)
        {
          task.cancel(true);
        }
        task = new ScanTask(this);
        scanTask = task;
        task.execute(new Integer[]{Integer.valueOf(duration)});
        // Posting with zero delay starts classic discovery on the main thread after the current
        // work, in parallel with the BLE scan the task starts.
        handler.postDelayed(discoveryStarter, 0L);
        break;
    }
  }

  /**
   * Stops only the BLE scan. Classic discovery keeps running until its DiscoveryFinisher or
   * another stopDiscovery call.
   */
  public void stopScan(){
    stopBleScan();
  }


  /**
   * Of the listed actions, bluetoothReceiver acts only on ACTION_FOUND and
   * ACTION_BOND_STATE_CHANGED. The others are only logged on arrival.
   */
  public void registerReceiver(Context context)
  {
    IntentFilter filter = new IntentFilter();
    filter.addAction(BluetoothDevice.ACTION_FOUND);
    filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
    filter.addAction("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
    filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
    filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
    filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
    filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
    AppUtil.registerReceiverCompat(context, bluetoothReceiver, filter, true);
    LogUtil.saveVerbose("BluetoothDeviceManager init registerReceiver");
  }

  /**
   * Asks the delegate for the device's info record. When forceRefresh is true, the delegate call
   * receives false as its third argument. Audio devices use a different data type code. The
   * callback fires only for non-null data that belongs to this device. If the delegate is null
   * when the runnable runs, nothing happens and the callback never fires.
   */
  public void fetchDeviceInfo(final Device device, Boolean forceRefresh, final IGetDeviceInfoCallback getDeviceInfoCallback)
  {
    LogUtil.saveDebug("BluetoothDeviceManager getDeviceInfo device = " + device.toStringNameMac());
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,
        device.getDeviceType());
    proxy.runWhenConnected(new Runnable()
    {
      @Override
      public void run()
      {
        IBaseDeviceDelegate delegate = proxy.getDelegate();
        if (delegate != null) {
          try {
            int dataType = DeviceDataType.DEVICE_DATA_TYPE_DEVICE_INFO.getDataTypeValue();
            if (device.getDeviceType().isAudioDeviceType()) {
              // Audio device types use this value in place of the standard device-info type value.
              dataType = 1792;
            }
            ParcelableDevice parcelableDevice = new ParcelableDevice(device);
            IGetDataCallback getDataCallback = new IGetDataCallback.Stub()
            {
              @Override
              public void onDataFetched(ParcelableDevice parcelableDevice, ParcelableData parcelableData) throws RemoteException {
                // The delegate may report for other devices through the same callback, so results
                // are matched to the requested device by equality.
                if ((parcelableData != null) && (parcelableDevice.getDevice().equals(device)) &&
                    (getDeviceInfoCallback != null)) {
                  getDeviceInfoCallback.onDeviceInfoFetch((DeviceInfo)parcelableData.getData());
                }
              }
            };
            delegate.getDeviceData(parcelableDevice, dataType, !forceRefresh.booleanValue(), getDataCallback);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * Hands the caller's callback to the delegate unchanged, so results are not filtered by device
   * and may be null.
   */
  public void getBtConnectStatus(final Device device, final IGetDataCallback getDataCallback) {
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,
        device.getDeviceType());
    proxy.runWhenConnected(new Runnable() {
      @Override
      public void run() {
        IBaseDeviceDelegate delegate = proxy.getDelegate();
        if (delegate != null) {
          try {
            ParcelableDevice parcelableDevice = new ParcelableDevice(device);
            delegate.getDeviceData(parcelableDevice, DeviceDataType.DEVICE_DATA_TYPE_BT_CONNECT_STATUS.getDataTypeValue(), true, getDataCallback);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * Same pattern as getBtConnectStatus, with the auth-code data type and the caller's callback
   * passed straight through.
   */
  public void getAuthCode(final Device device, final IGetDataCallback getDataCallback) {
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,
        device.getDeviceType());
    proxy.runWhenConnected(new Runnable()
    {
      @Override
      public void run() {
        IBaseDeviceDelegate delegate = proxy.getDelegate();
        if (delegate != null) {
          try {
            ParcelableDevice parcelableDevice = new ParcelableDevice(device);
            delegate.getDeviceData(parcelableDevice, DeviceDataType.DEVICE_DATA_TYPE_GET_AUTH_CODE.getDataTypeValue(), true, getDataCallback);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * On disconnect, this sends the UPLOAD_STATISTICS command for the device through the delegate.
   * The command's reply is not observed.
   */
  @Override
  public void onDeviceDisconnected(final Device device) {
    BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,
        device.getDeviceType());
    proxy.runWhenConnected(new Runnable()
    {
      @Override
      public void run() {
        IBaseDeviceDelegate delegate = proxy.getDelegate();
        if (delegate != null)
          try {
            ParcelableDevice parcelableDevice = new ParcelableDevice(device);
            delegate.sendDeviceManagerCmd(parcelableDevice, DeviceManagerCmd.UPLOAD_STATISTICS.getCmdId());
          } catch (RemoteException e) {
            e.printStackTrace();
          }
      }
    });
  }

  /**
   * Requests the data type with value 256. The reply is only logged here, so any value it carries
   * is not kept by this class.
   */
  public void getBattery(final BleDevice device) {
    LogUtil.saveVerbose("getBattery -- " + device.toStringNameMac());
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy
        .getOrCreate(context,
        device.getDeviceType());
    proxy.runWhenConnected(new Runnable() {
      @Override
      public void run() {
        IBaseDeviceDelegate delegate = proxy.getDelegate();
        if (delegate != null)
          try {
            ParcelableDevice parcelableDevice = new ParcelableDevice(device);
            IGetDataCallback getDataCallback = new IGetDataCallback.Stub() {
              @Override
              public void onDataFetched(ParcelableDevice parcelableDevice, ParcelableData parcelableData) throws RemoteException {
                LogUtil.saveDebug("getBattery callback ");
              }
            };
            // Throwable is caught below, so any failure here, including a runtime one, is logged
            // rather than thrown to the caller.
            delegate.getDeviceData(parcelableDevice,256,true, getDataCallback);
          } catch (Throwable e) {
            LogUtil.saveDebug("getBattery callback exception " + e.getMessage());
            e.printStackTrace();
          }
      }
    });
  }

  public void getDeviceInfo(BleDevice bleDevice, IGetDeviceInfoCallback getDeviceInfoCallback) {
    // The returned type is discarded, so branching depends only on the type already stored on
    // bleDevice.
    IotVendorManager.getDeviceType(bleDevice.getName());
    if (bleDevice.getDeviceType().isAudioDeviceType()) {
      getHeadsetFirmwareVersion(bleDevice, null, getDeviceInfoCallback);
    } else {
      fetchDeviceInfo(bleDevice, true, getDeviceInfoCallback);
    }
  }

  /**
   * Audio devices take the headset path. Other devices fetch a fresh info record and pass on only
   * its firmware version, skipping the callback when the record is null.
   */
  public void getFirmwareVersion(final BleDevice bleDevice, IFirmwareVersionCallback getFirmwareVersionCallback) {
    IotVendorManager.getDeviceType(bleDevice.getName());
    if (bleDevice.getDeviceType().isAudioDeviceType()) {
      getHeadsetFirmwareVersion(bleDevice, getFirmwareVersionCallback, null);
    } else {
      fetchDeviceInfo(bleDevice, true, new IGetDeviceInfoCallback() {
        @Override
        public void onDeviceInfoFetch(DeviceInfo deviceInfo) {
          IFirmwareVersionCallback firmwareVersionCallback = getFirmwareVersionCallback;
          if ((firmwareVersionCallback != null) && (deviceInfo != null))
            firmwareVersionCallback.onVersionInfo(deviceInfo.getFirmwareVersion());
        }
      });
    }
  }

  /**
   * Fills either or both callbacks from one info fetch: getDeviceInfo passes only the info
   * callback and getFirmwareVersion only the version callback. A null delegate or null data means
   * neither fires.
   */
  private void getHeadsetFirmwareVersion(final BleDevice bleDevice, final IFirmwareVersionCallback firmwareVersionCallback, final IGetDeviceInfoCallback getDeviceInfoCallback) {
    LogUtil.saveVerbose("getHeadsetFirmwareVersion -- " + bleDevice.toStringNameMac() + " , firmwareVersionCallback = " + firmwareVersionCallback + " , deviceInfoCallback = " + getDeviceInfoCallback);
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,
        bleDevice.getDeviceType());
    proxy.runWhenConnected(new Runnable()
    {
      @Override
      public void run() {
        IBaseDeviceDelegate delegate = proxy.getDelegate();
        if (delegate != null)
          try {
            ParcelableDevice parcelableDevice = new ParcelableDevice(bleDevice);
            IGetDataCallback getDataCallback = new IGetDataCallback.Stub() {
              @Override
              public void onDataFetched(ParcelableDevice parcelableDevice, ParcelableData parcelableData) throws RemoteException {
                if (parcelableData != null && parcelableDevice.getDevice().equals(bleDevice)) {
                  // The cast assumes this data type always carries a DeviceInfo; a different
                  // payload would throw inside the binder callback.
                  String firmwareVer = ((DeviceInfo) parcelableData.getData()).getFirmwareVersion();
                  LogUtil.saveVerbose("getHeadsetFirmwareVersion onDataFetched -- " + bleDevice.toStringNameMac() + " , firmwareVersion = " + firmwareVer);
                  if (firmwareVersionCallback != null)
                    firmwareVersionCallback.onVersionInfo(firmwareVer);
                  if (getDeviceInfoCallback != null)
                    getDeviceInfoCallback.onDeviceInfoFetch((DeviceInfo) parcelableData.getData());
                }
              }
            };
            delegate.getDeviceData(parcelableDevice, 4096, true, getDataCallback);
          } catch (Throwable e) {
            LogUtil.saveDebug("getHeadsetFirmwareVersion callback exception " + e.getMessage());
            e.printStackTrace();
          }
      }
    });
  }

  private BaseDeviceManager<Device> getManagerForType(DeviceType type) {
    return BluetoothDMFactory.getManager(type);
  }

  @Override
  public void onDeviceConnected(Device device)
  {
    fetchDeviceInfo(device, Boolean.valueOf(true), null);
  }



  /**
   * Relays the connection event to the smart scale manager. The cast assumes that manager
   * implements IThirdPartyDeviceDelegate; a null manager is skipped.
   */
  @Override
  public void onConnected()
  {
    IThirdPartyDeviceDelegate deviceMessageListener = (IThirdPartyDeviceDelegate)
        getManagerForType(DeviceType.SMART_SCALE);
    if (deviceMessageListener != null)
    {
      deviceMessageListener.onConnected();
    }
  }


  @Override
  public void onDisconnected()
  {
    IThirdPartyDeviceDelegate deviceMessageListener = (IThirdPartyDeviceDelegate)
        getManagerForType(DeviceType.SMART_SCALE);
    if (deviceMessageListener != null)
    {
      deviceMessageListener.onDisconnected();
    }
  }


  /**
   * Synchronous check with no waiting for the proxy. It first tries to resolve an UNKNOWN type
   * through the factory. A type that is still unknown, a missing delegate or a remote failure each
   * give false.
   */
  public boolean isConnected(BleDevice device)
  {
    if (device.getDeviceType() == DeviceType.UNKNOWN) {
      BluetoothDMFactory.resolveDeviceType(device);
    }
    if (device.getDeviceType() == DeviceType.UNKNOWN) {
      return false;
    }
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,  device.getDeviceType());
    IBaseDeviceDelegate delegate = proxy.getDelegate();

    boolean isConnected = false;

    if (delegate != null) {
      try {
        isConnected = delegate.isDeviceConnected(new ParcelableDevice(device));
      } catch (RemoteException e) {
        isConnected = false;
        e.printStackTrace();
      }
    }
    return isConnected;
  }


  /**
   * Starts bonding with the platform device recorded for this MAC. Success is not reported here:
   * it comes later from the bond broadcast, or from the 20-second PairedFinisher. createBond
   * returning false gives code 1100, and an exception gives -1.
   */
  public void pairDevice(BleDevice device, BleDevicePairedCallback bleDevicePairedCallback)
  {
    pairedCallback = bleDevicePairedCallback;
    pairingDevice = device;
    pairedFinisher = new PairedFinisher();
    pairedFinisher.pairedCallback = bleDevicePairedCallback;
    boolean result = false;
    try {
      // If no scan has recorded this MAC, get returns null; the resulting exception is caught
      // below and reported as -1.
      result = bluetoothDevicesByMac.get(device.getMac()).createBond();
      if (result) {
        // Removing before posting keeps at most one timeout queued for this pairedFinisher.
        handler.removeCallbacks(pairedFinisher);
        handler.postDelayed(pairedFinisher, 20000L);
      } else {
        handler.removeCallbacks(pairedFinisher);
        bleDevicePairedCallback.onPairResult(false, 1100);
      }
    } catch (Exception e) {
      e.printStackTrace();
      handler.removeCallbacks(pairedFinisher);
      bleDevicePairedCallback.onPairResult(false, -1);
    }
  }

  /**
   * Scale types go to their factory manager when one exists. Other types are unbound through the
   * delegate. Only success and failure reach the caller; step, confirm, OTA-mode and cancel events
   * are dropped.
   */
  public void unbindDevice(final BleDevice device, IUnbindCallback unbindCallback) {
    if ((device.getDeviceType() == DeviceType.SMART_SCALE_NEO) || (device.getDeviceType() == DeviceType.SMART_SCALE)) {
      BaseDeviceManager<Device> deviceManager = BluetoothDMFactory.getManager(device.getDeviceType());
      if (deviceManager != null) {
        deviceManager.disconnectDevice2(device, unbindCallback);
        return;
      }
    }
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,  device.getDeviceType());
    final IUnbindCallback implCallback = unbindCallback;
    proxy.runWhenConnected(new Runnable()
    {
      @Override
      public void run() {
        IBaseDeviceDelegate delegate = proxy.getDelegate();
        if (delegate != null) {
          try {
            ParcelableDevice parcelableDevice = new ParcelableDevice(device);
            IDeviceBindingCallback deviceBindingCallback = new IDeviceBindingCallback.Stub() {
              @Override
              public void onStep(int step, Bundle extra) throws RemoteException {
              }
              @Override
              public void onConfirming(String pinOrVerify) throws RemoteException {
              }
              @Override
              public void onOTAMode() throws RemoteException {
              }
              @Override
              public void onSuccess(Bundle extra) throws RemoteException {
                if (implCallback != null) {
                  implCallback.onUnbindSuccess(device);
                }
              }
              @Override
              public void onFail(int errCode, String errMsg, Bundle extra) throws RemoteException {
                if (implCallback != null) {
                  implCallback.onUnbindFailed(device);
                }
              }
              @Override
              public void onCancel() throws RemoteException {
              }
            };
            delegate.unbindDevice(parcelableDevice, null, deviceBindingCallback);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * Scale types return the factory manager's answer. For every other type, this returns true right
   * away whether or not the connection later succeeds; results come only through the callback.
   */
  public boolean connect(BleDevice device, IConnectCallback connectCallback)
  {
    if ((device.getDeviceType() == DeviceType.SMART_SCALE_NEO) || (device.getDeviceType() == DeviceType.SMART_SCALE)) {
      BaseDeviceManager<Device> deviceManager = BluetoothDMFactory.getManager(device.getDeviceType());
      if (deviceManager != null) {
        return deviceManager.connectDevice(device, connectCallback);
      }
    }
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,  device.getDeviceType());
    final IConnectCallback baseCallback = connectCallback;
    proxy.runWhenConnected(new Runnable()
    {
      @Override
      public void run() {
        IBaseDeviceDelegate delegate = proxy.getDelegate();
        if (delegate != null) {
          try {
            ParcelableDevice parcelableDevice = new ParcelableDevice(device);
            // A null callback always forces the connection; otherwise the callback's isConnectable
            // decides.
            parcelableDevice.setForceConnected(baseCallback == null || baseCallback.isConnectable());
            // With no caller callback, a stub that ignores everything is still supplied, since the
            // delegate is given some status callback in both cases.
            IDeviceStatusCallback deviceStatusCallback = baseCallback == null ? new IDeviceStatusCallback.Stub() {
              @Override
              public boolean isTargetDevice(ParcelableDevice parcelableDevice) throws RemoteException {
                return false;
              }
              @Override
              public void onStatusChange(ParcelableDevice parcelableDevice, ParcelableData parcelableData) throws RemoteException {
              }
              @Override
              public void onFail(ParcelableDevice parcelableDevice, String errMessage) throws RemoteException {
              }
            } : new IDeviceStatusCallback.Stub() {
              // The connect callback hears the delegate's replies through this stub.
              @Override
              public boolean isTargetDevice(ParcelableDevice parcelableDevice) {
                return baseCallback.shouldNotify(parcelableDevice.getDevice());
              }
              @Override
              public void onStatusChange(ParcelableDevice parcelableDevice, ParcelableData parcelableData) {
                // The cast assumes status updates carry a DeviceConnectStatus payload.
                baseCallback.onStatusChanged(parcelableDevice.getDevice(), ((DeviceConnectStatus) parcelableData.getData()).getConnectStatus());
              }
              @Override
              public void onFail(ParcelableDevice parcelableDevice, String errMessage) {
                baseCallback.onStatusMessage(parcelableDevice.getDevice(), errMessage);
              }
            };
            delegate.connectDevice(parcelableDevice, deviceStatusCallback);
          }
          catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      }
    });
    return true;
  }

  /**
   * Maps the delegate's sync events onto the caller's callback: onSuccess to onDataReceived,
   * onDataUpdated to onDataSynced, onProgress to onSyncProgress, onSyncBreak to onDataUploaded and
   * onFail to onSyncFailed. A null callback makes every event a no-op.
   */
  public void syncHealthDataFromDevice(final BleDevice device, final ISyncDataCallback syncDataCallback) {
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,  device.getDeviceType());
    proxy.runWhenConnected(new Runnable()
    {
      @Override
      public void run() {
        IBaseDeviceDelegate delegate = proxy.getDelegate();
        if (delegate != null) {
          try {
            ParcelableDevice parcelableDevice = new ParcelableDevice(device);
            IDataSyncCallback dataSyncCallback = new IDataSyncCallback.Stub() {
              @Override
              public void onSuccess(ParcelableData parcelableData) throws RemoteException {
                if (syncDataCallback != null) {
                  syncDataCallback.onDataReceived((IData) parcelableData.getData());
                }
              }
              @Override
              public void onFail(int errCode) throws RemoteException {
                if (syncDataCallback != null) {
                  syncDataCallback.onSyncFailed(errCode);
                }
              }
              @Override
              public void onDataUpdated(ParcelableData parcelableData) throws RemoteException {
                if (syncDataCallback != null) {
                  syncDataCallback.onDataSynced((IData) parcelableData.getData());
                }
              }
              @Override
              public void onProgress(int progress) throws RemoteException {
                if (syncDataCallback != null) {
                  syncDataCallback.onSyncProgress(progress);
                }
              }
              @Override
              public void onSyncBreak(ParcelableData parcelableData) throws RemoteException {
                if (syncDataCallback != null) {
                  syncDataCallback.onDataUploaded((IData) parcelableData.getData());
                }
              }
            };
            delegate.syncHealthDataFromDevice(parcelableDevice, dataSyncCallback);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * Signals failure as progress -1, and only for a null device; a non-null device gets no call at
   * all.
   */
  public void failSyncIfNoDevice(BleDevice device, ISyncDataCallback syncDataCallback)
  {
    if (device == null) {
      syncDataCallback.onSyncProgress(-1);
    }
  }

  /**
   * When the delegate is already available, this returns the primary device synchronously.
   * Otherwise it returns null and, once the queued runnable runs, posts a BaseMessage with code
   * 10913 carrying the device through EventBusHelper. Callers must handle the null result and
   * listen for that event.
   */
  public BleDevice getPrimaryDevice(final DeviceType deviceType)
  {
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context, deviceType);
    try {
      if (proxy.getDelegate() != null) {
        ParcelableDevice device = proxy.getDelegate().getPrimaryDevice(deviceType.toInt());
        return device == null ? null : (BleDevice)device.getDevice();
      }
      LogUtil.debugCallerAndSave("getPrimaryDevice--->deviceManagerProxy:" + proxy, LogPath.logDir);
      proxy.runWhenConnected(new Runnable() {
        @Override
        public void run() {
          try {
            IBaseDeviceDelegate delegate = proxy.getDelegate();
            if (delegate != null) {
              ParcelableDevice device = delegate.getPrimaryDevice(deviceType.toInt());
              if ((device != null) && (device.getDevice() != null))
                EventBusHelper.post(new BaseMessage(10913, device.getDevice()));
            }
          }
          catch (RemoteException e)
          {
            e.printStackTrace();
          }
        }
      });
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Fire-and-forget: asks the delegate to make this device primary for the type, with no result
   * returned.
   */
  public void setPrimaryDeviceAsync(final DeviceType deviceType, final BleDevice device) {
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context, deviceType);
    proxy.runWhenConnected(new Runnable() {
      @Override
      public void run() {
        IBaseDeviceDelegate delegate = proxy.getDelegate();
        if (delegate != null)
          try {
            ParcelableDevice parcelableDevice = new ParcelableDevice(device);
            delegate.setPrimaryDevice(deviceType.toInt(), parcelableDevice);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
      }
    });
  }

  /**
   * Fire-and-forget counterpart of setPrimaryDeviceAsync; it asks the delegate to drop the device
   * as primary.
   */
  public void removePrimaryDeviceAsync(final DeviceType deviceType, final BleDevice device) {
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context, deviceType);
    proxy.runWhenConnected(new Runnable()
    {
      @Override
      public void run() {
        IBaseDeviceDelegate delegate = proxy.getDelegate();
        if (delegate != null) {
          try {
            ParcelableDevice parcelableDevice = new ParcelableDevice(device);
            delegate.removePrimaryDevice(deviceType.toInt(), parcelableDevice);
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }




  /**
   * The callback fires only for data that belongs to this device and whose type is capability. Any
   * other reply through this callback is ignored silently.
   */
  public void getDeviceCapability(final BleDevice device,final boolean forceRefresh, final IHealthDeviceDelegate.IDeviceCapabilityCallback capabilityCallback) {
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,
        device.getDeviceType());
    proxy.runWhenConnected(new Runnable() {
                             @Override
                             public void run() {
                               try {
                                 IBaseDeviceDelegate delegate = proxy.getDelegate();
                                 if (delegate != null) {
                                   ParcelableDevice parcelableDevice = new ParcelableDevice(device);
                                   IGetDataCallback getDataCallback = new IGetDataCallback.Stub() {
                                     @Override
                                     public void onDataFetched(ParcelableDevice parcelableDevice, ParcelableData parcelableData) throws RemoteException {
                                       if ((parcelableDevice.getDevice().equals(device)) && (parcelableData != null) &&
                                           (parcelableData.getDeviceDataType() == DeviceDataType.DEVICE_DATA_TYPE_CAPABILITY)) {
                                         capabilityCallback.onDeviceCapabilityFetch((DeviceCapability) parcelableData.getData());
                                       }
                                     }
                                   };
                                   delegate.getDeviceData(parcelableDevice, DeviceDataType.DEVICE_DATA_TYPE_CAPABILITY.getDataTypeValue(), forceRefresh, getDataCallback);

                                 }
                               } catch (RemoteException e) {
                                 e.printStackTrace();
                               }
                             }
                           }


    );
  }

  /**
   * Reports success only when a status update says DISCONNECTED; other statuses are ignored.
   * onFail reports failure. isTargetDevice returning false is part of the contract this stub
   * offers the delegate.
   */
  public void disconnectDevice(final BleDevice device, final IUnbindCallback unbindCallback) {
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,  device.getDeviceType());
    proxy.runWhenConnected(new Runnable() {
                             @Override
                             public void run() {
                               IBaseDeviceDelegate delegate = proxy.getDelegate();
                               if (delegate != null) {
                                 try {
                                   ParcelableDevice parcelableDevice = new ParcelableDevice(device);
                                   IDeviceStatusCallback deviceStatusCallback = new IDeviceStatusCallback.Stub() {
                                     @Override
                                     public void onStatusChange(ParcelableDevice parcelableDevice, ParcelableData parcelableData) throws RemoteException {
                                       DeviceConnectStatus status = (DeviceConnectStatus) parcelableData.getData();
                                       if (status.getConnectStatus() == ConnectStatus.DISCONNECTED)
                                       {
                                         if (unbindCallback != null)
                                           unbindCallback.onUnbindSuccess(parcelableDevice.getDevice());
                                       }
                                     }

                                     @Override
                                     public void onFail(ParcelableDevice parcelableDevice, String s) throws RemoteException {
                                       if (unbindCallback != null)
                                         unbindCallback.onUnbindFailed(parcelableDevice.getDevice());
                                     }

                                     @Override
                                     public boolean isTargetDevice(ParcelableDevice parcelableDevice) throws RemoteException {
                                       return false;
                                     }
                                   };

                                   delegate.disconnectDevice(parcelableDevice, deviceStatusCallback);

                                 } catch (RemoteException e) {
                                   e.printStackTrace();
                                 }
                               }
                             }
                           }

    );
  }




  /**
   * Returns true immediately; the real start happens in startOtaInternal once the proxy runs the
   * runnable. All OTA events are logged to the DFU log directory.
   */
  @Override
  public boolean startOta(final Device device, final File otaFile, final IOTACallback listener) {
    LogUtil.debugAndSave("start ota " + device.toStringNameMac() + " , otaFile = " + otaFile.getAbsolutePath() + " , listener = " + listener, LogPath.dfuLogDir);
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,  device.getDeviceType());
    proxy.runWhenConnected(new Runnable()
    {
      @Override
      public void run() {
        startOtaInternal(proxy, device, otaFile, listener);
      }
    });
    return true;
  }


  /**
   * Maps delegate events onto the listener: onStart to onStart, onSuccess to onComplete,
   * onProgress to onStage, onInfo to onProgress and onError to onError. A null delegate ends the
   * call with no listener event.
   */
  private void startOtaInternal(final BaseDeviceManagerProxy proxy, final Device device,
                                final File otaFile,
                                final IOTACallback listener) {
    final IBaseDeviceDelegate delegate = proxy.getDelegate();
    if (delegate == null) {
      return;
    }

    try {
      LogUtil.debugAndSave("start ota postDeviceDelegateAction -- " + device.toStringNameMac() + " , otaFile = " + otaFile.getAbsolutePath() + " , listener = " + listener, LogPath.dfuLogDir);
      delegate.startOta(new ParcelableDevice(device),
          otaFile.getPath(), new IProgressCallback.Stub() {
            @Override
            public void onStart() throws RemoteException {
              if (listener != null) {
                LogUtil.debugAndSave("start ota onStart  " + device.toStringNameMac() + " , otaFile = " + otaFile.getAbsolutePath() + " , listener = " + listener, LogPath.dfuLogDir);

                listener.onStart();
              } else {
                LogUtil.debugAndSave("start ota onStart listener null !!  " + device.toStringNameMac() + " , otaFile = " + otaFile.getAbsolutePath(), LogPath.dfuLogDir);
              }
            }

            @Override
            public void onSuccess() throws RemoteException {
              if (listener != null) {
                LogUtil.debugAndSave("start ota onSuccess  " + device.toStringNameMac() + " , otaFile = " + otaFile.getAbsolutePath() + " , listener = " + listener, LogPath.dfuLogDir);
                listener.onComplete();
              } else {
                LogUtil.debugAndSave("start ota onSuccess listener null !!  " + device.toStringNameMac() + " , otaFile = " + otaFile.getAbsolutePath(), LogPath.dfuLogDir);
              }
            }

            @Override
            public void onProgress(int i) throws RemoteException {
              if (listener != null) {
                listener.onStage(i);
              } else {
                LogUtil.debugAndSave("start ota onProgress listener null !!  " + i + device.toStringNameMac() + " , otaFile = " + otaFile.getAbsolutePath(), LogPath.dfuLogDir);
              }
            }

            @Override
            public void onInfo(int i) throws RemoteException {
              if (listener != null) {
                LogUtil.debugAndSave("start ota onInfo  " + device.toStringNameMac() + " , otaFile = " + otaFile.getAbsolutePath() + " , listener = " + listener, LogPath.dfuLogDir);

                listener.onProgress(i);
              } else {
                LogUtil.debugAndSave("start ota onInfo listener null !!  " + device.toStringNameMac() + " , otaFile = " + otaFile.getAbsolutePath(), LogPath.dfuLogDir);
              }
            }

            @Override
            public void onError(int i, String s) throws RemoteException {
              if (listener != null) {
                LogUtil.debugAndSave("start ota onError  " + device.toStringNameMac() + " , otaFile = " + otaFile.getAbsolutePath() + " , listener = " + listener, LogPath.dfuLogDir);
                listener.onError(i, s);
              } else {
                LogUtil.debugAndSave("start ota onError listener null !!  " + device.toStringNameMac() + " , otaFile = " + otaFile.getAbsolutePath(), LogPath.dfuLogDir);
              }
            }
          });
    } catch (RemoteException e) {
      LogUtil.debugAndSave("start ota exception ! " + e.getMessage() + device.toStringNameMac() + " , otaFile = " + otaFile.getAbsolutePath() + " , listener = " + listener, LogPath.dfuLogDir);
      e.printStackTrace();
    }
  }


  /**
   * Synchronous query. The delegate's canStartOta result is returned as the firmware file name,
   * and an empty string stands for no delegate or a remote failure.
   */
  @Override
  public String buildFirmwareName(Device device, DfuFirmwareBeanRes dfuFirmwareBeanRes)
  {
    BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,
        device.getDeviceType());

    try
    {
      IBaseDeviceDelegate delegate = proxy.getDelegate();
      if (delegate == null) {
        return "";
      }
      String fileName = delegate.canStartOta(new ParcelableDevice(device), dfuFirmwareBeanRes);

      return fileName;
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Stops any running OTA for the device through the delegate once the proxy runs the queued work.
   */
  @Override
  public void onDeviceUpdated(final Device device)
  {
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy
        .getOrCreate(context, device.getDeviceType());
    proxy.runWhenConnected(new Runnable()
    {
      @Override
      public void run() {
        stopOtaInternal(proxy, device);
      }
    });
  }
  private static void stopOtaInternal(BaseDeviceManagerProxy proxy, final Device device)
  {
    IBaseDeviceDelegate delegate = proxy.getDelegate();
    try {
      delegate.stopOta(new ParcelableDevice(device));
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
  /**
   * Turns the system's bonded devices into BleDevice entries marked as paired. Devices with no
   * name, devices the filter rejects, and devices already in foundDevices are skipped. With a
   * callback, each entry goes only to it. Without one, entries go through addFoundDevice into the
   * MAC maps and reach every registered callback. An exception from the bonded-device lookup, or
   * an empty set, ends the call with nothing reported.
   */
  public void loadBondedDevices(Predicate<BleDevice> predicate, final DeviceDiscoveredCallback callback) {
    SecureRandom random = new SecureRandom();
    Set<BluetoothDevice> bondeds = null;

    try
    {
      bondeds = BluetoothUtil.getBondedDevices();
    }
    catch (Exception e)
    {
      return;
    }

    if ((bondeds == null) || (bondeds.isEmpty())) {
      return;
    }

    Iterator<BluetoothDevice> bondedIterator = bondeds.iterator();
    while (bondedIterator.hasNext()){
      BluetoothDevice bondedItem = bondedIterator.next();
      if (bondedItem != null && !TextUtils.isEmpty(bondedItem.getName())){
        BleDevice fakeDevice = new BleDevice(bondedItem);
        BluetoothDMFactory.resolveDeviceType(fakeDevice);
        // bonded devices get a made-up signal strength between 30 and 39
        fakeDevice.setmRssi((int)(30.0D + random.nextInt(10)));
        // setPaird marks the entry as already bonded, which sets it apart from entries built from
        // scan results.
        fakeDevice.setPaird(true);
        if ((passesFilter(fakeDevice)) && (!this.foundDevices.contains(fakeDevice))) {
          this.foundDevices.add(fakeDevice);
          if (callback != null)
          {
            callback.onDeviceFound(fakeDevice);
          } else {
            addFoundDevice(fakeDevice, bondedItem);
          }
        }
      }
      else {
        continue;
      }
    }
  }

  /**
   * The shared filter from the latest startScan applies to BLE results, bonded devices and cached
   * replays alike.
   */
  private boolean passesFilter(BleDevice bleDevice)
  {
    return (this.filter == null) || (this.filter.apply(bleDevice));
  }

  /**
   * BLE scanner entry point. Rejected devices are only logged and never reach the maps.
   */
  @Override
  public void onDeviceFound(BleDevice bleDevice, BluetoothDevice bluetoothDevice) {

    if (passesFilter(bleDevice)) {
      addFoundDevice(bleDevice, bluetoothDevice);
    } else {
      LogUtil.errorAndSave("onBleDeviceFound filter device false !!! -- " + bleDevice.toStringNameMac(), LogPath.logDir);
    }
  }

  /**
   * Requests a device dump. Success or failure is decided only by whether the reply data is null.
   * The proxy null check returns failure at once; a remote exception later gives no callback at
   * all.
   */
  public void dumpDevice(final BleDevice device, final IResultCallback resultCallback) {
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,
        device.getDeviceType());

    if (proxy == null) {
      resultCallback.onFailure(null, null);
      return;
    }

    proxy.runWhenConnected(new Runnable() {
                             @Override
                             public void run() {
                               try {
                                 IBaseDeviceDelegate delegate = proxy.getDelegate();
                                 ParcelableDevice parcelableDevice = new ParcelableDevice(device);
                                 IGetDataCallback getDataCallback = new IGetDataCallback.Stub() {
                                   @Override
                                   public void onDataFetched(ParcelableDevice parcelableDevice, ParcelableData parcelableData) throws RemoteException {
                                     if (parcelableData == null) {
                                       resultCallback.onFailure(null, null);
                                     } else {
                                       resultCallback.onSuccess();
                                     }
                                   }
                                 };
                                 delegate.getDeviceData(parcelableDevice,
                                     DeviceDataType.DEVICE_DATA_TYPE_DUMP_DEVICE.getDataTypeValue(), true, getDataCallback);
                               } catch (RemoteException e) {
                                 e.printStackTrace();
                               }
                             }
                           }
    );
  }

  /**
   * Records a found device and tells every callback. The BleDevice entry is replaced on every
   * sighting. The platform device object is replaced only under the condition below, so a
   * classic-capable object already stored is kept when a later sighting is LE-only.
   */
  private void addFoundDevice(BleDevice bleDevice, BluetoothDevice bluetoothDevice)
  {
    LogUtil.saveDebugObject(bleDevice);

    BluetoothDMFactory.resolveDeviceType(bleDevice);

    BluetoothDevice orig = bluetoothDevicesByMac.get(bluetoothDevice.getAddress());

    // keep an already known device unless it was only seen as LE (2) or of unknown type (0)
    if ((orig == null) || (orig.getType() == 2) || (orig.getType() == 0))
    {
      bluetoothDevicesByMac.put(bluetoothDevice.getAddress(), bluetoothDevice);
    }

    devicesByMac.put(bluetoothDevice.getAddress(), bleDevice);

    // Listeners are notified for every sighting, including repeats of the same address.
    notifyDeviceFound(bleDevice);
  }

  /**
   * Iterates over a copy, so a callback may remove itself from discoveryCallbacks during
   * onDeviceFound without disturbing the loop.
   */
  private void notifyDeviceFound(BleDevice bleDevice)
  {
    if ((discoveryCallbacks != null) && (!discoveryCallbacks.isEmpty())) {
      List cbList = new ArrayList(discoveryCallbacks);
      LogUtil.debugAndSave("notifyDeviceFound mCallbackList = " + discoveryCallbacks, LogPath.logDir);

      Iterator iterator = cbList.iterator();
      while (iterator.hasNext())
      {
        DeviceDiscoveredCallback cb = (DeviceDiscoveredCallback)iterator.next();
        if (cb != null) {
          cb.onDeviceFound(bleDevice);
        }
      }
    }
    else {
      LogUtil.errorAndSave("notifyDeviceFound mCallbackList empty  : " + bleDevice.toStringNameMac(), LogPath.logDir);
    }
  }

  /**
   * Returns false for addresses already recorded, letting the scanner skip repeats during the
   * cached window.
   */
  @Override
  public boolean shouldAcceptAddress(String deviceAddress)
  {
    return !devicesByMac.containsKey(deviceAddress);
  }

  /**
   * Runs the BLE scan for scanTime ms. A fresh scan happens when the cache is empty or older than
   * 90 s; otherwise cached devices are replayed through the filter and no new scan starts.
   * Example: fresh scan at t=0 and a call at t=60 s with entries cached gives a replay; a call at
   * t=100 s clears both maps and scans again. A ScanFinisher is queued in both cases.
   */
  private void startBleScan(int scanTime)
  {
    if (this.bleScaner == null) {
      this.bleScaner = new BleScaner(this);
    }


    if (scanFinisher == null)
    {
      scanFinisher = new ScanFinisher(this);
    }

    else
    {
      handler.removeCallbacks(scanFinisher);
    }
    // This is a single pending stop; any earlier one was removed above, so the latest call's
    // scanTime decides when the scan ends.
    handler.postDelayed(scanFinisher, scanTime);
    if ((devicesByMac.isEmpty()) || (System.currentTimeMillis() - lastScanTime > 90000L))
    {
      lastScanTime = System.currentTimeMillis();
      devicesByMac.clear();
      bluetoothDevicesByMac.clear();
      // The maps were just cleared, so bonded devices are reloaded into them (no callback) before
      // the live scan fills in more.
      loadBondedDevices(null, null);
      if (bleScaner.startScan())
      {
        LogUtil.debugAndSave("start ble scan", LogPath.bindDir);
      }
      else
      {
        LogUtil.debugAndSave("fail to start ble scan", LogPath.bindDir);
      }
    }
    else
    {
      if (!devicesByMac.isEmpty())
      {
        Iterator iterator = devicesByMac.values().iterator();
        BleDevice bleDevice;
        while (iterator.hasNext())
        {
          bleDevice = (BleDevice)iterator.next();
          if (passesFilter(bleDevice))
          {
            notifyDeviceFound(bleDevice);
          }
        }

        // Bonded devices are added again after the replay, but only those not already in
        // foundDevices, which startScan clears on each call.
        loadBondedDevices(null, null);
      }
    }


    // Set on both the fresh and replay paths, so the pending ScanFinisher always ends the round
    // with onScanFinished.
    scanState = State.SCANNING;
  }

  /**
   * Synchronized because it runs from the handler, from stopScan and from the default startScan
   * path on different threads. Each callback is removed before onScanFinished, so a callback must
   * register again with startScan to hear the next round. Exceptions from callbacks are swallowed
   * so that the rest are still notified.
   */
  private synchronized void stopBleScan() {
    LogUtil.saveVerbose("stop ble scan");
    if (bleScaner == null) {
      return;
    }

    handler.removeCallbacks(scanFinisher);
    // Clearing the field makes the next startBleScan create a new finisher, not remove an old one.
    scanFinisher = null;
    bleScaner.stopScan();

    if (scanTask != null) {
      scanTask.cancel(true);
      scanTask = null;
    }

    if (scanState == State.SCANNING) {
      scanState = State.SCANNED;
      Iterator<DeviceDiscoveredCallback<BleDevice>> dit = new ArrayList<DeviceDiscoveredCallback<BleDevice>>(discoveryCallbacks).iterator();
      while (dit.hasNext())
      {
        try {
          DeviceDiscoveredCallback<BleDevice> callback = dit.next();
          discoveryCallbacks.remove(callback);
          callback.onScanFinished();
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * Stops any running discovery first, then schedules its end after scanDelay ms and starts
   * adapter discovery. discoveryState becomes SCANNING only if the adapter accepts the start. A
   * SecurityException, for example from missing permission, is logged and leaves the state
   * unchanged.
   */
  private void startDiscovery(int scanDelay)
  {
    LogUtil.debugCallerAndSave("startDiscovery stop before start " + scanDelay, LogPath.logDir);
    stopDiscovery();
    LogUtil.debugCallerAndSave("startDiscovery " + scanDelay, LogPath.logDir);
    if (discoveryFinisher == null)
    {
      discoveryFinisher = new DiscoveryFinisher(this);
    }
    // The finisher is queued even when the start below fails, so stopDiscovery will still run and
    // mark the state SCANNED.
    handler.postDelayed(discoveryFinisher, scanDelay);
    try {
      if (bluetoothAdapter.startDiscovery())
      {
        discoveryState = State.SCANNING;
      }
    }
    catch (SecurityException e)
    {
      LogUtil.errorAndSave("startDiscovery time = " + scanDelay + " ,exception :" + e.getMessage(), LogPath.logDir);
    }
  }

  /**
   * Marks discovery SCANNED even if the adapter was not discovering, cancels an active discovery
   * and drops a pending DiscoveryFinisher so that it cannot fire later.
   */
  private void stopDiscovery() {
  LogUtil.debugCallerAndSave("stopDiscovery -- ", LogPath.logDir);
    discoveryState = State.SCANNED;
    try {
      if (bluetoothAdapter.isDiscovering())
      {
        bluetoothAdapter.cancelDiscovery();
      }
    }
    catch (SecurityException e)
    {
      LogUtil.errorAndSave("stopDiscovery exception :  " + e.getMessage(), LogPath.logDir);
    }

    if (discoveryFinisher != null)
    {
      handler.removeCallbacks(discoveryFinisher);
    }
  }

  /**
   * Returns the device from the latest pairDevice call; it is never cleared by this class.
   */
  public BleDevice getPairingDevice() {
    return pairingDevice;
  }

  /**
   * Pushes the config through the delegate once the proxy runs the work. The push status returned
   * by the delegate is ignored, so callers get no result.
   */
  @Override
  public void applyConfig(final Device device, final IConfig config)
  {
    BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,
        device.getDeviceType());

    final BaseDeviceManagerProxy finalProxy = proxy;
    proxy.runWhenConnected(new Runnable()
    {
      @Override
      public void run() {
        pushDeviceConfig(finalProxy, device, config);
      }
    });
  }

  private void pushDeviceConfig(BaseDeviceManagerProxy deviceManagerProxy, Device device, IConfig parcelableConfig) {
    try {
      IPushConfigCallback pushConfigCallback = new IPushConfigCallback.Stub()
      {
        @Override
        public void onConfigPushStatus(int errNo) throws RemoteException
        {
        }
      };
      deviceManagerProxy.getDelegate().pushConfig(new ParcelableDevice(device),
          new ParcelableConfig(parcelableConfig), pushConfigCallback);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * Synchronous query. It falls back to an UNKNOWN status when the delegate is missing or the
   * remote call fails.
   */
  public DeviceConnectStatus getConnectStatus(BleDevice bleDevice)
  {
    try
    {
      BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,
          bleDevice.getDeviceType());


      if (proxy.getDelegate() != null) {
        ParcelableData connectStatusData = proxy.getDelegate().getDeviceConnectStatus(new ParcelableDevice(bleDevice));
        return (DeviceConnectStatus)connectStatusData.getData();
      }
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return new DeviceConnectStatus(ConnectStatus.UNKNOWN.getStatuValue());
  }

  /**
   * Sends the AGPS update as a large config once the proxy runs the work. Events are mapped onto
   * the AGPS callback in pushAgpsInternal.
   */
  public void pushAgpsConfig(final BleDevice device, final AgpsUpdateConfig agpsUpdateConfig, final IAgpsCallBack.AgpsTransCallBack agpsCallback) {
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,  device.getDeviceType());
    proxy.runWhenConnected(new Runnable() {
      @Override
      public void run() {
        pushAgpsInternal(proxy, device, agpsUpdateConfig, agpsCallback);
      }
    });
  }



  private void pushAgpsInternal(final BaseDeviceManagerProxy proxy, final BleDevice device,
                                final AgpsUpdateConfig agpsUpdateConfig,
                                final IAgpsCallBack.AgpsTransCallBack agpsCallback) {
    final IBaseDeviceDelegate delegate = proxy.getDelegate();

    try {

      delegate.pushLargeConfig(new ParcelableDevice(device), new ParcelableConfig(agpsUpdateConfig), new IProgressCallback.Stub() {
        @Override
        public void onStart() throws RemoteException {
              agpsCallback.onStart();
        }

        @Override
        public void onSuccess() throws RemoteException {
              agpsCallback.onFinish();
        }

        @Override
        public void onProgress(int i) throws RemoteException {
              agpsCallback.onProgress(i);
        }

        @Override
        public void onInfo(int i) throws RemoteException {

        }

        @Override
        public void onError(int i, String s) throws RemoteException {
             // An error code of 0 is reported as a cancel; any other code passes only its message
             // text to the callback.
             if (i == 0){
               agpsCallback.onCancel();
             } else {
               agpsCallback.onMessage(s);
             }
        }
      });


    } catch (RemoteException e) {
      e.printStackTrace();
    }

  }

  /**
   * Asks the delegate for the connection status and hands the caller's callback over as is, so
   * every reply, whatever device it is for, goes straight to it.
   */
  public void queryConnectStatus(final BleDevice device, final IDeviceStatusCallback deviceStatusCallback) {
    final BaseDeviceManagerProxy proxy = BaseDeviceManagerProxy.getOrCreate(context,  device.getDeviceType());
    proxy.runWhenConnected(new Runnable() {
                             @Override
                             public void run() {
                               queryConnectStatusInternal(proxy, device, deviceStatusCallback);
                             }
                           }
    );
  }

  private static void queryConnectStatusInternal(final BaseDeviceManagerProxy proxy, final BleDevice device,
                                                 final IDeviceStatusCallback deviceStatusCallback) {
    final IBaseDeviceDelegate delegate = proxy.getDelegate();

    try {
      delegate.getDeviceConnectStatusAsync(new ParcelableDevice(device), deviceStatusCallback);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  /**
   * The flag is stored per MAC under a key prefix; only a stored 1 counts as enabled, and a
   * missing entry reads as 0.
   */
  public boolean isWomensHealthCardEnabled(Device device) {
    int save = SPUtils.get("WOMENSHEALTH_HEALTH_CARD" + device.getMac(), 0);

    return save == 1;
  }

  /**
   * Any int is stored as given; isWomensHealthCardEnabled treats only 1 as enabled.
   */
  public void setWomensHealthCardEnabled(Device device, int status) {
    SPUtils.put("WOMENSHEALTH_HEALTH_CARD" + device.getMac(), status);
  }

  /**
   * Scale types use their factory manager. Other types fall to the interface's default
   * executeWithResult through super, which does not come back through this class's override.
   */
  public void resetDeviceName(final BleDevice device, final String newName, final IResultCallback resultCallback) {
    if ((device.getDeviceType() == DeviceType.SMART_SCALE_NEO) || (device.getDeviceType() == DeviceType.SMART_SCALE)) {
      BaseDeviceManager<Device> deviceManager = BluetoothDMFactory.getManager(device.getDeviceType());
      if (deviceManager != null) {
        deviceManager.resetDeviceName(device, newName, resultCallback);
        return;
      }
    }
    IProductDeviceManager.super.executeWithResult(device, newName, resultCallback);
  }

  /**
   * Scale types let their manager draw status into the given views. Every other type uses the
   * interface's default drawing.
   */
  @Override
  public void showDeviceView(final Device device, CircleView circleView, View bleStateContainer, TextView bleState)
  {
    if ((device.getDeviceType() == DeviceType.SMART_SCALE_NEO) || (device.getDeviceType() == DeviceType.SMART_SCALE)) {
      BaseDeviceManager<Device> deviceManager = BluetoothDMFactory.getManager(device.getDeviceType());
      if (deviceManager != null) {
        deviceManager.setDeviceStatus(device, circleView, bleStateContainer, bleState);
        return;
      }
    }
    IProductDeviceManager.super.showDeviceView(device, circleView, bleStateContainer, bleState);
  }

  /**
   * Error codes used with onPairResult in this class: -1 exception, 1100 createBond refused, 1101
   * to 1104 from the bond broadcast reason, and 1102 also for the 20-second timeout. Success is
   * reported as (true, 0).
   */
  public static abstract interface BleDevicePairedCallback
  {
    public abstract void onPairResult(boolean success, int errorCode);
  }

  /**
   * Runs on the thread the receiver was registered for. Found-device work is moved to the
   * computation thread, while bond changes are handled inline and may call the pairing callback
   * from here.
   */
  BroadcastReceiver bluetoothReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, final Intent intent)
    {
      String action = intent.getAction();

      LogUtil.saveVerbose("BluetoothDeviceManager receive action: " + action);
      if (action.equals("android.bluetooth.device.action.FOUND")) {
        final BluetoothDevice foundDevice = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        if (foundDevice == null) {
          LogUtil.saveVerbose(" ---- ACTION_FOUND device == null");
          return;
        }
        // handleFound is run through ThreadUtil.runOnComputation, so devicesByMac and the
        // callbacks are reached from that thread.
        ThreadUtil.runOnComputation(()->handleFound(intent,foundDevice));
        return;
      }
      if (!action.equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
        return;
      }
      BluetoothDevice device;
      int bondState;
      int preBondState;
      // Bond changes matter only while a pairDevice call is in progress and only for its MAC.
      if (pairingDevice == null) {
        return;
      }
      device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
      if (device == null) {
        return;
      }

      if (!pairingDevice.getMac().equals(device.getAddress())) {
        return;
      }
      bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", 0);
      preBondState = intent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE", 0);

      int reason = intent.getIntExtra("android.bluetooth.device.extra.REASON", -1);
      LogUtil.saveVerbose("ACTION_BOND_STATE_CHANGED reason : " + reason + " , bondState = " + bondState + ", preBondState = " + preBondState);
      // 10 = not bonded, 11 = bonding
      switch (bondState) {
        case 10:
          // A drop to not-bonded counts as a pairing failure only when the device was bonding
          // before; other moves to not-bonded are ignored.
          if (preBondState != 11) {
            break;
          }
          handler.removeCallbacks(pairedFinisher);
          // Turns the broadcast's reason into a callback code, for example reason 4 gives 1104,
          // reasons 6 and 9 give 1102, and an absent reason (-1) gives 1101.
          switch (reason) {
            case 1:
              pairedCallback.onPairResult(false, 1103);
              break;
            case 4:
              pairedCallback.onPairResult(false, 1104);
              break;
            case 6:
            case 9:
              pairedCallback.onPairResult(false, 1102);
              break;
            default:
              pairedCallback.onPairResult(false, 1101);
              break;
          }

          break;
        case BluetoothDevice.BOND_BONDED:
          // The timeout is removed first so that PairedFinisher cannot report failure after this
          // success.
          handler.removeCallbacks(pairedFinisher);
          pairedCallback.onPairResult(true, 0);
          break;
        default:
      }
    }

      // Filters a classic discovery result before recording it. The name comes from the intent, or
      // from the device when the intent has none. The name is parsed, checked against the accepted
      // brand and model names, and then the signal strength and device type are checked. Only
      // survivors become BleDevice entries passed to onDeviceFound.
      private void handleFound(Intent intent, BluetoothDevice btDevice) {
          String name = intent.getStringExtra("android.bluetooth.device.extra.NAME");


          if (TextUtils.isEmpty(name)) {
            name = btDevice.getName();
          }
          // If the intent has no RSSI extra, the value defaults to 0, which passes the strength
          // check below.
          short rssi = intent.getShortExtra("android.bluetooth.device.extra.RSSI", (short) 0);

          String parsedName = BleScanDataParser.parseName(name, btDevice.getAddress());

          // Only names containing "realme" or "DIZO", or the letter models M or O (HeadsetUtil's
          // first and third extra ids), go on. An empty parsed name is dropped.
          if (TextUtils.isEmpty(parsedName) || (!parsedName.contains("realme") && !parsedName.contains("DIZO") && !HeadsetUtil.isModelM(parsedName) && !HeadsetUtil.extraModelIdThree.equals(parsedName))) {

            LogUtil.saveVerbose("非realme、dizo设备，忽略设备 name: " + parsedName + " mac: " +
              btDevice.getAddress());
        return;
      }

      LogUtil.debugAndSave(" ---- ACTION_FOUND , name = " + btDevice.getName() + " , mac = " + btDevice.getAddress() + " , rssi = " + rssi, LogPath.logDir);
      // Example: a reading of -85 is dropped, while -80 or -70 is kept.
      if (rssi < -80) {
        LogUtil.debugAndSave("信号太弱，忽略设备 " + btDevice.getName() + " , mac = " +
          btDevice.getAddress() + " rssi == " + rssi, LogPath.logDir);
        return;
      }
      DeviceType deviceType = IotVendorManager.getDeviceType(parsedName);
      // Watches and bands are dropped here; startScan finds those types through the BLE scanner.
      if ((deviceType == DeviceType.WATCH) || (deviceType == DeviceType.BAND)) {
        LogUtil.debugAndSave("ignore bt found result for " + btDevice.getName() +
          " , mac = " + btDevice.getAddress(), LogPath.logDir);
        return;
      }

      // The entry's name is the parsed name, while the raw name is kept as the display name.
      BleDevice bleDevice = new BleDevice(btDevice.getAddress(), parsedName);
      bleDevice.setShowName(name);
      bleDevice.setmRssi(rssi);
      onDeviceFound(bleDevice, btDevice);
    }
  };
}
