/*
 * Keeps one process-wide CoreInject that builds two Dagger components lazily, both from the same
 * StorageModule instance. The storage component needs only that module. The core component also
 * takes HtClient's core component as its network component, so HtClient must be usable before the
 * first getCoreComponent call. Both getters are synchronized, so each component is built at most
 * once per CoreInject.
 */
package com.platform.usercenter.ac.storage

import com.platform.usercenter.ac.components.HtClient
import com.platform.usercenter.ac.storage.di.CoreComponent
import com.platform.usercenter.ac.storage.di.DaggerCoreComponent
import com.platform.usercenter.ac.storage.di.DaggerStorageComponent
import com.platform.usercenter.ac.storage.di.StorageComponent
import com.platform.usercenter.ac.storage.di.StorageModule

/**
 * 依赖内部类
 *
 * [storageModule] 本地数据相关
 */
class CoreInject private constructor(private val storageModule: StorageModule) {


    private var mCoreComponent: CoreComponent? = null
    private var mStorageComponent: StorageComponent? = null

    private fun initStorageComponent() {
        mStorageComponent = DaggerStorageComponent.builder().storageModule(storageModule).build()
    }

    private fun initCoreComponent() {
        mCoreComponent =
            DaggerCoreComponent.builder().storageModule(storageModule).networkComponent(HtClient.get().getCoreComponent())
                .build()
    }


    @Synchronized
    fun getCoreComponent(): CoreComponent {
        if (mCoreComponent == null) {
            initCoreComponent()
        }
        return mCoreComponent!!
    }

    @Synchronized
    fun getStorageComponent(): StorageComponent {
        if (mStorageComponent == null) {
            initStorageComponent()
        }
        return mStorageComponent!!
    }

    companion object {

        @Volatile
        private var instance: CoreInject? = null

        /**
         * 获取单例
         */
        fun get(): CoreInject {
            // This is the fast path without locking. The volatile field makes a fully built
            // instance visible to other threads, and the check under the lock prevents a second
            // instance.
            instance?.let { return it }
            return synchronized(this) {
                instance ?: CoreInject(StorageModule()).also { instance = it }
            }
        }
    }
}
