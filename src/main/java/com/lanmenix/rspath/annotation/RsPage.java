/*
 * A runtime-retained annotation for classes that carries a page's group, path and persistent flag,
 * readable by reflection. Unset members default to the group "default", an empty path, and not
 * persistent.
 */
package com.lanmenix.rspath.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to indicate the visited page info.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RsPage {
    String group() default "default";

    String path() default "";

    boolean persistent() default false;
}
