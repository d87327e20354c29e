package com.lanmenix.aiot.tuya.cleanrobot;

public final class BuildConfig {
}
