package com.lanmenix.iot.common.utils;

/**
 * Fixed names of the Wi-Fi (AIoT) products that the app tells apart by name. The values are
 * placeholder names of this build, in WearGlobal's style.
 */
public final class AIotUtils {

    private AIotUtils() {
    }

    /** The 2K camera: its device name, which is also its model name and its white-list entry. */
    public static final class CAMERA {
        public static final String deviceName = "LX CAM_2K";
        public static final String model = deviceName;
        public static final String CAM_2K = deviceName;

        private CAMERA() {
        }
    }
}
