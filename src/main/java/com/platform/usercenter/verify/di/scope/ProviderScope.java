package com.platform.usercenter.verify.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/** Dagger scope: one instance per provider component of the verify module. */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ProviderScope {
}
