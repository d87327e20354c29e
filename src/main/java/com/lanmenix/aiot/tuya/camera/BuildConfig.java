package com.lanmenix.aiot.tuya.camera;

public final class BuildConfig {
}
