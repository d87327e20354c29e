/*
 * Supplies NeedScreenPassViewModel instances. Each get() reads an ICheckBindScreenPassRepository
 * from its provider and passes it to the constructor via newInstance. create() wraps a given
 * provider, and newInstance() builds the view model from a repository the caller already holds.
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.repository.ICheckBindScreenPassRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NeedScreenPassViewModel_Factory implements Factory<NeedScreenPassViewModel> {
  private final Provider<ICheckBindScreenPassRepository> repositoryProvider;

  public NeedScreenPassViewModel_Factory(
      Provider<ICheckBindScreenPassRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NeedScreenPassViewModel get() {
    // The repository is fetched per call and a new view model is built each time.
    return newInstance(repositoryProvider.get());
  }

  public static NeedScreenPassViewModel_Factory create(
      Provider<ICheckBindScreenPassRepository> repositoryProvider) {
    return new NeedScreenPassViewModel_Factory(repositoryProvider);
  }

  public static NeedScreenPassViewModel newInstance(ICheckBindScreenPassRepository repository) {
    return new NeedScreenPassViewModel(repository);
  }
}
