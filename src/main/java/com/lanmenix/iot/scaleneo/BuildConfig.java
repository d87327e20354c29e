package com.lanmenix.iot.scaleneo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
