/*
 * Finds nearby Bluetooth devices for an IDeviceScanView by combining BLE scanning through
 * ScanDeviceTask with classic adapter discovery received by a broadcast receiver, and bonds a
 * device the user picks. attachView loads the saved devices and the stored white list, then
 * registers the receiver and the event bus; detachView undoes all of this, so the two calls must
 * come in pairs. The BLE listener, the discovery receiver and the bonded-device list all pass
 * results through isFilter into the shared bleDevices list, which is deduplicated under its lock.
 * startScanBle picks the scan mode from type, timers on the main handler end discovery, and isScan
 * rejects overlapping scans.
 */
package com.lanmenix.preseneter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.scan.ScanDeviceTask;
import com.prinono.app.comm.lib.domain.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitSdk;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.LinkApplication;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.link.devices.IScanDeviceListenerWrapper;
import com.lanmenix.ui.AnglieWhiteListCallback;
import com.lanmenix.ui.IDeviceScanView;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.Constants;
import com.lanmenix.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanDevicePresenter extends BasePresenter<IDeviceScanView> {

    /**
     * One-shot flag: the next EVENT_TYPE_BLE_STATE_ON message calls onOpenBluetooth only if this
     * is set, and handleMessage clears it on every BLE-on message.
     */
    private boolean isBleOnNeedScan;

    /**
     * Returns the live shared list itself, so iterating it should hold its lock as the presenter
     * does.
     */
    public List<BleDevice> getBleDevices() {
        return bleDevices;
    }

    /**
     * Saved devices loaded in attachView; isFilter rejects any result whose MAC matches one of
     * them, so attachView must run before any scan.
     */
    private List<DeviceDomain> deviceDomains;
    /**
     * Mode of the last startScanBle call; the BLE finish and failure callbacks end the scan only
     * when it is 1.
     */
    private int type;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Results of the current scan, cleared at each new scan and written from the receiver, the BLE
     * listener and getPaidDevice. Each contains-then-add runs inside synchronized(bleDevices),
     * because the synchronized wrapper alone does not make the pair atomic.
     */
    private List<BleDevice> bleDevices = Collections.synchronizedList(new ArrayList<BleDevice>());
    /**
     * Posted PAIRD_TIME_OUT after a successful createBond and reports failure if no matching bond
     * broadcast cancels it first.
     */
    Runnable pairdTimeOut = new Runnable() {
        @Override
        public void run() {
            if (isAttachView()) {
                getView().pairdComplete(false);
            }
        }
    };
    /**
     * Handles discovery results and bond changes; the other registered actions match neither
     * branch and are ignored.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Discovery has found a device. Get the BluetoothDevice
                // object and its info from the Intent.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    return;
                }
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
                String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                LogUtil.d(name + ":" + device.getAddress() + ",filterName:" + filterName);
                BleDevice bleDevice = Util.from2(device);
                bleDevice.setmRssi(rssi);
                // The contains check under the lock keeps a device that is reported twice, or by
                // both discovery and getPaidDevice, from reaching the view again, going by
                // BleDevice equality.
                if (isFilter(bleDevice)) {
                    synchronized (bleDevices) {
                        if (!bleDevices.contains(bleDevice)) {
                            bleDevices.add(bleDevice);
                            if (isAttachView()) {
                                getView().onFindOne(bleDevice);
                            }
                        }
                    }
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // Bond broadcasts matter only once pairdDevice has set a device to pair.
                if (pairdDevice == null) {
                    return;
                }
                BluetoothDevice remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (remoteDevice == null) {
                    return;
                }
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, 0);
                LogUtil.d("bond:" + bondState);
                // Only bond state 12 is acted on; other states are logged and the timeout keeps
                // running. A state-12 broadcast for a different address also cancels the timeout,
                // but it reports failure: pairing A while B reaches that state gives
                // pairdComplete(false).
                if (bondState == 12) {
                    handler.removeCallbacks(pairdTimeOut);
                    if (pairdDevice.getmDeviceAddress().equals(remoteDevice.getAddress())) {
                        if (isAttachView()) {
                            getView().pairdComplete(true);
                        }
                    } else {
                        if (isAttachView()) {
                            getView().pairdComplete(false);
                        }
                    }
                }
            }
        }
    };
    /**
     * Target of the pending or last pairing; the receiver compares bond broadcasts against its
     * address.
     */
    private BleDevice pairdDevice;
    private static final int PAIRD_TIME_OUT = 10 * 1000;

    /**
     * Reports the outcome later through pairdComplete. The timeout is removed before it is
     * reposted, so a retry leaves only one pending. A refused createBond or a thrown exception
     * reports failure at once and cancels any pending timeout.
     */
    public void pairdDevice(BleDevice pairdDevice) {
        this.pairdDevice = pairdDevice;
        try {
            if (pairdDevice.getBluetoothDevice().createBond()) {
                handler.removeCallbacks(pairdTimeOut);
                handler.postDelayed(pairdTimeOut, PAIRD_TIME_OUT);
            } else {
                handler.removeCallbacks(pairdTimeOut);
                if (isAttachView()) {
                    getView().pairdComplete(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.removeCallbacks(pairdTimeOut);
            if (isAttachView()) {
                getView().pairdComplete(false);
            }
        }
    }

    public BleDevice getPairdDevice() {
        return pairdDevice;
    }

    /**
     * White list parsed from the stored DEVICE_LIST JSON: bluetoothName is matched against scanned
     * names and typeName sets the device type.
     */
    private List<Device> filterDevices = new ArrayList<>();
    private Handler bindTimeOutHandler = new Handler();

    /**
     * The white list is appended to filterDevices rather than replacing it. The receiver is
     * registered on the application context, so it outlives the view until detachView unregisters
     * it.
     */
    @Override
    public void attachView(IDeviceScanView view) {
        super.attachView(view);
        EventBusHelper.register(this);
        deviceDomains = DongHaDao.getInstance().getDevices();
        String whiteList = (String) SPUtils.get("DEVICE_LIST", "");
        filterDevices.addAll(GsonUtil.jsonArrayToList(whiteList,Device[].class));
        LogUtil.d(Arrays.toString(filterDevices.toArray()));
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        LinkApplication.getApp().registerReceiver(mReceiver, filter);
    }

    private List<String> bandFilter = Arrays.asList("ID115", "ID107", "realme-band");

    private List<String> watchFilre = Arrays.asList("Haylou Smart Watch");
    private List<String> airFilre = Arrays.asList("realme Buds Air");
    /**
     * typeName values of white-list entries, compared in getDeviceDomains.
     */
    private static final String TYPE_WATCH="手表",TYPE_BAND="手环",TYPE_AIR="耳机";

    /**
     * Builds BleDevices that carry only a name and a type, from white-list entries of the
     * requested kind: 1 matches TYPE_BAND, 2 TYPE_WATCH and 3 TYPE_AIR. Any other value falls
     * through default into case 1, so deviceType 7 lists the band entries with type 1.
     */
    public List<BleDevice> getDeviceDomains(int deviceType) {
        List<BleDevice> deviceDomains =new ArrayList<>();
        for (Device filterDevice : filterDevices) {
            switch (deviceType){
                default:
                case 1:
                    if(TYPE_BAND.equals(filterDevice.typeName)){
                        BleDevice deviceDomain = new BleDevice();
                        deviceDomain.mDeviceName = filterDevice.bluetoothName;
                        deviceDomain.setDeviceType(1);
                        deviceDomains.add(deviceDomain);
                    }
                    break;
                case 2:
                    if(TYPE_WATCH.equals(filterDevice.typeName)){
                        BleDevice deviceDomain = new BleDevice();
                        deviceDomain.mDeviceName = filterDevice.bluetoothName;
                        deviceDomain.setDeviceType(2);
                        deviceDomains.add(deviceDomain);
                    }
                    break;
                case 3:
                    if(TYPE_AIR.equals(filterDevice.typeName)){
                        BleDevice deviceDomain = new BleDevice();
                        deviceDomain.mDeviceName = filterDevice.bluetoothName;
                        deviceDomain.setDeviceType(3);
                        deviceDomains.add(deviceDomain);
                    }
                    break;
            }
        }
        return deviceDomains;
    }

    void typeDevice(BleDevice device) {}

    /**
     * On success filterDevices is rebuilt from the stored DEVICE_LIST value after super.success
     * runs, not parsed from response directly. The view hears of completion on error as well, so
     * it can go on with the old list.
     */
    public void getWhiteListFormServer() {
        AngleFitSdk.getInstance().getWhiteList("sdf", new AnglieWhiteListCallback() {
            @Override
            public void success(String response) {
                super.success(response);
                filterDevices.clear();
                String whiteList = (String) SPUtils.get("DEVICE_LIST", "");
                filterDevices.addAll(GsonUtil.jsonArrayToList(whiteList,Device[].class));
                if (isAttachView()) {
                    getView().getWhiteListComplete();
                }
            }

            @Override
            public void error(AGException exception) {
                if (isAttachView()) {
                    getView().getWhiteListComplete();
                }
            }
        });
    }

    public void setBleOnNeedScan(boolean bleOnNeedScan) {
        isBleOnNeedScan = bleOnNeedScan;
    }

    /**
     * Bluetooth turning off stops both scan paths, and cancelDiscovery also clears isScan so a
     * later startScanBle is not rejected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(BaseMessage baseMessage) {
        LogUtil.d(baseMessage.toString() + ",isBleOnNeedScan:" + isBleOnNeedScan);
        LogUtil.d( ",isBleOnNeedScan:" + isBleOnNeedScan);
        switch (baseMessage.getType()) {
            case Constants.EVENT_TYPE_BLE_STATE_ON:
                if (isBleOnNeedScan) {
                    if (isAttachView()) {
                        getView().onOpenBluetooth();
                    }
                }
                isBleOnNeedScan = false;
                break;
            case Constants.EVENT_TYPE_BLE_STATE_OFF:
                isDiscovery = false;
                cancelDiscovery();
                scanDeviceTask.stopScan();
                break;
            default:
                break;
        }
    }

    /**
     * Clears everything queued on bindTimeOutHandler and the pairing timeout, stops scans and
     * releases the scan task; it must only follow a matching attachView.
     */
    @Override
    public void detachView() {
        super.detachView();
        bindTimeOutHandler.removeCallbacksAndMessages(null);
        EventBusHelper.unregister(this);
        stopScanDevice();
        scanDeviceTask.release();
        handler.removeCallbacks(pairdTimeOut);
        LinkApplication.getApp().unregisterReceiver(mReceiver);
    }

    /**
     * Rejects nameless devices and devices already in deviceDomains; a non-empty filterName must
     * then equal the name exactly. A white-list name match sets the device type from typeName.
     * With BusImpl.isFilter off every remaining device passes, listed or not; with it on, only a
     * listed entry of type 3 passes.
     */
    boolean isFilter(BleDevice bleDevice) {
        if (bleDevice == null || TextUtils.isEmpty(bleDevice.mDeviceName)) {
            return false;
        }
        boolean isFilter = false;
        for (DeviceDomain deviceDomain : deviceDomains) {
            if (deviceDomain.getMacAddress().equals(bleDevice.mDeviceAddress)) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(filterName) && !bleDevice.mDeviceName.equals(filterName)) {
            return false;
        }
        for (Device filterDevice : filterDevices) {
            if (bleDevice.mDeviceName.equals(filterDevice.bluetoothName)) {
                bleDevice.setDeviceType(Util.getType(filterDevice.typeName));
                isFilter = Util.getType(filterDevice.typeName) == 3;
                LogUtil.d(bleDevice + ",true");
                break;
            }
        }
        // Earphones from the white list always pass; everything else only when filtering is off
        return isFilter || !BusImpl.isFilter;
    }

    /**
     * Set by startScanBle; cleared by cancelDiscovery and, for type 1 only, by the BLE finish or
     * failure callbacks.
     */
    private boolean isScan = false;

    public boolean isScan() {
        return isScan;
    }

    /**
     * name and type are stored before the isScan check, so a call during a scan changes the filter
     * and mode of the running one. Type 1 scans BLE only, type 3 lists bonded devices and then
     * runs discovery, and any other type runs BLE first and discovery later.
     */
    public void startScanBle(String name, int type) {
        this.filterName = name;
        this.type =type;
        if (isScan) {
            LogUtil.d("已经在扫描了....");
            return;
        }
        isScan = true;
        // A stop timer left from an earlier scan would end this one early.
        handler.removeCallbacks(stop);
        bleDevices.clear();
        deviceMap.clear();
        LogUtil.d("扫描 " + filterName + ",type=" + type);
        if (type == 1) {
            handler.removeCallbacks(delaystartDiscovery);
            if (isDiscovery) {
                cancelDiscovery();
            }
            LogUtil.d("只扫描手环");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    scanDeviceTask.start(scanDeviceListenerWrapper);
                }
            }).start();
        } else if (type == 3) {
            LogUtil.d("只扫描耳机");
            if (!isDiscovery) {
                handler.removeCallbacks(delaystartDiscovery);
            }
            // BLE is stopped; bonded devices are listed, then discovery runs until the stop timer,
            // 60*1000*2/3 = 40 000 ms.
            scanDeviceTask.stopScan();
            getPaidDevice();
            startDiscovery(false);
        } else {
            LogUtil.d("扫描全部..先扫BLE");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    scanDeviceTask.startHalf(scanDeviceListenerWrapper);
                }
            }).start();
            // 60 * 1000 / 3 = 20 000 ms of BLE before discovery; startDiscovery(true) then posts
            // stop after another 20 000 ms. Only stop ends this mode, because the BLE callbacks
            // ignore types other than 1.
            handler.postDelayed(delaystartDiscovery, 60 * 1000 / 3);
        }
    }

    /**
     * View calls from BLE events are posted to the main thread and made only while mWeak holds a
     * view.
     */
    private IScanDeviceListenerWrapper scanDeviceListenerWrapper = new IScanDeviceListenerWrapper() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onNeedBluetoothPermission() {
            super.onNeedBluetoothPermission();
        }

        @Override
        public void onNeedOpenBluetooth() {
            super.onNeedOpenBluetooth();
            if (ScanDevicePresenter.this.mWeak != null && ScanDevicePresenter.this.mWeak.get() != null) {
            }
        }

        @Override
        public void onNeedOpenGPS() {
            super.onNeedOpenGPS();
            if (ScanDevicePresenter.this.mWeak != null && ScanDevicePresenter.this.mWeak.get() != null) {
                ScanDevicePresenter.this.mWeak.get().onNeedOpenGPS();
            }
        }

        @Override
        public void onNeedOpenLocation() {
            super.onNeedOpenLocation();
            if (isAttachView()) {
            }
        }

        // Uses the same isFilter as discovery, but the view is told even when the device was
        // already in bleDevices.
        @Override
        public void onFindOne(final BleDevice device) {
            super.onFindOne(device);
            if (!isFilter(device)) {
                return;
            }
            typeDevice(device);
            synchronized (bleDevices) {
                if (!bleDevices.contains(device)) {
                    bleDevices.add(device);
                }
            }
            if (ScanDevicePresenter.this.mWeak != null && ScanDevicePresenter.this.mWeak.get() != null) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ScanDevicePresenter.this.mWeak.get().onFindOne(device);
                    }
                });

            }
        }

        // Only type 1 scans end here; in the other modes discovery is still pending or running,
        // and the stop runnable reports the end.
        @Override
        public void onFinished(final List<BleDevice> bleDevices) {
            super.onFinished(bleDevices);
            if (ScanDevicePresenter.this.mWeak != null && ScanDevicePresenter.this.mWeak.get() != null) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 1) {
                            isScan = false;
                            LogUtil.d("扫描结束。。。");
                            ScanDevicePresenter.this.mWeak.get().scanFinished();
                        }
                    }
                });

            }
        }

        @Override
        public void onFailed() {
            super.onFailed();
            if (ScanDevicePresenter.this.mWeak != null && ScanDevicePresenter.this.mWeak.get() != null) {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 1) {
                            isScan = false;
                            LogUtil.d("扫描结束。。。");
                            ScanDevicePresenter.this.mWeak.get().scanFinished();
                        }
                    }
                });

            }
        }

    };

    /**
     * isDiscovery makes repeated calls start discovery and post stop only once; againScan picks
     * the shorter delay used after the BLE half of a full scan.
     */
    private void startDiscovery(boolean againScan) {
        LogUtil.d("isDiscovery:" + isDiscovery);
        if (isDiscovery) {
            return;
        }
        isDiscovery = true;
        handler.postDelayed(stop, againScan ? 60 * 1000 / 3 : 60 * 1000 * 2 / 3);
        mBluetoothAdapter.startDiscovery();
    }

    private ScanDeviceTask scanDeviceTask = new ScanDeviceTask();

    /**
     * Adds bonded devices through the same filter and deduplication, marked paired, with a random
     * RSSI from 30 to 39 (nextInt(10) + 30).
     */
    public void getPaidDevice() {
        Random random = new Random();
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
        if (devices.isEmpty()) {
            return;
        }
        for (BluetoothDevice device : devices) {
            BleDevice bondedDevice = com.prinono.app.comm.lib.utils.Util.from(device);
            if (bondedDevice == null || TextUtils.isEmpty(bondedDevice.mDeviceName)) {
                continue;
            }
            bondedDevice.mRssi = random.nextInt(10) + 30;
            bondedDevice.setPaird(true);
            if (isFilter(bondedDevice)) {
                synchronized (bleDevices) {
                    if (!bleDevices.contains(bondedDevice)) {
                        LogUtil.debugAndSave(bondedDevice.toString(), LogPath.SCAN_DIR);
                        bleDevices.add(bondedDevice);
                        if (isAttachView()) {
                            getView().onFindOne(bondedDevice);
                        }
                    }
                }
            }
        }
    }

    /**
     * Also cancels a pending delayed discovery start, and through cancelDiscovery it clears
     * isScan.
     */
    public void stopScanDevice() {
        scanDeviceTask.stopScan();
        handler.removeCallbacks(delaystartDiscovery);
        cancelDiscovery();
    }

    /**
     * Both flags are cleared so the next startDiscovery and startScanBle calls are accepted.
     */
    private void cancelDiscovery() {
        isDiscovery = false;
        isScan = false;
        LogUtil.d("停止广播扫描。。。");
        mBluetoothAdapter.cancelDiscovery();
    }

    boolean isDiscovery = false;
    /**
     * Bound to the looper of the thread that constructs the presenter; every scan and pairing
     * timer runs there.
     */
    Handler handler = new Handler();
    Runnable delaystartDiscovery = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("扫描全部..再广播");
            startDiscovery(true);
        }
    };
    /**
     * Ends discovery-based scans and reports scanFinished to the view.
     */
    Runnable stop = new Runnable() {
        @Override
        public void run() {
            cancelDiscovery();
            LogUtil.d("扫描结束。。。");
            if (isAttachView()) {
                getView().scanFinished();
            }
        }
    };
    static final String AIR_STR = "realme Buds Air";
    private Map<Integer, List<BleDevice>> deviceMap = new HashMap<>();
    private String filterName;
}
