package com.lanmenix.iot.headset.tl;

public final class BuildConfig {
}
