/*
 * Declares an empty presenter interface with no members to implement.
 */
package com.lanmenix.iot.camera.activity.alarm.presenter;

public interface ICameraAlarmPresenter {



}
