/*
 * Annotation kept at runtime and placed on types, holding two flags: lightMode defaults to false
 * and transparent defaults to true.
 */
package com.lanmenix.iot.common.statusbar;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface StatusConfig {

    /*
     * 设置状态栏是深色还是浅色（即状态栏字体颜色是黑色还是白色）
     * */
    boolean lightMode() default false;

    /**
     * Immerse
     */
    boolean transparent() default true;


}
