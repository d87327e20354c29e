package com.rm.base;

public final class BuildConfig {
}
