/*
 * An interface with no members, so it imposes nothing on implementers.
 */
package com.lanmenix.iot.headset.wm.spplibrary.config;

public interface DeviceAttrTypeConfig {
}
