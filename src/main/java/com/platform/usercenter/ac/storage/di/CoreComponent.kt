/*
 * Dagger component under StorageScope that hands out the local storage repository, the named open
 * flag and a Retrofit instance, and injects StorageProvider's fields.
 */
package com.platform.usercenter.ac.storage.di

import com.platform.usercenter.ac.di.Local
import com.platform.usercenter.ac.storage.provider.StorageProvider
import com.platform.usercenter.ac.storage.repository.IStorageRepository
import dagger.Component
import javax.inject.Named
import retrofit2.Retrofit

@StorageScope
@Component
interface CoreComponent {

  @Local
  fun storageRepository(): IStorageRepository

  @Named
  fun isOpen(): Boolean

  fun getRetrofit(): Retrofit

  fun inject(provider: StorageProvider)
}
