package com.lanmenix.iot.headset.manager;

public final class BuildConfig {
}
