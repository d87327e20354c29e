/*
 * Sends account data to an ordered list of data sources so it can be backed up, restored or
 * cleaned. Building the object queues the clearing of two AccountManager user-data keys on the
 * disk executor and creates the six sources, giving both OTA sources one temporary directory.
 * backUp turns every repository entity into a single JSON string and passes it to each source in
 * turn. restore walks the sources until one returns TransformData, and clean asks each source to
 * delete its copy; each outcome is joined into one string that is logged and uploaded as a trace.
 */
package com.platform.usercenter.ac.storage.datahandle

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.LiveData

import com.google.gson.Gson
import com.platform.usercenter.BaseApp
import com.platform.usercenter.ac.components.HtClient
import com.platform.usercenter.ac.diff.api.IDiffProvider
import com.platform.usercenter.ac.storage.StorageTechnologyTrace
import com.platform.usercenter.ac.storage.db.UserCenterDataBase
import com.platform.usercenter.ac.storage.repository.IStorageRepository
import com.platform.usercenter.basic.core.mvvm.AppExecutors
import androidx.lifecycle.ComputableLiveData
import com.platform.usercenter.support.accountmanager.AccountManagerHelper
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.trace.rumtime.AutoTrace

/**
 * isOpen controls whether restore reads the primary token from AccountManager; with the default
 * false it reads it.
 */
