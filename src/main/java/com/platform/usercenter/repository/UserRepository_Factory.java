/*
 * Supplies UserRepository instances to Dagger from a single IUserDataSource provider, which is
 * resolved on each get call and passed through newInstance to the constructor.
 */
package com.platform.usercenter.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<IUserDataSource> dataSourceProvider;

  public UserRepository_Factory(Provider<IUserDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * No caching happens here; each call yields a new repository wrapping whatever the provider
   * returns.
   */
  @Override
  public UserRepository get() {
    return newInstance(dataSourceProvider.get());
  }

  public static UserRepository_Factory create(Provider<IUserDataSource> dataSourceProvider) {
    return new UserRepository_Factory(dataSourceProvider);
  }

  public static UserRepository newInstance(IUserDataSource dataSource) {
    return new UserRepository(dataSource);
  }
}
