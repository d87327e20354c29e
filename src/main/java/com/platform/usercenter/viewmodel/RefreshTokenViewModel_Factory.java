/*
 * Supplies RefreshTokenViewModel instances. Each get() reads an IRefreshTokenRepository from its
 * provider and passes it to the constructor via newInstance. create() wraps a given provider in a
 * new factory, and newInstance() builds the view model from a repository the caller already has.
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.repository.IRefreshTokenRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefreshTokenViewModel_Factory implements Factory<RefreshTokenViewModel> {
  private final Provider<IRefreshTokenRepository> refreshTokenRepositoryProvider;

  public RefreshTokenViewModel_Factory(
      Provider<IRefreshTokenRepository> refreshTokenRepositoryProvider) {
    this.refreshTokenRepositoryProvider = refreshTokenRepositoryProvider;
  }

  @Override
  public RefreshTokenViewModel get() {
    // Each call builds a new view model.
    return newInstance(refreshTokenRepositoryProvider.get());
  }

  public static RefreshTokenViewModel_Factory create(
      Provider<IRefreshTokenRepository> refreshTokenRepositoryProvider) {
    return new RefreshTokenViewModel_Factory(refreshTokenRepositoryProvider);
  }

  public static RefreshTokenViewModel newInstance(
      IRefreshTokenRepository refreshTokenRepository) {
    return new RefreshTokenViewModel(refreshTokenRepository);
  }
}
