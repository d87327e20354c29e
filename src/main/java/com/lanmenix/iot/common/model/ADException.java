/*
 * Exception that carries a numeric error code and an optional description on top of AGException.
 * Each constructor passes its arguments to the matching super constructor and then records the
 * response code locally, and getErrorCode, getDescription and toString read those local copies.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.http.AGException;

public class ADException extends AGException {

    protected int errorCode;
    /**
     * Stays null unless the three-argument constructor is used, which copies the response content
     * here.
     */
    protected String description;

    public ADException(int responseCode) {
        super(responseCode);
        this.errorCode = responseCode;
    }

    public ADException(int responseCode, String message) {
        super(responseCode, message);
        this.errorCode = responseCode;
    }


    public ADException(int responseCode, String message, String responseContent) {
        super(responseCode, message, responseContent);
        this.errorCode = responseCode;
        this.description = responseContent;
    }

    public ADException(int responseCode, Throwable throwable) {
        super(responseCode, throwable);
        this.errorCode = responseCode;
    }


    /**
     * Returns this class's own errorCode, which every constructor sets to the response code.
     */
    @Override
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Reads the local description field, set only from the response content.
     */
    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Prints the local fields, so description shows as null for exceptions built without
        // response content.
        return "ADException{" +
                "errorCode=" + errorCode +
                ", description='" + description + '\'' +
                '}';
    }
}
