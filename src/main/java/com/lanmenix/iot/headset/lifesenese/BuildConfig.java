package com.lanmenix.iot.headset.lifesenese;

public final class BuildConfig {
}
