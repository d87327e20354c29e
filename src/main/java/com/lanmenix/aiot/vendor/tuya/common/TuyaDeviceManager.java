/*
 * Keeps the current Tuya home (HomeBean) in memory and answers device lookups against it,
 * searching shared devices, owned devices and home groups. loadCurrentHome drives an async chain:
 * resolveHomeId reuses the cached home id or queries the home list (creating a default home when
 * there are none), fetchHomeDetail loads the full home, and setCurrentHome stores it, posts group
 * devices, prunes devices unknown to the local database and hands the home to a delegate before
 * reporting success. After a successful detail load, the home's Bluetooth devices are connected,
 * and they follow later Bluetooth on/off changes. logout clears the home and sets a flag that
 * makes every later setCurrentHome report failure.
 */
package com.lanmenix.aiot.vendor.tuya.common;

import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Consumer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.aiot.vendor.tuya.common.push.TuyaPushManager;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.aiot.vendortuya.R;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.wrapper.api.TuyaWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TuyaDeviceManager {
    private static final String logTag = "TuyaDeviceManager";
    /**
     * Set only by logout and never reset here; once true, setCurrentHome rejects every loaded
     * home, so a detail request still in flight at logout cannot reinstall a home.
     */
    private boolean loggedOut = false;
    /**
     * Current home; null before the first load and after logout, and while it is null nearly every
     * lookup returns null or does nothing. Written both by onHomeBeanResolved (a home list entry)
     * and by setCurrentHome (the full detail).
     */
    private HomeBean homeBean;
    /**
     * Last Bluetooth state seen by onBleStateChanged; starts false, so the first call with
     * Bluetooth on triggers a connect.
     */
    private boolean bleEnabled;
    
    /**
     * One-shot flag: when set, the next setCurrentHome for a logged-in account prunes devices
     * absent from the local database, and the pruning clears it. It stays set if pruning returns
     * early for a missing home, an empty device list or missing local data.
     */
    private boolean markToCheckUselessDevice;
    
    HomeBean getHomeBean() {
        return homeBean;
    }

    /**
     * Accepts any device identifier and searches shared devices first, then owned devices, then
     * groups, so a shared device wins over an owned one with the same identifier. Returns null for
     * an empty id or when no home is loaded.
     */
    DeviceBean queryDeviceByMac(String deviceBeanId) {
        if (TextUtils.isEmpty(deviceBeanId) || homeBean == null) {
            LogUtil.debugCallerAndSave(" queryDeviceByMac fail " + deviceBeanId + " homeBean:" + GsonUtil.toJson(homeBean), LogPath.tuyaDir);
            return null;
        }
        DeviceBean deviceBean;
        
        deviceBean = findDeviceInList(getSharedDeviceList(), deviceBeanId);
        if (deviceBean != null) {
            return deviceBean;
        }
        
        deviceBean = findDeviceInList(getDeviceList(), deviceBeanId);
        if (deviceBean != null) {
            return deviceBean;
        }
        
        deviceBean = findGroupDeviceById(deviceBeanId);
        return deviceBean;
    }
    
    /**
     * Same search order as queryDeviceByMac, but matches devId exactly; groups still match on
     * their numeric id written as a string.
     */
    DeviceBean queryDeviceById(String deviceId) {
        if (TextUtils.isEmpty(deviceId) || homeBean == null) {
            return null;
        }
        DeviceBean deviceBean;
        
        deviceBean = findDeviceByDevId(getSharedDeviceList(), deviceId);
        if (deviceBean != null) {
            return deviceBean;
        }
        
        deviceBean = findDeviceByDevId(getDeviceList(), deviceId);
        if (deviceBean != null) {
            return deviceBean;
        }
        
        deviceBean = findGroupDeviceById(deviceId);
        return deviceBean;
    }
    
    /**
     * Returns the first owned device whose parent devId equals the given id; shared devices are
     * not searched.
     */
    DeviceBean queryDeviceByParentId(String deviceId) {
        if (TextUtils.isEmpty(deviceId) || homeBean == null) {
            return null;
        }
        return findDeviceByParentDevId(getDeviceList(), deviceId);
    }
    
    /**
     * Drops every existing entry with the same devId and then appends, so the list ends with
     * exactly one entry for that devId, placed last. If the home's device list is null, a new list
     * is created and set on the home.
     */
    void addDevice(DeviceBean deviceBean) {
        if (deviceBean == null || homeBean == null) {
            return;
        }
        List<DeviceBean> deviceBeanList = getDeviceList();
        if (deviceBeanList == null) {
            deviceBeanList = new ArrayList<>();
        }
        // Removal goes through the iterator so the list can change while it is scanned; calling
        // list.remove inside a for-each would throw ConcurrentModificationException.
        Iterator<DeviceBean> iterator = deviceBeanList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getDevId().equals(deviceBean.getDevId())) {
                Log.e(logTag, " deviceBeanId already exist , " + deviceBean);
                iterator.remove();
            }
        }
        deviceBeanList.add(deviceBean);
        // Setting the list back on the home is what makes a newly created list part of it.
        homeBean.setDeviceList(deviceBeanList);
    }
    
    /**
     * Removes the bean from owned devices and tries shared devices only if it was not there.
     * Removal uses the bean's equals, so the caller needs the same instance or an equal bean.
     */
    void removeDevice2(DeviceBean deviceBean) {
        if (deviceBean != null && homeBean != null) {
            boolean isDeleted = homeBean.getDeviceList().remove(deviceBean);
            if (!isDeleted) {
                isDeleted = homeBean.getSharedDeviceList().remove(deviceBean);
            }
            LogUtil.saveVerbose("homeBean remove deviceBean:" + deviceBean.getDevId() + isDeleted);
        }
    }
    
    List<DeviceBean> getDeviceList() {
        return homeBean == null ? null : homeBean.getDeviceList();
    }
    
    List<DeviceBean> getSharedDeviceList() {
        return homeBean == null ? null : homeBean.getSharedDeviceList();
    }

    /**
     * The SDK logout runs first; then the flag and the cleared home stop later lookups and home
     * loads, push is unregistered, and the scale delegate resets its session if one is routed.
     */
    void logout() {
        TuyaWrapper.onLogout(LibApp.getContext());
        loggedOut = true;
        homeBean = null;
        TuyaPushManager.unregisterPush();
        // ARouter returns the object registered at this route, or null when none is, hence the
        // null check.
        TuyaBaseManager delegate = (TuyaBaseManager) ARouter.getInstance().build("/tuya_SMART_SCALE_NEO/DEVICE_DELEGATE").navigation();
        if (delegate != null) {
            delegate.onSessionReset();
        }

    }
    
    void setMarkToCheckUselessDevice(boolean markToCheckUselessDevice) {
        this.markToCheckUselessDevice = markToCheckUselessDevice;
        LogUtil.errorAndSave("setMarkToCheckUselessDevice --> " + markToCheckUselessDevice, LogPath.tuyaDir);
    }
    
    /**
     * The result arrives asynchronously: false if the detail load fails or the manager was logged
     * out, true once a home is installed for a logged-in account. The consumer is not called at
     * all when no home id can be resolved (force login is set instead) or when the account is not
     * logged in after the home is stored.
     */
    void loadCurrentHome(final Consumer<Boolean> callback) {
        resolveHomeId(l -> onHomeIdResolved(callback, l));
    }

    /**
     * A resolved id clears the force-login flag and loads the home detail. A null id, which comes
     * from a failed list query, a missing SDK manager or a failed home creation, resets the bind
     * operator's home state and forces login.
     */
    private void onHomeIdResolved(Consumer<Boolean> callback, Long l) {
        LogUtil.debugCallerAndSave("tuya home id " + l + " " + AppUtil.getCurrentProcessName(), LogPath.tuyaDir);
        if (l != null) {
            TuyaAccountManager.getInstance().setForceLogin(false);
            fetchHomeDetail(l, homeBean -> onHomeDetailLoaded(callback, homeBean));
        } else {
            TuyaBindOperator.getInstance().resetInitHome();
            TuyaAccountManager.getInstance().setForceLogin(true);
        }
    }

    private void onHomeDetailLoaded(Consumer<Boolean> callback, HomeBean homeBean) {
        setCurrentHome(homeBean, callback);
    }

    /**
     * 0 means no home is loaded; resolveHomeId also treats a 0 id as absent.
     */
    long getHomeId() {
        return homeBean == null ? 0 : homeBean.getHomeId();
    }
    
    /**
     * Compares the string id with String.valueOf of each numeric group id, e.g. "1234" matches
     * group 1234. The groups come from the SDK's data cache for the current home id, not from
     * homeBean's own group list.
     */
    private DeviceBean findGroupDeviceById(String deviceId) {
        List<GroupBean> groupBeans = TuyaHomeSdk.getDataInstance().getHomeGroupList(homeBean.getHomeId());
        for (GroupBean groupBean : groupBeans) {
            if (deviceId.equals(String.valueOf(groupBean.getId()))) {
                return convertGroupToDevice(groupBean);
            }
        }
        return null;
    }
    
    // A group is exposed as a pseudo device whose mac and devId are the group id
    private DeviceBean convertGroupToDevice(GroupBean groupBean) {
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setMac(String.valueOf(groupBean.getId()));
        deviceBean.setDevId(String.valueOf(groupBean.getId()));
        deviceBean.setIsOnline(groupBean.getIsOnline());
        deviceBean.setDps(groupBean.getDps());
        deviceBean.setProductId(groupBean.getProductId());
        return deviceBean;
    }
    
    /**
     * A bean matches on its uuid or devId, or on its mac ignoring case, with or without colons in
     * the query, so "AA:BB:CC:DD:EE:FF" finds a bean whose mac is "aabbccddeeff". A missing mac is
     * first resolved through TuyaDeviceHelper and written back into the bean.
     */
    private DeviceBean findDeviceInList(List<DeviceBean> deviceBeans, String deviceId) {
        if (deviceBeans == null) {
            return null;
        }
        Iterator<DeviceBean> iterator = deviceBeans.iterator();
        while (iterator.hasNext()) {
            final DeviceBean deviceBean = iterator.next();
            if (TextUtils.isEmpty(deviceBean.getMac())) {
                deviceBean.setMac(TuyaDeviceHelper.resolveMac(deviceBean));
            }
            if (!deviceId.equals(deviceBean.getUuid()) && !deviceId.equalsIgnoreCase(deviceBean.getMac())
                    && !deviceId.equals(deviceBean.getDevId())
                    && !deviceId.replace(":", "").equalsIgnoreCase(deviceBean.getMac())) {
                continue;
            }
            return deviceBean;
        }
        return null;
    }

    /**
     * Returns the first bean whose devId equals the id exactly; case and separators matter here,
     * unlike findDeviceInList.
     */
    private DeviceBean findDeviceByDevId(List<DeviceBean> deviceBeans, String deviceId) {
        if (deviceBeans == null) {
            return null;
        }
        Iterator<DeviceBean> iterator = deviceBeans.iterator();
        while (iterator.hasNext()) {
            final DeviceBean deviceBean = iterator.next();
            if (!TextUtils.equals(deviceId, deviceBean.getDevId())) {
                continue;
            }
            return deviceBean;
        }
        return null;
    }
    
    private DeviceBean findDeviceByParentDevId(List<DeviceBean> deviceBeans, String deviceId) {
        if (deviceBeans == null) {
            return null;
        }
        Iterator<DeviceBean> iterator = deviceBeans.iterator();
        while (iterator.hasNext()) {
            final DeviceBean deviceBean = iterator.next();
            if (!TextUtils.equals(deviceId, deviceBean.getParentDevId())) {
                continue;
            }
            return deviceBean;
        }
        return null;
    }
    
    /**
     * A null home or a logged-out manager reports false without touching state. Otherwise the home
     * is stored and the family service is switched before anything else runs, so lookups and the
     * delegate see the new home.
     */
    private void setCurrentHome(final HomeBean homeBean, Consumer<Boolean> callback) {
        if (homeBean == null || loggedOut) {
            notifyConsumer(callback, false);
            return;
        }
        this.homeBean = homeBean;
        updateFamilyService();
        GlobalParas.statisticsEnabled = false;
        LogUtil.debugCallerAndSave(
                "getHomeDetail succ , homeName = " + homeBean.getName() + " , homeBean = " + GsonUtil.toJson(homeBean),
                LogPath.tuyaDir);
        // Event 624 is posted once the home is stored; the group devices follow as event 98.
        EventBusHelper.post(624);
        postGroupDevices(homeBean);
        // Without a logged-in account the method ends here without notifying the consumer, and
        // pruning, cascade handling and the delegate are skipped.
        if (!AccountManagerWrapper.isLoggedIn()) {
            return;
        }
        deleteUselessDevices(homeBean);
        TuyaThirdApiManager.getInstance().closeCascadeIfSinglePlug(homeBean);
        // The cleaning robot delegate receives the same consumer, which is then also called with
        // true here.
        TuyaBaseManager delegate = (TuyaBaseManager) ARouter.getInstance().build("/tuya_SMART_CLEAN_ROBOT/DEVICE_DELEGATE").navigation();
        if (delegate != null) {
            delegate.onHomeReady(homeBean, callback);
        }
        notifyConsumer(callback, true);
    }
    
    /**
     * For every owned device whose identifiers match no locally stored device domain, except
     * infrared sub-devices, this asks the cloud to remove it. It runs only while the flag is set
     * and clears the flag after a full pass.
     */
    private void deleteUselessDevices(HomeBean homeBean) {
        LogUtil.errorAndSave("deleteUselessDevice------------", LogPath.tuyaDir);
        if (homeBean == null || !markToCheckUselessDevice) {
            return;
        }
        List<DeviceBean> deviceBeans = homeBean.getDeviceList();
        if (deviceBeans == null || deviceBeans.size() == 0) {
            return;
        }
        final List<DeviceDomain> allDeviceDomains = DeviceDomainDataSourceHelper.getInstance().getAllDevices();
        
        if (allDeviceDomains == null) {
            return;
        }
        
        boolean isDeleted = false;
        for (DeviceBean deviceBean : deviceBeans) {
            if (!isDeviceInDomains(allDeviceDomains, deviceBean)) {
                if (deviceBean.isInfraredSubDev()) {
                    continue;
                }
                // Removal is fire-and-forget with a null callback; the loop does not wait for a
                // result, and the home's device list is not updated here.
                TuyaHomeSdk.newDeviceInstance(deviceBean.getDevId()).removeDevice(null);
                Log.e(logTag, "deleteUselessDevice: " + deviceBean.getDevId());
                LogUtil.debugCallerAndSave("deleteUselessDevice: " + deviceBean.getDevId(), LogPath.tuyaDir);
                isDeleted = true;
            }
        }
        // The local domain list is dumped only when something was removed, to record what the
        // comparison saw.
        if (isDeleted) {
        	LogUtil.debugCallerAndSave("deleteUselessDevice: allDeviceDomains " + GsonUtil.toJson(allDeviceDomains), LogPath.tuyaDir);
        }
        markToCheckUselessDevice = false;
    }
    
    /**
     * A device is known when a domain's MAC equals its mac, uuid or devId, or equals its mac after
     * stripping colons, or equals it ignoring case. E.g. domain "AA:BB:CC:DD:EE:FF" matches bean
     * mac "AA:BB:CC:DD:EE:FF" or "AABBCCDDEEFF", but not "aabbccddeeff".
     */
    private boolean isDeviceInDomains(List<DeviceDomain> allDeviceDomains, DeviceBean deviceBean) {
        for (DeviceDomain deviceDomain : allDeviceDomains) {
            // A missing mac is resolved and written into the bean; later iterations skip this once
            // the bean has a non-empty mac.
            if (TextUtils.isEmpty(deviceBean.getMac())) {
                deviceBean.setMac(TuyaDeviceHelper.resolveMac(deviceBean));
            }
            if (TextUtils.equals(deviceDomain.getMacAddress(), deviceBean.getMac())
                    || TextUtils.equals(deviceDomain.getMacAddress(), deviceBean.getUuid())
                    || TextUtils.equals(deviceDomain.getMacAddress(), deviceBean.getDevId())
                    || TextUtils.equals(deviceDomain.getMacAddress().replace(":", ""), deviceBean.getMac())
                    || deviceDomain.getMacAddress().equalsIgnoreCase(deviceBean.getMac())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Turns each group that has devices into a Device flagged as a group and posts the list as
     * event 98; empty groups are dismissed in the cloud and left out. Nothing is posted when the
     * home has no groups, but an empty list is posted if every group is empty.
     */
    private void postGroupDevices(final HomeBean homeBean) {
        List<GroupBean> groupBeans = homeBean.getGroupList();
        if (groupBeans == null || groupBeans.isEmpty()) {
            return;
        }
        
        List<Device> result = new ArrayList<>();
        for (final GroupBean groupBean : groupBeans) {
            // Dismissal is asynchronous and its errors are ignored; the group is skipped whether
            // or not dismissal succeeds.
            if (groupBean.getDeviceNum() == 0) {
                ITuyaGroup tuyaGroup = TuyaHomeSdk.newGroupInstance(groupBean.getId());
                if (tuyaGroup != null) {
                    tuyaGroup.dismissGroup(new IResultCallback() {
                        @Override
                        public void onSuccess() {
                            LogUtil.debugCallerAndSave("group size is 0, dismiss " + groupBean.getId(), LogPath.tuyaDir);
                        }
                        
                        @Override
                        public void onError(String errorCode, String errorMsg) {
                        }
                    });
                }
                continue;
            } else {
                LogUtil.debugCallerAndSave(
                        "getHomeDetail succ , group =  " + groupBean.getName() + " productid " + groupBean.getProductId()
                                + " deviceSize:" + groupBean.getDeviceBeans().size() + " category " + groupBean.getCategory(),
                        LogPath.tuyaDir);
            }

            // The group id serves as both device id and mac, the same as in convertGroupToDevice,
            // so lookups by this id find the group.
            String id = String.valueOf(groupBean.getId());
            Device device = new Device();
            device.setDeviceId(id);
            device.setMac(id);
            device.setGroup(true);

            // Group time is in seconds and is scaled to milliseconds, e.g. 1000 becomes 1000000
            // ms; a zero time falls back to the current time.
            if (groupBean.getTime() == 0) {
                device.setBindTime(DateUtil.formatGmtCompact(System.currentTimeMillis()));
            } else {
                device.setBindTime(DateUtil.formatGmtCompact(groupBean.getTime() * 1000L));
            }
            // One specific product id maps to an outlet with a fixed name and a matching Bluetooth
            // name; every other group is treated as a lamp.
            if ("tga112iy4uptwa7e".equals(groupBean.getProductId())) {
                device.setDeviceType(DeviceType.SMART_OUTLET);
                device.setName("realme Smart Plug");
                device.setBluetoothName(device.getName());
            } else {
                device.setDeviceType(DeviceType.LAMP);
                device.setName("realme LED Smart Bulb");
            }
            // The display name comes from the group, while the name is fixed by type.
            device.setShowName(groupBean.getName());
            result.add(device);
        }

        EventBusHelper.post(98, result);
    }
    
    /**
     * On success the home is passed on first and the BLE connection runs after it, so
     * connectBleDevices sees the new home because setCurrentHome stores it synchronously, unless
     * it rejects it. On error, event 625 is posted and the consumer gets null.
     */
    private void fetchHomeDetail(long homeId, final Consumer<HomeBean> callback) {
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(final HomeBean homeBean) {
                notifyConsumer(callback, homeBean);
                connectBleDevices();
            }
            
            @Override
            public void onError(String errorCode, String errorMsg) {
                LogUtil.errorAndSave("getHomeDetail onError , errorCode = " + errorCode + " , errorMsg = " + errorMsg, LogPath.tuyaDir);
                EventBusHelper.post(625);
                notifyConsumer(callback, null);
            }
        });
    }
    
    /**
     * Returns at once when a home with a nonzero id is cached. Otherwise the first home from the
     * list, or a newly created default home, becomes the cached home before its id is passed on.
     */
    private void resolveHomeId(final Consumer<Long> callback) {
        if (homeBean != null && homeBean.getHomeId() != 0) {
            notifyConsumer(callback, homeBean.getHomeId());
            return;
        }
        queryHomeList(homeBean -> onHomeBeanResolved(callback, homeBean));
    }

    /**
     * Caches even the lightweight list entry, and a null result clears the cached home.
     */
    private void onHomeBeanResolved(Consumer<Long> callback, HomeBean data) {
        homeBean = data;
        updateFamilyService();
        notifyConsumer(callback, data == null ? null : data.getHomeId());
    }

    /**
     * Only the first home in the list is used. A null or empty list leads to creating a default
     * home, and errors or a missing manager give null.
     */
    private void queryHomeList(final Consumer<HomeBean> callback) {
        ITuyaHomeManager iTuyaHomeManager = TuyaHomeSdk.getHomeManagerInstance();
        if (iTuyaHomeManager == null) {
            LogUtil.errorAndSave("TuyaHomeSdk.getHomeManagerInstance() is null", LogPath.tuyaDir);
            notifyConsumer(callback, null);
            return;
        }
        iTuyaHomeManager.queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                LogUtil.debugCallerAndSave("getHomeList succ , homeBeans = " + GsonUtil.toJson(homeBeans), LogPath.tuyaDir);
                if (homeBeans == null || homeBeans.size() == 0) {
                    LogUtil.debugCallerAndSave("getHomeList empty ,create Home", LogPath.tuyaDir);
                    createDefaultHome(callback);
                } else {
                    notifyConsumer(callback, homeBeans.get(0));
                }
            }
            
            @Override
            public void onError(String errorCode, String error) {
                LogUtil.debugCallerAndSave("getHomeList error , errorCode = " + errorCode + " , errorMsg =" + error, LogPath.tuyaDir);
                notifyConsumer(callback, null);
            }
        });
    }

    /**
     * The home is named from a string resource and created with zero coordinates, an empty city
     * string and no rooms.
     */
    private void createDefaultHome(final Consumer<HomeBean> callback) {
        String homeName = CommSdkInit.getAppContext().getResources().getString(R.string.commonsdk_myhome);
        ITuyaHomeManager iTuyaHomeManager = TuyaHomeSdk.getHomeManagerInstance();
        if (iTuyaHomeManager == null) {
            LogUtil.errorAndSave("TuyaHomeSdk.getHomeManagerInstance() is null", LogPath.tuyaDir);
            notifyConsumer(callback, null);
            return;
        }
        iTuyaHomeManager.createHome(homeName, 0.0, 0.0, "",
                new ArrayList<>(), new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        notifyConsumer(callback, homeBean);
                    }
                    
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LogUtil.debugCallerAndSave("createHome error , s = " + errorCode + " , s1 =" + errorMsg, LogPath.tuyaDir);
                        notifyConsumer(callback, null);
                    }
                });
    }

    /**
     * Every async path goes through this, so a null consumer is simply skipped.
     */
    private <T> void notifyConsumer(Consumer<T> callback, T data) {
        if (callback != null) {
            callback.accept(data);
        }
    }

    /**
     * Points the family service at the current home; does nothing if the service is not registered
     * or no home is loaded.
     */
    private void updateFamilyService() {
        AbsBizBundleFamilyService service = (AbsBizBundleFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        if (service != null && homeBean != null) {
            service.shiftCurrentFamily(homeBean.getHomeId(), homeBean.getName());
        }
    }
    
    /**
     * Acts only when the state differs from the last one recorded: turning on connects and turning
     * off disconnects. The new state is recorded after acting.
     */
    public void onBleStateChanged() {
        boolean enable = BleHelper.isBluetoothEnabled();
        if (enable != bleEnabled) {
            LogUtil.saveVerbose("蓝牙发生了变化 " + enable);
            if (enable) {
                connectBleDevices();
            } else {
                disconnectBleDevices();
            }
            bleEnabled = enable;
        }
    }
    
    /**
     * Needs a loaded home and the fine location permission. It clears the SDK's cached BLE data
     * for every Bluetooth device and then requests a direct connection to all of them in one call.
     */
    public void connectBleDevices() {
        if (homeBean == null) {
            return;
        }
        if (!PermissionUtil.allPermissionsGranted("android.permission.ACCESS_FINE_LOCATION")) {
            LogUtil.errorAndSave("connect ble return, location permission define", LogPath.tuyaDir);
            return;
        }
        ArrayList<DeviceBean> bleList = new ArrayList<>();
        ArrayList<DeviceBean> deviceBeans = (ArrayList<DeviceBean>) homeBean.getDeviceList();
        if (deviceBeans != null && deviceBeans.size() > 0) {
            List<BleConnectBuilder> bleConnectBuilders = new ArrayList<>();
            List<String> deviceIds = new ArrayList<>();
            for (DeviceBean deviceBean : deviceBeans) {
                if (deviceBean.isBluetooth()) {
                    bleList.add(deviceBean);
                    BleConnectBuilder bleConnectBuilder = new BleConnectBuilder();
                    bleConnectBuilder.setDevId(deviceBean.devId);
                    bleConnectBuilder.setDirectConnect(true);
                    bleConnectBuilders.add(bleConnectBuilder);
                    deviceIds.add(deviceBean.devId);
                }
            }
            LogUtil.saveVerbose("tuyatyble_-----clearBleDataCache");
            TuyaHomeSdk.getBleManager().clearBleDataCache(deviceIds);
            TuyaHomeSdk.getBleManager().connectBleDevice(bleConnectBuilders);
        }
        // Also reached when the device list is null or empty, in which case the scale delegate
        // gets an empty list.
        TuyaBaseManager delegate = (TuyaBaseManager) ARouter.getInstance().build("/tuya_SMART_SCALE_NEO/DEVICE_DELEGATE").navigation();
        if (delegate != null) {
            delegate.onDeviceListLoaded(bleList);
        }
    }
    
    /**
     * Mirrors connectBleDevices without the permission check, cache clearing or delegate callback;
     * each builder carries only the devId.
     */
    private void disconnectBleDevices() {
        if (homeBean == null) {
            return;
        }
        ArrayList<DeviceBean> bleList = new ArrayList<>();
        ArrayList<DeviceBean> deviceBeans = (ArrayList<DeviceBean>) homeBean.getDeviceList();
        if (deviceBeans != null && deviceBeans.size() > 0) {
            List<BleConnectBuilder> bleConnectBuilders = new ArrayList<>();
            for (DeviceBean deviceBean : deviceBeans) {
                if (deviceBean.isBluetooth()) {
                    bleList.add(deviceBean);
                    BleConnectBuilder bleConnectBuilder = new BleConnectBuilder();
                    bleConnectBuilder.setDevId(deviceBean.devId);
                    bleConnectBuilders.add(bleConnectBuilder);
                }
            }
            TuyaHomeSdk.getBleManager().disconnectBleDevice(bleConnectBuilders);
        }
    }
}
