/*
 * Plain holder for a response envelope; public fields, no logic.
 */
package com.prinono.app.comm.lib.http;

public class ResultBean<T> {
    public int code;
    public int status;
    public int resultCode;
    public T data;
    public T result;
    public String message;
}
