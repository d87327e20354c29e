/*
 * Coordinates BLE data syncing as a process-wide singleton: it holds the devices the caller wants
 * measured, scans for them or connects to them directly, and keeps one protocol worker for each
 * long-lived connection. Scan results and worker callbacks become Message objects and go to a
 * single HandlerThread. Its handler matches devices, opens connections and passes parsed data to
 * the registered OnSyncingListener and to any push message queue. A Free/Syncing status and a stop
 * flag guard shared state, and every restart path checks them again. initControler must run before
 * any other call, because it creates the maps and the handler thread.
 */
package com.calrovia.plugin.ble.device.logic.control;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calrovia.plugin.ble.LSBluetoothManager;
import com.calrovia.plugin.ble.OnReadingListener;
import com.calrovia.plugin.ble.OnSettingListener;
import com.calrovia.plugin.ble.OnSyncingListener;
import com.calrovia.plugin.ble.data.LSConnectState;
import com.calrovia.plugin.ble.data.LSDeviceInfo;
import com.calrovia.plugin.ble.data.LSDeviceType;
import com.calrovia.plugin.ble.data.LSManagerStatus;
import com.calrovia.plugin.ble.data.LSProtocolType;
import com.calrovia.plugin.ble.data.other.AppStatus;
import com.calrovia.plugin.ble.data.other.BleScanResults;
import com.calrovia.plugin.ble.data.other.BroadcastType;
import com.calrovia.plugin.ble.data.other.CallerServiceState;
import com.calrovia.plugin.ble.data.other.HandlerMessage;
import com.calrovia.plugin.ble.data.other.MultiProtocolDevice;
import com.calrovia.plugin.ble.data.other.ScanMode;
import com.calrovia.plugin.ble.data.tracker.ATBatteryInfo;
import com.calrovia.plugin.ble.data.tracker.ATConfigItemData;
import com.calrovia.plugin.ble.data.tracker.ATControlCmd;
import com.calrovia.plugin.ble.data.tracker.ATControlData;
import com.calrovia.plugin.ble.data.tracker.ATDataProfile;
import com.calrovia.plugin.ble.data.tracker.ATDeviceData;
import com.calrovia.plugin.ble.data.tracker.ATHeartRateData;
import com.calrovia.plugin.ble.data.tracker.ATImageReq;
import com.calrovia.plugin.ble.data.tracker.config.ATConfigItem;
import com.calrovia.plugin.ble.data.tracker.config.ATWatchFaceSummary;
import com.calrovia.plugin.ble.data.tracker.ftp.receive.ATFtpDataBase;
import com.calrovia.plugin.ble.data.tracker.setting.ATConfigItemSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATConfigQueryCmd;
import com.calrovia.plugin.ble.data.tracker.setting.ATDataQueryCmd;
import com.calrovia.plugin.ble.data.tracker.setting.ATDataQuerySetting;
import com.calrovia.plugin.ble.device.ancs.AncsPacket;
import com.calrovia.plugin.ble.device.ancs.MServiceControler;
import com.calrovia.plugin.ble.device.logic.IBConnectMode;
import com.calrovia.plugin.ble.device.logic.IDeviceControl;
import com.calrovia.plugin.ble.device.logic.IDeviceControlListener;
import com.calrovia.plugin.ble.device.logic.control.push.IMessageQueueBuilder;
import com.calrovia.plugin.ble.device.logic.control.push.IPushMessageQueue;
import com.calrovia.plugin.ble.device.proto.A5.A5SyncWorker;
import com.calrovia.plugin.ble.device.proto.IProtoBuilder;
import com.calrovia.plugin.ble.device.proto.IProtoClassifier;
import com.calrovia.plugin.ble.device.proto.IProtoManager;
import com.calrovia.plugin.ble.device.proto.IProtoMessage;
import com.calrovia.plugin.ble.device.proto.IProtoWorkerProfiles;
import com.calrovia.plugin.ble.link.IBluetoothAdapter;
import com.calrovia.plugin.ble.link.gatt.IBGattConnectClient;
import com.calrovia.plugin.ble.log.BleDebugLogger;
import com.calrovia.plugin.ble.log.BleReportCentre;
import com.calrovia.plugin.ble.log.report.ActionEvent;
import com.calrovia.plugin.ble.utils.ByteUtils;
import com.calrovia.plugin.ble.utils.CommonlyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 智能设备相关管控
 **/
public class LSSyncControler extends IDeviceControl {

    /**
     * Single background thread that runs DataSyncCentreHandler; scan results, data packets and
     * connection changes reported on any thread are handled here one at a time, in the order they
     * arrive.
     */
    private HandlerThread deviceCentreThread;
    /**
     * Handler bound to the looper of deviceCentreThread; callbacks post to it instead of working
     * on the reporting thread, and restartDataSync posts its delayed scan here too.
     */
    private Handler deviceCentreHandler;

    /**
     * Device types taken from the measured list by addScanDeviceType, without duplicates, and
     * handed to the scanner as its filter; setDevicelist swaps in a fresh empty list before
     * refilling it.
     */
    private List<LSDeviceType> enableConnectDeviceTypes = new ArrayList<>();
    /**
     * Broadcast filter handed to the scanner; startupDataSync resets it to ALL each time it
     * reaches the scan setup.
     */
    private BroadcastType enableScanBroadcastType;
    /**
     * Pedometer devices picked out of measuredDeviceMap when the service starts; onScanFailure
     * tries these before any other measured device.
     */
    private List<LSDeviceInfo> mPedometerDevices;

    /**
     * Set by stopDataSyncService and cleared by startDataSyncService; restartDataSync, its delayed
     * runnable and checkHandlePermission refuse to act while it is true, so late callbacks cannot
     * revive a stopped service.
     */
    private boolean isStopDataReceived;
    /**
     * Counts restartDataSyncService calls since initControler set it to zero; it only appears in
     * log output.
     */
    private int restartServiceCount;
    /**
     * Free or Syncing; startDataSyncService accepts a start only from Free, and scan handling and
     * restarts proceed only while it is Syncing.
     */
    private LSManagerStatus currentManagerStatus;
    private LSManagerStatus oldDevicesCentreStatus;
    /**
     * Devices the caller wants synced, keyed either by device type text plus broadcast ID or, for
     * MAC-keyed protocols, by the upper-case MAC without colons; being a sorted map, key scans run
     * in key order.
     */
    private Map<String, LSDeviceInfo> measuredDeviceMap;
    private OnSyncingListener mOnSyncingListener;//数据同步回调
    private List<String> mDisableDataSyncDevices; //禁用数据同步的设备
    /**
     * Workers for devices currently held in a sync connection, keyed by upper-case broadcast ID;
     * an entry is stored before the connect call, so a device already present is not connected
     * twice, and it is removed when that connection is cancelled.
     */
    private Map<String, IProtoWorkerProfiles> longConnectedDeviceMap;//数据同步模式连接过的设备
    /**
     * Foreground or background, set through updateAppState; in the background a cancelled
     * reconnect does not restart scanning.
     */
    private AppStatus mAppState;

    private LSSyncControler() {
    }

    /**
     * Lazily created shared instance; getInstance is synchronized on the class, so concurrent
     * first calls still get one object.
     */
    private static LSSyncControler mDeviceCentre;

    public synchronized static LSSyncControler getInstance() {
        if (mDeviceCentre == null) {
            mDeviceCentre = new LSSyncControler();
        }
        return mDeviceCentre;
    }

    /**
     * Resets the status to Free, zeroes the restart counter, assumes the app is in the foreground
     * and builds empty maps and an empty disabled list; each call starts a new thread named
     * DataSyncCentreHandler and binds a new handler to its looper.
     */
    @Override
    public synchronized void initControler(Context context, IDeviceControlListener listener) {
        super.initControler(context, listener);
        setDeviceManagerStatus(LSManagerStatus.Free, "init device centre");
        oldDevicesCentreStatus = LSManagerStatus.Free;
        restartServiceCount = 0;
        mAppState = AppStatus.Foreground;
        mDisableDataSyncDevices = new ArrayList<>();
        // Both maps are concurrent skip-list maps, so worker callbacks and the centre thread can
        // iterate them while another thread adds or removes entries.
        longConnectedDeviceMap = new ConcurrentSkipListMap<>(); //协议对象
        measuredDeviceMap = new ConcurrentSkipListMap<>();//待测设备列表
        deviceCentreThread = new HandlerThread("DataSyncCentreHandler");
        deviceCentreThread.start();
        deviceCentreHandler = new DataSyncCentreHandler(deviceCentreThread.getLooper());
    }

    public synchronized LSManagerStatus getDevicesCentreStatus() {
        return currentManagerStatus;
    }

    /**
     * Returns the live map object itself, so callers see every later change made by this
     * controller.
     */
    public synchronized Map<String, LSDeviceInfo> getMeasuredDeviceMap() {
        return measuredDeviceMap;
    }

    /**
     * 获取设备连接状态
     * 备注：仅针对数据同步模式连接过的设备.
     *
     * @param macAddress
     * @return
     */
    public LSConnectState checkConnectState(String macAddress) {
        // Only devices connected in sync mode are in longConnectedDeviceMap; an empty address, an
        // empty map, no matching key or a null worker all report Unknown. The address is turned
        // into the key form, e.g. "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF".
        if (TextUtils.isEmpty(macAddress)) {
            return LSConnectState.Unknown;
        }
        if (longConnectedDeviceMap == null || longConnectedDeviceMap.size() <= 0) {
            return LSConnectState.Unknown;
        }
        String key = macAddress.toUpperCase();
        if (macAddress.lastIndexOf(":") != -1) {
            key = macAddress.replace(":", "").toUpperCase();
        }
        if (longConnectedDeviceMap.containsKey(key)) {
            IProtoWorkerProfiles profile = longConnectedDeviceMap.get(key);
            LSConnectState state = LSConnectState.Unknown;
            if (profile != null) {
                state = profile.getDeviceConnectState();
            }
            BleDebugLogger.printMessage(this, "check device connect status with mac:[" + macAddress + "] >> state=" + state, 3);
            return state;
        }
        return LSConnectState.Unknown;
    }

