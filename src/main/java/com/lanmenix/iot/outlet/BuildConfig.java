package com.lanmenix.iot.outlet;

public final class BuildConfig {
}
