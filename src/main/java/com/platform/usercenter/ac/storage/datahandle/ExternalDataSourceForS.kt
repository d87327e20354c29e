/*
 * Writes an encrypted backup string to one fixed file under a system data directory, guarded by a
 * custom runtime permission. backUp encrypts through a lazily created MyCodeDataHandle and then
 * writes the bytes to that file. hasBackUpData and clean work on the same lazily built File.
 * backUp, hasBackUpData and clean all check that they are not on the main thread, because they do
 * crypto and disk work.
 */
package com.platform.usercenter.ac.storage.datahandle

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.platform.usercenter.BaseApp
import com.platform.usercenter.tools.Preconditions
import com.platform.usercenter.tools.io.FileUtils
import java.io.ByteArrayInputStream
import java.io.File

/**
 * 系统在A12以后，外部存储怎么存
 */
class ExternalDataSourceForS : IDataSource {

    //备份文件名
    private val mBackUpFileName: File by lazy {
        // The path is absolute rather than under external storage, and the lazy delegate builds
        // the File once, on first use by any method.
        val USER_CENTER_PATH_NEW = "/data/oplus/os/usercenter"
        File(USER_CENTER_PATH_NEW, ".backup")
    }

    //数据处理对象
    private val mDataHandle: MyCodeDataHandle by lazy { MyCodeDataHandle() }

    override fun backUp(src: String): BackResult {
        Preconditions.checkNotOnMainThread()
        // Without the custom permission nothing is encrypted or written, and the caller gets a
        // failed BackResult with the reason.
        if (ActivityCompat.checkSelfPermission(
                BaseApp.mContext,
                "oplus.permission.DATA_RESERVE"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return BackResult(false, "custom permission is not granted")
        }
        // encrypt returns null when encryption throws, so backUp stops here before the file is
        // touched.
        val encryptData =
            mDataHandle.encrypt(src) ?: return BackResult(false, "encrypt data is null")

        // runCatching turns any exception from creating or writing the file into a failed
        // BackResult instead of throwing. The fallback text is used when the exception has no
        // message.
        return runCatching {
            FileUtils.makeSureFileExist(mBackUpFileName)
            FileUtils.saveToFile(
                mBackUpFileName,
                ByteArrayInputStream(encryptData.toByteArray())
            )
            // On success the message is the source name, the same string that name() returns.
            BackResult(true, "ExternalDataSourceForS")
        }.getOrElse {
            BackResult(false, it.message ?: "encrypt data is exception is null")
        }
    }

    override fun restore(): RestoreResult {
        //方法无用，直接返回空数据
        return RestoreResult("ExternalDataSourceForS use new way restore ")
    }

    fun hasBackUpData(): Boolean {
        Preconditions.checkNotOnMainThread()
        if (ActivityCompat.checkSelfPermission(
                BaseApp.mContext,
                "oplus.permission.DATA_RESERVE"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        FileUtils.makeSureFileExist(mBackUpFileName)
        //判断文件是否存在
        if (!mBackUpFileName.exists()) {
            return false
        }
        return true
    }

    override fun clean(): String {
        Preconditions.checkNotOnMainThread()
        // Deletion needs no permission check, and the result string is the same whatever happens
        // to the file.
        FileUtils.makeSureFileDelete(mBackUpFileName)
        return "clean success"
    }

    override fun name(): String {
        return "ExternalDataSourceForS"
    }
}
