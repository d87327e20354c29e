/*
 * Declares what a playback-download screen offers its caller: building its controls, loading and
 * playback state, error and toast messages, a title, recorded time pieces and the playback time,
 * plus context access and finishing.
 */
package com.lanmenix.iot.camera.activity.download.view;

import android.content.Context;

import com.lanmenix.iot.camera.activity.playback.model.TimePieceWrapperInfo;

import java.util.List;

public interface IPlaybackDownloadView {
    void initBackButton();

    void initTopBar();

    void initTitle();

    void initBottomBar();

    void initMuteIcon();

    void initTimeText();

    void hideLoading();

    Context getContext();

    void setLoading(boolean isLoading);

    void setPlaybackState(int state);

    void showToast(String msg);

    void finish();

    void showErrorCode(int code);

    void showTimePiece(TimePieceWrapperInfo timePiece);

    void showTitle(String title);

    void showTimePieces(List<TimePieceWrapperInfo> timePieces);

    void showPlaybackTime(long time);
}
