/*
 * Checked exception with a public errorCode; no constructor sets it, so it reads 0 until assigned.
 */
package com.lanmenix.iot.common.http;

public class HttpException extends Exception {
    public int errorCode;

    public HttpException() {
        super();
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
