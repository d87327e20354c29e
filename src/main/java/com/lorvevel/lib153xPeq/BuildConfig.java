package com.lorvevel.lib153xPeq;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.lorvevel.lib153xPeq";
  @Deprecated
  public static final String APPLICATION_ID = "com.lorvevel.lib153xPeq";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2380629;
  public static final String VERSION_NAME = "2.3.8.0629";
}
