/*
 * Groups scale constants; the DP command group currently declares none.
 */
package com.lanmenix.aiot.vendor.tuya.scaleneo;

public interface ScaleNeoConstantData {


    /**
     * DP 指令
     */
    interface DpCommandConstant {


    }
}
