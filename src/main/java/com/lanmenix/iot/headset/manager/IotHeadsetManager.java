/*
 * Collects a headset's game mode, noise reduction, sound effect and battery readings into a list
 * of IotFunction entries and passes them to the remote-controller layer. It also registers and
 * unregisters a controller per device on connect, disconnect and removal. getFunctions opens a
 * pending list in gettingFunctionDevices, starts the queries through HeadsetManagerDelegate and
 * returns that same list. The battery and settings callbacks fill the list, and
 * checkQueryResultAndPush sends it once every required entry is present; otherwise a 5000 ms
 * main-thread timeout fills defaults and sends it anyway. When no query is pending, the callbacks
 * forward each reading on its own through notifyController, and both send paths skip any device
 * whose MAC DeviceDomainDataSourceHelper does not hold.
 */
package com.lanmenix.iot.headset.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.IotBatteryFunction;
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper;
import com.lanmenix.iot.common.remotecontroller.IotFeatureListFunction;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.remotecontroller.IotOnlineFunction;
import com.lanmenix.iot.common.remotecontroller.IotSwitchFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HeadsetBluetoothAdmin;
import com.lanmenix.iot.common.utils.HeadsetUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.callback.IBatteryCallback;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @description iot 连接和断开，查询耳机信息
 */
public class IotHeadsetManager {

    /**
     * 已连接的设备
     */
    private final CopyOnWriteArrayList<Device> connectedDevices;

    /**
     * Runs the 5000 ms device-info timeouts on the main looper. removeCallbacks needs the exact
     * Runnable instance, which is why each posted task is also kept in timeoutRunnables.
     */
    private final Handler mainHandler;

    /**
     * 正在获取设备的状态信息
     */
    private final ConcurrentHashMap<Device, CopyOnWriteArrayList<IotFunction>> gettingFunctionDevices;

    /**
     * Holds the posted timeout task for each device whose info query is running. getDeviceInfo
     * cancels an earlier task before posting a new one, and pushSupportFunctions cancels and drops
     * it, so these paths leave at most one timeout per device.
     */
    private final ConcurrentHashMap<Device, Runnable> timeoutRunnables;

    /**
     * Keyed by getFunctionKey, for example HEADSET_GAME_MODE_ followed by the MAC.
     * removeDeviceCache clears the game-mode, noise-reduction and sound-effect keys of a device.
     */
    private final ConcurrentHashMap<String, PushValue> lastPushValues;

    /**
     * Built eagerly when the class is initialised. The constructor decodes resources through
     * LibApp.getContext(), so that context must be ready the first time this class is touched.
     */
    private static final IotHeadsetManager sInstance = new IotHeadsetManager();

