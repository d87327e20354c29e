/*
 * Holds headset routing constants: deviceType is fixed to DeviceType.HEADSET, and both nested
 * interfaces declare no members.
 */
package com.lanmenix.iot.headset.contract;

import com.lanmenix.iot.common.devices.DeviceType;

public interface HeadSetRouterPathConstants {

  /**
   * Interface fields are implicitly public static final.
   */
  DeviceType deviceType = DeviceType.HEADSET;

  /***
   * Vendor function
   */
  interface VENDOR {

  }

  /**
   * Device Function
   */
  interface HEADSET {

  }
}
