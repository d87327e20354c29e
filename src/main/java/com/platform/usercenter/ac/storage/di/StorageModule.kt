/*
 * Dagger module that builds the local storage stack under StorageScope. DAOs from
 * UserCenterDataBase feed the account and secondary-token data sources, and StorageRepository
 * combines them into the @Local repository. It also supplies AppExecutors and the @Named open flag
 * read from the diff provider. Because of the scope, a component instance creates each of these at
 * most once.
 */
package com.platform.usercenter.ac.storage.di

import com.platform.usercenter.BaseApp
import com.platform.usercenter.ac.components.HtClient
import com.platform.usercenter.ac.di.Local
import com.platform.usercenter.ac.diff.api.IDiffProvider
import com.platform.usercenter.ac.storage.dao.AccountDao
import com.platform.usercenter.ac.storage.dao.SecondaryTokenDao
import com.platform.usercenter.ac.storage.datasource.LocalAccountDataSource
import com.platform.usercenter.ac.storage.datasource.LocalSecondaryTokenDataSource
import com.platform.usercenter.ac.storage.db.UserCenterDataBase
import com.platform.usercenter.ac.storage.repository.IStorageRepository
import com.platform.usercenter.ac.storage.repository.StorageRepository
import com.platform.usercenter.basic.core.mvvm.AppExecutors
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class StorageModule {

  @StorageScope
  @Provides
  fun provideLocalAccountDataSource(dao: AccountDao): LocalAccountDataSource {
    // Takes its context from BaseApp.mContext and its executors from AppExecutors.getInstance()
    // directly, not from the AppExecutors binding below.
    return LocalAccountDataSource(BaseApp.mContext, AppExecutors.getInstance(), dao)
  }

  @StorageScope
  @Provides
  fun provideLocalSecondaryDataSource(
      dao: SecondaryTokenDao): LocalSecondaryTokenDataSource {
    return LocalSecondaryTokenDataSource(AppExecutors.getInstance(), dao)
  }

  @StorageScope
  @Provides
  fun provideAccountDao(): AccountDao {
    return UserCenterDataBase.getDataBase(BaseApp.mContext).accountDao()
  }

  @StorageScope
  @Provides
  fun provideSecondaryDao(): SecondaryTokenDao {
    return UserCenterDataBase.getDataBase(BaseApp.mContext).secondaryTokenDao()
  }

  @StorageScope
  @Provides
  fun provideAppExecutors(): AppExecutors {
    return AppExecutors.getInstance()
  }

  @Local
  @StorageScope
  @Provides
  fun provideStorage(account: LocalAccountDataSource,
      secondary: LocalSecondaryTokenDataSource): IStorageRepository {
    return StorageRepository(account, secondary)
  }

  @StorageScope
  @Provides
  @Named
  fun provideIsOpen(): Boolean {
    // any failure while resolving the diff provider counts as "not open"
    return try {
      // Looks up the diff provider through HtClient's component service and reads isOpenSdk.
      // StorageScope caches the result for the component's lifetime.
      HtClient.get().componentService.getProvider(IDiffProvider::class.java).isOpenSdk
    } catch (e: Exception) {
      false
    }
  }
}
