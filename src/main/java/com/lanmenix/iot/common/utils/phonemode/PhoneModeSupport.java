/*
 * Declares a runtime-retained annotation for types whose int value defaults to SUPPORT (1); the
 * other constant, UN_SUPPORT, is 2.
 */
package com.lanmenix.iot.common.utils.phonemode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description: 注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface PhoneModeSupport {
    int SUPPORT = 1;
    int UN_SUPPORT = 2;
    int value() default PhoneModeSupport.SUPPORT;
}
