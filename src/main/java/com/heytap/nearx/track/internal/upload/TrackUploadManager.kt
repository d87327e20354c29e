/*
 * Schedules uploads of tracked data per module through a single eagerly created instance. Each
 * module id gets its own `UploadTaskQueue` of four `QueueTask`s (realtime, core, sub-core and
 * not-core), created lazily and kept in a shared concurrent map. A full dispatch first flushes
 * each module's cache via `TrackContext`, then enqueues one task of each kind per module. Each
 * kind is skipped when `canUpload()` is false. A background listener repeats the full dispatch for
 * every module id `ContextManager` reports.
 */
package com.heytap.nearx.track.internal.upload

import com.heytap.nearx.track.TrackContext
import com.heytap.nearx.track.internal.common.AppLifeManager
import com.heytap.nearx.track.internal.common.IGoBackGroundListener
import com.heytap.nearx.track.internal.common.content.ContextManager
import com.heytap.nearx.track.internal.common.queuetask.QueueTask
import com.heytap.nearx.track.internal.extension.canUpload
import com.heytap.nearx.track.internal.extension.log
import com.heytap.nearx.track.internal.upload.task.CoreUploadTask
import com.heytap.nearx.track.internal.upload.task.NotCoreUploadTask
import com.heytap.nearx.track.internal.upload.task.RealtimeUploadTask
import com.heytap.nearx.track.internal.upload.task.SubCoreUploadTask
import com.heytap.nearx.track.internal.upload.task.dao.BaseUploadTask
import java.util.concurrent.ConcurrentHashMap

internal class TrackUploadManager private constructor() {
    companion object {

        private val instance: TrackUploadManager =
            TrackUploadManager()

        fun getInstance(): TrackUploadManager {
            return instance
        }

        /**
         * Entries are never removed here, so a module keeps its queues for the life of the
         * process.
         */
        private val taskQueues = ConcurrentHashMap<Long, UploadTaskQueue>()

        fun uploadModules(moduleIds: Iterable<Long>) {
            instance.dispatchUploads(moduleIds)
        }


        /**
         * Unlike `uploadModules`, this neither flushes nor enqueues the other three kinds.
         */
        fun uploadRealtimeModules(moduleIds: Iterable<Long>) {
            instance.enqueueRealtimeTasks(moduleIds)
        }


        /**
         * Each call registers another listener.
         */
        fun registerBackgroundListener() = instance.addGoBackGroundListener()

        /**
         * A lock-free read serves existing queues; only a miss takes the synchronized path.
         */
        private fun getQueue(moduleId: Long): UploadTaskQueue {
            var uploadTaskQueue = taskQueues[moduleId]
            if (uploadTaskQueue == null) {
                uploadTaskQueue = createQueue(moduleId)
            }
            return uploadTaskQueue
        }


        @Synchronized
        private fun createQueue(moduleId: Long): UploadTaskQueue {
            if (taskQueues[moduleId] == null) {
                var uploadTaskQueue: UploadTaskQueue? = UploadTaskQueue()
                taskQueues.putIfAbsent(moduleId, uploadTaskQueue)
            }
            return taskQueues[moduleId]!!
        }


        /**
         * The queue is chosen by exact runtime class, so a subclass of any of the four task types
         * matches nothing and throws `IllegalArgumentException`.
         */
        private fun <T : BaseUploadTask<*>> enqueueTask(task: T) {
            val taskQueue = getQueue(task.moduleId)
            var queue: QueueTask? = null
            val clazz = task::class.java
            if (clazz == RealtimeUploadTask::class.java) {
                queue = taskQueue.realtimeQueue
            } else if (clazz == CoreUploadTask::class.java) {
                queue = taskQueue.coreQueue
            } else if (clazz == SubCoreUploadTask::class.java) {
                queue = taskQueue.subCoreQueue
            } else if (clazz == NotCoreUploadTask::class.java) {
                queue = taskQueue.notCoreQueue
            }
            if (queue != null) {
                queue.addTask(task)
            } else {
                throw IllegalArgumentException("Not exists the task of ${clazz.name}")
            }
        }

    }

