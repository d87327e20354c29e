/*
 * Saves HubbleEntity maps to the database on one background thread and records when the last save
 * ended.
 */
package com.heytap.okhttp.extension.hubble

import com.heytap.common.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object HubbleCache {
    private val cache by lazy { ConcurrentHashMap<Any, HubbleEntity>() }
    /**
     * One thread with a queue of 5000 tasks; further tasks are silently dropped.
     */
    private var executor: ThreadPoolExecutor =
        ThreadPoolExecutor(
            1,
            1,
            60,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(5000),
            CacheThreadFactory(),
            ThreadPoolExecutor.DiscardPolicy()
        )

    private var lastUpdateTime = 0L

    fun updateDatabase(logger: Logger, data: ConcurrentHashMap<Any, HubbleEntity>) {
        executor.execute {
            val dao = HubbleDao.obtain(logger)
            // The map is read when the task runs, so changes made after the call are saved too.
            data.values.forEach {
                dao?.save(it)
            }
            // This is set even when HubbleDao.obtain gives null and nothing is saved.
            lastUpdateTime = System.currentTimeMillis()
        }
    }

    private class CacheThreadFactory : ThreadFactory {
        override fun newThread(r: Runnable): Thread {
            val thread = Thread(r)
            // Gives names like HubbleCacheThreadPool-42, taken from the thread id.
            val threadName = String.format("%s-%d", "HubbleCacheThreadPool", thread.id)
            thread.name = threadName
            return thread
        }
    }
}
