package com.lanmenix.link.location;

/**
 * Values of SPORT_STATE_KEY that SportLocationService handles by name (the others are sent as
 * literals: 0 pause, 1 start, 4 resume).
 */
public final class SportStatus {
    /** The watch is about to start: any running session of the same device ends first. */
    public static final int READY = -2;
    /** The session ends and is saved. */
    public static final int STOP = 3;

    private SportStatus() {
    }
}
