/*
 * Runs a singleton BLE scan manager that drives the platform scanner through SystemBluetoothlayer
 * in repeating cycles on its own HandlerThread and turns raw advertisements into LsDeviceInfo
 * results. Public methods are synchronized on the instance and mostly change state and post
 * messages. ScanCentreHandler does the work: arg1 1 starts a cycle, 2 stops, 3 parses a result, 4
 * handles a scanner failure and 5 checks for a cycle with no responses. A cycle scans for 10
 * seconds, pauses 5 and restarts until stopScan cancels it. Results pass address, target, service
 * UUID, broadcast-type and name filters, then go either to the business listener set by startScan
 * or, during a device search, to the SearchCallback. initBusinessCentre must run first, because it
 * creates the thread and handler that the other calls use.
 */
package com.calrovia.ble.business.scan;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calrovia.ble.SearchCallback;
import com.calrovia.ble.bean.BleScanResults;
import com.calrovia.ble.bean.DeviceFilterInfo;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.ScanMode;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.plugin.ble.log.BleDebugLogger;
import com.calrovia.plugin.ble.log.BleReportCentre;
import com.calrovia.plugin.ble.log.report.ActionEvent;
import com.calrovia.ble.enums.ProtocolType;
import com.calrovia.ble.protocol.DeviceProtocol;
import com.calrovia.ble.system.OnScanResultsListener;
import com.calrovia.ble.system.SystemBluetoothlayer;
import com.calrovia.ble.tools.BluetoothUtils;
import com.calrovia.ble.tools.DataParseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 
 *         蓝牙扫描管理
 */
public class BleScanCentre extends IDeviceScanBusiness implements OnScanResultsListener {

	/**
	 * Created lazily on the first getInstance call and returned on every later call.
	 */
	private static BleScanCentre mScanCentre;
	/**
	 * 扫描/搜索默认的设备类型
	 */
	private static List<DeviceType> DEFAULT_DEVICE_TYPES;
	/**
	 * 扫描/搜索默认的广播类型
	 */
	private static BroadcastType DEFAULT_BROADCAST_TYPE;
	/**
	 * 扫描/搜索默认的模式
	 */
	private static ScanMode DEFAULT_SCAN_MODE;

