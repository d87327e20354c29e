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
            return MultiProcessDBDataSource.get(realDataSource, tableName)
        }

        @JvmStatic
        fun <T, R : ILocalDataSource<T>> getCached(realDataSource: Class<R>, tableName: String): IMultiProcessCacheLocalDataSource<T> {
            // Cached variant, obtained through the FACTORY of MultiProcessCachedDBDataSource.
            return MultiProcessCachedDBDataSource.FACTORY.get(realDataSource, tableName)
        }

        @JvmStatic
        fun reset() {
            // Only MultiProcessDBDataSource is reset; the cached factory used by getCached is not
            // touched.
            MultiProcessDBDataSource.reset()
        }
    }
}
