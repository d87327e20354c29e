/*
 * Store response whose data is a parsed StoreListDataEntity with paging fields instead of a
 * string; code 200 is success, 401 an invalid token and 405 a required update.
 */
package com.rm.store.app.entity;

import android.text.TextUtils;

/**
 * 商城.请求响应数据对象，特殊返回的list数据格式
 */
public class StoreResponseListEntity {

    public int code;

    /**
     * Not initialized here, so it stays null unless the response fills it.
     */
    public StoreListDataEntity data;

    public String msg = "";

    public String error = "";

    /**
     * 获取message
     *
     * @return
     */
    public String getMessage() {
        // Writes the fallback back into msg.
        if (TextUtils.isEmpty(msg)) {
            msg = "unknown error ";
        }
        return msg;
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
        if (code == 401) {
            return false;
        }
        // A 405 is a failure too; isMustUpdate tells that case apart.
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
