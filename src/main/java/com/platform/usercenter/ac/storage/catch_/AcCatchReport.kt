/*
 * Catches SQLite storage failures that would otherwise crash the process, uploads a trace that
 * includes the internal storage's total size, and swallows those crashes. Any other crash goes on
 * to the handler that was installed before this one. That previous handler is captured when the
 * singleton is built in get(). initCrash() replaces it afterwards, so calling initCrash() again
 * still forwards to the original handler.
 */
package com.platform.usercenter.ac.storage.catch_

import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteDiskIOException
import android.database.sqlite.SQLiteFullException
import android.os.Environment
import android.os.StatFs

import com.platform.usercenter.ac.storage.StorageTechnologyTrace
import com.platform.usercenter.trace.rumtime.AutoTrace

class AcCatchReport : Thread.UncaughtExceptionHandler {

    /**
     * Read once at construction, before initCrash() installs this object. If it is null,
     * unreported crashes get no further handling here.
     */
    private val mDefaultHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    companion object {
        @Volatile
        private var INSTANCE: AcCatchReport? = null

        // Double-checked locking: the fast path skips the lock, and the second check inside the
        // lock stops two threads from each building an instance. @Volatile makes the published
        // instance visible to other threads.
        fun get(): AcCatchReport {
            val local = INSTANCE
            if (local != null)
                return local
            synchronized(this) {
                INSTANCE?.let { return it }
                INSTANCE = AcCatchReport()
                return INSTANCE!!
            }
        }
    }

    fun initCrash() {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }


    /**
     * The SQLite types extend RuntimeException, so they always take the first branch. A SQLite
     * exception whose message matches nothing in upload() is passed to the default handler.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        if (e is SQLiteFullException //storage capacity full
            || e is SQLiteDiskIOException
            || e is SQLiteCantOpenDatabaseException
        ) {
            if (upload(e)) return
        } else if (e is RuntimeException) {
            e.message?.let {
                // Failures during a database LiveData computation arrive wrapped under this
                // message. They are reported and swallowed whatever their cause.
                if (it.startsWith(
                        "Exception while computing database live data."
                    )
                ) {
                    val storage = getTotalBytesOfInternalStorage()
                    AutoTrace.get().upload(
                        StorageTechnologyTrace.sqlException(
                            "$it storage ${storage}, exception ${e.message}",
                            "AcCatchReport"
                        )
                    )
                    return
                }
            }
            // Only the immediate cause is inspected, never deeper causes.
            if (upload(e.cause)) return
        }

        // Reached only when nothing was reported; a reported crash returns early and never reaches
        // the previous handler.
        mDefaultHandler?.uncaughtException(t, e)
    }

    @Suppress("RedundantIf")
    private fun upload(e: Throwable?): Boolean {
        // An is-check on null is false, so a missing cause returns false here.
        if (!(e is SQLiteFullException //storage capacity full
                    || e is SQLiteDiskIOException
                    || e is SQLiteCantOpenDatabaseException)
        ) return false
        // A null message also yields false, and the crash is not reported.
        return e.message?.let {
            if (it.contains("disk is full")
                || it.contains("while compiling: PRAGMA journal_mode")
                || it.contains("Could not open database")
            ) {
                val storage = getTotalBytesOfInternalStorage()
                AutoTrace.get().upload(
                    StorageTechnologyTrace.sqlException(
                        "$it storage ${storage}, exception ${e.message}",
                        "AcCatchReport"
                    )
                )
                true
            } else false
        } ?: false
    }

    @Suppress("DEPRECATION")
    private fun getTotalBytesOfInternalStorage(): Long {
        // Stays -100 if StatFs or the path lookup throws, so the report is still sent.
        var totalBytes = -100L
        try {
            val stat = StatFs(Environment.getDataDirectory().path)
            totalBytes = getTotalBytesOfInternalStorageWithStatFs(stat)
        } catch (_: Exception) {
        }
        return totalBytes
    }

    private fun getTotalBytesOfInternalStorageWithStatFs(stat: StatFs) =
        stat.totalBytes

}
