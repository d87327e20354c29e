/*
 * Declares the calls a presenter uses to drive an alarm list screen: loading, setting or appending
 * messages, refreshing, empty state and retry.
 */
package com.lanmenix.iot.camera.activity.alarm.view;

import android.content.Context;

import com.lanmenix.aiot.contract.camera.alarm.CameraAlarmMessage;

import java.util.List;

public interface ICameraAlarmView {
    Context getContext();

    void hideLoading();
    void setMessages(List<CameraAlarmMessage> messages);
    void refreshList();
    void appendMessages(List<CameraAlarmMessage> messages);
    void showEmptyState();
    void onRetry();
}
