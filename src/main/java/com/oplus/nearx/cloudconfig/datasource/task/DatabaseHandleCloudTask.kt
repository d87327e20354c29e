/*
 * Turns a downloaded, gzip-compressed config file into a SQLite database at the path DirConfig
 * gives for the item's id, version and type, then checks that the database opens read-only.
 * process runs decompress and then verifyDatabase, reporting steps 2 to 4 and any exception to the
 * optional TaskStat. execute calls process directly, while getResult goes through a RealExecutor
 * built on this task. The writing flag is set when decompress starts and is cleared only once the
 * database opens, so a later call that finds it still set reuses an existing target file instead
 * of rewriting it.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import android.database.sqlite.SQLiteDatabase
import com.oplus.nearx.cloudconfig.api.ICloudStepTask
import com.oplus.nearx.cloudconfig.bean.fileToSink
import com.oplus.nearx.cloudconfig.bean.fileToSource
import com.oplus.nearx.cloudconfig.bean.sinkToBuffer
import com.oplus.nearx.cloudconfig.bean.sourceToGzip
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.stat.TaskStat
import java.io.File
import android.database.SQLException
import java.util.concurrent.atomic.AtomicBoolean

class DatabaseHandleCloudTask(
    private val dirConfig: DirConfig,
    private val sourceData: SourceDownRet,
    private val stat: TaskStat?
) : ICloudStepTask {

    private val configItem by lazy {
        sourceData.updateConfig
    }

    private val logic by lazy {
        object : RealExecutor<SourceDownRet, Pair<Boolean, String>>(this@DatabaseHandleCloudTask) {

        }
    }

    override fun execute(): Any? {
        return process()
    }

    private var writing = AtomicBoolean(false)

    private fun buildFilePath(): String {
        return dirConfig.filePath(
            configItem?.configId ?: "",
            configItem?.configVersion ?: -1, configItem?.configType ?: 0
        )
    }

    fun getResult(): Pair<Boolean, String>? {
        return logic.process()
    }

    fun process(): Pair<Boolean, String>? {
        val ret = decompress(sourceData)
        // The flag is false when decompress gave no file or the database would not open; the path
        // is returned in both cases.
        val verify = ret != null && verifyDatabase(ret)
        return Pair(verify, buildFilePath())
    }

    /**
     * 解压缩文件
     */
    private fun decompress(ret: SourceDownRet): File? {
        if (ret.isDataValid) {
            stat?.onStep(2)
            // prev is true when writing was already set, for example by an earlier call on this
            // task whose database never opened.
            val prev = !writing.compareAndSet(false, true)
            val file = File(buildFilePath())

            // In that case the existing file is kept and only the temp download is removed.
            if (prev && file.exists()) {
                File(ret.tempConfigFile?:"").let {
                    if (it.exists()) {
                        it.delete()
                    }
                }
                return file
            }
            file.parentFile?.let {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }
            try {
                // Streams the temp file through a gzip reader into the target, and use closes both
                // streams even when an error is thrown.
                file.fileToSink().sinkToBuffer().use { bufferedSink ->
                    File(ret.tempConfigFile?:"").fileToSource().sourceToGzip().use { gzipSource ->
                        bufferedSink.writeAll(gzipSource)
                        bufferedSink.flush()
                    }
                }
                File(ret.tempConfigFile?:"").delete()
                return file
            } catch (e: Exception) {
                // Any exception is reported to the stat, and the method then returns null.
                stat?.onException(e)
            }
        }
        return null
    }

    private fun verifyDatabase(file: File): Boolean {
        if (!file.exists()) {
            return false
        }
        stat?.onStep(3)
        try {
            file.setWritable(true)
            val database = SQLiteDatabase.openDatabase(
                file.absolutePath,
                null, SQLiteDatabase.OPEN_READONLY
            )
            // Cleared only after openDatabase succeeds; if it throws, writing stays set for later
            // calls.
            writing.set(false)
            if (database.isOpen) {
                database.close()
                stat?.onStep(4, buildFilePath())
                return true
            }
        } catch (e: SQLException) {
            stat?.onException(e)
        }

        return false
    }
}
