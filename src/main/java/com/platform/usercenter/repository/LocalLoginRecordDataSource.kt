/*
 * Keeps the list of past login records as one JSON string under a fixed key in the @Local
 * AccountStorage. The queries and the two list-rewriting methods all read through syncQuery, which
 * parses the list, sorts it newest first and keeps one record per account. The rewrites run on the
 * disk IO executor and replace the whole stored list. The two queries expose filtered views of the
 * parsed list as LiveData, and deleteAllLoginRecord removes the key directly.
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
import com.platform.usercenter.data.SelectAcBean
import com.platform.usercenter.tools.datastructure.StringUtil
import java.util.Collections
import javax.inject.Inject

class LocalLoginRecordDataSource @Inject constructor(
    @Local private val configStorage: AccountStorage,
    private val executor: AppExecutors
) {

    /**
     * Single key for the whole record list, used both as the storage row key and as the key inside
     * the stored AccountConfig.
     */
    private val loginRecord = "login_record_full_half"

    fun queryLoginRecord(): LiveData<List<SelectAcBean>> {
        return object : ComputableLiveData<List<SelectAcBean>>() {

            /**
             * Records with an empty account are dropped. A missing or empty stored value gives an
             * empty list instead of null.
             */
            override fun compute(): List<SelectAcBean> {
                val config = syncQuery()?.filter { it.account != "" }
                return config ?: Collections.emptyList()
            }
        }.liveData
    }

    fun queryBiometricLoginRecord(): LiveData<List<SelectAcBean>> {
        return object : ComputableLiveData<List<SelectAcBean>>() {

            override fun compute(): List<SelectAcBean> {
                // On top of the per-account dedup done by syncQuery, this keeps only the newest
                // record for each ssoid, so several accounts with one ssoid show up once.
                val config = syncQuery()?.distinctBy { it.ssoid }
                return config ?: Collections.emptyList()
            }
        }.liveData
    }

    fun insertOrUpdateLoginRecord(bean: SelectAcBean) {
        executor.diskIO().execute {
            // The new bean is appended without removing its account's older entry, and the next
            // syncQuery resolves the clash. For example, stored A(loginTime 5) plus a new A(9) is
            // written as [A5, A9] and read back as A9 only.
            val list = syncQuery()?.let {
                ArrayList<SelectAcBean>().apply {
                    addAll(it)
                    add(bean)
                }
            } ?: ArrayList<SelectAcBean>().apply {
                add(bean)
            }

            configStorage.insertOrUpdate(
                loginRecord,
                AccountConfig(
                    loginRecord,
                    JsonUtil.toJson(list)
                )
            )
        }
    }

    fun deleteAllLoginRecord() {
        configStorage.deleteConfigByKey(loginRecord)
    }

    fun deleteLoginRecordById(account: String) {
        executor.diskIO().execute {
                val list = syncQuery()?.let {
                    ArrayList<SelectAcBean>().apply {
                        addAll(it)
                    }.filter { rec -> rec.account != account }
                } ?: emptyList()
                // An empty result, including the case where nothing was stored, removes the key
                // instead of writing an empty JSON array.
                if (list.isEmpty()) {
                    deleteAllLoginRecord()
                } else {
                    configStorage.insertOrUpdate(
                        loginRecord,
                        AccountConfig(
                            loginRecord,
                            JsonUtil.toJson(list)
                        )
                    )
                }
            }
        }

        /**
         * Returns null when there is no row or its value is empty, and callers fall back to an
         * empty list with ?:.
         */
        private fun syncQuery(): List<SelectAcBean>? {
            val config = configStorage.syncQuery(
                loginRecord
            )
            return if (config != null && !StringUtil.isEmpty(config.configValue)) {
                // The TypeToken keeps the List element type so that Gson builds SelectAcBean
                // objects rather than untyped maps.
                val list: List<SelectAcBean> =
                    Gson().fromJson(config.configValue, object : TypeToken<List<SelectAcBean>>() {}.type)
                // newest login first, one record per account
                list.sortedByDescending { it.loginTime }.distinctBy { it.account }
            } else {
                null
            }
        }

}
