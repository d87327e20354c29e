/*
 * Wraps SecondaryTokenDao so that token rows, and the account rows joined with them, pass through
 * RoomAlgorithm encryption on the way into the database and decryption on the way out. Package
 * lookups pick the DAO query by whether the package is a system app: system apps match by package
 * name only, other apps by package name plus signature. Writes check the calling thread. From the
 * main thread they are posted to the disk IO executor and return at once; from any other thread
 * they run on the caller's thread.
 */
package com.platform.usercenter.ac.storage.datasource

import android.database.Cursor

import androidx.lifecycle.LiveData

import com.platform.usercenter.BaseApp
import com.platform.usercenter.ac.ext.LiveDataUtil
import com.platform.usercenter.ac.storage.StorageTechnologyTrace
import com.platform.usercenter.ac.storage.dao.SecondaryTokenDao
import com.platform.usercenter.ac.storage.datahandle.algorithm.RoomAlgorithm
import com.platform.usercenter.ac.storage.table.AccountAndSecondaryToken
import com.platform.usercenter.ac.storage.table.SecondaryTokenInfo
import com.platform.usercenter.ac.utils.Util
import com.platform.usercenter.basic.core.mvvm.AppExecutors
import com.platform.usercenter.tools.ApkInfoHelper
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.trace.rumtime.AutoTrace

import javax.inject.Inject

class LocalSecondaryTokenDataSource @Inject constructor(private val executor: AppExecutors, private val dao: SecondaryTokenDao) {

    /**
     * Runs the DAO query on the caller's thread, passes each row through
     * RoomAlgorithm.transDecryptSecondaryData and returns the same list; an empty table gives an
     * empty list.
     */
    fun syncQueryAll(): List<SecondaryTokenInfo> {
        val list = dao.syncQueryAll()
        list.forEach {
            RoomAlgorithm.transDecryptSecondaryData(it)
        }
        return list
    }

    /**
     * pkg sign 应用签名信息
     * */
    fun queryInfoByPkg(pkg: String, pkgSign: String): LiveData<AccountAndSecondaryToken> {
        // system apps are looked up by package name only, their package name can change on major upgrades
        val token = if (ApkInfoHelper.isSystemApp(BaseApp.mContext, pkg)) {
            dao.queryInfoByPkg(pkg)
        } else {
            dao.queryInfoByPkg(pkg, pkgSign)
        }
        // Decryption runs on the disk IO executor each time the DAO LiveData emits. A missing row
        // maps to null; otherwise the account part and the token part are both decrypted, and the
        // same object is emitted.
        return LiveDataUtil.mapAsync(executor.diskIO(), token) {
            it?.let { token ->
                RoomAlgorithm.transDecryptData(token.accountInfo)
                RoomAlgorithm.transDecryptSecondaryData(token.secondaryTokenInfo)
                it
            }
        }

    }

    /**
     * Blocking variant of queryInfoByPkg with the same system-app rule. It returns null when no
     * row matches, else the row with both parts passed through RoomAlgorithm.
     */
    fun syncQueryInfoByPkg(pkg: String, pkgSign: String): AccountAndSecondaryToken? {
        val token = if (ApkInfoHelper.isSystemApp(BaseApp.mContext, pkg)) {
            dao.syncQueryInfoByPkg(pkg)
        } else {
            dao.syncQueryInfoByPkg(pkg, pkgSign)
        }
        return token?.let {
            RoomAlgorithm.transDecryptData(it.accountInfo)
            RoomAlgorithm.transDecryptSecondaryData(it.secondaryTokenInfo)
            it
        }
    }

    /**
     * The DAO cursor is returned as is, with no RoomAlgorithm decryption, so its columns hold the
     * stored values; the same system-app rule picks the query.
     */
    fun queryCursorByPkg(pkg: String, pkgSign: String): Cursor? {
        return if (ApkInfoHelper.isSystemApp(BaseApp.mContext, pkg)) {
            dao.queryCursorByPkg(pkg)
        } else {
            dao.queryCursorByPkg(pkg, pkgSign)
        }
    }

    /**
     * Same lookup rule as queryCursorByPkg, using the DAO's login query; this cursor is not
     * decrypted here either.
     */
    fun queryCursorForDbLogin(pkg: String, pkgSign: String): Cursor? {
        return if (ApkInfoHelper.isSystemApp(BaseApp.mContext, pkg)) {
            dao.queryCursorForDbLogin(pkg)
        } else {
            dao.queryCursorForDbLogin(pkg, pkgSign)
        }
    }

    /**
     * Each entry goes through RoomAlgorithm.transEncryptSecondaryData before
     * insertAndDeleteInTransaction gets the whole list. Called from the main thread, the method
     * returns before the write happens, so the caller sees neither its result nor its errors. Off
     * the main thread it finishes before returning.
     */
    fun insertAll(list: MutableList<SecondaryTokenInfo>) {
        if (Util.isOnMainThread()) {
            executor.diskIO().execute {
                try {
                    for (info in list) {
                        RoomAlgorithm.transEncryptSecondaryData(info)
                    }
                    dao.insertAndDeleteInTransaction(list)
                } catch (e: Exception) {
                    UCLogUtil.e("LocalSecondaryTokenDataSource", e.message)
                    AutoTrace
                        .get()
                        .upload(
                            StorageTechnologyTrace.sqlException(
                                e.message ?: "sql exception",
                                "LocalSecondaryTokenDataSource.insertAll"
                            )
                        )
                }

            }
        } else {
            try {
                for (info in list) {
                    RoomAlgorithm.transEncryptSecondaryData(info)
                }
                dao.insertAndDeleteInTransaction(list)
            } catch (e: Exception) {
                UCLogUtil.e("LocalSecondaryTokenDataSource", e.message)
                AutoTrace
                    .get()
                    .upload(
                        StorageTechnologyTrace.sqlException(
                            e.message ?: "sql exception",
                            "LocalSecondaryTokenDataSource.insertAll"
                        )
                    )
            }
        }

    }

    /**
     * Unlike insertAll, exceptions from dao.deleteAll are not caught here, so off the main thread
     * they reach the caller.
     */
    fun deleteAll() {
        if (Util.isOnMainThread()) {
            executor.diskIO().execute {
                dao.deleteAll()
            }
        } else {
            dao.deleteAll()
        }
    }


    /**
     * The same instances that were passed in go through RoomAlgorithm and are then written. This
     * runs on the disk IO executor when called from the main thread and inline otherwise.
     */
    fun update(vararg info: SecondaryTokenInfo) {
        if (Util.isOnMainThread()) {
            executor.diskIO().execute {
                info.forEach {
                    RoomAlgorithm.transEncryptSecondaryData(it)
                }
                dao.update(*info)
            }
        } else {
            info.forEach {
                RoomAlgorithm.transEncryptSecondaryData(it)
            }
            dao.update(*info)
        }
    }
}
