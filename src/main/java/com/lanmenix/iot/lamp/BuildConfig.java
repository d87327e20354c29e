package com.lanmenix.iot.lamp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