    /**
     * 获取已连接的设备协议对象[仅针对数据同步模式连接过的设备]
     *
     * @param macAddress
     * @return
     */
    public IProtoWorkerProfiles checkConnectWorker(String macAddress) {
        // Same lookup as checkConnectState, but it strips colons unconditionally and returns the
        // worker itself, or null for an empty address, an empty map or no match.
        if (TextUtils.isEmpty(macAddress)) {
            return null;
        }
        if (longConnectedDeviceMap == null || longConnectedDeviceMap.size() <= 0) {
            return null;
        }
        String key = macAddress.replace(":", "").toUpperCase();
        return longConnectedDeviceMap.get(key);
    }

    /**
     * 设置待测设备列表
     *
     * @param measuredDevices
     * @return
     */
    public synchronized boolean setDevicelist(List<LSDeviceInfo> measuredDevices) {
        // Replacing the list first disconnects every long connection and clears the old entries,
        // then rebuilds the scan type filter from nothing; for a null or empty list the old
        // devices are already gone when false is returned.
        printLogMessage(getSupperLogInfo(null, "reset measure device list," + CommonlyUtils.getMeasureDeviceInfo(measuredDevices), ActionEvent.Set_Measure_Device, null, true));
        if (measuredDeviceMap != null && measuredDeviceMap.size() > 0) {
            cancelAllLongConnection();
            measuredDeviceMap.clear();
        }
        this.enableConnectDeviceTypes = new ArrayList<>();
        if (measuredDevices == null || measuredDevices.size() == 0) {
            return false;
        }
        // Entries failing IProtoManager.checkDeviceInfo are logged and skipped; the others are
        // stored with their MAC upper-cased.
        for (LSDeviceInfo info : measuredDevices) { ////加入上层传入的待测设备缓存
            if (IProtoManager.checkDeviceInfo(info)) {
                if (info.getMacAddress() != null && info.getMacAddress().length() > 0) {
                    info.setMacAddress(info.getMacAddress().toUpperCase());
                }
                // Default key is the device type text followed by the broadcast ID, e.g. type
                // "Scale" with ID "0A1B" gives "Scale0A1B".
                String forKey = info.getDeviceType() + info.getBroadcastID();
                if (info.getMacAddress() != null && info.getMacAddress().length() > 0) {
                    // For these protocols, and for a missing or Unknown protocol, the key becomes
                    // the colon-free upper-case MAC and the broadcast ID is overwritten with it,
                    // so "aa:bb:cc:dd:ee:ff" is stored as "AABBCCDDEEFF" under both names.
                    if (LSProtocolType.A5.toString().equalsIgnoreCase(info.getProtocolType()) ||
                            LSProtocolType.WechatActivityTracker.toString().equalsIgnoreCase(info.getProtocolType()) ||
                            LSProtocolType.WechatCallAT.toString().equalsIgnoreCase(info.getProtocolType()) ||
                            LSProtocolType.WechatScale.toString().equalsIgnoreCase(info.getProtocolType()) ||
                            LSProtocolType.WechatGlucoseMeter.toString().equalsIgnoreCase(info.getProtocolType())) {
                        forKey = info.getMacAddress().replace(":", "").toUpperCase(); //自行实现协议时，未找到对应的产品类型，此处用mac[防止重复项多增加]
                        info.setBroadcastID(forKey);
                    } else if (info.getProtocolType() == null || info.getProtocolType().length() == 0 ||
                            LSProtocolType.Unknown.toString().equalsIgnoreCase(info.getProtocolType())) {
                        forKey = info.getMacAddress().replace(":", "").toUpperCase();
                        info.setBroadcastID(forKey);
                    }
                }
                // When two input entries produce the same key, the later one is the one kept.
                if (measuredDeviceMap.containsKey(forKey)) {
                    measuredDeviceMap.remove(forKey);
                }
                measuredDeviceMap.put(forKey, info);
                //缓存设备类型，用于扫描过滤
                LSDeviceType deviceType = IProtoManager.getInstance().getDeviceTypeByString(info.getDeviceType());
                // A null or Unknown type is not added to the scan filter, but the device itself
                // stays in the map.
                addScanDeviceType(deviceType);
            } else {
                printLogMessage(getGeneralLogInfo(null, "faield to set measure devices,info error >>" + info.toString(), ActionEvent.Add_Device, null, false));
            }
        }
        return true;
    }

    /**
     * 添加设备到待测列表
     *
     * @param device
     * @return
     */
    public boolean addDevice(LSDeviceInfo device) {
        // Unlike setDevicelist this keeps existing connections and entries; it inserts or replaces
        // one entry with the same key rules, here also keying the Standard protocol by MAC. The
        // result comes from addScanDeviceType, so a device of Unknown type is stored yet false is
        // returned.
        if (device == null || measuredDeviceMap == null) {
            printLogMessage(getPrintLogInfo("failed to add measure device,is null..", 1));
            return false;
        }
        if (device.getMacAddress() != null && device.getMacAddress().length() > 0) {
            device.setMacAddress(device.getMacAddress().toUpperCase());
        }
        String forKey = device.getDeviceType() + device.getBroadcastID();
        if (device.getMacAddress() != null && device.getMacAddress().length() > 0) {
            if (LSProtocolType.A5.toString().equalsIgnoreCase(device.getProtocolType()) ||
                    LSProtocolType.WechatActivityTracker.toString().equalsIgnoreCase(device.getProtocolType()) ||
                    LSProtocolType.WechatCallAT.toString().equalsIgnoreCase(device.getProtocolType()) ||
                    LSProtocolType.WechatScale.toString().equalsIgnoreCase(device.getProtocolType()) ||
                    LSProtocolType.WechatGlucoseMeter.toString().equalsIgnoreCase(device.getProtocolType()) ||
                    LSProtocolType.Standard.toString().equalsIgnoreCase(device.getProtocolType())) { //自行实现协议时，未找到对应的产品类型，此处用mac[防止重复项多增加]
                forKey = device.getMacAddress().replace(":", "").toUpperCase();
                device.setBroadcastID(forKey);
            } else if (device.getProtocolType() == null || device.getProtocolType().length() == 0 ||
                    LSProtocolType.Unknown.toString().equalsIgnoreCase(device.getProtocolType())) {
                forKey = device.getMacAddress().replace(":", "").toUpperCase();
                device.setBroadcastID(forKey);
            }
        }
        if (measuredDeviceMap.containsKey(forKey)) {
            measuredDeviceMap.remove(forKey);
        }
        measuredDeviceMap.put(forKey, device);
        printLogMessage(getSupperLogInfo(null, "add measure device" + device.getDeviceSimplifyInfo() + "; forKey=" + forKey, ActionEvent.Add_Device, null, true));
        LSDeviceType deviceType = IProtoManager.getInstance().getDeviceTypeByString(device.getDeviceType()); //缓存设备类型，用于扫描过滤
        return addScanDeviceType(deviceType);
    }

