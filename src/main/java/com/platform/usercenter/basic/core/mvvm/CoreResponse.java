package com.platform.usercenter.basic.core.mvvm;

/**
 * The server's reply envelope: whether the call succeeded, its code and message, and the data.
 * Retrofit's converter fills the fields from the reply body.
 */
public class CoreResponse<T> {

    public boolean success;
    public int code;
    public String message;
    public T data;

    public static <T> CoreResponse<T> error(int code, String message) {
        CoreResponse<T> response = new CoreResponse<>();
        response.code = code;
        response.message = message;
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
