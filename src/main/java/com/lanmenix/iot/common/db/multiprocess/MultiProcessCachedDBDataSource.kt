/*
 * Keeps an in-process copy of a table that is served through another process, and answers
 * predicate queries from that copy. The first query, or the first one after the copy is marked
 * stale, blocks while every row is fetched under a write lock. Later queries filter the copy under
 * a read lock. Any background operation other than 7, 8 or 9 that emits a response marks the copy
 * stale, and so does onDataChanged. The condition-based lookups inherited from the parent throw.
 */
package com.lanmenix.iot.common.db.multiprocess

import androidx.core.util.Predicate

import com.lanmenix.iot.common.db.ILocalDataSource
import com.lanmenix.iot.common.db.IMultiProcessCacheLocalDataSource
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.rx.Optional

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.Function

import java.util.ArrayList
import java.util.concurrent.locks.ReentrantReadWriteLock

import org.parceler.Parcels

class MultiProcessCachedDBDataSource<T, R : ILocalDataSource<T>> private constructor(
        realDataSource: Class<R>,
        tableName: String
) : MultiProcessDBDataSource<T, R>(realDataSource, tableName), IMultiProcessCacheLocalDataSource<T> {

    /**
     * The write lock is held for a whole reload, and the read lock is held while filtering, so a
     * reader never sees a half-filled list.
     */
    private val lock = ReentrantReadWriteLock()

    /**
     * Holds every row from the last successful reload. It changes only under the write lock.
     */
    private val cachedList: MutableList<T> = mutableListOf()

    /**
     * Read without the lock in queryFromCache. When it is false, the next query reloads the list.
     */
    @Volatile
    private var mCachedLoaded: Boolean = false

    /**
     * All three condition-based lookups throw on every call, so callers must go through
     * queryMatching.
     */
    @Deprecated("can not cal method --> <C : Any?> query(condition: C?), please call method --> queryData(predicate: Predicate<T>)")
    override fun <C : Any?> findOne(condition: C?): Observable<Optional<T>> {
        throw Exception("can not cal method --> <C : Any?> query(condition: C?), please call method --> queryData(predicate: Predicate<T>)")
    }

    @Deprecated("can not cal method --> <C : Any?> queryAll(condition: C?), please call method --> queryAllData(predicate: Predicate<T>)")
    override fun <C : Any?> findAll(condition: C?): Observable<List<T>> {
        throw Exception("can not cal method --> <C : Any?> queryAll(condition: C?), please call method --> queryAllData(predicate: Predicate<T>)")
    }

    @Deprecated("can not cal method --> <C : Any?> isExist(condition: C), please call method --> isExistData(predicate: Predicate<T>)")
    override fun <C : Any?> exists(condition: C?): Observable<Boolean> {
        throw Exception("can not cal method --> <C : Any?> isExist(condition: C), please call method --> isExistData(predicate: Predicate<T>)")
    }

    /**
     * The lookup runs when a subscriber subscribes, on that subscriber's thread, and it may block
     * during a reload. A failed load reaches the subscriber as an error.
     */
    override fun queryMatching(predicate: Predicate<T>?): Observable<List<T>> {
        return Single.create<List<T>> {
            queryDataOnEmitter(predicate, it)
        }.toObservable()
    }

    private fun queryDataOnEmitter(predicate: Predicate<T>?, emitter: SingleEmitter<List<T>>) {
        val list = queryFromCache(predicate)
        emitter.onSuccess(list)
    }

    /**
     * Asks for all rows matching the condition and merges every emitted batch into one list.
     */
    private fun <C : Any?> queryAllInternal(condition: C?): Observable<MutableList<T>> {
        val arrayList: MutableList<T> = ArrayList()
        // operator 8 requests all rows matching the condition
        val responseObservable = requestBgProcessOperator<List<T>>(8, condition = condition, transformer = Function {
            toLongResult(it)
        })

        // Emits once, after the source completes. If no batch arrives, it emits an empty list.
        return responseObservable
                .collectInto(arrayList) { _, list -> arrayList.addAll(list) }
                .toObservable()
    }

    /**
     * Unwraps each parcel in the response. A null domainList gives an empty list.
     */
    private fun toLongResult(dbResponseParam: DBResponseParam): List<T> {
        val domainList = ArrayList<T>()
        dbResponseParam.domainList?.apply {
            forEach { domain ->
                domainList.add(Parcels.unwrap(domain))
            }
        }
        return domainList
    }

    /**
     * 从本地缓存做数据查询
     *
     * @param predicate the predicate, if is nul, return the cached list.
     *
     * @return the matching cached items
     */
    private fun queryFromCache(predicate: Predicate<T>?): List<T> {
        val list = ArrayList<T>()

        // Example: with the copy [a, b, c] and a predicate matching only b, the result is [b]. A
        // null predicate returns a new list holding a, b and c.
        if (mCachedLoaded) {
            try {
                lock.readLock().lock()
                cachedList.forEach {
                    if (predicate == null || predicate.test(it)) {
                        list.add(it)
                    }
                }
                LogUtil.d("$domainPath queryAllDomainFromLocalCached predicate($predicate) list size ${list.size}", LogPath.dbDir)
            } finally {
                lock.readLock().unlock()
            }
        } else {
            // load the cache first, then query it again
            // After a successful load the flag is true and this call reads the cache; a failed
            // load fails this query, and the next query tries to load again.
            if (!clearTable()) {
                throw IllegalStateException("$domainPath cache not loaded")
            }
            // The second pass normally takes the loaded branch. If the copy was marked stale in
            // between, it loads again.
            list.addAll(queryFromCache(predicate))
        }
        return list
    }

    /**
     * Fills the copy with all rows and returns whether the copy is loaded.
     */
    private fun clearTable(): Boolean {

        var isSuccess = false

        try {
            lock.writeLock().lock()

            // Another thread may have finished loading while this one waited for the write lock.
            if (mCachedLoaded) {
                return true
            }

            // Blocks the calling thread until the other process's reply completes.
            val rows = queryAllInternal<Any?>(null).blockingFirst()
            LogUtil.d("$domainPath reloadDomainListToCachedWithBlock list size ${rows.size}", LogPath.dbDir)
            // Clearing first makes the reload replace the old rows instead of appending to them.
            cachedList.clear()
            cachedList.addAll(rows)

            isSuccess = true
            // Set only after a complete reload and before the write lock is released; on an
            // exception it stays false so the next query reloads.
            mCachedLoaded = true
        } catch (e: Exception) {
            // Errors are logged and swallowed, so the method returns false and the flag stays
            // false.
            LogUtil.d("$domainPath reloadDomainListToCachedWithBlock error for $e.message", LogPath.dbDir)
        } finally {
            lock.writeLock().unlock()
        }

        return isSuccess
    }

    /**
     * Only the flag is cleared. The old rows stay until the next query replaces them.
     */
    override fun onDataChanged() {
        super.onDataChanged()
        mCachedLoaded = false
    }

    /**
     * The flag is cleared for each response that is emitted, so an operation that fails or emits
     * nothing leaves the flag unchanged.
     */
    override fun <RR : Any?> requestBgProcessOperator(request: Int, domainList: List<T>?, condition: Any?, transfer: Function<T, T>?, transformer: Function<DBResponseParam, RR>): Observable<RR> {

        return super.requestBgProcessOperator(request, domainList, condition, transfer, transformer).doOnNext {
            when (request) {
                7,
                8,
                9 -> {
                    // these operators leave the cache valid
                }
                else -> {
                    mCachedLoaded = false
                }
            }
        }
    }

    companion object {
        /**
         * The constructor is private, so instances are created only here.
         */
        fun <T, R : ILocalDataSource<T>> create(
                realDataSource: Class<R>,
                tableName: String
        ): IMultiProcessCacheLocalDataSource<T> {
            return MultiProcessCachedDBDataSource<T, R>(realDataSource, tableName)
        }
    }
}
