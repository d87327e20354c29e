/*
 * Stores a backup string in a fixed system data directory, guarded by a custom permission rather
 * than external storage permission. Unlike NewExternalDataSource, backUp writes the given text as
 * UTF-8 with no encryption, and restore passes the file content straight to
 * Transforms.transform2DecryptResult. Every operation must run off the main thread; clean removes
 * only this one file.
 */
package com.platform.usercenter.ac.storage.datahandle

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.platform.usercenter.BaseApp
import com.platform.usercenter.tools.Preconditions
import com.platform.usercenter.tools.io.FileUtils
import java.io.ByteArrayInputStream
import java.io.File

private const val TAG = "NewExternalDataSourceForS"

private const val BACKUP_FILE_NAME = ".newbackup"
private const val DIR = "/data/oplus/os/usercenter"
private const val CUSTOM_PERMISSION = "oplus.permission.DATA_RESERVE"

/**
 * 外部存储，需要自定义权限
 */
class NewExternalDataSourceForS : IDataSource {

    /**
     * Built on first use; every operation works on this one file.
     */
    private val mBackUpFileName: File by lazy {
        File(DIR, BACKUP_FILE_NAME)
    }

    override fun backUp(src: String): BackResult {
        Preconditions.checkNotOnMainThread()
        // Without the custom permission the call fails before touching the file.
        if (ActivityCompat.checkSelfPermission(BaseApp.mContext, CUSTOM_PERMISSION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return BackResult(false, "custom permission is not granted")
        }
        return try {
            FileUtils.makeSureFileExist(mBackUpFileName)
            // src is written exactly as received; nothing in this class encrypts it.
            FileUtils.saveToFile(mBackUpFileName, ByteArrayInputStream(src.toByteArray(Charsets.UTF_8)))
            BackResult(true, name())
        } catch (throwable: Throwable) {
            BackResult(false, throwable.message ?: "encrypt data is exception is null")
        }
    }

    override fun restore(): RestoreResult {
        Preconditions.checkNotOnMainThread()
        if (ActivityCompat.checkSelfPermission(BaseApp.mContext, CUSTOM_PERMISSION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return RestoreResult("custom permission is not granted")
        }
        FileUtils.makeSureFileExist(mBackUpFileName)
        if (!mBackUpFileName.exists()) {
            return RestoreResult("backup file is not exist")
        }
        val path: String = mBackUpFileName.path
        return try {
            val readStringFromFile: String = FileUtils.readStringFromFile(path)
            // No decryption step here, and an empty file is not mapped to null as in
            // NewExternalDataSource, so the parser receives the text unchanged; a null
            // transformData yields its failResult.
            val decrypt: DecryptResult = Transforms.transform2DecryptResult(readStringFromFile)
            decrypt.transformData?.let {
                return@let RestoreResult(name(), it)
            } ?: run {
                return@run RestoreResult(decrypt.failResult)
            }
        } catch (throwable: Throwable) {
            RestoreResult(throwable.message ?: "restore fail:")
        }
    }

    override fun clean(): String {
        Preconditions.checkNotOnMainThread()
        FileUtils.makeSureFileDelete(mBackUpFileName)
        return "clean success"
    }

    override fun name(): String {
        return TAG
    }
}
