/*
 * Extends the time-scale piece info with a mutable lastSeekTime, which the data manager sets to
 * the chosen playback position and uses as its binary-search key.
 */
package com.lanmenix.iot.camera.activity.playback.model;

import com.lanmenix.iot.common.widgets.timescale.TimeScalePieceView;

/**
 * 时间片信息类
 * 该类继承自{@link TimeScalePieceView.TimePieceInfo}
 * 新增了搜索时间{@link #lastSeekTime}
 *
 */
public class TimePieceWrapperInfo extends TimeScalePieceView.TimePieceInfo {
    private long lastSeekTime;

    public long getLastSeekTime() {
        return lastSeekTime;
    }

    public void setLastSeekTime(long lastSeekTime) {
        this.lastSeekTime = lastSeekTime;
    }
}
