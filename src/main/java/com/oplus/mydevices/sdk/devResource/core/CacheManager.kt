/*
 * Stores response records as JSON strings in a size-capped DiskLruCache kept in a "cache"
 * subfolder of the given path. The constructor opens the cache once. Saving serializes the record
 * with Gson, turns the key into an entry name through FileUtil.hashKeyForDisk, and writes the text
 * into the entry's single value slot.
 */
package com.oplus.mydevices.sdk.devResource.core

import com.bumptech.glide.disklrucache.DiskLruCache
import com.google.gson.Gson
import com.oplus.mydevices.sdk.devResource.bean.request.CacheData
import com.oplus.mydevices.sdk.devResource.utils.FileUtil
import com.oplus.mydevices.sdk.utils.LogUtils
import okio.Buffer
import java.io.File
import java.io.IOException
import java.nio.charset.Charset

class CacheManager(cachePath: String, cacheSize: Long) {

    private val tag = "CacheManager"
    private val cacheDirName = "cache"
    private val valueIndex = 0
    private val valueCount = 1

    /**
     * Stays null if opening fails, and then every save does nothing because each call goes through
     * the safe-call operator.
     */
    private var diskCache: DiskLruCache? = null

    init {
        val cacheDir = File(cachePath, cacheDirName)
        try {
            diskCache = DiskLruCache.open(
                cacheDir,
                1,
                valueCount,
                cacheSize
            )
        } catch (e: IOException) {
            LogUtils.d(tag, "DiskLruCache open error")
        }
    }

    /**
     * An IOException from editing or committing is caught here. The entry is then not written, and
     * nothing is retried.
     */
    fun saveCache(key: String, data: CacheData) {
        val valueBuffer = Buffer()
        val body = FileUtil.hashKeyForDisk(key)
        try {
            val bytes = Gson().toJson(data).toByteArray()
            valueBuffer.write(bytes)
            val value = valueBuffer.readByteArray()
            val encryptBody = body
            val editor = diskCache?.edit(encryptBody.toString())
            editor?.set(valueIndex, String(value, Charset.defaultCharset()))
            editor?.commit()
            valueBuffer.clone()
        } catch (e: IOException) {
            valueBuffer.clone()
        }
    }

}
