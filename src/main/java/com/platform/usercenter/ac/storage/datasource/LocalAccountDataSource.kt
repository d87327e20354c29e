/*
 * Keeps account rows in a Room store through AccountDao, running account fields through
 * RoomAlgorithm before writes and after reads. Each write method checks whether it is called on
 * the main thread. If so, it queues the work on the disk IO executor and returns at once.
 * Otherwise it runs inline, so the write is finished when the method returns. LiveData queries
 * decrypt on the disk IO executor through LiveDataUtil.mapAsync, and sync queries decrypt on the
 * caller's thread. Inserts and device id updates also save the server device id through
 * ServerDeviceIdUtil, and token updates first compare the ssoid with the one cached by the account
 * core provider.
 */
package com.platform.usercenter.ac.storage.datasource

import android.content.Context
import android.database.Cursor
import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.platform.usercenter.ac.ext.LiveDataUtil
import com.platform.usercenter.ac.storage.StorageTechnologyTrace
import com.platform.usercenter.ac.storage.dao.AccountDao
import com.platform.usercenter.ac.storage.datahandle.algorithm.RoomAlgorithm
import com.platform.usercenter.ac.storage.table.AccountInfo
import com.platform.usercenter.ac.storage.table.UpdateAccountInfo
import com.platform.usercenter.ac.storage.table.UpdateAccountName
import com.platform.usercenter.ac.storage.table.UpdateAvatar
import com.platform.usercenter.ac.storage.table.UpdateDeviceId
import com.platform.usercenter.ac.storage.table.UpdateJson
import com.platform.usercenter.ac.storage.table.UpdateLoginStatus
import com.platform.usercenter.ac.storage.table.UpdatePrimaryTokenAndTicket
import com.platform.usercenter.ac.storage.table.UpdateTokenTime
import com.platform.usercenter.ac.storage.table.UpdateUserName
import com.platform.usercenter.ac.storage.utils.ServerDeviceIdUtil
import com.platform.usercenter.ac.utils.Util
import com.platform.usercenter.accountbase.api.provider.IAccountCoreProvider
import com.platform.usercenter.basic.core.mvvm.AppExecutors
import com.platform.usercenter.tools.log.UCLogUtil
import javax.inject.Inject

/**
 * Injected with the context used to save the server device id, the executor whose disk IO pool
 * takes main-thread writes, and the DAO that all reads and writes go through.
 */
