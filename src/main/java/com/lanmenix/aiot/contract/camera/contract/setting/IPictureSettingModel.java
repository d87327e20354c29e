/*
 * Contract for a camera's picture settings: synchronous getters for mode, brightness, contrast and
 * wide dynamic range, plus asynchronous setters that report through result callbacks.
 */
package com.lanmenix.aiot.contract.camera.contract.setting;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;

public interface IPictureSettingModel {
  String getPictureMode();

  int getBrightness();

  int getContrast();

  boolean isWideDynamicRange();

  /**
   * Only the flip query and flip setter take a Device, so flip support and state are addressed per
   * device while the other settings are not.
   */
  boolean isFlipSupported(Device device);

  void setFlipMode(Device device, boolean isFlip, IResultCallback callback);

  void setPictureQuality(int quality, IResultCallback callback);

  void setNightMode(boolean isEnabled, IResultCallback callback);

  void setBrightness(int brightness, IResultCallback callback);
}
