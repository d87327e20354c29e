// Stand-in for the cloud config SDK's api package (absent from the tree): only the members its callers use.
package com.oplus.nearx.cloudconfig.api

import com.oplus.nearx.cloudconfig.observable.Observable
import java.io.File

/** The files of file (type 2) configs, by config id. */
interface FileService {
    fun observeFile(configId: String): Observable<File>

    fun getFile(configId: String): File?
}
