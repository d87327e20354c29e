package com.lanmenix.iot.common.model.rus.headset;

public class HeadsetIosConfig {

    /**
     * Values are "0"/"1" strings, stored in isEdrType.
     */
    public @interface EdrType {
        /**
         * 非 Edr 设备
         */
        String EDR_TYPE_FALSE = "0";
        /**
         * Edr 设备
         */
        String EDR_TYPE_TRUE = "1";
    }

    public String modelId;

    /**
     * 是否为 Edr 设备，分为 0 和 1
     * @see EdrType
     */
    public String isEdrType;

    /**
     * Leaves out isEdrType.
     */
    @Override
    public String toString() {
        return "HeadsetIosConfig{" +
                "modelId='" + modelId + '\'' +
                '}';
    }
}
