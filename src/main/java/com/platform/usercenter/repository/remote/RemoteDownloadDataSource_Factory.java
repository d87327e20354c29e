/*
 * Dagger factory that builds RemoteDownloadDataSource objects around a UserInfoOmojiApi taken from
 * a provider; RemoteFormDataSource is built from the same API type.
 */
package com.platform.usercenter.repository.remote;

import com.platform.usercenter.api.UserInfoOmojiApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteDownloadDataSource_Factory implements Factory<RemoteDownloadDataSource> {
  private final Provider<UserInfoOmojiApi> apiProvider;

  public RemoteDownloadDataSource_Factory(Provider<UserInfoOmojiApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteDownloadDataSource get() {
    // Builds a new data source on every call; whether the API instance inside it is shared depends
    // on how the provider is scoped.
    return newInstance(apiProvider.get());
  }

  public static RemoteDownloadDataSource_Factory create(Provider<UserInfoOmojiApi> apiProvider) {
    return new RemoteDownloadDataSource_Factory(apiProvider);
  }

  public static RemoteDownloadDataSource newInstance(UserInfoOmojiApi api) {
    return new RemoteDownloadDataSource(api);
  }
}
