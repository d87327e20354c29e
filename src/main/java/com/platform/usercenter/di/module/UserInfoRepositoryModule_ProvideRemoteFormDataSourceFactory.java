/*
 * Produces RemoteFormDataSource from the Retrofit that the component wires to
 * formDataRetrofitProvider; in the module, that parameter carries @UserInfoFormDataRetrofit. The
 * module method builds a UserInfoOmojiApi proxy and wraps it, and a null result is rejected.
 */
package com.platform.usercenter.di.module;

import com.platform.usercenter.repository.remote.RemoteFormDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserInfoRepositoryModule_ProvideRemoteFormDataSourceFactory implements Factory<RemoteFormDataSource> {
  private final UserInfoRepositoryModule module;

  /**
   * Only a provider is held, so no Retrofit is obtained until the first get().
   */
  private final Provider<Retrofit> formDataRetrofitProvider;

  public UserInfoRepositoryModule_ProvideRemoteFormDataSourceFactory(UserInfoRepositoryModule module,
      Provider<Retrofit> formDataRetrofitProvider) {
    this.module = module;
    this.formDataRetrofitProvider = formDataRetrofitProvider;
  }

  /**
   * Every call yields a new data source built on the Retrofit the provider returns at that moment.
   */
  @Override
  public RemoteFormDataSource get() {
    return provideRemoteFormDataSource(module, formDataRetrofitProvider.get());
  }

  public static UserInfoRepositoryModule_ProvideRemoteFormDataSourceFactory create(
      UserInfoRepositoryModule module, Provider<Retrofit> formDataRetrofitProvider) {
    return new UserInfoRepositoryModule_ProvideRemoteFormDataSourceFactory(module, formDataRetrofitProvider);
  }

  /**
   * Can be called directly with any Retrofit. It throws NullPointerException if the module returns
   * null.
   */
  public static RemoteFormDataSource provideRemoteFormDataSource(UserInfoRepositoryModule module,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideRemoteFormDataSource(retrofit));
  }
}
