/*
 * Supplies DiffViewModel instances, which need no dependencies, so one shared stateless factory
 * serves every caller.
 */
package com.platform.usercenter.viewmodel;

import dagger.internal.Factory;

public final class DiffViewModel_Factory implements Factory<DiffViewModel> {
  @Override
  public DiffViewModel get() {
    return newInstance();
  }

  public static DiffViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DiffViewModel newInstance() {
    return new DiffViewModel();
  }

  /**
   * Lazy holder: INSTANCE is built on the first use of create(), and Java class initialisation
   * makes that one-time build thread-safe.
   */
  private static final class InstanceHolder {
    private static final DiffViewModel_Factory INSTANCE = new DiffViewModel_Factory();
  }
}
