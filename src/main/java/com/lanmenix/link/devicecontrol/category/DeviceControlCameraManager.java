/*
 * Maps a camera's SWITCH function onto an Android device-controls on/off tile. createBean fills a
 * DeviceControlBean from the controller config, createTemplate shows its switch state, and
 * applyAction sends the toggled switch back through the controller helper.
 */
package com.lanmenix.link.devicecontrol.category;

import android.service.controls.actions.BooleanAction;
import android.service.controls.actions.ControlAction;
import android.service.controls.templates.ControlButton;
import android.service.controls.templates.ControlTemplate;
import android.service.controls.templates.ToggleTemplate;
import android.text.TextUtils;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.link.devicecontrol.DeviceControlBean;
import com.lanmenix.link.devicecontrol.DeviceControlService;

public class DeviceControlCameraManager implements IDeviceControlManager {
    private static volatile DeviceControlCameraManager instance = null;

    /**
     * @return 实例化对象
     */
    public static DeviceControlCameraManager getInstance(){
        // Made on the first call; the check is repeated inside the lock so two threads that both
        // saw null still create just one instance.
        if(instance == null){
            synchronized(DeviceControlOutletManager.class) {
                if(instance == null) {
                    instance = new DeviceControlCameraManager();
                }
            }
        }
        return instance;
    }

    private DeviceControlCameraManager(){}

    @Override
    public ControlTemplate createTemplate(DeviceControlBean deviceControlBean) {
        // The button's checked state is the bean's switch state, and the device MAC doubles as the
        // action description.
        return new ToggleTemplate(deviceControlBean.getMac(),
                new ControlButton(
                        deviceControlBean.isSwitchOn(), deviceControlBean.getMac()));
    }

    @Override
    public DeviceControlBean createBean(IotControllerConfig iotcontrollerConfig) {
        // The function list is stored before it is read, and isAdd is false, so no updateFunction
        // call is made here.
        DeviceControlBean bean = new DeviceControlBean();
        bean.setShowName(iotcontrollerConfig.getDevice().getShowName());
        bean.setMac(iotcontrollerConfig.getDevice().getMac());
        bean.setType(iotcontrollerConfig.getDevice().getDeviceType().toInt());
        bean.setIotFunctions(iotcontrollerConfig.getIotFunctions());
        for (IotFunction function: iotcontrollerConfig.getIotFunctions()) {
            applyFunction(bean, function, false);
        }
        return bean;
    }

    @Override
    public void addFunction(DeviceControlBean deviceControlBean, IotFunction function) {
        applyFunction(deviceControlBean, function, true);
    }

    /**
     * Only a boolean action is handled, sending SWITCH as 1 for on and 0 for off. Any other
     * action, or a missing SWITCH function, returns false, though the bean's switch may already
     * have changed.
     */
    @Override
    public boolean applyAction(DeviceControlBean deviceControlBean, ControlAction action) {
        if(action instanceof BooleanAction) {
            BooleanAction booleanAction = (BooleanAction) action;
            deviceControlBean.setSwitchOn(booleanAction.getNewState());

            Device dev = new Device(deviceControlBean.getMac());
            dev.setDeviceType(DeviceType.CAMERA);

            IotFunction func = deviceControlBean.findFunction("SWITCH");
            if(func != null) {
                func.setCurrentValue(booleanAction.getNewState() ? 1 : 0);
                IotControllerHelper.sendControlCommand(DeviceControlService.PLACEHOLDER_DEVICE, dev, func);
                return true;
            }
        }
        return false;
    }

    /**
     * Only SWITCH is read: a value of exactly 1 means on and any other value means off. With isAdd
     * the function is also pushed into the bean.
     */
    public void applyFunction(DeviceControlBean deviceControlBean, IotFunction function, boolean isAdd){
        if (TextUtils.equals(function.getFunctionNameEnum(), "SWITCH")) {
            deviceControlBean.setSwitchOn((function.getCurrentValue() == 1));
        }
        if (isAdd){
            deviceControlBean.updateFunction(function);
        }
    }
}
