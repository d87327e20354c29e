/*
 * Checked exception that carries an int error code. Some constructors also carry a message, a
 * separate description or a cause, and toString prints these.
 */
package com.prinono.app.comm.lib.http;

public class AGException extends Exception {
    /**
     * Code intended for network failures.
     */
    public static final int NET_ERROR_CODE = -10101;

    protected int errorCode;
    protected String description;

    /**
     * Calls no super constructor with a message, so getMessage returns null.
     */
    public AGException(int errorCode) {
        this.errorCode = errorCode;
    }

    public AGException(int errorCode, String desMsg) {
        super(desMsg);
        this.errorCode = errorCode;
    }


    public AGException(int errorCode, String errMsg, String desMsg) {
        super(errMsg);
        this.errorCode = errorCode;
        this.description = desMsg;
    }


    /**
     * Exception(Throwable) takes the cause's toString as its message.
     */
    public AGException(int errorCode, Throwable throwable) {
        super(throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }


    public String getDescription() {
        return this.description;
    }

    @Override
    public String toString() {
        // Only the three-argument constructor sets description, so exceptions built any other way
        // take this shorter branch.
        if (this.description == null) {
            return "AGException{" +
                    "errorCode=" + errorCode +
                    ", message='" + getMessage() + '\'' +
                    '}';
        }
        return "AGException{" +
                "errorCode=" + errorCode +
                ", message='" + getMessage() + '\'' +
                ", description='" + this.description + '\'' +
                '}';
    }
}
