/*
 * Room DAO for per-package secondary tokens, each joined to its owning account through
 * account.ssoid = secondary_token.account_id. Each lookup comes in a LiveData form, a synchronous
 * form and a raw Cursor form. Each of those forms exists without a fingerprint filter and with an
 * exact match on certificate_fingerprint. The plain read and write methods cover the token table
 * alone.
 */
package com.platform.usercenter.ac.storage.dao

import android.database.Cursor

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.platform.usercenter.ac.storage.table.AccountAndSecondaryToken
import com.platform.usercenter.ac.storage.table.SecondaryTokenInfo

@Dao
interface SecondaryTokenDao {

    @Query("select * from secondary_token")
    fun queryAll(): LiveData<List<SecondaryTokenInfo>>

    @Query("select * from secondary_token")
    fun syncQueryAll(): List<SecondaryTokenInfo>

    @Insert
    fun insert(data: SecondaryTokenInfo)

    @Insert
    fun insertAll(list: List<SecondaryTokenInfo>)

    @Update
    fun update(vararg data: SecondaryTokenInfo)

    @Query("delete from secondary_token")
    fun deleteAll()

    /**
     * Replaces the whole table atomically; an empty list just clears it. If insertAll throws, the
     * delete is rolled back.
     */
    @Transaction
    fun insertAndDeleteInTransaction(list: List<SecondaryTokenInfo>) {
        deleteAll()
        insertAll(list)
    }

    /**
     * Several matching rows can feed a single-object result; only one of them is returned.
     */
    @Transaction
    @Query("select * from account,secondary_token where account.ssoid=secondary_token.account_id and secondary_token.pkg_name=:pkg")
    fun queryInfoByPkg(pkg: String): LiveData<AccountAndSecondaryToken>

    @Transaction
    @Query("select * from account,secondary_token where account.ssoid=secondary_token.account_id and secondary_token.pkg_name=:pkg")
    fun syncQueryInfoByPkg(pkg: String): AccountAndSecondaryToken

    @Query("select * from account,secondary_token where account.ssoid=secondary_token.account_id and secondary_token.pkg_name=:pkg")
    fun queryCursorByPkg(pkg: String): Cursor

    /**
     * The narrowed column list excludes the fingerprint. The filter keeps only tokens stored with
     * a null or empty certificate_fingerprint, so a token saved with a signature is never returned
     * here.
     */
    @Transaction
    @Query("select  account.ssoid," +
            "account.currentAccountName," +
            "account.phone," +
            "account.email," +
            "secondary_token.pkg_name," +
            "secondary_token.auth_token," +
            "secondary_token.pkg_version_code," +
            "secondary_token.first_install_time" +
            " from account,secondary_token where account.ssoid=secondary_token.account_id and (secondary_token.certificate_fingerprint is null or secondary_token.certificate_fingerprint = '' )" +
            " and secondary_token.pkg_name=:pkg")
    fun queryCursorForDbLogin(pkg: String): Cursor

    /**
     * certificate_fingerprint = :pkgSign with a null pkgSign evaluates to NULL in SQL and matches
     * no row. Null-fingerprint tokens are reachable only through the unsigned overloads.
     */
    @Transaction
    @Query("select * from account,secondary_token where secondary_token.certificate_fingerprint=:pkgSign and " +
            "account.ssoid=secondary_token.account_id " +
            "and secondary_token.pkg_name=:pkg")
    fun queryInfoByPkg(pkg: String, pkgSign: String?): LiveData<AccountAndSecondaryToken>

    @Transaction
    @Query("select * from account,secondary_token where secondary_token.certificate_fingerprint=:pkgSign and " +
            "account.ssoid=secondary_token.account_id " +
            "and secondary_token.pkg_name=:pkg")
    fun syncQueryInfoByPkg(pkg: String, pkgSign: String?): AccountAndSecondaryToken

    @Transaction
    @Query("select * from account,secondary_token where secondary_token.certificate_fingerprint=:pkgSign and " +
            "account.ssoid=secondary_token.account_id " +
            "and secondary_token.pkg_name=:pkg")
    fun queryCursorByPkg(pkg: String, pkgSign: String?): Cursor

    /**
     * Unlike the unsigned version, this selects certificate_fingerprint, and it needs an exact
     * fingerprint match, so an empty or null pkgSign never finds null-fingerprint tokens.
     */
    @Transaction
    @Query("select  account.ssoid," +
            "account.currentAccountName," +
            "account.phone," +
            "account.email," +
            "secondary_token.pkg_name," +
            "secondary_token.certificate_fingerprint," +
            "secondary_token.auth_token," +
            "secondary_token.pkg_version_code," +
            "secondary_token.first_install_time" +
            " from account,secondary_token where secondary_token.certificate_fingerprint=:pkgSign and " +
            "account.ssoid=secondary_token.account_id " +
            "and secondary_token.pkg_name=:pkg")
    fun queryCursorForDbLogin(pkg: String, pkgSign: String?): Cursor
}
