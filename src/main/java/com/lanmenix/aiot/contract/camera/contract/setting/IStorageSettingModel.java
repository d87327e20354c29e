/*
 * Contract for a camera's storage. It has synchronous capacity, usage, full and path queries,
 * setters for loop recording and record mode, and a status check delivered through a Boolean
 * consumer.
 */
package com.lanmenix.aiot.contract.camera.contract.setting;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;

public interface IStorageSettingModel {
  int getStorageCapacity();

  int getStorageUsage();

  boolean isStorageFull();

  /**
   * Eject and format take no callback, so callers get no completion or failure result from them.
   */
  void ejectStorage();

  String getStoragePath();

  void setLoopRecording(boolean isEnabled, final IResultCallback callback);

  void setRecordMode(int mode, IResultCallback callback);

  void formatStorage();

  void checkStorageStatus(Consumer<Boolean> callback);
}
