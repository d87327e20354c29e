/*
 * Provider for the Remote RemoteRegisterDataSource, holding the module and a Retrofit provider.
 * get() resolves Retrofit and calls RepositoryModule.provideRemoteRegisterDataSource, which builds
 * the data source over a RegisterApi proxy; the static provide method adds the null check, and
 * create mirrors the constructor.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteRegisterDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * RemoteRegisterDataSource 获取 Factory
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideRemoteRegisterDataSourceFactory implements Factory<RemoteRegisterDataSource> {
  private final RepositoryModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideRemoteRegisterDataSourceFactory(RepositoryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteRegisterDataSource get() {
    // Retrofit is resolved at call time, so each get() returns a new data source.
    return provideRemoteRegisterDataSource(module, retrofitProvider.get());
  }

  public static RepositoryModule_ProvideRemoteRegisterDataSourceFactory create(
      RepositoryModule module, Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideRemoteRegisterDataSourceFactory(module, retrofitProvider);
  }

  public static RemoteRegisterDataSource provideRemoteRegisterDataSource(RepositoryModule instance,
      Retrofit retrofit) {
    // A null module result raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteRegisterDataSource(retrofit));
  }
}
