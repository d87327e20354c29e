/*
 * Room DAO for component_config rows keyed by biz. It offers an observable lookup, which emits
 * null when no row exists, and a write that replaces by biz.
 */
package com.platform.usercenter.ac.storage.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

import com.platform.usercenter.ac.storage.table.ComponentConfig

@Dao
interface ComponentConfigDao {
    @Query("select * from component_config where biz= :biz")
    fun getComponentConfigByBiz(biz: String): LiveData<ComponentConfig?>

    @Insert
    fun insertComponentConfig(config: ComponentConfig)

    @Query("Delete from component_config where biz= :biz")
    fun deleteComponentConfigByBiz(biz: String)

    /**
     * The biz to clear comes from the entity itself, and the delete and insert commit together or
     * not at all.
     */
    @Transaction
    fun insertOrUpdate(componentConfig: ComponentConfig) {
        deleteComponentConfigByBiz(componentConfig.biz)
        insertComponentConfig(componentConfig)
    }
}