	/**
	 * Target devices from setScanTargetDevices, keyed by MAC address with the colons removed, e.g.
	 * "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; entries stay until clearScanResultsCaches.
	 */
	private Map<String, LsDeviceInfo> targetDeviceInfos=new HashMap<String, LsDeviceInfo>();
	/**
	 * Posted 10 seconds into each scan cycle; it ends the cycle, schedules the next one and, in
	 * sync mode, decides whether the cycle counts as a failure.
	 */
	private Runnable stopScanRunnable = new Runnable() {
		@Override
		public void run() {
			// isRunnableWorking is cleared whenever the cycle runnables are removed, so a stop
			// that runs after the cycle was cancelled, or with Bluetooth off, does nothing and no
			// restart is scheduled.
			if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled() || !isRunnableWorking) {
				String log = "no permission to handle stop runnable,ble status =" + SystemBluetoothlayer.getInstance().isBluetoothEnabled() + "; isCancel=" + isRunnableWorking;
				printLogMessage(getPrintLogInfo(log, 3));
				return;
			}

			if (BleScanCentre.this.scanCentreHandler != null) {
				BleDebugLogger.printMessage(this, "restart scan after 10s .... ", 2);
				// 暂停5秒,重新扫描
				SystemBluetoothlayer.getInstance().stopScanning("103");
				// The 5-second pause sits between the 10-second scan windows, so one full cycle
				// takes 15 seconds.
				BleScanCentre.this.scanCentreHandler.postDelayed(reStartScanRunnable, 5 * 1000);

				// 如果扫描模式是SDK自动同步
				if (ScanMode.SCAN_FOR_SYNC == mScanMode) {

					// scanMacAddressArrays holds every address reported in this cycle, not only
					// targets; when something was heard the failure is reported at once, otherwise
					// message 5 decides, and it reports only on even-numbered cycles.
					if (CollectionUtils.isNotEmpty(scanMacAddressArrays)) {
						String message = "no target device's broadcast callback scan response >> " + scanCount;
						printLogMessage(getGeneralLogInfo(null, message, ActionEvent.Scan_Message, null, true));
						handleScanEventWithoutTargetBroadcast();
					} else {
						Message msgData = BleScanCentre.this.scanCentreHandler.obtainMessage();
						msgData.arg1 = 5;
						BleScanCentre.this.scanCentreHandler.sendMessage(msgData);
					}
				}
			}
		}
	};
	
	/**
	 * Upgrade-mode watchdog posted by setScanTimeout; it calls onScanTimeout only while scanning
	 * is still marked working and a listener is set.
	 */
	private Runnable scanTimeoutRunnable = new Runnable() {

		@SuppressWarnings("deprecation")
		@Override
		public void run() {
			if (!SystemBluetoothlayer.getInstance().isBluetoothEnabled() || !isScanWorking() || BleScanCentre.this.mScanCentreListener == null) {
				printLogMessage(getSupperLogInfo(null, "no permission to callback upgrading scan timeout", ActionEvent.Scan_Message, null, true));
				return;
			}

			// stopScan, cancelScanTimeout and a non-upgrading setScanTimeout reset mScanTimeout to
			// 0, so a copy of this runnable that is still queued returns here without reporting.
			if (ScanMode.SCAN_FOR_UPGRADE != mScanMode || mScanTimeout <= 0) {
				return;
			}
			printLogMessage(getSupperLogInfo(null, "no scan results about upgrade device broadcast....", ActionEvent.Scan_Timeout, null, false));
			BleScanCentre.this.mScanCentreListener.onScanTimeout();
		}
	};
	/**
	 * Number of scan cycles started in sync mode; messages 4 and 5 report failures only when it is
	 * positive and even, e.g. on cycles 2, 4 and 6.
	 */
	private int scanCount;
	
	/**
	 * 扫描过程中的广播类型与设备类型过滤条件
	 */
	private BroadcastType mBroadcastType;
	/**
	 * Filters set by setScanFilter; before any call they hold ALL and the default list containing
	 * only FAT_SCALE.
	 */
	private List<DeviceType> mDeviceTypes;

	/**
	 * Addresses, in the scanner's own format, seen during the current cycle; replaced by a new
	 * empty list at the start of each cycle and on stop.
	 */
	private List<String> scanMacAddressArrays;

	/**
	 * 过滤掉需要执行的runnable
	 */
	private boolean isRunnableWorking;
	/**
	 * 重新开始扫描
	 */
	private Runnable reStartScanRunnable = new Runnable() {

		@Override
		public void run() {
			// Restart posts message 1 instead of scanning directly, so the new cycle starts on the
			// handler thread like every other cycle; with Bluetooth off the loop ends here.
			if (BleScanCentre.this.scanCentreHandler != null && SystemBluetoothlayer.getInstance().isBluetoothEnabled()) {
				BleDebugLogger.printMessage(this, "restart scan after 10 seconds.... ", 2);
				Message msgData = BleScanCentre.this.scanCentreHandler.obtainMessage();
				msgData.arg1 = 1;
				BleScanCentre.this.scanCentreHandler.sendMessage(msgData);
			}
		}
	};
	/**
	 * 第一次扫描
	 */
	private int firstScan;
	
	/**
	 * 扫描结果的过滤筛选条件
	 */
	private List<String> mBroadcastNameFilters;
	/**
	 * This private field is only written in initBusinessCentre, as false, so isBroadcastNameFilter
	 * accepts any code that passes its first check and mBroadcastNameFilters is not consulted.
	 */
	private boolean enableSpecialConditions;
	/**
	 * Service UUID strings allowed by checkingService; setScanFilter rebuilds it from the device
	 * types, and a null or empty list accepts any service UUID.
	 */
	private List<String> enableScanServicesUUID;

	/**
	 * Business listener passed to startScan; it is null for a search started by scanBleDevice,
	 * whose results go to mSearchCallback instead.
	 */
	private IDeviceBusinessListener mScanCentreListener;
	private SearchCallback mSearchCallback;

	/**
	 * FREE when idle and DEVICE_SEARCH between scanBleDevice and stopScanBleDevice; a second
	 * scanBleDevice while searching is rejected.
	 */
	private ManagerStatus scanCentreStatus;
	private ScanCentreHandler scanCentreHandler;
	private HandlerThread scanCentreThread;
	/**
	 * Target MAC addresses without colons; in sync mode only these pass checkingScanResults, and
	 * an empty list rejects every result.
	 */
	private List<String> targetMacAddressArray;

	/**
	 * Upgrade timeout in milliseconds; a value of 0 or less makes a pending scanTimeoutRunnable
	 * return without reporting.
	 */
	private int mScanTimeout;

	private boolean isInitialize;
	private boolean isScaning;
	private ScanMode mScanMode;

	private Map<String, List<DeviceFilterInfo>> deviceFitlerMap;

	static {
		// The default list is wrapped as unmodifiable, so setScanFilter can share it but nothing
		// can add to it.
		DEFAULT_DEVICE_TYPES = new ArrayList();
		DEFAULT_DEVICE_TYPES.add(DeviceType.FAT_SCALE);
		DEFAULT_DEVICE_TYPES = Collections.unmodifiableList(DEFAULT_DEVICE_TYPES);

		DEFAULT_BROADCAST_TYPE = BroadcastType.ALL;

		DEFAULT_SCAN_MODE = ScanMode.SCAN_FOR_NORMAL;

	}

	/**
	 * Receives each advertisement from the scanner started with this listener; results without a
	 * name are dropped, and the rest are handed to the handler thread as message 3, so parsing
	 * happens on the scan thread.
	 */
	@Override
	public void onScanResults(BleScanResults result) {
		if (null == result || result.getName() == null) {
			return;
		}
		printLogMessage(getPrintLogInfo("onScanResults >> " + result.toString(), 1));
		Message msgData = this.scanCentreHandler.obtainMessage();
		msgData.arg1 = 3;
		msgData.obj = result;
		this.scanCentreHandler.sendMessage(msgData);
	}

	@Override
	public void onScanFailure() {
		// A scanner failure is forwarded as message 4, which reports it only when the cycle count
		// is positive and even.
		if (scanCentreHandler != null) {
			Message msgData = scanCentreHandler.obtainMessage();
			msgData.arg1 = 4;
			scanCentreHandler.sendMessage(msgData);
		}
	}

	private BleScanCentre() {
		isInitialize = false;
	}

	/**
	 * Synchronized so that two threads calling at once cannot create two instances.
	 */
	public synchronized static BleScanCentre getInstance() {
		if (mScanCentre == null) {
			mScanCentre = new BleScanCentre();
			return mScanCentre;
		}
		return mScanCentre;
	}

	@Override
	public synchronized void initBusinessCentre(Context context, IDeviceBusinessListener businessListener) {
		super.initBusinessCentre(context, businessListener);
		// Repeated calls only refresh the base class state; the thread, handler and filters are
		// built once, until destoryInstance clears isInitialize.
		if (!isInitialize) {
			scanCentreStatus = ManagerStatus.FREE;
			scanCentreThread = new HandlerThread("ScanCentreThread");
			scanCentreThread.start();
			scanCentreHandler = new ScanCentreHandler(scanCentreThread.getLooper());
			setScanWorking(false);
			this.mScanTimeout = 0;
			isRunnableWorking = false;
			firstScan = 0;
			scanCount = 0;

			isInitialize = true;
			// 设置扫描条件
			enableSpecialConditions = false;
			mBroadcastNameFilters = null;

			this.mScanMode = DEFAULT_SCAN_MODE;
			this.mBroadcastType = DEFAULT_BROADCAST_TYPE;
			this.mDeviceTypes = DEFAULT_DEVICE_TYPES;
			this.enableScanServicesUUID = null;

			this.targetMacAddressArray = new ArrayList<String>();
			this.scanMacAddressArrays = new ArrayList<String>();
		}
	}

	/**
	 * Starts a user-facing search: a null callback or a status other than FREE ends the call;
	 * devices the system already has connected are reported first, then a normal-mode scan starts
	 * with no business listener, so later results reach onSearchResults.
	 */
	@Override
	public synchronized void scanBleDevice(BroadcastType broadcastType, List<DeviceType> deviceTypes, SearchCallback callback) {

		if (null == callback) {
			return;
		}

		if (scanCentreStatus != ManagerStatus.FREE) {
			printLogMessage(getPrintLogInfo("failed to scan ble device,status error >> " + scanCentreStatus, 1));
			return;
		}
		scanCentreStatus = ManagerStatus.DEVICE_SEARCH;
		mSearchCallback = callback;
		List<BluetoothDevice> connects = SystemBluetoothlayer.getInstance().getConnectedBleDevices();
		if (connects != null && CollectionUtils.isNotEmpty(connects)) {
			for (BluetoothDevice device : connects) {
				if (device == null || device.getAddress() == null) {
					continue;
				}
				String name = device.getName();
				if (!checkDeviceFitlers(name)) {
					continue;
				}
				callback.onSystemConnectedDevice(device.getName(), device.getAddress());
			}
		}
		setScanFilter(broadcastType, deviceTypes);
		startScan(ScanMode.SCAN_FOR_NORMAL, null);
	}

	@Override
	public synchronized void stopScanBleDevice() {
		// The callback is cleared before the status check, so results stop even when no search was
		// running.
		mSearchCallback = null;
		if (scanCentreStatus == ManagerStatus.FREE) {
			return;
		}
		scanCentreStatus = ManagerStatus.FREE;
		stopScan("8");
	}

	/**
	 * A null broadcast type falls back to ALL and a null or empty type list to the defaults; the
	 * allowed service UUIDs are rebuilt from scratch, so filters from an earlier call do not carry
	 * over.
	 */
	@Override
	public synchronized void setScanFilter(BroadcastType broadcastType, List<DeviceType> deviceTypes) {
		mBroadcastType = DEFAULT_BROADCAST_TYPE;
		if (broadcastType != null) {
			mBroadcastType = broadcastType;
		}

		mDeviceTypes = DEFAULT_DEVICE_TYPES;
		if (deviceTypes != null && deviceTypes.size() > 0) {
			mDeviceTypes = deviceTypes;
		}

		this.enableScanServicesUUID = new ArrayList<String>();
		addEnableScanServicesByDeviceType(mDeviceTypes);
	}

	/**
	 * Scanning is marked working before message 1 is posted, so a stopScan that comes before the
	 * handler runs still posts message 2, which is handled after it; a null mode keeps the
	 * previous one.
	 */
	@Override
	public synchronized void startScan(ScanMode scanMode, IDeviceBusinessListener scanListener) {
		setScanWorking(true);
		mScanCentreListener = scanListener;
		if (scanMode != null) {
			mScanMode = scanMode;
		}
		Message message = scanCentreHandler.obtainMessage();
		message.arg1 = 1;
		scanCentreHandler.sendMessage(message);
	}

	/**
	 * The scanner is stopped and the cycle runnables are removed even when scanning is not marked
	 * working; only a working scan also sends message 2, which clears the seen addresses and stops
	 * once more on the handler thread.
	 */
	@Override
	public synchronized void stopScan(String reason) {
		mScanTimeout = 0;
		scanCentreHandler.removeCallbacks(scanTimeoutRunnable);
		removeScanHandlerRunnable();
		SystemBluetoothlayer.getInstance().stopScanning(reason);
		if (!isScanWorking()) {
			printLogMessage(getPrintLogInfo("no permission to stop scan,now", 1));
			return;
		}
		setScanWorking(false);
		Message message = scanCentreHandler.obtainMessage();
		message.arg1 = 2;
		scanCentreHandler.sendMessage(message);
	}

	/**
	 * 设置需要扫描的目标设备
	 * 
	 * @param targetDevices
	 *            需要同步的设备信息
	 */
	@Override
	public synchronized void setScanTargetDevices(Map<String, LsDeviceInfo> targetDevices) {
		// Addresses are stored without colons and duplicates are skipped; entries for which
		// StringUtils.a returns true on the MAC address are skipped, and entries add up across
		// calls until clearScanResultsCaches.
		if (MapUtils.isEmpty(targetDevices)) {
			return;
		}
		for (Map.Entry<String, LsDeviceInfo> entryDeviceInfo : targetDevices.entrySet()) {
			LsDeviceInfo item = entryDeviceInfo.getValue();
			if (StringUtils.a(item.getMacAddress())) {
				continue;
			}
			String macAddres = item.getMacAddress().replace(":", "");
			if (!targetMacAddressArray.contains(macAddres)) {
				targetMacAddressArray.add(macAddres);
				targetDeviceInfos.put(macAddres, entryDeviceInfo.getValue());
			}
		}
	}

	/**
	 * 清楚扫描解析过程中的缓存
	 */
	@Override
	public synchronized void clearScanResultsCaches() {
		if (targetMacAddressArray != null) {
			targetMacAddressArray.clear();
			targetDeviceInfos.clear();
		}
		if (scanCentreHandler != null) {
			scanCentreHandler.removeCallbacks(reStartScanRunnable);
			scanCentreHandler.removeCallbacks(stopScanRunnable);
		}
	}

	@Override
	public synchronized boolean checkBluetoothScanStatus() {
		return SystemBluetoothlayer.getInstance().checkBluetoothScanStatus(this);
	}

	@Override
	public synchronized void setScanTimeout(int timeOutMillis, BusinessCentreStatus businessCentreStatus) {
		mScanTimeout = 0;
		// Any earlier timeout is voided by setting mScanTimeout to 0; a new one is armed only
		// while upgrading with a handler present, e.g. 30000 arms a 30-second watchdog.
		if (BusinessCentreStatus.UPGRADING == businessCentreStatus && scanCentreHandler != null) {
			printLogMessage(getGeneralLogInfo(null, "init upgrading scan timeout...", ActionEvent.Scan_Message, null, true));
			scanCentreHandler.removeCallbacks(scanTimeoutRunnable);
			mScanTimeout = timeOutMillis;
			scanCentreHandler.postDelayed(scanTimeoutRunnable, timeOutMillis);
		}
	}

	@Override
	public synchronized void cancelScanTimeout() {
		mScanTimeout = 0;
		if (scanCentreHandler != null) {
			scanCentreHandler.removeCallbacks(scanTimeoutRunnable);
		}
	}

	@Override
	public synchronized void destoryInstance() {
		// Quitting the looper ends the scan thread; clearing isInitialize lets the next
		// initBusinessCentre build a new thread and handler.
		try {
			isInitialize = false;
			if (scanCentreThread != null) {
				scanCentreThread.quitSafely();
				scanCentreThread = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized boolean addScanFilter(List<DeviceFilterInfo> filter, ScanMode scanMode) {
		// Filters are stored per scan mode under the mode's upper-case name; null removes the
		// entry, and the result is always true.
		boolean result = true;
		if (deviceFitlerMap == null) {
			deviceFitlerMap = new HashMap<String, List<DeviceFilterInfo>>();
		}
		String scanModeKey = scanMode.toString().toUpperCase();
		if (filter == null) {
			deviceFitlerMap.remove(scanModeKey);
		} else {
			deviceFitlerMap.remove(scanModeKey);
			deviceFitlerMap.put(scanModeKey, filter);
		}
		return result;
	}

	public synchronized boolean isScanWorking() {
		return isScaning;
	}

	public synchronized boolean isAllTargetDeviceScanned() {
		// Seen addresses are compared after their colons are removed, to match the target list; an
		// empty target list yields true.
		List<String> scannedAddresses = new ArrayList<String>();
		for (String address : this.scanMacAddressArrays) {
			scannedAddresses.add(address.replace(":", ""));
		}
		return scannedAddresses.containsAll(targetMacAddressArray);
	}

	private synchronized void setScanWorking(boolean isScaning) {
		this.isScaning = isScaning;
	}

	/**
	 * Runs on the handler thread for every result outside upgrade mode; each failing check drops
	 * the result without a callback.
	 */
	private synchronized void parsingBleScanResults(BleScanResults scanResults) {
		if (!checkingScanResults(scanResults)) {
			// 无效的设备信息
			return;
		}
		byte[] scanRecord = scanResults.getScanRecord();
		String macAddress = scanResults.getAddress();
		// The service UUIDs in the raw record pick the protocol type, which the broadcast name
		// parser needs.
		List<UUID> uuids = BluetoothUtils.parseGattServicesUUID(scanRecord);
		ProtocolType protocolType = ProtocolType.getProtocolTypeByServices(uuids);
		String name = BluetoothUtils.parseBroadcastName(scanRecord, protocolType, macAddress);

		if (TextUtils.isEmpty(name)) {
			return;
		}
		boolean result = checkingScanFilter(uuids, name);
		if (!result) {
			// 设备类型不符合
			return;
		}
		LsDeviceInfo deviceInfo = formatScanResults(scanResults, protocolType, name, uuids);
		if (deviceInfo == null) {
			return;
		}

		if (deviceInfo.getProtocolType() != null && ProtocolType.A6.toString().equalsIgnoreCase(deviceInfo.getProtocolType())) {
			byte regsiterStatus = BluetoothUtils.parseRegisterStatus(scanRecord);
			deviceInfo.setRegisterStatus(regsiterStatus);
			String manufatoryID = BluetoothUtils.parseManufactureId(scanRecord);
			deviceInfo.setManufactureId(manufatoryID);
		}
		// When a business listener exists but checkDeviceFitlers rejects the name, control falls
		// through to the search branch, which applies the same name check.
		if (mScanCentreListener != null && checkDeviceFitlers(deviceInfo.getDeviceName())) {
			String broadcastId = deviceInfo.getBroadcastData();
			BleReportCentre.getInstance().addActionEventLog(deviceInfo.getMacAddress(), ActionEvent.Scan_Results, true, broadcastId, null);
			printLogMessage(getPrintLogInfo("mScanCentreListener onDeviceScanResults:" + deviceInfo.toString(), 1));
			this.mScanCentreListener.onDeviceScanResults(macAddress, deviceInfo);
		} else if (mSearchCallback != null && scanCentreStatus == ManagerStatus.DEVICE_SEARCH) {
			if (checkDeviceFitlers(deviceInfo.getDeviceName())) {
				mSearchCallback.onSearchResults(deviceInfo);
			}
		} else {
			printLogMessage(getPrintLogInfo("failed to callback scan resutls:" + deviceInfo.getDeviceName() + ";filter:" + deviceFitlerMap, 1));
		}

	}

	/**
	 * Builds the device record from the parsed broadcast name; the caller passes only non-empty
	 * names, so charAt(0) always has a character to read.
	 */
	private synchronized LsDeviceInfo formatScanResults(BleScanResults scanResults, ProtocolType protocolType, String broadcastId, List<UUID> uuids) {
		if (scanResults == null)
			return null;
		LsDeviceInfo deviceInfo = new LsDeviceInfo();
		deviceInfo.setMacAddress(scanResults.getAddress());
		deviceInfo.setRssi(scanResults.getRssi());
		deviceInfo.setServiceUuid(BluetoothUtils.getDeviceServices(uuids));
		try {
			// A name starting '0' with more than 6 characters loses its first character for the
			// device name and keeps its last 8 as broadcast ID, e.g. "0ABCDE1234" gives
			// "ABCDE1234" and "BCDE1234"; a 7-character name takes the ID from index 6. A name
			// starting '1' uses the complete local name instead and has no ID.
			if (broadcastId.charAt(0) == '0' && broadcastId.length() > 6) {
				deviceInfo.setDeviceName(broadcastId.substring(1));
				int broadcastStartIndex = broadcastId.length() - 8;
				if (broadcastStartIndex >= 0)
					deviceInfo.setBroadcastID(broadcastId.substring(broadcastStartIndex));
				else
					deviceInfo.setBroadcastID(broadcastId.substring(6));
			} else if (broadcastId.charAt(0) == '1') {
				String mLocalName = BluetoothUtils.parseCompleteLocalName(scanResults.getScanRecord());
				if (mLocalName != null && StringUtils.b(mLocalName))
					deviceInfo.setDeviceName(mLocalName.substring(1));
				else
					deviceInfo.setDeviceName(null);
				deviceInfo.setBroadcastID(null);
			}
			// Characters 1 to 5 are the model code, e.g. "0ABCDE1234" looks up "ABCDE".
			if (broadcastId.length() >= 6) {
				deviceInfo.setModelNumber(DeviceProtocol.getInstance().getModelNumber(broadcastId.substring(1, 6)));
			}
			deviceInfo.setProtocolType(protocolType.toString());
			// the device type is only resolved for known protocols
			if (protocolType != ProtocolType.UNKNOWN) {
				// Long-connect and upgrade-model devices keep the full local name and full
				// broadcast name, replacing what the prefix rules above set.
				if (protocolType.isLongConnectDevice() || DataParseUtils.isUpgradeModelDevice(broadcastId)) {
					String content = BluetoothUtils.parseCompleteLocalName(scanResults.getScanRecord());
					deviceInfo.setDeviceName(content);
					deviceInfo.setBroadcastID(broadcastId);
				}
				deviceInfo.setDeviceType(protocolType.getDeviceTypeByLocalName(deviceInfo.getDeviceName()).getId());
			}
		} catch (Exception e) {
			// After an exception the fields set so far remain, and the partial record is still
			// returned.
			printLogMessage(getPrintLogInfo("faield to parse scan results,has exception >>" + scanResults.toString(), 1));
			e.printStackTrace();
		}
		return deviceInfo;
	}

	/**
	 * 过滤指定类型的设备
	 * 
	 * @param serviceUuids
	 *            设备支持的服务列表
	 * @param broadcastId
	 *            广播数据
	 * @return
	 */
	private synchronized boolean checkingScanFilter(List<UUID> serviceUuids, String broadcastId) {
		// A result needs a matching service UUID and a broadcast type other than UNKNOWN; PAIR
		// accepts only names starting '1' whose code passes isBroadcastNameFilter, NORMAL only
		// names starting '0', and ALL any name, so PAIR with a '0' name gives false.
		boolean result = false;
		if (StringUtils.a(broadcastId))
			return result;

		char broadcastType = broadcastId.charAt(0);
		if (!isCalroviaService(serviceUuids) || mBroadcastType == BroadcastType.UNKNOWN) {
			return false;
		}
		// 配对设备
		if (mBroadcastType == BroadcastType.PAIR && broadcastType == '1') {
			// The code is characters 1 to 5 when the name is longer than 6, e.g. "1ABCDE99" gives
			// "ABCDE", otherwise everything after the first character.
			String deviceCode = "";
			if (broadcastId.length() > 6) {
				deviceCode = broadcastId.substring(1, 6);
			} else {
				deviceCode = broadcastId.substring(1);
			}
			result = isBroadcastNameFilter(deviceCode);
		} else if ((mBroadcastType == BroadcastType.NORMAL && broadcastType == '0') || mBroadcastType == BroadcastType.ALL) {
			result = true;
		}
		return result;
	}

	/**
	 * 过滤指定的设备型号
	 * 
	 * @param code
	 *            设备名称
	 * @return
	 */
	private synchronized boolean isBroadcastNameFilter(String code) {
		boolean result = false;
		if (StringUtils.a(code))
			return result;
		if (!enableSpecialConditions) {
			return true;
		}
		// Codes are compared on their first 5 characters only.
		if (code.length() > 5)
			code = code.substring(0, 5);
		if (CollectionUtils.isNotEmpty(mBroadcastNameFilters) && mBroadcastNameFilters.contains(code)) {
			result = true;
		}
		return result;
	}

	private synchronized boolean isCalroviaService(List<UUID> service) {
		// A null or empty UUID list fails even when no service restriction is set, because
		// checkingService is never reached.
		if (CollectionUtils.isEmpty(service)) {
			return false;
		}
		for (UUID serviceUUID : service) {
			String str = serviceUUID.toString();
			boolean isCalroviaService = checkingService(str);
			if (isCalroviaService) {
				return true;
			}
		}
		return false;
	}

	private synchronized boolean checkingService(String service) {
		// UUID.toString gives lowercase hex, and contains compares exact strings, so allowed
		// entries match only in that form.
		if (CollectionUtils.isEmpty(enableScanServicesUUID))
			return true;
		return enableScanServicesUUID.contains(service);
	}

	/**
	 * 判断扫描出来的设备信息是否合法
	 * 
	 * @param scanResults
	 *            扫描结果
	 * @return true=合法,false=不合法
	 */
	private synchronized boolean checkingScanResults(BleScanResults scanResults) {
		if (scanResults == null) {
			return false;
		}

		// A result is rejected if StringUtils.a returns true on its address or its scan record is
		// empty.
		if (StringUtils.a(scanResults.getAddress()) || ArrayUtils.isEmpty(scanResults.getScanRecord())) {
			return false;
		}

		String address = scanResults.getAddress().replace(":", "");
		// In sync mode only target addresses pass; with exactly one target the scanner stops as
		// soon as that device is heard.
		if (ScanMode.SCAN_FOR_SYNC == mScanMode) {
			if (CollectionUtils.isEmpty(targetMacAddressArray)) {
				return false;
			}
			if (!targetMacAddressArray.contains(address))
				return false;

			if (targetMacAddressArray.size() == 1)
				SystemBluetoothlayer.getInstance().stopScanning("110");
		}
		Log.i("BLUETOOTH", "PARSING_SCAN_SUCCESS");
		return true;
	}

	private synchronized void addEnableScanServicesByDeviceType(List<DeviceType> deviceTypes) {
		for (DeviceType type : deviceTypes) {
			if (type == null || type == DeviceType.UNKNOWN) {
				continue;
			}
			List<String> serviceUUIDS = type.getServiceUUIDStringList();
			if (CollectionUtils.isNotEmpty(serviceUUIDS)) {
				// removeAll before addAll keeps each UUID once when device types share services.
				enableScanServicesUUID.removeAll(serviceUUIDS);
				enableScanServicesUUID.addAll(serviceUUIDS);
			}
		}
	}

	private synchronized void handleScanEventWithoutTargetBroadcast() {
		// Only sync mode with a listener turns a missed cycle into onScanFailure; otherwise a
		// warning is logged.
		if (mScanCentreListener != null && ScanMode.SCAN_FOR_SYNC == mScanMode) {

			mScanCentreListener.onScanFailure();
			return;
		}
		String message = "failed to handle scan failure event, scanMode=" + mScanMode;
		printLogMessage(getGeneralLogInfo(null, message, ActionEvent.Warning_Message, null, false));
	}

	private synchronized void removeScanHandlerRunnable() {
		if (scanCentreHandler != null) {
			// Clearing the flag together with the removals keeps a stop runnable that still runs
			// from restarting the loop.
			isRunnableWorking = false;
			scanCentreHandler.removeCallbacks(reStartScanRunnable);
			scanCentreHandler.removeCallbacks(stopScanRunnable);
		}
	}

	private synchronized boolean checkDeviceFitlers(String name) {
		// With no filters at all, or none for the current mode, every name passes; otherwise one
		// matching DeviceFilterInfo is enough.
		if (MapUtils.isEmpty(deviceFitlerMap))
			return true;
		boolean result = false;
		String scanModeKey = mScanMode.toString().toUpperCase();
		List<DeviceFilterInfo> filters = deviceFitlerMap.get(scanModeKey);
		if (CollectionUtils.isEmpty(filters)) {
			return true;
		}
		for (DeviceFilterInfo filter : filters) {
			if (filter.filterBroadcastName(name)) {
				return true;
			}
		}
		return result;
	}

	/**
	 * Handles messages on ScanCentreThread's looper, one at a time in the order they were posted.
	 */
	private class ScanCentreHandler extends Handler {
		public ScanCentreHandler(Looper mLooper) {
			super(mLooper);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			/**
			 * 扫描模式
			 * 
			 * 注意:多线程
			 */
			if (msg.arg1 == 1) {
				if (ScanMode.SCAN_FOR_SYNC == mScanMode) {
					if (firstScan == 0){
						firstScan = 1;
					}
					scanCount++;
				}
				// A fresh list per cycle means the seen addresses cover only this 10-second
				// window.
				scanMacAddressArrays = new ArrayList<String>();
				// Any running scan is stopped and old runnables removed before the new stop timer
				// is armed, so an earlier timer cannot end the new cycle.
				if(SystemBluetoothlayer.getInstance().isScanning()){
					SystemBluetoothlayer.getInstance().stopScanning("104");
				}
				removeScanHandlerRunnable();
				isRunnableWorking = true;
				synchronized (BleScanCentre.this) {
					// 10秒后停止扫描
					BleScanCentre.this.scanCentreHandler.postDelayed(stopScanRunnable, 10 * 1000);
				}
				SystemBluetoothlayer.getInstance().startScanning(BleScanCentre.this);
			} else if (msg.arg1 == 2) {
				scanMacAddressArrays = new ArrayList<String>();
				removeScanHandlerRunnable();
				SystemBluetoothlayer.getInstance().stopScanning("105");
			} else if (msg.arg1 == 3 && msg.obj != null) {
				BleScanResults scanResults = (BleScanResults) msg.obj;
				if (scanResults.getDevice() == null || scanResults.getDevice().getAddress() == null) {
					return;
				}
				// The device's own name and address overwrite those in the result, and the later
				// checks read these values.
				scanResults.setName(scanResults.getDevice().getName());
				scanResults.setAddress(scanResults.getDevice().getAddress());

				// Upgrade mode skips all filtering and passes the raw result to onBleScanResults.
				if (ScanMode.SCAN_FOR_UPGRADE == mScanMode) {
					printLogMessage(getSupperLogInfo(null, "=================>SCAN_FOR_UPGRADE 1", ActionEvent.Connect_Device, null, true));
					if (BleScanCentre.this.mScanCentreListener != null) {
						BleScanCentre.this.mScanCentreListener.onBleScanResults(scanResults);
					}
				} else {
					if (BleScanCentre.this.scanMacAddressArrays != null && !BleScanCentre.this.scanMacAddressArrays.contains(scanResults.getAddress())) {
						BleScanCentre.this.scanMacAddressArrays.add(scanResults.getAddress());
					}
					printLogMessage(getPrintLogInfo("parsingBleScanResults >> " + scanResults.toString(), 1));
					parsingBleScanResults(scanResults);
				}
			} else if (msg.arg1 == 4) {
				// A failure on cycle 3 is ignored but one on cycle 4 reaches onScanFailure;
				// outside sync mode the count does not grow, so a count of 0 never reports.
				if (scanCount > 0 && scanCount % 2 == 0) {
					String message = "failed to start scan has exception...." + scanCount;
					printLogMessage(getGeneralLogInfo(null, message, ActionEvent.Warning_Message, null, true));
					handleScanEventWithoutTargetBroadcast();
				}
			} else if (msg.arg1 == 5) {

				// All five conditions must hold: a listener, no address seen this cycle, scanning
				// still working, and a positive, even cycle count.
				if (BleScanCentre.this.mScanCentreListener != null && BleScanCentre.this.scanMacAddressArrays.size() <= 0 && isScanWorking() && scanCount > 0 && scanCount % 2 == 0) {
					String message = "no scan response=" + scanCount;
					printLogMessage(getGeneralLogInfo(null, message, ActionEvent.Scan_Message, null, true));
					handleScanEventWithoutTargetBroadcast();
				}
			}

		}

	}

}