    /**
     * 删除待测设备
     *
     * @param mac
     * @return
     */
    public synchronized boolean deleteDevice(String mac) {
        // The MAC is upper-cased and stripped of colons, then matched against each key by
        // substring, so it finds both MAC keys and type-plus-ID keys that embed the MAC; the first
        // match in key order is used.
        if (mac == null || mac.length() == 0 || measuredDeviceMap == null) {
            printLogMessage(getPrintLogInfo("failed to delete device,is null...", 1));
            return false;
        }
        if (measuredDeviceMap.size() == 0) {
            printLogMessage(getPrintLogInfo("failed to delete device,no devices...", 1));
            return false;
        }
        String macKey = mac.toUpperCase().replace(":", "");
        Set<String> keySet = measuredDeviceMap.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (key != null && (key.contains(macKey) || key.equalsIgnoreCase(macKey))) {
                macKey = key;
                break;
            }
        }
        // Removal also cancels any long connection stored under that same key and stops the
        // device's report workers; an address with no matching key returns false and changes
        // nothing.
        if (measuredDeviceMap.containsKey(macKey)) {
            LSDeviceInfo info = measuredDeviceMap.get(macKey);
            measuredDeviceMap.remove(macKey);
            printLogMessage(getGeneralLogInfo(macKey, "remove device with mac=" + macKey, ActionEvent.Warning_Message, null, true));
            cancelLongConnectionWithBroadcastId(macKey);
            //移除设备报表工作者
            BleReportCentre.getInstance().stopBleReportWorkers(macKey);
        } else {
            printLogMessage(getGeneralLogInfo(macKey, "failed to remove device with mac=" + macKey, ActionEvent.Warning_Message, null, true));
            return false;
        }
        return true;
    }

    /**
     * 开启数据同步服务
     *
     * @param syncingListener
     * @return
     */
    public synchronized boolean startDataSyncService(OnSyncingListener syncingListener) {
        // Starts only with a listener and from Free. Status moves to Syncing before setup, report
        // workers are rebuilt for the current measured devices, and pedometers are picked for
        // scan-failure fallback; the result is whatever startupDataSync returns.
        if (syncingListener == null) {
            printLogMessage(getGeneralLogInfo(null, "failed to start data syncing service,no callback...", ActionEvent.Warning_Message, null, true));
            return false;
        }
        if (getDevicesCentreStatus() != LSManagerStatus.Free) {
            printLogMessage(getGeneralLogInfo(null, "failed to start data syncing service,working status=" + currentManagerStatus, ActionEvent.Warning_Message, null, true));
            return false;
        }
        setDeviceManagerStatus(LSManagerStatus.Syncing, "start data sync service");
        mOnSyncingListener = syncingListener;
        isStopDataReceived = false;
        ///初始化设备数据报表统计工作中心
        BleReportCentre.getInstance().clearBleReportWorker(); //清理之前的报表统计工作中心
        BleReportCentre.getInstance().initBleReportWorker(measuredDeviceMap); ////初始化报表统计工作中心
        BleReportCentre.getInstance().startAllBleReportWorkers(); //开启报表统计
        //查找计步器设备
        mPedometerDevices = IProtoManager.initPedometerDevices(measuredDeviceMap);
        printLogMessage(getGeneralLogInfo(null, "start data syncing service now...", ActionEvent.Start_Service, null, true));
        return startupDataSync(); //开始扫描
    }

    /**
     * 停止数据同步服务
     *
     * @return
     */
    public synchronized boolean stopDataSyncService() {
        // Returns at once when already stopped. Otherwise status goes to Free and the stop flag is
        // set before any teardown, so centre-thread work running meanwhile sees the stopped state;
        // then scans stop, every long connection is cancelled and the GATT and
        // notification-service caches are cleared. Exceptions are printed and true is returned in
        // every case.
        try {
            if (getDevicesCentreStatus() == LSManagerStatus.Free && isStopDataReceived) {
                return true;
            }
            printLogMessage(getGeneralLogInfo(null, "stop data syncing service now...", ActionEvent.Stop_Service, null, true));
            setDeviceManagerStatus(LSManagerStatus.Free, "stop data sync service");
            isStopDataReceived = true;
            // Scanning is stopped through both the adapter and LSScanControler before GATT
            // connection objects are dropped.
            IBluetoothAdapter.getInstance().stopScanning();
            cancelAllLongConnection();
            LSScanControler.getInstance().stopScan();
            IBGattConnectClient.getInstance().removeAllConnectObj();
            MServiceControler.getInstance().clearCache();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 重启数据同步服务
     */
    public synchronized void restartDataSyncService() {
        // Without a stored listener it can only stop. Otherwise it stops and starts again with the
        // same listener; the stop sets Free, which lets the start pass its status check.
        if (mOnSyncingListener == null) {
            printLogMessage(getGeneralLogInfo(null, "faield to restart data sync service,call back obj is null..." + mOnSyncingListener, ActionEvent.Restart_Service, null, false));
            stopDataSyncService();
            return;
        }
        restartServiceCount++;
        printLogMessage(getGeneralLogInfo(null, "restart data sync service,count >>" + restartServiceCount, ActionEvent.Restart_Service, null, true));
        stopDataSyncService();
        startDataSyncService(mOnSyncingListener);
    }

    /**
     * 1 * 60 + 30 = 90, compared with the refresh time of the A5 worker's charging record.
     */
    private final static int CHARGING_RECORD_REFRESH_TIME = 1 * 60 + 30;

    /**
     * 读取设备的电量信息（默认A5协议的读取方式）
     *
     * @param mac
     * @param readingListener
     */
    public void readDeviceVoltage(String mac, OnReadingListener readingListener) {
        // Each failed precondition still answers the listener with an ATBatteryInfo built from
        // null: an address formatMapKey rejects, a device not in ConnectSuccess, or a worker that
        // is missing or not an A5SyncWorker.
        if (CommonlyUtils.formatMapKey(mac) == null) {
            printLogMessage(getGeneralLogInfo(mac, "failed to read device's battery,mac is null..." + mac, ActionEvent.Warning_Message, null, false));
            readingListener.onDeviceBatteryInfoUpdate(mac, new ATBatteryInfo(null));
            return;
        }
        String key = mac.replace(":", "").toUpperCase();
        if (checkConnectState(mac) != LSConnectState.ConnectSuccess) {
            printLogMessage(getGeneralLogInfo(mac, "failed to read device's battery,not connected..." + key, ActionEvent.Warning_Message, null, false));
            readingListener.onDeviceBatteryInfoUpdate(mac, new ATBatteryInfo(null));
            return;
        }
        IProtoWorkerProfiles worker = getProtocolHandler(key);
        if (worker == null || !(worker instanceof A5SyncWorker)) {
            printLogMessage(getGeneralLogInfo(mac, "failed to read device's battery,unsupported." + worker, ActionEvent.Warning_Message, null, false));
            readingListener.onDeviceBatteryInfoUpdate(mac, new ATBatteryInfo(null));
            return;
        }
        A5SyncWorker a5 = (A5SyncWorker) worker;
        //判断是否已读取过充电记录了
        if (a5.getChargingRecord() == null) {
            // With no record yet, the charging record is queried first and the voltage read
            // follows in refreshBattery's callbacks.
            refreshBattery(mac, readingListener, a5);
            return;
        }
        // A refresh time of 89 reads the voltage straight away; 90 or more queries the record
        // again first.
        int refreshTime = a5.getChargingRecord().getRefreshTime();
        if (refreshTime >= CHARGING_RECORD_REFRESH_TIME) { //数据超过90秒，则刷新
            refreshBattery(mac, readingListener, a5);
        } else {
            a5.readDeviceVoltage(readingListener);
        }
    }

    /**
     * 读取设备图片
     *
     * @param mac
     * @param readingListener
     */
    public void readDeviceImageInfo(String mac, OnReadingListener readingListener) {
        // Same guards as readDeviceVoltage, answering with a null image on each failure; only an
        // A5SyncWorker can read image info.
        if (CommonlyUtils.formatMapKey(mac) == null) {
            printLogMessage(getGeneralLogInfo(mac, "faield to read device image,mac is null..." + mac, ActionEvent.Warning_Message, null, false));
            readingListener.onDeviceImageInfoUpdate(mac, null);
            return;
        }
        String key = mac.replace(":", "").toUpperCase();
        if (checkConnectState(mac) != LSConnectState.ConnectSuccess) {
            printLogMessage(getGeneralLogInfo(mac, "failed to read device's image info,not connected..." + key, ActionEvent.Warning_Message, null, false));
            readingListener.onDeviceImageInfoUpdate(mac, null);
            return;
        }
        IProtoWorkerProfiles worker = getProtocolHandler(key);
        if (worker == null || !(worker instanceof A5SyncWorker)) {
            printLogMessage(getGeneralLogInfo(mac, "failed to read device's battery,unsupported." + worker, ActionEvent.Warning_Message, null, false));
            readingListener.onDeviceImageInfoUpdate(mac, null);
            return;
        }
        A5SyncWorker a5 = (A5SyncWorker) worker;
        a5.readImageInfo(readingListener);
    }

    /**
     * 直接连接设备
     *
     * @param info
     * @param syncingListener
     */
    public synchronized void connectDevice(LSDeviceInfo info, OnSyncingListener syncingListener) {
        //无广播时直连
        if (info == null || info.getProtocolType() == null || info.getMacAddress() == null) {
            // Connects without waiting for a broadcast; protocol type and MAC must both be present
            // or nothing happens.
            printLogMessage(getGeneralLogInfo(null, "no permission to connect device,info invalid...", ActionEvent.Warning_Message, null, true));
            return;
        }
        // Stored before the duplicate check, so even a refused connect changes where later data is
        // delivered.
        mOnSyncingListener = syncingListener;
        // If the broadcast ID already has a worker, a worker found by MAC that is connected blocks
        // the attempt, and one found but not connected is disconnected before a new worker is set
        // up; setupConnection then replaces the map entry under the broadcast ID.
        if (isDisableConnectDevice(info.getBroadcastID())) {
            IProtoWorkerProfiles worker = getProtocolHandler(info.getMacAddress());
            if (worker != null && worker.getDeviceConnectState() == LSConnectState.ConnectSuccess) {
                String dMsg = "no permission to connect again on scan failure,mac =" + info.getBroadcastID();
                printLogMessage(getGeneralLogInfo(info.getMacAddress(), dMsg, ActionEvent.Warning_Message, null, true));
                return;
            } else if (worker != null) {
                worker.disconnect();
            }
        }
        String dMsg = "connect device without scan process,mac=" + info.getMacAddress() + "; protocol=" + info.getProtocolType();
        printLogMessage(getGeneralLogInfo(info.getMacAddress(), dMsg, ActionEvent.Warning_Message, null, true));
        setupConnection(info);
    }

    /**
     * 检查是否允许处理
     *
     * @return
     */
    public boolean checkHandlePermission() {
        // True only while syncing, not stopped, and with at least one measured device; the first
        // test singles out an explicit stop from a controller that never started.
        if (getDevicesCentreStatus() == LSManagerStatus.Free && isStopDataReceived) {
            printLogMessage(getPrintLogInfo("no permission to handle gatt action change,working status error...", 3));
            return false;
        }
        if (getDevicesCentreStatus() != LSManagerStatus.Syncing) {
            printLogMessage(getPrintLogInfo("no permission to handle gatt action change..." + getDevicesCentreStatus(), 3));
            return false;
        }
        if (measuredDeviceMap == null || measuredDeviceMap.size() == 0) {
            printLogMessage(getPrintLogInfo("no permission to handle gatt action change,no device...", 3));
            return false;
        }
        return true;
    }

    /**
     * 类似mac等唯一标识对应的协议处理者
     *
     * @param identification
     * @return
     */
    public IProtoWorkerProfiles getProtocolHandler(String identification) {
        // Returns null when formatMapKey rejects the identifier or no worker is held; otherwise
        // looks up the colon-free upper-case form, so a MAC finds a worker only when that device's
        // broadcast ID is its MAC.
        String fixMac = CommonlyUtils.formatMapKey(identification);
        if (fixMac == null) return null;
        if (longConnectedDeviceMap == null || longConnectedDeviceMap.size() == 0) {
            return null;
        }
        String forKey = fixMac.replace(":", "").toUpperCase();
        return longConnectedDeviceMap.get(forKey);
    }

    /**
     * 取消长连接
     */
    public synchronized void cancelAllLongConnection() {
        // Disconnects each held worker, skipping null values, then empties the map so every device
        // can be connected again.
        if (longConnectedDeviceMap == null || longConnectedDeviceMap.isEmpty()) {
            return;
        }
        BleDebugLogger.printMessage(this, "cancel all protocol handler connection now...", 2);
        Set<Map.Entry<String, IProtoWorkerProfiles>> entrySet = longConnectedDeviceMap.entrySet();
        for (Map.Entry<String, IProtoWorkerProfiles> entry : entrySet) {
            IProtoWorkerProfiles profile = entry.getValue();
            if (profile != null) {
                profile.disconnect();
            }
        }
        longConnectedDeviceMap.clear();
    }

    /**
     * 注册数据同步监听
     *
     * @param syncingListener
     */
    public synchronized void registerDataSyncListener(OnSyncingListener syncingListener) {
        // Replaces the listener used by all data and state callbacks without touching the service
        // state.
        mOnSyncingListener = syncingListener;
    }

    /**
     * 检测当前设备是否禁用数据同步
     *
     * @param mac
     * @return
     */
    public synchronized boolean isDisableDataSyncDevice(String mac) {
        // Looks up the formatMapKey form of the MAC in the disabled list; a null key or an empty
        // list means not disabled.
        String key = CommonlyUtils.formatMapKey(mac);
        if (key == null || mDisableDataSyncDevices == null || mDisableDataSyncDevices.size() == 0) {
            return false;
        }
        if (mDisableDataSyncDevices.contains(key)) {
            return true;
        }
        return false;
    }

    /**
     * 销毁资源
     */
    public synchronized void destoryInstance() {
        // quitSafely lets messages already due be handled before the looper stops, while delayed
        // messages not yet due are discarded.
        try {
            if (deviceCentreThread != null) {
                deviceCentreThread.quitSafely();
                deviceCentreThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Handler getDeviceCentreHandler() {
        return deviceCentreHandler;
    }

    ////检测当前设备是否已在长连接中（已在则不允许再次连接）
    public boolean isDisableConnectDevice(String broadcastId) {
        // Upper-cases the ID but leaves colons in place, so it matches only the key form used for
        // broadcast IDs.
        if (longConnectedDeviceMap == null || longConnectedDeviceMap.size() == 0 ||
                TextUtils.isEmpty(broadcastId)) {
            return false;
        }
        String macKey = broadcastId.toUpperCase();
        return longConnectedDeviceMap.containsKey(macKey);
    }

    private synchronized void setDeviceManagerStatus(LSManagerStatus workStatus, String reason) {
        printLogMessage(getPrintLogInfo("set manager status in device centre >> " + reason, 3));
        currentManagerStatus = workStatus;
    }

    private synchronized boolean startupDataSync() {
        // Bluetooth must be on. A call made while already syncing with a scan running counts as
        // success and changes nothing.
        boolean isAvailiable = IBluetoothAdapter.getInstance().isBluetoothEnabled();
        if (!isAvailiable) {
            printLogMessage(getGeneralLogInfo(null, "failed to startup syncing service,bluetooth unavailiable..", ActionEvent.Warning_Message, null, true));
            return false;
        }
        if (getDevicesCentreStatus() == LSManagerStatus.Syncing &&
                LSScanControler.getInstance().isScanWorking()) {
            printLogMessage(getGeneralLogInfo(null, "try to startup syncing service again,isScanning.....", ActionEvent.Warning_Message, null, true));
            return true;
        }
        // The scanner receives the type filter and the target map before any scan is started.
        setDeviceManagerStatus(LSManagerStatus.Syncing, "start up data sync");
        ///检测系统已连接的设备，并重新尝试连接处理
        enableScanBroadcastType = BroadcastType.ALL; ////默认值
        LSScanControler.getInstance().setScanFilter(enableScanBroadcastType, enableConnectDeviceTypes);
        LSScanControler.getInstance().setScanTargetDevices(measuredDeviceMap);
        // When no measured device is multi-protocol, a plain sync scan is all that is needed.
        List<LSDeviceInfo> multiPlatformProtocolList = IProtoManager.getInstance().
                checkMultiProtocolDevices(measuredDeviceMap); //检测设备的协议类型是否有多协议
        if (multiPlatformProtocolList == null || multiPlatformProtocolList.size() == 0) {
            printLogMessage(getGeneralLogInfo(null, "startup syncing service:" + measuredDeviceMap.size(), ActionEvent.Operating_Msg, null, true));
            LSScanControler.getInstance().startScan(ScanMode.SCAN_FOR_SYNC, mScanBusinessListener);
            return true;
        }
        // Otherwise the system's bonded devices are matched against the measured ones; among the
        // matches only A5 and WechatCallAT devices are connected directly, without scanning.
        Set<BluetoothDevice> systemConnectedDevices = IBluetoothAdapter.getInstance().getSystemBindedDevices();
        if (systemConnectedDevices != null && systemConnectedDevices.size() > 0) { //打印系统已绑定的设备
            for (BluetoothDevice device : systemConnectedDevices) {
                printLogMessage(getSupperLogInfo(null, "[Sync]Bond.Device= " + CommonlyUtils.getConnectedDeviceInfo(device), ActionEvent.Check_Connected, null, true));
            }
        }
        List<MultiProtocolDevice> systemProtocolDeviceList = IProtoManager.
                getInstance().findTargetBluetoothDevices(multiPlatformProtocolList, systemConnectedDevices); //获取待测的系统已连接的设备
        if (systemProtocolDeviceList == null || systemProtocolDeviceList.size() == 0) {  //不存在，则进行扫描
            printLogMessage(getGeneralLogInfo(null, "no system connected devices,startup syncing service:" + measuredDeviceMap.size(), ActionEvent.Operating_Msg, null, true));
            LSScanControler.getInstance().startScan(ScanMode.SCAN_FOR_SYNC, mScanBusinessListener);
            return true;
        }
        for (MultiProtocolDevice multiProtocol : systemProtocolDeviceList) { //处理系统已连接的设备数据同步
            String mac = multiProtocol.getBleDevice().getAddress();
            String protocol = multiProtocol.getLsDevcie().getProtocolType();
            printLogMessage(getGeneralLogInfo(mac, "[Sync]Connected.Device= " + multiProtocol.getLsDevcie().formatStringValue(), ActionEvent.Check_Connected, null, true));
            if (LSProtocolType.A5.toString().equalsIgnoreCase(protocol) ||
                    LSProtocolType.WechatCallAT.toString().equalsIgnoreCase(protocol)) {
                connectAgainWithBluetoothDevice(multiProtocol, true);
            }
        }
        //其它未连接处理
        if (measuredDeviceMap.size() != systemProtocolDeviceList.size()) {
            // Reached when bonded matches do not cover every measured device, e.g. 3 measured with
            // 2 matches; with equal counts no scan starts.
            printLogMessage(getGeneralLogInfo(null, "scan other device broadcast....", ActionEvent.Operating_Msg, null, true));
            LSScanControler.getInstance().startScan(ScanMode.SCAN_FOR_SYNC, mScanBusinessListener);
        }
        return true;
    }

    /**
     * 再次连接[仅针对A5协议做的单独数据同步处理]
     *
     * @param protocol 系统已连接的多协议设备
     * @param refresh  是否刷新
     */
    private void connectAgainWithBluetoothDevice(MultiProtocolDevice protocol, boolean refresh) {
        // Reconnects a bonded device through an A5SyncWorker; both objects and a broadcast ID are
        // required, and a broadcast ID that already has a long connection is refused.
        if (protocol == null || protocol.getBleDevice() == null || protocol.getLsDevcie() == null) {
            printLogMessage(getGeneralLogInfo(null, "failed to connect again,no system obj...", ActionEvent.Operating_Msg, null, true));
            return;
        }
        BluetoothDevice bleDevice = protocol.getBleDevice();
        LSDeviceInfo lsDevice = protocol.getLsDevcie();

        if (TextUtils.isEmpty(lsDevice.getBroadcastID())) {
            printLogMessage(getGeneralLogInfo(null, "failed to connect again,unknown device=" + lsDevice.formatStringValue(), ActionEvent.Operating_Msg, null, true));
            return;
        }
        if (isDisableConnectDevice(lsDevice.getBroadcastID())) {
            String dMsg = "no permission to connect again:" + lsDevice.getBroadcastID() + "; device=" + bleDevice;
            printLogMessage(getGeneralLogInfo(lsDevice.getMacAddress(), dMsg, ActionEvent.Warning_Message, null, true));
            return;
        }
        String mac = bleDevice.getAddress();
        Queue<IProtoMessage> protocolStack = IProtoClassifier.getDataSyncProtocolStack(lsDevice);
        // The worker is stored before connecting, so callbacks and later scans treat the device as
        // held from this point on.
        A5SyncWorker syncWorker = createSyncWorker(mac, lsDevice);//创建数据同步者
        longConnectedDeviceMap.put(lsDevice.getBroadcastID().toUpperCase(), syncWorker); //缓存当前在长连接中的设备
        syncWorker.registerDeviceCentreCallback(mDeviceCentreCallback);
        String dMsg = "#TryConnect.Mac=" + bleDevice.getAddress() + "; Mode=" + syncWorker.mWorkingStatus;
        printLogMessage(getGeneralLogInfo(lsDevice.getMacAddress(), dMsg, ActionEvent.Operating_Msg, null, true));
        // A worker in PAIRING mode keeps its link and only switches to SYNCING; any other worker
        // opens a SYNCING connection with the sync protocol stack.
        if (syncWorker.mWorkingStatus == IBConnectMode.PAIRING) { //如果是配对状态
            syncWorker.updateConnectMode(IBConnectMode.SYNCING);
        } else {
            syncWorker.connectBluetoothDevice(bleDevice, protocolStack, refresh, IBConnectMode.SYNCING); //[默认的是数据同步状态]
        }
    }

    private boolean addScanDeviceType(LSDeviceType deviceType) {
        // False for null or Unknown, or when the type list does not exist; adding a type already
        // present is a no-op that still returns true.
        if (deviceType == null || deviceType == LSDeviceType.Unknown) {
            return false;
        }
        if (enableConnectDeviceTypes == null) {
            return false;
        }
        if (!enableConnectDeviceTypes.contains(deviceType)) { ///不重复添加
            enableConnectDeviceTypes.add(deviceType);
        }
        return true;
    }

    /**
     * 按广播ID取消长连接
     *
     * @param broadcastIdentification 广播ID
     */
    private synchronized void cancelLongConnectionWithBroadcastId(String broadcastIdentification) {
        // Upper-cases the ID, disconnects the worker stored under it and removes the entry; empty
        // input or a missing entry does nothing.
        if (longConnectedDeviceMap == null || longConnectedDeviceMap.isEmpty()) {
            return;
        }
        if (broadcastIdentification == null || broadcastIdentification.length() <= 0) {
            return;
        }
        String forKey = broadcastIdentification.toUpperCase();
        if (longConnectedDeviceMap.containsKey(forKey)) {
            printLogMessage(getPrintLogInfo("cancel protocol handler with broadcastID=" + forKey, 1));
            IProtoWorkerProfiles profile = longConnectedDeviceMap.get(forKey);
            if (profile != null) {
                profile.disconnect();
            }
            longConnectedDeviceMap.remove(forKey);
        }
    }

    private boolean checkBluetoothStatus() {
        // True only when the adapter is on and reports Bluetooth Low Energy support.
        return IBluetoothAdapter.getInstance().isBluetoothEnabled()
                && IBluetoothAdapter.getInstance().isLowEnergySupported();
    }

    /**
     * 设备回调监听 - 所有回调处理
     */
    private IDeviceControlListener mDeviceCentreCallback = new IDeviceControlListener() {

        //通知设备连接状态变化
        @Override
        public synchronized void onDeviceConnectStateChange(String mac, LSConnectState bleConnectState, IProtoWorkerProfiles protocolHandler) {
            //推送消息到队列mac
            IPushMessageQueue messageQueue = IMessageQueueBuilder.getInstance().getMessageQueue(mac);
            // This listener is registered on every sync worker. A connection change goes to the
            // push queue and the external listener on the reporting thread, then to the centre
            // thread as MSG_CONNECTION_STATUS so restartDataSync(false) can look for devices not
            // yet connected.
            if (messageQueue != null) {
                messageQueue.getSyncListener().onStateChanged(mac, bleConnectState);
            }
            callbackDeviceConnectState(mac, bleConnectState, protocolHandler); //外部回调
            HandlerMessage message = new HandlerMessage();
            message.setConnectState(bleConnectState);  //连接状态
            message.setMacAddress(mac);
            message.setProtocolHandler(protocolHandler);
            Message unixMsg = deviceCentreHandler.obtainMessage(); //交由处理线程处理
            unixMsg.arg1 = MSG_CONNECTION_STATUS;
            unixMsg.obj = message;
            deviceCentreHandler.sendMessage(unixMsg);
        }

        // Device info reaches the listener on the centre thread, keyed by broadcast ID; null info
        // is not queued.
        @Override
        public synchronized void onDeviceInformationNotify(LSDeviceInfo deviceInformation) {
            if (deviceInformation == null) return;
            Message unixMsg = deviceCentreHandler.obtainMessage(); //交由处理线程处理
            unixMsg.obj = deviceInformation;
            unixMsg.arg1 = MSG_CALL_BACK_DEVICE_INFO;
            deviceCentreHandler.sendMessage(unixMsg);
        }

        // Unlike the other data callbacks this queues the raw object as
        // MSG_CALL_BACK_MEASURE_DATA; a null object is dropped by the handler's null check.
        @Override
        public void onDeviceMeasureDataNotify(LSDeviceInfo lsDevice, Object measureData) {
            Message unixMsg = deviceCentreHandler.obtainMessage(); //交由处理线程处理
            unixMsg.obj = measureData;
            unixMsg.arg1 = MSG_CALL_BACK_MEASURE_DATA;
            deviceCentreHandler.sendMessage(unixMsg);
        }

        /**
         * 设备测量数据
         * @param deviceData
         * @param cmd
         */
        @Override
        public synchronized void onNewDeviceMeasureDataNotify(LSDeviceInfo lsDevice, String deviceData, int cmd) {
            // The command prints as two upper-case hex digits, e.g. 10 becomes "0A".
            BleDebugLogger.printMessage(this, "#OnPacketDecode.Cmd=" + String.format("%02X", cmd) + "; srcData=" + deviceData, 3);
            // Empty packets are logged to the report centre and never queued.
            if (lsDevice == null || deviceData == null || deviceData.length() <= 0) { ///记录异常日志
                String excetpion = "failed to return measure data,is null; device=" + lsDevice + ";data=" + deviceData;
                BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.Warning_Message, true, excetpion, null);
                BleDebugLogger.printMessage(this, excetpion, 1);
                return;
            }
            //交由处理线程处理
            HandlerMessage message = new HandlerMessage();
            message.setData(deviceData);
            message.setLsDevice(lsDevice);
            message.setPacketType(cmd); ///设备包类型
            Message unixMsg = deviceCentreHandler.obtainMessage();
            unixMsg.obj = message;
            unixMsg.arg1 = MSG_MEASURE_DATA;
            // The command also rides in arg2, but handling reads it from the HandlerMessage.
            unixMsg.arg2 = cmd;
            deviceCentreHandler.sendMessage(unixMsg);
        }

        @Override
        public void onRealTimeDeviceMeasureDataNotify(LSDeviceInfo lsDevice, String deviceData, UUID serviceName, UUID characteristicName) {
            if (lsDevice == null || TextUtils.isEmpty(deviceData)) {
                return;
            }
            // A null handler means initControler has not run, so the packet is dropped.
            if (deviceCentreHandler == null) {
                return;
            }
            //交由处理线程处理
            HandlerMessage message = new HandlerMessage();
            message.setData(deviceData);
            message.setLsDevice(lsDevice);
            // callbackDeviceData checks for 65533 to pick the heart-rate real-time parser; the
            // service and characteristic UUIDs travel along with it.
            message.setPacketType(65533); ///实时数据包类型
            message.setServiceName(serviceName);
            message.setCharacteristicName(characteristicName);
            Message unixMsg = deviceCentreHandler.obtainMessage();
            unixMsg.obj = message;
            unixMsg.arg1 = MSG_MEASURE_DATA;
            unixMsg.arg2 = 0;
            deviceCentreHandler.sendMessage(unixMsg);
        }

        @Override
        public synchronized void onDeviceCallServiceStateChange(String mac, CallerServiceState state) {
            // UNAVAILABLE is sent as arg2 = 1, any other state as 0.
            int cmd = 0;
            if (state == CallerServiceState.UNAVAILABLE) { ////不可用
                cmd = 1;
            }
            Message unixMsg = deviceCentreHandler.obtainMessage(); //交由处理线程处理
            unixMsg.obj = mac;
            unixMsg.arg2 = cmd;
            unixMsg.arg1 = MSG_CALL_SERVICE_STATUS;
            deviceCentreHandler.sendMessage(unixMsg);
        }

        @Override
        public synchronized void onCancelReconnectReauest(LSDeviceInfo device, IProtoWorkerProfiles operator) {
            // Called when a worker stops trying to reconnect; the device's scan cache entry and
            // long connection are dropped so a later scan can pick it up again.
            if (device == null || device.getMacAddress() == null) {
                String dMessage = "failed to restart data sync,no device:" + device;
                printLogMessage(getGeneralLogInfo(null, dMessage, ActionEvent.Warning_Message, null, true));
                return;
            }
            LSScanControler.getInstance().removeScanCaching(device.getMacAddress()); //清理设备的扫描缓存
            cancelLongConnectionWithBroadcastId(device.getBroadcastID()); //取消长连接
            String dMessage = "#onReconnectTask," + "devices=" + getDeviceCount() + ", connected=" + getConnectedCount() + ", AppState=" + mAppState;
            printLogMessage(getGeneralLogInfo(null, dMessage, ActionEvent.Warning_Message, null, true));
            if (mAppState == AppStatus.Background) { //App处于后台状态时不重启扫描
                if (longConnectedDeviceMap == null || longConnectedDeviceMap.size() == 0) { //不存在长连接的设备，停止数据同步
                    dMessage = "#onReconnectTask.Stop,device=" + device.getMacAddress();
                    printLogMessage(getGeneralLogInfo(null, dMessage, ActionEvent.Warning_Message, null, true));
                    LSBluetoothManager.getInstance().stopDeviceSync();
                } else {
                    dMessage = "#onReconnectTask.Cancel,device=" + device.getMacAddress();
                    printLogMessage(getGeneralLogInfo(null, dMessage, ActionEvent.Warning_Message, null, true));
                }
                // Both background cases return here, so no restart is attempted.
                return;
            }
            // In the foreground, restartDataSync may schedule a scan five seconds later.
            restartDataSync(true); //重启数据同步
        }

        @Override
        public void onAncsPacketRespUpdate(LSDeviceInfo lsDeviceInfo, AncsPacket packet) {
            // Maps the notification-service control value to a call action: 1 answers, 2 mutes,
            // any other value hangs up. It travels as MSG_MEASURE_DATA, so callbackDeviceData
            // forwards it as ATControlData.
            ATControlData controlData = new ATControlData(null);
            if (packet.getControlCmd() == 1) {
                controlData.setControlCmd(ATControlCmd.Answer);
            } else if (packet.getControlCmd() == 2) {
                controlData.setControlCmd(ATControlCmd.Mute);
            } else {
                controlData.setControlCmd(ATControlCmd.Hangup);
            }
            HandlerMessage message = new HandlerMessage();
            message.setLsDevice(lsDeviceInfo);
            message.setData(controlData);
            Message unixMsg = deviceCentreHandler.obtainMessage();
            unixMsg.obj = message;
            unixMsg.arg1 = MSG_MEASURE_DATA;
            deviceCentreHandler.sendMessage(unixMsg);
        }

        @Override
        public void onAncsImageReq(LSDeviceInfo lsDeviceInfo, ATImageReq filePath) {
            // The image request takes the same MSG_MEASURE_DATA path and reaches the listener
            // through the ATImageReq branch of callbackDeviceData.
            HandlerMessage message = new HandlerMessage();
            message.setLsDevice(lsDeviceInfo);
            message.setData(filePath);
            Message unixMsg = deviceCentreHandler.obtainMessage();
            unixMsg.obj = message;
            unixMsg.arg1 = MSG_MEASURE_DATA;
            deviceCentreHandler.sendMessage(unixMsg);
        }

        @Override
        public synchronized void onFtpNotify(LSDeviceInfo lsDevice, ATFtpDataBase ftpData, int CommandType) {
            // File transfer data goes as MSG_MEASURE_DATA_FTP to callbackFtpData, which skips
            // parsing, duplicate filtering and watch-face patching.
            BleDebugLogger.printMessage(this, "onFtpNotify: CommandType=" + CommandType + "; data = " + ftpData, 3);
            if (lsDevice == null || ftpData == null) {
                ///记录异常日志
                String excetpion = "failed to return onFtpNotify data,is null; device=" + lsDevice + ";data=" + ftpData;
                BleReportCentre.getInstance().addActionEventLog(null, ActionEvent.Warning_Message, true, excetpion, null);
                BleDebugLogger.printMessage(this, excetpion, 1);
                return;
            }
            //交由处理线程处理
            HandlerMessage message = new HandlerMessage();
            message.setData(ftpData);
            message.setLsDevice(lsDevice);
            message.setPacketType(CommandType); ///设备包类型
            Message unixMsg = deviceCentreHandler.obtainMessage();
            unixMsg.obj = message;
            unixMsg.arg1 = MSG_MEASURE_DATA_FTP;
            unixMsg.arg2 = CommandType;
            deviceCentreHandler.sendMessage(unixMsg);
        }
    };

    /**
     * Codes placed in Message.arg1 that tell DataSyncCentreHandler what kind of payload obj holds.
     */
    final int MSG_SCAN_RESULTS = 1;
    final int MSG_MEASURE_DATA = 2;
    final int MSG_DEVICE_INFO = 3;
    final int MSG_CALL_SERVICE_STATUS = 4;
    final int MSG_CONNECTION_STATUS = 5;
    final int MSG_CALL_BACK_DEVICE_INFO = 7;
    final int MSG_CALL_BACK_USER_INFO_WRITE_SUCCESS = 12;
    final int MSG_CALL_BACK_USER_INFO = 16;
    final int MSG_CALL_BACK_MEASURE_DATA = 17;
    final int MSG_MEASURE_DATA_FTP = 101;

    /**
     * Handles every queued message on deviceCentreThread one at a time, so scan matching,
     * reconnect scheduling and data delivery from these messages run in arrival order.
     */
    private class DataSyncCentreHandler extends Handler {

        public DataSyncCentreHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages without a payload are logged and dropped, whatever their code.
            if (msg == null || msg.obj == null) {
                String excetpion = "faield to callback measure data,obj is null...; msg=" + msg + "; data callback=" + mOnSyncingListener;
                printLogMessage(getGeneralLogInfo(null, excetpion, ActionEvent.Warning_Message, null, false));
                return;
            }
            // A scan result may open a connection to a matching measured device.
            if (MSG_SCAN_RESULTS == msg.arg1) {
                LSDeviceInfo ret = (LSDeviceInfo) msg.obj;
                handleScanResults(ret);
            } else if (MSG_MEASURE_DATA == msg.arg1) {  ////外部回调处理
                HandlerMessage handlerMessage = (HandlerMessage) msg.obj;
                callbackDeviceData(handlerMessage);
            } else if (MSG_MEASURE_DATA_FTP == msg.arg1) { ////外部回调处理
                HandlerMessage handlerMessage = (HandlerMessage) msg.obj;
                callbackFtpData(handlerMessage);
            } else if (MSG_CONNECTION_STATUS == msg.arg1) {  ////外部回调处理
                HandlerMessage handler = (HandlerMessage) msg.obj;
                // Only a state change that carries a worker triggers another search for
                // unconnected devices; the state value itself is not examined.
                if (handler.getProtocolHandler() == null) {
                    return;
                }
                IProtoWorkerProfiles protocol = handler.getProtocolHandler();
                ///重新开启扫描
                restartDataSync(false);
            } else if (MSG_CALL_BACK_DEVICE_INFO == msg.arg1 && mOnSyncingListener != null) {
                // Device info is dropped when no listener is registered.
                LSDeviceInfo dInfo = (LSDeviceInfo) msg.obj;
                mOnSyncingListener.onDeviceInformationUpdate(dInfo.getBroadcastID(), dInfo);
            } else if (MSG_CALL_BACK_USER_INFO_WRITE_SUCCESS == msg.arg1 && mOnSyncingListener != null) {
                HandlerMessage handlerMessage = (HandlerMessage) msg.obj;
                if (handlerMessage.getLsDevice() != null) {
                    handlerMessage.getLsDevice();
                }
            } else if (MSG_CALL_SERVICE_STATUS == msg.arg1 && mOnSyncingListener != null) {
                String mac = (String) msg.obj;
                int status = msg.arg2;
            } else if (MSG_CALL_BACK_MEASURE_DATA == msg.arg1) {
                callbackDeviceMeasureData(msg.obj);
            }
        }
    }

    ///按mac查找待测设备
    private LSDeviceInfo findTargetDevice(String mac) {
        // Matches the colon-stripped MAC against each key by substring or whole-key
        // case-insensitive equality; the MAC is not upper-cased, so a lower-case address matches
        // only through the equality test. Returns the first hit in key order, or null.
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        LSDeviceInfo foundDevice = null;
        if (measuredDeviceMap != null && measuredDeviceMap.size() != 0) {
            Set<String> keySet = measuredDeviceMap.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String macKey = mac.replace(":", "");
                if (key != null && (key.contains(macKey) || key.equalsIgnoreCase(macKey))) {
                    foundDevice = measuredDeviceMap.get(key);
                    break;
                }
            }
        }
        return foundDevice;
    }

    ////查找蓝牙广播的目标设备
    private synchronized LSDeviceInfo findTargetDeviceFromMap(LSDeviceInfo bleScanDevice) {
        // Finds the measured entry whose key contains the scanned broadcast ID or its type-plus-ID
        // string; a result without a broadcast ID never matches.
        LSDeviceInfo foundDevice = null;
        if (measuredDeviceMap != null && measuredDeviceMap.size() > 0) {
            Set<String> keySet = measuredDeviceMap.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String forKey = bleScanDevice.getDeviceType() + bleScanDevice.getBroadcastID();
                if (forKey == null || bleScanDevice.getBroadcastID() == null) {
                    continue;
                }
                if (key.contains(bleScanDevice.getBroadcastID()) || key.contains(forKey)) {
                    BleDebugLogger.printMessage(this, "success to get device from map with key=" + key, 3);
                    foundDevice = measuredDeviceMap.get(key);
                    break;
                }
            }
        }
        if (foundDevice == null) {
            BleDebugLogger.printMessage(this, "find device by broacast name(" + bleScanDevice.getBroadcastID() + ") has device ? no", 3);
        }
        return foundDevice;
    }

    private synchronized void setupConnection(LSDeviceInfo foundDevice) {
        // Creates a sync worker through IProtoBuilder, registers the centre callback, stores it
        // under the upper-case broadcast ID and connects by MAC in SYNCING mode. When the device
        // has no sync protocol stack, nothing is created and nothing is logged.
        if (foundDevice == null) {
            printLogMessage(getPrintLogInfo("faield to create connection,is null...", 1));
            return;
        }
        if (TextUtils.isEmpty(foundDevice.getBroadcastID())) {
            printLogMessage(getPrintLogInfo("faield to create connection with device=" + foundDevice.getBroadcastID(), 1));
            return;
        }
        String deviceMac = foundDevice.getMacAddress();
        Queue<IProtoMessage> protocolStack = IProtoClassifier.getDataSyncProtocolStack(foundDevice);
        if (protocolStack != null) {
            IProtoWorkerProfiles syncWorker = IProtoBuilder.getInstance().createDataSyncingWorker(mAppContext, foundDevice);//创建数据同步者
            syncWorker.registerDeviceCentreCallback(mDeviceCentreCallback);
            // Stored before connectDevice, so the device counts as held while the link is still
            // being set up, and isDisableConnectDevice blocks duplicate attempts from later scan
            // results.
            longConnectedDeviceMap.put(foundDevice.getBroadcastID().toUpperCase(), syncWorker); //缓存当前在长连接中的设备
            syncWorker.connectDevice(deviceMac, protocolStack, IBConnectMode.SYNCING);
        }
    }

    private synchronized void handleScanResults(LSDeviceInfo ret) {
        // Ignored unless syncing, and for devices already held.
        if (getDevicesCentreStatus() != LSManagerStatus.Syncing) {
            return;
        }
        if (isDisableConnectDevice(ret.getBroadcastID())) {
            String dMsg = "no permission to connect again with scan results,mac=" + ret.getBroadcastID() + ";protocol=" + ret.getProtocolType();
            printLogMessage(getGeneralLogInfo(ret.getMacAddress(), dMsg, ActionEvent.Scan_Message, null, true));
            return;
        }
        //查找设备，是否在传入待测设备列表中
        LSDeviceInfo foundDevice = findTargetDeviceFromMap(ret);
        if (foundDevice != null) {
            foundDevice.setMacAddress(ret.getMacAddress());/// 更新MAC地址
            if (ret.getProtocolType() != null && ret.getProtocolType().length() > 0) { ///重设协议
                String dMsg = "source protocol=" + foundDevice.getProtocolType() + ";target protcol=" + ret.getProtocolType();
                BleReportCentre.getInstance().addActionEventLog(ret.getMacAddress(), ActionEvent.Reset_Protocol, true, dMsg, null);
                foundDevice.setProtocolType(ret.getProtocolType()); ///关键
            }
            // Scanning stops at the first match; other devices can be found when restartDataSync
            // starts a new scan after the connection state changes.
            LSScanControler.getInstance().stopScan();
            setupConnection(foundDevice);
        }
    }

    /**
     * 外部回调 - Call back handler
     */
    private void callbackDeviceConnectState(String mac, LSConnectState connectState, IProtoWorkerProfiles protocolHandler) {
        // Runs on the thread that reported the change, not the centre thread; addresses
        // formatMapKey rejects are dropped.
        if (CommonlyUtils.formatMapKey(mac) == null) return;
        if (mOnSyncingListener != null) {
            printLogMessage(getGeneralLogInfo(mac, "onStateChanged=" + connectState + "; mac=" + mac, ActionEvent.Callback_Msg, null, true));
            mOnSyncingListener.onStateChanged(mac, connectState);
        }
    }

    private synchronized void restartDataSync(boolean restart) {
        // Does nothing after a stop or outside Syncing, and nothing when every measured device
        // already has a long connection, e.g. 2 measured and 2 held.
        if (isStopDataReceived || getDevicesCentreStatus() != LSManagerStatus.Syncing) {
            String dMsg = "no permission to start up data sync service again," + "status=" + getDevicesCentreStatus() + "; isStop=" + isStopDataReceived;
            printLogMessage(getPrintLogInfo(dMsg, 1));
            return;
        }
        //所有设备都已连接
        if (longConnectedDeviceMap.size() == measuredDeviceMap.size()) {
            printLogMessage(getPrintLogInfo("there is no other deivce,size=" + longConnectedDeviceMap.size(), 1));
            return;
        }

        // With two or more measured devices the scan restarts at once; with exactly one it
        // restarts only when restart is true, after a five-second delay; with none, nothing
        // happens.
        if (measuredDeviceMap.size() > 1) {
            printLogMessage(getPrintLogInfo("start scan again,there has other deivce,connection device size=" + longConnectedDeviceMap.size() + "; devices size=" + measuredDeviceMap.size(), 1));
            startupDataSync();
        } else if (restart && measuredDeviceMap.size() == 1) {
            // The delayed start runs on the centre thread, so no lock or caller thread is held
            // during the five seconds.
            deviceCentreHandler.postDelayed(new Runnable() { ///延时起动扫描
                @Override
                public void run() {
                    synchronized (LSSyncControler.this) {
                        // Checked again inside the runnable because the service may have stopped
                        // during the delay.
                        if (isStopDataReceived || getDevicesCentreStatus() != LSManagerStatus.Syncing) {
                            String dMsg = "no permission to start up data sync service again," + "status=" + getDevicesCentreStatus() + "; isStop=" + isStopDataReceived;
                            printLogMessage(getPrintLogInfo(dMsg, 1));
                            return;
                        }
                        printLogMessage(getPrintLogInfo("start scan again," + "connection device size=" + longConnectedDeviceMap.size() + "; devices size=" + measuredDeviceMap.size(), 1));
                        startupDataSync();
                    }
                }
            }, 5 * 1000);
        }
    }

    /**
     * Only logs the object; with a listener present it is logged as undefined measure data and not
     * passed on.
     */
    private void callbackDeviceMeasureData(Object measureData) {
        if (measureData == null) {
            return;
        }
        if (mOnSyncingListener == null) {
            String dMessage = "failed to callback device's measure data,no listener >> " + measureData.toString();
            printLogMessage(getGeneralLogInfo(null, dMessage, ActionEvent.Warning_Message, null, true));
            return;
        }
        String dMessage = "failed to callback undefine measure data >> " + measureData.toString();
        printLogMessage(getGeneralLogInfo(null, dMessage, ActionEvent.Warning_Message, null, true));
    }

    /**
     * 返回数据到外部
     *
     * @param handlerMessage
     */
    private void callbackDeviceData(HandlerMessage handlerMessage) {
        ////外部回调处理
        if (mOnSyncingListener == null ||
                handlerMessage == null || handlerMessage.getData() == null) {
            printLogMessage(getGeneralLogInfo(null, "failed to callback device data,no listener..." + mOnSyncingListener, ActionEvent.Warning_Message, null, false));
            return;
        }
        // Turns a queued payload into ATDeviceData: hex strings are decoded and parsed, by the
        // heart-rate parser for packet type 65533 and by ATDataProfile otherwise, while control
        // and image objects pass through as they are; anything else is logged as undefined.
        try {
            LSDeviceInfo device = (LSDeviceInfo) handlerMessage.getLsDevice();
            ATDeviceData deviceData;
            String srcData = null;
            if (handlerMessage.getData() instanceof String) { //原始数据包
                srcData = (String) handlerMessage.getData();
                byte[] packetData = ByteUtils.hexStringToBytes(srcData);
                if (handlerMessage.getPacketType() == 65533) {
                    deviceData = ATHeartRateData.parseRealtimeData(packetData, device.getBroadcastID());
                } else {
                    deviceData = ATDataProfile.parseData(packetData, device.getBroadcastID());
                }
            } else if (handlerMessage.getData() instanceof ATControlData) {
                deviceData = (ATControlData) handlerMessage.getData();
            } else if (handlerMessage.getData() instanceof ATImageReq) {
                deviceData = (ATImageReq) handlerMessage.getData();
            } else {
                deviceData = null;
            }
            if (deviceData == null) {
                printLogMessage(getGeneralLogInfo(null, "undefined data:" + handlerMessage.getData(), ActionEvent.Warning_Message, null, true));
                return;
            }

            // The model number is set first because checkWatchFaceSummary reads it.
            deviceData.setDeviceModel(device.getModelNumber());
            ATDeviceData tmpData = checkWatchFaceSummary(deviceData);  //检测表盘概要来自设备设置
            if (tmpData != null) {
                deviceData = tmpData;
            }
            String dMsg = "#" + deviceData.toString();
            printLogMessage(getGeneralLogInfo(device.getBroadcastID(), dMsg, ActionEvent.Callback_Msg, null, true));
            //消息队列处理
            IPushMessageQueue messageQueue = IMessageQueueBuilder.getInstance().getMessageQueue(device.getMacAddress());
            // The push queue receives every parsed item, duplicates included, since the duplicate
            // check comes after it.
            if (messageQueue != null) {
                messageQueue.getSyncListener().onActivityTrackerDataUpdate(device.getBroadcastID(), deviceData.getCmd(), deviceData);
            }
            // Duplicate filtering and caching use the source hex string; for control and image
            // objects srcData stays null.
            if (ATDataProfile.isDuplicateData(device.getBroadcastID(), srcData, deviceData)) {
                printLogMessage(getGeneralLogInfo(null, "#onDuplicateData=" + srcData + "; device=" + device.getBroadcastID(), ActionEvent.Warning_Message, null, true));
                return;
            }
            ////数据缓存到内存中
            ATDataProfile.cacheDeviceData(device.getBroadcastID(), srcData, deviceData);
            // The external listener gets only the data isDuplicateData did not flag for this
            // broadcast ID.
            mOnSyncingListener.onActivityTrackerDataUpdate(device.getBroadcastID(), deviceData.getCmd(), deviceData);
        } catch (Exception e) {
            String dMessage = "failed to parse measure data,has exception...data obj >> {" + handlerMessage.toString() + "}; exception obj >> { " + e.toString() + " }";
            printLogMessage(getGeneralLogInfo(null, dMessage, ActionEvent.Warning_Message, null, true));
            e.printStackTrace();
        }
    }

    /**
     * 返回FTP数据到外部
     *
     * @param handlerMessage
     */
    private void callbackFtpData(HandlerMessage handlerMessage) {
        ////外部回调处理
        if (mOnSyncingListener == null ||
                handlerMessage == null || handlerMessage.getData() == null) {
            printLogMessage(getGeneralLogInfo(null, "failed to callback device data,no listener..." + mOnSyncingListener, ActionEvent.Warning_Message, null, false));
            return;
        }
        // FTP payloads are cast straight to ATDeviceData and delivered to the push queue and then
        // the listener, with no parsing or duplicate check.
        try {
            LSDeviceInfo device = (LSDeviceInfo) handlerMessage.getLsDevice();
            ATDeviceData deviceData = (ATDeviceData) handlerMessage.getData();
            if (deviceData == null) {
                printLogMessage(getGeneralLogInfo(null, "undefined data:" + handlerMessage.getData(), ActionEvent.Warning_Message, null, true));
                return;
            }
            String dMsg = "#" + deviceData.toString();
            printLogMessage(getGeneralLogInfo(device.getBroadcastID(), dMsg, ActionEvent.Callback_Msg, null, true));
            //消息队列处理
            IPushMessageQueue messageQueue = IMessageQueueBuilder.getInstance().getMessageQueue(device.getMacAddress());
            if (messageQueue != null) {
                messageQueue.getSyncListener().onActivityTrackerDataUpdate(device.getBroadcastID(), deviceData.getCmd(), deviceData);
            }
            mOnSyncingListener.onActivityTrackerDataUpdate(device.getBroadcastID(), deviceData.getCmd(), deviceData);
        } catch (Exception e) {
            String dMessage = "failed to parse measure data,has exception...data obj >> {" + handlerMessage.toString() + "}; exception obj >> { " + e.toString() + " }";
            printLogMessage(getGeneralLogInfo(null, dMessage, ActionEvent.Warning_Message, null, true));
            e.printStackTrace();
        }
    }

    /**
     * Scanner callbacks; the result callbacks only move results onto the centre thread, while
     * onScanFailure connects directly.
     */
    private IDeviceControlListener mScanBusinessListener = new IDeviceControlListener() {
        @Override
        public void onBleScanResults(BleScanResults ret) {
            // Raw results are treated as A5 activity trackers, with the colon-free upper-case
            // address as broadcast ID so they match MAC-keyed measured entries.
            if (ret != null && !TextUtils.isEmpty(ret.getAddress())) {
                // 按A5协议的手环处理
                LSDeviceInfo device = new LSDeviceInfo();
                device.setProtocolType(LSProtocolType.A5.toString());
                device.setDeviceType(LSDeviceType.ActivityTracker.toString());
                device.setMacAddress(ret.getAddress());
                device.setBroadcastID(ret.getAddress().replace(":", "").toUpperCase());
                Message unixMsg = deviceCentreHandler.obtainMessage(); //交由处理线程处理
                unixMsg.arg1 = MSG_SCAN_RESULTS;
                unixMsg.obj = device;
                deviceCentreHandler.sendMessage(unixMsg);
            }
        }

        @Override
        public synchronized void onDeviceScanResults(String key, LSDeviceInfo device) {
            if (device == null || key == null) return;
            Message unixMsg = deviceCentreHandler.obtainMessage(); //交由处理线程处理
            unixMsg.arg1 = MSG_SCAN_RESULTS;
            unixMsg.obj = device;
            deviceCentreHandler.sendMessage(unixMsg);
        }

        @Override
        public synchronized void onScanFailure() {
            // Nothing happens with no measured devices, or when IProtoManager reports an
            // old-protocol product among them.
            if (measuredDeviceMap == null || measuredDeviceMap.size() == 0) {
                return;
            }
            if (IProtoManager.hasOldProtocolProducts(measuredDeviceMap)) {
                return;
            }
            //连接计步器设备
            if (mPedometerDevices != null && mPedometerDevices.size() > 0) {
                // At most one device is connected per failure: the first pedometer still measured
                // and not held, otherwise the first measured device that supports connecting
                // without a scan.
                for (LSDeviceInfo device : mPedometerDevices) {
                    if (device == null) {
                        continue;
                    }
                    // Pedometers taken off the measured list since startup are skipped.
                    LSDeviceInfo managerDevice = findTargetDevice(device.getMacAddress());
                    if (managerDevice == null) {
                        continue;
                    }
                    if (isDisableConnectDevice(device.getBroadcastID())) {
                        continue;
                    }
                    // The scan stops before the direct connect, and the method returns right after
                    // it.
                    LSScanControler.getInstance().stopScan();
                    connectDevice(device, mOnSyncingListener); //扫描失败时直连
                    return;
                }
            }
            //连接其它设备
            Set<Map.Entry<String, LSDeviceInfo>> entrySet = measuredDeviceMap.entrySet();
            for (Map.Entry<String, LSDeviceInfo> entry : entrySet) {
                LSDeviceInfo device = entry.getValue();
                boolean isSupport = IProtoManager.getInstance().isSupportedConnectWithoutScan(device);
                if (!isSupport) {
                    continue;
                }
                if (isDisableConnectDevice(device.getBroadcastID())) {
                    continue;
                }
                LSScanControler.getInstance().stopScan(); ////停止扫描
                connectDevice(device, mOnSyncingListener); //扫描失败时直连
                return;
            }
        }
    };

    /**
     * Counts for the reconnect log line; both read 0 before initControler has run.
     */
    private int getDeviceCount() {
        if (measuredDeviceMap != null) {
            return measuredDeviceMap.size();
        }
        return 0;
    }

    // 连接的设备数
    private int getConnectedCount() {
        if (longConnectedDeviceMap != null) {
            return longConnectedDeviceMap.size();
        }
        return 0;
    }

    /**
     * Only records the state; it takes effect the next time a worker cancels reconnecting.
     */
    public void updateAppState(AppStatus state) {
        printLogMessage(getGeneralLogInfo(null, "#onApplicationStateUpdate=" + state + "; previousState=" + mAppState, ActionEvent.Warning_Message, null, true));
        mAppState = state;
    }

    public AppStatus getAppState() {
        return mAppState;
    }

    /**
     * Adds the device, then with sync set asks restartDataSync(false) for a new scan; with exactly
     * one measured device that call neither scans nor schedules, so the device waits for a later
     * restart. The add result is returned either way.
     */
    public boolean addDevice(LSDeviceInfo device, boolean sync) {
        if (device == null) return false;
        boolean isAdd = addDevice(device);
        printLogMessage(getGeneralLogInfo(null, "#OnDeviceSyncRequest=" + isAdd + "; autoConnect=" + sync + "; device=" + device.getBroadcastID(),
                ActionEvent.Operating_Msg, null, true));
        if (isAdd && sync) {
            restartDataSync(false);
            return true;
        }
        return isAdd;
    }

    /**
     * 设置项中缺少表盘概要时补充默认值
     *
     * @param data
     * @return
     */
    private ATDeviceData checkWatchFaceSummary(ATDeviceData data) {
        // Returns a patched item, or null meaning use the data unchanged. Only a Settings config
        // item holding an ATConfigItemSetting with at least one item, from a device whose model
        // contains "450", is examined.
        if (data == null || !(data instanceof ATConfigItemData)) {
            return null;
        }
        ATConfigItemData item = (ATConfigItemData) data;
        if (item.getItem() != ATConfigQueryCmd.Settings) {
            return null;
        }
        if (item.getSetting() == null || !(item.getSetting() instanceof ATConfigItemSetting)) {
            return null;
        }
        if (TextUtils.isEmpty(data.getDeviceModel()) || !data.getDeviceModel().contains("450")) {
            return null;
        }
        ATConfigItemSetting setting = (ATConfigItemSetting) item.getSetting();
        if (setting.getItems() == null || setting.getItems().size() == 0) {
            return null;
        }
        boolean isfound = false;
        // If no item is an ATWatchFaceSummary, a default one built from the model is appended to
        // the existing item list, changing the setting object in place.
        for (ATConfigItem summary : setting.getItems()) {
            if (summary instanceof ATWatchFaceSummary) {
                isfound = true;
                break;
            }
        }
        if (!isfound) { ////不存在则补充，进行占位
            ATWatchFaceSummary defaultSummary = new ATWatchFaceSummary(data.getDeviceModel());
            printLogMessage(getGeneralLogInfo(null, "#WatchFaceSummary.AddDefault=" + defaultSummary.toString(), ActionEvent.Warning_Message, null, true));
            setting.getItems().add(defaultSummary);
            item.setSetting(setting);
            return item;
        }
        return null;
    }

    // 查询充电记录后再读取电量
    private void refreshBattery(final String mac, final OnReadingListener readingListener, final A5SyncWorker worker) {
        // Queries the charging record, then reads the voltage whether the query succeeds or fails.
        // The worker's querying flag makes a call made while a query is pending return at once,
        // and that call's listener gets no reply.
        printLogMessage(getGeneralLogInfo(mac, "#RefreshBattery.State="
                + (worker.getChargingRecord() != null ? "True[" + worker.getChargingRecord().getRefreshTime() + "]" : "#")
                + "; Mac=" + mac + "; isQuerying=" + worker.isRecordQuerying(), ActionEvent.Warning_Message, null, true));
        if (worker.isRecordQuerying()) {
            return;
        }
        // Set before the query so overlapping calls see it; both callbacks clear it before reading
        // the voltage.
        worker.setRecordQuerying(true);
        ATDataQuerySetting setting = new ATDataQuerySetting(ATDataQueryCmd.CharageRecord);
        LSBluetoothManager.getInstance().queryDeviceData(mac, setting, new OnSettingListener() {
            @Override
            public void onSuccess(String parameters) {
                super.onSuccess(parameters);
                if (worker != null) {
                    worker.setRecordQuerying(false);
                    worker.readDeviceVoltage(readingListener);
                }
            }

            @Override
            public void onFailure(int error) {
                super.onFailure(error);
                if (worker != null) {
                    worker.setRecordQuerying(false);
                    worker.readDeviceVoltage(readingListener);
                }
            }
        });
    }

    /**
     * 若存在已连接的配对工作者则复用，否则创建新的数据同步工作者
     *
     * @param mac
     * @param lsDevice
     */
    private A5SyncWorker createSyncWorker(String mac, LSDeviceInfo lsDevice) {
        // Takes the pairing worker LSPairControler returns for this MAC and reuses it only when it
        // reports ConnectSuccess; otherwise a new A5SyncWorker is built.
        IProtoWorkerProfiles pairWorker = LSPairControler.getInstance().removePairWorker(mac);
        if (null != pairWorker && pairWorker.getDeviceConnectState() == LSConnectState.ConnectSuccess) {
            return (A5SyncWorker) pairWorker;
        }
        return new A5SyncWorker(mac, lsDevice, mAppContext);
    }
}
