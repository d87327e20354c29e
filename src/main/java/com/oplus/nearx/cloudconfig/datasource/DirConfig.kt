/*
 * Maps one product and environment to a directory and a preferences file. It keeps there the state
 * the update flow needs: the product version, the retry network type and each config's version
 * under "version_<configId>". filePath names the file a config version is stored in. localConfigs
 * scans the db, file and plugin directories and keeps only the newest version of each config.
 * removeStoppedConfigs deletes a config's files and its kept version.
 */
package com.oplus.nearx.cloudconfig.datasource

import android.content.Context
import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.Env
import com.oplus.nearx.cloudconfig.api.IFilePath
import com.oplus.nearx.cloudconfig.bean.ConfigData
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Where one product's configs are kept, and the versions it holds: files under
 * <root>/<product>/<db|file|plugin>/<configId>@<version>, versions in the product's preferences.
 */
class DirConfig(
    private val context: Context,
    private val apiEnv: Env,
    private val productId: String,
    configRootDir: String,
    private val matchConditions: String,
    private val logger: Logger,
    private val networkChangeUpdateSwitch: Boolean
) : IFilePath {

    /**
     * An empty configRootDir falls back to NearX_CloudConfig in the app's files dir. The product
     * and env name form the subdirectory, e.g. product p1 under TEST gives p1_TEST, so each
     * environment keeps separate files.
     */
    private val rootDir: File = File(
        configRootDir.ifEmpty { File(context.filesDir, "NearX_CloudConfig").absolutePath },
        "${productId}_${apiEnv.name}"
    ).apply { mkdirs() }

    /**
     * The file is named like the directory, e.g. CloudConfig_p1_TEST, so versions kept under one
     * env are never read under another.
     */
    private val preferences = context.getSharedPreferences(
        "CloudConfig_${productId}_${apiEnv.name}", Context.MODE_PRIVATE
    )

    fun isRetryOnNetworkChange(): Boolean = networkChangeUpdateSwitch

    fun productVersion(): Int = preferences.getInt(KEY_PRODUCT_VERSION, 0)

    fun updateProductVersion(version: Int) {
        preferences.edit().putInt(KEY_PRODUCT_VERSION, version).apply()
    }

    /** The update interval kept for the product, 0 when none was kept. */
    fun intervalTime(): Int = preferences.getInt(KEY_INTERVAL_TIME, 0)

    /** The area id that a check-update request carries, 0 when none was kept. */
    fun requestParams(): Int = preferences.getInt(KEY_AREA_ID, 0)

    fun retryNetworkType(): Int = preferences.getInt(KEY_RETRY_NETWORK_TYPE, -1)

    fun updateRetryNetworkType(type: Int) {
        preferences.edit().putInt(KEY_RETRY_NETWORK_TYPE, type).apply()
    }

    /** The version held of a config, -1 when none is. */
    fun configVersion(configId: String): Int = preferences.getInt(versionKey(configId), -1)

    fun updateConfigVersion(configId: String, version: Int) {
        logger.d(TAG, "config [$configId] now at version $version")
        preferences.edit().putInt(versionKey(configId), version).apply()
    }

    /**
     * An item with no code is ignored. An item with no version stores -1, the same value
     * configVersion returns when nothing is kept.
     */
    fun updateConfigVersion(item: UpdateConfigItem) {
        val configId = item.config_code ?: return
        updateConfigVersion(configId, item.version ?: -1)
    }

    /** True when the version held is at least [timeStamp] (a hardcoded package is that old or older). */
    fun isLocalLatest(configId: String, timeStamp: Int): Boolean = configVersion(configId) >= timeStamp

    fun localTimeStampImpl(configId: String): Int = configVersion(configId)

    override fun filePath(configId: String, version: Int, type: Int, fileName: String): String {
        val dir = File(rootDir, if (fileName.isNotEmpty()) TEMP_DIR else typeDir(type)).apply { mkdirs() }
        val name = if (fileName.isNotEmpty()) "${configId}@${version}_$fileName" else "$configId@$version"
        return File(dir, name).absolutePath
    }

    fun getConfigTracePath(configId: String, version: Int, type: Int): String = filePath(configId, version, type)

    /**
     * The configs found on disk, the newest version of each; older versions are deleted.
     */
    fun localConfigs(): CopyOnWriteArrayList<ConfigData> {
        val newest = HashMap<String, Pair<ConfigData, File>>()
        TYPE_DIRS.forEach { (type, dirName) ->
            File(rootDir, dirName).listFiles()?.forEach { file ->
                val at = file.name.lastIndexOf('@')
                val version = if (at > 0) file.name.substring(at + 1).toIntOrNull() else null
                if (version != null) {
                    val data = ConfigData(file.name.substring(0, at), type, version)
                    val kept = newest[data.configId]
                    // Example: db/cfg@3 then db/cfg@5 keeps 5 and deletes cfg@3; if 5 is seen
                    // first, cfg@3 is deleted in the else branch. An equal version seen later is
                    // deleted too.
                    if (kept == null || kept.first.configVersion < version) {
                        kept?.second?.deleteRecursively()
                        newest[data.configId] = data to file
                    } else {
                        file.deleteRecursively()
                    }
                }
            }
        }
        return CopyOnWriteArrayList(newest.values.map { it.first })
    }

    /** Deletes the files and versions of configs the server stopped or removed. */
    fun removeStoppedConfigs(items: List<UpdateConfigItem>) {
        items.mapNotNull { it.config_code }.forEach { configId ->
            TYPE_DIRS.forEach { (_, dirName) ->
                File(rootDir, dirName).listFiles { file -> file.name.startsWith("$configId@") }
                    ?.forEach { it.deleteRecursively() }
            }
            preferences.edit().remove(versionKey(configId)).apply()
            logger.d(TAG, "stopped config [$configId] removed")
        }
    }

    override fun toString(): String = "DirConfig($productId, $apiEnv, $rootDir, $matchConditions)"

    private fun typeDir(type: Int): String = TYPE_DIRS[type] ?: "other"

    private fun versionKey(configId: String) = "version_$configId"

    companion object {
        private const val TAG = "DirConfig"
        private const val TEMP_DIR = "temp"
        private const val KEY_PRODUCT_VERSION = "product_version"
        private const val KEY_RETRY_NETWORK_TYPE = "retry_network_type"
        private const val KEY_INTERVAL_TIME = "interval_time"
        private const val KEY_AREA_ID = "area_id"
        private val TYPE_DIRS = mapOf(1 to "db", 2 to "file", 3 to "plugin")
    }
}
