package com.lanmenix.player.widget;

/**
 * Player event listener for callers of {@link WindowPlayerView}.
 */
public interface PlayerListener {
}
