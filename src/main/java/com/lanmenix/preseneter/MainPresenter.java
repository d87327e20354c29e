/*
 * Presenter behind the device list screen. It keeps an in-memory list of stored devices and merges
 * the server's device list into the local database. It also offers bonded Bluetooth devices that
 * are not stored yet as candidates, and renames, deletes and unpairs devices. Most methods start
 * an asynchronous SDK call, write the outcome through DongHaDao in the callback, and report to the
 * view only while isAttachView() is true. attachView has to run first so that mBluetoothAdapter is
 * set. The isPaird flag lets the bonded-device scan produce results only once per presenter
 * instance.
 */
package com.lanmenix.preseneter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibSDK;
import com.prinono.app.comm.lib.MessageBus;
import com.prinono.app.comm.lib.Constant;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.prinono.app.comm.lib.domain.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.DeviceWhite;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.AngleFitCallback;
import com.prinono.app.comm.lib.http.AngleFitDHSdk;
import com.lanmenix.iot.common.http.AngleFitSdk;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.CacheHelper;
import com.lanmenix.LinkApplication;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.ui.AnglieWhiteListCallback;
import com.lanmenix.ui.IMainView;
import com.lanmenix.iot.bracelet.util.ObjectUtil;
import com.lanmenix.util.Util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MainPresenter extends BasePresenter<IMainView> {
    /**
     * In-memory copy of the stored devices. init replaces its contents, getDeviceList appends
     * server devices it does not already contain (judged by DeviceDomain.equals), and the online
     * paths of deleteDevice remove entries from it.
     */
    List<DeviceDomain> deviceDomains = new ArrayList<>();
    /**
     * Entries parsed from the DEVICE_LIST preference in getPaidDevice. It is only ever appended
     * to, and because of isPaird that happens at most once.
     */
    List<Device> filterDevices = new ArrayList<>();
    boolean isForceUpdate = false;

    public MainPresenter() {
    }

    public void getWhiteList() {
        // Both overrides only delegate to AnglieWhiteListCallback's own handling, so this
        // presenter's fields and view are left untouched.
        AngleFitSdk.getInstance().getWhiteList("sdf", new AnglieWhiteListCallback() {
            @Override
            public void success(String result) {
                super.success(result);
            }

            @Override
            public void error(AGException error) {
                super.error(error);
            }
        });
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }

    @Override
    public void attachView(IMainView view) {
        super.attachView(view);
        // mBluetoothAdapter stays null when no BluetoothManager is available. removePairDevice
        // and getPaidDevice check for that.
        BluetoothManager bluetoothManager = (BluetoothManager) LinkApplication.getApp().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null)
            mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    BluetoothAdapter mBluetoothAdapter;

    public void init() {
        // Clearing first means calling init again reloads the list instead of duplicating it.
        deviceDomains.clear();
        deviceDomains.addAll(DongHaDao.getInstance().getAllDevices());
    }

    /**
     * Returns bonded Bluetooth devices that have a name and are not already stored. When
     * BusImpl.isFilter is set, the list is narrowed further. Without an adapter set by
     * attachView, no bonded devices are scanned.
     */
    public List<DeviceDomain> getPaidDevice() {
        List<DeviceDomain> devices = new ArrayList<>();
        // Once a scan has run, every later call returns an empty list at once and does not notify
        // the view. This includes the calls made from getDeviceList's callbacks.
        if (isPaird)
            return devices;

        List<DeviceDomain> allDevices = DongHaDao.getInstance().getAllDevices();

        // The flag is set before scanning, so a first call made without an adapter still uses up
        // the single scan.
        isPaird = true;
        String deviceList = (String) SPUtils.get("DEVICE_LIST", "");
        List<Device> paidDevice = GsonUtil.jsonArrayToList(deviceList, Device[].class);
        filterDevices.addAll(paidDevice);
        // MACs from this list are skipped only while BusImpl.isFilter is set.
        List<String> ignoreMacs = Util.getNoReminderMacs();

        LogUtil.d(GsonUtil.toJson(ignoreMacs));

        Set<BluetoothDevice> mBluetoothDevices = mBluetoothAdapter != null ? mBluetoothAdapter.getBondedDevices() : null;
        if (mBluetoothDevices != null && !mBluetoothDevices.isEmpty()) {
            for (BluetoothDevice mBluetoothDevice : mBluetoothDevices) {
                DeviceDomain deviceDomain = Util.from(mBluetoothDevice);
                // The display name and device type 3 are set before the empty-name check, but only
                // named devices reach the result.
                deviceDomain.setShowName(deviceDomain.getName());
                deviceDomain.setDeviceType(3);
                if (TextUtils.isEmpty(deviceDomain.getName()))
                    continue;
                LogUtil.d(deviceDomain);
                Device device = new Device();
                device.name = deviceDomain.getName();
                device.bluetoothName = deviceDomain.getName();

                // Devices already in the database are dropped, judged by DeviceDomain.equals
                // against the fresh DAO list.
                if (allDevices.contains(deviceDomain))
                    continue;

                // isAllow turns true when some filterDevices entry has the same bluetoothName and
                // Util.getType of its typeName is 3. For example, with entries {A, type 1} and {A,
                // type 3}, device A is allowed through the second entry.
                boolean isAllow = false;
                for (Device paidDeviceBean : filterDevices) {
                    // Each filterDevices entry needs a non-null bluetoothName, because equals is
                    // called on it.
                    if (!paidDeviceBean.bluetoothName.equals(deviceDomain.getName())) {
                        continue;
                    }
                    if (Util.getType(paidDeviceBean.typeName) == 3) {
                        isAllow = true;
                        break;
                    }
                }

                // With filtering off, every named, unstored bonded device is returned, whatever
                // the allow list or ignore list says.
                if (BusImpl.isFilter) {
                    if (!isAllow) {
                        continue;
                    }
                    if (ignoreMacs.contains(deviceDomain.getMacAddress()))
                        continue;
                }
                devices.add(deviceDomain);
            }
        }
        if (isAttachView()) {
            // The view receives the list even when it is empty.
            getView().getPairdDevices(devices);
        }
        return devices;
    }

    private boolean isPaird = false;

    void getPaidAndSave() {
    }

    public void checkPaidDevice() {

    }

    public void getDeviceList() {
        // When not logged in, nothing is sent and the view gets no callback.
        if (!CacheHelper.isLogin()) {
            return;
        }
        // The update event goes out before the request and does not depend on its outcome.
        MessageBus.getDefault().send(Constant.BUS_TYPE_DEVICE_UPDATE);
        AngleFitDHSdk.getInstance().getListDevice("", "", new AngleFitCallback<String>() {
            @Override
            public void success(String result) {
                DeviceWhite deviceWhite = GsonUtil.fromJson(result, DeviceWhite.class);
                List<DeviceDomain> serverDeviceDomains = new ArrayList<>();
                // A null parse result or a null item list is treated as an empty list. The
                // callback then still goes on to the bonded scan and the view update.
                if (deviceWhite == null) {
                    deviceWhite = new DeviceWhite();
                    deviceWhite.items = new ArrayList<>();
                }
                if (deviceWhite.items == null)
                    deviceWhite.items = new ArrayList<>();
                for (Device mac : deviceWhite.items) {
                    serverDeviceDomains.add(Util.from(mac));
                }

                for (DeviceDomain deviceDomain : serverDeviceDomains) {
                    if (!deviceDomains.contains(deviceDomain)) {
                        deviceDomains.add(deviceDomain);
                    }

                    // The stored record keeps its identity but ends up with the server's showName.
                    // It is replaced when it differs, filled when empty, and left alone only when
                    // it is already equal. The name is filled only when the stored one is empty;
                    // for example, stored ("", "Band") with server showName "Run" becomes ("Run",
                    // "Band").
                    DeviceDomain currentDevice = DongHaDao.getInstance().getDeviceByMac(deviceDomain.getMacAddress());

                    if (currentDevice != null) {
                        if (!TextUtils.isEmpty(currentDevice.getShowName())
                                && !currentDevice.getShowName().equals(deviceDomain.getShowName())) {
                            currentDevice.setShowName(deviceDomain.getShowName());
                        } else if (TextUtils.isEmpty(currentDevice.getShowName())) {
                            currentDevice.setShowName(deviceDomain.getShowName());
                        }

                        if (TextUtils.isEmpty(currentDevice.getName())) {
                            currentDevice.setName(deviceDomain.getName());
                        }
                    } else {
                        // A device the database does not know yet is saved as the server's copy.
                        currentDevice = deviceDomain;
                    }
                    // Upload flag 1 marks the record as known to the server. deleteDevice uses
                    // this flag to decide whether a server delete is needed.
                    currentDevice.setUpload(1);
                    DongHaDao.getInstance().saveDeviceNoUpload(currentDevice);
                }
                getPaidDevice();
                if (isAttachView()) {
                    // The view gets a fresh read from the DAO, not deviceDomains.
                    getView().getList(DongHaDao.getInstance().getAllDevices());
                }
            }

            @Override
            public void error(AGException error) {
                // On failure the bonded scan still runs, and the view is given null instead of a
                // list.
                getPaidDevice();
                if (isAttachView()) {
                    getView().getList(null);
                }
            }
        });
    }

    /**
     * Online, it renames on the server. On success it saves with upload flag 1 and reports the new
     * name. On failure it fetches the server list again: if the MAC is absent it saves locally
     * through saveDevice and reports the rename, and if present it reports through delete(false).
     * Offline, it saves locally and reports the rename at once.
     */
    public void updateDevice(DeviceDomain deviceDomain) {
        if (BusImpl.isNetWork) {
            AngleFitDHSdk.getInstance().rename(deviceDomain.getMacAddress(), deviceDomain.getShowName(), new AngleFitCallback<String>() {
                @Override
                public void success(String result) {
                    deviceDomain.setUpload(1);
                    DongHaDao.getInstance().saveDeviceNoUpload(deviceDomain);
                    if (isAttachView()) {
                        getView().rename(deviceDomain.getShowName());
                    }
                }

                @Override
                public void error(AGException error) {
                    AngleFitDHSdk.getInstance().getListDevice("", "", new AngleFitCallback<String>() {
                        @Override
                        public void success(String result) {
                            DeviceWhite deviceWhite = GsonUtil.fromJson(result, DeviceWhite.class);
                            boolean isContains = false;
                            if (deviceWhite != null) {
                                if (!ObjectUtil.isCollectionEmpty(deviceWhite.items)) {
                                    for (Device mac : deviceWhite.items) {
                                        // MACs are compared by exact string equality, and each
                                        // server item needs a non-null mac.
                                        if (mac.mac.equals(deviceDomain.getMacAddress())) {
                                            isContains = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!isContains) {
                                DongHaDao.getInstance().saveDevice(deviceDomain);
                                if (isAttachView()) {
                                    getView().rename( deviceDomain.getShowName());
                                }
                            }else {
                                if (isAttachView()) {
                                    getView().delete(false);
                                }
                            }
                        }

                        @Override
                        public void error(AGException error) {
                            if (isAttachView()) {
                                getView().delete(false);
                            }
                        }
                    });
                }
            });
        } else {
            // Offline, the record is saved through saveDevice with upload flag 1, the same as a
            // confirmed rename.
            deviceDomain.setUpload(1);
            DongHaDao.getInstance().saveDevice(deviceDomain);
            if (isAttachView()) {
                getView().rename( deviceDomain.getShowName());
            }
        }
    }

    public void removePairDevice(String mac) {
        // Without an adapter, or without a bonded device whose address equals mac exactly, nothing
        // happens.
        if (mBluetoothAdapter != null) {
            Set<BluetoothDevice> mBluetoothDevices = mBluetoothAdapter.getBondedDevices();
            for (BluetoothDevice mBluetoothDevice : mBluetoothDevices) {
                if (mBluetoothDevice.getAddress().equals(mac)) {
                    unpairDevice(mBluetoothDevice);
                    break;
                }
            }
        }
    }

    private void unpairDevice(BluetoothDevice device) {
        try {
            // removeBond is a hidden BluetoothDevice method, so it is reached through reflection.
            // Any failure is printed and swallowed, and the caller gets no signal.
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.setAccessible(true);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteDevice(DeviceDomain deviceDomain) {
        if (BusImpl.isNetWork) {
            // The MAC must have a stored record, because getUpload is called on the lookup result.
            DeviceDomain tDevice = DongHaDao.getInstance().getDeviceByMac(deviceDomain.getMacAddress());
            // A device never uploaded to the server (flag not 1) is only removed locally and
            // reported as deleted, with no server call.
            if (tDevice.getUpload() != 1) {
                deviceDomains.remove(deviceDomain);
                DongHaDao.getInstance().delete(deviceDomain);
                LogUtil.debugAndSave("该设备还未同步到服务器" + deviceDomain,LogPath.BUG_PATH);
                if (isAttachView()) {
                    getView().delete(true);
                }
                return;
            }
            LibSDK.deleteDeviceDomain(deviceDomain, new AngleFitCallback<Boolean>() {
                @Override
                public void success(Boolean b) {
                    deviceDomains.remove(deviceDomain);
                    DongHaDao.getInstance().delete(deviceDomain);
                    if (isAttachView()) {
                        getView().delete( true);
                    }
                }

                @Override
                public void error(AGException error) {
                    // Error code -1 is reported as a failure directly. Any other error triggers a
                    // check of the server list: if the MAC is gone, the device is removed locally
                    // and reported as deleted, otherwise the failure is reported.
                    if(error.getErrorCode() == -1) {
                        if (isAttachView()) {
                            getView().delete(false);
                        }
                    }else {
                        AngleFitDHSdk.getInstance().getListDevice("", "", new AngleFitCallback<String>() {
                            @Override
                            public void success(String result) {
                                DeviceWhite deviceWhite = GsonUtil.fromJson(result, DeviceWhite.class);
                                boolean isContains = false;
                                if (deviceWhite != null) {
                                    if (!ObjectUtil.isCollectionEmpty(deviceWhite.items)) {
                                        for (Device mac : deviceWhite.items) {
                                            if (mac.mac.equals(deviceDomain.getMacAddress())) {
                                                isContains = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (!isContains) {
                                    DongHaDao.getInstance().delete(deviceDomain);
                                    deviceDomains.remove(deviceDomain);
                                    if (isAttachView()) {
                                        getView().delete(true);
                                    }
                                }else {
                                    if (isAttachView()) {
                                        getView().delete(false);
                                    }
                                }
                            }

                            @Override
                            public void error(AGException error) {
                                if (isAttachView()) {
                                    getView().delete(false);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // Offline, only the database row is deleted and deviceDomains is left as it is.
            DongHaDao.getInstance().delete(deviceDomain);
            if (isAttachView()) {
                getView().delete(true);
            }
        }
    }
}
