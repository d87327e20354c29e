package com.rm.store;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

}
