/*
 * Contract that gives a device's name, model, property map and online flag synchronously. It also
 * offers Wi-Fi status listening and an asynchronous detail toggle reported through a result
 * callback.
 */
package com.lanmenix.aiot.contract.camera.contract.setting;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IWifiStatusCallBack;

import java.util.Map;

public interface IDeviceDetailModel {
  String getDeviceName();

  String getDeviceModel();

  Map<String, String> getDeviceProperties();

  boolean isOnline();

  void listenWifiStatus(IWifiStatusCallBack callback);

  void setDetailOption(boolean isEnabled, IResultCallback callback);
}
