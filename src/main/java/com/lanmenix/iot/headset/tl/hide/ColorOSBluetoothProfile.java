/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.lanmenix.iot.headset.tl.hide;

public class ColorOSBluetoothProfile {
}
