package com.lanmenix.player;

public final class BuildConfig {
}
