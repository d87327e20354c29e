/*
 * Maps a lamp's SWITCH and BRIGHT functions onto an Android device-controls toggle-with-slider
 * tile. createBean and addFunction copy function values into a DeviceControlBean, createTemplate
 * builds the tile from that bean, and applyAction writes the user's change back to the function
 * and sends it. Unlike the temperature control, brightness is passed as a raw value, so the bean
 * and the function hold the same number.
 */
package com.lanmenix.link.devicecontrol.category;

import android.service.controls.actions.BooleanAction;
import android.service.controls.actions.ControlAction;
import android.service.controls.actions.FloatAction;
import android.service.controls.templates.ControlTemplate;
import android.service.controls.templates.RangeTemplate;
import android.service.controls.templates.ToggleRangeTemplate;
import android.text.TextUtils;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper;
import com.lanmenix.iot.common.remotecontroller.IotFluctuateSetFunction;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.link.devicecontrol.DeviceControlBean;
import com.lanmenix.link.devicecontrol.DeviceControlService;

public class DeviceControlLampManager implements IDeviceControlManager {
    private static volatile DeviceControlLampManager instance = null;

    /**
     *
     * @return 实例化对象
     */
    public static DeviceControlLampManager getInstance(){
        if(instance == null){
            // Re-checked under the lock so two threads that both saw null still make only one
            // instance.
            synchronized(DeviceControlOutletManager.class) {
                if(instance == null) {
                    instance = new DeviceControlLampManager();
                }
            }
        }
        return instance;
    }

    private DeviceControlLampManager(){}


    /**
     * The slider moves in steps of 10 between the bean's min and max brightness, and it shows the
     * current value as plain text.
     */
    @Override
    public ControlTemplate createTemplate(DeviceControlBean deviceControlBean) {

        RangeTemplate rangeTemplate = new RangeTemplate(
                deviceControlBean.getMac(),
                deviceControlBean.getMinValue(),
                deviceControlBean.getMaxValue(),
                deviceControlBean.getCurrentValue(),
                10,
                String.valueOf(deviceControlBean.getCurrentValue())
        );

        ToggleRangeTemplate toggleRangeTemplate = new ToggleRangeTemplate(deviceControlBean.getMac(),
                deviceControlBean.isSwitchOn(), "", rangeTemplate);

        return toggleRangeTemplate;
    }

    @Override
    public DeviceControlBean createBean(IotControllerConfig iotcontrollerConfig) {
        // Functions are read with isAdd false before the list is stored, so the bean's fields get
        // filled without any updateFunction calls.
        DeviceControlBean bean = new DeviceControlBean();
        bean.setShowName(iotcontrollerConfig.getDevice().getShowName());
        bean.setMac(iotcontrollerConfig.getDevice().getMac());
        bean.setType(iotcontrollerConfig.getDevice().getDeviceType().toInt());

        for (IotFunction function : iotcontrollerConfig.getIotFunctions()) {
            applyFunction(bean, function, false);
        }
        bean.setIotFunctions(iotcontrollerConfig.getIotFunctions());
        return bean;
    }

    @Override
    public void addFunction(DeviceControlBean deviceControlBean, IotFunction function) {
        applyFunction(deviceControlBean, function, true);
    }

    /**
     * Returns true only when a boolean or float action finds its function and sends it. The bean's
     * switch or brightness is set first, so it changes even when false is returned.
     */
    @Override
    public boolean applyAction(DeviceControlBean deviceControlBean, ControlAction action) {

        Device dev = new Device(deviceControlBean.getMac());
        dev.setDeviceType(DeviceType.LAMP);

        if(action instanceof BooleanAction) {
            BooleanAction booleanAction = (BooleanAction) action;
            deviceControlBean.setSwitchOn(booleanAction.getNewState());

            IotFunction func = deviceControlBean.findFunction("SWITCH");
            if(func != null) {
                func.setCurrentValue(booleanAction.getNewState() ? 1 : 0);
                IotControllerHelper.sendControlCommand(DeviceControlService.PLACEHOLDER_DEVICE, dev, func);
                return true;
            }
        }
        else if (action instanceof FloatAction) {
            FloatAction floatAction = (FloatAction)action;
            // The float is truncated, so 47.9 becomes 47. That number is sent unchanged as the
            // BRIGHT value, with no index conversion.
            deviceControlBean.setCurrentValue((int)floatAction.getNewValue());

            // The cast assumes the BRIGHT function is an IotFluctuateSetFunction. Any other type
            // throws a ClassCastException before the null check is reached.
            IotFluctuateSetFunction func = (IotFluctuateSetFunction) deviceControlBean.findFunction("BRIGHT");
            if(func != null) {
                func.setCurrentValue(deviceControlBean.getCurrentValue());
                IotControllerHelper.sendControlCommand(DeviceControlService.PLACEHOLDER_DEVICE, dev, func);
                return true;
            }
        }
        return false;
    }

    /**
     * SWITCH means on only for a value of exactly 1. BRIGHT supplies current, minimum and maximum
     * directly. Any other function name changes no field.
     */
    private void applyFunction(DeviceControlBean deviceControlBean, IotFunction function, boolean isAdd) {
        if (TextUtils.equals(function.getFunctionNameEnum(), "SWITCH")) {
            deviceControlBean.setSwitchOn((function.getCurrentValue() == 1));
        }
        else if (TextUtils.equals(function.getFunctionNameEnum(), "BRIGHT")) {
            IotFluctuateSetFunction bright = (IotFluctuateSetFunction) function;
            deviceControlBean.setCurrentValue(bright.getCurrentValue());
            deviceControlBean.setMinValue(bright.getMinValue());
            deviceControlBean.setMaxValue(bright.getMaxValue());
        }
        if (isAdd){
            deviceControlBean.updateFunction(function);
        }
    }
}
