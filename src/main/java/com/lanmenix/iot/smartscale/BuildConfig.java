package com.lanmenix.iot.smartscale;

public final class BuildConfig {
}
