/*
 * Stand-in for the band vendor's native protocol library (status of a native SDK call), which no
 * registry serves. Only the members that the project calls.
 */
package com.veryfit.multi.nativeprotocol;

public enum SDKResult {
    SUCCESS(0),
    FAILED(-1);

    private final int code;

    SDKResult(int code) {
        this.code = code;
    }

    /** SUCCESS for 0, FAILED for every other status. */
    public static SDKResult fromCode(int code) {
        return code == 0 ? SUCCESS : FAILED;
    }
}
