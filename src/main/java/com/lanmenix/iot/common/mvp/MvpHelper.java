/*
 * Finds the presenter type that a view class declares as its first generic type argument and
 * instantiates it. When no such argument is found, createPresenter falls back to annotation
 * parsing. createPresenter relies on resolvePresenterClass, and both catch exceptions, print them
 * and return null.
 */
package com.lanmenix.iot.common.mvp;

import com.lanmenix.iot.common.annotation.MvpAnnotationParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

public class MvpHelper {

    public static <P extends BasePresenter> P createPresenter(Class<?> clazz) {
        Class<P> presenterClass = (Class<P>) resolvePresenterClass(clazz, false);
        P presenter;
        try {
            if (presenterClass == null) {
                // No generic argument was found, so MvpAnnotationParser decides which presenter to
                // build.
                presenter = MvpAnnotationParser.createPresenter(clazz);
            } else {
                // newInstance needs an accessible no-argument constructor; otherwise the exception
                // is caught and null is returned.
                presenter = presenterClass.newInstance();
            }
            return presenter;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Class<?> resolvePresenterClass(Class<?> clazz, boolean isInterfaceType) {
        Type type = clazz.getGenericSuperclass();
        try {
            if (isInterfaceType) {
                // With isInterfaceType the first generic interface is tried before the superclass
                // chain. A class with no interfaces throws here, and the method returns null.
                Type[] types = clazz.getGenericInterfaces();
                type = types[0];
            }

            Class<?> clazzTemp = clazz.getSuperclass();
            // 沿父类逐级向上寻找带泛型参数的类型
            while (!(type instanceof ParameterizedType) && clazzTemp != null) {
                type = clazzTemp.getGenericSuperclass();
                clazzTemp = clazzTemp.getSuperclass();
            }

            if (type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
                // Example: for A extends Base<FooPresenter> the argument is FooPresenter itself,
                // and for Base<Holder<X>> the raw Holder is returned. A type variable matches
                // neither case and gives null.
                if (actualTypeArguments[0] instanceof Class) {
                    return (Class<?>) actualTypeArguments[0];
                }
                if (actualTypeArguments[0] instanceof ParameterizedType) {
                    return (Class<?>) (((ParameterizedType) actualTypeArguments[0]).getRawType());
                }
            }
        } catch (Exception t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * 是否为空
     */
    public static boolean isCollectionEmpty(Collection collection) {
        if (collection == null) {
            return true;
        }
        return collection.isEmpty();
    }
}
