package com.lanmenix.aiot.tuya.actr;

public final class BuildConfig {
}
