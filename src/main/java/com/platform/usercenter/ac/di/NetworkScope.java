package com.platform.usercenter.ac.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/** Dagger scope: one instance per network component. */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface NetworkScope {
}
