/*
 * Empty base that ties the headset config types to the IConfig interface.
 */
package com.lanmenix.iot.headset.contract.data.config;

import com.lanmenix.iot.common.config.IConfig;

public class BaseConfigData implements IConfig {
}
