/*
 * Unpacks a downloaded plugin archive and checks its files against a manifest. prepareManifest
 * gunzips the file named in the SourceDownRet into a temp path and lets verifyAndMove move it into
 * the module directory. It then reads the TapManifest file there and requires every other file's
 * MD5 to appear in the manifest's plugin list. Only a non-empty manifest triggers
 * finishExtraction, which clears the extracting flag set when extraction starts. A manifest check
 * failure yields an empty TapManifest rather than an exception.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.api.ICloudStepTask
import com.oplus.nearx.cloudconfig.api.IFilePath
import com.oplus.nearx.cloudconfig.bean.TapManifest
import com.oplus.nearx.cloudconfig.bean.fileToSink
import com.oplus.nearx.cloudconfig.bean.fileToSource
import com.oplus.nearx.cloudconfig.bean.sinkToBuffer
import com.oplus.nearx.cloudconfig.bean.sourceToGzip
import com.oplus.nearx.cloudconfig.stat.TaskStat
import com.oplus.nearx.cloudconfig.util.fileMd5
import com.oplus.nearx.cloudconfig.util.verifyAndMove
import java.io.File
import java.io.FileFilter
import java.sql.SQLException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class PluginFileHandlerCloudTask(
    private val dirConfig: IFilePath,
    private val data: SourceDownRet,
    private val stat: TaskStat?
) : ICloudStepTask {
    /**
     * Set by compareAndSet when extraction starts and cleared only in finishExtraction, so it
     * stays set after any run whose manifest comes back empty.
     */
    private var extracting = AtomicBoolean(false)
    private val configItem by lazy { data.updateConfig }
    private val logic by lazy { object : RealExecutor<SourceDownRet, TapManifest>(this@PluginFileHandlerCloudTask) {} }
    override fun execute() = prepareManifest()

    /**
     * A null configId gives the literal name "null_plugin_temp" through the template, whereas the
     * module path below falls back to an empty id; both use version -1 when it is missing.
     */
    private fun getPluginTempPath() = dirConfig.filePath("${configItem?.configId}_plugin_temp", configItem?.configVersion ?: -1, 2)

    private fun getPluginDirPath() = dirConfig.filePath(configItem?.configId ?: "", configItem?.configVersion ?: -1, 3)

    fun runLogic(): TapManifest = logic.process()

    private fun prepareManifest(): TapManifest {
        val pluginFile = extractPlugins(data)
        val manifest = parseManifest(pluginFile)
        if (manifest.pluginList.isNotEmpty()) {
            finishExtraction(pluginFile)
        }
        return manifest
    }

    /**
     * Normally returns the module directory. If another extraction already holds the flag and the
     * temp path exists, it returns the temp path and only deletes the downloaded file. Invalid
     * data skips extraction and returns the module directory, which is created here if absent and
     * may hold earlier plugins.
     */
    private fun extractPlugins(ret: SourceDownRet): File {
        val tempDir = File(getPluginTempPath())
        val modulePath = getPluginDirPath()
        val moduleDir = File(modulePath)
        if (!moduleDir.exists()) {
            moduleDir.mkdirs()
        }
        if (ret.isDataValid) {
            stat?.onStep(2)
            if (!extracting.compareAndSet(false, true) && tempDir.exists()) {
                File(ret.tempConfigFile ?: "").apply {
                    if (exists()) {
                        delete()
                    }
                }
                return tempDir
            }
            try {
                // The whole gzip stream is decompressed into the single temp path, and the
                // downloaded file is deleted once that write finishes.
                val tempUnzipFile = tempDir.fileToSink()
                tempUnzipFile.sinkToBuffer().use { sink ->
                    File(ret.tempConfigFile ?: "").fileToSource().sourceToGzip().use { gzipSource ->
                        sink.writeAll(gzipSource)
                        sink.flush()
                    }
                }
                File(ret.tempConfigFile ?: "").delete()
                // The temp path is removed only when verifyAndMove reports success; an exception
                // from any step goes to stat, and the module directory is still returned.
                val verifyResult = verifyAndMove(tempDir, moduleDir, stat)
                if (verifyResult) {
                    tempDir.delete()
                }
            } catch (e: Exception) {
                stat?.onException(e)
            }
        }
        return moduleDir
    }

    /**
     * Only SQLException is caught, so any other exception from these calls reaches the caller of
     * prepareManifest; step 4 carries the path only when the file is readable.
     */
    private fun finishExtraction(file: File) {
        if (file.exists()) {
            stat?.onStep(3)
            try {
                file.setWritable(true)
                extracting.set(false)
                if (file.canRead()) {
                    stat?.onStep(4, file.absolutePath)
                }
            } catch (e: SQLException) {
                stat?.onException(e)
            }
        }
    }

    /**
     * Returns the decoded manifest only when the directory holds a TapManifest file, every listed
     * plugin has an MD5, and every other file's MD5 is in that list; otherwise it returns an empty
     * TapManifest.
     */
    private fun parseManifest(file: File): TapManifest {
        val verifyList = CopyOnWriteArrayList<String>()
        if (file.exists() && file.isDirectory) {
            val manifestFile = file.listFiles(FileFilter { it.name == "TapManifest" })?.firstOrNull()
            val manifestBytes = if (manifestFile != null && manifestFile.canRead()) {
                manifestFile.readBytes()
            } else {
                null
            }
            // A missing, unreadable or empty manifest file becomes an empty TapManifest, which
            // then falls through to the empty result.
            var manifest = manifestBytes?.takeIf { it.isNotEmpty() }?.let {
                TapManifest.ADAPTER.decode(it)
            }
            if (manifest == null) {
                manifest = TapManifest()
            }
            if (manifest.pluginList.isNotEmpty()) {
                for (pluginInfo in manifest.pluginList) {
                    if (!pluginInfo.md5.isNullOrEmpty()) {
                        verifyList.add(pluginInfo.md5 ?: "")
                    } else {
                        stat?.onException(RuntimeException("TapManifest中${pluginInfo.pluginName}插件文件MD5值为空...请检查TapManifest文件!"))
                        return TapManifest()
                    }
                }
                // For example, with manifest MD5s [a, b], files hashing to a and b pass, while a
                // file hashing to c reports step -6 and returns an empty manifest; listed plugins
                // with no matching file are not checked.
                file.listFiles()?.filter { it.name != "TapManifest" }?.forEach { pluginFile ->
                    val pluginFileMd5 = pluginFile.fileMd5()
                    if (!verifyList.contains(pluginFileMd5)) {
                        stat?.onStep(-6)
                        stat?.onException(
                            RuntimeException(
                                "${pluginFile.name}文件MD5值校验失败，" +
                                        "${pluginFile.name} MD5：$pluginFileMd5 PluginInfo MD5：$verifyList ...请检查插件文件！"
                            )
                        )
                        return TapManifest()
                    }
                }
                return manifest
            }
            return TapManifest()
        } else {
            return TapManifest()
        }
    }
}
