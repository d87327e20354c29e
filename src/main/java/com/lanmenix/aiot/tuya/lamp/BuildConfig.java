package com.lanmenix.aiot.tuya.lamp;

public final class BuildConfig {
}
