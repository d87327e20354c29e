/*
 * A process-wide listener that turns outlet status callbacks into event-bus messages: power as a
 * Boolean under code 7001, state as an Integer under 7002 and online as a Boolean under 7004.
 * startListening starts status listening for a device and registers the single instance as its
 * listener. stopListening resets the device in OutletManager.
 */
package com.lanmenix.iot.outlet.utils;

import com.lanmenix.aiot.contract.outlet.callback.IDevStatusListener;
import com.lanmenix.aiot.manager.outlet.OutletManager;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;

public class DeviceStatusUtils implements IDevStatusListener {

    private static volatile DeviceStatusUtils instance;

    private DeviceStatusUtils() {
    }

    public static DeviceStatusUtils getInstance() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (DeviceStatusUtils.class) {
                if (instance == null) {
                    instance = new DeviceStatusUtils();
                }
            }
        }
        return instance;
    }

    @Override
    public void onPowerChanged(boolean isPowerOn) {
        EventBusHelper.post(new BaseMessage(7001, Boolean.valueOf(isPowerOn)));
    }

    @Override
    public void onStateChanged(int state) {
        EventBusHelper.post(new BaseMessage(7002, Integer.valueOf(state)));
    }

    @Override
    public void onOnlineChanged(boolean isOnline) {
        EventBusHelper.post(new BaseMessage(7004, Boolean.valueOf(isOnline)));
    }

    public void startListening(Device device) {
        OutletManager.getInstance().listenStatus(device, null);
        OutletManager.getInstance().registerStatusListener(device, this);
    }

    public void stopListening(Device device) {
        OutletManager.getInstance().resetDevice(device);
    }

}
