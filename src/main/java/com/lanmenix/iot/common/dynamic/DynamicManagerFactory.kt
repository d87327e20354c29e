/*
 * Hands out one process-wide IDynamicManager, created lazily under double-checked locking. The
 * default instance is an object whose initialize, install and release all do nothing.
 */
package com.lanmenix.iot.common.dynamic

import android.content.Context

class DynamicManagerFactory {
    companion object {
        @Volatile
        private var manager: IDynamicManager? = null

        // 获取全局唯一IDynamicManager实例
        fun getInstance(context: Context): IDynamicManager {
            // The volatile field and the second check inside the lock mean initialize runs only
            // once; any context passed on later calls is ignored.
            if (null == manager) {
                synchronized(DynamicManagerFactory::class.java) {
                    if (null == manager) {
                        manager = getDefaultInstance()
                        manager!!.initialize(context)
                    }
                }
            }
            return manager!!
        }

        private fun getDefaultInstance(): IDynamicManager {
            return object : IDynamicManager {
                override fun initialize(context: Context) {
                }

                override fun install(featureNames: List<String>) {
                }

                override fun release(context: Context) {
                }
            }
        }
    }
}