    /**
     * Battery listener that getFunctions hands to the delegate and getDeviceInfo registers. While
     * a query is pending, each reading replaces the matching battery entry in the device's list.
     * Otherwise the reading is sent on its own.
     */
    private final IBatteryCallback batteryCallback = new IBatteryCallback() {

        @Override
        public void onBattery(Device device, HeadsetRole headsetRole, int level, boolean isCharging) {
            LogUtil.debug("IotHeadsetManager onBattery device , " + device.toStringNameMac() + " ，" + " role = " + headsetRole + " , battery = " + level + " , isCharging = " + isCharging);
            // The name is filled first because isNeckOrSpeaker below picks the battery layout from
            // getBluetoothName.
            HeadsetManagerDelegate.getInstance().fillBluetoothName(device);

            // A pending entry means getFunctions is still collecting for this device, so the
            // reading goes into that list rather than straight to the controller.
            if (gettingFunctionDevices.containsKey(device)) {
                List<IotFunction> functionList = gettingFunctionDevices.get(device);
                // The map is concurrent, and a push can remove the entry between containsKey and
                // get, hence this null check.
                if (null == functionList) {
                    return;
                }

                // Neck-band and speaker names report one battery. Only LEFT_EAR and ONLY_LEFT_EAR
                // readings fill it, and readings for every other role are dropped here.
                if (HeadsetUtil.isNeckOrSpeaker(device.getBluetoothName())) {
                    if (headsetRole == HeadsetRole.LEFT_EAR || headsetRole == HeadsetRole.ONLY_LEFT_EAR) {
                        // An out-of-range level is only written to the log file. The reported
                        // value is still stored unchanged.
                        if (level > 100 || level < 0) {
                            LogUtil.logToFile(" IotHeadsetManager onBattery  level exception" + " , level = " + level + " , device = " + device, LogPath.headsetDir);
                        }
                        // remove drops an entry equal to the constructor's -1 template under
                        // IotFunction.equals, and then the fresh reading is appended.
                        functionList.remove(batteryFunction);
                        functionList.add(createBatteryFunction(FunctionNameEnum.HEADSET_BATTERY, level, isCharging));
                        LogUtil.debug("IotHeadsetManager onBattery getAllFunction , " + device.toStringNameMac() + " add TYPE HEADSET_BATTERY " + headsetRole + " , battery = " + level + " , isCharging = " + isCharging);
                    }
                } else {
                    // Earbud layout: the role picks which of the left, right or box entries is
                    // replaced.
                    switch (headsetRole) {
                        case LEFT_EAR:
                        case ONLY_LEFT_EAR:
                            if (level > 100 || level < 0) {
                                LogUtil.logToFile(" IotHeadsetManager onBattery  LEFT_EAR exception" + " , level = " + level + " , device = " + device, LogPath.headsetDir);
                            }
                            functionList.remove(leftBatteryFunction);
                            functionList.add(createBatteryFunction(FunctionNameEnum.HEADSET_BATTERY_LEFT, level, isCharging));
                            LogUtil.debug("IotHeadsetManager onBattery getAllFunction , " + device.toStringNameMac() + " add TYPE HEADSET_BATTERY_LEFT " + headsetRole + " , battery = " + level + " , isCharging = " + isCharging);
                            // One bud alone also records the other bud as level 0 and not
                            // charging. For example, ONLY_LEFT_EAR at 80 stores left 80 and right
                            // 0, so the left-and-right test in checkQueryResultAndPush can still
                            // pass.
                            if (headsetRole == HeadsetRole.ONLY_LEFT_EAR) {
                                functionList.remove(rightBatteryFunction);
                                functionList.add(createBatteryFunction(FunctionNameEnum.HEADSET_BATTERY_RIGHT, 0, false));
                            }
                            break;
                        case RIGHT_EAR:
                        case ONLY_RIGHT_EAR:
                            if (level > 100 || level < 0) {
                                LogUtil.logToFile(" IotHeadsetManager onBattery  RIGHT_EAR exception" + " , level = " + level + " , device = " + device, LogPath.headsetDir);
                            }
                            functionList.remove(rightBatteryFunction);
                            functionList.add(createBatteryFunction(FunctionNameEnum.HEADSET_BATTERY_RIGHT, level, isCharging));
                            LogUtil.debug("IotHeadsetManager onBattery getAllFunction , " + device.toStringNameMac() + " add TYPE HEADSET_BATTERY_RIGHT " + headsetRole + " , battery = " + level + " , isCharging = " + isCharging);
                            // This mirrors the left case: ONLY_RIGHT_EAR stores the left bud as
                            // level 0 and not charging.
                            if (headsetRole == HeadsetRole.ONLY_RIGHT_EAR) {
                                functionList.remove(leftBatteryFunction);
                                functionList.add(createBatteryFunction(FunctionNameEnum.HEADSET_BATTERY_LEFT, 0, false));
                            }
                            break;
                        // Box readings are stored, but checkQueryResultAndPush never requires one.
                        // Only fillDefaultFunctions adds a -1 box entry.
                        case BOX_EAR:
                            if (level > 100 || level < 0) {
                                LogUtil.logToFile(" IotHeadsetManager onBattery  BOX_EAR exception" + " , level = " + level + " , device = " + device, LogPath.headsetDir);
                            }
                            functionList.remove(boxBatteryFunction);
                            functionList.add(createBatteryFunction(FunctionNameEnum.HEADSET_BATTERY_BOX, level, isCharging));
                            LogUtil.debug("IotHeadsetManager onBattery getAllFunction , " + device.toStringNameMac() + " add TYPE HEADSET_BATTERY_BOX " + headsetRole + " , battery = " + level + " , isCharging = " + isCharging);
                            break;
                        default:
                            break;
                    }

                    // This runs after every earbud reading, so the list is pushed as soon as its
                    // last required entry arrives, whether that entry is a battery or a setting.
                    checkQueryResultAndPush(device, functionList);
                }
            } else {
                // No query is pending, so each reading is sent alone through notifyController.
                // notifyController drops it when the device is not in the store.
                if (HeadsetUtil.isNeckOrSpeaker(device.getBluetoothName())) {
                    if (headsetRole == HeadsetRole.LEFT_EAR || headsetRole == HeadsetRole.ONLY_LEFT_EAR) {
                        if (level > 100 || level < 0) {
                            LogUtil.logToFile(" IotHeadsetManager onBattery  level exception" + " , level = " + level + " , device = " + device, LogPath.headsetDir);
                        }
                        notifyController(device, createBatteryFunction(FunctionNameEnum.HEADSET_BATTERY, level, isCharging));
                    }
                } else {
                    switch (headsetRole) {
                        case LEFT_EAR:
                        case ONLY_LEFT_EAR:

                            if (level > 100 || level < 0) {
                                LogUtil.logToFile(" IotHeadsetManager onBattery  LEFT_EAR exception" + " , level = " + level + " , device = " + device, LogPath.headsetDir);
                            }
                            notifyController(device, createBatteryFunction(FunctionNameEnum.HEADSET_BATTERY_LEFT, level, isCharging));
                            if (headsetRole == HeadsetRole.ONLY_LEFT_EAR) {
                                // The live path sends the same 0-level entry for the missing bud
                                // as the pending path stores.
                                notifyController(device, createBatteryFunction(FunctionNameEnum.HEADSET_BATTERY_RIGHT, 0, false));
                            }
                            break;
                        case RIGHT_EAR:
                        case ONLY_RIGHT_EAR:

                            if (level > 100 || level < 0) {
                                LogUtil.logToFile(" IotHeadsetManager onBattery  RIGHT_EAR exception" + " , level = " + level + " , device = " + device, LogPath.headsetDir);
                            }
                            notifyController(device, createBatteryFunction(FunctionNameEnum.HEADSET_BATTERY_RIGHT, level, isCharging));
                            if (headsetRole == HeadsetRole.ONLY_RIGHT_EAR) {
                                notifyController(device, createBatteryFunction(FunctionNameEnum.HEADSET_BATTERY_LEFT, 0, false));
                            }
                            break;
                        case BOX_EAR:

                            if (level > 100 || level < 0) {
                                LogUtil.logToFile(" IotHeadsetManager onBattery  BOX_EAR exception" + " , level = " + level + " , device = " + device, LogPath.headsetDir);
                            }
                            notifyController(device, createBatteryFunction(FunctionNameEnum.HEADSET_BATTERY_BOX, level, isCharging));
                            break;
                        default:
                            break;
                    }
                }

            }
        }

    };

