/*
 * Checked exception for HTTP failures; errorCode is a public field that callers set apart from the
 * constructors.
 */
package com.prinono.app.comm.lib.http;

public class HttpException extends Exception {

    public HttpException() {
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public int errorCode;
}
