package com.lanmenix.aiot.airpurifier;

public final class BuildConfig {

}
