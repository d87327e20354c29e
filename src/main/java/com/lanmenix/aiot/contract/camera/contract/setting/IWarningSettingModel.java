/*
 * Contract for a camera's alert settings. It has synchronous flags and sound name, asynchronous
 * setters with result callbacks, and RxJava streams for motion-alert queries and alert status
 * changes.
 */
package com.lanmenix.aiot.contract.camera.contract.setting;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;

import io.reactivex.Observable;

public interface IWarningSettingModel {
  boolean isAlertEnabled();

  boolean isSoundAlertOn();

  boolean isPushAlertOn();

  String getAlertSound();

  /**
   * The isForce flag is passed to the implementation, and the answer comes back as a Boolean
   * stream rather than a return value.
   */
  Observable<Boolean> queryMotionAlert(boolean isForce);

  /**
   * The alert to query is chosen by an integer data-point code, and its state arrives through the
   * consumer.
   */
  void queryAlertState(int dpCode, Consumer<Boolean> callback);

  void setHumanDetection(boolean isEnabled, IResultCallback callback);

  void setSoundAlert(boolean isEnabled, IResultCallback callback);

  void setPushAlert(boolean isEnabled, IResultCallback callback);

  Observable<Boolean> observeAlertStatus();
}
