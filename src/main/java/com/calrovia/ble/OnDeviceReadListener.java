/*
 * Callback that receives a device's voltage and electric readings, keyed by raw MAC bytes.
 */
package com.calrovia.ble;

public interface OnDeviceReadListener {

    public void onDeviceVoltageValue(byte[] mac, int voltage, int electric);
}
