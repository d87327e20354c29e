package com.lanmenix.iot.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers over one shared Gson. The list readers take either the element class or the
 * array class ({@code Foo.class} or {@code Foo[].class}); blank or broken input gives null.
 */
public final class GsonUtil {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private GsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object obj) {
        return obj == null ? null : GSON.toJson(obj);
    }

    public static String toJsonString(Object obj) {
        return toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return fromJson(json, (Type) cls);
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parseJson(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> jsonToList(String json, Class<?> cls) {
        if (cls.isArray()) {
            Object array = fromJson(json, (Type) cls);
            if (array == null) {
                return null;
            }
            List<T> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(array); i++) {
                list.add((T) Array.get(array, i));
            }
            return list;
        }
        return fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static <T> List<T> parseList(String json, Class<?> cls) {
        return jsonToList(json, cls);
    }

    public static <T> List<T> fromJsonList(String json, Class<?> cls) {
        return jsonToList(json, cls);
    }

    public static <T> List<T> fromJsonToList(String json, Class<?> cls) {
        return jsonToList(json, cls);
    }

    public static <T> List<T> jsonArrayToList(String json, Class<?> cls) {
        return jsonToList(json, cls);
    }

    public static <T> List<T> fromJsonArray(String json, Class<?> cls) {
        return jsonToList(json, cls);
    }

    public static <T> List<T> jsonObjectToList(String json, Class<?> cls) {
        return jsonToList(json, cls);
    }

    public static List<String> toStringList(String json) {
        return jsonToList(json, String.class);
    }

    /** A map from a JSON string, or from any object through its JSON form. */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> toMap(Object source) {
        String json = source instanceof String ? (String) source : toJson(source);
        return (Map<K, V>) fromJson(json, Map.class);
    }

    public static <K, V> Map<K, V> jsonToMap(String json) {
        return toMap(json);
    }

    public static <T> List<T> fromJsonArrayList(String json, Class<?> arrayClass) {
        return jsonToList(json, arrayClass);
    }

    /** A map of int keys to int arrays, e.g. {"1":[3,4]}. */
    public static Map<Integer, int[]> jsonToIntArrayMap(String json) {
        return fromJson(json, TypeToken.getParameterized(Map.class, Integer.class, int[].class).getType());
    }

}
