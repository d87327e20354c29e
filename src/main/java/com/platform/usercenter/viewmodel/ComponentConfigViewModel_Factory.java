/*
 * Supplies ComponentConfigViewModel instances from three providers: an IComponentConfigRepository,
 * a ProtocolHelper and a Boolean flag. Each get() reads all three and passes them, in that order,
 * to the constructor via newInstance. newInstance also serves callers that already hold the
 * values.
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.repository.IComponentConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComponentConfigViewModel_Factory implements Factory<ComponentConfigViewModel> {
  private final Provider<IComponentConfigRepository> repositoryProvider;

  private final Provider<ProtocolHelper> helperProvider;

  /**
   * Holds a boxed Boolean, while newInstance takes a primitive boolean.
   */
  private final Provider<Boolean> isExpProvider;

  public ComponentConfigViewModel_Factory(
      Provider<IComponentConfigRepository> repositoryProvider,
      Provider<ProtocolHelper> helperProvider,
      Provider<Boolean> isExpProvider) {
    this.repositoryProvider = repositoryProvider;
    this.helperProvider = helperProvider;
    this.isExpProvider = isExpProvider;
  }

  @Override
  public ComponentConfigViewModel get() {
    // isExpProvider.get() is unboxed when passed to newInstance, so a null from it throws
    // NullPointerException.
    return newInstance(repositoryProvider.get(), helperProvider.get(), isExpProvider.get());
  }

  public static ComponentConfigViewModel_Factory create(
      Provider<IComponentConfigRepository> repositoryProvider,
      Provider<ProtocolHelper> helperProvider,
      Provider<Boolean> isExpProvider) {
    return new ComponentConfigViewModel_Factory(repositoryProvider, helperProvider, isExpProvider);
  }

  public static ComponentConfigViewModel newInstance(
      IComponentConfigRepository repository, ProtocolHelper helper, boolean isExp) {
    return new ComponentConfigViewModel(repository, helper, isExp);
  }
}
