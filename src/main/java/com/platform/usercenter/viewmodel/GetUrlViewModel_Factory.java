/*
 * Supplies GetUrlViewModel instances. Each get() reads an IGetUrlRepository from its provider and
 * passes it to the constructor through newInstance. create() wraps a given provider, and
 * newInstance() takes the repository value directly, skipping providers.
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.repository.IGetUrlRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUrlViewModel_Factory implements Factory<GetUrlViewModel> {
  private final Provider<IGetUrlRepository> businessRepositoryProvider;

  public GetUrlViewModel_Factory(Provider<IGetUrlRepository> businessRepositoryProvider) {
    this.businessRepositoryProvider = businessRepositoryProvider;
  }

  @Override
  public GetUrlViewModel get() {
    return newInstance(businessRepositoryProvider.get());
  }

  public static GetUrlViewModel_Factory create(
      Provider<IGetUrlRepository> businessRepositoryProvider) {
    return new GetUrlViewModel_Factory(businessRepositoryProvider);
  }

  public static GetUrlViewModel newInstance(IGetUrlRepository businessRepository) {
    return new GetUrlViewModel(businessRepository);
  }
}
