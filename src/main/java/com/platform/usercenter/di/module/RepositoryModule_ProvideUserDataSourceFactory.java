/*
 * Builds an IUserDataSource from three dependencies: get() resolves a Context, an
 * IStorageRepository and an ILoginRecordRepository from their providers, then passes them to
 * RepositoryModule.provideUserDataSource through the static helper, which refuses a null result.
 * The static create() and provideUserDataSource() let callers build the factory or the value
 * without going through the constructor or an existing factory.
 */
package com.platform.usercenter.di.module;

import android.content.Context;

import com.platform.usercenter.ac.storage.repository.IStorageRepository;
import com.platform.usercenter.repository.ILoginRecordRepository;
import com.platform.usercenter.repository.IUserDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideUserDataSourceFactory implements Factory<IUserDataSource> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IStorageRepository> repositoryProvider;

  private final Provider<ILoginRecordRepository> loginRecordRepositoryProvider;

  public RepositoryModule_ProvideUserDataSourceFactory(RepositoryModule module,
      Provider<Context> contextProvider, Provider<IStorageRepository> repositoryProvider,
      Provider<ILoginRecordRepository> loginRecordRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.loginRecordRepositoryProvider = loginRecordRepositoryProvider;
  }

  @Override
  public IUserDataSource get() {
    // All three providers are queried on every call, in the order context, storage repository,
    // login-record repository, and nothing is kept between calls.
    return provideUserDataSource(module, contextProvider.get(), repositoryProvider.get(), loginRecordRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideUserDataSourceFactory create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<IStorageRepository> repositoryProvider,
      Provider<ILoginRecordRepository> loginRecordRepositoryProvider) {
    return new RepositoryModule_ProvideUserDataSourceFactory(module, contextProvider, repositoryProvider, loginRecordRepositoryProvider);
  }

  public static IUserDataSource provideUserDataSource(RepositoryModule instance, Context context,
      IStorageRepository repository, ILoginRecordRepository loginRecordRepository) {
    // A null from the module method becomes a NullPointerException here rather than a null
    // binding.
    return Preconditions.checkNotNullFromProvides(instance.provideUserDataSource(context, repository, loginRecordRepository));
  }
}
