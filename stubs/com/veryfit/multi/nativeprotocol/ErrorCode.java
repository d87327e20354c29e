/*
 * Stand-in for the band vendor's native protocol library (result codes of its packet encoder),
 * which no registry serves. Only the members that the project calls.
 */
package com.veryfit.multi.nativeprotocol;

public enum ErrorCode {
    SUCCESS(0),
    FAILED(-1);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** SUCCESS for 0, FAILED for every other code. */
    public static ErrorCode fromCode(int code) {
        return code == 0 ? SUCCESS : FAILED;
    }
}
