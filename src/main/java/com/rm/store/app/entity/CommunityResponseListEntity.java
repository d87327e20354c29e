/*
 * Community response with the same status, code, data and message handling as the plain one, plus
 * a page field holding paging metadata; success still depends only on status equaling success.
 */
package com.rm.store.app.entity;

import android.text.TextUtils;

/**
 * 社区请求响应的数据对象
 */
public class CommunityResponseListEntity {

    public String status = ""; // 请求成功时 status=success

    public int code;

    public String data = "";

    public String message = "";

    /**
     * 特殊的list数据
     */
    public CommunityListDataEntity page;

    /**
     * 获取message
     *
     * @return
     */
    public String getMessage() {
        // Writes the fallback back into message, so it stays for later reads.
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
