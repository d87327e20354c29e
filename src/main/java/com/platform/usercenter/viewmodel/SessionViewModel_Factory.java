/*
 * Supplies SessionViewModel instances for Dagger from a single user repository provider, which is
 * read on every get().
 */
package com.platform.usercenter.viewmodel;

import com.platform.usercenter.repository.IUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionViewModel_Factory implements Factory<SessionViewModel> {
  private final Provider<IUserRepository> userRepositoryProvider;

  public SessionViewModel_Factory(Provider<IUserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public SessionViewModel get() {
    // A new SessionViewModel is built on each call. Whether the repository inside it is shared
    // depends only on the provider passed in.
    return newInstance(userRepositoryProvider.get());
  }

  public static SessionViewModel_Factory create(
      Provider<IUserRepository> userRepositoryProvider) {
    return new SessionViewModel_Factory(userRepositoryProvider);
  }

  public static SessionViewModel newInstance(IUserRepository userRepository) {
    return new SessionViewModel(userRepository);
  }
}
