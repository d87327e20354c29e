package com.lanmenix.iot.headset.contract;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
