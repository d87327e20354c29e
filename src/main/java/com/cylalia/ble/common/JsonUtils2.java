/*
 * Static JSON helpers over one shared Gson instance; each parse method returns null for null or
 * empty input.
 */
package com.cylalia.ble.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsonUtils2 {

    private static Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Parses into an array type and wraps it; the returned list is fixed-size, so add or remove
     * throws.
     */
    public static <T> List<T> fromJsonArray(String json, Class<T[]> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return Arrays.asList(gson.fromJson(json, clazz));
    }

    /**
     * Two-stage parse: the token gives Gson the concrete element type JsonObject, then each object
     * is converted to clazz, since a List<T> type cannot be built from clazz alone here.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type type = new JsonObjectListToken().getType();
        ArrayList<JsonObject> jsonObjects = gson.fromJson(json, type);
        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(gson.fromJson(jsonObject, clazz));
        }
        return arrayList;
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, clazz);
    }
}
