/*
 * Implements the device card by reading connection state straight from BLEManager; destroy does
 * nothing.
 */
package com.lanmenix.link.sport.odmframework.bledevice;

import com.cylalia.ble.BLEManager;

public class BaseADDevice implements BaseBleDevice {
    @Override
    public void destroy() {
    }

    @Override
    public boolean isConnect() {
        return BLEManager.isConnected();
    }
}
