package com.lanmenix.iot.common;

/**
 * Build and market switches (all off unless the app sets them at start) and the signed-in user.
 */
public final class AppConfig {

    /** Google's location service instead of the platform's. */
    public static boolean useGoogleLocation;
    /** Google maps for sport routes. */
    public static boolean useGoogleMap;
    /** A build for markets outside mainland China. */
    public static boolean isOverseas;
    /** A build distributed through Google Play. */
    public static boolean isGooglePlay;
    /** Hides the unbind entry of the device pages. */
    public static boolean isUnbindHidden;

    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return BusImpl.getInstance().getUserId();
    }
}
