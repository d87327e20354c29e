package com.lanmenix.player.widget;

/**
 * Empty adapter for {@link PlayerListener}.
 */
public class PlayerListenerAdapter implements PlayerListener {
}
