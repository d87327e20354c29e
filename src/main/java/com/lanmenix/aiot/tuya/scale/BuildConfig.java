package com.lanmenix.aiot.tuya.scale;

public final class BuildConfig {
}
