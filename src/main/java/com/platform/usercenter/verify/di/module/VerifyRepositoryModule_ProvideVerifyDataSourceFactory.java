/*
 * Supplies a RemoteVerifyDataSource as a Dagger Factory. Each get resolves a Retrofit from
 * retrofitProvider, then passes it to VerifyRepositoryModule.provideVerifyDataSource through the
 * static helper, which rejects null.
 */
package com.platform.usercenter.verify.di.module;

import com.platform.usercenter.verify.repository.remote.RemoteVerifyDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class VerifyRepositoryModule_ProvideVerifyDataSourceFactory implements Factory<RemoteVerifyDataSource> {
  private final VerifyRepositoryModule module;

  /**
   * Supplies the Retrofit the data source is built on; read inside get, so construction stays
   * cheap.
   */
  private final Provider<Retrofit> retrofitProvider;

  public VerifyRepositoryModule_ProvideVerifyDataSourceFactory(VerifyRepositoryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteVerifyDataSource get() {
    // Retrofit is resolved first, then the module builds the data source from it, once per get.
    return provideVerifyDataSource(module, retrofitProvider.get());
  }

  public static VerifyRepositoryModule_ProvideVerifyDataSourceFactory create(
      VerifyRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    return new VerifyRepositoryModule_ProvideVerifyDataSourceFactory(module, retrofitProvider);
  }

  /**
   * Static so a component can build the data source directly from a Retrofit it already holds.
   */
  public static RemoteVerifyDataSource provideVerifyDataSource(VerifyRepositoryModule instance,
      Retrofit retrofit) {
    // A null data source from the module throws NullPointerException with this message rather than
    // being injected.
    return Preconditions.checkNotNull(instance.provideVerifyDataSource(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
