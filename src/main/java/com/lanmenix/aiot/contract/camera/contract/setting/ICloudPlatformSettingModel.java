/*
 * Contract for a camera's cloud setting, with a synchronous flag, an asynchronous state fetch and
 * an asynchronous toggle.
 */
package com.lanmenix.aiot.contract.camera.contract.setting;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;

public interface ICloudPlatformSettingModel {
  boolean isCloudEnabled();

  void fetchCloudState(IResultCallback callback);

  void setCloudEnabled(boolean isEnabled, IResultCallback callback);
}
