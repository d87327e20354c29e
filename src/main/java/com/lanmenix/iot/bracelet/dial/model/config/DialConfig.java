/*
 * Empty marker type implemented by every dial configuration class.
 */
package com.lanmenix.iot.bracelet.dial.model.config;

public interface DialConfig {
}
