package com.calrovia.component.devicemanager.application.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.Log;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.ErrorCode;
import com.calrovia.ble.bean.constant.UnitType;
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
 * server and each scale's display unit (from its latest weighing). Pairing and measurement sync
 * run in the BLE stack's fat-scale workers, which are not in this build: binding a found scale
 * fails with DEVICE_UNSUPPORTED and restartDataReceive only logs.
 */
public class LZDeviceService implements IWeightDataUpdateObserver {
    private static final String TAG = "LZDeviceService";
    private static final LZDeviceService INSTANCE = new LZDeviceService();
    private static volatile boolean initialized;

    private final List<OnDeviceConnectStateListener> connectStateListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> units = new ConcurrentHashMap<>();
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

    public static void clearInitState() {
        initialized = false;
    }

    /** Sets the service up for the scale user that UserManager holds; false without one. */
    public static boolean init(Context context) {
        initialized = UserManager.getInstance(context).haveUserInfo();
        return initialized;
    }

    public List<Device> getBondedDevices() {
        return RepositoryRegistry.deviceRepository().queryByUser(LDAppHolder.getUserId());
    }

    /** Keeps the server's bind record as the user's bound scale. */
    public void saveBindRespondData(BindRespondData data) {
        if (data == null || data.getDevice() == null) {
            return;
        }
        Device device = data.getDevice();
        device.setUserId(LDAppHolder.getUserId());
        RepositoryRegistry.deviceRepository().save(device);
    }

    /** Forgets the user's scale with this MAC (or id) and its unit. */
    public void unBindDevice(String deviceId, String mac, OnResultCallback callback) {
        String userId = LDAppHolder.getUserId();
        RepositoryRegistry.deviceRepository().delete(mac != null ? mac : deviceId, userId);
        if (deviceId != null) {
            units.remove(deviceId);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void registerConnectStateListener(OnDeviceConnectStateListener listener) {
        if (listener != null && !connectStateListeners.contains(listener)) {
            connectStateListeners.add(listener);
        }
    }

    public void removeConnectStateListener(OnDeviceConnectStateListener listener) {
        connectStateListeners.remove(listener);
    }

    /** Measurement sync needs the fat-scale sync worker, which is not in this build. */
    public void restartDataReceive() {
        Log.i(TAG, "restartDataReceive: no sync worker, " + getBondedDevices().size() + " bound scale(s)");
    }

    /** Scans for scales advertising one of the product's broadcast names. */
    public synchronized void searchDevice(DisplayProduct product, final SearchResultCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || product == null || callback == null) {
            return;
        }
        final Set<String> names = new HashSet<>();
        for (DisplayProduct.FactoryProduct factoryProduct : product.getFactoryProducts()) {
            names.add(factoryProduct.getBluetoothBroadcastName());
        }
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                String name = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
                if (name == null || !names.contains(name)) {
                    return;
                }
                LsDeviceInfo lsDeviceInfo = new LsDeviceInfo();
                lsDeviceInfo.setMacAddress(result.getDevice().getAddress());
                lsDeviceInfo.setDeviceName(name);
                lsDeviceInfo.setRssi(result.getRssi());
                LSEDeviceInfo found = new LSEDeviceInfo();
                found.setMacAddress(result.getDevice().getAddress());
                found.setDeviceName(name);
                found.setLsDeviceInfo(lsDeviceInfo);
                callback.onSearchResult(found, result.getRssi());
            }
        };
        try {
            scanner.startScan(scanCallback);
        } catch (SecurityException e) {
            Log.w(TAG, "no permission to scan: " + e.getMessage());
            scanCallback = null;
        }
    }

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
        scanCallback = null;
    }

    /** Pairing runs in the fat-scale pair worker, which is not in this build. */
    public void bindDeviceBySearchResult(LSEDeviceInfo deviceInfo, BindResultCallback callback) {
        if (callback != null) {
            callback.onFailed(ErrorCode.DEVICE_UNSUPPORTED.getCode(), "scale pairing is not available");
        }
    }

    /** Refreshes the scale user's facts from the vendor server. */
    public void syncUserInfoFromService(final OnResultCallback callback) {
        UserNetManager.getInstance().getLoginUser(new IRequestCallBack<GetLoginUserResponse>() {
            @Override
            public void onRequestSuccess(GetLoginUserResponse response) {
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
        Integer unit = deviceId == null ? null : units.get(deviceId);
        return unit != null ? unit : UnitType.UNIT_KG.getCommand();
    }

    public void destroy() {
        stopSearch();
        connectStateListeners.clear();
        units.clear();
    }

    @Override
    public void onWeightDataUpdate(List<WeightData> weightDataList) {
        for (WeightData data : weightDataList) {
            if (data.getDeviceId() != null && data.getUnit() != null) {
                units.put(data.getDeviceId(), unitCode(data.getUnit()));
            }
        }
    }

    private static int unitCode(String unit) {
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

    @Override
    public void onWeightDataUpdateSuccess(List<WeightData> weightDataList) {
    }

    @Override
    public void onWeightDataUpdateFail(List<WeightData> weightDataList) {
    }
}
