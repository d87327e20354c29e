/*
 * Maps an air conditioner's remote-controller functions onto an Android device-controls
 * toggle-with-slider tile, and turns the tile's actions back into controller commands. createBean
 * reads the SWITCH and TEMPER functions into a DeviceControlBean. createTemplate renders that
 * bean, and applyAction writes each user change into both the bean and the matching function
 * before sending that function out. The bean's min, max and current fields hold temperatures,
 * while the TEMPER function's current value holds a position in its value list, so each move
 * between the two converts.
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
import com.lanmenix.iot.common.remotecontroller.IotFeatureListFunction;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.link.devicecontrol.DeviceControlBean;
import com.lanmenix.link.devicecontrol.DeviceControlService;

import java.util.List;

class DeviceControlACManager implements IDeviceControlManager {
    /**
     * Shared instance, made on the first getInstance call; volatile so a thread that reads it as
     * non-null also sees the finished object.
     */
    private static volatile DeviceControlACManager instance = null;

    @Override
    public ControlTemplate createTemplate(DeviceControlBean deviceControlBean) {
        return buildRangeTemplate(deviceControlBean);
    }

    public static DeviceControlACManager getInstance(){
        if(instance == null) {
            synchronized (DeviceControlACManager.class) {
                // Checked again under the lock, since another thread may have made the instance
                // between the first check and taking the lock.
                if(instance == null) {
                    instance = new DeviceControlACManager();
                }
            }
        }
        return instance;
    }

    private DeviceControlACManager(){}

    /**
     * The slider step is 1, so each slider position lines up with one entry of the TEMPER value
     * list. Its format string is the current temperature as text, and the toggle gets the bean's
     * switch state with an empty action description.
     */
    public ToggleRangeTemplate buildRangeTemplate(DeviceControlBean deviceControlBean) {

        RangeTemplate rangeTemplate = new RangeTemplate(
                deviceControlBean.getMac(), deviceControlBean.getMinValue(), deviceControlBean.getMaxValue(),
                deviceControlBean.getCurrentValue(), 1,
                String.valueOf(deviceControlBean.getCurrentValue())
        );

        ToggleRangeTemplate toggleRangeTemplate = new ToggleRangeTemplate(deviceControlBean.getMac(),
                deviceControlBean.isSwitchOn(), "", rangeTemplate);

        return toggleRangeTemplate;
    }

    /**
     * Functions are applied with isAdd false, so only the bean's fields get filled and
     * updateFunction is not called; the full list is stored afterwards so findFunction can reach
     * it later.
     */
    @Override
    public DeviceControlBean createBean(IotControllerConfig iotcontrollerConfig) {
        DeviceControlBean bean = new DeviceControlBean();
        bean.setShowName(iotcontrollerConfig.getDevice().getShowName());
        bean.setMac(iotcontrollerConfig.getDevice().getMac());
        bean.setType(iotcontrollerConfig.getDevice().getDeviceType().toInt());

        for (IotFunction function: iotcontrollerConfig.getIotFunctions()) {
            applyFunction(bean, function, false);
        }
        bean.setIotFunctions(iotcontrollerConfig.getIotFunctions());
        return bean;
    }

    @Override
    public void addFunction(DeviceControlBean deviceControlBean, IotFunction function) {
        applyFunction(deviceControlBean, function, true);
    }

    private void applyFunction(DeviceControlBean deviceControlBean, IotFunction function, boolean isAdd) {
        if(TextUtils.equals(function.getFunctionNameEnum(), "SWITCH")) {
            deviceControlBean.setSwitchOn(function.getCurrentValue() == 1 ? true : false);
        }
        else if(TextUtils.equals(function.getFunctionNameEnum(), "TEMPER")) {
            IotFeatureListFunction temper = (IotFeatureListFunction) function;
            List<String> values = temper.getValues();
            // Bounds come from the two ends of the list. For values "16" to "30" the range is
            // 16–30, and a function index of 4 gives a current of 20. An empty list, a non-numeric
            // entry or an index outside the list throws.
            deviceControlBean.setMaxValue(Integer.valueOf(values.get(values.size() - 1)));
            deviceControlBean.setMinValue(Integer.valueOf(values.get(0)));
            deviceControlBean.setCurrentValue(Integer.valueOf(values.get(function.getCurrentValue())));
        }

        if(isAdd) {
            deviceControlBean.updateFunction(function);
        }
    }

    /**
     * Returns true only for a boolean or float action whose function exists and was sent. The bean
     * is updated before the lookup, so it changes even when false is returned.
     */
    @Override
    public boolean applyAction(DeviceControlBean deviceControlBean, ControlAction action) {
        Device dev = new Device(deviceControlBean.getMac());
        dev.setDeviceType(DeviceType.AC_CONTROL);
        if(action instanceof BooleanAction) {
            BooleanAction booleanAction = (BooleanAction) action;
            deviceControlBean.setSwitchOn(booleanAction.getNewState());
            IotFunction iotFunction = deviceControlBean.findFunction("SWITCH");
            if(iotFunction != null) {
                iotFunction.setCurrentValue(booleanAction.getNewState() ? 1 : 0);
                IotControllerHelper.sendControlCommand(DeviceControlService.PLACEHOLDER_DEVICE, dev, iotFunction);
                return true;
            }
        }
        else if (action instanceof FloatAction) {
            FloatAction floatAction = (FloatAction)action;
            // The float is truncated toward zero: 22.7 becomes 22, and with a minimum of 16 the
            // index sent below is 6.
            deviceControlBean.setCurrentValue((int)floatAction.getNewValue());
            // the temperature function's value is an index into its list, counted from the minimum
            int val = deviceControlBean.getCurrentValue() - deviceControlBean.getMinValue();

            IotFeatureListFunction iotFunction = (IotFeatureListFunction) deviceControlBean.findFunction("TEMPER");
            if(iotFunction != null) {
                iotFunction.setCurrentValue(val);
                IotControllerHelper.sendControlCommand(DeviceControlService.PLACEHOLDER_DEVICE, dev, iotFunction);
                return true;
            }
        }
        return false;
    }
}
