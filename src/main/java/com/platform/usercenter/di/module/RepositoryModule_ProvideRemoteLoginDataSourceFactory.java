/*
 * Provider for the Remote RemoteLoginDataSource: get() pulls Retrofit from its provider and
 * delegates to RepositoryModule.provideRemoteLoginDataSource, which wraps a LoginApi proxy. create
 * offers a static way to build the factory, and the static provide method performs one provision
 * with a null check.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteLoginDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * RemoteLoginDataSource 获取 Factory
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideRemoteLoginDataSourceFactory implements Factory<RemoteLoginDataSource> {
  private final RepositoryModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideRemoteLoginDataSourceFactory(RepositoryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteLoginDataSource get() {
    // Not cached, so every get() yields a separate data source.
    return provideRemoteLoginDataSource(module, retrofitProvider.get());
  }

  public static RepositoryModule_ProvideRemoteLoginDataSourceFactory create(RepositoryModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideRemoteLoginDataSourceFactory(module, retrofitProvider);
  }

  public static RemoteLoginDataSource provideRemoteLoginDataSource(RepositoryModule instance,
      Retrofit retrofit) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteLoginDataSource(retrofit));
  }
}
