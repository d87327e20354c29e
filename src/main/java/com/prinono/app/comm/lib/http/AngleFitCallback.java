package com.prinono.app.comm.lib.http;

/**
 * 跨层传递数据的回调接口。
 * @param <T> 回调数据类型
 */
public interface AngleFitCallback<T> {
    /**
     * 数据请求成功
     *
     * @param data 请求返回的实体
     */
    void success(T data);

    /**
     * 数据请求失败
     *
     * @param exception 异常信息
     */
    void error(AGException exception);
}
