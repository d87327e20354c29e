package com.platform.usercenter.ac.storage.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import com.platform.usercenter.basic.annotation.Keep

/**
 * The secondary token that one app (package and signature) holds for an account (table
 * `secondary_token`); tokens are stored as they are.
 */
@Keep
@Entity(
    tableName = "secondary_token",
    primaryKeys = ["pkg_name", "certificate_fingerprint"],
    indices = [Index("account_id")]
)
data class SecondaryTokenInfo(
    @ColumnInfo(name = "account_id")
    var accountId: String,
    @ColumnInfo(name = "pkg_name")
    var pkgName: String,
    @ColumnInfo(name = "certificate_fingerprint")
    var pkgSign: String = "",
    @ColumnInfo(name = "auth_token")
    var secondaryToken: String = "",
    @ColumnInfo(name = "pkg_version_code")
    var pkgVersionCode: Long = 0,
    @ColumnInfo(name = "first_install_time")
    var firstInstallTime: Long = 0
) {
    companion object {
        /** Columns stored in plain text (every column: tokens are not encrypted). */
        @JvmField
        val ignoreEncrypt = arrayOf(
            "account_id", "pkg_name", "certificate_fingerprint", "auth_token", "pkg_version_code", "first_install_time"
        )
    }
}
