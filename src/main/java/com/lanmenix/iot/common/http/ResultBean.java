/*
 * Generic envelope holding numeric codes, a message and two payloads typed T.
 */
package com.lanmenix.iot.common.http;

public class ResultBean<T> {
    public int code;
    public int resultCode;
    public String message;
    public int status;
    public T data;
    public T result;
}
