package com.lanmenix.aiot.tuya.airpurifier;

public final class BuildConfig {
}
