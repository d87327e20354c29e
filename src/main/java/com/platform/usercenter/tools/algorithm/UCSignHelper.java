package com.platform.usercenter.tools.algorithm;

import com.platform.usercenter.basic.annotation.NoSign;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

/** Builds the text a request signature is computed over. */
public final class UCSignHelper {

    private UCSignHelper() {
    }

    /**
     * "name=value" of every set field of the request and its base classes, sorted by name and
     * joined with '&'; static and synthetic fields and those marked {@link NoSign} are left out.
     */
    public static String signWithAnnotation(Object request) {
        Map<String, String> values = new TreeMap<>();
        for (Class<?> type = request.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || field.isAnnotationPresent(NoSign.class) || values.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(request);
                    if (value != null) {
                        values.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException ignored) {
                    // setAccessible(true) above makes every field readable
                }
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString();
    }
}
