/*
 * Provider for the unqualified ConfigApi: get() obtains Retrofit from its provider and hands it to
 * RepositoryModule.provideConfigApi, which creates the proxy. The GetBusiness data source factory
 * consumes a Provider<ConfigApi> of this type.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.api.ConfigApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

//Api
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideConfigApiFactory implements Factory<ConfigApi> {
  private final RepositoryModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RepositoryModule_ProvideConfigApiFactory(RepositoryModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConfigApi get() {
    // Nothing is cached, so each get() yields a fresh Retrofit.create proxy.
    return provideConfigApi(module, retrofitProvider.get());
  }

  public static RepositoryModule_ProvideConfigApiFactory create(RepositoryModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RepositoryModule_ProvideConfigApiFactory(module, retrofitProvider);
  }

  public static ConfigApi provideConfigApi(RepositoryModule instance, Retrofit retrofit) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideConfigApi(retrofit));
  }
}
