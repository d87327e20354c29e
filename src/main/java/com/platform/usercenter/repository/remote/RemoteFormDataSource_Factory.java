/*
 * Dagger factory for RemoteFormDataSource that hands it a UserInfoOmojiApi from a provider; create
 * builds the factory, and get returns a new data source each time.
 */
package com.platform.usercenter.repository.remote;

import com.platform.usercenter.api.UserInfoOmojiApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteFormDataSource_Factory implements Factory<RemoteFormDataSource> {
  private final Provider<UserInfoOmojiApi> apiProvider;

  public RemoteFormDataSource_Factory(Provider<UserInfoOmojiApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteFormDataSource get() {
    return newInstance(apiProvider.get());
  }

  public static RemoteFormDataSource_Factory create(Provider<UserInfoOmojiApi> apiProvider) {
    return new RemoteFormDataSource_Factory(apiProvider);
  }

  public static RemoteFormDataSource newInstance(UserInfoOmojiApi api) {
    return new RemoteFormDataSource(api);
  }
}
