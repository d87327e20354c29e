package com.platform.usercenter.ac.storage.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One business's component config as stored: configMap is the JSON list, updateTime when saved. */
@Entity(tableName = "component_config")
data class ComponentConfig(
    val biz: String,
    val configMap: String,
    @ColumnInfo(defaultValue = "0")
    val updateTime: Long = 0
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
