package com.lanmenix.iot.bracelet.ralvalia;

public final class BuildConfig {
}
