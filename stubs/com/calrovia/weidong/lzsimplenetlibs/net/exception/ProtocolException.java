// Stand-in for the scale vendor's small HTTP library (not served by any registry): a reply that
// the server refused or that could not be read.
package com.calrovia.weidong.lzsimplenetlibs.net.exception;

public class ProtocolException extends Exception {
    private final int code;

    public ProtocolException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
