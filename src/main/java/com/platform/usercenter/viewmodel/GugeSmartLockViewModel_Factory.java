/*
 * Supplies GugeSmartLockViewModel instances, which take no dependencies. create() always returns
 * one shared stateless factory, and each get() builds a new view model.
 */
package com.platform.usercenter.viewmodel;

import dagger.internal.Factory;

public final class GugeSmartLockViewModel_Factory implements Factory<GugeSmartLockViewModel> {
  @Override
  public GugeSmartLockViewModel get() {
    return newInstance();
  }

  public static GugeSmartLockViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GugeSmartLockViewModel newInstance() {
    return new GugeSmartLockViewModel();
  }

  /**
   * The holder class delays building INSTANCE until create() first runs.
   */
  private static final class InstanceHolder {
    private static final GugeSmartLockViewModel_Factory INSTANCE = new GugeSmartLockViewModel_Factory();
  }
}
