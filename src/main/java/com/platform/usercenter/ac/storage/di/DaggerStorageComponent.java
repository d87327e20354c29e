/*
 * Builds the same storage graph as the core component but with no network dependency, so it needs
 * only a StorageModule, and even that can be omitted. Each binding is wrapped in DoubleCheck, so
 * storageRepository, isOpen and inject all see one repository and one isOpen value per component
 * instance.
 */
package com.platform.usercenter.ac.storage.di;

import com.platform.usercenter.ac.storage.dao.AccountDao;
import com.platform.usercenter.ac.storage.dao.SecondaryTokenDao;
import com.platform.usercenter.ac.storage.datasource.LocalAccountDataSource;
import com.platform.usercenter.ac.storage.datasource.LocalSecondaryTokenDataSource;
import com.platform.usercenter.ac.storage.provider.StorageProvider;
import com.platform.usercenter.ac.storage.provider.StorageProvider_MembersInjector;
import com.platform.usercenter.ac.storage.repository.IStorageRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerStorageComponent implements StorageComponent {
  private Provider<AccountDao> provideAccountDaoProvider;

  private Provider<LocalAccountDataSource> provideLocalAccountDataSourceProvider;

  private Provider<SecondaryTokenDao> provideSecondaryDaoProvider;

  private Provider<LocalSecondaryTokenDataSource> provideLocalSecondaryDataSourceProvider;

  private Provider<IStorageRepository> provideStorageProvider;

  private Provider<Boolean> provideIsOpenProvider;

  private DaggerStorageComponent(StorageModule storageModuleParam) {
    initialize(storageModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build(). Each call makes a fresh default StorageModule and a separate set of
   * cached bindings.
   */
  public static StorageComponent create() {
    return new Builder().build();
  }

  private void initialize(final StorageModule storageModuleParam) {
    // Dependencies are wired bottom-up: DAO providers first, then the data sources that take them,
    // then the repository that takes both data sources. Reordering these lines would hand a null
    // provider to a factory.
    this.provideAccountDaoProvider = DoubleCheck.provider(StorageModule_ProvideAccountDaoFactory.create(storageModuleParam));
    this.provideLocalAccountDataSourceProvider = DoubleCheck.provider(StorageModule_ProvideLocalAccountDataSourceFactory.create(storageModuleParam, provideAccountDaoProvider));
    this.provideSecondaryDaoProvider = DoubleCheck.provider(StorageModule_ProvideSecondaryDaoFactory.create(storageModuleParam));
    this.provideLocalSecondaryDataSourceProvider = DoubleCheck.provider(StorageModule_ProvideLocalSecondaryDataSourceFactory.create(storageModuleParam, provideSecondaryDaoProvider));
    this.provideStorageProvider = DoubleCheck.provider(StorageModule_ProvideStorageFactory.create(storageModuleParam, provideLocalAccountDataSourceProvider, provideLocalSecondaryDataSourceProvider));
    this.provideIsOpenProvider = DoubleCheck.provider(StorageModule_ProvideIsOpenFactory.create(storageModuleParam));
  }

  @Override
  public IStorageRepository storageRepository() {
    return provideStorageProvider.get();
  }

  @Override
  public boolean isOpen() {
    // Reads the cached value, so the module's provideIsOpen runs at most once per component and
    // later changes to what it reads are not seen here.
    return provideIsOpenProvider.get();
  }

  @Override
  public void inject(StorageProvider storageProvider) {
    injectStorageProvider(storageProvider);
  }

  /**
   * Fills both StorageProvider members from the cached providers, so the injected instance shares
   * the repository that storageRepository returns.
   */
  private StorageProvider injectStorageProvider(StorageProvider instance) {
    StorageProvider_MembersInjector.injectMStorage(instance, provideStorageProvider.get());
    StorageProvider_MembersInjector.injectMIsOpen(instance, provideIsOpenProvider.get());
    return instance;
  }

  public static final class Builder {
    private StorageModule storageModule;

    private Builder() {
    }

    public Builder storageModule(StorageModule storageModule) {
      // A null argument throws a NullPointerException here rather than being replaced by the
      // default module.
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    public StorageComponent build() {
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      return new DaggerStorageComponent(storageModule);
    }
  }
}
