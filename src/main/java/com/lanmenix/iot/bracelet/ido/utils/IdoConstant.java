/*
 * Declares a public class in the utils package with no fields or methods.
 */
package com.lanmenix.iot.bracelet.ido.utils;

public class IdoConstant {
}
