/*
 * Wraps a community response whose data stays a raw string; isSuccess and isFail depend only on
 * status, never on code, so the empty default counts as failure.
 */
package com.rm.store.app.entity;

import android.text.TextUtils;

/**
 * 社区.响应的数据对象
 */
public class CommunityResponseEntity {

    public String status = ""; // 请求成功时 status=success

    public int code;

    public String data = "";

    public String message = "";

    /**
     * 获取message
     *
     * @return
     */
    public String getMessage() {
        // An empty or null message is replaced in the field itself, so later reads also see the
        // fallback.
        if (TextUtils.isEmpty(message)) {
            message = "unknown error ";
        }
        return message;
    }

    /**
     * 是否请求成功
     *
     * @return
     */
    public boolean isSuccess() {
        return TextUtils.equals(status, "success");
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
