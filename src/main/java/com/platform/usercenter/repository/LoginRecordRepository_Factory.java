/*
 * Dagger factory that builds a LoginRecordRepository from its single local data source. get()
 * takes the data source from the held provider only when it is called; create() just stores the
 * provider, and newInstance() skips providers for callers that already hold the dependency.
 */
package com.platform.usercenter.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginRecordRepository_Factory implements Factory<LoginRecordRepository> {
  private final Provider<LocalLoginRecordDataSource> localProvider;

  public LoginRecordRepository_Factory(Provider<LocalLoginRecordDataSource> localProvider) {
    this.localProvider = localProvider;
  }

  @Override
  public LoginRecordRepository get() {
    return newInstance(localProvider.get());
  }

  public static LoginRecordRepository_Factory create(
      Provider<LocalLoginRecordDataSource> localProvider) {
    return new LoginRecordRepository_Factory(localProvider);
  }

  public static LoginRecordRepository newInstance(LocalLoginRecordDataSource local) {
    return new LoginRecordRepository(local);
  }
}
