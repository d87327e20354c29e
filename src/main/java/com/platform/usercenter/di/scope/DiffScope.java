package com.platform.usercenter.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/** Dagger scope: one instance per diff (open / refresh-token) component. */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface DiffScope {
}
