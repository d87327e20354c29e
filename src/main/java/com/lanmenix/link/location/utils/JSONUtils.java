package com.lanmenix.link.location.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one field of a JSON object held as text (the detail screen's per-unit pace lists).
 */
public class JSONUtils {

    /**
     * The field's value as text (an array comes back as its JSON text); "" when the text is not a
     * JSON object or has no such field.
     */
    public static String getString(String json, String key) {
        if (json == null || json.isEmpty()) {
            return "";
        }
        try {
            return new JSONObject(json).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }
}
