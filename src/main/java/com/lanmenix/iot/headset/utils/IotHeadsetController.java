/*
 * Turns IoT commands aimed at a Bluetooth headset into headset setting writes, and answers
 * function queries by deciding, per headset model and stored firmware, whether to ask
 * IotHeadsetManager for the function list. onReceive checks the target, fills in its Bluetooth
 * name and checks the connection. It then maps the function name to a SettingsInfo(type, 0, value)
 * for HeadsetManagerDelegate.updateSetting; noise and sound-effect results come back through
 * mSettingsCallback. onFunctions does its work on a shared single-thread executor and returns null
 * at once; for the models HeadsetUtil recognises it may first read and save the firmware version
 * before checkFunctions decides.
 */
package com.lanmenix.iot.headset.utils;

import android.text.TextUtils;

import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.AbstractIotController;
import com.lanmenix.iot.common.remotecontroller.IotFeatureListFunction;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HeadsetUtil;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.manager.HeadsetManagerDelegate;
import com.lanmenix.iot.headset.manager.IotHeadsetManager;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class IotHeadsetController extends AbstractIotController {

    /**
     * Static, so onFunctions tasks from every controller instance run one at a time, in the order
     * they were submitted.
     */
    static final Executor SERIAL_THREAD = Executors.newSingleThreadExecutor();

    public IotHeadsetController(Device device) {
        super(device);
    }


    /**
     * Returns without sending anything when the receiver is null, has an empty MAC, the function
     * is null, or the headset is not connected; the Bluetooth name is filled in before the
     * connection check.
     */
    @Override
    public void onReceive(Device controllerDevice, Device receiverDevice, IotFunction iotFunction) {
        if (receiverDevice == null || TextUtils.isEmpty(receiverDevice.getMac()) || iotFunction == null) {
            LogUtil.errorAndSave(
                    "IotHeadsetController , onReceive , params exception , return",
                    LogPath.headsetDir);
            return;
        }
        LogUtil.saveObjectToFile("IotHeadsetController , onReceive , receiverDevice = " + receiverDevice
                .toStringNameMac() + " ,controllerDevice =  " + (controllerDevice == null ? "null"
                : controllerDevice.toStringNameMac()) + " , iotFunction = " + GsonUtil.toJson(iotFunction));
        HeadsetManagerDelegate.getInstance().fillBluetoothName(receiverDevice);
        if (!HeadsetManagerDelegate.getInstance().isDeviceConnected(receiverDevice)) {
            LogUtil.errorAndSave(
                    "IotHeadsetController , onReceive ,  device disConnected , return" + " , mac = " + receiverDevice
                            .getMac() + " , name = " + receiverDevice.getName(), LogPath.headsetDir);
            return;
        }
        // The function name must exactly match a FunctionNameEnum constant; Enum.valueOf throws
        // IllegalArgumentException for any other string.
        IotHeadsetManager.FunctionNameEnum functionNameEnum =
                IotHeadsetManager.FunctionNameEnum.valueOf(iotFunction.getFunctionNameEnum());
        SettingsInfo settingsInfo = null;
        SettingsInfo settingsInfo2 = null;
        SettingsInfo settingsInfo3 = null;
        switch (functionNameEnum) {
            case HEADSET_NOISE_REDUCTION:
                // Noise reduction acts only on FEATURE_LIST functions; any other type reaches the
                // break and no setting is written.
                if (iotFunction.getType() == IotFunction.FunctionType.FEATURE_LIST) {
                    int noiseValue = covertValue(iotFunction);
                    // covertValue returns 0 when it fails, so 0 is treated as "no value" and the
                    // write is skipped.
                    if (noiseValue == 0) {
                        LogUtil.saveDebug(
                                "IotHeadsetController ,HEADSET_NOISE_REDUCTION  covertValue params exception , return!! device = " + receiverDevice
                                        .toStringNameMac());
                        return;
                    }
                    IotFeatureListFunction featureListFunction = (IotFeatureListFunction) iotFunction;
                    // Setting type 2 is the default. For example, noiseValue 3 gives
                    // SettingsInfo(2, 0, 3), while noiseValue 8 on a function whose item types
                    // include ITEM_NOISE_LEVEL_WEAK becomes SettingsInfo(23, 0, 8).
                    settingsInfo2 = new SettingsInfo(2, 0, noiseValue);

                    //支持弱降噪档位的耳机，取值为8或1时改用设置类型23
                    if (featureListFunction.getItemTypes() != null && featureListFunction.getItemTypes()
                            .contains("ITEM_NOISE_LEVEL_WEAK") && (noiseValue == 8 || noiseValue == 1)) {
                        settingsInfo2 = new SettingsInfo(23, 0, noiseValue);
                    }
                    HeadsetManagerDelegate.getInstance().updateSetting(receiverDevice, settingsInfo2, mSettingsCallback);
                }
                break;
            case HEADSET_SOUND_EFFECT:
                int soundEffectValue = covertValue(iotFunction);
                if (soundEffectValue == 0) {
                    LogUtil.saveDebug(
                            "IotHeadsetController ,HEADSET_SOUND_EFFECT  covertValue params exception , return!! device = " + receiverDevice
                                    .toStringNameMac());
                    return;
                }
                // Sound effect is written as setting type 14 for any function type covertValue can
                // read, not just FEATURE_LIST.
                settingsInfo3 = new SettingsInfo(14, 0, soundEffectValue);
                LogUtil.errorAndSave(
                        "IotHeadsetController , onReceive ,  setSoundEffect ,  siSoundEffect = " + settingsInfo3, LogPath.headsetDir);
                HeadsetManagerDelegate.getInstance().updateSetting(receiverDevice, settingsInfo3, mSettingsCallback);
                break;
            case HEADSET_GAME_MODE:
                // Unlike the other cases, the value is not checked against 0 and no callback is
                // passed, so the result of this write is not forwarded to IotHeadsetManager.
                settingsInfo = new SettingsInfo(3, 0, covertValue(iotFunction));
                HeadsetManagerDelegate.getInstance().updateSetting(receiverDevice, settingsInfo, null);
                break;
            default:
                break;
        }

    }


    /**
     * For SWITCH and FLUCTUATE_SET the current value is the setting value itself. For FEATURE_LIST
     * the current value is an index into getValues(), and the string at that index is parsed as an
     * int: values ["1","8"] with current value 1 gives 8. A bad index, a non-numeric string or a
     * failed cast is caught and logged, then falls through to return 0, as does any other type.
     */
    private int covertValue(IotFunction iotFunction) {
        switch (iotFunction.getType()) {
            case SWITCH:
            case FLUCTUATE_SET:
                return iotFunction.getCurrentValue();
            case FEATURE_LIST:
                try {
                    IotFeatureListFunction iotFeatureListFunction = (IotFeatureListFunction) iotFunction;
                    return Integer.parseInt(iotFeatureListFunction.getValues()
                            .get(iotFunction.getCurrentValue()));
                } catch (Exception e) {
                    LogUtil.debugCallerAndSave("covertValue Exception , iotFunction = " + iotFunction + " , exception = " + e
                            .getMessage(), LogPath.headsetDir);
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        LogUtil.debugCallerAndSave("covertValue no match Function type , iotFunction = " + iotFunction,
                LogPath.headsetDir);
        return 0;
    }

    /**
     * Passes a result on to IotHeadsetManager.onSettingResult only when deviceID is 0; results
     * with any other deviceID are dropped.
     */
    private final ISettingsCallback mSettingsCallback = new ISettingsCallback() {
        @Override
        public void onSettingChanged(Device device, int deviceID, SettingsInfo settings) {
            if (deviceID == 0) {
                IotHeadsetManager.getInstance().onSettingResult(device, deviceID, settings);
            }
        }
    };

    /**
     * Every path returns null; the function list is not built here. When the user is logged in and
     * the device has a MAC, the work is queued on SERIAL_THREAD. Otherwise nothing is queued.
     */
    @Override
    public List<IotFunction> onFunctions(Device device) {
        if(!(AccountManagerWrapper.isLoggedIn())){
            LogUtil.saveDebug("onFunctions  not login , return !!");
            return null;
        }
        if (device == null || TextUtils.isEmpty(device.getMac())) {
            LogUtil.saveDebug("onFunctions  device param exception , return !!");
            return null;
        }

        //在单线程中串行执行
        SERIAL_THREAD.execute(() -> {
            LogUtil.saveDebug("onFunctions  thread = " + Thread.currentThread().getName());
            // Checked inside the task because it runs later, on the executor thread.
            if (null == HeadsetManagerDelegate.getInstance()) {
                LogUtil.saveDebug("onFunctions HeadsetManagerDelegate.getInstance null !!!");
                return;
            }
            // The device must still be in the device-domain store under its MAC; if not, the task
            // ends without any query.
            if (!DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(device.getMac())) {
                LogUtil.saveDebug("onFunctions  device not exist , return !! " + device.toStringNameMac());
                return;
            }
            // Must come before needCheckFirmwareVersion, because all the model checks read
            // getBluetoothName().
            HeadsetManagerDelegate.getInstance().fillBluetoothName(device);

            DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.getMac());
            LogUtil.saveDebug("onFunctions device = " + device.toStringNameMac() + " , version = " + deviceDomain
                    .getFirmwareVersion());

            // Models that need no firmware check go straight to IotHeadsetManager.getFunctions.
            if (needCheckFirmwareVersion(device)) {

                //本地无固件版本号时先从耳机读取
                if (TextUtils.isEmpty(deviceDomain.getFirmwareVersion())) {
                    LogUtil.saveDebug("onFunctions  to getFirmwareVersion " + device.toStringNameMac());
                    // Only this branch registers the controller with setController, and it does so
                    // before anything else in the callback. The device is looked up again because
                    // it may have been removed from the store, or its record changed, while the
                    // read was pending.
                    HeadsetManagerDelegate.getInstance().getFirmwareVersion(device, firmware -> {
                        HeadsetManagerDelegate.getInstance().setController(device, IotHeadsetController.this);
                        LogUtil.saveVerbose("onFunctions getFirmwareVersion version = " + firmware + " , device = " + device
                                .toStringNameMac());
                        if (!DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(device.getMac())) {
                            LogUtil.saveDebug("onFunctions after getFirmwareVersion device not exist , return !! " + device
                                    .toStringNameMac());
                            return;
                        }
                        DeviceDomain deviceDomain1 = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.getMac());
                        if (!TextUtils.isEmpty(firmware)) {
                            // The version is saved only when it differs from the stored one, so an
                            // unchanged read causes no database write; an empty read skips
                            // checkFunctions entirely.
                            if (!firmware.equals(deviceDomain1.getFirmwareVersion())) {
                                deviceDomain1.setFirmwareVersion(firmware);
                                DeviceDomainDataSourceHelper.getInstance().saveDeviceBlocking(deviceDomain1);
                            }
                            checkFunctions(device, deviceDomain1);
                        } else {
                            LogUtil.saveDebug("onFunctions getFirmwareVersion version null !! , device = " + device.toStringNameMac());
                        }
                    });
                } else {
                    // A stored version is enough: the headset is not read and setController is not
                    // called.
                    checkFunctions(device, deviceDomain);
                }
            } else {
                IotHeadsetManager.getInstance().getFunctions(device);
            }
        });
        return null;
    }

    /**
     * Matches on getBluetoothName(), as needCheckFirmwareVersion does. Python Plus is tested before Python;
     * swapping them would change which branch a name matching both takes.
     */
    private void checkFunctions(Device device, DeviceDomain deviceDomain) {
        // A name that none of the three checks match is only logged, and no query is sent.
        if (HeadsetUtil.isLamboModel(device.getBluetoothName())) {
            checkLamboFunction(device, deviceDomain);
        }else if (HeadsetUtil.isPythonPlusModel(device.getBluetoothName())) {
            checkPythonPlusFunction(device, deviceDomain);
        }else if (HeadsetUtil.isPythonModel(device.getBluetoothName())) {
            checkPythonFunction(device, deviceDomain);
        }else{
            LogUtil.saveDebug("checkFunctions not expect device " + device.toStringNameMac());
        }
    }

    /**
     * Python logic is the reverse of the other two models: the function list is requested only
     * when the headset does not report function id 27; when it does, nothing more happens.
     */
    private void checkPythonFunction(Device device, DeviceDomain deviceDomain) {
        List<Integer> functions = HeadsetManagerDelegate.getInstance().getFunctions(device);
        if(!functions.contains(27)){
            LogUtil.saveDebug("onFunctions python not support FUNCTION_SOUND_EFFECT_MODE_GRID  " + device.toStringNameMac() + " , version = " + deviceDomain
                    .getFirmwareVersion());
            IotHeadsetManager.getInstance().getFunctions(device);
        }else{
            LogUtil.saveDebug("onFunctions python  support FUNCTION_SOUND_EFFECT_MODE_GRID , return !! " + device.toStringNameMac() + " , version = " + deviceDomain
                    .getFirmwareVersion());
        }
    }
    /**
     * Python Plus requests the function list only when function id 27 is reported.
     */
    private void checkPythonPlusFunction(Device device, DeviceDomain deviceDomain) {
        List<Integer> functions = HeadsetManagerDelegate.getInstance().getFunctions(device);
        if(functions.contains(27)){
            LogUtil.saveDebug("onFunctions python plus  support FUNCTION_SOUND_EFFECT_MODE_GRID  " + device.toStringNameMac() + " , version = " + deviceDomain
                    .getFirmwareVersion());
            IotHeadsetManager.getInstance().getFunctions(device);
        }else{
            LogUtil.saveDebug("onFunctions python plus  not support FUNCTION_SOUND_EFFECT_MODE_GRID  " + device.toStringNameMac() + " , version = " + deviceDomain
                    .getFirmwareVersion());
        }
    }
    /**
     * Lambo requests the function list only when function id 21 is reported.
     */
    private void checkLamboFunction(Device device, DeviceDomain deviceDomain) {
        List<Integer> functions = HeadsetManagerDelegate.getInstance().getFunctions(device);
        if(functions.contains(21)){
            LogUtil.saveDebug("onFunctions lambo  support FUNCTION_NOISE_LEVEL  " + device.toStringNameMac() + " , version = " + deviceDomain
                    .getFirmwareVersion());
            IotHeadsetManager.getInstance().getFunctions(device);
        }else{
            LogUtil.saveDebug("onFunctions lambo not support FUNCTION_NOISE_LEVEL  " + device.toStringNameMac() + " , version = " + deviceDomain
                    .getFirmwareVersion());
        }
    }

    //Lambo、Python Plus、Python 机型需要检查固件版本
    private boolean needCheckFirmwareVersion(Device device) {
        // True for exactly the three model checks that checkFunctions branches on, read from the
        // Bluetooth name filled in earlier.
        return HeadsetUtil.isLamboModel(device.getBluetoothName()) || HeadsetUtil.isPythonPlusModel(device.getBluetoothName()) || HeadsetUtil.isPythonModel(device.getBluetoothName());
    }
}
