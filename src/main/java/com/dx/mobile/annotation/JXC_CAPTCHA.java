package com.dx.mobile.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the captcha view's methods whose bodies run in the SDK's bridge (DXCaptchaUtils).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface JXC_CAPTCHA {
}
