/*
 * Wraps a raw connection-status code and a sync type; the code is converted to a ConnectStatus on
 * each read, so an unrecognised code reads back as UNKNOWN.
 */
package com.lanmenix.iot.common.devices;

import com.lanmenix.iot.common.model.IData;

public class DeviceConnectStatus implements IData {

  int connectStatus;
  int syncType;

  public DeviceConnectStatus(int connectStatus) {
    this.connectStatus = connectStatus;
  }

  public ConnectStatus getConnectStatus() {
    return ConnectStatus.getConnectStatus(connectStatus);
  }

  public int getSyncType() {
    return syncType;
  }

  public void setSyncType(int syncType) {
    this.syncType = syncType;
  }
}
