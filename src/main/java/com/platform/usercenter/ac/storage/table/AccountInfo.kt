package com.platform.usercenter.ac.storage.table

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.platform.usercenter.basic.annotation.Keep

/**
 * One signed-in account of the local store (table `account`). userName and accountName are kept
 * encrypted under userTime (RoomAlgorithm); alive is "1" for the current account.
 */
@Keep
@Entity(tableName = "account")
data class AccountInfo(
    @PrimaryKey
    var ssoid: String,
    var primaryToken: String = "",
    var refreshTicket: String? = null,
    var userName: String = "",
    var accountName: String = "",
    var currentAccountName: String? = null,
    var phone: String? = null,
    var email: String? = null,
    var country: String? = null,
    var isNeed2Bind: Int = 0,
    var isNameModified: Int = 0,
    var autoTokenExpirationTime: Long = 0,
    var avatar: String? = null,
    var deviceId: String? = null,
    var alive: String = "",
    var loginStatus: String = "",
    var userTime: String = "",
    var json: String? = null
) {
    companion object {
        /** Columns stored in plain text (all but userName and accountName). */
        @JvmField
        val ignoreEncrypt = arrayOf(
            "ssoid", "primaryToken", "refreshTicket", "currentAccountName", "phone", "email", "country",
            "isNeed2Bind", "isNameModified", "autoTokenExpirationTime", "avatar", "deviceId", "alive",
            "loginStatus", "userTime", "json"
        )
    }
}
