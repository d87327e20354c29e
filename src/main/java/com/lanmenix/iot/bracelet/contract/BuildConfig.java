package com.lanmenix.iot.bracelet.contract;

public final class BuildConfig {

}
