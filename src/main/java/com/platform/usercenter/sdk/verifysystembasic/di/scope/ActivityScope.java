package com.platform.usercenter.sdk.verifysystembasic.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/** Dagger scope: one instance per activity component of the verify SDK. */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
