/*
 * Wraps a discover API response: status decides success, while data and page arrive as raw JSON
 * strings that callers parse later.
 */
package com.rm.store.discover.model.entity;

import android.text.TextUtils;

public class DiscoverResponseEntity {
    public String status = "";
    public String message = "";
    public int code;
    public Object completeMission;
    public String data;
    public String page = "";

    /**
     * Replaces an empty message in place with a fallback, so later reads see the fallback too.
     */
    public String getMessage() {
        if (TextUtils.isEmpty(message)) {
            message = "unknown error ";
        }
        return message;
    }

    public String getStringData() {
        return data;
    }

    public String getPageData() {
        return page;
    }

    /**
     * Success means status is exactly "success"; null or any other value counts as failure.
     */
    public boolean isSuccess() {
        return TextUtils.equals(status, "success");
    }

    public boolean isFail() {
        return !isSuccess();
    }
}
