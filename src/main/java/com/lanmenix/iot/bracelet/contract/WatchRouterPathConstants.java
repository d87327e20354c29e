/*
 * Holds a shared DeviceType constant set to WATCH and three empty nested interfaces.
 */
package com.lanmenix.iot.bracelet.contract;

import com.lanmenix.iot.common.devices.DeviceType;

public interface WatchRouterPathConstants {


  public DeviceType watchDeviceType = DeviceType.WATCH;


  interface WATCH{

  }



  interface BUSINESS{

  }

  interface VENDOR{

  }
}
