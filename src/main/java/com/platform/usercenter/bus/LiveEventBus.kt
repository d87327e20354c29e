/*
 * Keeps one process-wide map from string keys to BusMutableLiveData channels, each created on its
 * first lookup. Every public method is synchronized on the singleton, so lookup, creation and
 * removal never interleave.
 */
package com.platform.usercenter.bus

import androidx.lifecycle.MutableLiveData
import java.util.HashMap

/**
 * 按 key 管理的事件总线，每个 key 对应一个 [BusMutableLiveData]
 */
class LiveEventBus private constructor() {
    private val bus: MutableMap<String, MutableLiveData<Any>>

    private object SingletonHolder {
        val LIVE_DATA_BUS: LiveEventBus = LiveEventBus()
    }

    @Synchronized
    fun <T> with(key: String, type: Class<T>?): MutableLiveData<T>? {
        if (!bus.containsKey(key)) {
            bus.put(key, BusMutableLiveData<Any>())
        }
        // The cast is unchecked and the type argument is never compared with stored values, so one
        // key used with two types returns the same instance.
        return bus.get(key) as MutableLiveData<T>?
    }

    @Synchronized
    fun with(key: String): MutableLiveData<Any>? {
        return with(key, Any::class.java)
    }

    /**
     * 解绑订阅
     * @param key
     * @return
     */
    @Synchronized
    fun remove(key: String?): MutableLiveData<*>? {
        return (bus as MutableMap<String?, MutableLiveData<Any>>).remove(key)
    }

    companion object {
        /**
         * @return the singleton 获取单例
         */
        @JvmStatic
        fun get(): LiveEventBus = SingletonHolder.LIVE_DATA_BUS
    }

    init {
        bus = HashMap<String, MutableLiveData<Any>>()
    }
}
