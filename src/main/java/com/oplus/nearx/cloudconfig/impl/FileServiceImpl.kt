/*
 * Caches the newest File that file-based entity providers report for each config id and pushes
 * changes to observers of that id. watchProvider registers a callback on plain and plugin file
 * providers, and each callback updates fileCache and emits to the observable stored for that id.
 * observeFile keeps at most one stored observable per id, and each subscription to it is handed
 * the cached file if there is one. In this class, fileCache is written only by those callbacks, so
 * watchProvider must run on a provider before observers or getFile can see its files.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.EntityProvider
import com.oplus.nearx.cloudconfig.api.FileService
import com.oplus.nearx.cloudconfig.observable.Observable
import com.oplus.nearx.cloudconfig.observable.OnSubscribe
import java.io.File
import java.util.concurrent.ConcurrentHashMap

internal class FileServiceImpl(private val cloudconfig: CloudConfigCtrl, private val logger: Logger) : FileService {

    /**
     * Latest file per config id, filled only by the watch callbacks below.
     */
    private val fileCache: ConcurrentHashMap<String, File> = ConcurrentHashMap()
    /**
     * One observable per config id; its dispose action removes the entry.
     */
    private val observableMap: ConcurrentHashMap<String, Observable<File>> = ConcurrentHashMap()

    fun watchProvider(provider: EntityProvider<*>) {
        if (provider is EntityFileProvider<*>) {
            provider.watch { configId: String, file: File ->
                if (fileCache[configId] != file) {
                    fileCache[configId] = file
                    observableMap.filter { it.key == configId }.forEach { (_, value) -> value.emit(file) }
                    log("on File configChanged: $configId -> $file ..")
                }
            }
        }
        if (provider is EntityPluginFileProvider<*>) {
            provider.watch { configId: String, file: File ->
                if (fileCache[configId] != file) {
                    fileCache[configId] = file
                    observableMap.filter { it.key == configId }.forEach { (_, value) -> value.emit(file) }
                    log("on File configChanged: $configId -> $file ..")

                }
            }
        }
    }

    override fun observeFile(configId: String): Observable<File> {
        // Later callers share the observable already stored for this id.
        observableMap[configId]?.let { return it }
        cloudconfig.newEntityProvider(configId, 2)
        val observableFile = Observable.create<File>(object : OnSubscribe<File> {
            override fun subscribe(subscriber: (File) -> Unit) {
                // If nothing is cached, getFile starts a refresh and the subscriber gets nothing
                // until a watch callback emits.
                getFile(configId)?.let { file -> subscriber.invoke(file) }
            }
        }) {
            observableMap.remove(configId)
        }
        // If another thread stored an observable first, that one is returned and this one is
        // dropped.
        return observableMap.putIfAbsent(configId, observableFile) ?: observableFile
    }

    override fun getFile(configId: String): File? {
        val cached = fileCache[configId]
        if (cached == null) {
            // A cache miss starts an online refresh, but this call still returns null.
            cloudconfig.refreshConfig(configId)
            log("config【$configId】 is uncached, check file online .. ")
        }
        return cached
    }

    private fun log(o: Any?, s: String = "FileService") {
        logger.i(s, o.toString())
    }
}
