/*
 * An empty IConfig implementation with no fields or methods of its own.
 */
package com.lanmenix.iot.bracelet.contract.configs;

import com.lanmenix.iot.common.config.IConfig;

public class NotificationConfig implements IConfig {
}
