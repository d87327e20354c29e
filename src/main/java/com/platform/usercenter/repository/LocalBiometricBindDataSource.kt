/*
 * Keeps every biometric binding as one JSON list in a single AccountStorage row under the
 * biometric_bind key. Each change reads the whole list, edits it and writes all of it back.
 * syncQuery is the one reader: it orders entries newest first, keeps one per ssoid and caps the
 * list at ten. Every query and every write starts from that trimmed list. Writes run on the disk
 * IO executor, and the queries return ComputableLiveData built from syncQuery.
 */
package com.platform.usercenter.repository

import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.platform.usercenter.ac.di.Local
import com.platform.usercenter.ac.storage.AccountStorage
import com.platform.usercenter.ac.storage.table.AccountConfig
import com.platform.usercenter.tools.json.JsonUtil
import com.platform.usercenter.basic.core.mvvm.AppExecutors
import androidx.lifecycle.ComputableLiveData
import com.platform.usercenter.data.BindBiometric
import com.platform.usercenter.tools.datastructure.StringUtil
import java.util.Collections
import javax.inject.Inject

class LocalBiometricBindDataSource @Inject constructor(
    @Local
    private val configStorage: AccountStorage,
    private val executor: AppExecutors) {

    private val biometricBind = "biometric_bind_login_register"
    fun queryBiometricBind(userId: String, bindType: String): LiveData<BindBiometric?> {
        return object : ComputableLiveData<BindBiometric?>() {
            override fun compute(): BindBiometric? {
                // syncQuery keeps only the newest entry per ssoid, whatever its bindType. So if a
                // user's newest binding has another type, this returns null.
                return syncQuery()?.sortedByDescending {
                    it.bindTime
                }?.find {
                    it.ssoid == userId && it.bindType == bindType
                }
            }

        }.liveData
    }

    fun queryBiometricBindByType(bindType: String): LiveData<List<BindBiometric>> {
        return object : ComputableLiveData<List<BindBiometric>>() {
            override fun compute(): List<BindBiometric> {
                return syncQuery()?.filter {
                    it.bindType == bindType
                }
                    ?: Collections.emptyList()
            }

        }.liveData
    }

    fun insertOrUpdateBiometricBind(bean: BindBiometric) {
        executor.diskIO().execute {
            val list = syncQuery()
            // The new entry is appended without removing an older one for the same ssoid. The next
            // syncQuery settles duplicates by keeping the entry with the largest bindTime.
            val newList = when {
                list != null -> {
                    val array = ArrayList<BindBiometric>()
                    array.addAll(list)
                    array.add(bean)
                    array
                }
                else -> {
                    val array = ArrayList<BindBiometric>()
                    array.add(bean)
                    array
                }
            }
            configStorage.insertOrUpdate(
                biometricBind,
                AccountConfig(biometricBind, JsonUtil.toJson(newList))
            )
        }
    }

    fun updateBindTime(userId: String) {
        executor.diskIO().execute {
            val syncQuery = syncQuery()
            // Every entry of this ssoid gets the current time, which puts it first at the next
            // read. The whole trimmed list is then rewritten.
            syncQuery?.forEach {
                if (it.ssoid == userId) {
                    it.bindTime = System.currentTimeMillis()
                }
            }

            syncQuery?.let {
                configStorage.insertOrUpdate(
                    biometricBind,
                    AccountConfig(biometricBind, JsonUtil.toJson(it))
                )
            }
        }
    }

    fun deleteAllBiometric() {
        // This runs on the caller's thread, unlike the other writes; deleteBiometricById calls it
        // from the disk IO executor.
        configStorage.deleteConfigByKey(biometricBind)
    }

    fun deleteBiometricById(ssoid: String, bindType: String) {
        executor.diskIO().execute {
            var list = syncQuery()
            list = list?.filter {
                !(it.ssoid == ssoid && it.bindType == bindType)
            }
            when {
                // Null means no list was stored, so nothing is written. An empty result removes
                // the row instead of storing an empty JSON list.
                list == null -> {

                }
                list.isEmpty() -> {
                    deleteAllBiometric()
                }
                else -> {
                    configStorage.insertOrUpdate(
                        biometricBind,
                        AccountConfig(biometricBind, JsonUtil.toJson(list))
                    )
                }
            }

        }
    }

    fun queryAllBiometricBind(): LiveData<List<BindBiometric>> {
        return object : ComputableLiveData<List<BindBiometric>>() {
            override fun compute(): List<BindBiometric> {
                return syncQuery() ?: Collections.emptyList()
            }

        }.liveData
    }

    private fun syncQuery(): List<BindBiometric>? {
        val config = configStorage.syncQuery(biometricBind)
        if (config != null) {
            // An empty stored value is treated like a missing row.
            if (StringUtil.isEmpty(config.configValue)) return null
            // newest binding first, one entry per ssoid, at most 10 entries
            val list = (Gson().fromJson(config.configValue, object : TypeToken<List<BindBiometric>>() {}.type) as List<BindBiometric>)
                .sortedByDescending {
                    // For entries (ssoid 1, time 5), (ssoid 1, time 9) and (ssoid 2, time 7),
                    // sorting gives times 9, 7, 5. distinctBy then keeps the first entry per
                    // ssoid, leaving (1, 9) and (2, 7).
                    it.bindTime
                }.distinctBy { it.ssoid }
            // A list of 12 distinct ssoids is cut to its 10 most recent entries; lists of 10 or
            // fewer are returned unchanged.
            return list.takeIf {
                it.size > 10
            }?.let {
                it.slice(0 until 10)
            } ?: list
        }
        return null
    }
}
