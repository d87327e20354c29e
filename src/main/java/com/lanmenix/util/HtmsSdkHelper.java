/*
 * Declares an empty public class with no members.
 */
package com.lanmenix.util;

public class HtmsSdkHelper {
}
