package com.platform.usercenter.ac.storage.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/** Dagger scope: one instance per storage component. */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface StorageScope {
}
