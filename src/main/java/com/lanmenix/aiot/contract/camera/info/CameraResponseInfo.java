/*
 * Generic response wrapper that carries a code, a message and a typed payload, and judges success
 * by comparing the code with CODE_SUCCESS.
 */
package com.lanmenix.aiot.contract.camera.info;

public class CameraResponseInfo<T> {
    private String message;
    private T data;
    /**
     * Starts at CODE_SUCCESS, so a new response reports success until setCode changes it.
     */
    private int code = CODE_SUCCESS;

    public static int CODE_SUCCESS = 200;

    /**
     * Compares against the current static value: with CODE_SUCCESS at 200, code 200 gives true and
     * 500 gives false.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
