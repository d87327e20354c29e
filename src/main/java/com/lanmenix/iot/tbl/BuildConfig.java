package com.lanmenix.iot.tbl;

public final class BuildConfig {
}
