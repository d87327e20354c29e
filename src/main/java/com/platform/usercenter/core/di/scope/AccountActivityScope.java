package com.platform.usercenter.core.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/** Dagger scope: one instance per account activity component. */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface AccountActivityScope {
}
