/*
 * Unpacks a downloaded gzip config into a plain file at DirConfig's path for the item's id and
 * version, always with type 2, and reports the result path. process runs decompress2 and then
 * verifyFile, and returns the absolute path only if the target exists afterwards. Steps 2 to 4 and
 * exceptions go to the optional TaskStat. As in the database variant, the writing flag set at the
 * start of decompress2 lets a repeat call reuse an existing target while the flag is still set.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.api.ICloudStepTask
import com.oplus.nearx.cloudconfig.bean.fileToSink
import com.oplus.nearx.cloudconfig.bean.fileToSource
import com.oplus.nearx.cloudconfig.bean.sinkToBuffer
import com.oplus.nearx.cloudconfig.bean.sourceToGzip
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.stat.TaskStat
import java.io.File
import java.sql.SQLException
import java.util.concurrent.atomic.AtomicBoolean

class FileHandleCloudTask(
    private val dirConfig: DirConfig,
    private val sourceData: SourceDownRet,
    private val stat: TaskStat?
) : ICloudStepTask {
    override fun execute(): Any? {
        return process()
    }

    private val configItem by lazy {
        sourceData.updateConfig
    }

    private val logic by lazy {
        object : RealExecutor<SourceDownRet, String>(this@FileHandleCloudTask) {}
    }

    private var writing = AtomicBoolean(false)

    private fun buildFilePath(): String {
        return dirConfig.filePath(
            configItem?.configId ?: "",
            configItem?.configVersion ?: -1, 2
        )
    }

    fun getResult(): String? {
        return logic.process()
    }

    fun process(): String? {
        // Null is returned when no target file exists, e.g. the data was invalid or gunzip failed.
        return decompress2(sourceData).run {
            verifyFile(this)
            if (exists()) absolutePath else null
        }
    }

    /**
     * Returns the target File whether or not anything was written, so callers must check exists().
     */
    private fun decompress2(ret: SourceDownRet): File {
        val file = File(buildFilePath())
        if (ret.isDataValid) {
            stat?.onStep(2)
            val prev = !writing.compareAndSet(false, true)

            // If writing was already set and the target exists, the temp download is dropped and
            // the existing file is returned without being rewritten.
            if (prev && file.exists()) {
                File(ret.tempConfigFile?:"").let {
                    if (it.exists()) it.delete()
                }
                return file
            }
            try {
                // On success the temp download is deleted; on failure the error is recorded and
                // the partial target file is removed.
                file.fileToSink().sinkToBuffer().use { bufferedSink ->
                    File(ret.tempConfigFile?:"").fileToSource().sourceToGzip().use { gzipSource ->
                        bufferedSink.writeAll(gzipSource)
                        bufferedSink.flush()
                    }
                }
                File(ret.tempConfigFile?:"").delete()
            } catch (e: Exception) {
                stat?.onException(e)
                file.delete()
            }
        }
        return file
    }

    private fun verifyFile(file: File) {
        if (!file.exists()) {
            return
        }
        stat?.onStep(3)
        try {
            file.setWritable(true)
            // Clears the flag set in decompress2 once the target is found, before the readability
            // check.
            writing.set(false)
            if (file.canRead()) {
                stat?.onStep(4, buildFilePath())
            }
        } catch (e: SQLException) {
            stat?.onException(e)
        }
    }
}
