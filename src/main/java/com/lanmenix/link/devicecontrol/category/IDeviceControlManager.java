package com.lanmenix.link.devicecontrol.category;

import android.service.controls.actions.ControlAction;
import android.service.controls.templates.ControlTemplate;

import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.link.devicecontrol.DeviceControlBean;

/**
 * One implementation per device category. In the implementations here, applyAction returns true
 * only after a control command has been sent.
 */
public interface IDeviceControlManager {
    /**
     * get device template to control
     */
    ControlTemplate createTemplate(DeviceControlBean deviceControlBean);

    /**
     * create device bean from iot controller config
     */
    DeviceControlBean createBean(IotControllerConfig iotcontrollerConfig);

    /**
     * add Iot function
     */
    void addFunction(DeviceControlBean bean, IotFunction function);

    /**
     * apply action to device
     */
    boolean applyAction(DeviceControlBean bean, ControlAction action);
}
