package com.lanmenix.player.widget;

/**
 * Enum of player playback states used by {@link WindowPlayerControllerView}.
 */
public enum PlayerState {
    /**
     * END differs from PAUSE: pressing play in END asks for a restart.
     */
    PLAYING,
    PAUSE,
    LOADING,
    END
}
