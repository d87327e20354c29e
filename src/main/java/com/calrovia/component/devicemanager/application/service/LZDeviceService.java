/*
 * Keeps the signed-in user's bound scales, and what is tied to them, in one eagerly built
 * singleton. Bound scales come from the device repository; restartDataReceive makes one
 * FatScaleWorker per scale, keyed by its upper-case colon MAC, whose weighings go to
 * WeightDataManager and whose link changes go to the registered listeners. Because the constructor
 * registers the service as a weight observer, each weighing's unit is remembered per device id and
 * served by getUnit. Searching runs a BLE scan filtered by the product's broadcast names, binding
 * pairs a found scale through DevicesPairCentre and saves it, and unbinding drops the record, the
 * worker and the unit.
 */
package com.calrovia.component.devicemanager.application.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.Log;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.ErrorCode;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.UnitType;
import com.calrovia.ble.PairCallback;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.pair.DevicesPairCentre;
import com.calrovia.ble.business.IDeviceBusinessListener;
import com.calrovia.ble.enums.ProtocolType;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;
import com.calrovia.ble.protocol.worker.sync.FatScaleWorker;
import com.calrovia.component.devicemanager.application.interfaces.callback.BindResultCallback;
import com.calrovia.component.devicemanager.application.interfaces.callback.OnResultCallback;
import com.calrovia.component.devicemanager.application.interfaces.callback.SearchResultCallback;
import com.calrovia.component.devicemanager.application.interfaces.listener.OnDeviceConnectStateListener;
import com.calrovia.component.devicemanager.context.LDAppHolder;
import com.calrovia.component.devicemanager.data.weight.WeightDataManager;
import com.calrovia.component.devicemanager.data.weight.observer.IWeightDataUpdateObserver;
import com.calrovia.component.devicemanager.device.dto.device.LSEDeviceInfo;
import com.calrovia.component.devicemanager.device.dto.receive.WeightData;
import com.calrovia.component.devicemanager.device.product.DisplayProduct;
import com.calrovia.component.devicemanager.infrastructure.bean.BindRespondData;
import com.calrovia.component.devicemanager.infrastructure.entity.Device;
import com.calrovia.component.devicemanager.infrastructure.net.UserNetManager;
import com.calrovia.component.devicemanager.infrastructure.protocol.GetLoginUserResponse;
import com.calrovia.component.devicemanager.infrastructure.repository.RepositoryRegistry;
import com.calrovia.component.devicemanager.user.UserManager;
import com.calrovia.weidong.lzsimplenetlibs.net.callback.IRequestCallBack;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The scale component's device service: the signed-in user's bound scales (bind records, unbind),
 * the search for scales of a product, link-state listeners, the user's facts from the vendor
 * server and each scale's display unit (from its latest weighing). Pairing runs in the BLE stack's
 * pair centre, measurement sync in a fat-scale sync worker per bound scale.
 */
public class LZDeviceService implements IWeightDataUpdateObserver {
    private static final String TAG = "LZDeviceService";
    /**
     * Built when the class loads, so the constructor's observer registration happens before any
     * caller gets the instance.
     */
    private static final LZDeviceService INSTANCE = new LZDeviceService();
    /**
     * Volatile so a value written by init or clearInitState on one thread is seen by hasInit on
     * another.
     */
    private static volatile boolean initialized;

    /**
     * A copy-on-write list lets worker callbacks iterate it while listeners are added or removed
     * on another thread, with no ConcurrentModificationException.
     */
    private final List<OnDeviceConnectStateListener> connectStateListeners = new CopyOnWriteArrayList<>();
    /**
     * Device id to UnitType command code; filled by onWeightDataUpdate, read by getUnit, emptied
     * for one id by unBindDevice and wholly by destroy.
     */
    private final Map<String, Integer> units = new ConcurrentHashMap<>();
    /**
     * Keyed by the colonMac form, so a scale can be found whether its MAC arrives with or without
     * colons, in any case.
     */
    private final Map<String, FatScaleWorker> syncWorkers = new ConcurrentHashMap<>();
    /**
     * The running scan's callback, null when none runs; searchDevice and stopSearch, both
     * synchronized, are the only writers.
     */
    private ScanCallback scanCallback;

    /** Result of signing the app's account in to the scale service. */
    public interface LSLoginListener {
        void loginLSSuccess();

        void loginLSFail(String message);
    }

    private LZDeviceService() {
        WeightDataManager.getInstance().addWeightDataUpdateObserver(this);
    }

    public static LZDeviceService getInstance() {
        return INSTANCE;
    }

    /** Whether the service was set up for the signed-in scale user (see init). */
    public static boolean hasInit() {
        return initialized;
    }

