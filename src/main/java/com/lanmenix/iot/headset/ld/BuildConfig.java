package com.lanmenix.iot.headset.ld;

public final class BuildConfig {
}
