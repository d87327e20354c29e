package com.lanmenix.iot.bracelet;

public final class BuildConfig {
}
