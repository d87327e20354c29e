/*
 * Receives the result of a single-object store request. Failures fall through from onFail to
 * onFailCode to onFailMessage, so a subclass overrides only the level of detail it needs.
 */
package com.rm.store.app.data;

/**
 * describe:公用的请求返回
 */
public abstract class StoreCommonCallback<T> {

    public void onFail(String errorMsg, int code, String dataMsg) {
        onFailCode(errorMsg, code);
    }

    public void onFailCode(String errorMsg, int code) {
        onFailMessage(errorMsg);
    }

    public void onFailDefault(String errorMsg) {
        onFail(errorMsg, 0, "");
    }

    public abstract void onSuccess(T t);

    public void onFailMessage(String errorMsg) {

    }

    public void onEmpty() {
    }
}
