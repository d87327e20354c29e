package com.lanmenix.iot.bracelet.contract.configs;

import com.lanmenix.iot.common.config.IConfig;

/**
 * 同步设备设置
 */
public class SyncDeviceSttingsConfig implements IConfig {
}
