/*
 * Room DAO for the ac_config key-value table. It offers key lookups as observable LiveData or as a
 * synchronous nullable read, plus a write that replaces the row for a key.
 */
package com.platform.usercenter.ac.storage.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

import com.platform.usercenter.ac.storage.table.AccountConfig

@Dao
interface AccountConfigDao {

    @Query("select * from ac_config where `key`= :key")
    fun getConfigByKey(key: String): LiveData<AccountConfig>

    @Query("select * from ac_config where `key`= :key")
    fun syncQuery(key: String): AccountConfig?

    @Insert
    fun insertConfig(config: AccountConfig)

    @Query("Delete from ac_config where `key`= :key")
    fun deleteConfigByKey(key: String)

    /**
     * Delete and insert run in one transaction, so a failed insert rolls back the delete. The row
     * removed is chosen only by the key argument, not read from config.
     */
    @Transaction
    fun insertOrUpdate(key: String, config: AccountConfig) {
        deleteConfigByKey(key)
        insertConfig(config)
    }
}
