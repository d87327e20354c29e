/*
 * Contract for subscribing to a device's data-point updates through a callback and cancelling that
 * subscription for the same device.
 */
package com.lanmenix.aiot.contract.camera.contract.setting;

import com.lanmenix.aiot.contract.camera.callback.IDPCodeObserverCallback;
import com.lanmenix.iot.common.devices.Device;

public interface IDataObserverModel {
  void observeDataPoints(Device device, IDPCodeObserverCallback<Object> callback);

  void stopObservingData(Device device);
}
