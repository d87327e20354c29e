/*
 * Keeps, for the current user, one controller object and one configuration per receiving device,
 * and routes control commands, function-list updates and registration requests between remote
 * controllers and those receivers. Requests mostly arrive as event-bus messages in handleMessage,
 * which dispatches to registerReceiver, sendControlCommand, the unregister methods or a
 * re-initialisation. registerReceiver builds each controller by reflection from the class name in
 * its config, stores it in controllerMap and configMap, and persists the config as an encrypted
 * entry in a per-user SharedPreferences file. startInit clears both maps and rebuilds them from
 * that file, so a controller survives restarts. Configs whose controller class cannot be found may
 * be queued in pendingConfigs and retried later.
 */
package com.lanmenix.link.remotecontroller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dynamic.DynamicUtils;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.AbstractIotController;
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;
import com.lanmenix.iot.common.remotecontroller.IotFeatureListFunction;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.utils.security.SecurityUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 遥控器和接收端的管理接口
 **/
public class IotControllerManager {
    /**
     * 上下文
     **/
    private Context context = null;
    /**
     * 当前用户 id，用于 SharedPreferences 的名称
     **/
    private String userId;
    /**
     * 初始化状态 0-未处理 1-处理中 2-处理完毕
     **/
    private volatile int initStatus = 0;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * manager.
     */
    private static volatile IotControllerManager instance;
    /**
     * Configs whose controller class failed with ClassNotFoundException; at most one per device,
     * because handleLoadClassException drops any earlier entry for the same device before adding.
     */
    private final List<IotControllerConfig> pendingConfigs = new LinkedList<>();
    /**
     * 接收端的接收对象
     **/
    private final ConcurrentHashMap<Device, AbstractIotController> controllerMap;
    /**
     * 接收端的配置信息
     **/
    private final ConcurrentHashMap<Device, IotControllerConfig> configMap;

    /**
     * Construction runs init with the application context, so the context and, when logged in, the
     * reloaded configs are in place before the first bus message arrives.
     */
    private IotControllerManager() {
        LogUtil.debugCallerAndSave("IotControllerManager create", LogPath.controllerDir);
        controllerMap = new ConcurrentHashMap<>();
        configMap = new ConcurrentHashMap<>();
        init(LibApp.getContext());
        // Registering last matters: handleMessage is a sticky subscriber, so pending sticky
        // messages may be delivered right here, and every case that reads the Intent needs the
        // context set by init.
        EventBusHelper.register(this);
    }

