/*
 * Holds a host URL and an auth token as mutable statics, both starting empty.
 */
package com.lanmenix.iot.common.http;

public class AngleFitHttpConstant {
    public static String hostUrl = "";
    public static String authToken = "";
}
