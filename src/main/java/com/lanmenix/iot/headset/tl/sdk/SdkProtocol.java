/*
 * Holds only marker annotations with source retention and empty bodies. They label int parameters
 * and fields in source code but are discarded by the compiler, so they neither restrict nor check
 * any value at runtime.
 */
package com.lanmenix.iot.headset.tl.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Never instantiated for state; it only serves as a namespace for the nested annotations.
 */
public class SdkProtocol {
    /**
     * 设备类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DEVICE_TYPE {
    }

    /**
     * 升级方案类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UPGRADE_TYPE {
    }

    /**
     * 升级设备类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UPGRADE_DEVICE_TYPE {
    }

    /**
     * 降噪操作
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NOISE_REDUCTION_ACTION {
    }

    /**
     * 降噪类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NOISE_REDUCTION_TYPE {
    }

    /**
     * 降噪等级
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NOISE_REDUCTION_VALUE {
    }

    /**
     * 降噪循环状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NOISE_REDUCTION_REDUCTION_CYCLE_VALUE {
    }

    /**
     * 通用返回状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    /**
     * 版本类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VERSION_TYPE {
    }

    /**
     * EQ 的模式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EQ_STATUS {
    }
}
