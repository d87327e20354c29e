package com.lanmenix.iot.bracelet.ido;

public final class BuildConfig {
}
