package com.lanmenix.iot.bracelet.base;

import com.lanmenix.iot.common.devices.BleDevice;

/**
 * Adds nothing to the base presenter.
 */
public class CommonCardPresenter<V> extends BaseBraceletPresent<V>{

    @Override
    public void setDevice(BleDevice device) {
        super.setDevice(device);
    }
}