    /**
     * Lazily creates the single manager; the second null check inside the class lock stops two
     * threads that both saw null from building two instances.
     */
    public static IotControllerManager getInstance() {
        if (null == instance) {
            synchronized (IotControllerManager.class) {
                if (null == instance) {
                    instance = new IotControllerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the same singleton as getInstance; the bus handler uses it to reach the manager.
     */
    public static IotControllerManager requireInstance() {
        return getInstance();
    }

    /**
     * IotControllerManager 初始化接口
     *
     * @param context Application Context
     */
    public synchronized void init(Context context) {
        // The context is stored before the login check, so it is set even when no configs are
        // loaded.
        this.context = context.getApplicationContext();
        if (!AccountManagerWrapper.isLoggedIn()) {
            LogUtil.debugCallerAndSave("not return!! initStatus =  " + this.initStatus, LogPath.controllerDir);
            return;
        }
        // Any status above 0 (loading or loaded) makes this a no-op; only startInit, or a failed
        // load that resets the status to 0, allows another pass.
        if (this.initStatus > 0) {
            LogUtil.debugCallerAndSave("init ing  return!! initStatus =  " + this.initStatus, LogPath.controllerDir);
            return;
        }
        startInit();
    }

    /**
     * Unlike init, this ignores the current status and always reloads, so message 200 can force a
     * full rebuild for whichever user id is now stored.
     */
    public synchronized void startInit() {
        initStatus = 1;
        LogUtil.saveVerbose("IotControllerManager start init");
        this.userId = SPUtils.get("USER_ID", "");
        /**内存中缓存*/
        controllerMap.clear();
        configMap.clear();

        // The maps stay empty until this reload re-registers each persisted receiver, so commands
        // sent meanwhile find no controller.
        loadLocalConfigs();
    }

    /**
     * Looks up the receiver's controller, resolves the command against that receiver's stored
     * function list, and calls the controller's onReceive. Null arguments, an unregistered
     * receiver or a missing config all throw inside the try and end as a log line, so callers
     * never see an exception.
     */
    public void sendControlCommand(Device controllerDevice, Device receiverDevice, IotFunction controlCmd) {
        try {
            if (controllerDevice == null) {
                throw new NullPointerException("controllerDevice is null");
            }
            if (receiverDevice == null) {
                throw new NullPointerException("receiverDevice is null");
            }
            if (controlCmd == null) {
                throw new NullPointerException("controlCmd is null");
            }
            // controllerMap and configMap are keyed by Device, so the receiverDevice passed in
            // must be equal, by Device.equals and hashCode, to the one that was registered.
            AbstractIotController abstractIotController = controllerMap.get(receiverDevice);
            if (abstractIotController == null) {
                throw new NullPointerException("abstractIotController is null，have you register it in IotControllerManager with " + receiverDevice.getMac());
            }
            IotFunction iotFunction;
            // For noise or sound-effect functions the stored entry is found without changing it,
            // and a copy carries the new value. The stored list therefore keeps its old value for
            // these, while every other command overwrites the stored value in place.
            if (controlCmd instanceof IotFeatureListFunction && ((IotFeatureListFunction) controlCmd).isNoiseOrSoundEffectFunction()) {
                IotFunction clickFunction = findFunction(receiverDevice, controlCmd, false);
                iotFunction = null;
                if (clickFunction != null) {
                    iotFunction = ((IotFeatureListFunction) clickFunction).copy();
                    iotFunction.setCurrentValue(controlCmd.getCurrentValue());
                }
            } else {
                // Returns the stored function object itself, already updated to the command's
                // value, or null when the receiver's list has no equal entry.
                iotFunction = findMatchingFunction(receiverDevice, controlCmd);
            }
            if (iotFunction == null) {
                LogUtil.debugCallerAndSave("there is no iotFunction = " + controlCmd, LogPath.controllerDir);
                return;
            }
            LogUtil.debugCallerAndSave(controllerDevice.getMac() + " send to " + receiverDevice.getMac() + " cmd = " + iotFunction.toString(), LogPath.controllerDir);
            // The controller receives the Device held in the config rather than the caller's copy;
            // receiveFunction can replace that stored Device when a TEXT function arrives.
            abstractIotController.onReceive(controllerDevice, getReceiverDevice(receiverDevice), iotFunction);
        } catch (Exception e) {
            LogUtil.debugCallerAndSave("controlReceiver error getMessage == " + e.getMessage(), LogPath.controllerDir);
        }
    }

    /**
     * Throws rather than returning null; sendControlCommand catches it, so a receiver with a
     * controller but no config only produces a log line.
     */
    private Device getReceiverDevice(Device targetDevice) {
        IotControllerConfig iotControllerConfig = this.configMap.get(targetDevice);
        if (iotControllerConfig == null) {
            throw new RuntimeException("has not Device in memory with device = " + targetDevice.getMac());
        }
        return iotControllerConfig.getDevice();
    }

    private IotFunction findMatchingFunction(Device targetIotDevice, IotFunction controlCmd) {
        return findFunction(targetIotDevice, controlCmd, true);
    }

    /**
     * Linear search using IotFunction.equals; the first equal entry wins. With isChangeValue true
     * the stored entry's current value becomes the command's value, so later lookups see the last
     * sent value.
     */
    private IotFunction findFunction(Device targetIotDevice, IotFunction controlCmd, boolean isChangeValue) {
        IotControllerConfig iotControllerConfig = this.configMap.get(targetIotDevice);
        if (iotControllerConfig == null) {
            throw new RuntimeException("has not IotControllerConfig in memory with device = " + targetIotDevice.getMac());
        }

        List<IotFunction> iotFunctionList = iotControllerConfig.getIotFunctions();
        if (iotFunctionList == null) {
            throw new RuntimeException("has not iotFunctions in memory with device = " + targetIotDevice.getMac());
        }
        for (IotFunction iotFunction : iotFunctionList) {
            // Matching uses equals rather than identity, so a command deserialized from an Intent
            // can still find its stored counterpart.
            if (iotFunction.equals(controlCmd)) {
                if (isChangeValue) {
                    iotFunction.setCurrentValue(controlCmd.getCurrentValue());
                }
                return iotFunction;
            }
        }
        return null;
    }

    /**
     * Returns a snapshot list; adding to or removing from it does not touch configMap, though the
     * config objects themselves are shared.
     */
    public List<IotControllerConfig> getAllMemoryConfigs() {
        ArrayList<IotControllerConfig> result = new ArrayList<>(configMap.values());
        LogUtil.debugCallerAndSave("getAllMemoryConfigs = " + GsonUtil.toJson(result), LogPath.controllerDir);
        return result;
    }

    /**
     * 同步设备的功能 并通知
     *
     * @param targetIotDevice remote device
     * @param functions       sync functions from device
     */
    public void syncFunctions(Device targetIotDevice, List<IotFunction> functions) {
        // Receivers without a config are ignored, so functions only sync for devices already
        // registered.
        IotControllerConfig iotControllerConfig = this.configMap.get(targetIotDevice);
        if (iotControllerConfig == null) {
            LogUtil.debugCallerAndSave("syncFunctions error iotControllerConfig is null", LogPath.controllerDir);
            return;
        }
        // isAdd is true only when the config had no function list yet, which lets
        // RemoteControllerManager tell a first sync from a refresh; sending null functions makes
        // the next sync count as an add again.
        boolean isAdd = iotControllerConfig.getIotFunctions() == null;
        LogUtil.debugCallerAndSave("receiveFunctions = " + targetIotDevice.getMac() + " isAdd = " + isAdd + " ==> " + GsonUtil.toJson(functions), LogPath.controllerDir);
        iotControllerConfig.setIotFunctions(functions);
        // The list is stored before the refresh, so the proxies read the new functions.
        RemoteControllerManager.getInstance(context).refreshAllProxies(iotControllerConfig, isAdd);
    }

    /**
     * Applies a single updated function from a receiver and forwards it to every proxy. Missing
     * config or function list is only logged.
     */
    public void receiveFunction(Device targetDevice, IotFunction iotFunction) {
        IotControllerConfig iotControllerConfig = this.configMap.get(targetDevice);
        if (iotControllerConfig == null) {
            LogUtil.debugCallerAndSave("syncFunctions error iotControllerConfig is null", LogPath.controllerDir);
            return;
        }
        List<IotFunction> iotFunctionList = iotControllerConfig.getIotFunctions();
        if (iotFunctionList == null) {
            LogUtil.debugCallerAndSave("syncFunctions error, iotFunctions is null", LogPath.controllerDir);
            return;
        }
        // indexOf relies on IotFunction.equals; -1 means no stored entry matches.
        int index = iotFunctionList.indexOf(iotFunction);
        if (index == -1) {
            if (iotFunction.getType() == IotFunction.FunctionType.TEXT) {
                //文本类型消息 需要更新 config的device
                iotControllerConfig.setDevice(targetDevice);
                // A TEXT function not yet in the list replaces the config's Device. The persisted
                // copy holds only the new Device and the class name, so a reload re-registers with
                // the updated device and the class name.
                IotControllerConfig tempControllerConfig = new IotControllerConfig();
                tempControllerConfig.setDevice(targetDevice);
                tempControllerConfig.setClassName(iotControllerConfig.getClassName());
                this.putConfig("receive_" + targetDevice.getMac(), GsonUtil.toJson(tempControllerConfig));
                RemoteControllerManager.getInstance(this.context).updateFunctionInAll(targetDevice, iotFunction);
                LogUtil.debugCallerAndSave("receiveFunction TEXT iotFunction = " + iotFunction, LogPath.controllerDir);
            } else {
                LogUtil.debugCallerAndSave("receiveFunction error index = -1 iotFunction = " + iotFunction, LogPath.controllerDir);
            }
            return;
        }
        LogUtil.debugCallerAndSave("receiveFunction modify memory = " + iotFunction.toString(), LogPath.controllerDir);
        //可修改 实现局部更新
        IotFunction currentFunction = iotFunctionList.get(index);
        // A modifiable entry keeps its own object and only takes the new value; otherwise the
        // whole entry is swapped for the received one.
        if (currentFunction.isModifyEnable()) {
            currentFunction.setCurrentValue(iotFunction.getCurrentValue());
        } else {
            iotFunctionList.set(index, iotFunction);
        }
        RemoteControllerManager.getInstance(this.context).updateFunctionInAll(targetDevice, iotFunction);
    }

    /**
     * 根据语言切换 重新生成对象适配列表信息
     */
    private void notifyAllControllers() {
        // Each controller is asked to rebuild its functions for its device; each call has its own
        // try, so one failing controller does not stop the rest.
        for (Map.Entry<Device, AbstractIotController> entry : controllerMap.entrySet()) {
            try {
                Device device = entry.getKey();
                AbstractIotController controller = entry.getValue();
                LogUtil.debugCallerAndSave(" onFunctions ==> " + device, LogPath.controllerDir);
                controller.onFunctions(device);
            } catch (Exception exception) {
                LogUtil.debugCallerAndSave(exception.getMessage(), LogPath.controllerDir);
            }
        }
    }

    /**
     * 加载类信息
     *
     * @param controllerConfig 控制器配置
     * @return 对象
     */
    private AbstractIotController loadController(IotControllerConfig controllerConfig) {
        // Builds the controller by reflection; the class must have a public constructor taking a
        // single Device. Every failure returns null, and registerReceiver then stores nothing in
        // controllerMap.
        if (TextUtils.isEmpty(controllerConfig.getClassName())) {
            LogUtil.debugCallerAndSave("loadClass error, className is null == " + controllerConfig.toString(), LogPath.controllerDir);
            return null;
        }
        try {
            // Class.forName throws ClassNotFoundException when the class is not on the class path,
            // which is the only case handleLoadClassException queues for retry.
            Class<?> clz = Class.forName(controllerConfig.getClassName());
            Constructor<?> c = clz.getConstructor(Device.class);
            return (AbstractIotController) c.newInstance(controllerConfig.getDevice());
        } catch (Exception e) {
            LogUtil.debugCallerAndSave("loadClass error == " + e.getMessage(), LogPath.controllerDir);
            handleLoadClassException(e, controllerConfig);
            return null;
        }
    }

    /**
     * Queues a config for a later retry only when the class was not found and DynamicUtils reports
     * features for the device's domain; every other failure is dropped after logging.
     */
    private void handleLoadClassException(Exception e, IotControllerConfig controllerConfig) {
        /*
         * 找不到接收器 controller 的类时，若设备所属域有功能信息，则加入待重试列表
         */
        if (!(e instanceof ClassNotFoundException)) {
            return;
        }
        // The device is turned into its domain, and an empty feature list for that domain means a
        // retry is not queued.
        if (DynamicUtils.getDomainFeatures(
                Collections.singletonList(Util.toDeviceDomain(controllerConfig.getDevice()))).isEmpty()) {
            return;
        }
        LogUtil.debugAndSave("handleLoadClassException -> " + GsonUtil.toJson(controllerConfig),
                LogPath.controllerDir);
        // Removes any queued config for the same device before adding, so the newest config
        // replaces an older one and the queue holds one per device.
        pendingConfigs.removeIf(config -> controllerConfig.getDevice().equals(config.getDevice()));
        pendingConfigs.add(controllerConfig);
    }

    /**
     * Runs on message 811 and tries every queued config again through registerReceiver.
     */
    private synchronized void retryPendingRegistrations() {
        if (pendingConfigs.isEmpty()) {
            return;
        }
        // Iterating from the end keeps the remaining lower indices valid when a successful
        // registration removes its entry from the list.
        for (int i = pendingConfigs.size() - 1; i >= 0; i--) {
            LogUtil.debugAndSave("retryRegisterTotController --> "
                    + GsonUtil.toJson(pendingConfigs.get(i)), LogPath.controllerDir);
            registerReceiver(pendingConfigs.get(i));
        }
    }

    /**
     * 注册 控制器信息
     *
     * @param controllerConfig 控制器配置信息
     */
    public synchronized void registerReceiver(IotControllerConfig controllerConfig) {
        // Stores the config, builds the controller if none exists, persists the config and asks
        // the controller to publish its functions with onFunctions. Every failure, including the
        // checks below, is caught and logged.
        try {
            if (controllerConfig == null) {
                throw new NullPointerException("controllerConfig is null");
            }
            if (controllerConfig.getDevice() == null) {
                throw new NullPointerException("device is null");
            }
            // A config being registered must carry no functions; the list is filled later by
            // syncFunctions.
            if (controllerConfig.getIotFunctions() != null) {
                throw new RuntimeException("register receiver getIotFunctions must null");
            }

            // The first config stored for a device is kept; a later registration with a different
            // class name does not replace it in memory.
            if (!this.configMap.containsKey(controllerConfig.getDevice())) {
                this.configMap.put(controllerConfig.getDevice(), controllerConfig);
            }

            // An already loaded controller is not rebuilt; it is only asked for its functions
            // again.
            if (this.controllerMap.containsKey(controllerConfig.getDevice())) {
                LogUtil.debugCallerAndSave("Receiver class " + controllerConfig.getClassName() + " has load in memory", LogPath.controllerDir);
                AbstractIotController controller = this.controllerMap.get(controllerConfig.getDevice());
                if (controller != null) {
                    controller.onFunctions(controllerConfig.getDevice());
                }
                return;
            }
            // Returns null when the class name is empty or the class cannot be built; the config
            // then stays in configMap with no controller, and a not-found class may be queued.
            AbstractIotController controller = loadController(controllerConfig);
            if (controller != null) {
                LogUtil.debugCallerAndSave(controllerConfig.getDevice().getMac() + " registerReceiver = " + controllerConfig.getClassName(), LogPath.controllerDir);
                this.controllerMap.put(controllerConfig.getDevice(), controller);
                // The key becomes receive_ followed by the hash of the MAC in toConfigKey, so
                // loadLocalConfigs finds it by the receive_ prefix.
                this.putConfig("receive_" + controllerConfig.getDevice().getMac(), GsonUtil.toJson(controllerConfig));
                controller.onFunctions(controllerConfig.getDevice());
                // Removal uses equals on the config, so it clears a queued entry only when that
                // object equals the one just registered.
                pendingConfigs.remove(controllerConfig);
            }
        } catch (Exception e) {
            LogUtil.debugCallerAndSave("registerReceiver error == " + e.getMessage(), LogPath.controllerDir);
            LogUtil.debugCallerAndSave("registerReceiver error == " + Log.getStackTraceString(e), LogPath.controllerDir);
        }
    }

    /**
     * 注册 控制器信息
     *
     * @param controllerConfig 控制器配置信息
     */
    public synchronized void registerDisconnectReceiver(IotControllerConfig controllerConfig) {
        // Variant used for receivers that are not connected; it requires a logged-in account and,
        // unlike registerReceiver, accepts a config whose function list is already set.
        try {
            if (!AccountManagerWrapper.isLoggedIn()) {
                LogUtil.saveDebug("registerDisconnectReceiver not login return !!");
                return;
            }
            if (controllerConfig == null) {
                throw new NullPointerException("registerDisconnectReceiver controllerConfig is null");
            }
            if (controllerConfig.getDevice() == null) {
                throw new NullPointerException("registerDisconnectReceiver device is null");
            }

            IotControllerConfig mController = this.configMap.get(controllerConfig.getDevice());
            AbstractIotController mAbstractIotController = this.controllerMap.get(controllerConfig.getDevice());

            // Skips all work when a controller exists and its config already holds a non-empty
            // function list.
            if (mController != null && mController.getIotFunctions() != null && mController.getIotFunctions().size() > 0 && mAbstractIotController != null) {
                LogUtil.saveVerbose("registerDisconnectReceiver already register " + controllerConfig.getClassName()
                        + " , " + controllerConfig.getDevice().toStringNameMac() + " , iotFunction = " + mController.getIotFunctions().size());
                return;
            }

            if (!this.configMap.containsKey(controllerConfig.getDevice())) {
                LogUtil.debugCallerAndSave("registerDisconnectReceiver fill config:  " + controllerConfig.getClassName() + " , "
                        + controllerConfig.getDevice().toStringNameMac(), LogPath.controllerDir);
                this.configMap.put(controllerConfig.getDevice(), controllerConfig);
            }

            if (this.controllerMap.containsKey(controllerConfig.getDevice())) {
                LogUtil.saveVerbose("registerDisconnectReceiver Receiver class " + controllerConfig.getClassName() + " has load in memory");
                AbstractIotController controller = this.controllerMap.get(controllerConfig.getDevice());
                if (controller != null) {
                    // Here the existing controller's onFunctions runs on an IO thread, so this
                    // call returns without waiting for it.
                    ThreadUtil.runOnIo(() -> {
                        controller.onFunctions(controllerConfig.getDevice());
                    });
                }
                return;
            }
            AbstractIotController controller = loadController(controllerConfig);
            LogUtil.debugCallerAndSave("registerDisconnectReceiver loadClass config class  " + controllerConfig.getClassName() + " , " + controllerConfig.getDevice().toStringNameMac(), LogPath.controllerDir);
            if (controller != null) {
                LogUtil.debugCallerAndSave("registerDisconnectReceiver fill receiverMap" + controllerConfig.getDevice().getMac() + " registerReceiver = " + controllerConfig.getClassName(), LogPath.controllerDir);
                this.controllerMap.put(controllerConfig.getDevice(), controller);
                this.putConfig("receive_" + controllerConfig.getDevice().getMac(), GsonUtil.toJson(controllerConfig));
                controller.onFunctions(controllerConfig.getDevice());
                pendingConfigs.remove(controllerConfig);
            }
        } catch (Exception e) {
            LogUtil.debugCallerAndSave("registerDisconnectReceiver error == " + e.getMessage(), LogPath.controllerDir);
        }
    }

    /**
     * 注销 控制器信息
     *
     * @param receiverDevice 接收端设备描述对象定义
     */
    public synchronized void unRegisterReceiver(Device receiverDevice) {
        // Removes the receiver everywhere: the persisted entry, the controller, any queued retry
        // and the in-memory config. It then tells RemoteControllerManager to delete its proxies,
        // but only when a config had been stored.
        try {
            if (receiverDevice == null) {
                throw new NullPointerException("device is null");
            }
            LogUtil.debugCallerAndSave(receiverDevice.getMac() + " unRegisterReceiver", LogPath.controllerDir);
            this.removeConfig("receive_" + receiverDevice.getMac());
            this.controllerMap.remove(receiverDevice);
            pendingConfigs.removeIf(config -> receiverDevice.equals(config.getDevice()));
            IotControllerConfig controller = this.configMap.remove(receiverDevice);
            if (controller != null) {
                RemoteControllerManager.getInstance(LibApp.getContext()).deleteInAllProxies(controller);
            }
        } catch (Exception e) {
            LogUtil.debugCallerAndSave("unRegisterReceiver error == " + e.getMessage(), LogPath.controllerDir);
        }
    }

    /**
     * 注销 控制器信息
     *
     * @param receiverDevice   接收端设备描述对象定义
     * @param controllerDevice 遥控器设备描述对象定义
     */
    public synchronized void unRegisterSpecifiedReceiver(Device receiverDevice, Device controllerDevice) {
        try {
            if (receiverDevice == null || controllerDevice == null) {
                throw new NullPointerException("unRegisterSpecifiedReceiver device or remoteDevice is null");
            }
            // Only the pairing between this receiver and one controller device is removed in
            // RemoteControllerManager; the receiver's controller and config stay registered here.
            IotControllerConfig controller = this.configMap.get(receiverDevice);
            LogUtil.debugCallerAndSave("unRegisterSpecifiedReceiver , remoteDevice = " + controllerDevice.name + " " + controllerDevice.mac
                    + " , receiver = " + receiverDevice.name + " " + receiverDevice.mac + " , controllerConfig = " + controller, LogPath.controllerDir);
            if (controller != null) {
                RemoteControllerManager.getInstance(LibApp.getContext()).removeSpecifiedReceiver(controller, controllerDevice);
            }
        } catch (Exception e) {
            LogUtil.debugCallerAndSave("unRegisterSpecifiedReceiver error == " + e.getMessage(), LogPath.controllerDir);
        }
    }

    /**
     * 保存控制器配置
     *
     * @param key   宿主 key
     * @param value json 格式的配置信息
     */
    private synchronized void putConfig(String key, String value) {
        // Skips the write when no context or user id is set, which is the state before the first
        // startInit.
        if (this.context == null || this.userId == null) {
            LogUtil.debugAndSave("putConfig but context or userId is null", LogPath.controllerDir);
            return;
        }

        LogUtil.debugAndSave("putConfig " + key + ", " + value, LogPath.controllerDir);

        // Legacy files are migrated before each write, so an older value for the same key cannot
        // later overwrite this one.
        cleanLegacyFiles();

        SharedPreferences.Editor sp = this.getPreferences().edit();
        // The stored key is hashed in toConfigKey and the JSON value is encrypted with
        // SecurityUtils.encryptLocal; loadLocalConfigs reverses the encryption with decryptLocal.
        sp.putString(toConfigKey(key), SecurityUtils.encryptLocal(value));
        sp.apply();
    }

    /**
     * 移除设备配置信息
     *
     * @param key 宿主 key
     */
    private synchronized void removeConfig(String key) {
        // Uses the same guard as putConfig, so before startInit the persisted entry is left in
        // place even though the in-memory maps are cleared.
        if (this.context == null || this.userId == null) {
            LogUtil.debugAndSave("removeConfig but context or userId is null", LogPath.controllerDir);
            return;
        }

        LogUtil.debugAndSave("removeConfig " + key, LogPath.controllerDir);

        cleanLegacyFiles();

        SharedPreferences.Editor sp = this.getPreferences().edit();
        sp.remove(toConfigKey(key));
        sp.apply();
    }

    /**
     * 加载本地设备配置
     */
    private synchronized void loadLocalConfigs() {
        // Without a context the status returns to 0, so a later init call can try again.
        if (this.context == null) {
            LogUtil.debugCallerAndSave("loadLocalConfigs error , init error ,context is null", LogPath.controllerDir);
            // Resetting to 0 instead of leaving 1 keeps init from treating this failed pass as
            // still running.
            this.initStatus = 0;
            return;
        }
        LogUtil.debugCallerAndSave("start loadLocalConfigs", LogPath.controllerDir);

        cleanLegacyFiles();

        // Reads every entry of the current user's file; each entry is decrypted, parsed and
        // registered on its own, so one bad entry only logs and is skipped.
        Map<String, ?> maps = this.getPreferences().getAll();
        for (Map.Entry<String, ?> p : maps.entrySet()) {
            try {
                String key = p.getKey();
                String value = SecurityUtils.decryptLocal((String) p.getValue());
                LogUtil.debugCallerAndSave("loadLocalConfigs = " + value, LogPath.controllerDir);
                IotControllerConfig controllerConfig = GsonUtil.fromJson(value, IotControllerConfig.class);
                // Only keys with the receive_ prefix are registered, and registerReceiver then
                // rejects any parsed config that already carries functions.
                if (key.startsWith("receive_") && controllerConfig != null) {
                    this.registerReceiver(controllerConfig);
                }
            } catch (Exception exception) {
                LogUtil.debugCallerAndSave("loadLocalConfigs error = " + exception.getMessage() + " Value = " + p.getValue(), LogPath.controllerDir);
            }
        }

        // Set after the loop, so isInitComplete turns true only once every stored entry has been
        // tried.
        this.initStatus = 2;
        LogUtil.debugCallerAndSave("init complete ,end loadLocalConfigs", LogPath.controllerDir);
    }

    public boolean isInitComplete() {
        // True only after loadLocalConfigs has finished a pass; it is false again while a forced
        // startInit runs.
        return this.initStatus == 2;
    }

    private void cleanLegacyFiles() {
        // Merges up to three older preference files into the current one and deletes each file
        // after its merge. Their presence is checked directly under the app's shared_prefs
        // directory.
        String dir = getSharedPrefsDir();
        if (dir == null) {
            return;
        }

        // The first two older files are copied with encrypt true: keys pass through toConfigKey
        // and values are encrypted, matching what putConfig writes.
        File v1IotControllerPro = new File(dir, "iot_controller_pro.xml");
        if (v1IotControllerPro.exists()) {
            moveLegacyConfig("iot_controller_pro");
            FileUtil.deleteFile(v1IotControllerPro.getAbsolutePath());
        }

        File v2IotControllerPro = new File(dir, "iot_controller_pro_" + userId + ".xml");
        if (v2IotControllerPro.exists()) {
            moveLegacyConfig("iot_controller_pro_" + userId);
            FileUtil.deleteFile(v2IotControllerPro.getAbsolutePath());
        }

        File v2IotControllerProEN = new File(dir, "iot_controller_pro_" + userId + "_EN.xml");
        if (v2IotControllerProEN.exists()) {
            // This file is copied with encrypt false, so its keys and values are written
            // unchanged.
            moveLocalConfig("iot_controller_pro_" + userId + "_EN", false);
            FileUtil.deleteFile(v2IotControllerProEN.getAbsolutePath());
        }
    }

    private void moveLegacyConfig(String name) {
        // Legacy files always take the encrypting path of moveLocalConfig.
        moveLocalConfig(name, true);
    }

    private void moveLocalConfig(String name, boolean encrypt) {
        // Copies only String values into the current file in one apply; an empty or missing source
        // file writes nothing.
        Map<String, ?> maps = context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
        if (maps.isEmpty()) {
            return;
        }
        LogUtil.debugAndSave("moveLocalConfig from " + name, LogPath.controllerDir);
        SharedPreferences.Editor editor = getPreferences().edit();
        for (Map.Entry<String, ?> p : maps.entrySet()) {
            if (p.getValue() instanceof String) {
                String key = p.getKey();
                // toConfigKey drops the first 8 characters, so a legacy key must start with an
                // 8-character prefix such as receive_ for the hash to cover the MAC.
                if (encrypt) {
                    key = toConfigKey(key);
                }
                String value = (String) p.getValue();
                if (encrypt) {
                    value = SecurityUtils.encryptLocal(value);
                }
                editor.putString(key, value);
            }
        }
        editor.apply();
    }

    private String toConfigKey(String key) {
        // "receive_" is 8 characters long, so substring(8) keeps what follows it; for example
        // receive_AA:BB becomes receive_ plus the hashCode of AA:BB, which keeps the prefix that
        // loadLocalConfigs checks.
        return "receive_" + key.substring(8).hashCode();
    }

    private String getSharedPrefsDir() {
        // ContextCompat.getDataDir returns the app's data directory; a null result makes
        // cleanLegacyFiles skip every migration.
        File pf = ContextCompat.getDataDir(context);
        if (pf == null) {
            return null;
        }

        return pf.getAbsolutePath() + File.separator + "shared_prefs";
    }

    private SharedPreferences getPreferences() {
        Context context = this.context;
        // One file per user, named from the hash of the user id, so switching users and calling
        // startInit loads only that user's receivers.
        return context.getSharedPreferences("iot_controller_pro_" + this.userId.hashCode() + "_EN2", Context.MODE_PRIVATE);
    }

    /**
     * 延时3秒检测是否存在 remove
     */
    private void scheduleDeviceExistCheck() {
        LogUtil.debugAndSave("checkIoTDeviceExistDelay----------------", LogPath.controllerDir);
        // After a 3-second delay on the computation scheduler, each registered device is checked
        // against the device store, and every device reported as absent is unregistered.
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .concatMap((Function<Long, ObservableSource<Device>>) aLong -> Observable.fromIterable(new HashSet<>(configMap.keySet())))
                .concatMap((Function<Device, ObservableSource<Pair<Device, Boolean>>>)
                        device -> DeviceDomainDataSourceHelper.getInstance()
                                .isDevicePresent(device.getMac())
                                .map(aBoolean -> Pair.create(device, aBoolean)))
                .filter(deviceNullablePair -> !deviceNullablePair.second)
                .map(deviceNullablePair -> deviceNullablePair.first)
                .doOnNext(device -> {
                    LogUtil.debugAndSave("unregister device for not exist --> " + GsonUtil.toJson(device), LogPath.controllerDir);
                    unRegisterReceiver(device);
                })
                .subscribe();
    }

    /**
     * 消息总线回调类 初始化处理 和 注册 注销 控制器信息
     *
     * @param message 消息总线
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void handleMessage(RemoteMessage message) {
        // Runs on a background thread; because the subscription is sticky, the last message posted
        // before registration is also delivered. Codes without a case are ignored.
        switch (message.getType()) {
            // 注册接收端
            case 804: {
                Intent data = (Intent) message.getParcelabeData();
                // Most cases carry an Intent whose Serializable extras must be read with the app's
                // class loader, or the IotControllerConfig, Device and IotFunction classes may
                // fail to resolve.
                data.setExtrasClassLoader(context.getClassLoader());
                LogUtil.debugCallerAndSave("onHandleIntent action = " + data.getAction(), LogPath.controllerDir);
                IotControllerConfig controllerConfig = (IotControllerConfig) data.getSerializableExtra("receiver_device");
                // requireInstance returns this same singleton, so this calls registerReceiver on
                // the current manager.
                IotControllerManager.requireInstance().registerReceiver(controllerConfig);
            }
            break;

            // 发送控制指令
            case 806: {
                Intent data = (Intent) message.getParcelabeData();
                data.setExtrasClassLoader(context.getClassLoader());
                LogUtil.debugCallerAndSave("onHandleIntent action = " + data.getAction(), LogPath.controllerDir);
                Device controllerDevice = (Device) data.getSerializableExtra("controller_device");
                Device receiverDevice = (Device) data.getSerializableExtra("receiver_device");
                IotFunction controlCmd = (IotFunction) data.getSerializableExtra("data_cmd");
                IotControllerManager.requireInstance().sendControlCommand(controllerDevice, receiverDevice, controlCmd);
            }
            break;

            // 同步功能列表给遥控器
            case 807: {
                Intent data = (Intent) message.getParcelabeData();
                data.setExtrasClassLoader(context.getClassLoader());
                LogUtil.debugCallerAndSave("onHandleIntent action = " + data.getAction(), LogPath.controllerDir);
                Device controllerDevice = (Device) data.getSerializableExtra("controller_device");
                RemoteControllerManager.getInstance().syncDevice(controllerDevice);
            }
            break;
            // 语言切换
            case 104: {
                LogUtil.debugCallerAndSave("onHandleIntent BUS_TYPE_CHANGE_LANGUAGE ", LogPath.controllerDir);
                notifyAllControllers();
            }
            break;

            // 注销指定遥控器的接收端
            case 812: {
                Intent data = (Intent) message.getParcelabeData();
                data.setExtrasClassLoader(context.getClassLoader());
                LogUtil.debugCallerAndSave("onHandleIntent action = " + data.getAction(), LogPath.controllerDir);
                Device receiverDevice = (Device) data.getSerializableExtra("receiver_device");
                Device controllerDevice = (Device) data.getSerializableExtra("controller_device");
                IotControllerManager.requireInstance().unRegisterSpecifiedReceiver(receiverDevice, controllerDevice);
            }
            break;
            // 重试加载失败的接收端
            case 811: {
                // Retries every config that failed only because its controller class was missing.
                retryPendingRegistrations();
            }
            break;
            // 请求设备图标
            case 810: {
                Intent data = (Intent) message.getParcelabeData();
                data.setExtrasClassLoader(context.getClassLoader());
                Device controllerDevice = (Device) data.getSerializableExtra("controller_device");
                ArrayList<String> macs = data.getStringArrayListExtra("data_cmd");
                assert macs != null;
                LogUtil.debugAndSave("request iot device icon: controllerDevice" + controllerDevice + ", iconList: " + GsonUtil.toJson(macs),
                        LogPath.controllerDir);
                RemoteControllerManager.getInstance().syncFunctionList(controllerDevice, macs);
            }
            break;
            // 重新初始化并检查设备是否存在
            case 200: {
                // The forced reload runs first, so the existence check 3 seconds later examines
                // the freshly loaded configs.
                startInit();
                scheduleDeviceExistCheck();
            }
            break;

            // 注册未连接的接收端
            case 804001: {
                Intent data = (Intent) message.getParcelabeData();
                data.setExtrasClassLoader(context.getClassLoader());
                LogUtil.saveVerbose("onHandleIntent action = " + data.getAction());
                IotControllerConfig controllerConfig = (IotControllerConfig) data.getSerializableExtra("receiver_device");
                IotControllerManager.requireInstance().registerDisconnectReceiver(controllerConfig);
            }
            break;

            // 注销接收端
            case 805: {
                Intent data = (Intent) message.getParcelabeData();
                data.setExtrasClassLoader(context.getClassLoader());
                LogUtil.debugCallerAndSave("onHandleIntent action = " + data.getAction(), LogPath.controllerDir);
                Device receiverDevice = (Device) data.getSerializableExtra("receiver_device");
                IotControllerManager.requireInstance().unRegisterReceiver(receiverDevice);
            }
            break;
            default:
        }
    }
}
