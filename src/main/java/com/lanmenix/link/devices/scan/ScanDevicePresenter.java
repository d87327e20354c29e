/*
 * Drives the device-scan screen. It loads product configs into a catalogue of known devices, then
 * runs a BLE scan whose filter matches advertised names against that catalogue. It also runs AP
 * discovery at the same time and can run a repeating Wi-Fi hotspot scan on the main looper.
 * Results reach the view only while it is attached. Event-bus messages 400 and 401 stop or restart
 * scanning, and pairing results go both to the view and to statistics. attachView must run before
 * any BLE result arrives, because it fills the bound-device list that onBleDeviceFound reads.
 */
package com.lanmenix.link.devices.scan;

import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.common.base.Predicate;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.wifi.WifiAdmin;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.devices.ApDeviceManager;
import com.lanmenix.link.devices.BluetoothDeviceManager;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.devices.IProductDeviceManager;
import com.lanmenix.link.devices.modles.ProductConfigs;
import com.lanmenix.link.devices.modles.ProductList;
import com.lanmenix.link.test.TestUtil;
import com.lanmenix.link.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanDevicePresenter extends BasePresenter<IDeviceScanView> implements
        BluetoothDeviceManager.BleDevicePairedCallback, IProductDeviceManager.DeviceDiscoveredCallback {

    public final String firstSearchBlePermission = "FIRST_SEARCH_ACTIVITY_BLE_PERMISSION";


    /**
     * Written from the event-bus background thread and from ThreadUtil workers, hence volatile.
     * restartScan sets it; stopScan reads it to decide whether the view must restart, then clears
     * it.
     */
    private volatile boolean bleOnNeedScan;

    /**
     * Devices already reported in this scan round, compared with BleDevice equality. A hit makes
     * the filter accept the device at once. restartScan empties it so devices are reported afresh.
     */
    private List<BleDevice> foundBleDevices = Collections.synchronizedList(new ArrayList<BleDevice>());
    /**
     * Names of products that have at least one device. Its emptiness decides whether a config
     * error reaches the view as an error.
     */
    private List<String> productNames = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Catalogue of known devices used by the BLE filter when no target device is given. It holds
     * test devices from attachView until applyProductConfigs replaces them.
     */
    private List<Device> devices = Collections.synchronizedList(new ArrayList<>());

    /**
     * Devices already bound; it stays null until attachView sets it.
     */
    private List<DeviceDomain> deviceDomains;
    private ProductConfigs productConfigs;

    private boolean scanStarted = false;

    public void pairDevice(BleDevice device) {
        BluetoothDeviceManager.getCachedInstance().pairDevice(device, this);
    }

    public BleDevice currentBleDevice() {
        return BluetoothDeviceManager.getCachedInstance().getPairingDevice();
    }

    @Override
    public void attachView(IDeviceScanView view) {
        super.attachView(view);
        EventBusHelper.register(this);

        // blockingFirst holds the calling thread until the data source emits its first list.
        deviceDomains = DeviceDomainDataSourceHelper.getInstance().observeAllDevices().blockingFirst();

        // Seeds the catalogue so name matching works before product configs arrive;
        // applyProductConfigs clears these entries.
        devices.addAll(TestUtil.getWatchSDevices());
        devices.addAll(TestUtil.getWatchDevices());

        LogUtil.saveVerbose(Arrays.toString(devices.toArray()));
    }

    public List<Device> getDevices() {
        return devices;
    }

    /**
     * Returns the device list of the first product whose id matches, or an empty list when configs
     * are missing, nothing matches, or the match has no devices.
     */
    public List<Device> getDevicesByProductId(int productId) {
        List<Device> listItemTypes = new ArrayList<>();
        if (productConfigs == null || productConfigs.productList == null) {
            return listItemTypes;
        }

        for (ProductList list : productConfigs.productList) {
            if (productId == list.id && list.deviceList != null) {
                listItemTypes.addAll(list.deviceList);
                break;
            }
        }
        return listItemTypes;
    }

    /**
     * Keeps only products with a non-empty device list, in config order; it returns an empty list
     * before configs load.
     */
    public List<ProductList> getProductsWithDevices() {
        List<ProductList> listItemTypes = new ArrayList<>();
        if (productConfigs == null || productConfigs.productList == null) {
            return listItemTypes;
        }

        for (ProductList list : productConfigs.productList) {

            if (list.deviceList != null && list.deviceList.size() > 0) {
                listItemTypes.add(list);
            }
        }
        return listItemTypes;
    }

    public void loadProductConfigs() {
        // Both outcomes are moved onto a ThreadUtil worker before touching presenter state or the
        // view.
        DeviceManager.fetchProductConfigAsync(getView().getContext(), false, new DeviceManager.onProductConfigCallback() {
            @Override
            public void onProductConfigLoaded(final ProductConfigs productConfigs) {
                ThreadUtil.execute(() -> applyProductConfigs(productConfigs));
            }

            @Override
            public void onProductConfigError(final Exception e) {
                ThreadUtil.execute(() -> handleConfigError(e));
            }

            private void applyProductConfigs(ProductConfigs productConfigs) {
                ScanDevicePresenter.this.productConfigs = productConfigs;

                // The catalogue is rebuilt from scratch on each load, but productNames is not
                // cleared. Names are kept unique by the contains check, so loading twice with
                // product "A" still leaves one "A".
                devices.clear();
                for (ProductList list : productConfigs.productList) {

                    if (list.deviceList == null || list.deviceList.size() == 0) {
                        continue;
                    }
                    if (!productNames.contains(list.name)) {
                        productNames.add(list.name);
                    }

                    devices.addAll(list.deviceList);
                }

                // Devices without a display name fall back to their plain name, so the view always
                // has text to show.
                for (Device device : devices) {
                    if (TextUtils.isEmpty(device.getShowName())) {
                        device.setShowName(device.getName());
                    }
                }
                if (isAttachView()) {
                    getView().onDataLoaded();
                }
            }

            private void handleConfigError(Exception err) {
                if (isAttachView()) {
                    // The view gets an error code only for an AGException when no product name was
                    // ever loaded. Any other case reports data loaded, so the view keeps showing
                    // what it already has.
                    if (err instanceof AGException && (productNames == null || productNames.size() == 0)) {
                        AGException e = (AGException) err;
                        getView().onLoadError(e.getErrorCode());
                    } else {
                        getView().onDataLoaded();
                    }
                }
            }
        });
    }

    public void setBleOnNeedScan(boolean onNeedScan) {
        bleOnNeedScan = onNeedScan;
    }


    @Override
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.BACKGROUND)
    public void handleMessageInner(BaseMessage message) {
        handleMessage(message);
    }

    @Override
    protected void handleMessage(BaseMessage message) {
        LogUtil.saveObjectToFile((Object) ("ScanDevicePresenter handleMessage " + Thread.currentThread().getName() + " , isBleOnNeedScan:" + bleOnNeedScan + " , " + message.toString()));
        int messageType = message.getType();
        switch (messageType) {
            // 400 stops and 401 restarts scanning, each on a worker thread; every other message
            // type is ignored.
            case 400:
                ThreadUtil.execute(() -> stopScan());
                break;
            case 401:
                ThreadUtil.execute(() -> restartScan());
                break;

        }
    }

    private void stopScan() {
        // The view is asked to restart only when a scan was flagged as needed; the flag is cleared
        // either way, so a repeated 400 does nothing.
        if (bleOnNeedScan) {
            if (isAttachView()) {
                getView().onRestartScan();
            }
        }

        bleOnNeedScan = false;
    }

    private void restartScan() {
        // Both AP and BLE scans stop before the found list is cleared, so a late result cannot
        // land in the emptied list and be lost.
        stopAllScans();
        foundBleDevices.clear();
        bleOnNeedScan = true;
    }

    @Override
    public void detachView() {
        // Wi-Fi scanning stops before the view detaches, because cancel needs the attached view to
        // reach the Wi-Fi stop call.
        stopWifiScan();
        EventBusHelper.unregister(this);
        super.detachView();
    }

    public void startDeviceScan(Device targetDevice, DeviceType prefixType) {
        // Page scans get the 180000 ms BLE timeout; the quick and option variants below get 40000
        // ms.
        startFilteredDeviceScan(targetDevice, prefixType, true, false);
    }

    public void startQuickDeviceScan(Device targetDevice, DeviceType prefixType) {
        startFilteredDeviceScan(targetDevice, prefixType, false, false);
    }

    public void startDeviceScanWithOption(Device targetDevice, DeviceType prefixType, boolean queryAllDevices) {
        startFilteredDeviceScan(targetDevice, prefixType, false, queryAllDevices);
    }

    /***
     * @param targetDevice
     * @param prefixType
     * @param isPageScan selects the longer scan timeout
     * @param isQueryAllDevices passed through, not used by the scan
     */
    public void startFilteredDeviceScan(Device targetDevice, DeviceType prefixType, boolean isPageScan, boolean isQueryAllDevices) {

        LogUtil.saveDebugObject(targetDevice);

        startBleScanWithFilter((BleDevice bleDevice) -> {
            return matchAndFillDevice(targetDevice, bleDevice);

        }, prefixType, isPageScan, isQueryAllDevices);
    }


    /**
     * Filter used by the BLE scan; true means the device is accepted. With a target, only names
     * matching the target's Bluetooth name or alias pass. Without one, the first catalogue device
     * with a matching name or alias wins. The matched entry's image, names and type are copied
     * onto the scanned device.
     */
    private boolean matchAndFillDevice(Device targetDevice, BleDevice bleDevice) {

        if (foundBleDevices.contains(bleDevice)) {
            return true;
        }

        String deviceName = bleDevice.getBluetoothName();

        if (targetDevice == null) {
            try {
                Iterator<Device> iterator = devices.iterator();
                while (iterator.hasNext()) {
                    try {
                        Device productDevice = iterator.next();
                        if (TextUtils.equals(productDevice.getBluetoothName(), deviceName) ||
                                TextUtils.equals(productDevice.getAliaBluetoothName(), deviceName)) {

                            bleDevice.imageUrl=productDevice.imageUrl;
                            bleDevice.setBluetoothName(deviceName);

                            // In this branch the catalogue name is copied first, so the
                            // abbreviation and transfer name below are compared against it.
                            // Example: name "Watch", abbreviation "W" gives show name "W";
                            // abbreviation "Watch" with transfer name "WT" gives "WT"; if neither
                            // differs, the show name is left as it was.
                            bleDevice.setName(productDevice.getName());
                            bleDevice.setAbbreviatoryName(productDevice.getAbbreviatoryName());
                            bleDevice.setTransferName(productDevice.getTransferName());


                            if (!TextUtils.isEmpty(productDevice.getAbbreviatoryName()) && !TextUtils.equals(productDevice.getAbbreviatoryName(), bleDevice.getName())) {
                                bleDevice.setShowName(productDevice.getAbbreviatoryName());

                            } else if (!TextUtils.isEmpty(productDevice.getTransferName()) && !TextUtils.equals(productDevice.getTransferName(), bleDevice.getName())) {
                                bleDevice.setShowName(productDevice.getTransferName());
                            }
                            bleDevice.setDeviceType(IotVendorManager.getDeviceType(deviceName));

                            return true;
                        }
                    } catch (ConcurrentModificationException e) {
                        // the list changed while iterating: start over
                        iterator = devices.iterator();
                        LogUtil.saveVerbose("exception when filtering device");
                    }
                }
            } catch (NoSuchElementException e) {

            }
        } else {
            if (TextUtils.equals(targetDevice.getBluetoothName(), deviceName) ||
                    TextUtils.equals(targetDevice.getAliaBluetoothName(), deviceName)) {

                    bleDevice.imageUrl=targetDevice.imageUrl;
                    bleDevice.setBluetoothName(deviceName);
                    bleDevice.setAbbreviatoryName(targetDevice.getAbbreviatoryName());
                    bleDevice.setTransferName(targetDevice.getTransferName());
                    bleDevice.setDeviceType(IotVendorManager.getDeviceType(deviceName));
                    // Unlike the catalogue branch, the scanned device's own name is kept, so the
                    // comparison is against the advertised name.
                    if (!TextUtils.isEmpty(targetDevice.getAbbreviatoryName()) && !TextUtils.equals(targetDevice.getAbbreviatoryName(), bleDevice.getName())) {
                        bleDevice.setShowName(targetDevice.getAbbreviatoryName());

                    } else if (!TextUtils.isEmpty(targetDevice.getTransferName()) && !TextUtils.equals(targetDevice.getTransferName(), bleDevice.getName())) {
                        bleDevice.setShowName(targetDevice.getTransferName());
                    }

                    return true;
            }
        }

        return false;
    }

    public void startBleScanWithFilter(Predicate<BleDevice> predicate, DeviceType prefixType,
                                       boolean isPageScan, boolean isQueryAllDevices) {
        // Without an attached view no scan starts, AP discovery included. The BLE manager reports
        // finds and the finish back to this presenter.
        if (!isAttachView()) {
            return;
        }
        BluetoothDeviceManager.getInstance(getView().getContext()).scanDevices(predicate,
                isPageScan ? 180000 : 40000, prefixType,
                this);
        startApScan();
    }


    private void startApScan() {
        // Reads the view without a check; its only caller has just confirmed the view is attached.
        ApDeviceManager apDeviceManager = ApDeviceManager.getInstance(getView().getContext());

        apDeviceManager.startDiscovery(new IResultCallback.IResultData() {

            @Override
            public void onResult(Object object) {
                // AP discovery results are delivered as Device objects and forwarded to the view
                // only while it is attached.
                handleDeviceFound((Device) object);
            }

            @Override
            public void onError(Object o) {
                handleErrorMessage((String) o);
            }

            public void handleErrorMessage(String errMsg) {
                LogUtil.debugAndSave("startDeviceScanWifiBluetooth onError:" + errMsg,
                        LogPath.SYNC);
            }

            public void handleDeviceFound(Device device) {
                LogUtil.debugCallerAndSave("---- found " + device.uuid + "  " + device.getName(), LogUtil.tagSuffix);
                if (isAttachView()) {
                    getView().onNearbyDeviceFound(device);
                }

            }
        });
    }

    /**
     * Uses the cached manager instances, which the scan start obtained with a context.
     */
    public void stopAllScans() {
        ApDeviceManager.getCachedInstance().stopDiscovery();
        BluetoothDeviceManager.getCachedInstance().stopScan();
    }

    public void startBleDiscovery() {
        // Unregisters this presenter as the discovery callback of the cached BLE manager.
        BluetoothDeviceManager.getCachedInstance().removeDiscoveryCallback(this);
    }

    @Override
    public void onScanFinished() {
        if (isAttachView()) {
            getView().onScanFinished();
        }
    }

    @Override
    public void onDeviceFound(Object object) {
        onBleDeviceFound((BleDevice) object);
    }

    public void onBleDeviceFound(BleDevice device) {
        // A device whose domain form is already in the bound list is dropped before it reaches the
        // found list or the view.
        if (deviceDomains.contains(Util.bleDeviceToDomain(device))) {
            LogUtil.debugAndSave("scanDevices onDeviceFound has bind return , " + device.toStringNameMac(), LogPath.DEBUG);
            return;
        }
        if (!foundBleDevices.contains(device)) {
            device.setTransferName(device.getTransferName());
            foundBleDevices.add(device);
        }

        // The view is notified even when the device was already in the found list, so repeat
        // advertisements reach it again.
        ThreadUtil.execute(() -> notifyDeviceFound(device));
    }


    private void notifyDeviceFound(BleDevice device) {
        if (isAttachView()) {
            getView().onBleDeviceFound(device);
        } else {
            LogUtil.debugAndSave("scanDevices onDeviceFound isAttachView false !!  , " + device.toStringNameMac(), LogPath.DEBUG);
        }
    }

    @Override
    public void onPairResult(boolean success, int errorCode) {
        // The view is told first; reportBindResult then reads the pairing device from the BLE
        // manager for the statistics event.
        if (isAttachView()) {
            getView().onDeviceBound(success);
        }
        reportBindResult(success, errorCode);
    }

    private void reportBindResult(boolean result, int errorCode) {
        // The event carries bind_result "success" or "failure" and the device name, or "null" when
        // no pairing device is held. failure_reason is "1" on success, otherwise the mapped error
        // reason.
        Bundle bundle = new Bundle();

        BleDevice bleDevice = currentBleDevice();
        String str_result = result ? "success" : "failure";
        bundle.putString("bind_result", str_result);
        bundle.putString("device_id", bleDevice == null ? "null" : bleDevice.name);
        if (result) {
            bundle.putString("failure_reason", "1");
        } else {
            String fail_reason = bondFailureReason(errorCode);
            bundle.putString("failure_reason", fail_reason);
        }
        StatisticsHelper.Companion.getApi().onEvent("home", "device_bind_result", bundle);
    }

    public void observeBleState() {
        // BleHelper passes a boolean with the Bluetooth state, which becomes onBleOpen or
        // onBleClose on the view.
        BleHelper.openBle((open) -> onBleStateChanged(open));
    }

    private void onBleStateChanged(boolean isBleOpen) {
        if (isAttachView()) {
            if (isBleOpen) {
                getView().onBleOpen();
            } else {
                getView().onBleClose();
            }
        }
    }

    /**
     * Created lazily by startWifiScan. It is set back to null on stop, so a later start gets a new
     * task whose retry count begins at zero.
     */
    ScanWifiTask wifiScanTask;

    public void startWifiScan() {
        if (wifiScanTask == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            wifiScanTask = new ScanWifiTask(handler, this);
        }
        wifiScanTask.schedule();
    }

    public void stopWifiScan() {
        if (wifiScanTask != null) {
            wifiScanTask.cancel();
        }
        wifiScanTask = null;
    }

    /**
     * Runnable that reposts itself on the main-looper handler, starting a Wi-Fi scan each time and
     * forwarding the hotspot lists it receives to the view.
     */
    static class ScanWifiTask implements Runnable, WifiAdmin.OnGetWifiListListener {

        Handler handler;
        int retryCount;
        ScanDevicePresenter presenter;

        public ScanWifiTask(Handler handler, ScanDevicePresenter presenter) {
            this.handler = handler;
            this.presenter = presenter;
        }


        public void schedule() {
            if (this.handler != null) {
                // Removing pending runs before posting keeps at most one queued run, so repeated
                // schedule calls do not stack scan loops.
                this.handler.removeCallbacks(this);
                this.handler.post(this);
            }
        }

        public void cancel() {
            if (this.handler != null) {
                // Drops the queued rerun; the platform scan is stopped only when a view exists to
                // supply the context.
                this.handler.removeCallbacks(this);
            }
            if (presenter.isAttachView()) {
                WifiAdmin.stopScan(presenter.getView().getContext());
            }
        }


        @Override
        public void run() {
            LogUtil.debugCallerAndSave("---scanWifiDevice", LogPath.DEBUG);

            // With Wi-Fi off or the view detached, nothing is reposted and the loop ends until
            // schedule is called again.
            if (WifiAdmin.isWifiEnabled()
                    && presenter.isAttachView()) {
                WifiAdmin.startScan(presenter.getView().getContext(), this);
                int delayMillis;
                //android p
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    retryCount++;
                    if (retryCount >= 2) {
                        delayMillis = 30000;
                    } else {
                        delayMillis = 5000;
                    }
                } else {
                    delayMillis = 5000;
                }
                handler.postDelayed(this, delayMillis);
            }
        }

        @Override
        public void onGetWifiList(List<ScanResult> list) {
            LogUtil.saveVerbose("---onGetWifiList");

            // The list may arrive off the main thread, so it is posted to the handler before it
            // reaches the view.
            handler.post(() -> deliverWifiList(list));
        }

        private void deliverWifiList(List<ScanResult> list) {
            // The scan list refreshes only when the view reports that the hotspots changed
            // something.
            if (presenter.isAttachView() && presenter.getView().onHotspotsFound(list)) {
                presenter.getView().refreshScanList();
            }
        }
    }

    public boolean hasBlePermission() {
        return PermissionUtil.allPermissionsGranted(PermissionConstant.getBlePermissions());
    }


    /**
     * Maps a bond error code to the failure reason reported in statistics.
     *
     * @param error
     * @return
     */
    private String bondFailureReason(int error) {
        // Any unlisted code keeps "bond_fail". Example: 1102 gives "bond_timeout" and -1 gives
        // "bond_exception".
        String reason = "bond_fail";
        switch (error) {

            case -1:
                reason = "bond_exception";
                break;
            case 1100:
                reason = "create_bond_fail";
                break;
            case 1103:
                reason = "bond_auth_failed";
                break;

            case 1104:
                reason = "bond_device_down";
                break;
            case 1102:
                reason = "bond_timeout";
                break;

        }
        return reason;
    }
}
