package com.lanmenix.player.widget;

/**
 * Callback from {@link WindowPlayerControllerView} to the player it controls.
 */
public interface WindowPlayerCallback {
    /**
     * endRestart is true only when play is pressed after playback reached END.
     */
    void onPlay(boolean endRestart);

    void onPause();

    void onSeek(int time);

    void onMuteChanged(boolean mute);

    void onEnterFullscreen();

    void onExitFullscreen();
}
