/*
 * Connects an air conditioner device to the generic IoT function layer. onFunctions builds the
 * device's function list, sends it to receivers and caches it. onReceive filters incoming function
 * changes down to this controller's device, reports the device offline when the manager does not
 * support it, and otherwise passes the change to covertFunctionValue. That method turns the
 * function name into an enum and the selected value into a number, then calls the matching power
 * or per-device control method.
 */
package com.lanmenix.iot.airconditionercontrol.utils;

import com.lanmenix.aiot.manager.IotFunctionCacheUtils;
import com.lanmenix.aiot.manager.accontrol.AirConditionerControlManager;
import com.lanmenix.aiot.manager.accontrol.IotAirconManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.AbstractIotController;
import com.lanmenix.iot.common.remotecontroller.IotFeatureListFunction;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.remotecontroller.IotOnlineFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;

import java.util.List;

/*
 *  空调控制类--IOT功能
 */
public class IotAirconController extends AbstractIotController {
    public IotAirconController(Device mDevice) {
        super(mDevice);
    }

    @Override
    public void onReceive(Device iotDevice, Device currentDevice, IotFunction iotFunction) {
        // The function may be null; its name is read only for the log line.
        String enumName = iotFunction == null ? null : iotFunction.getFunctionName();
        LogUtil.debugCallerAndSave("IotAirconController onReceive " + currentDevice.getMac() + " iotFunction = " + enumName, LogPath.controllerDir);

        // Ignores any device that is not an air conditioner controller, or whose MAC differs from
        // the one this controller was built for.
        if (currentDevice.getDeviceType() != DeviceType.AC_CONTROL) {
            return;
        }
        if (!mDevice.getMac().equals(currentDevice.getMac())) {
            return; // 不是当前设备
        }

        // A device the manager does not support is reported with the OFF_LINE function, and the
        // change is dropped.
        boolean isDeviceOnline = AirConditionerControlManager.getInstance().isDeviceSupported(currentDevice);

        if (!isDeviceOnline) {
            IotAirconManager.getInstance().notifyFunction(currentDevice, IotOnlineFunction.OFF_LINE);
            return;
        }

        if (iotFunction != null) {
            covertFunctionValue(currentDevice, iotFunction);

        }

    }

    @Override
    public List<IotFunction> onFunctions(Device iotDevice) {
          // The list goes to sendReceiverCommands as returned, and only a list that is not null is
          // cached.
          List<IotFunction> list = IotAirconManager.getInstance().buildFunctionList(iotDevice);
        LogUtil.debugCallerAndSave("IotAirconController onFunctions " + iotDevice.getMac(), LogPath.controllerDir);

        RemoteControllerHelper.sendReceiverCommands(iotDevice, list);
        if (list != null) {
            IotFunctionCacheUtils.getInstance().cacheFunctions(iotDevice, list);
        }
        return list;
    }

    @Override
    public void handleMessage(BaseMessage baseMessage) {

    }

    private void covertFunctionValue(Device iotDevice, IotFunction iotFunction) {
        IotAirconManager.FunctionNameEnum fName = null;
        try {
            // valueOf throws for a name that matches no constant; the exception is printed, fName
            // stays null, and the change is ignored.
            fName = IotAirconManager.FunctionNameEnum.valueOf(iotFunction.getFunctionNameEnum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fName == null) {
            return;
        }
        // Any constant not listed here does nothing.
        switch (fName) {
            case SWITCH:
                // A current value of 1 turns the power on; any other value turns it off.
                boolean isPowerOn = iotFunction.getCurrentValue() == 1;
                AirConditionerControlManager.getInstance().turnDevicePowerOn(iotDevice, isPowerOn,null);
                break;
            case MODE:
                // The cast needs a list-type function, whose current value is an index into its
                // value strings; with values 0, 1 and 2 and index 2, the mode is 2.
                IotFeatureListFunction modeFunction = (IotFeatureListFunction) iotFunction;
                int modeIndex = iotFunction.getCurrentValue();
                int curMode = Integer.valueOf(modeFunction.getValues().get(modeIndex));
                AirConditionerControlManager.getInstance().getDataControl(iotDevice).getControl(iotDevice.getMac()).bindRemoteId(iotDevice, curMode);
                break;
            case SPEED:
                // Uses the same index-to-value lookup as MODE, then passes the parsed speed to
                // updateRemoteId.
                IotFeatureListFunction speedFunction = (IotFeatureListFunction) iotFunction;
                int speedIndex = iotFunction.getCurrentValue();
                int curSpeed = Integer.valueOf(speedFunction.getValues().get(speedIndex));
                AirConditionerControlManager.getInstance().getDataControl(iotDevice).getControl(iotDevice.getMac()).updateRemoteId(iotDevice, curSpeed);
                break;
            case TEMPER:
                // 温度的IotFunction value
                int temIndex = iotFunction.getCurrentValue();
                // Parses the temperature the same way as MODE and SPEED and passes it to
                // unbindRemoteId.
                int curTemper = Integer.valueOf(((IotFeatureListFunction) iotFunction).getValues().get(temIndex));
                AirConditionerControlManager.getInstance().getDataControl(iotDevice).getControl(iotDevice.getMac()).unbindRemoteId(iotDevice, curTemper);
                break;
        }
    }
}