class DataSourceDispatch(
    private val mIsDebug: Boolean,
    private val mContext: Context = BaseApp.mContext,
    private val mExecutors: AppExecutors = AppExecutors.getInstance(),
    private val isOpen: Boolean = false
) {

    private val mDataSourceList: ArrayList<IDataSource>
    private val mOtaBackPath: String

    init {
        // This runs on the disk executor, so the two keys may still be set when the constructor
        // returns.
        mExecutors.diskIO().execute {
            AccountManagerHelper.updateUserData(
                mContext,
                "ACCOUNT_KEY_BACKUP", null
            )
            AccountManagerHelper.updateUserData(
                mContext,
                "ACCOUNT_KEY_DEVICE_ID", null
            )
        }

        // Temporary directory under the app's files dir, shared by both OTA sources.
        mOtaBackPath = mContext.filesDir.absolutePath + "/tmpdb/"
        val sourceList = ArrayList<IDataSource>()
        val db = UserCenterDataBase.getDataBase(mContext)
        // Sources are tried in this order for backup, restore and clean
        sourceList.add(SQLiteToRoomDataSource(db))
        sourceList.add(OtaSqliteDataSource(mIsDebug, mOtaBackPath))
        sourceList.add(OtaRoomDataSource(mIsDebug, mOtaBackPath))
        sourceList.add(ExternalDataSourceWrapper())
        sourceList.add(PrivateFileDataSourceWrapper())
        sourceList.add(ContentProviderDataSource())
        mDataSourceList = sourceList
    }

    fun backUp(storage: IStorageRepository) {
        // Starts as false, so when the provider lookup throws, the backup still goes ahead.
        var isOpenSdk = false
        try {
            isOpenSdk = HtClient.get().componentService.getProvider(IDiffProvider::class.java).isOpenSdk
        } catch (e: Exception) {
            UCLogUtil.i("dispatch_backup", "isOpenSdk exception")
        }
        if (isOpenSdk) {
            // sdk 没有备份的路子
            return
        }
        mExecutors.diskIO().execute {
            UCLogUtil.i("dispatch_backup", "DataSourceDispatch backUp start")
            val localEntityMap = storage.syncQueryAll()
            val saveDatas = Transforms.outEntity(localEntityMap)
            // When Transforms.outEntity returns null, no source is called and only the failure
            // text is logged and traced.
            val dispatchResult = if (saveDatas != null) {
                val saveDataJson = Gson().toJson(saveDatas)
                val tmpResult = StringBuilder()
                for (dataSource in mDataSourceList) {
                    val name = dataSource.name()
                    // Every source receives the same JSON, and a failing source does not stop the
                    // ones after it, e.g. "A(backup success:x)->B(backup fail:y)->".
                    val backResult = dataSource.backUp(saveDataJson)
                    tmpResult.append(if (backResult.result) "$name(backup success:${backResult.msg})" else "$name(backup fail:${backResult.msg})").append("->")
                }
                tmpResult.toString()
            } else {
                "backUp fail, trans data fail"
            }
            UCLogUtil.i("dispatch_backup", dispatchResult)
            AutoTrace.get().upload(StorageTechnologyTrace.backUp(dispatchResult, "dispatch_backup"))
        }
    }

    fun restore(dataMigratedType: String): LiveData<TransformData?> {
        return object : ComputableLiveData<TransformData?>() {
            /**
             * Runs the source scan inside compute; the value it returns, or null, becomes the
             * LiveData value.
             */
            override fun compute(): TransformData? {
                UCLogUtil.i("dispatch_restore", "$dataMigratedType, DataSourceDispatch restore start")
                var primaryToken: String? = null
                // 自升级还是要从am里面获取主账号
                if (!isOpen) {
                    // Besides reading the token, getPrimaryToken calls updateAccount with null
                    // values once a token is found.
                    primaryToken = getPrimaryToken()
                }
                val tmpResult = StringBuilder()
                for (dataSource in mDataSourceList) {
                    val name = dataSource.name()
                    // 从有主账号的地方添加到内部的主账号，优先内部的主账户
                    val restoreResult = fromAmPrimaryToken(dataSource.restore(), primaryToken)
                    // The first source that yields data wins, and later sources are never asked;
                    // on this path no trace is uploaded.
                    if (restoreResult.transformData != null) {
                        UCLogUtil.i("dispatch_restore", tmpResult.append("$name(restore success${restoreResult.result})").toString())
                        return restoreResult.transformData
                    }
                    tmpResult.append("$name(restore fail:${restoreResult.result})").append("->")
                }
                val dispatchResult = tmpResult.toString()
                UCLogUtil.i("dispatch_restore", "$dataMigratedType, $dispatchResult")
                AutoTrace.get()
                    .upload(StorageTechnologyTrace.restore("$dataMigratedType, $dispatchResult", "dispatch_restore"))
                // Reached only when every source fails, which is also the only case where a
                // restore trace is uploaded.
                return null
            }

        }.getLiveData()
    }

    fun clean() {
        mExecutors.diskIO().execute {
            UCLogUtil.i("dispatch_clean", "DataSourceDispatch clean start")
            val tmpResult = StringBuilder()
            for (dataSource in mDataSourceList) {
                val name = dataSource.name()
                // Only the exact string "clean success" counts as success; any other text is
                // recorded as the failure reason.
                val r = dataSource.clean()
                tmpResult.append(if ("clean success" == r) "$name($r)" else "$name(clean fail: $r)")
                    .append("->")
            }
            val dispatchResult = tmpResult.toString()
            UCLogUtil.i("dispatch_clean", dispatchResult)
            AutoTrace.get().upload(StorageTechnologyTrace.clean(dispatchResult, "dispatch_clean"))
        }
    }

    private fun getPrimaryToken(): String? {
        // apply runs only for a non-null token, and the token itself is returned unchanged.
        return AccountManagerHelper.syncQueryAuthToken(mContext)?.apply {
            AccountManagerHelper.updateAccount(mContext, null, null, null, null)
        }
    }

    private fun fromAmPrimaryToken(src: RestoreResult, primaryToken: String?): RestoreResult {
        // A result with no data is passed through untouched.
        val transformData = src.transformData ?: return src
        val contains = primaryToken?.isNotEmpty()
        UCLogUtil.i("dispatch_restore", "primaryToken is $contains")

        // Fills the token in place only into accounts whose own token is empty, and only when the
        // token is non-empty, e.g. tokens ["", "t1"] with "am" become ["am", "t1"].
        primaryToken?.apply {
            for (accountInfo in transformData.accountInfoList) {
                if (TextUtils.isEmpty(accountInfo.primaryToken) && isNotEmpty()) {
                    accountInfo.primaryToken = primaryToken
                }
            }
        }

        return src
    }
}
