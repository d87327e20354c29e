package com.lanmenix.iot.push.pushMode;

/**
 * <pre>
 *     pushId 操作回调
 *     -------------------------------------
 *      get PushId success/failed
 *     <pre/>
 */
public interface IRequestState<T> {

    /**
     * Receives the push id on success; failures go to onError with a code instead.
     */
    void onSuccess(T t);

    void onError(int code , String json );
}
