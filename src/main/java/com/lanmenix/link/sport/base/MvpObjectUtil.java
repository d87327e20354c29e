package com.lanmenix.link.sport.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates the presenter named by a screen's generic parameters (BaseMvpActivity&lt;P, V&gt;,
 * BaseMvpFragment&lt;P, V&gt;): the first type argument, up the class chain, that is a presenter.
 */
public class MvpObjectUtil {

    @SuppressWarnings("unchecked")
    public static <T> T getParameterizedType(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                continue;
            }
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
                if (raw instanceof Class && BaseMvpPresent.class.isAssignableFrom((Class<?>) raw)) {
                    try {
                        return (T) ((Class<?>) raw).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create presenter " + raw, e);
                    }
                }
            }
        }
        return null;
    }
}
