/*
 * Wraps fastjson so that callers get null instead of an exception: empty text and parse failures
 * both come back as null, and toJson turns null into an empty string.
 */
package com.rm.base.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON conversion of the store (fastjson). Empty or unparseable input gives null.
 */
public final class JsonConvert {
    private JsonConvert() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gives the same result as fromJsonArray; for example, a JSON array text is parsed into a List
     * of clazz.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        return fromJsonArray(json, clazz);
    }

    public static String toJson(Object object) {
        // A null object gives "" rather than a JSON null text.
        return object == null ? "" : JSON.toJSONString(object);
    }
}
