package com.lanmenix.iot.camera.activity.playback.view;

import com.lanmenix.aiot.contract.camera.alarm.CameraAlarmMessage;

import java.util.List;

/**
 * Playback alarm browser view contract.
 */
public interface IPlaybackView {

    /** Called when there are no alarm messages to show. */
    void showNoAlarmMessages();

    /**
     * Caches the days that have playback data for a month.
     *
     * @param key playback month key
     * @param dayMessages days with playback data
     */
    void cacheDaysWithPlayback(String key, List<Integer> dayMessages);

    /**
     * Displays alarm messages.
     *
     * @param alarmMessages alarm messages
     */
    void showAlarmMessages(List<CameraAlarmMessage> alarmMessages);
}
