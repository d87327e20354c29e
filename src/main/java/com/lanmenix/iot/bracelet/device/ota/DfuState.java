/*
 * Groups an eight-value failure-reason enum with a listener interface that has no methods; neither
 * holds state or logic.
 */
package com.lanmenix.iot.bracelet.device.ota;

public class DfuState {
    public enum FailReason {

        ENTER_DFU_MODE_FAILED,

        NOT_FIND_TARGET_DEVICE,

        CONFIG_PARAS_ERROR,

        FILE_ERROR,

        PHONE_BLUETOOTH_ERROR,

        DEVICE_NOT_REBOOT,

        OTHER,

        OPERATION_FAILED
    }

    public interface IListener {
    }
}