    /**
     * Resets the flag only; workers, listeners, units and any scan stay as they are, which destroy
     * handles.
     */
    public static void clearInitState() {
        initialized = false;
    }

    /** Sets the service up for the scale user that UserManager holds; false without one. */
    public static boolean init(Context context) {
        // Re-evaluated on every call, so a second init after the user is gone turns the flag back
        // to false.
        initialized = UserManager.getInstance(context).haveUserInfo();
        return initialized;
    }

    public List<Device> getBondedDevices() {
        // Reads the user id at call time, so the list follows whoever is signed in now.
        return RepositoryRegistry.deviceRepository().queryByUser(LDAppHolder.getUserId());
    }

    /** Keeps the server's bind record as the user's bound scale. */
    public void saveBindRespondData(BindRespondData data) {
        // A missing response or a response without a device is ignored without notice.
        if (data == null || data.getDevice() == null) {
            return;
        }
        Device device = data.getDevice();
        // The record is stamped with the current user so that getBondedDevices, which queries by
        // user, finds it.
        device.setUserId(LDAppHolder.getUserId());
        RepositoryRegistry.deviceRepository().save(device);
    }

    /** Forgets the user's scale with this MAC (or id) and its unit. */
    public void unBindDevice(String deviceId, String mac, OnResultCallback callback) {
        String userId = LDAppHolder.getUserId();
        RepositoryRegistry.deviceRepository().delete(mac != null ? mac : deviceId, userId);
        // Normalising here lets "c10203040506" and "C1:02:03:04:05:06" both reach the worker
        // stored in restartDataReceive; a key that is not 12 characters after removing colons
        // gives null and no worker is touched.
        String workerKey = colonMac(mac != null ? mac : deviceId);
        // Removing before disconnecting takes the worker out of the map, so a later
        // stopDataReceive does not disconnect it again.
        FatScaleWorker worker = workerKey == null ? null : syncWorkers.remove(workerKey);
        if (worker != null) {
            worker.disconnect();
        }
        // Units are keyed by device id, so an unbind given only a MAC leaves that scale's unit in
        // place.
        if (deviceId != null) {
            units.remove(deviceId);
        }
        // Every path that reaches here reports success; the method has no failure outcome.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void registerConnectStateListener(OnDeviceConnectStateListener listener) {
        // Null and an already registered listener are ignored, so each listener hears each change
        // once.
        if (listener != null && !connectStateListeners.contains(listener)) {
            connectStateListeners.add(listener);
        }
    }

    public void removeConnectStateListener(OnDeviceConnectStateListener listener) {
        connectStateListeners.remove(listener);
    }

    /**
     * (Re)starts a sync worker for each bound scale: it connects and waits for weighings, which go to
     * the weight records; its link changes go to the connect-state listeners.
     */
    public void restartDataReceive() {
        // Stopping first disconnects and forgets every old worker, so each scale has at most one
        // worker after the loop.
        stopDataReceive();
        for (Device device : getBondedDevices()) {
            final String mac = colonMac(device.getMac());
            // A stored MAC that is not 12 characters after removing colons gets no worker and is
            // skipped silently.
            if (mac == null) {
                continue;
            }
            LsDeviceInfo info = new LsDeviceInfo();
            info.setMacAddress(mac);
            info.setDeviceId(device.getId());
            // The stored device id serves as both device id and broadcast id of the worker's
            // device.
            info.setBroadcastID(device.getId());
            info.setDeviceName(device.getName());
            // A missing OTA version becomes an empty string rather than null.
            info.setFirmwareVersion(device.getOtaVersion() == null ? "" : device.getOtaVersion());
            info.setProtocolType(ProtocolType.A6.name());
            FatScaleWorker worker = new FatScaleWorker(device.getId(), info, LDAppHolder.getContext());
            worker.registerDeviceCentreCallback(new IDeviceBusinessListener() {
                @Override
                public void onNewDeviceMeasureDataNotify(LsDeviceInfo deviceInfo, String data, PacketProfile packetProfile) {
                    // WeightDataManager parses the packet and notifies its observers, this service
                    // among them, which is how units get filled.
                    WeightDataManager.getInstance().onNewDeviceMeasureData(deviceInfo, data, packetProfile);
                }

                @Override
                public void onDeviceConnectStateChange(String broadcastId, DeviceConnectState connectState, IBaseDeviceWorker deviceWorker) {
                    // The worker's own broadcastId is not used; every listener receives the colon
                    // MAC captured for this worker's loop pass.
                    for (OnDeviceConnectStateListener listener : connectStateListeners) {
                        listener.onDeviceConnectStateChange(mac, connectState);
                    }
                }
            });
            // Stored before connecting, so unBindDevice can find and stop the worker while the
            // connection is still being made.
            syncWorkers.put(mac, worker);
            // Every worker starts with the A6 data-sync protocol stack in SYNCING status.
            worker.connectDevice(mac, ProtocolType.A6.getDataSyncProtocolStack(), BusinessCentreStatus.SYNCING);
        }
        Log.i(TAG, "restartDataReceive: " + syncWorkers.size() + " sync worker(s)");
    }

