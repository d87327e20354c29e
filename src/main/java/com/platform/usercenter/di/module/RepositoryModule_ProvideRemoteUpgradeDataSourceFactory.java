/*
 * Provider for the Remote RemoteUpgradeDataSource: get() fetches Retrofit and delegates to
 * RepositoryModule.provideRemoteUpgradeDataSource, which builds the data source over an UpgradeApi
 * proxy; the result is null-checked before it is returned.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteUpgradeDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideRemoteUpgradeDataSourceFactory implements Factory<RemoteUpgradeDataSource> {
  // Module instance passed to the static provide helper on every get().
  private final RepositoryModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideRemoteUpgradeDataSourceFactory(RepositoryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteUpgradeDataSource get() {
    // No caching here, so each call yields a new data source.
    return provideRemoteUpgradeDataSource(module, retrofitProvider.get());
  }

  public static RepositoryModule_ProvideRemoteUpgradeDataSourceFactory create(
      RepositoryModule module, Provider<Retrofit> retrofitProvider) {
    // Static equivalent of the constructor.
    return new RepositoryModule_ProvideRemoteUpgradeDataSourceFactory(module, retrofitProvider);
  }

  public static RemoteUpgradeDataSource provideRemoteUpgradeDataSource(RepositoryModule instance,
      Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException for a null result.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteUpgradeDataSource(retrofit));
  }
}
