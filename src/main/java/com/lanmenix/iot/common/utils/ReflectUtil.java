/*
 * Reflection helpers that look up a class's own declared fields and no-argument constructors, make
 * them accessible, and use them. A missing field, class or constructor is printed and gives null
 * or no change instead of an exception.
 */
package com.lanmenix.iot.common.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class ReflectUtil {

    public static Field findField(Class<?> clazz, String name) {
        Field field = null;
        try {
            // getDeclaredField ignores inherited fields, so a field declared only on a superclass
            // yields null.
            field = clazz.getDeclaredField(name);
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return field;
    }

    public static void setFieldValue(Object object, String fieldName, Object value) {
        // The lookup uses the object's runtime class, so a field declared only in a parent class
        // is not set.
        Field field = findField(object.getClass(), fieldName);
        if (field != null) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T createInstance(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            // Needs a no-argument constructor, which may be private. The unchecked cast means a
            // wrong T fails only where the caller uses the result.
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (T)constructor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
