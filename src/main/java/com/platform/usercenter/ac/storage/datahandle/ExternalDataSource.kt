/*
 * Keeps an encrypted copy of account JSON in a hidden .backup file on shared external storage, and
 * moves older backup locations into it. backUp needs READ_EXTERNAL_STORAGE, encrypts through
 * MyCodeDataHandle and writes the main file. When the app's package matches getUCPackageName, it
 * also writes the COLO_PATH copy. restore returns only a message, while hasBackUpData migrates a
 * legacy directory before checking for the main file.
 */
package com.platform.usercenter.ac.storage.datahandle

import android.Manifest
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat

import com.platform.usercenter.BaseApp
import com.platform.usercenter.ac.storage.utils.FileCopyUtils
import com.platform.usercenter.ac.storage.utils.FileOperation
import com.platform.usercenter.basic.provider.UCCommonXor8Provider
import com.platform.usercenter.tools.Preconditions
import com.platform.usercenter.tools.io.FileUtils
import com.platform.usercenter.tools.log.UCLogUtil

import java.io.File
import java.io.IOException

class ExternalDataSource : IDataSource {
    /**
     * Main backup directory; the three directories below each hold a file named ".backup".
     */
    private val mBackUpPath = File("$HTO_PATH/.backup")

    private val mClOsPath = File("$COLO_PATH/.backup")

    private val mOldBackPath = File("$USER_CENTER_PATH/.backup")

    private val mBackUpFileName = File(mBackUpPath, ".backup")

    private val mClOsFileName = File(mClOsPath, ".backup")

    private val mUcFileName = File(mOldBackPath, ".backup")

    /**
     * Created on first use, so the handle is only built when encryption is first needed.
     */
    private val mDataHandle by lazy {
        MyCodeDataHandle()
    }

    override fun backUp(src: String): BackResult {
        // Must be called off the main thread.
        Preconditions.checkNotOnMainThread()
        if (ActivityCompat.checkSelfPermission(BaseApp.mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 应该先校验授权
            return BackResult(false, "external is not granted")
        }
        // A null encryption result gives "encrypt data is null", and any exception while writing
        // is caught and its message returned.
        return mDataHandle.encrypt(src)?.let {
            runCatching {
                // The old package writes the COLO_PATH copy first, then the main copy.
                if (isOldPkg()) {
                    FileUtils.makeSureFileExist(mClOsFileName)
                    FileUtils.saveToFile(mClOsFileName, it.byteInputStream())
                }
                FileUtils.makeSureFileExist(mBackUpFileName)
                FileUtils.saveToFile(mBackUpFileName, it.byteInputStream())
                BackResult(true, "ExternalDataSource")
            }.getOrElse {
                BackResult(false, it.message ?: "encrypt data is exception is null")
            }
        } ?: BackResult(false, "encrypt data is null")
    }

    override fun restore(): RestoreResult {
        // Carries no data, so the dispatcher records a failure and moves on to the next source.
        return RestoreResult("ExternalDataSource use new way restore ")
    }

    fun hasBackUpData(): Boolean {
        if (ActivityCompat.checkSelfPermission(BaseApp.mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 应该先校验授权
            return false
        }
        mBackUpPath.mkdirs()
        // The COLO_PATH backup is preferred over the USER_CENTER_PATH one, and only one of them is
        // moved per call.
        if (mClOsFileName.exists()) {
            UCLogUtil.i("dispatch_restore", "ExternalDataSource movie mClOsFileName to mBackUpFileName")
            moveFile(mClOsPath)
        } else if (mUcFileName.exists()) {
            UCLogUtil.i("dispatch_restore", "ExternalDataSource movie mUcFileName to mBackUpFileName")
            moveFile(mOldBackPath)
        }
        return mBackUpFileName.exists()
    }

    override fun clean(): String {
        Preconditions.checkNotOnMainThread()
        // Deletes all three files and reports success unconditionally.
        FileUtils.makeSureFileDelete(mBackUpFileName)
        FileUtils.makeSureFileDelete(mClOsFileName)
        FileUtils.makeSureFileDelete(mUcFileName)
        return "clean success"
    }

    private fun moveFile(sourceFile: File) {
        val context = BaseApp.mContext
        // 获取目标存储路径
        var destFile: File? = FileOperation.getDestFile(context, HTO_PATH)
        // 防止没有
        if (destFile == null) {
            FileUtils.makeSureFileExist(HTO_PATH)
            destFile = FileOperation.getDestFile(context, HTO_PATH)
        }
        destFile?.apply {
            if (sourceFile.exists()) {
                UCLogUtil.i(name(), "sourceFile = ${sourceFile.absolutePath}")
                UCLogUtil.i(name(), "mDestFile = ${this.absolutePath}")
                try {
                    FileCopyUtils.copyDirectoryToDirectory(sourceFile, this)
                } catch (e: IOException) {
                    UCLogUtil.e(name(), "moveFile ${e.message}")
                    // On a copy failure the source directory is kept and nothing is deleted.
                    return
                }
                val pkgNew = !isOldPkg()
                // Only the new package deletes the source directory and the whole COLO_PATH
                // directory after copying.
                if (pkgNew) {
                    UCLogUtil.i(name(), "isNewPkg = $pkgNew")
                    FileOperation.deleteFile(context, sourceFile)
                    val file = File(COLO_PATH)
                    FileOperation.deleteFile(context, file)
                    FileUtils.makeSureFileDelete(file)
                }
            }
        }
    }

    private fun isOldPkg(): Boolean {
        return BaseApp.mContext.packageName.equals(UCCommonXor8Provider.getUCPackageName())
    }

    override fun name(): String {
        return "ExternalDataSource"
    }
}
