/*
 * Builds a RemoteVerifySysBasicDataSource by passing the Retrofit from its provider to
 * VerifySysRepositoryModule.provideVerifySysDataSource. It sits at the end of a chain in this
 * package: interceptor to NetworkModule.Builder, then Retrofit, then this data source.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.repository.remote.RemoteVerifySysBasicDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory implements Factory<RemoteVerifySysBasicDataSource> {
  private final VerifySysRepositoryModule module;

  /**
   * Kept as a Provider so Retrofit is resolved lazily, once per get, rather than when this factory
   * is constructed.
   */
  private final Provider<Retrofit> retrofitProvider;

  public VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory(
      VerifySysRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteVerifySysBasicDataSource get() {
    // The Retrofit is obtained first and then handed to the module, so a failure while building
    // Retrofit surfaces here before any data source is made.
    return provideVerifySysDataSource(module, retrofitProvider.get());
  }

  public static VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory create(
      VerifySysRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    return new VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory(module, retrofitProvider);
  }

  /**
   * Static entry point for callers that already hold a Retrofit; a null data source from the
   * module raises NullPointerException.
   */
  public static RemoteVerifySysBasicDataSource provideVerifySysDataSource(
      VerifySysRepositoryModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideVerifySysDataSource(retrofit));
  }
}
