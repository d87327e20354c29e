/*
 * Assembles the storage object graph behind CoreComponent and adds a Retrofit taken from a
 * NetworkComponent. The builder takes a StorageModule, or uses a default one, and requires a
 * NetworkComponent. The constructor then chains the module's factories: each data source gets its
 * DAO provider, and the repository gets both data sources. Each storage binding is wrapped in
 * DoubleCheck, so it is created once per component and reused by storageRepository, isOpen and
 * inject.
 */
package com.platform.usercenter.ac.storage.di;

import com.platform.usercenter.ac.di.NetworkComponent;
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

import retrofit2.Retrofit;

public final class DaggerCoreComponent implements CoreComponent {
  private final NetworkComponent networkComponent;

  private Provider<AccountDao> provideAccountDaoProvider;

  private Provider<LocalAccountDataSource> provideLocalAccountDataSourceProvider;

  private Provider<SecondaryTokenDao> provideSecondaryDaoProvider;

  private Provider<LocalSecondaryTokenDataSource> provideLocalSecondaryDataSourceProvider;

  private Provider<IStorageRepository> provideStorageProvider;

  private Provider<Boolean> provideIsOpenProvider;

  private DaggerCoreComponent(StorageModule storageModuleParam,
      NetworkComponent networkComponentParam) {
    this.networkComponent = networkComponentParam;
    initialize(storageModuleParam, networkComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final StorageModule storageModuleParam,
      final NetworkComponent networkComponentParam) {
    // Order matters because each provider must exist before the factory that takes it as an
    // argument, for example the account DAO provider before the account data source factory.
    // Swapping the lines would pass a null provider into that factory.
    this.provideAccountDaoProvider = DoubleCheck.provider(StorageModule_ProvideAccountDaoFactory.create(storageModuleParam));
    this.provideLocalAccountDataSourceProvider = DoubleCheck.provider(StorageModule_ProvideLocalAccountDataSourceFactory.create(storageModuleParam, provideAccountDaoProvider));
    this.provideSecondaryDaoProvider = DoubleCheck.provider(StorageModule_ProvideSecondaryDaoFactory.create(storageModuleParam));
    this.provideLocalSecondaryDataSourceProvider = DoubleCheck.provider(StorageModule_ProvideLocalSecondaryDataSourceFactory.create(storageModuleParam, provideSecondaryDaoProvider));
    // The repository factory draws from the two cached data source providers, so the repository
    // shares this component's single account data source and single secondary token data source.
    this.provideStorageProvider = DoubleCheck.provider(StorageModule_ProvideStorageFactory.create(storageModuleParam, provideLocalAccountDataSourceProvider, provideLocalSecondaryDataSourceProvider));
    this.provideIsOpenProvider = DoubleCheck.provider(StorageModule_ProvideIsOpenFactory.create(storageModuleParam));
  }

  @Override
  public IStorageRepository storageRepository() {
    return provideStorageProvider.get();
  }

  @Override
  public boolean isOpen() {
    return provideIsOpenProvider.get();
  }

  @Override
  public Retrofit getRetrofit() {
    // This value is not cached: each call asks the NetworkComponent again and throws a
    // NullPointerException if it returns null.
    return Preconditions.checkNotNullFromComponent(networkComponent.getRetrofit());
  }

  @Override
  public void inject(StorageProvider storageProvider) {
    injectStorageProvider(storageProvider);
  }

  /**
   * Sets both injectable members from the cached providers, so an injected StorageProvider holds
   * the same repository that storageRepository returns.
   */
  private StorageProvider injectStorageProvider(StorageProvider instance) {
    StorageProvider_MembersInjector.injectMStorage(instance, provideStorageProvider.get());
    StorageProvider_MembersInjector.injectMIsOpen(instance, provideIsOpenProvider.get());
    return instance;
  }

  public static final class Builder {
    private StorageModule storageModule;

    private NetworkComponent networkComponent;

    private Builder() {
    }

    public Builder storageModule(StorageModule storageModule) {
      // Passing null here fails at once with a NullPointerException instead of falling back to the
      // default module at build time.
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    public Builder networkComponent(NetworkComponent networkComponent) {
      this.networkComponent = Preconditions.checkNotNull(networkComponent);
      return this;
    }

    public CoreComponent build() {
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      // The NetworkComponent has no default, unlike the module, so build throws
      // IllegalStateException if networkComponent was never called.
      Preconditions.checkBuilderRequirement(networkComponent, NetworkComponent.class);
      return new DaggerCoreComponent(storageModule, networkComponent);
    }
  }
}
