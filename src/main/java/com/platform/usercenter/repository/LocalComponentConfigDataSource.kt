/*
 * Thin local data source for component configs: both methods pass straight to the @Local
 * AccountStorage, either writing a ComponentConfig or returning that storage's LiveData for one
 * biz key.
 */
package com.platform.usercenter.repository

import androidx.lifecycle.LiveData
import com.platform.usercenter.ac.di.Local
import com.platform.usercenter.ac.storage.AccountStorage
import com.platform.usercenter.ac.storage.table.ComponentConfig
import com.platform.usercenter.basic.core.mvvm.AppExecutors
import javax.inject.Inject

class LocalComponentConfigDataSource @Inject constructor(
    @Local private val storage: AccountStorage,
    private val executor: AppExecutors
) {

    fun insertOrUpdateComponentConfig(config: ComponentConfig) {
        storage.insertOrUpdateComponentConfig(config)
    }

    /**
     * The storage LiveData is returned unchanged, and its value is nullable, so observers must
     * handle the case where no config exists for that biz.
     */
    fun getComponentConfigByBiz(biz: String): LiveData<ComponentConfig?> {
        return storage.getComponentConfigByBiz(biz)
    }

}
