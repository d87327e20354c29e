/*
 * Declares an empty class with no fields or methods.
 */
package com.lanmenix.iot.headset.tl.utils;

public class WorkHandler {
}
