/*
 * Serves the existing file at the trace's config path to query callers and to watchers. watch
 * calls a new watcher at once with the current file, and onConfigChanged re-reads the path and
 * notifies every watcher.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.api.EntityProvider
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.EntityQueryParams
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A file (type 2) config: the file its trace keeps. Watchers hear each new file.
 */
internal class EntityFileProvider<T>(private val trace: ConfigTrace) : EntityProvider<T> {

    private val watchers = CopyOnWriteArrayList<(String, File) -> Unit>()

    /**
     * An empty path or a missing file gives null. query then returns an empty list and no watcher
     * runs.
     */
    private fun file(): File? = trace.configPath.takeIf { it.isNotEmpty() }?.let(::File)?.takeIf { it.exists() }

    fun watch(watcher: (String, File) -> Unit) {
        watchers.add(watcher)
        file()?.let { watcher(trace.configId, it) }
    }

    fun query(queryParams: EntityQueryParams): List<File> = listOfNotNull(file())

    override fun onConfigChanged(configId: String, version: Int, configType: Int) {
        val file = file() ?: return
        watchers.forEach { it(configId, file) }
    }
}
