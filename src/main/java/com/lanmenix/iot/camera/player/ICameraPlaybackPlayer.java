/*
 * Playback contract: binds the time scale views, seeks normally or instantly, toggles data syncing
 * and exposes the playback data manager.
 */
package com.lanmenix.iot.camera.player;

import com.lanmenix.iot.camera.activity.playback.model.IPlaybackDataManager;
import com.lanmenix.iot.common.widgets.timescale.TimeScalePieceView;
import com.lanmenix.iot.common.widgets.timescale.TimeScaleView;

public interface ICameraPlaybackPlayer {
    void bindTimeScale(TimeScaleView scaleView, TimeScalePieceView pieceView);

    void seekTo(long time);

    void seekInstant(long time);

    void setDataSync(boolean enable);

    IPlaybackDataManager getPlaybackDataManager();
}
