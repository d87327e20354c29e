package com.lanmenix.iot.cleanrobot;

public final class BuildConfig {
}
