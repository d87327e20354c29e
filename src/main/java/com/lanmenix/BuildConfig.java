package com.lanmenix;

/**
 * The build flags of the app module (the Android build generates this class; Maven does not).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
