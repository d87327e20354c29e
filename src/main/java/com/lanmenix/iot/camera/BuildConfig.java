package com.lanmenix.iot.camera;

public final class BuildConfig {
}
