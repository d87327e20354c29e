package com.lanmenix.iot.push.pushMode;

/**
 * <pre>
 *     token 操作回调
 *     -------------------------------------
 *     <pre/>
 */
public interface ITokenState<T> {

    /**
     * Receives the token on success; failures go to onError instead.
     */
    void onSuccess(T t);

    /**
     *
     * @param code 错误码
     * @param msg 错误提示
     */
    void onError(int code, String msg);
}
