/*
 * Offers a shared background scheduler and a main-thread scheduler, each giving out a Worker that
 * runs Runnables. A background worker is a thin wrapper built on every getWorker call around one
 * common pool, while the main-thread worker is made once per scheduler.
 */
package com.oplus.nearx.cloudconfig.observable

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class Scheduler private constructor(private val onMain: Boolean = false) {

    companion object {

        /**
         * Five threads are shared by every IOWorker and by execute2, and tasks beyond five wait in
         * the queue.
         */
        private var ioExecutor: ExecutorService = Executors.newFixedThreadPool(5)

        private val ioScheduler = Scheduler()

        private val mainScheduler = Scheduler(true)

        @JvmStatic
        fun get(): Scheduler { return ioScheduler }

        fun execute2(task: Runnable) {
            ioExecutor.execute(task)
        }
    }

    private val mainWorker by lazy { MainWorker() }

    interface Worker {
        fun schedule(task: Runnable)
    }

    fun getWorker(): Worker {
        return if (onMain) {
            getMainWorker()
        } else {
            IOWorker(ioExecutor)
        }
    }

    @JvmName("mainWorkerInstance")
    private fun getMainWorker(): MainWorker {
        return mainWorker
    }

    class MainWorker : Worker {

        private val handler: Handler = Handler(Looper.getMainLooper())

        override fun schedule(action: Runnable) {
            // The action runs inline when the caller is already on the main looper, so it finishes
            // before schedule returns; otherwise it is posted and runs later.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(Runnable { action.run() })
            } else {
                action.run()
            }
        }
    }

    class IOWorker(private val executor: Executor) : Worker {

        override fun schedule(action: Runnable) {
            executor.execute(action)
        }
    }
}