    private fun uploadAllModules() {
        // A `null` id set from `findAllModuleId` uploads nothing.
        ContextManager.instance.findAllModuleId {
            it?.let {
                dispatchUploads(it)
            }
        }
    }

    /**
     * 应用进入后台时，自动上传所有module的数据
     */
    private fun addGoBackGroundListener() {
        AppLifeManager.instance
            .registerBackgroundListener(object : IGoBackGroundListener {
                override fun onGoBackGround() {
                    uploadAllModules()
                }
            })
    }


    /**
     * 先把该module 的数据 flush 一下，再加入各上传队列
     *
     */
    private fun dispatchUploads(moduleIds: Iterable<Long>) {
        // Flushing runs even when `canUpload()` is false, whereas each enqueue step checks
        // `canUpload()` itself and may add nothing.
        flushModules(moduleIds)
        enqueueRealtimeTasks(moduleIds)
        enqueueCoreTasks(moduleIds)
        enqueueSubCoreTasks(moduleIds)
        enqueueNotCoreTasks(moduleIds)
    }

    private fun flushModules(moduleIds: Iterable<Long>) {
        // `toList()` copies `moduleIds` on each step, so a full dispatch iterates it five times,
        // and a one-shot `Iterable` would be empty after the first step.
        for (moduleId in moduleIds.toList()) {
            //在上传的时候，先flush一次该模块所有的缓存
            TrackContext.get(moduleId).flush()
        }
    }

    /**
     * 根据module构建上传实时模块任务
     *
     * @param moduleIds 要上传的moduleids
     */
    private fun enqueueRealtimeTasks(moduleIds: Iterable<Long>) {
        // Checked once per call, not per module, so either every module in the list is enqueued or
        // none is.
        if (!canUpload()){
            return
        }
        for (moduleId in moduleIds.toList()) {
            ("moduleId=[" + moduleId + "], uploadModuleRealtime").log("UploadTaskStart")
            // For example, ids `[1, 2]` give two `RealtimeUploadTask`s, one in module 1's
            // `realtimeQueue` and one in module 2's.
            enqueueTask(RealtimeUploadTask(moduleId))
        }
    }

    /**
     * 加入核心模块队列
     *
     * @param moduleIds module id
     */
    private fun enqueueCoreTasks(moduleIds: Iterable<Long>) {
        if (!canUpload()){
            return
        }
        for (moduleId in moduleIds.toList()) {
            ("moduleId=[" + moduleId + "], uploadModuleCore").log("UploadTaskStart")
            enqueueTask(CoreUploadTask(moduleId))
        }
    }

    /**
     * 加入次核心模块队列
     *
     * @param moduleIds module id
     */
    private fun enqueueSubCoreTasks(moduleIds: Iterable<Long>) {
        if (!canUpload()){
            return
        }
        for (moduleId in moduleIds.toList()) {
            ("moduleId=[" + moduleId + "], uploadModuleSubCore").log("UploadTaskStart")
            enqueueTask(SubCoreUploadTask(moduleId))
        }
    }


    /**
     * 加入非核心模块队列
     *
     * @param moduleIds module id
     */

    private fun enqueueNotCoreTasks(moduleIds: Iterable<Long>) {
        if (!canUpload()){
            return
        }
        for (moduleId in moduleIds.toList()) {
            ("moduleId=[" + moduleId + "], uploadModuleNotCore").log("UploadTaskStart")
            enqueueTask(NotCoreUploadTask(moduleId))
        }
    }

    /**
     * Holds one `QueueTask` per upload kind; `enqueueTask` routes each task class to exactly one
     * of these fields.
     */
    class UploadTaskQueue {
        val realtimeQueue: QueueTask = QueueTask()
        val coreQueue: QueueTask = QueueTask()
        val subCoreQueue: QueueTask = QueueTask()
        val notCoreQueue: QueueTask = QueueTask()
    }


}
