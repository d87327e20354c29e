package com.lanmenix.iot.common.remotecontroller;

/**
 * A battery level (1..100 in currentValue) and whether it is charging; the function name enum
 * tells which battery (HEADSET_BATTERY, _LEFT, _RIGHT, _BOX).
 */
public class IotBatteryFunction extends IotFluctuateSetFunction {
    private boolean isCharge;

    public boolean isCharge() {
        return isCharge;
    }

    public void setCharge(boolean charge) {
        isCharge = charge;
    }
}
