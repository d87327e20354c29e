/*
 * Declares the calls a playback download screen makes on its presenter: seeking, range selection,
 * pausing, muting, mobile-data consent and release.
 */
package com.lanmenix.iot.camera.activity.download.presenter;

import androidx.core.util.Pair;

/**
 * 摄像机PlayBack视频课下载> 下载视频的presenter接口
 */
public interface IPlaybackDownloadPresenter {

    void seekTo(long progress);

    void onRangeSelected(Pair<Long, Long> selectRange);

    void pauseDownload();

    void toggleMute();

    boolean isDownloading();

    void allowMobileData();

    void release();
}
