/*
 * Declares an empty final class with no declared fields or methods.
 */
package com.lanmenix.iot.bracelet.setting.syncsettings;

public final class SyncSettingsConstants {
}
