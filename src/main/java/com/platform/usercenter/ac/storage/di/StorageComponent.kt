/*
 * Dagger component under StorageScope that exposes the local storage repository and the named open
 * flag, and injects both into StorageProvider's fields.
 */
package com.platform.usercenter.ac.storage.di

import com.platform.usercenter.ac.di.Local
import com.platform.usercenter.ac.storage.provider.StorageProvider
import com.platform.usercenter.ac.storage.repository.IStorageRepository
import dagger.Component
import javax.inject.Named

@StorageScope
@Component
interface StorageComponent {

  @Local
  fun storageRepository(): IStorageRepository

  @Named
  fun isOpen(): Boolean

  fun inject(provider: StorageProvider)
}
