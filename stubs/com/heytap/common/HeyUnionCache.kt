// Stand-in for com.heytap.common.HeyUnionCache of the platform's network library (no file of the
// package com.heytap.common is in the tree, and no registry serves it): a keyed cache of lists that
// reads through memory, then a loader (database, preferences or network) and keeps what it read.
package com.heytap.common

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService

class HeyUnionCache<T> private constructor(private val executor: ExecutorService) {

    private val memory = MemoryLoader<T>()

    fun memoryLoader(): MemoryLoader<T> = memory

    /** Reads [key] from memory, else from [source] (kept in memory when not empty). */
    fun loader(source: () -> List<T>): KeyLoader<T> = KeyLoader(memory, source)

    fun databaseLoader(source: () -> List<T>): KeyLoader<T> = loader(source)

    fun preferencesLoader(source: () -> List<T>): KeyLoader<T> = loader(source)

    fun fromDatabase(source: () -> List<T>): Builder<T> = Builder(this, source)

    fun fromNetwork(source: () -> List<T>): Builder<T> = Builder(this, source)

    class MemoryLoader<T> internal constructor() {
        private val map = ConcurrentHashMap<String, List<T>>()

        fun get(key: String): List<T> = map[key] ?: emptyList()

        fun put(key: String, value: List<T>) {
            map[key] = value
        }

        fun remove(key: String) {
            map.remove(key)
        }
    }

    class KeyLoader<T> internal constructor(private val memory: MemoryLoader<T>, private val source: () -> List<T>) {
        private var key = ""

        fun key(key: String): KeyLoader<T> = apply { this.key = key }

        @JvmOverloads
        fun get(key: String = this.key): List<T> {
            val cached = memory.get(key)
            if (cached.isNotEmpty()) return cached
            return source().also { if (it.isNotEmpty()) memory.put(key, it) }
        }
    }

    class Builder<T> internal constructor(private val cache: HeyUnionCache<T>, private val source: () -> List<T>) {
        private var expired: () -> Boolean = { false }

        fun expiredWhen(expired: () -> Boolean): Builder<T> = apply { this.expired = expired }

        fun buildDatabaseLoader(key: String): DatabaseCacheLoader<T> = DatabaseCacheLoader(cache.memory, key, source)

        fun buildRequestLoader(key: String): RequestDataLoader<T> =
            RequestDataLoader(cache.memory, cache.executor, key, source, expired)
    }

    companion object {
        @JvmStatic
        fun <T> create(executor: ExecutorService): HeyUnionCache<T> = HeyUnionCache(executor)
    }
}

/** Reads a key from memory, else from the database source. */
class DatabaseCacheLoader<T> internal constructor(
    private val memory: HeyUnionCache.MemoryLoader<T>,
    private val key: String,
    private val source: () -> List<T>
) {
    fun load(): List<T> {
        val cached = memory.get(key)
        if (cached.isNotEmpty()) return cached
        return source().also { if (it.isNotEmpty()) memory.put(key, it) }
    }
}

/** Fetches a key from the network source, now or on the executor, and keeps a non-empty answer. */
class RequestDataLoader<T> internal constructor(
    private val memory: HeyUnionCache.MemoryLoader<T>,
    private val executor: ExecutorService,
    private val key: String,
    private val source: () -> List<T>,
    private val expired: () -> Boolean
) {
    fun refresh(): List<T> = source().also { if (it.isNotEmpty()) memory.put(key, it) }

    fun requestAsync() {
        executor.execute { if (memory.get(key).isEmpty() || expired()) refresh() }
    }
}
