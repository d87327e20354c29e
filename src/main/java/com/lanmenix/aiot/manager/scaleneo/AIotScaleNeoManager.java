/*
 * Serves scale devices through a single eagerly created instance. Panel, unbind and serial
 * requests are forwarded to the manager that AIotManager resolves for the device. When no manager
 * is found, these calls return null or do nothing. setDeviceStatus reuses that forwarding to show
 * the scale serial as the status text. Power control is always reported as unavailable.
 */
package com.lanmenix.aiot.manager.scaleneo;

import android.view.View;
import android.widget.TextView;

import com.lanmenix.aiot.contract.common.IRNPanelManager;
import com.lanmenix.aiot.contract.scaleneo.IScaleNeoContract;
import com.lanmenix.aiot.manager.AIotBaseManager;
import com.lanmenix.aiot.manager.AIotManager;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.widgets.CircleView;

public class AIotScaleNeoManager extends AIotBaseManager implements IScaleNeoContract {

    private static AIotScaleNeoManager instance = new AIotScaleNeoManager();

    public static AIotScaleNeoManager getInstance() {
        return instance;
    }

    /**
     * True whenever IotVendorManager maps the device name to any type other than UNKNOWN.
     */
    public static boolean adjustDeviceType(Device device){
        if(DeviceType.UNKNOWN == IotVendorManager.getDeviceType(device.getName())){
            return false;
        }else {
            return true;
        }
    }

    @Override
    public boolean isDevicePowerEnable(Device device) {
        return false;
    }

    @Override
    public IRNPanelManager getPanelManager(Device device) {
        // The resolved manager must implement IScaleNeoContract, or the cast throws
        // ClassCastException; the same holds in each forwarding method.
        IScaleNeoContract contract = (IScaleNeoContract) AIotManager.resolveManager(device);
        if(null != contract){
            return contract.getPanelManager(device);
        }
        return null;
    }

    @Override
    public void unbindDevice2(Device device, IUnbindCallback IUnbindCallback) {
        IScaleNeoContract contract = (IScaleNeoContract) AIotManager.resolveManager(device);
        if(null != contract){
            contract.unbindDevice2(device,IUnbindCallback);
        }
    }

    @Override
    public String getScaleSerial(Device device) {
        IScaleNeoContract contract = (IScaleNeoContract) AIotManager.resolveManager(device);
        if(null != contract){
            return contract.getScaleSerial(device);
        }
        return null;
    }

    @Override
    public void setDeviceStatus(Device device, CircleView deviceIcon, View statusOnline, TextView statusText) {
        // Only the text view is updated; the icon and the online view are left as they are.
        statusText.setText(getScaleSerial(device));
    }

}
