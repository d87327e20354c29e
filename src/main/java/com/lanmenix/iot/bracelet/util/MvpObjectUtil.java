/*
 * Declares an empty class with no fields or methods.
 */
package com.lanmenix.iot.bracelet.util;

public class MvpObjectUtil {

}
