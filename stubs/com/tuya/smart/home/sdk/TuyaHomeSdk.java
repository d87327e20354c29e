// Stand-in for the Tuya device SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
// Each call answers at once on the caller's thread from the state held here: homes, devices with
// their data points, groups. Nothing leaves the machine.
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TuyaHomeSdk {
    static final String NOT_FOUND = "11001";

    private static final Map<Long, HomeBean> HOMES = new LinkedHashMap<>();
    private static final Map<String, DeviceBean> DEVICES = new LinkedHashMap<>();
    private static final Map<Long, GroupBean> GROUPS = new LinkedHashMap<>();
    private static final Map<String, List<IDevListener>> DEV_LISTENERS = new LinkedHashMap<>();
    private static final Map<Long, List<IGroupListener>> GROUP_LISTENERS = new LinkedHashMap<>();
    private static final DataInstance DATA = new DataInstance();
    private static final HomeManager HOME_MANAGER = new HomeManager();
    private static final UserInstance USER = new UserInstance();
    private static final TimerManagerInstance TIMERS = new TimerManagerInstance();
    private static final Pairing.ActivatorInstance ACTIVATOR_INSTANCE = new Pairing.ActivatorInstance();
    private static final Pairing.Activator ACTIVATOR = new Pairing.Activator();
    private static final Pairing.BleManager BLE_MANAGER = new Pairing.BleManager();
    private static final Pairing.BleOperator BLE_OPERATOR = new Pairing.BleOperator();
    private static final Services.DeviceShare SHARE = new Services.DeviceShare();
    private static final Services.Push PUSH = new Services.Push();
    private static final Services.Message MESSAGE = new Services.Message();
    private static final Services.Server SERVER = new Services.Server();
    private static final Services.Request REQUEST = new Services.Request();
    private static final SceneManagerInstance SCENES = new SceneManagerInstance();
    private static final com.tuya.smart.sdk.api.ITuyaFeedback FEEDBACK = new com.tuya.smart.sdk.api.ITuyaFeedback();
    private static long nextId = 1000;
    private static boolean debug;

    private TuyaHomeSdk() {
    }

    public static void init(Application application) {
        com.tuya.smart.sdk.TuyaSdk.init(application);
    }

    /**
     * This stub ignores appKey and appSecret, whereas the real SDK uses them to identify the app
     * to the Tuya cloud.
     */
    public static void init(Application application, String appKey, String appSecret) {
        com.tuya.smart.sdk.TuyaSdk.init(application);
    }

    public static void setDebugMode(boolean debugMode) {
        // The flag is only stored in this stub, whereas the real SDK uses it to turn on its debug
        // logging.
        debug = debugMode;
    }

    public static DataInstance getDataInstance() {
        return DATA;
    }

    public static com.tuya.smart.home.sdk.api.ITuyaDeviceActivator getActivatorInstance() {
        return ACTIVATOR_INSTANCE;
    }

    public static Services.DeviceShare getDeviceShareInstance() {
        return SHARE;
    }

    public static Services.Push getPushInstance() {
        return PUSH;
    }

    public static Services.Message getMessageInstance() {
        return MESSAGE;
    }

    public static Services.Server getServerInstance() {
        return SERVER;
    }

    public static SceneManagerInstance getSceneManagerInstance() {
        return SCENES;
    }

    public static Services.Request getRequestInstance() {
        return REQUEST;
    }

    public static com.tuya.smart.sdk.api.ITuyaFeedback getTuyaFeekback() {
        return FEEDBACK;
    }

    public static Pairing.Activator getActivator() {
        return ACTIVATOR;
    }

    public static Pairing.BleManager getBleManager() {
        return BLE_MANAGER;
    }

    public static Pairing.BleOperator getBleOperator() {
        return BLE_OPERATOR;
    }

    public static TimerManagerInstance getTimerManagerInstance() {
        return TIMERS;
    }

    public static TimerManagerInstance getTimerInstance() {
        return TIMERS;
    }

    public static UserInstance getUserInstance() {
        return USER;
    }

    public static ITuyaHomeManager getHomeManagerInstance() {
        return HOME_MANAGER;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new Home(homeId);
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new Device(devId);
    }

    public static ITuyaGateway newGatewayInstance(String gwId) {
        return new Gateway(gwId);
    }

    public static ITuyaGroup newGroupInstance(long groupId) {
        return new Group(groupId);
    }

    public static ITuyaOta newOTAInstance(String devId) {
        return new Ota(devId);
    }

    static synchronized long newId() {
        return ++nextId;
    }

    static Map<String, Object> parseDps(String dps) throws JSONException {
        JSONObject json = new JSONObject(dps);
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, json.get(key));
        }
        return map;
    }

    static void fail(IResultCallback callback, String code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    static void ok(IResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Cached cloud data: devices, their data points, groups. */
    public static final class DataInstance {
        public DeviceBean getDeviceBean(String devId) {
            synchronized (DEVICES) {
                return devId == null ? null : DEVICES.get(devId);
            }
        }

        public GroupBean getGroupBean(long groupId) {
            synchronized (DEVICES) {
                return GROUPS.get(groupId);
            }
        }

        public Map<String, Object> getDps(String devId) {
            DeviceBean bean = getDeviceBean(devId);
            return bean == null ? null : bean.getDps();
        }

        public List<GroupBean> getHomeGroupList(long homeId) {
            HomeBean home;
            synchronized (DEVICES) {
                home = HOMES.get(homeId);
            }
            return home == null ? new ArrayList<GroupBean>() : new ArrayList<>(home.getGroupList());
        }

        public List<DeviceBean> getHomeDeviceList(long homeId) {
            HomeBean home;
            synchronized (DEVICES) {
                home = HOMES.get(homeId);
            }
            return home == null ? new ArrayList<DeviceBean>() : new ArrayList<>(home.getDeviceList());
        }

        public void queryDev(String devId, ITuyaDataCallback<DeviceBean> callback) {
            DeviceBean bean = getDeviceBean(devId);
            if (bean == null) {
                callback.onError(NOT_FOUND, "device not found: " + devId);
            } else {
                callback.onSuccess(bean);
            }
        }

        /** Binds a device to a home, as pairing does; the device keeps its data points. */
        public void addDevice(long homeId, DeviceBean bean) {
            synchronized (DEVICES) {
                HomeBean home = HOMES.get(homeId);
                bean.setHomeId(homeId);
                DEVICES.put(bean.getDevId(), bean);
                if (home != null) {
                    home.getDeviceList().remove(bean);
                    home.getDeviceList().add(bean);
                }
            }
        }
    }

    static final class HomeManager implements ITuyaHomeManager {
        @Override
        public void queryHomeList(ITuyaGetHomeListCallback callback) {
            List<HomeBean> homes;
            synchronized (DEVICES) {
                homes = new ArrayList<>(HOMES.values());
            }
            callback.onSuccess(homes);
        }

        @Override
        public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                ITuyaHomeResultCallback callback) {
            HomeBean home = new HomeBean();
            // The rooms argument is ignored in this stub, so the new home gets no rooms, whereas
            // the real SDK creates the named rooms along with the home.
            home.setHomeId(newId());
            home.setName(name);
            home.setLon(lon);
            home.setLat(lat);
            home.setGeoName(geoName);
            synchronized (DEVICES) {
                HOMES.put(home.getHomeId(), home);
            }
            if (callback != null) {
                callback.onSuccess(home);
            }
        }
    }

    static final class Home implements ITuyaHome {
        private final long homeId;

        Home(long homeId) {
            this.homeId = homeId;
        }

        @Override
        public void getHomeDetail(ITuyaHomeResultCallback callback) {
            HomeBean home;
            synchronized (DEVICES) {
                home = HOMES.get(homeId);
            }
            if (home == null) {
                callback.onError(NOT_FOUND, "home not found: " + homeId);
            } else {
                callback.onSuccess(home);
            }
        }

        @Override
        public void queryDeviceListToAddGroup(long groupId, String productId,
                ITuyaResultCallback<List<GroupDeviceBean>> callback) {
            GroupBean group = DATA.getGroupBean(groupId);
            String product = productId;
            List<GroupDeviceBean> list = new ArrayList<>();
            List<DeviceBean> devices = DATA.getHomeDeviceList(homeId);
            for (DeviceBean bean : devices) {
                if (productId != null && (productId.equals(bean.getDevId()) || productId.equals(bean.getMac()))) {
                    product = bean.getProductId();
                }
            }
            for (DeviceBean bean : devices) {
                if (product == null || product.equals(bean.getProductId())) {
                    list.add(new GroupDeviceBean(bean, group != null && group.getDevIds().contains(bean.getDevId())));
                }
            }
            callback.onSuccess(list);
        }

        @Override
        public void createGroup(String name, String iconUrl, List<String> devIds, ITuyaResultCallback<Long> callback) {
            GroupBean group = new GroupBean();
            group.setId(newId());
            group.setName(name);
            group.setIconUrl(iconUrl);
            group.setHomeId(homeId);
            synchronized (DEVICES) {
                HomeBean home = HOMES.get(homeId);
                if (home == null) {
                    callback.onError(NOT_FOUND, "home not found: " + homeId);
                    return;
                }
                GROUPS.put(group.getId(), group);
                home.getGroupList().add(group);
            }
            setMembers(group, devIds);
            callback.onSuccess(group.getId());
        }
    }

    static void setMembers(GroupBean group, List<String> devIds) {
        List<DeviceBean> beans = new ArrayList<>();
        synchronized (DEVICES) {
            for (String devId : devIds) {
                DeviceBean bean = DEVICES.get(devId);
                if (bean != null) {
                    beans.add(bean);
                    group.setProductId(bean.getProductId());
                    group.setCategory(bean.getProductBean().getCategory());
                }
            }
        }
        group.setDevIds(new ArrayList<>(devIds));
        group.setDeviceBeans(beans);
    }

    /** Drops a device that another account shared with this one, from every home. */
    static void removeShared(String devId, IResultCallback callback) {
        boolean removed = false;
        synchronized (DEVICES) {
            for (HomeBean home : HOMES.values()) {
                for (Iterator<DeviceBean> it = home.getSharedDeviceList().iterator(); it.hasNext(); ) {
                    if (devId.equals(it.next().getDevId())) {
                        it.remove();
                        removed = true;
                    }
                }
            }
        }
        if (removed) {
            ok(callback);
        } else {
            fail(callback, NOT_FOUND, "no shared device " + devId);
        }
    }

    static void notifyDps(String devId, String dps) {
        List<IDevListener> listeners;
        synchronized (DEV_LISTENERS) {
            List<IDevListener> list = DEV_LISTENERS.get(devId);
            listeners = list == null ? new ArrayList<IDevListener>() : new ArrayList<>(list);
        }
        for (IDevListener listener : listeners) {
            listener.onDpUpdate(devId, dps);
        }
    }

    static final class Device implements ITuyaDevice {
        private final String devId;
        private IDevListener listener;

        Device(String devId) {
            this.devId = devId;
        }

        @Override
        public void registerDevListener(IDevListener devListener) {
            unRegisterDevListener();
            listener = devListener;
            synchronized (DEV_LISTENERS) {
                List<IDevListener> list = DEV_LISTENERS.get(devId);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    DEV_LISTENERS.put(devId, list);
                }
                list.add(devListener);
            }
        }

        @Override
        public void unRegisterDevListener() {
            synchronized (DEV_LISTENERS) {
                List<IDevListener> list = DEV_LISTENERS.get(devId);
                if (list != null && listener != null) {
                    list.remove(listener);
                }
            }
            listener = null;
        }

        @Override
        public void publishDps(String dps, IResultCallback callback) {
            DeviceBean bean = DATA.getDeviceBean(devId);
            if (bean == null) {
                fail(callback, NOT_FOUND, "device not found: " + devId);
                return;
            }
            if (!Boolean.TRUE.equals(bean.getIsOnline())) {
                fail(callback, "11002", "device offline: " + devId);
                return;
            }
            try {
                bean.putDps(parseDps(dps));
            } catch (JSONException e) {
                fail(callback, "11003", "bad dps: " + dps);
                return;
            }
            ok(callback);
            // Listeners get the new values synchronously, on this thread, right after the success
            // callback, whereas the real SDK calls onDpUpdate only when the device reports its
            // state back.
            notifyDps(devId, dps);
        }

        @Override
        public void getDp(String dpId, IResultCallback callback) {
            query(java.util.Collections.singletonList(dpId), callback);
        }

        @Override
        public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> dpIds, IResultCallback callback) {
            List<String> ids = new ArrayList<>();
            for (Integer id : dpIds) {
                ids.add(String.valueOf(id));
            }
            query(ids, callback);
        }

        /** The device reports the asked data points through its listeners. */
        private void query(List<String> dpIds, IResultCallback callback) {
            DeviceBean bean = DATA.getDeviceBean(devId);
            if (bean == null) {
                fail(callback, NOT_FOUND, "device not found: " + devId);
                return;
            }
            JSONObject json = new JSONObject();
            try {
                for (String dpId : dpIds) {
                    if (bean.getDps().containsKey(dpId)) {
                        json.put(dpId, bean.getDps().get(dpId));
                    }
                }
            } catch (JSONException e) {
                fail(callback, "11003", e.getMessage());
                return;
            }
            ok(callback);
            notifyDps(devId, json.toString());
        }

        @Override
        public void renameDevice(String name, IResultCallback callback) {
            DeviceBean bean = DATA.getDeviceBean(devId);
            if (bean == null) {
                fail(callback, NOT_FOUND, "device not found: " + devId);
                return;
            }
            bean.setName(name);
            ok(callback);
        }

        @Override
        public void removeDevice(IResultCallback callback) {
            DeviceBean bean;
            synchronized (DEVICES) {
                bean = DEVICES.remove(devId);
                if (bean != null) {
                    HomeBean home = HOMES.get(bean.getHomeId());
                    if (home != null) {
                        // a new list, as a reply from the cloud would be: a caller going through the
                        // home's devices (removing them one by one) keeps the list it goes through
                        List<DeviceBean> devices = new ArrayList<>(home.getDeviceList());
                        devices.remove(bean);
                        home.setDeviceList(devices);
                    }
                    for (GroupBean group : GROUPS.values()) {
                        group.getDevIds().remove(devId);
                        group.getDeviceBeans().remove(bean);
                    }
                }
            }
            if (bean == null) {
                fail(callback, NOT_FOUND, "device not found: " + devId);
                return;
            }
            ok(callback);
            List<IDevListener> listeners;
            synchronized (DEV_LISTENERS) {
                List<IDevListener> list = DEV_LISTENERS.remove(devId);
                listeners = list == null ? new ArrayList<IDevListener>() : list;
            }
            for (IDevListener l : listeners) {
                l.onRemoved(devId);
            }
        }

        @Override
        public void resetFactory(IResultCallback callback) {
            DeviceBean bean = DATA.getDeviceBean(devId);
            if (bean != null) {
                bean.getDps().clear();
            }
            removeDevice(callback);
        }

        @Override
        public void requestWifiSignal(WifiSignalListener signalListener) {
            DeviceBean bean = DATA.getDeviceBean(devId);
            if (bean == null || !Boolean.TRUE.equals(bean.getIsOnline())) {
                signalListener.onError("11002", "device offline: " + devId);
            } else {
                // The device reports no radio here: a fixed strong signal stands for "reachable".
                signalListener.onSignalValueFind("-50");
            }
        }

        @Override
        public void onDestroy() {
            unRegisterDevListener();
        }
    }

    /** A gateway: its sub-devices are the devices whose parent id it is. */
    static final class Gateway implements ITuyaGateway {
        private final String gwId;

        Gateway(String gwId) {
            this.gwId = gwId;
        }

        private List<DeviceBean> subDevices() {
            List<DeviceBean> list = new ArrayList<>();
            synchronized (DEVICES) {
                for (DeviceBean bean : DEVICES.values()) {
                    if (gwId != null && gwId.equals(bean.getParentDevId())) {
                        list.add(bean);
                    }
                }
            }
            return list;
        }

        @Override
        public void publishDps(String devId, String dps, IResultCallback callback) {
            newDeviceInstance(devId).publishDps(dps, callback);
        }

        @Override
        public void multicastDps(String devIds, String dps, IResultCallback callback) {
            for (String devId : devIds.split(",")) {
                newDeviceInstance(devId.trim()).publishDps(dps, null);
            }
            ok(callback);
        }

        @Override
        public void broadcastDps(String dps, IResultCallback callback) {
            for (DeviceBean bean : subDevices()) {
                newDeviceInstance(bean.getDevId()).publishDps(dps, null);
            }
            ok(callback);
        }

        @Override
        public void getSubDevList(ITuyaDataCallback<List<DeviceBean>> callback) {
            callback.onSuccess(subDevices());
        }

        /**
         * This stub drops the listener, so it never hears of sub-devices being added, removed or
         * changing state, whereas the real gateway reports those events through it.
         */
        @Override
        public void registerSubDevListener(ISubDevListener listener) {
        }

        @Override
        public void unRegisterSubDevListener() {
        }

        @Override
        public void onDestroy() {
        }
    }

    static final class Group implements ITuyaGroup {
        private final long groupId;
        private IGroupListener listener;

        Group(long groupId) {
            this.groupId = groupId;
        }

        @Override
        public void publishDps(String dps, IResultCallback callback) {
            GroupBean group = DATA.getGroupBean(groupId);
            if (group == null) {
                fail(callback, NOT_FOUND, "group not found: " + groupId);
                return;
            }
            Map<String, Object> values;
            try {
                values = parseDps(dps);
            } catch (JSONException e) {
                fail(callback, "11003", "bad dps: " + dps);
                return;
            }
            group.getDps().putAll(values);
            for (DeviceBean bean : new ArrayList<>(group.getDeviceBeans())) {
                bean.putDps(values);
            }
            ok(callback);
            for (DeviceBean bean : new ArrayList<>(group.getDeviceBeans())) {
                notifyDps(bean.getDevId(), dps);
            }
            List<IGroupListener> listeners;
            synchronized (GROUP_LISTENERS) {
                List<IGroupListener> list = GROUP_LISTENERS.get(groupId);
                listeners = list == null ? new ArrayList<IGroupListener>() : new ArrayList<>(list);
            }
            for (IGroupListener l : listeners) {
                l.onDpUpdate(groupId, dps);
            }
        }

        @Override
        public void registerGroupListener(IGroupListener groupListener) {
            unRegisterGroupListener();
            listener = groupListener;
            synchronized (GROUP_LISTENERS) {
                List<IGroupListener> list = GROUP_LISTENERS.get(groupId);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    GROUP_LISTENERS.put(groupId, list);
                }
                list.add(groupListener);
            }
        }

        @Override
        public void unRegisterGroupListener() {
            synchronized (GROUP_LISTENERS) {
                List<IGroupListener> list = GROUP_LISTENERS.get(groupId);
                if (list != null && listener != null) {
                    list.remove(listener);
                }
            }
            listener = null;
        }

        @Override
        public void renameGroup(String name, IResultCallback callback) {
            GroupBean group = DATA.getGroupBean(groupId);
            if (group == null) {
                fail(callback, NOT_FOUND, "group not found: " + groupId);
                return;
            }
            group.setName(name);
            ok(callback);
        }

        @Override
        public void updateDeviceList(List<String> devIds, IResultCallback callback) {
            GroupBean group = DATA.getGroupBean(groupId);
            if (group == null) {
                fail(callback, NOT_FOUND, "group not found: " + groupId);
                return;
            }
            setMembers(group, devIds);
            ok(callback);
        }

        @Override
        public void dismissGroup(IResultCallback callback) {
            GroupBean group;
            synchronized (DEVICES) {
                group = GROUPS.remove(groupId);
                if (group != null) {
                    HomeBean home = HOMES.get(group.getHomeId());
                    if (home != null) {
                        home.getGroupList().remove(group);
                    }
                }
            }
            if (group == null) {
                fail(callback, NOT_FOUND, "group not found: " + groupId);
                return;
            }
            ok(callback);
            List<IGroupListener> listeners;
            synchronized (GROUP_LISTENERS) {
                List<IGroupListener> list = GROUP_LISTENERS.remove(groupId);
                listeners = list == null ? new ArrayList<IGroupListener>() : list;
            }
            for (IGroupListener l : listeners) {
                l.onGroupRemoved(groupId);
            }
        }

        @Override
        public void onDestroy() {
            unRegisterGroupListener();
        }
    }

    /**
     * Firmware: the stand-in holds no newer firmware, so every device reports its current firmware
     * as one entry, the main module's, with upgrade status 0 (no update); no version number is kept.
     */
    static final class Ota implements ITuyaOta {
        private final String devId;
        private IOtaListener listener;

        Ota(String devId) {
            this.devId = devId;
        }

        @Override
        public void getOtaInfo(IGetOtaInfoCallback callback) {
            if (DATA.getDeviceBean(devId) == null) {
                callback.onFailure(NOT_FOUND, "device not found: " + devId);
            } else {
                List<com.tuya.smart.android.device.bean.UpgradeInfoBean> list = new ArrayList<>();
                com.tuya.smart.android.device.bean.UpgradeInfoBean current = new com.tuya.smart.android.device.bean.UpgradeInfoBean();
                current.setUpgradeStatus(0);
                list.add(current);
                callback.onSuccess(list);
            }
        }

        @Override
        public void setOtaListener(IOtaListener otaListener) {
            listener = otaListener;
        }

        @Override
        public void startOta() {
            // This stub fails at once, on the caller's thread, with no download, whereas the real
            // SDK runs the upgrade and reports its progress and result through this listener.
            if (listener != null) {
                listener.onFailure(0, "11004", "no firmware to install for " + devId);
                listener.onStatusChanged(0, 0);
            }
        }

        @Override
        public void onDestroy() {
            listener = null;
        }
    }
}