class LocalAccountDataSource @Inject constructor(
    private val context: Context,
    private val executor: AppExecutors,
    private val dao: AccountDao
) {

    fun insertAll(datas: List<AccountInfo>) {
        if (Util.isOnMainThread()) {
            executor.diskIO().execute {
                for (accountInfo in datas) {
                    // The result is ignored and the same list is then handed to the DAO, so the
                    // encryption has to change each object itself.
                    RoomAlgorithm.transEncryptData(accountInfo)
                }
                dao.insertAllAccount(datas)
            }
        } else {
            for (accountInfo in datas) {
                RoomAlgorithm.transEncryptData(accountInfo)
            }
            dao.insertAllAccount(datas)
        }
    }

    fun insert(data: AccountInfo) {
        if (Util.isOnMainThread()) {
            executor.diskIO().execute {
                // The device id is saved before transEncryptData runs on the row.
                updateServerDeviceId(data.deviceId)
                RoomAlgorithm.transEncryptData(data)
                dao.insertAccount(data)
            }
        } else {
            updateServerDeviceId(data.deviceId)
            RoomAlgorithm.transEncryptData(data)
            dao.insertAccount(data)
        }
    }

    fun queryAllAccount(): LiveData<List<AccountInfo>> {
        // The mapping runs on the disk IO executor each time the DAO LiveData emits, so observers
        // get rows that have already been decrypted.
        return LiveDataUtil.mapAsync(executor.diskIO(), dao.queryAllAccount()) { datas ->
            for (accountInfo in datas) {
                RoomAlgorithm.transDecryptData(accountInfo)
            }
            datas
        }
    }

    fun queryAccountById(ssoid: String): LiveData<AccountInfo?> {
        return LiveDataUtil.mapAsync(executor.diskIO(), dao.queryAccountById(ssoid)) { data ->
            data?.let { RoomAlgorithm.transDecryptData(it) }
            data
        }
    }

    fun syncQueryAll(): List<AccountInfo> {
        val decryptAccountInfoList = dao.syncQueryAll()
        for (accountInfo in decryptAccountInfoList) {
            RoomAlgorithm.transDecryptData(accountInfo)
        }
        return decryptAccountInfoList
    }

    fun syncDefaultQueryInfo(alive: String): AccountInfo? {
        // Returns what transDecryptData gives for the row, and null when no row matches alive.
        return dao.syncDefaultQueryInfo(alive)?.let {
            RoomAlgorithm.transDecryptData(it)
        }
    }

    /**
     * The cursor comes straight from the DAO, so its fields are not decrypted here, and the caller
     * owns it and has to close it.
     */
    fun queryCursorForAccountStatus(alive: String): Cursor {
        return dao.queryCursorForAccountStatus(alive)
    }

    fun queryInfoAliveId(alive: String): LiveData<AccountInfo?> {
        return LiveDataUtil.mapAsync(executor.diskIO(), dao.queryInfoAliveId(alive)) { data ->
            data?.apply { RoomAlgorithm.transDecryptData(this) }
            data
        }
    }

    fun deleteAccountById(ssoid: String) {
        if (Util.isOnMainThread()) {
            executor.diskIO().execute { dao.deleteAccountById(ssoid) }
        } else {
            dao.deleteAccountById(ssoid)
        }
    }

    fun updateLoginStatus(info: UpdateLoginStatus) {
        if (Util.isOnMainThread()) {
            executor.diskIO().execute { dao.updateLoginStatus(info) }
        } else {
            dao.updateLoginStatus(info)
        }
    }

    fun updateUserName(info: UpdateUserName) {
        if (Util.isOnMainThread()) {
            executor.diskIO().execute {
                // The key is the decimal string of the ssoid's hashCode, so ssoid "12345" gives
                // key "46792755". The field is overwritten in place, so passing the same object
                // again would encrypt the already encrypted name.
                info.userName = RoomAlgorithm.encrypt(info.ssoid.hashCode().toString(), info.userName)
                dao.updateUserName(info)
            }
        } else {
            info.userName = RoomAlgorithm.encrypt(info.ssoid.hashCode().toString(), info.userName)
            dao.updateUserName(info)
        }
    }

    fun updateJson(info: UpdateJson) {
        if (Util.isOnMainThread()) {
            // The JSON is written as given, with no encryption step in this method.
            executor.diskIO().execute { dao.updateJson(info) }
        } else {
            dao.updateJson(info)
        }
    }

    fun updateAvatar(info: UpdateAvatar) {
        if (Util.isOnMainThread()) {
            executor.diskIO().execute { dao.updateAvatar(info) }
        } else {
            dao.updateAvatar(info)
        }
    }

    fun updateAccountName(info: UpdateAccountName) {
        if (Util.isOnMainThread()) {
            executor.diskIO().execute {
                info.accountName = RoomAlgorithm.encrypt(info.ssoid.hashCode().toString(), info.accountName)
                dao.updateAccountName(info)
            }
        } else {
            info.accountName = RoomAlgorithm.encrypt(info.ssoid.hashCode().toString(), info.accountName)
            dao.updateAccountName(info)
        }
    }

    fun updateTokenTime(info: UpdateTokenTime) {
        if (Util.isOnMainThread()) {
            executor.diskIO().execute { dao.updateTokenTime(info) }
        } else {
            dao.updateTokenTime(info)
        }
    }

    fun updateDeviceId(info: UpdateDeviceId) {
        // A null deviceId turns the whole call into a no-op.
        if (info.deviceId != null) {
            if (Util.isOnMainThread()) {
                // On the main thread, the device id is saved on the caller's thread, and only the
                // DAO write is queued.
                updateServerDeviceId(info.deviceId)
                executor.diskIO().execute { dao.updateDeviceId(info) }
            } else {
                updateServerDeviceId(info.deviceId)
                dao.updateDeviceId(info)
            }
        }
    }

    fun updatePrimaryTokenAndTicket(info: UpdatePrimaryTokenAndTicket) {
        if (Util.isOnMainThread()) {
            executor.diskIO().execute {
                // The ssoid check runs on the same thread as the token write and before it.
                updateSsoid(info.ssoid)
                dao.updatePrimaryTokenAndTicket(info)
            }
        } else {
            updateSsoid(info.ssoid)
            dao.updatePrimaryTokenAndTicket(info)
        }
    }

    fun updateAccountInfo(info: UpdateAccountInfo) {
        if (Util.isOnMainThread()) {
            executor.diskIO().execute {
                // Both names use the same key, built from the ssoid's hashCode, as updateUserName
                // and updateAccountName do.
                info.accountName = RoomAlgorithm.encrypt(info.ssoid.hashCode().toString(), info.accountName)
                info.userName = RoomAlgorithm.encrypt(info.ssoid.hashCode().toString(), info.userName)
                dao.updateAccountInfo(info)
            }
        } else {
            info.accountName = RoomAlgorithm.encrypt(info.ssoid.hashCode().toString(), info.accountName)
            info.userName = RoomAlgorithm.encrypt(info.ssoid.hashCode().toString(), info.userName)
            dao.updateAccountInfo(info)
        }
    }

    // Rewrites the stored ssoid when it differs from the one cached by the account core provider
    private fun updateSsoid(ssoid: String) {
        // The provider is looked up through ARouter on every call, and its cached SSOID is read at
        // that moment.
        val cacheSsoid = ARouter.getInstance().navigation(IAccountCoreProvider::class.java).getSSOID()
        if (cacheSsoid != ssoid) {
            UCLogUtil.i("LocalAccountDataSource", "ssoid not equals")
            StorageTechnologyTrace.before420("cacheSsoid $cacheSsoid, ssoid $ssoid", "LocalAccountDataSource")
            // The second argument is the ssoid's hash string, the same form used as the key for
            // name encryption.
            dao.updateSsoid(ssoid, ssoid.hashCode().toString())
        }
    }

    private fun updateServerDeviceId(serverDeviceId: String?) {
        // A null id is skipped, so ServerDeviceIdUtil keeps whatever it held before.
        if (serverDeviceId != null) {
            ServerDeviceIdUtil.saveDeviceId(context, serverDeviceId)
        }
    }
}
