package com.lanmenix.iot.common.annotation;

import com.lanmenix.iot.common.mvp.BasePresenter;

/**
 * Creates the presenter that a view class names with {@link CreatePresenter}, for views whose
 * presenter type is not given as a generic argument (see MvpHelper).
 */
public class MvpAnnotationParser {

    /** The first presenter class named on the view class or its nearest annotated superclass; null if none. */
    @SuppressWarnings("unchecked")
    public static <P extends BasePresenter> P createPresenter(Class<?> viewClass) throws Exception {
        for (Class<?> c = viewClass; c != null; c = c.getSuperclass()) {
            CreatePresenter annotation = c.getAnnotation(CreatePresenter.class);
            if (annotation != null && annotation.presenter().length > 0) {
                return (P) annotation.presenter()[0].newInstance();
            }
        }
        return null;
    }
}
