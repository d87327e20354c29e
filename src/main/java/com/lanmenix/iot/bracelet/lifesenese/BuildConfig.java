package com.lanmenix.iot.bracelet.lifesenese;

public final class BuildConfig {
}
