package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.http.AGException;

/**
 * Exception carrying a response code plus an optional message, body text or cause, all passed to
 * AGException.
 */
public class ADException extends AGException {

    protected int errorCode;
    protected String description;

    public ADException(int responseCode) {
        super(responseCode);
    }

    public ADException(int responseCode, String message) {
        super(responseCode, message);
    }


    public ADException(int responseCode, String message, String responseContent) {
        super(responseCode, message, responseContent);
    }

    public ADException(int responseCode, Throwable throwable) {
        super(responseCode, throwable);
    }


    /**
     * Returns this class's own errorCode, which none of these constructors set, so it reads 0
     * unless a subclass assigns it.
     */
    @Override
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Reads the local description field, null unless assigned.
     */
    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "ADException{" +
                "errorCode=" + errorCode +
                ", description='" + description + '\'' +
                '}';
    }
}
