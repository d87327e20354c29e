/*
 * Bundles a status, a code, a message and data into one immutable value built through the three
 * factories. Callers test a status with the static checks.
 */
package com.platform.usercenter.basic.core.mvvm;

/** A value loaded from the network or the store, with its state: loading, success or error. */
public class Resource<T> {

    public enum Status {
        SUCCESS, ERROR, LOADING
    }

    public final Status status;
    public final int code;
    public final String message;
    public final T data;

    public Resource(Status status, int code, String message, T data) {
        this.status = status;
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static <T> Resource<T> success(T data) {
        // Of the factories, only error sets a code and message; success and loading carry code 0
        // and a null message.
        return new Resource<>(Status.SUCCESS, 0, null, data);
    }

    public static <T> Resource<T> error(int code, String message, T data) {
        return new Resource<>(Status.ERROR, code, message, data);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, 0, null, data);
    }

    /**
     * Each check compares with ==, so a null status gives false from all three.
     */
    public static boolean isSuccessed(Status status) {
        return status == Status.SUCCESS;
    }

    public static boolean isError(Status status) {
        return status == Status.ERROR;
    }

    public static boolean isLoading(Status status) {
        return status == Status.LOADING;
    }
}
