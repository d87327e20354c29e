package com.lanmenix.iot.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 创建Presenter的注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface CreatePresenter {

    /**
     * 装载即将被创建的Presenter的class
     */
    Class<?>[] presenter() default {};
}
