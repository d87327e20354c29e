package com.lanmenix.player.common;

import android.app.Application;

/**
 * Application-level lifecycle holder for player services.
 */
public class PlayerManager {

    /**
     * Keeps no state and ignores the application, so repeated calls change nothing.
     */
    public static void init(Application application) {
        // no-op
    }
}
