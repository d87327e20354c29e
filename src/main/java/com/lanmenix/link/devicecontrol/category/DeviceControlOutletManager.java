/*
 * Maps a smart outlet's SWITCH function onto an Android device-controls on/off tile. createBean
 * copies the controller config into a DeviceControlBean, createTemplate shows that bean's switch
 * state, and applyAction turns a toggle into a SWITCH command sent through the controller helper
 * with a SMART_OUTLET device built from the bean's MAC.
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

public class DeviceControlOutletManager implements IDeviceControlManager {
    /**
     * Shared instance made lazily by getInstance; volatile so a thread that reads it as non-null
     * sees the fully built object.
     */
    private static volatile DeviceControlOutletManager instance = null;

    @Override
    public ControlTemplate createTemplate(DeviceControlBean deviceControlBean) {
        return buildToggleTemplate(deviceControlBean);
    }

    /**
     *
     * @return 实例化对象
     */
    public static DeviceControlOutletManager getInstance(){
        if(instance == null){
            synchronized(DeviceControlOutletManager.class) {
                // Checked again inside the lock because another thread may have created the
                // instance after the outer check.
                if(instance == null) {
                    instance = new DeviceControlOutletManager();
                }
            }
        }
        return instance;
    }

    private DeviceControlOutletManager(){}

    /**
     * The button's checked state comes from the bean's switch, and the MAC is used both as control
     * id and as action description.
     */
    public ToggleTemplate buildToggleTemplate(DeviceControlBean deviceControlBean) {
        return new ToggleTemplate(deviceControlBean.getMac(),
                new ControlButton(deviceControlBean.isSwitchOn(), deviceControlBean.getMac()));
    }

    @Override
    public DeviceControlBean createBean(IotControllerConfig iotcontrollerConfig) {
        // The list is stored first, then each function is read with isAdd false, so only the
        // switch state is set here.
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
     * Only a boolean action is acted on, sending SWITCH as 1 or 0. A missing SWITCH function or
     * any other action returns false, but the bean's switch may have changed already.
     */
    @Override
    public boolean applyAction(DeviceControlBean deviceControlBean, ControlAction action)  {
        if(action instanceof BooleanAction) {
            BooleanAction booleanAction = (BooleanAction) action;
            deviceControlBean.setSwitchOn(booleanAction.getNewState());

            Device dev = new Device(deviceControlBean.getMac());
            dev.setDeviceType(DeviceType.SMART_OUTLET);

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
     * Only SWITCH affects the bean: a value of 1 means on, and anything else means off. With isAdd
     * the function is also handed to updateFunction.
     */
    public void applyFunction(DeviceControlBean deviceControlBean, IotFunction function, boolean isAdd) {
        if (TextUtils.equals(function.getFunctionNameEnum(), "SWITCH")) {
            deviceControlBean.setSwitchOn((function.getCurrentValue() == 1));
        }
        if (isAdd){
            deviceControlBean.updateFunction(function);
        }
    }

}
