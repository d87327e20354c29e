/*
 * Gives one process-wide entry point to the account configuration store and to the component
 * configuration DAO. Keys are checked here before calls reach AccountConfigDataSource. A null or
 * empty key makes a read return an AbsentLiveData holding an empty AccountConfig, or null from
 * syncQuery, and makes a write or delete do nothing. Component configuration calls go straight to
 * CoreDataBase's DAO without these checks. getStorage builds the database and the data source
 * once, on its first call.
 */
package com.platform.usercenter.ac.storage

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import com.platform.usercenter.ac.storage.dao.UserProfileDao
import com.platform.usercenter.ac.storage.db.CoreDataBase
import com.platform.usercenter.ac.storage.table.AccountConfig
import com.platform.usercenter.ac.storage.table.ComponentConfig
import com.platform.usercenter.basic.core.mvvm.AbsentLiveData
import com.platform.usercenter.basic.core.mvvm.AppExecutors

/**
 * 用户配置信息
 */
class AccountStorage constructor(
        private val mDataBase: CoreDataBase,
        private val mDataSource: AccountConfigDataSource) {

    /**
     * For example, null or "" gives an AbsentLiveData holding AccountConfig("", ""), while "theme"
     * gives the data source's mapped LiveData.
     */
    fun getConfigByKey(key: String?): LiveData<AccountConfig> {
        return when {
            key == null -> null
            "" == key -> AbsentLiveData.create<AccountConfig>(AccountConfig("", ""))
            else -> mDataSource.getConfig(key)
        } ?: AbsentLiveData.create(AccountConfig("", ""))
    }

    fun insertConfig(config: AccountConfig?) {
        if (config != null) {
            mDataSource.insert(config)
        }
    }

    fun insertOrUpdate(key: String?, config: AccountConfig?) {
        if (key == null || "" == key) return
        if (config != null) {
            mDataSource.insertOrUpdate(key, config)
        }
    }

    fun deleteConfigByKey(key: String?) {
        if (key == null || "" == key) return
        mDataSource.delete(key)
    }

    fun syncQuery(key: String?): AccountConfig? {
        return if (key == null) {
            null
        } else {
            if ("" != key) mDataSource.syncQuery(key) else null
        }
    }

    /**
     * Fetches the DAO from the database on each access instead of keeping it in a field here.
     */
    val userProfileDao: UserProfileDao
        get() = mDataBase.userProfileDao()

    val dataBase: RoomDatabase
        get() = mDataBase

    /**
     * Runs on the calling thread, unlike account config writes, which the data source queues on
     * its disk executor.
     */
    fun insertOrUpdateComponentConfig(config: ComponentConfig) {
        mDataBase.componentConfigDao().insertOrUpdate(config)
    }

    fun getComponentConfigByBiz(biz: String): LiveData<ComponentConfig?> {
        return mDataBase.componentConfigDao().getComponentConfigByBiz(biz)
    }

    companion object {
        @Volatile
        private var instance: AccountStorage? = null

        @JvmStatic
        fun getStorage(context: Context): AccountStorage {
            // The volatile read skips the lock once the instance exists. The second check inside
            // the lock stops two threads from each creating a database and a data source.
            return instance ?: synchronized(this) {
                instance?.let { return it }
                val dataBase = CoreDataBase.getDataBase(context)
                val dataSource = AccountConfigDataSource(AppExecutors.getInstance(), dataBase.accountConfigDao())
                AccountStorage(dataBase, dataSource).also { instance = it }
            }
        }
    }
}
