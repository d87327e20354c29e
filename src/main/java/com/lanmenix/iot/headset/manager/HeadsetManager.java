/*
 * Returns the HeadsetManagerProxy instance built from the application context held by LibApp.
 */
package com.lanmenix.iot.headset.manager;

import com.lanmenix.iot.common.LibApp;

public class HeadsetManager {

    public static HeadsetManagerProxy getInstance() {
        return HeadsetManagerProxy.getInstance(LibApp.getContext());
    }
}
