package com.platform.usercenter.tools.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.platform.usercenter.tools.log.UCLogUtil;

import org.json.JSONObject;

/** JSON through Gson; a string that does not parse gives null instead of throwing. */
public final class JsonUtil {

    private static final String TAG = "JsonUtil";
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T stringToClass(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            UCLogUtil.e(TAG, e);
            return null;
        }
    }

    /** The string under key, or "" when the object lacks it. */
    public static String getjsonString(JSONObject jsonObject, String key) {
        return jsonObject == null ? "" : jsonObject.optString(key, "");
    }
}
