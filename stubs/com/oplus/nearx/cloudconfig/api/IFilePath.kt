// Stand-in for the cloud config SDK's api package (absent from the tree): where a config's files live.
package com.oplus.nearx.cloudconfig.api

interface IFilePath {
    /**
     * The file of config [configId] at [version]: type 1 database, 2 file, 3 plugin directory; a
     * [fileName] names a temporary file of that version instead.
     */
    fun filePath(configId: String, version: Int, type: Int = 0, fileName: String = ""): String
}
