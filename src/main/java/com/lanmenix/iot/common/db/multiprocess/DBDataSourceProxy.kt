/*
 * Central factory for local data sources, keyed by a data source class and table name. get passes
 * them to MultiProcessDBDataSource.create and getCached to MultiProcessCachedDBDataSource.create,
 * which returns a cache-capable interface. clearAll forwards to
 * MultiProcessDBDataSource.clearData.
 */
package com.lanmenix.iot.common.db.multiprocess

import com.lanmenix.iot.common.db.ILocalDataSource
import com.lanmenix.iot.common.db.IMultiProcessCacheLocalDataSource

class DBDataSourceProxy {
    companion object {
        /**
         * 管理LocalDataSource
         */
        @JvmStatic
        fun <T, R : ILocalDataSource<T>> get(realDataSource: Class<R>, tableName: String): ILocalDataSource<T> {
            return MultiProcessDBDataSource.create(realDataSource, tableName)
        }

        @JvmStatic
        fun <T, R : ILocalDataSource<T>> getCached(realDataSource: Class<R>, tableName: String): IMultiProcessCacheLocalDataSource<T> {
            return MultiProcessCachedDBDataSource.create(realDataSource, tableName)
        }

        @JvmStatic
        fun clearAll() {
            MultiProcessDBDataSource.clearData()
        }
    }
}
