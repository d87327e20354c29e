package com.platform.usercenter.ac.storage.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One key/value setting of the account module, as AccountConfigDao reads it from ac_config. */
@Entity(tableName = "ac_config")
data class AccountConfig(
    @ColumnInfo(name = "key")
    val configKey: String,
    @ColumnInfo(name = "value")
    val configValue: String
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_uid")
    var uid: Long = 0
}
