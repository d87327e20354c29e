/*
 * Dagger factory that builds the remote biometric-bind data source from a Retrofit instance. get()
 * resolves the Retrofit provider each time it is called and passes the result to newInstance;
 * create() only wraps the provider without resolving it.
 */
package com.platform.usercenter.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RemoteBiometricBindDataSource_Factory implements Factory<RemoteBiometricBindDataSource> {
  private final Provider<Retrofit> retrofitProvider;

  public RemoteBiometricBindDataSource_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteBiometricBindDataSource get() {
    return newInstance(retrofitProvider.get());
  }

  public static RemoteBiometricBindDataSource_Factory create(Provider<Retrofit> retrofitProvider) {
    return new RemoteBiometricBindDataSource_Factory(retrofitProvider);
  }

  public static RemoteBiometricBindDataSource newInstance(Retrofit retrofit) {
    return new RemoteBiometricBindDataSource(retrofit);
  }
}
