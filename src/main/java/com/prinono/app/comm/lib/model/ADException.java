/*
 * Exception carrying an int error code and an optional description for a failed request; each
 * constructor passes its arguments to the AGException constructor of the same shape and also
 * stores code and description in its own fields, which the overridden getters and toString read.
 */
package com.prinono.app.comm.lib.model;

import com.prinono.app.comm.lib.http.AGException;

/**
 * Used to indicate that an error occurred during a request.
 * @see AGException
 */
public class ADException extends AGException {

    protected int errorCode;
    protected String description;

    public ADException(int errorCode) {
        super(errorCode);
        this.errorCode = errorCode;
    }

    public ADException(int errorCode, String description) {
        super(errorCode, description);
        this.errorCode = errorCode;
        this.description = description;
    }

    public ADException(int errorCode, String description,
                       String deviceCloudMessage) {
        // deviceCloudMessage goes only to the parent; it is not stored here or shown by toString.
        super(errorCode, description, deviceCloudMessage);
        this.errorCode = errorCode;
        this.description = description;
    }

    public ADException(int errorCode, Throwable cause) {
        super(errorCode, cause);
        this.errorCode = errorCode;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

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
