/*
 * Three app running states: UNKNOWN alongside foreground and background.
 */
package com.calrovia.ble.enums;

public enum AppRunningState {

	UNKNOWN, FOREGROUND, BACKGROUND,
}