    /**
     * Receives query results, and single setting changes routed through onSettingResult. Each
     * SettingsInfo is mapped by its setting type to at most one IotFunction.
     */
    private final ISettingsCallback settingsCallback = new ISettingsCallback() {

        @Override
        public void onSettingChanged(Device device, int result, SettingsInfo info) {

        }


        @Override
        public void onSettingsListReceived(Device device, int result, List<SettingsInfo> settingList) {
            // Without a device or MAC there is nothing to key the list on or to send to, so the
            // result is dropped.
            if (device == null || TextUtils.isEmpty(device.getMac())) {
                return;
            }
            LogUtil.debug("IotHeadsetManager onQueryResult ," + "device =  " + device.toStringNameMac() + " , code = " + result + " , settingList = " + GsonUtil.toJson(settingList));
            HeadsetManagerDelegate.getInstance().fillBluetoothName(device);

            // With no supported codes nothing is added or sent, and a pending list stays open
            // until its timeout. fillDefaultFunctions then adds only battery entries when the
            // support list is empty but not null.
            List<Integer> supportFunctionList = HeadsetManagerDelegate.getInstance().getFunctions(device);
            if (supportFunctionList == null || supportFunctionList.size() == 0) {
                LogUtil.debug("IotHeadsetManager onQueryResult , supportFunctionList == null , return , device = " + device.toStringNameMac());
                return;
            }

            if (gettingFunctionDevices.containsKey(device)) {
                List<IotFunction> functionList = gettingFunctionDevices.get(device);
                if (null == functionList) {
                    LogUtil.debug("IotHeadsetManager onQueryResult getAllFunction, " + device.toStringNameMac() + " functionList == null , return !! ");
                    return;
                }
                // Every setting type is also gated on the support list, so a reported setting the
                // device is not listed for is skipped.
                for (SettingsInfo settingsInfo : settingList) {
                    int settingType = settingsInfo.getSettingType();
                    switch (settingType) {
                        // 游戏模式
                        case 3:
                            // Game mode requires code 2 in the support list. A setting value of 1
                            // becomes on, and any other value becomes off.
                            if (supportFunctionList.contains(2)) {
                                LogUtil.debug("IotHeadsetManager onQueryResult getAllFunction ," + device.toStringNameMac() + "  add TYPE_GAME_MODE " + GsonUtil.toJson(settingsInfo));
                                IotFunction iotGameMode = createGameModeFunction(settingsInfo.getSettingValue() == 1);
                                // Removing an equal entry before adding keeps one game-mode entry
                                // holding the latest value, not a pile of repeats.
                                functionList.remove(iotGameMode);
                                functionList.add(iotGameMode);
                            }
                            break;
                        // 降噪模式
                        case 2:
                            // With code 21 present, type-2 values 1 and 8 are skipped, so the
                            // strong and weak levels for such devices come only from type 23.
                            // Other type-2 values, such as 2 or 4, still go on when code 3 is
                            // present.
                            if (supportsNoiseLevel(supportFunctionList) && (settingsInfo.getSettingValue() == 1 || settingsInfo.getSettingValue() == 8)) {
                                LogUtil.debug("IotHeadsetManager support noise level , ignore noise reduction type : " + device.toStringNameMac());
                                // continue moves on to the next SettingsInfo; after this switch it
                                // has the same effect as break.
                                continue;
                            }
                            if (supportsNoiseReduction(supportFunctionList)) {
                                LogUtil.debug("IotHeadsetManager onQueryResult getAllFunction , " + device.toStringNameMac() + " add TYPE NOISE REDUCTION " + GsonUtil.toJson(settingsInfo));
                                // Types 2 and 23 both build a HEADSET_NOISE_REDUCTION entry.
                                // Whichever arrives later replaces the other, as far as equality
                                // matches them.
                                IotFunction noiseReductionFunction = getNoiseReductionFunction(device, supportFunctionList, settingsInfo.getSettingValue());
                                functionList.remove(noiseReductionFunction);
                                functionList.add(noiseReductionFunction);
                            }
                            break;
                        // 降噪等级
                        case 23:
                            // Type 23 is used only with code 21. Its value goes through the same
                            // builder as type 2, where any value above 8 becomes 1.
                            if (!supportsNoiseLevel(supportFunctionList)) {
                                continue;
                            }
                            LogUtil.debug("IotHeadsetManager onQueryResult getAllFunction ," + device.toStringNameMac() + "  add TYPE NOISE LEVEL " + GsonUtil.toJson(settingsInfo));
                            IotFunction iotFunctionNoiseLevel = getNoiseReductionFunction(device, supportFunctionList, settingsInfo.getSettingValue());
                            functionList.remove(iotFunctionNoiseLevel);
                            functionList.add(iotFunctionNoiseLevel);
                            break;
                        // 音效
                        case 14:
                            if (supportsSoundEffect(supportFunctionList)) {

                                LogUtil.debug("IotHeadsetManager onQueryResult getAllFunction , " + device.toStringNameMac() + " add TYPE SOUND EFFECT " + GsonUtil.toJson(settingsInfo));
                                // The option set depends on codes 27 and 32, and the current index
                                // comes from the reported value.
                                IotFunction iotFunctionSoundEffectModel = getSoundEffectFunction(device, supportFunctionList, settingsInfo.getSettingValue());
                                functionList.remove(iotFunctionSoundEffectModel);
                                functionList.add(iotFunctionSoundEffectModel);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // This is checked once after the whole result list is merged, not once per entry.
                checkQueryResultAndPush(device, functionList);

            } else {
                // No query is pending, so each recognised setting is sent on its own with the same
                // support gating as above.
                for (SettingsInfo settingsInfo : settingList) {
                    int settingType = settingsInfo.getSettingType();
                    switch (settingType) {
                        // 游戏模式
                        case 3:
                            if (supportFunctionList.contains(2)) {
                                LogUtil.debug("IotHeadsetManager onQueryResult notifyController " + device.toStringNameMac() + "  TYPE_GAME_MODE " + GsonUtil.toJson(settingsInfo));
                                notifyController(device, createGameModeFunction(settingsInfo.getSettingValue() == 1));
                            }
                            break;
                        // 降噪模式
                        case 2:
                            // The same skip of values 1 and 8 for code-21 devices applies to live
                            // updates.
                            if (supportsNoiseLevel(supportFunctionList) && (settingsInfo.getSettingValue() == 1 || settingsInfo.getSettingValue() == 8)) {
                                LogUtil.debug("IotHeadsetManager onQueryResult notifyController ," + device.toStringNameMac() + "  support noise level , ignore noise reduction type  ");
                                continue;
                            }
                            if (supportsNoiseReduction(supportFunctionList)) {
                                LogUtil.debug("IotHeadsetManager onQueryResult notifyController ," + device.toStringNameMac() + "  TYPE_NOISE_REDUCTION " + GsonUtil.toJson(settingsInfo));
                                notifyController(device, getNoiseReductionFunction(device, supportFunctionList, settingsInfo.getSettingValue()));
                            }
                            break;
                        // 降噪等级
                        case 23:
                            if (!supportsNoiseLevel(supportFunctionList)) {
                                continue;
                            }
                            LogUtil.debug("IotHeadsetManager onQueryResult notifyController " + device.toStringNameMac() + "  TYPE_KEY_NOISE_LEVEL  ");
                            notifyController(device, getNoiseReductionFunction(device, supportFunctionList, settingsInfo.getSettingValue()));
                            break;
                        // 音效
                        case 14:
                            if (supportsSoundEffect(supportFunctionList)) {
                                LogUtil.debug("IotHeadsetManager onQueryResult notifyController " + device.toStringNameMac() + "  TYPE_SOUND_EFFECT ");
                                notifyController(device, getSoundEffectFunction(device, supportFunctionList, settingsInfo.getSettingValue()));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };
    /**
     * These are -1 templates built once in the constructor. checkQueryResultAndPush and
     * fillDefaultFunctions test for them with contains, and onBattery removes them before adding a
     * reading.
     */
    private final IotFunction batteryFunction;
    private IotFunction boxBatteryFunction;
    private final IotFunction leftBatteryFunction;
    private final IotFunction rightBatteryFunction;
    private final Bitmap batteryLeftIcon;
    private final Bitmap batteryRightIcon;
    private final Bitmap batteryBoxIcon;

    /**
     * Every map and list starts empty. The battery templates must exist before any callback runs,
     * because onBattery and the check methods read them.
     */
    private IotHeadsetManager() {
        connectedDevices = new CopyOnWriteArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
        gettingFunctionDevices = new ConcurrentHashMap<>();
        timeoutRunnables = new ConcurrentHashMap<>();
        lastPushValues = new ConcurrentHashMap<>();
        LogUtil.debug("IotHeadsetManager init " + " ---- " + AppUtil.getProcessName() + " " + this.hashCode());
        // -1 marks a level not yet read. These templates are exactly what fillDefaultFunctions
        // adds when no reading arrived before a push.
        batteryFunction = createBatteryFunction(FunctionNameEnum.HEADSET_BATTERY, -1, false);
        boxBatteryFunction = createBatteryFunction(FunctionNameEnum.HEADSET_BATTERY_BOX, -1, false);
        leftBatteryFunction = createBatteryFunction(FunctionNameEnum.HEADSET_BATTERY_LEFT, -1, false);
        rightBatteryFunction = createBatteryFunction(FunctionNameEnum.HEADSET_BATTERY_RIGHT, -1, false);

        batteryLeftIcon = BitmapFactory.decodeResource(LibApp.getContext().getResources(), R.mipmap.icon_battery_l);
        batteryRightIcon = BitmapFactory.decodeResource(LibApp.getContext().getResources(), R.mipmap.icon_battery_r);
        batteryBoxIcon = BitmapFactory.decodeResource(LibApp.getContext().getResources(), R.mipmap.icon_battery_box);
    }

    public static IotHeadsetManager getInstance() {
        return sInstance;
    }

    /**
     * Each constant's toString becomes the functionNameEnum string on an IotFunction and the
     * prefix of getFunctionKey.
     */
    public enum FunctionNameEnum {

        /**
         * 游戏模式
         */
        HEADSET_GAME_MODE,
        /**
         * 查询耳机电量
         */
        HEADSET_BATTERY,
        /**
         * 查询左耳机电量
         */
        HEADSET_BATTERY_LEFT,
        /**
         * 查询右耳机电量
         */
        HEADSET_BATTERY_RIGHT,
        /**
         * 查询耳机盒子电量
         */
        HEADSET_BATTERY_BOX,
        /**
         * 降噪模式
         */
        HEADSET_NOISE_REDUCTION,
        /**
         * 音效
         */
        HEADSET_SOUND_EFFECT
    }

    /**
     * Built with -1, which matches none of the values "1", "8", "2" or "4", so its current index
     * is -1. It serves as a placeholder for contains checks and defaults.
     */
    private IotFunction getDefaultNoiseFunction(Device device, List<Integer> supportFunctionList) {
        LogUtil.debug("getDefaultNoiseFunction" + " ---- " + device.toStringNameMac());
        return getNoiseReductionFunction(device, supportFunctionList, -1);
    }

    /**
     * With -1 the current index is also -1, because every sound-effect value is positive.
     */
    private IotFunction getDefaultSoundEffectFunction(Device device, List<Integer> supportFunctionList) {
        return getSoundEffectFunction(device, supportFunctionList, -1);
    }

    /**
     * The off state stands in as the default game-mode entry.
     */
    private IotFunction getGameModeFunction() {
        return createGameModeFunction(false);
    }

    /**
     * Returns true only when the list is non-empty, a support list exists and every required entry
     * is present; in that case it also pushes the list. For example, an earbud device with codes
     * [2, 3] needs a noise entry, a game-mode entry, and both left and right battery entries.
     */
    private boolean checkQueryResultAndPush(Device device, List<IotFunction> functionList) {
        if (functionList == null || functionList.isEmpty()) {
            return false;
        }

        boolean canPush = true;

        // A null support list blocks the push. An empty one requires only the battery entries.
        List<Integer> supportFunctionList = HeadsetManagerDelegate.getInstance().getFunctions(device);
        if (supportFunctionList == null) {
            LogUtil.warn("supportFunctionList == null , device  = " + device.toStringNameMac(), LogPath.headsetDir);
            return false;
        }

        // Noise is required only with code 3, so a device with code 21 alone is not held back for
        // it, even though fillDefaultFunctions would add one.
        if (canPush && supportsNoiseReduction(supportFunctionList)) {
            IotFunction iotFunction = getDefaultNoiseFunction(device, supportFunctionList);
            // contains relies on IotFunction.equals, so the -1 placeholder matches only as far as
            // equality ignores the current value.
            canPush = functionList.contains(iotFunction);
        }

        if (canPush && supportFunctionList.contains(2)) {
            IotFunction iotFunction = getGameModeFunction();
            canPush = functionList.contains(iotFunction);
        }

        if (canPush && supportsSoundEffect(supportFunctionList)) {
            IotFunction iotFunction = getDefaultSoundEffectFunction(device, supportFunctionList);
            canPush = functionList.contains(iotFunction);
        }

        // Neck and speaker devices need the single battery entry. Earbuds need left and right, but
        // not the box.
        if (canPush) {
            if (HeadsetUtil.isNeckOrSpeaker(device.getBluetoothName())) {
                canPush = functionList.contains(batteryFunction);
            } else {
                canPush = functionList.contains(leftBatteryFunction) && functionList.contains(rightBatteryFunction);
            }
        }

        if (canPush) {
            LogUtil.info(" checkQueryResultAndPush , device = " + device.toStringNameMac() + " , supportFunctionList = " + supportFunctionList + " , function = " + GsonUtil.toJson(functionList));
            pushSupportFunctions(device, functionList);
        }
        return canPush;
    }

    private boolean supportsSoundEffect(List<Integer> supportFunctionList) {
        if (supportFunctionList == null) {
            return false;
        }
        // Any one of codes 16, 27 or 32 counts as sound-effect support. A null list counts as no
        // support.
        return supportFunctionList.contains(16) || supportFunctionList.contains(27) || supportFunctionList.contains(32);
    }

    private boolean supportsNoiseReduction(List<Integer> supportFunctionList) {
        if (supportFunctionList == null) {
            return false;
        }
        // Code 3 alone gates the noise-reduction mode; code 21 is checked separately in
        // supportsNoiseLevel.
        return supportFunctionList.contains(3);
    }

    private boolean supportsNoiseLevel(List<Integer> supportFunctionList) {
        if (supportFunctionList == null) {
            return false;
        }
        // Code 21 switches the noise builder to the strong and weak options.
        return supportFunctionList.contains(21);
    }

    /**
     * Holds a value and a time; it is the value type of lastPushValues.
     */
    static class PushValue {
        private int lastPushValue;

        private long lastPushTime;

        public PushValue() {
        }

        @Override
        public String toString() {
            return "PushValue{" + "mLastPushValue=" + lastPushValue + ", mLastPushTime=" + lastPushTime + '}';
        }
    }

    /**
     * Closes the pending query and sends the list. The list is the same object getFunctions
     * returned, so the caller sees the online entry added here.
     */
    private void pushSupportFunctions(Device device, List<IotFunction> iotFunctions) {
        if (device == null) {
            return;
        }
        LogUtil.logToFile("pushSupportFunctions  ，before remove device , mGettingFunctionDevice = " + GsonUtil.toJson(gettingFunctionDevices), LogPath.headsetDir);
        // The pending entry and timeout are cleared before any early return. A device that is not
        // in the store therefore still ends its query, and a later getFunctions can start a new
        // one.
        gettingFunctionDevices.remove(device);
        if (timeoutRunnables.get(device) != null) {
            mainHandler.removeCallbacks(timeoutRunnables.get(device));
            timeoutRunnables.remove(device);
        }
        LogUtil.logToFile("pushSupportFunctions  ，after remove device , mGettingFunctionDevice = " + GsonUtil.toJson(gettingFunctionDevices), LogPath.headsetDir);
        if (iotFunctions == null) {
            return;
        }

        // The device type is settled before the store check and the send.
        if (device.unKnownDeviceType()) {
            HeadsetManagerDelegate.adjustDeviceType(device);
        }

        // A device whose MAC is not in the store gets nothing sent, though its query is already
        // closed.
        if (!DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(device.getMac())) {
            return;
        }

        // Any earlier online marker is replaced by one built from the current connection state. A
        // list pushed by the default or timeout path therefore also carries ON_LINE or OFF_LINE.
        iotFunctions.remove(IotOnlineFunction.OFF_LINE);
        iotFunctions.remove(IotOnlineFunction.ON_LINE);
        IotOnlineFunction onlineFunction = getOnlineFunction(device);
        iotFunctions.add(onlineFunction);
        HeadsetManagerDelegate.getInstance().fillBluetoothName(device);

        LogUtil.logToFile("pushSupportFunctions , device = " + device.toStringNameMac() + ", subTypeInt = " + device.getSubTypeInt() + " , iotFunctions = " + iotFunctions, LogPath.headsetDir);
        RemoteControllerHelper.sendReceiverCommands(device, iotFunctions);
    }

    /**
     * Adds a placeholder for each expected function no callback delivered, and keeps entries that
     * were already filled. Unlike checkQueryResultAndPush, it adds noise for code 21 alone and a
     * box battery for earbuds.
     */
    private void fillDefaultFunctions(Device device, List<IotFunction> functionList) {
        LogUtil.debug("fillDefaultFunctions  ，device =  " + device.toStringNameMac() + " , iotFunctions = " + GsonUtil.toJson(functionList));
        List<Integer> supportFunctionList = HeadsetManagerDelegate.getInstance().getFunctions(device);
        if (supportFunctionList == null) {
            return;
        }
        if (supportsNoiseReduction(supportFunctionList) || supportsNoiseLevel(supportFunctionList)) {
            IotFunction iotFunction = getDefaultNoiseFunction(device, supportFunctionList);
            if (!functionList.contains(iotFunction)) {
                functionList.add(iotFunction);
                LogUtil.debug("fillDefaultFunctions  ，fill NoiseReduction " + device.toStringNameMac());
            }

        }
        if (supportFunctionList.contains(2)) {
            IotFunction iotFunction = getGameModeFunction();
            if (!functionList.contains(iotFunction)) {
                functionList.add(iotFunction);
            }
        }

        if (supportsSoundEffect(supportFunctionList)) {
            IotFunction iotFunction = getDefaultSoundEffectFunction(device, supportFunctionList);
            if (!functionList.contains(iotFunction)) {
                functionList.add(iotFunction);
                LogUtil.debug("fillDefaultFunctions  ，fill sound effect " + device.toStringNameMac());
            }
        }

        if (HeadsetUtil.isNeckOrSpeaker(device.getBluetoothName())) {
            if (!functionList.contains(batteryFunction)) {
                functionList.add(batteryFunction);
            }
        } else {
            if (!functionList.contains(leftBatteryFunction)) {
                functionList.add(leftBatteryFunction);
            }
            if (!functionList.contains(rightBatteryFunction)) {
                functionList.add(rightBatteryFunction);
            }
            if (!functionList.contains(boxBatteryFunction)) {
                functionList.add(boxBatteryFunction);
            }
        }
    }

    /**
     * Adds the device to the connected list and registers a controller for it.
     */
    public void registerDevice(Device device) {
        if (device.unKnownDeviceType()) {
            HeadsetManagerDelegate.adjustDeviceType(device);
        }

        // The type is adjusted before the duplicate check, and a device already listed is not
        // registered twice.
        if (connectedDevices.contains(device)) {
            LogUtil.warn("IotHeadsetManager device already register return, name = " + device.getBluetoothName() + " , mac = " + device.getMac(), LogPath.controllerDir);
            return;
        }
        connectedDevices.add(device);
        LogUtil.logToFile("IotHeadsetManager register iot ," + "name = " + device.getBluetoothName() + " , " + "showName = " + device.getShowName() + " , mac = " + device.getMac(), LogPath.controllerDir);
        IotControllerConfig deviceCoreConfig = new IotControllerConfig();
        deviceCoreConfig.setDevice(device);
        // The controller is given as a fully qualified class-name string, which the compiler does
        // not check.
        deviceCoreConfig.setClassName("com.lanmenix.iot.headset.utils.IotHeadsetController");
        IotControllerHelper.registerController(deviceCoreConfig);
    }

    /**
     * Registers a controller for a device that is not connected. This happens only when a user is
     * logged in and the device's MAC is in the store, and unlike registerDevice it leaves
     * connectedDevices unchanged.
     */
    public void registerDisConnectDevice(Device device) {
        if (!AccountManagerWrapper.isLoggedIn()) {
            LogUtil.debug("IotHeadsetManager registerDisConnectDevice not login !! ," + "name = " + device.toStringNameMac());
            return;
        }

        if (!DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(device.getMac())) {
            LogUtil.debug("IotHeadsetManager registerDisConnectDevice not exist !! ," + "name = " + device.toStringNameMac());
            return;
        }

        if (device.unKnownDeviceType()) {
            HeadsetManagerDelegate.adjustDeviceType(device);
        }
        LogUtil.debug("IotHeadsetManager registerDisConnectDevice iot ," + "name = " + device.toStringNameMac());
        IotControllerConfig deviceCoreConfig = new IotControllerConfig();
        deviceCoreConfig.setDevice(device);
        deviceCoreConfig.setClassName("com.lanmenix.iot.headset.utils.IotHeadsetController");
        IotControllerHelper.registerControllerWithExtra(deviceCoreConfig);
    }

    /**
     * Registers the disconnected controller first, then marks the device offline and clears its
     * cached state.
     */
    public void onDeviceDisconnected(Device device) {
        IotHeadsetManager.getInstance().registerDisConnectDevice(device);
        LogUtil.logToFile("IotHeadsetManager device disConnected, name = " + device.getBluetoothName() + " , " + "showName = " + device.getShowName() + " , mac = " + device.getMac() + " , " + "subTypeInt = " + device.getSubTypeInt() + " , " + "connectDevices = " + connectedDevices, LogPath.controllerDir);
        // OFF_LINE is sent only when the device was in the connected list, so repeated disconnect
        // events send it once per registerDevice.
        if (connectedDevices.contains(device)) {
            connectedDevices.remove(device);
            notifyController(device, IotOnlineFunction.OFF_LINE);
            LogUtil.warn("push device disConnected, name = " + device.getBluetoothName(), LogPath.controllerDir);
        }
        // The cache is cleared in every case. A timeout posted earlier then finds no list and
        // returns without pushing.
        removeDeviceCache(device);
    }

    /**
     * Dropping the pending list makes later battery and settings callbacks take the live notify
     * path.
     */
    private void removeDeviceCache(Device device) {
        gettingFunctionDevices.remove(device);
        lastPushValues.remove(getFunctionKey(device, FunctionNameEnum.HEADSET_GAME_MODE));
        lastPushValues.remove(getFunctionKey(device, FunctionNameEnum.HEADSET_NOISE_REDUCTION));
        lastPushValues.remove(getFunctionKey(device, FunctionNameEnum.HEADSET_SOUND_EFFECT));
    }

    /**
     * Unregisters the controller and forgets the device and its cached query state.
     */
    public void unRegisterDevice(Device device) {
        LogUtil.warn("IotHeadsetManager unRegister iot ," + "name = " + device.getBluetoothName() + " , " + "showName = " + device.getShowName() + " , mac = " + device.getMac(), LogPath.controllerDir);
        IotControllerHelper.unregisterController(device);
        connectedDevices.remove(device);
        removeDeviceCache(device);
    }

    /**
     * Sends one function for one device. Updates for a MAC missing from the store are logged and
     * dropped.
     */
    private void notifyController(Device device, IotFunction iotFunction) {
        if (device.unKnownDeviceType()) {
            HeadsetManagerDelegate.adjustDeviceType(device);
        }

        if (!DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(device.getMac())) {

            LogUtil.saveDebugObject((Object) ("notifyController , device not exist , return !! device = " + device.toStringNameMac() + " , subTypeInt = " + device.getSubTypeInt() + " , iotFunctions = " + GsonUtil.toJson(iotFunction)));
            return;
        }

        LogUtil.saveDebugObject((Object) ("notifyController , " + device.toStringNameMac() + " , subTypeInt = " + device.getSubTypeInt() + " , " + "iotFunctions = " + GsonUtil.toJson(iotFunction)));
        RemoteControllerHelper.sendReceiverCommand(device, iotFunction);
    }

    /**
     * Builds keys such as HEADSET_SOUND_EFFECT_ followed by the MAC, so keys differ per function
     * and per device.
     */
    private String getFunctionKey(Device device, FunctionNameEnum functionNameEnum) {
        return functionNameEnum.toString() + "_" + device.getMac();
    }

    /**
     * Starts collecting all functions of a device and returns the list that will be filled. The
     * result arrives later through a push, not through this return value.
     */
    public List<IotFunction> getFunctions(Device device) {
        if (device == null) {
            LogUtil.warn("getFunctions , receiverDevice is null", LogPath.headsetDir);
            return null;
        }
        LogUtil.debug("getFunctions , device = " + device.toStringNameMac());
        // A call while a query is running returns null. Callers must therefore handle null both
        // for a null device and for a busy one.
        if (gettingFunctionDevices.containsKey(device)) {
            LogUtil.debug("getFunctions receiverDevice is getting functions , return !! , device = " + device.toStringNameMac());
            return null;
        }

        CopyOnWriteArrayList<IotFunction> list = new CopyOnWriteArrayList<>();
        LogUtil.logToFile("getFunctions  ，before put device , mGettingFunctionDevice = " + GsonUtil.toJson(gettingFunctionDevices), LogPath.headsetDir);
        // The list is stored before any query starts, so callbacks that fire immediately already
        // find it.
        gettingFunctionDevices.put(device, list);
        LogUtil.logToFile("getFunctions  ，after put device , mGettingFunctionDevice = " + GsonUtil.toJson(gettingFunctionDevices), LogPath.headsetDir);
        // Both callbacks go to the delegate before any query, so that results reach this manager.
        HeadsetManagerDelegate.getInstance().sendCommand(device, this.settingsCallback);
        HeadsetManagerDelegate.getInstance().sendCommand(device, this.batteryCallback);

        // If the delegate is connected, the settings are queried now. If only an audio profile is
        // connected, a connect is attempted first. With neither, defaults are pushed at once.
        if (HeadsetManagerDelegate.getInstance().isDeviceConnected(device)) {
            getDeviceInfo(device);
        } else {
            // An A2DP or HFP link is up but the delegate is not connected. A connect is requested
            // and checked once after 2000 ms; the connect callback here only logs.
            if (HeadsetBluetoothAdmin.getInstance(LibApp.getContext()).isA2dpOrHfpConnected(device.mac)) {
                HeadsetManagerDelegate.getInstance().connectDevice(device, new IConnectCallback() {
                    @Override
                    public void onStatusChanged(Device connectedDevice, ConnectStatus connectStatusChange) {
                        LogUtil.debug("getFunctions -- device = " + connectedDevice.toStringNameMac() + " , connectStatusChange" + " = " + connectStatusChange.toString());
                    }
                });
                ThreadUtil.runOnMainThreadDelayed(() -> checkConnectTimeout(device), 2000);
            } else {
                LogUtil.debug("getFunctions no profile connect , pushDefaultFunctions  device = " + device.toStringNameMac());
                // With no profile connected there is nothing to query, so the list returned below
                // is already filled with defaults and pushed.
                pushDefaultFunctions(device);
            }
        }
        // This is the same list object kept in gettingFunctionDevices, which callbacks and pushes
        // keep changing afterwards.
        return list;
    }

    /**
     * Runs on the main thread 2000 ms after the connect request. If the device is connected by
     * then, the device info query and its timeout are started.
     */
    private void checkConnectTimeout(Device device) {
        // Still not connected after 2000 ms: defaults are pushed, which also closes the pending
        // query.
        if (!HeadsetManagerDelegate.getInstance().isDeviceConnected(device)) {
            LogUtil.info(" getFunctions , device not connected " + device.toStringNameMac());
            pushDefaultFunctions(device);
        } else {
            getDeviceInfo(device);
        }
    }

    /**
     * Registers the battery listener, queries setting types 3, 2 and 14 in that order, and then
     * posts the timeout.
     */
    private void getDeviceInfo(Device device) {
        LogUtil.debug("IotHeadsetManager getDeviceInfo " + device.toStringNameMac());
        HeadsetManagerDelegate.getInstance().registerBatteryCallback(device, batteryCallback);
        // 依次查询游戏模式、降噪模式、音效
        HeadsetManagerDelegate.getInstance().querySetting(device, 3, 0, this.settingsCallback);
        HeadsetManagerDelegate.getInstance().querySetting(device, 2, 0, this.settingsCallback);
        HeadsetManagerDelegate.getInstance().querySetting(device, 14, 0, this.settingsCallback);

        // Any earlier timeout for this device is cancelled first, so a second call restarts the
        // 5000 ms wait instead of leaving two tasks posted.
        if (timeoutRunnables.get(device) != null) {
            mainHandler.removeCallbacks(timeoutRunnables.get(device));
            timeoutRunnables.remove(device);
        }
        Runnable timeoutRunnable = () -> onDeviceInfoTimeout(device);
        timeoutRunnables.put(device, timeoutRunnable);

        // After 5000 ms, any entries still missing are filled with defaults and the list is
        // pushed.
        mainHandler.postDelayed(timeoutRunnable, 5000L);
    }

    /**
     * Runs on the main looper when the timeout fires.
     */
    private void onDeviceInfoTimeout(Device device) {
        pushFunctionsForTimeout(device);
    }

    /**
     * Returns early when the list is gone. That happens when checkQueryResultAndPush already
     * pushed it or the cache was cleared.
     */
    private void pushFunctionsForTimeout(Device device) {
        LogUtil.debug(" pushFunctionsForTimeout , device = " + device.toStringNameMac());
        if (device.unKnownDeviceType()) {
            HeadsetManagerDelegate.adjustDeviceType(device);
        }
        List<IotFunction> functionList = gettingFunctionDevices.get(device);
        if (null == functionList) {
            return;
        }
        fillDefaultFunctions(device, functionList);
        pushSupportFunctions(device, functionList);
    }

    /**
     * Same result as the timeout path. It skips the type adjustment here, because
     * pushSupportFunctions makes it anyway.
     */
    private void pushDefaultFunctions(Device device) {
        LogUtil.debug(" pushDefaultFunctions , device  = " + device.toStringNameMac());
        List<IotFunction> functionList = gettingFunctionDevices.get(device);
        if (null == functionList) {
            return;
        }
        fillDefaultFunctions(device, functionList);
        pushSupportFunctions(device, functionList);
    }

    /**
     * ON_LINE only when the delegate reports the device connected, regardless of audio profiles.
     */
    private static IotOnlineFunction getOnlineFunction(Device deviceUniqueInfo) {
        if (HeadsetManagerDelegate.getInstance().isDeviceConnected(deviceUniqueInfo)) {
            return IotOnlineFunction.ON_LINE;
        } else {
            return IotOnlineFunction.OFF_LINE;
        }
    }

    /**
     * Sets a range of 1 to 100 but stores the level unclamped, so -1 placeholders and out-of-range
     * readings pass through. The function name is left empty.
     */
    private IotFunction createBatteryFunction(FunctionNameEnum functionNameEnum, int level, boolean isCharging) {
        IotBatteryFunction iotFunction = new IotBatteryFunction();
        iotFunction.setCharge(isCharging);
        iotFunction.setMaxValue(100);
        iotFunction.setMinValue(1);
        iotFunction.setCurrentValue(level);
        iotFunction.setFunctionName("");
        iotFunction.setFunctionNameEnum(functionNameEnum.toString());
        return iotFunction;
    }

    /**
     * The current value is 1 for on and 0 for off, and the label comes from a string resource.
     */
    private IotFunction createGameModeFunction(boolean isOpen) {
        IotSwitchFunction iotFunction = new IotSwitchFunction();
        iotFunction.setFunctionName(LibApp.getContext().getResources().getString(R.string.voca_setting_value_game_model));
        iotFunction.setFunctionNameEnum(FunctionNameEnum.HEADSET_GAME_MODE.toString());
        iotFunction.setCurrentValue(isOpen ? 1 : 0);
        return iotFunction;
    }

    /**
     * 降噪取值：1 强降噪，8 弱降噪，2 默认/关闭，4 通透
     */
    private IotFunction getNoiseReductionFunction(Device device, List<Integer> supportFunctionList, int noiseReductionType) {
        // Returns null for a null device or support list, and also when neither code 3 nor code 21
        // is present.
        if (device == null || supportFunctionList == null) {
            LogUtil.info("getNoiseReductionFunction param exception return !!" + "device = " + device + "  , supportFunctionList = " + supportFunctionList);
            return null;
        }

        LogUtil.debug("getNoiseReductionFunction  , contains noise ? " + supportsNoiseReduction(supportFunctionList) + " , contains level ? " + supportsNoiseLevel(supportFunctionList) + " , " + "noiseMode = " + noiseReductionType + " , device = " + device.toStringNameMac() + " , supportFunctionList = " + supportFunctionList);

        if (!supportsNoiseReduction(supportFunctionList) && !supportsNoiseLevel(supportFunctionList)) {
            LogUtil.info("getNoiseReductionFunction not support noise return !!" + " device = " + device);
            return null;
        }

        // names, values and itemTypes are parallel lists. The current value stored at the end is
        // an index into them, not a raw setting value.
        List<String> names = new ArrayList<>();
        List<String> values = new ArrayList<>();
        List<String> itemTypes = new ArrayList<>();

        if (supportsNoiseLevel(supportFunctionList)) {
            String strong = LibApp.getContext().getResources().getString(R.string.headset_noise_strong_reduction);
            String weak = LibApp.getContext().getResources().getString(R.string.headset_noise_weak_reduction);
            names.add(strong);
            names.add(weak);
            values.add("1");
            values.add("8");
            itemTypes.add("ITEM_NOISE_LEVEL_STRONG");
            itemTypes.add("ITEM_NOISE_LEVEL_WEAK");
            // Above 8 becomes 1. For example, 16 with code 21 maps to "1" at index 0.
            if (noiseReductionType > 8) {
                LogUtil.info("getNoiseReductionFunction support noise level  , convert noise mode !!" + " , before " + noiseReductionType + " , after = 1");
                noiseReductionType = 1;
            }
        } else {
            String strong = LibApp.getContext().getResources().getString(R.string.voca_main_voice_reduction_text);
            names.add(strong);
            values.add("1");
            itemTypes.add("ITEM_NOISE_REDUCTION");
            // Without code 21 the threshold is 4, so 8 becomes 1 and selects the single reduction
            // option.
            if (noiseReductionType > 4) {
                LogUtil.debug("getNoiseReductionFunction not support noise level  , convert noise mode !!" + " , before " + noiseReductionType + " , after = 1" + " , device = " + device.toStringNameMac());
                noiseReductionType = 1;
            }
        }
        // Code 43 adds a default option and code 44 a close option, both with value "2". Code 43
        // wins when both are present.
        if (supportFunctionList.contains(43)) {
            String normal = LibApp.getContext().getResources().getString(R.string.voca_main_voice_reduction_default);
            names.add(normal);
            values.add("2");
            itemTypes.add("ITEM_NOISE_NORMAL");
        } else if (supportFunctionList.contains(44)) {
            String close = LibApp.getContext().getResources().getString(R.string.voca_setting_value_none);
            names.add(close);
            values.add("2");
            itemTypes.add("ITEM_NOISE_CLOSE");
        }
        String transparent = LibApp.getContext().getResources().getString(R.string.headset_voice_reduction_transparent);
        names.add(transparent);
        values.add("4");
        itemTypes.add("ITEM_NOISE_TRANSPARENT");

        IotFeatureListFunction defaultFunction = new IotFeatureListFunction();
        defaultFunction.setFunctionName(LibApp.getContext().getResources().getString(R.string.voca_main_voice_reduction));
        defaultFunction.setFunctionNameEnum(FunctionNameEnum.HEADSET_NOISE_REDUCTION.toString());
        defaultFunction.setNames(names);
        defaultFunction.setValues(values);
        defaultFunction.setItemTypes(itemTypes);
        // With codes 21 and 43 the values are 1, 8, 2, 4, so input 4 gives index 3. An unlisted
        // value such as 3, or -1, gives index -1.
        defaultFunction.setCurrentValue(values.indexOf("" + (noiseReductionType)));
        return defaultFunction;
    }

    private IotFunction getSoundEffectFunction(Device device, List<Integer> supportFunctionList, int soundEffect) {
        // Unlike the noise builder, this method has no null check, so the device and support list
        // must both be non-null.
        LogUtil.debug("getSoundEffectFunction " + device.toStringNameMac() + " , contains SOUND_EFFECT_MODE_GRID ? " + supportFunctionList.contains(27) + " , soundEffect = " + soundEffect);
        String dynamic = LibApp.getContext().getResources().getString(R.string.headset_dynamic);
        String balance = LibApp.getContext().getResources().getString(R.string.headset_sound_effect_balanced);
        String brightness = LibApp.getContext().getResources().getString(R.string.headset_sound_effect_brightness);

        String[] names = new String[]{dynamic, balance, brightness};
        // The base set maps values 1, 2 and 4 to indices 0, 1 and 2.
        String[] values = new String[]{"1", "2", "4"};
        String[] itemTypes = new String[]{"ITEM_LOW_SOUND_ENHANCE", "ITEM_DYNAMIC", "ITEM_BRIGHTNESS"};
        // Code 27 or 32 replaces the whole set with four options whose values are in a different
        // order.
        if (supportFunctionList.contains(27) || supportFunctionList.contains(32)) {
            String purevoice = LibApp.getContext().getResources().getString(R.string.headset_pure_voice);
            String puresound = LibApp.getContext().getResources().getString(R.string.headset_pure_raw);
            String puerbass = LibApp.getContext().getResources().getString(R.string.headset_pure_bass);
            String deepbass = LibApp.getContext().getResources().getString(R.string.headset_deep_bass);
            names = new String[]{purevoice, puresound, puerbass, deepbass};
            values = new String[]{"4", "2", "8", "1"};
            itemTypes = new String[]{"ITEM_PURE_VOICE", "ITEM_PURE_RAW", "ITEM_BASS_PURE", "ITEM_BASS_FAT"};
        }
        IotFeatureListFunction iotFeatureListFunction = new IotFeatureListFunction();
        iotFeatureListFunction.setFunctionName(LibApp.getContext().getResources().getString(R.string.headset_sound_effect));
        iotFeatureListFunction.setFunctionNameEnum(FunctionNameEnum.HEADSET_SOUND_EFFECT.toString());
        iotFeatureListFunction.setNames(Arrays.asList(names));
        iotFeatureListFunction.setItemTypes(Arrays.asList(itemTypes));
        iotFeatureListFunction.setValues(Arrays.asList(values));
        // With code 27 the values are 4, 2, 8, 1, so sound effect 8 gives index 2. Value -1, or
        // any unlisted value, gives -1.
        iotFeatureListFunction.setCurrentValue(Arrays.asList(values).indexOf("" + (soundEffect)));
        return iotFeatureListFunction;
    }

    /**
     * Only successful results, with result 0, are used. A single changed setting is wrapped in a
     * list and run through the same handler as query results, so it can also complete a pending
     * query.
     */
    public void onSettingResult(Device device, int result, SettingsInfo settingsInfo) {
        LogUtil.saveDebugObject((Object) ("onSettingResultCallback device = " + (device == null ? null : device.toStringNameMac()) + " , code = " + result + " info = " + GsonUtil.toJson(settingsInfo)));
        if (result != 0) {
            return;
        }
        if (device != null && settingsInfo != null) {
            ArrayList<SettingsInfo> infos = new ArrayList<SettingsInfo>();
            infos.add(settingsInfo);
            settingsCallback.onSettingsListReceived(device, result, infos);
        }
    }
}
