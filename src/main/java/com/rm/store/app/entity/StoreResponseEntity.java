/*
 * Wraps a store response keyed on an int code: 200 is success, 401 marks an invalid token and 405
 * a required update. data and error are handed out as raw strings for callers to parse, and
 * getMessage supplies a default text when msg is empty.
 */
package com.rm.store.app.entity;

import android.text.TextUtils;

/**
 * 商城.请求响应数据对象
 */
public class StoreResponseEntity {

    public int code;

    public String data;

    public String msg = "";

    public String error = "";

    /**
     * 获取message
     *
     * @return
     */
    public String getMessage() {
        // Stores the fallback into msg, so it sticks for later reads.
        if (TextUtils.isEmpty(msg)) {
            msg = "unknown error ";
        }
        return msg;
    }

    /**
     * 获取data
     *
     * @return
     */
    public String getStringData() {
        return data;
    }

    /**
     * 获取error
     *
     * @return
     */
    public String getStringError() {
        return error;
    }

    /**
     * 是否请求成功
     *
     * @return
     */
    public boolean isSuccess() {
        // Any code other than 200, such as 401 or 405, makes isFail true.
        if (code == 401) {
            return false;
        }
        return code == 200;
    }

    /**
     * 是否需要更新
     *
     * @return
     */
    public boolean isMustUpdate() {
        return code == 405; // 需要更新
    }

    /**
     * 是否token失效
     *
     * @return
     */
    public boolean isTokenInvalid() {
        return code == 401; // token失效
    }

    /**
     * 是否请求失败
     *
     * @return
     */
    public boolean isFail() {
        return !isSuccess();
    }
}
