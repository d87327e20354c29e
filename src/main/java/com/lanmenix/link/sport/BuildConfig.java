package com.lanmenix.link.sport;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lanmenix.link.sport";
  @Deprecated
  public static final String APPLICATION_ID = "com.lanmenix.link.sport";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  public static final boolean IS_LIBARAY = true;
  public static final boolean IS_GOOGLE_PLAY_STORE = true;
}
