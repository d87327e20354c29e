/*
 * Gives static, blocking access to stored sport history rows through one lazily created data
 * source for the t_sporthistorylist table, obtained from DBDataSourceProxy. Each method builds a
 * list of where, order, offset and limit conditions from SportHistoryListDataSource and passes it
 * to that data source. It then waits on blockingFirst, so every call runs synchronously on the
 * caller's thread. Saves and deletes match rows on device MAC plus datetime, and an upload flag
 * separates pending rows (0) from uploaded ones (1).
 */
package com.lanmenix.iot.common.db.data.healthsport

import com.lanmenix.iot.common.db.BaseDBDataSource
import com.lanmenix.iot.common.db.ILocalDataSource
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy
import com.lanmenix.iot.common.domain.SportHistoryListDomain
import com.lanmenix.iot.common.utils.StringUtil

/**
 * 运动历史列表
 */
class SportHistoryListDataSourceHelper {
    companion object {
        /**
         * Created on first use, then shared by every method in this helper.
         */
        private val domainDataSource: ILocalDataSource<SportHistoryListDomain> by lazy {
            return@lazy DBDataSourceProxy.get<SportHistoryListDomain, SportHistoryListDataSource>(
                SportHistoryListDataSource::class.java, "t_sporthistorylist"
            )
        }


        /**
         * 加载所有未上传的数据
         */
        @JvmStatic
        fun loadAll():List<SportHistoryListDomain>{
            return currentDataSource()
                .findAll(SportHistoryListDataSource.byUpload(0))
                .blockingFirst()
        }

        /**
         * Sets the flag on the caller's objects before saving each one, so these rows drop out of
         * loadAll afterwards; an empty list saves nothing.
         */
        @JvmStatic
        fun saveAll(listDomains: List<SportHistoryListDomain>){
            for (historyListDomain in listDomains){
                historyListDomain.isUpload = 1
                save(historyListDomain)
            }
        }

        @JvmStatic
        fun save(sportHistoryListDomain: SportHistoryListDomain){
            // The upsert matches on datetime plus source MAC, so those two fields act as the row's
            // key; the lambda returns the passed object itself as the value to store.
            currentDataSource().upsert(sportHistoryListDomain,
                listOf(
                    SportHistoryListDataSource.byDatetime(sportHistoryListDomain.datetime),SportHistoryListDataSource.bySourceMac(sportHistoryListDomain.sourceMac)
                )){ sportHistoryListDomain }
                .blockingFirst()
        }

        /**
         * 删除数据
         */
        @JvmStatic
        fun deleteByDeviceAndTime(deviceId: String,dateTime:String){
            currentDataSource()
                .delete(listOf(
                    SportHistoryListDataSource.byDatetime(dateTime),
                    SportHistoryListDataSource.bySourceMac(deviceId)
                ))
                .blockingFirst()

        }

        @JvmStatic
        fun deleteUploadedByDate(deviceId: String, date: String) {
            // Only rows already uploaded are removed, and datetime is matched as a substring of
            // date, so pending rows of the device are kept.
            currentDataSource().delete(
                listOf(
                    SportHistoryListDataSource.bySourceMac(deviceId),
                    SportHistoryListDataSource.byUpload(1),
                    SportHistoryListDataSource.byDatetimeLike("%" + date + "%")
                )
            )
                .blockingFirst()
        }

        //根据设备删除
        @JvmStatic
        fun deleteByDevice(deviceId: String){
            // Rows of this device with a null sid are kept; only rows that have a sid are removed.
            currentDataSource().delete(
                listOf(
                    SportHistoryListDataSource.bySourceMac(deviceId),
                    SportHistoryListDataSource.sidNotNull()
                )
            ).blockingFirst()
        }

        /**
         * 按设备查询（时间无效时按分页方式查询）
         */
        @JvmStatic
        fun queryByDateTime(
            dateTime: String,
            deviceId:String
        ): List<SportHistoryListDomain>{
            // When dateTime is legal its value is not used as a filter: the device's latest row is
            // returned. Otherwise page 1 with no practical size cap returns all of the device's rows.
            return loadPage(dateTime,deviceId,1,Int.MAX_VALUE)
        }



        private fun currentDataSource():ILocalDataSource<SportHistoryListDomain>{
            return domainDataSource
        }
        /**
         * pageIndex counts from 1: pageIndex 3 with pageSize 20 gives offset 40 and returns rows
         * 41 to 60, newest first. Page 1 always gives offset 0, which keeps queryByDateTime's
         * Int.MAX_VALUE size from overflowing the offset product.
         */
        @JvmStatic
        fun loadPage(
            strDayTime: String,
            deviceId:String,
            pageIndex: Int,
            pageSize: Int
        ): MutableList<SportHistoryListDomain> {
            val listResult: MutableList<SportHistoryListDomain>

            //时间无效：分页方式查询
            if (!StringUtil.isValidString(strDayTime)) {
                listResult = currentDataSource().findAll(
                    listOf(
                        SportHistoryListDataSource.bySourceMac(deviceId),
                        BaseDBDataSource.offset((pageIndex - 1) * pageSize),
                        SportHistoryListDataSource.orderByDatetimeDesc(),
                        BaseDBDataSource.limit(pageSize)
                    )
                ).blockingFirst()
            } else {//时间有效：取最新一条
                // Returns at most one row, and an empty list when the device has no rows.
                listResult = currentDataSource().findAll(
                    listOf(
                        SportHistoryListDataSource.bySourceMac(deviceId),
                        SportHistoryListDataSource.orderByDatetimeDesc(),//降序，取一条
                        BaseDBDataSource.limit(1)
                    )
                ).blockingFirst()
            }

            return listResult
        }

    }
}
