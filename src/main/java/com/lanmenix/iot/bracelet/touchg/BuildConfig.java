package com.lanmenix.iot.bracelet.touchg;

/**
 * 自动生成的BuildConfig类
 */
public final class BuildConfig {
}
