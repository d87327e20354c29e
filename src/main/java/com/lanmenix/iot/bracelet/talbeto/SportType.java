/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanmenix.iot.bracelet.talbeto;

public class SportType {
}