    private void stopDataReceive() {
        for (FatScaleWorker worker : syncWorkers.values()) {
            worker.disconnect();
        }
        syncWorkers.clear();
    }

    /** "C10203040506" or "c1:02:..." as "C1:02:03:04:05:06"; null when it is no MAC. */
    private static String colonMac(String mac) {
        // Null becomes "" and so fails the length check; "c1:02:03:04:05:06" becomes
        // "C10203040506", which passes.
        String plain = mac == null ? "" : mac.replace(":", "").toUpperCase();
        if (plain.length() != 12) {
            return null;
        }
        // Only the length was checked, so any 12 characters pass; the pattern adds a colon after
        // each pair except the last, turning "C10203040506" into "C1:02:03:04:05:06".
        return plain.replaceAll("(..)(?!$)", "$1:");
    }

    /** Scans for scales advertising one of the product's broadcast names. */
    public synchronized void searchDevice(DisplayProduct product, final SearchResultCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The default adapter is null where the device has no Bluetooth, and the scanner is null
        // while Bluetooth is off.
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // In these cases no scan starts and the callback is never called.
        if (scanner == null || product == null || callback == null) {
            return;
        }
        final Set<String> names = new HashSet<>();
        for (DisplayProduct.FactoryProduct factoryProduct : product.getFactoryProducts()) {
            names.add(factoryProduct.getBluetoothBroadcastName());
        }
        // Ending any earlier scan first keeps a single scan running; the nested synchronized call
        // holds the same monitor, which is reentrant.
        stopSearch();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // The name comes from the advertising record, which may be absent; a result
                // without it is skipped.
                String name = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
                // Matching is exact and case-sensitive against the product's broadcast names.
                if (name == null || !names.contains(name)) {
                    return;
                }
                // The inner LsDeviceInfo carries MAC, name and RSSI on to
                // bindDeviceBySearchResult, which reads it back from the found record.
                LsDeviceInfo lsDeviceInfo = new LsDeviceInfo();
                lsDeviceInfo.setMacAddress(result.getDevice().getAddress());
                lsDeviceInfo.setDeviceName(name);
                lsDeviceInfo.setRssi(result.getRssi());
                LSEDeviceInfo found = new LSEDeviceInfo();
                found.setMacAddress(result.getDevice().getAddress());
                found.setDeviceName(name);
                found.setLsDeviceInfo(lsDeviceInfo);
                // Called for every matching advertisement, so the same scale may be reported many
                // times.
                callback.onSearchResult(found, result.getRssi());
            }
        };
        try {
            // The scan runs without filters; the name check in the callback does all the
            // filtering.
            scanner.startScan(scanCallback);
        } catch (SecurityException e) {
            Log.w(TAG, "no permission to scan: " + e.getMessage());
            // Clearing the callback keeps stopSearch from stopping a scan that never started.
            scanCallback = null;
        }
    }

    /**
     * With no scan running this only clears the field.
     */
    public synchronized void stopSearch() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null && scanCallback != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (SecurityException e) {
                Log.w(TAG, "no permission to stop the scan: " + e.getMessage());
            }
        }
        // Cleared even when stopScan threw, so the next search starts from a clean state.
        scanCallback = null;
    }

    /**
     * Pairs a found scale through the pair centre: its device id (the search result's, else its MAC
     * in lower-case hex) is registered, the user takes slot 1, and a paired scale becomes the user's bound scale.
     */
    public void bindDeviceBySearchResult(LSEDeviceInfo deviceInfo, final BindResultCallback callback) {
        final LsDeviceInfo lsDevice = deviceInfo == null ? null : deviceInfo.getLsDeviceInfo();
        // A missing device gives DEVICE_UNSUPPORTED, while a missing callback ends the method
        // without pairing.
        if (lsDevice == null || callback == null) {
            if (callback != null) {
                callback.onFailed(ErrorCode.DEVICE_UNSUPPORTED.getCode(), "no scale to pair");
            }
            return;
        }
        // These defaults are written into the search result's own LsDeviceInfo, so the caller's
        // object changes too.
        lsDevice.setProtocolType(ProtocolType.A6.name());
        if (lsDevice.getDeviceType() == null) {
            lsDevice.setDeviceType(DeviceType.FAT_SCALE.name());
        }
        if (lsDevice.getFirmwareVersion() == null) {
            lsDevice.setFirmwareVersion("");
        }
        if (lsDevice.getDeviceId() == null && lsDevice.getMacAddress() != null) {
            // A MAC "C1:02:03:04:05:06" gives the device id "c10203040506".
            lsDevice.setDeviceId(lsDevice.getMacAddress().replace(":", "").toLowerCase());
        }
        final DevicesPairCentre centre = DevicesPairCentre.getInstance();
        // The pair centre is initialised on first use, when it reports no status yet.
        if (centre.getDevicesCentreStatus() == null) {
            centre.initBusinessCentre(LDAppHolder.getContext(), null);
        }
        // Returns whether pairing started; when it did not, the failure is only logged and the
        // callback is never called.
        boolean started = centre.pairingBleDevice(lsDevice, new PairCallback() {
            @Override
            public void onDeviceOperationCommandUpdate(String macAddress, OperationCommand command, Object obj) {
                if (command == OperationCommand.CMD_DEVICE_ID) {
                    // The device's request for an id is answered with the id set above, marked as
                    // registered.
                    centre.setPairingDeviceId(macAddress, lsDevice.getDeviceId(), DeviceRegisterState.REGISTER_SUCCESS);
                } else if (command == OperationCommand.CMD_PAIRED_CONFIRM) {
                    // The pairing is confirmed with user number 1.
                    centre.setPairingConfirm(macAddress, 1, PairedConfirmState.PAIRING_SUCCESS);
                }
            }

            @Override
            public void onPairResults(LsDeviceInfo paired, int resultCode) {
                // Any nonzero result code, or no paired device, is passed to onFailed as is.
                if (resultCode != 0 || paired == null) {
                    callback.onFailed(resultCode, "pairing failed");
                    return;
                }
                // The MAC is saved without colons ("C1:02:03:04:05:06" gives "C10203040506");
                // restartDataReceive's colonMac restores the colon form.
                Device device = new Device(paired.getDeviceId(), paired.getMacAddress().replace(":", ""), paired.getDeviceName(),
                        paired.getModelNumber(), paired.getFirmwareVersion(), LDAppHolder.getUserId());
                // Saved in the local repository only, under the signed-in user.
                RepositoryRegistry.deviceRepository().save(device);
                callback.onSuccess(device);
            }
        });
        if (!started) {
            Log.w(TAG, "pairing not started for " + lsDevice.getMacAddress());
        }
    }

    /** Refreshes the scale user's facts from the vendor server. */
    public void syncUserInfoFromService(final OnResultCallback callback) {
        // Asynchronous; the callback runs when the vendor server answers.
        UserNetManager.getInstance().getLoginUser(new IRequestCallBack<GetLoginUserResponse>() {
            @Override
            public void onRequestSuccess(GetLoginUserResponse response) {
                // A response without a user still counts as success, with nothing updated.
                if (response.getUser() != null) {
                    UserManager.getInstance(LDAppHolder.getContext()).updateUser(response.getUser());
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onRequestError(int code, String message) {
                if (callback != null) {
                    callback.onFailed(code, message);
                }
            }
        });
    }

    /** The unit code (UnitType) of the scale's latest weighing; kg before any. */
    public int getUnit(String deviceId) {
        // A null id, or an id with no weighing yet, falls back to kg.
        Integer unit = deviceId == null ? null : units.get(deviceId);
        return unit != null ? unit : UnitType.UNIT_KG.getCommand();
    }

    /**
     * Stops the scan, disconnects every worker, then forgets listeners and units; the
     * weight-observer registration made by the constructor stays, so later weighings refill units.
     */
    public void destroy() {
        stopSearch();
        stopDataReceive();
        connectStateListeners.clear();
        units.clear();
    }

    @Override
    public void onWeightDataUpdate(List<WeightData> weightDataList) {
        // Records lacking an id or a unit are skipped; when one list holds several records for an
        // id, the last one wins.
        for (WeightData data : weightDataList) {
            if (data.getDeviceId() != null && data.getUnit() != null) {
                units.put(data.getDeviceId(), unitCode(data.getUnit()));
            }
        }
    }

    private static int unitCode(String unit) {
        // Matching is exact and case-sensitive: "LB", "St" and "Jin" map to their units, and
        // anything else, "lb" included, maps to kg.
        switch (unit) {
            case "LB":
                return UnitType.UNIT_LB.getCommand();
            case "St":
                return UnitType.UNIT_ST.getCommand();
            case "Jin":
                return UnitType.UNIT_JIN.getCommand();
            default:
                return UnitType.UNIT_KG.getCommand();
        }
    }

    /**
     * Only onWeightDataUpdate matters here; upload outcomes change no state.
     */
    @Override
    public void onWeightDataUpdateSuccess(List<WeightData> weightDataList) {
    }

    @Override
    public void onWeightDataUpdateFail(List<WeightData> weightDataList) {
    }
}
