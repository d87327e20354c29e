package com.prinono.app.comm.lib.http;

/**
 * 网络请求回调接口
 */

public interface IHttpCallback<T> {
    /**
     * 请求成功
     *
     * @param t 请求返回信息实体类
     */
    void onSuccess(T t);

    /**
     * 请求失败
     *
     * @param e 异常类
     */
    void onFaild(HttpException e);
}
