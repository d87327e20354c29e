/*
 * Model contract for requesting month recording days, muting their callbacks, and releasing.
 */
package com.lanmenix.iot.camera.activity.playback.model;

public interface IPlaybackModel {

    void queryMonthRecords(int year, int month);

    void setIgnoreCallbacks(boolean ignore);

    void release();
}
