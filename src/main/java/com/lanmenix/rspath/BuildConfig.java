package com.lanmenix.rspath;

public final class BuildConfig {
}
