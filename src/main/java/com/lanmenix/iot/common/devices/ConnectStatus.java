/*
 * Lists connection states, each tied to a fixed int code so that raw codes can be turned back into
 * a state.
 */
package com.lanmenix.iot.common.devices;

public enum ConnectStatus {
  // 未知
  UNKNOWN(-1),
  // 已连接
  CONNECTED(1),
  // 数据同步中
  DATA_SYNCING(2),
  // 已断开连接
  DISCONNECTED(3),
  // 连接断开，等待重连
  BREAK(4),

  //连接失败
  CONNECT_FAIL(5),

  //连接中
  CONNECTING(6),

  //连接超时
  CONNECT_TIME_OUT(7),

  //连接配对中
  CONNECTION_CONFIRMING(8),

  //配对成功
  PAIR_SUCCESS(9),

  //OTA模式
  DEVICE_IN_OTA_MODE(10),

  //重新绑定模式
  DEVICE_IN_REBIND_MODE(11),

  //未绑定
  DEVICE_UNBIND(12),

  //spp连接
  SPP_CONNECTED(13),

  //spp已断开连接
  SPP_DISCONNECTED(14),

  //经典蓝牙连接
  HEADSET_CONNECTED(15),

  // 已断开连接
  HEADSET_DISCONNECTED(16),

  A2DP_CONNECTED(17),

  A2DP_DISCONNECTED(18),

  TWS_CONNECTED(19),

  TWS_DISCONNECTED(20),

  DEVICE_POWER_OFF(21),

  DEVICE_POWER_ON(22);

  int statuValue;

  ConnectStatus(int statuValue) {
    this.statuValue = statuValue;
  }

  public int getStatuValue() {
    return statuValue;
  }

  /**
   * Scans every value in turn; a code that matches none, such as 0 or 23, returns UNKNOWN, as does
   * -1 itself.
   */
  public static ConnectStatus getConnectStatus(int id) {
    for (ConnectStatus status : values()) {
      if (status.statuValue == id) return status;
    }
    return UNKNOWN;
  }
}
