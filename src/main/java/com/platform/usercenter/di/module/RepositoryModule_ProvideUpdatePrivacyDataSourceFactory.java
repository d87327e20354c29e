/*
 * Supplies a RemoteUpdatePrivacyDataSource on demand: get() pulls a Retrofit from its provider,
 * hands it to RepositoryModule.provideUpdatePrivacyDataSource through the static helper, and
 * rejects a null result.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteUpdatePrivacyDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RepositoryModule_ProvideUpdatePrivacyDataSourceFactory implements Factory<RemoteUpdatePrivacyDataSource> {
  private final RepositoryModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideUpdatePrivacyDataSourceFactory(RepositoryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteUpdatePrivacyDataSource get() {
    // Nothing is cached here: every get() asks the provider for a Retrofit again and calls the
    // module method again.
    return provideUpdatePrivacyDataSource(module, retrofitProvider.get());
  }

  public static RepositoryModule_ProvideUpdatePrivacyDataSourceFactory create(
      RepositoryModule module, Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideUpdatePrivacyDataSourceFactory(module, retrofitProvider);
  }

  public static RemoteUpdatePrivacyDataSource provideUpdatePrivacyDataSource(
      RepositoryModule instance, Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // callers never receive a null data source.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdatePrivacyDataSource(retrofit));
  }
}
