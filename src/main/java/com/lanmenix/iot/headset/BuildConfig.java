package com.lanmenix.iot.headset;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
