/*
 * Static access to sport history records through one lazily created proxy data source for the
 * t_sporthistory table. save upserts a record synchronously and matches on its device id, also
 * matching on its date when that date is a valid string. findLatest reads back the device's rows
 * whose date is null and returns the first of them, or null when there are none.
 */
package com.lanmenix.iot.common.db.data.healthsport

import com.lanmenix.iot.common.db.ILocalDataSource
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy
import com.lanmenix.iot.common.domain.SportHistoryDomain
import com.lanmenix.iot.common.utils.StringUtil

class SportHistoryDataSourceHelper {
    companion object {
        private val sDomainDataSource: Lazy<ILocalDataSource<SportHistoryDomain>> =
            lazy { DBDataSourceProxy.get(SportHistoryDataSource::class.java, "t_sporthistory") }

        private fun loadDataSource(): ILocalDataSource<SportHistoryDomain> {
            return sDomainDataSource.value
        }

        /**
         * 保存
         */
        @JvmStatic
        fun save(sportHistoryDomain: SportHistoryDomain) {

            val ds = getDataSource()
            // A record with a valid date is matched on device plus date, so each device keeps one
            // row per date. A record without a valid date is matched on device id alone.
            val condition=if(StringUtil.isValidString(sportHistoryDomain.date)){
                listOf(SportHistoryDataSource.byDeviceId(sportHistoryDomain.deviceId), SportHistoryDataSource.byDate(sportHistoryDomain.date))
            }else{
                SportHistoryDataSource.byDeviceId(sportHistoryDomain.deviceId)
            }
            // blockingFirst makes save wait on the calling thread until the upsert emits.
            ds.upsert(sportHistoryDomain,condition,{
                sportHistoryDomain
            }).blockingFirst()
        }

        @JvmStatic
        fun findLatest(deviceId: String): SportHistoryDomain? {
            val list = getDataSource().findAll(listOf(SportHistoryDataSource.byDeviceId(deviceId),SportHistoryDataSource.dateIsNull())).blockingFirst()
            // No ordering condition is passed, so "first" is whatever order findAll returns.
            return if (list.isNotEmpty()) list[0] else null
        }

        private fun getDataSource(): ILocalDataSource<SportHistoryDomain> {
            return loadDataSource()
        }
    }
}
