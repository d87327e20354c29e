package com.oplus.nearx.cloudconfig.util

import com.oplus.nearx.cloudconfig.stat.TaskStat
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.zip.ZipFile

/** The file's MD5 as lower-case hex, the form a plugin manifest lists. */
fun File.fileMd5(): String {
    val digest = MessageDigest.getInstance("MD5")
    inputStream().use { input ->
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
    }
    return digest.digest().joinToString("") { "%02x".format(it) }
}

/**
 * Unpacks the plugin archive [archive] (a zip) into [moduleDir]. False, with the error recorded,
 * when it is no readable zip or an entry would land outside [moduleDir].
 */
fun verifyAndMove(archive: File, moduleDir: File, stat: TaskStat?): Boolean {
    return try {
        val root = moduleDir.canonicalFile.apply { mkdirs() }
        ZipFile(archive).use { zip ->
            zip.entries().toList().forEach { entry ->
                val target = File(root, entry.name).canonicalFile
                if (target != root && !target.path.startsWith(root.path + File.separator)) {
                    throw IOException("Zip entry outside module dir: ${entry.name}")
                }
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    zip.getInputStream(entry).use { input -> target.outputStream().use { input.copyTo(it) } }
                }
            }
        }
        true
    } catch (e: Exception) {
        stat?.onException(e)
        false
    }
}
