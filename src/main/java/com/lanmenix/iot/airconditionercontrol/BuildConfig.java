package com.lanmenix.iot.airconditionercontrol;

public final class BuildConfig {

}
