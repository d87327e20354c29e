/*
 * Declares an empty class with no constants, fields or methods.
 */
package com.lanmenix.iot.bracelet.ralvalia.manager;

public class NotificationConst {
}
