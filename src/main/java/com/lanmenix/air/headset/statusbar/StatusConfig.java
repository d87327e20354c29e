/*
 * Class-level annotation kept at runtime so it can be read by reflection. It declares whether a
 * screen's status bar background is white and whether its text is white.
 */
package com.lanmenix.air.headset.statusbar;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface StatusConfig {
    boolean isStatusBgWhite() default true;//如果状态栏背景是非白色时 需要设为false

    boolean isStatusTextColorWhite() default false;//状态栏颜色 false 黑色 true 白色
}
