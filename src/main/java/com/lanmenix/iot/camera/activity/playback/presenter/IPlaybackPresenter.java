/*
 * Contract for the playback presenter: month and day queries, a message filter, an audio flag and
 * final release.
 */
package com.lanmenix.iot.camera.activity.playback.presenter;

import java.util.List;

public interface IPlaybackPresenter {
    void setDate(int y, int m);

    void loadAlarmMessages(int y, int m, int d, boolean append);

    void showCalendar(int y, int m, List<Integer> daysWithPlayback);

    void setFilter(String fileName);

    void setAudioEnabled(boolean enabled);

    boolean isFilterEmpty();

    void release();

}
