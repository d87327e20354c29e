/*
 * Keeps one remote controller and one RemoteControllerProxy for each Device, creating each
 * controller by reflection from a class name and saving its config as JSON in shared preferences
 * under a key derived from the device MAC. Initialization runs on an IO thread only once an
 * account is logged in: it loads saved configs, creates their controllers, then handles the
 * devices and callbacks that were queued while init was not finished. EventBus messages drive the
 * work: register and unregister requests, disconnects, login, and incoming IoT functions that are
 * passed on to IotControllerManager. Config and function changes from elsewhere are sent out to
 * every proxy, or to the proxy of one bound device.
 */
package com.lanmenix.link.remotecontroller;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.AbstractRemoteController;
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerConfigs;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.link.remotecontroller.iotcontroller.RemoteControllerProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteControllerManager {

    /**
     * Holds the application context taken from the caller's context, so controllers and proxies
     * all get the same long-lived context.
     */
    private final Context appContext;
    private static volatile RemoteControllerManager instance;
    /**
     * Configs to build controllers from at init, filled from preferences and from successful
     * registrations; every add is preceded by a contains check, so equal configs are kept once.
     */
    private static final CopyOnWriteArrayList<RemoteControllerConfigs> registeredConfigs = new CopyOnWriteArrayList<>();
    /**
     * One controller per Device; creation and teardown both synchronize on this map so they cannot
     * interleave for the same device.
     */
    private static final ConcurrentHashMap<Device, AbstractRemoteController> controllers = new ConcurrentHashMap<>();
    private final Map<Device, RemoteControllerProxy> proxies = new ConcurrentHashMap<>();

    /**
     * Callbacks waiting for init to finish; only touched while holding this object's monitor.
     */
    private final List<Consumer<Object>> pendingCallbacks = new ArrayList<>();
    /**
     * Init state as the code uses it: 0 not started, 1 running on the IO thread, 2 done (see
     * isInitDone).
     */
    private volatile int initStatus = 0;
    /**
     * Devices whose sync was asked for before init finished; they are synced and cleared at the
     * end of doInit.
     */
    private final CopyOnWriteArrayList<Device> pendingDevices = new CopyOnWriteArrayList<>();

    public static RemoteControllerManager getInstance() {
        return getInstance(LibApp.getContext());
    }

    /**
     * Double-checked locking on the volatile field; the context is only used by the first call
     * that builds the instance, later calls ignore it.
     */
    public static RemoteControllerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteControllerManager.class) {
                if (instance == null) {
                    LogUtil.saveObjectToFile(" ---- RemoteControllerManager create ");
                    instance = new RemoteControllerManager(context);
                }
            }
        }
        return instance;
    }

    private RemoteControllerManager(Context context) {
        appContext = context.getApplicationContext();
        // Subscribing before startInit means sticky events, such as an earlier login message, are
        // delivered now and may call startInit again; the synchronized init and the status check
        // keep init from running twice.
        EventBusHelper.register(this);
        startInit();
    }

    public synchronized void startInit() {
        initWithCallback(null);
    }

    /**
     * Not logged in: the callback is queued and the login message later calls startInit, which
     * runs it. Status 1 queues it, status 2 calls it at once with null, and status 0 sets status 1
     * and starts doInit on the IO thread. For example, two quick calls before init ends both land
     * in pendingCallbacks and run together after doInit.
     */
    public synchronized void initWithCallback(Consumer<Object> callback) {
        if (!isAccountLoggedIn()) {
            if (callback != null) pendingCallbacks.add(callback);
            return;
        }
        if (initStatus > 0) {
            int status = initStatus;
            if (status == 1) {
                if (callback != null) pendingCallbacks.add(callback);
            } else if (status == 2 && callback != null) {
                callback.accept(null);
            }
            return;
        }
        LogUtil.saveVerbose(" ---- RemoteControllerManager start init ");
        initStatus = 1;
        ThreadUtil.runOnIo(this::doInit);
    }

    /**
     * Status must become 2 before syncPendingDevices, because syncDevice checks isInitDone and
     * would otherwise put each device back into the queue that is then cleared.
     */
    private void doInit() {
        loadSavedConfigs();
        for (RemoteControllerConfigs config : new ArrayList<>(registeredConfigs)) {
            createController(config);
        }
        initStatus = 2;
        LogUtil.saveVerbose(" ---- RemoteControllerManager init complete");
        syncPendingDevices();
        runPendingCallbacks();
    }

    /**
     * The list is copied and cleared under the lock, and the callbacks run outside it, so a
     * callback that calls initWithCallback does not hold the monitor.
     */
    private void runPendingCallbacks() {
        List<Consumer<Object>> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        for (Consumer<Object> callback : callbacks) {
            if (callback != null) callback.accept(null);
        }
    }

    private void syncPendingDevices() {
        for (Device device : pendingDevices) {
            syncDevice(device);
        }
        pendingDevices.clear();
    }

    /**
     * Any old controller and proxy for the device are torn down first, and a failure there is
     * swallowed so registration still goes ahead. The config is saved to preferences before the
     * controller is built, and it joins registeredConfigs only if createController succeeds.
     * syncDevice then either refreshes the proxy or queues the device until init ends.
     */
    public void registerController(Device device, String controllerClassName) {
        try {
            unregisterController(device, controllerClassName);
        } catch (Exception ignored) {
        }
        RemoteControllerConfigs config = new RemoteControllerConfigs();
        config.setDevice(device).setmRemoteCtlClassName(controllerClassName);

        if (!registeredConfigs.contains(config) || controllers.get(device) == null) {
            LogUtil.debugCallerAndSave("remote register " + controllerClassName + device, LogPath.controllerDir);
            saveConfigString(device.getMac(), GsonUtil.toJson(config));
            if (createController(config) && !registeredConfigs.contains(config)) {
                registeredConfigs.add(config);
            }
        }
        syncDevice(config.getDevice());
    }

    /**
     * Runs the controller's onDestroy and clears its proxy under the controllers lock, then drops
     * the config and writes an empty string for the MAC, which loadSavedConfigs skips as empty.
     */
    public void unregisterController(Device device, String controllerClassName) {
        synchronized (controllers) {
            AbstractRemoteController controller = controllers.get(device);
            if (controller != null) {
                controller.onDestroy();
                controllers.remove(device);
            }
            RemoteControllerProxy proxy = proxies.remove(device);
            if(proxy != null ){
                proxy.clearAll();
            }
        }
        LogUtil.debugCallerAndSave("remote unregister " + controllerClassName + device, LogPath.controllerDir);
        RemoteControllerConfigs config = new RemoteControllerConfigs();
        config.setDevice(device).setmRemoteCtlClassName(controllerClassName);
        registeredConfigs.remove(config);
        saveConfigString(device.getMac(), "");
    }


    /**
     * The class name must name an AbstractRemoteController with a no-argument constructor. An
     * existing controller is not rebuilt but gets onCreate again, and a new proxy always replaces
     * the old one for the device. It returns false for a null device or for any exception, such as
     * an unknown class or a failed cast.
     */
    private boolean createController(RemoteControllerConfigs config) {
        try {
            if (config.getDevice() == null) {
                return false;
            }
            synchronized (controllers) {
                AbstractRemoteController controller = controllers.get(config.getDevice());
                if (controller == null) {
                    controller = (AbstractRemoteController) Class.forName(config.mRemoteCtlClassName).newInstance();
                    controller.onCreate(appContext, config.getDevice());
                    controllers.put(config.getDevice(), controller);
                } else {
                    controller.onCreate(appContext, config.getDevice());
                }
                proxies.put(config.getDevice(), new RemoteControllerProxy(appContext, config.getDevice(), controller));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isAccountLoggedIn() {
        return AccountManagerWrapper.isLoggedIn();
    }


    /**
     * Reads every preference entry; readConfig skips keys without the config prefix and moves
     * old-format entries to the new key before their JSON is parsed.
     */
    private void loadSavedConfigs() {
        Map<String, ?> spMap = SPUtils.getAll2(appContext);
        for (String key : spMap.keySet()) {
            String desKey = readConfig(spMap, key);
            if (!TextUtils.isEmpty(desKey)) {
                RemoteControllerConfigs config = GsonUtil.fromJson(desKey,
                        RemoteControllerConfigs.class);
                if (config != null) {
                    LogUtil.saveDebugObject(config);
                    if (!registeredConfigs.contains(config)) {
                        registeredConfigs.add(config);
                    }
                }
            }
        }
    }

    /**
     * Sticky BACKGROUND subscription: it runs off the main thread, and the last posted BaseMessage
     * is delivered when the object registers.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void handleBaseMessage(BaseMessage baseMessage) {
        switch (baseMessage.getType()) {
            case 101:
            case 10910:
                // Types 101 and 10910 carry a Device as data; it is unregistered with a null class
                // name.
                Device disConnectedDevice = (Device) baseMessage.getData();
                LogUtil.debugAndSave("handleMessage device disconnected", LogPath.controllerDir);
                unregisterController(disConnectedDevice, null);
                break;
            case 200:
                LogUtil.debugAndSave("handleMessage login success", LogPath.controllerDir);
                // Type 200 restarts init, which runs any callbacks queued while logged out.
                startInit();
                break;
            default:
                break;
        }
    }

    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void handleMessage(RemoteMessage remoteMessage) {
        Intent intent;
        Device device;
        switch (remoteMessage.getType()) {
            case 800:
                intent = (Intent) remoteMessage.getParcelabeData();
                // The extras class loader is set before reading Serializable extras, so the app's
                // Device and IotFunction classes can be resolved.
                intent.setExtrasClassLoader(appContext.getClassLoader());
                device = (Device) IntentUtils.getSerializableExtra(intent, "com.lanmenix.iot.common.extra.DEVICE");
                String registeredClassName = IntentUtils.getStringExtra(intent, "com.lanmenix.iot.common.extra.CONTROLLER_CLASS");
                LogUtil.debugAndSave("handleMessage device register, handleActionRegister of this device = " + device, LogPath.controllerDir);
                registerController(device, registeredClassName);
                break;
            case 801:
                intent = (Intent) remoteMessage.getParcelabeData();
                intent.setExtrasClassLoader(appContext.getClassLoader());
                device = (Device) IntentUtils.getSerializableExtra(intent, "com.lanmenix.iot.common.extra.DEVICE");
                String unregisteredClassName = IntentUtils.getStringExtra(intent, "com.lanmenix.iot.common.extra.CONTROLLER_CLASS");
                LogUtil.debugAndSave("handleMessage device unRegister", LogPath.controllerDir);
                unregisterController(device, unregisteredClassName);
                break;
            // Type 802 forwards a single IotFunction, while 803 forwards a list; both drop the
            // message after logging when the receiver device is missing.
            case 802:
                intent = (Intent) remoteMessage.getParcelabeData();
                intent.setExtrasClassLoader(appContext.getClassLoader());
                device = (Device) IntentUtils.getSerializableExtra(intent, "com.lanmenix.iot.common.extra.RECEIVER_DEVICE");
                IotFunction receiveCmd = (IotFunction) IntentUtils.getSerializableExtra(intent, "com.lanmenix.iot.common.extra.RECEIVER_CMD");
                if (device == null) {
                    LogUtil.debugAndSave("handleMessage iot receiveFunction but receiverDevice is null!", LogPath.controllerDir);
                    break;
                }
                LogUtil.debugAndSave("handleMessage iot receiveFunction = " + device.getMac(), LogPath.controllerDir);
                IotControllerManager.requireInstance().receiveFunction(device, receiveCmd);
                break;
            case 803:
                intent = (Intent) remoteMessage.getParcelabeData();
                intent.setExtrasClassLoader(appContext.getClassLoader());
                device = (Device) IntentUtils.getSerializableExtra(intent, "com.lanmenix.iot.common.extra.RECEIVER_DEVICE");
                List<IotFunction> receiveCommands = (List<IotFunction>) IntentUtils.getSerializableExtra(intent, "com.lanmenix.iot.common.extra.RECEIVER_CMD");
                if (device == null) {
                    LogUtil.debugAndSave("handleMessage iot receiveFunction but receiverDevice is null!", LogPath.controllerDir);
                    break;
                }
                LogUtil.debugAndSave("handleMessage iot receiveFunctions = " + device.getMac(), LogPath.controllerDir);
                IotControllerManager.requireInstance().syncFunctions(device, receiveCommands);
                break;
            default:
                break;
        }
    }

    private boolean isInitDone() {
        return initStatus == 2;
    }

    /**
     * addIfAbsent keeps one queued entry per device before init. After init, a proxy is built on
     * demand if a controller exists. If IotControllerManager is not ready, the refresh is retried
     * once, 500 ms later on the main thread.
     */
    public void syncDevice(Device device) {
        if (!isInitDone()) {
            pendingDevices.addIfAbsent(device);
            LogUtil.saveVerbose("syncIotConfigs ,return --- add to pendingQueryDevices !!" + device.toStringNameMac());
            return;
        }
        if (!proxies.containsKey(device)) {
            AbstractRemoteController remoteController = controllers.get(device);
            if (remoteController == null) {
                LogUtil.saveDebug("syncIotConfigs return , remoteDevice = " + device);
                return;
            }
            proxies.put(device, new RemoteControllerProxy(appContext, device, remoteController));
        }
        RemoteControllerProxy proxy = proxies.get(device);
        if (proxy == null) return;
        if (IotControllerManager.getInstance().isInitComplete()) {
            proxy.refreshAllConfigs(IotControllerManager.getInstance().getAllMemoryConfigs());
        } else {
            ThreadUtil.runOnMainThreadDelayed(() -> delayedSync(proxy), 500);
        }
    }

    /**
     * Does not wait for readiness again; it refreshes with whatever configs IotControllerManager
     * holds at that moment and logs whether its init had finished.
     */
    private static void delayedSync(RemoteControllerProxy proxy) {
        LogUtil.saveVerbose(" delay getAllMemoryConfigs ,getAllMemoryConfigs hasInit =  " + IotControllerManager.getInstance().isInitComplete());
        proxy.refreshAllConfigs(IotControllerManager.getInstance().getAllMemoryConfigs());
    }


    /**
     * 刷新所有代理中的配置，fromDeviceState 参数未使用。
     */
    public void refreshAllProxies(IotControllerConfig iotControllerConfig, boolean fromDeviceState) {
        // Iterates a weakly consistent view of the ConcurrentHashMap, so proxies added or removed
        // during the loop may or may not be seen.
        for (Map.Entry<Device, RemoteControllerProxy> entry : proxies.entrySet()) {
            RemoteControllerProxy proxy = entry.getValue();
            proxy.refreshConfig(iotControllerConfig);
        }
    }

    /**
     * Every proxy is asked to delete the config, whichever device it belongs to.
     */
    public void deleteInAllProxies(IotControllerConfig iotControllerConfig) {
        for (Map.Entry<Device, RemoteControllerProxy> entry : proxies.entrySet()) {
            RemoteControllerProxy proxy = entry.getValue();
            proxy.deleteConfig(iotControllerConfig);
        }
    }

    /**
     * Only the proxy bound to the given device is touched; with no proxy for it, the call only
     * logs.
     */
    public void removeSpecifiedReceiver(IotControllerConfig iotControllerConfig, Device bindDevice) {
        RemoteControllerProxy remoteControllerProxy = proxies.get(bindDevice);
        LogUtil.saveVerbose("removeSpecifiedReceiver remoteControllerProxy = " + remoteControllerProxy + " ,controllerConfig =" + iotControllerConfig + ", remoteDevice = " + bindDevice);
        if (remoteControllerProxy != null) {
            remoteControllerProxy.deleteConfig(iotControllerConfig);
        }
    }


    /**
     * The source device and function are passed to every proxy, each of which decides what to
     * update.
     */
    public void updateFunctionInAll(Device device, IotFunction iotFunction) {
        for (Map.Entry<Device, RemoteControllerProxy> entry : proxies.entrySet()) {
            RemoteControllerProxy proxy = entry.getValue();
            proxy.updateIotFunction(device, iotFunction);
        }

    }

    /**
     * Passes the command list to the device's proxy to load icons; nothing happens if that device
     * has no proxy.
     */
    public void syncFunctionList(Device device, List<String> cmdList) {
        RemoteControllerProxy remoteControllerProxy = proxies.get(device);
        if (remoteControllerProxy != null) {
            remoteControllerProxy.loadIcons(cmdList);
        }
    }


    /**
     * The new key uses the MAC's hashCode: for MAC "AA" it is 65*31+65 = 2080, so the key is
     * "RC_CONFIGS_V2_2080".
     */
    private void saveConfigString(String mac, String desKey) {
        // 清理旧的数据结构
        SPUtils.remove("RC_CONFIGS_" + mac);
        // 新的数据结构
        SPUtils.put("RC_CONFIGS_V2_" + mac.hashCode(), desKey, true);
    }

    private String readConfig(Map<String, ?> spMap, String key) {
        // Both key formats begin with "RC_CONFIGS_", so the V2 check below must come first or new
        // keys would be treated as old ones.
        if (key == null || !key.startsWith("RC_CONFIGS_")) return null;
        String desKey;
        if (key.startsWith("RC_CONFIGS_V2_")) {
            desKey = SPUtils.get(key, "", true);
        } else {
            // 将旧的数据转成新的 version2
            String longKey = key.substring(11);
            desKey = (String) spMap.get(key);
            saveConfigString(longKey, desKey);
        }
        LogUtil.debugAndSave("RC_CONFIGS -> key: " + key + ", value: " + desKey, LogPath.controllerDir);
        return desKey;
    }
}
