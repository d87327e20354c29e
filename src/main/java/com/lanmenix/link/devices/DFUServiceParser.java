/*
 * Holds fixed settings, an attempt counter starting at zero and an activity flag that starts
 * false.
 */
package com.lanmenix.link.devices;

public class DFUServiceParser {

    private final String tag = "DFUServiceParser";
    private final int maxAttempts = 6;
    private final String serviceCode = "2148";

    private int attemptCount = 0;

    private boolean active = false;

}
