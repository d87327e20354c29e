package com.lanmenix.iot.bracelet.manager;

public final class BuildConfig {
}
