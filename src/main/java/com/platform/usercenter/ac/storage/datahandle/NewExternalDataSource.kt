/*
 * Backs up an encrypted string to a hidden file on shared external storage and restores it, also
 * picking up backups left in two older directories. backUp encrypts through NewMyCodeDataHandle
 * and writes the text as UTF-8 to the .newbackup file under the HTOS path; when the running
 * package equals the provider's package name it also writes the same bytes under the COLO path.
 * restore first copies any older backup directory into the HTOS location, then reads and decrypts
 * the new file. clean deletes all three files. Each of these calls must run off the main thread,
 * and encryption, I/O and decryption failures come back as result messages.
 */
package com.platform.usercenter.ac.storage.datahandle

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import androidx.core.app.ActivityCompat
import com.platform.usercenter.BaseApp
import com.platform.usercenter.ac.storage.utils.FileCopyUtils
import com.platform.usercenter.ac.storage.utils.FileOperation
import com.platform.usercenter.basic.provider.UCCommonXor8Provider
import com.platform.usercenter.tools.Preconditions
import com.platform.usercenter.tools.io.FileUtils
import com.platform.usercenter.tools.log.UCLogUtil
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException

private const val TAG = "NewExternalDataSource"

private const val BACKUP_FILE_NAME = ".newbackup"

/**
 * HTOS/.UserCenter
 */
internal val HTO_PATH =
    Environment.getExternalStorageDirectory().toString() + "/HTOS/." + "UserCenter"

/**
 * <系统名>/.UserCenter
 */
internal val COLO_PATH = Environment.getExternalStorageDirectory().toString() + "/" +
        UCCommonXor8Provider.getColorSysName() + "/." + "UserCenter"

/**
 * UserCenter
 */
internal val USER_CENTER_PATH = Environment.getExternalStorageDirectory().toString() + "/" +
        UCCommonXor8Provider.getBrandGreenUppercase() + "UserCenter"

/**
 *
 * 外部存储
 */
class NewExternalDataSource : IDataSource {
    /**
     * Backup directories in order of use: the current one first, then two older ones whose
     * contents restore copies into the current one.
     */
    private val mBackUpPath = File("$HTO_PATH/.backup")
    private val mClOsPath = File("$COLO_PATH/.backup")
    private val mOldBackPath = File("$USER_CENTER_PATH/.backup")

    private val mBackUpFileName = File(mBackUpPath, BACKUP_FILE_NAME)
    private val mClOsFileName = File(mClOsPath, BACKUP_FILE_NAME)
    private val mUcFileName = File(mOldBackPath, BACKUP_FILE_NAME)

    /**
     * The handle is created only on the first backUp or restore; clean and name never create it.
     */
    private val mDataHandle: NewMyCodeDataHandle by lazy {
        NewMyCodeDataHandle()
    }

    override fun backUp(src: String): BackResult {
        Preconditions.checkNotOnMainThread()
        // Without this permission the call returns a failed result before anything is encrypted or
        // written.
        if (ActivityCompat.checkSelfPermission(BaseApp.mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return BackResult(false, "external is not granted")
        }
        // A null from encrypt means encryption failed; it falls through to the run branch with the
        // "encrypt data is null" message.
        return mDataHandle.encrypt(src)?.let {
            try {
                // 旧包同时写一份到旧目录
                if (isOldPkg()) {
                    // The same encrypted text goes to the COLO file so that the old package can
                    // still find its backup there.
                    FileUtils.makeSureFileExist(mClOsFileName)
                    FileUtils.saveToFile(mClOsFileName, ByteArrayInputStream(it.toByteArray(Charsets.UTF_8)))
                }
                FileUtils.makeSureFileExist(mBackUpFileName)
                FileUtils.saveToFile(mBackUpFileName, ByteArrayInputStream(it.toByteArray(Charsets.UTF_8)))
                // On success the message is this source's name, so callers can tell which data
                // source stored the backup.
                return@let BackResult(true, name())
            } catch (throwable: Throwable) {
                return@let BackResult(false, throwable.message ?: "encrypt data is exception is null")
            }
        } ?: run {
            return@run BackResult(false, "encrypt data is null")
        }
    }

    override fun restore(): RestoreResult {
        Preconditions.checkNotOnMainThread()
        if (ActivityCompat.checkSelfPermission(BaseApp.mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return RestoreResult("restore external is not granted")
        }
        FileUtils.makeSureFileExist(mBackUpFileName)
        // 旧目录中存在备份时先转移到新目录
        when {
            mClOsFileName.exists() -> {
                UCLogUtil.i("dispatch_restore", "${name()} movie mClOsFileName to mBackUpFileName")
                moveFile(mClOsPath)
            }
            mUcFileName.exists() -> {
                UCLogUtil.i("dispatch_restore", "${name()} movie mUcFileName to mBackUpFileName")
                moveFile(mOldBackPath)
            }
        }
        if (!mBackUpFileName.exists()) {
            return RestoreResult("backup file is not exist")
        }
        val path: String = mBackUpFileName.path
        return try {
            val readStringFromFile: String = FileUtils.readStringFromFile(path)
            // An empty file is passed as null, so the handle reports its null-data failure instead
            // of decrypting an empty string.
            val decrypt: DecryptResult = mDataHandle.decrypt(readStringFromFile.ifEmpty { null })
            // A null transformData means parsing or decryption failed, and the handle's failResult
            // becomes the restore message.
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
        FileUtils.makeSureFileDelete(mClOsFileName)
        FileUtils.makeSureFileDelete(mUcFileName)
        return "clean success"
    }

    override fun name(): String {
        return TAG
    }

    // 把旧目录中的备份复制到 HTO_PATH，新包再删除旧目录
    private fun moveFile(sourceFile: File) {
        val context = BaseApp.mContext
        var destFile: File? = FileOperation.getDestFile(context, HTO_PATH)

        if (destFile == null) {
            FileUtils.makeSureFileExist(HTO_PATH)
            destFile = FileOperation.getDestFile(context, HTO_PATH)
        }

        if (destFile != null && sourceFile.exists()) {
            UCLogUtil.i(TAG, "sourceFile = " + sourceFile.absolutePath)
            UCLogUtil.i(TAG, "mDestFile = " + destFile.absolutePath)
            try {
                FileCopyUtils.copyDirectoryToDirectory(sourceFile, destFile)
            } catch (e: IOException) {
                UCLogUtil.e(TAG, "moveFile " + e.message)
            }
            // Only a package other than the old one deletes the source and the whole COLO
            // directory; the old package keeps them because backUp still writes there.
            if (!isOldPkg()) {
                UCLogUtil.i(TAG, "isNewPkg = true")
                FileOperation.deleteFile(context, sourceFile)
                val file = File(COLO_PATH)
                FileOperation.deleteFile(context, file)
                FileUtils.makeSureFileDelete(file)
            }
        }
    }

    /**
     * True when this app's package name equals the one the provider returns.
     */
    private fun isOldPkg(): Boolean {
        return BaseApp.mContext.packageName == UCCommonXor8Provider.getUCPackageName()
    }
}
