package com.lanmenix.iot.mydevice;

public final class BuildConfig {
}
