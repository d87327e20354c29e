/*
 * Copies a user-picked video into a cache folder and sends zipped crash logs to the server as a
 * feedback entry. saveVideoToCache gets a folder from createStorageDir and stores it in cacheDir,
 * the only shared state, which clearCache later empties. It then streams the content URI into a
 * file through writeSourceToFile. uploadCrashLog zips the crash folder on a coroutine and uploads
 * it. On success it passes the returned string to createCrashFeedBack, which posts a fixed
 * parameter map.
 */
package com.lanmenix.link.feedback

import android.os.Environment
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.api.file.FileApiHelper
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.network.BaseObserver
import com.lanmenix.iot.common.utils.AppUtil
import com.lanmenix.iot.common.utils.FileUtil
import com.lanmenix.iot.common.utils.IOUtil
import com.lanmenix.iot.common.utils.TimeUtil
import com.lanmenix.iot.common.utils.ZipUtils
import com.lanmenix.link.api.feedback.FeedbackApiHelper
import com.lanmenix.link.bean.LocalMedia
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okio.BufferedSink
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.util.Date
import java.util.HashMap

class FeedbackUtil {
    companion object {
        /**
         * Stays empty until saveVideoToCache runs, so clearCache does nothing before the first
         * cached video.
         */
        private var cacheDir = ""
        fun clearCache() {
            if (cacheDir.isNotEmpty()) {
                FileUtil.deleteAllFiles(cacheDir)
            }
        }

        /**
         * Returns the cached file's path, or an empty string when opening or copying fails.
         * Example: media id 7 named a.mp4 becomes VID_7_a.mp4 inside the cache/video folder.
         */
        fun saveVideoToCache(localMedia: LocalMedia): String {
            val cachePath = createStorageDir("cache/video")
            cacheDir = cachePath
            val fileName: String = "VID_" + localMedia.id + "_" + localMedia.displayName
            val filePath = cacheDir + File.separator + fileName
            LogUtil.debugCallerAndSave("FeedbackUtil video filePath $filePath", LogPath.logDir)

            var bufferedSource: BufferedSource? = null
            try {
                val videoFile = File(filePath)
                // Any earlier copy of the same media is removed, so the new copy replaces it.
                if (videoFile.exists()) {
                    videoFile.delete()
                }
                val inputStream = LibApp.getContext().contentResolver.openInputStream(localMedia.uri)
                // A null stream from the resolver throws here, so the catch below runs and the
                // method returns an empty string.
                bufferedSource = inputStream!!.source().buffer()
                if (writeSourceToFile(bufferedSource, videoFile)) {
                    return filePath
                }
            } catch (e: Exception) {
                LogUtil.errorAndSave("FeedbackUtil writeFileToInternalStorage ${e.message}", LogPath.logDir)
            } finally {
                // This covers paths that never reach writeSourceToFile, such as a failed
                // openInputStream; writeSourceToFile closes the source itself.
                IOUtil.closeQuietly(bufferedSource)
            }
            return ""
        }

        /**
         * Copies the whole source into the file and closes both the source and the sink on every
         * path. Returns false only if opening, writing or flushing throws.
         */
        private fun writeSourceToFile(source: BufferedSource, file: File): Boolean {
            var bufferedSink: BufferedSink? = null
            try {
                bufferedSink = file.sink().buffer()
                bufferedSink.writeAll(source)
                bufferedSink.flush()
            } catch (e: Exception) {
                LogUtil.errorAndSave("FeedbackUtil bufferCopy ${e.message}", LogPath.logDir)
                return false
            } finally {
                IOUtil.closeQuietly(source)
                IOUtil.closeQuietly(bufferedSink)
            }
            return true
        }

        private fun createStorageDir(type: String): String {
            val path: String
            // Uses LibApp.storagePath when external storage is mounted, otherwise the app's
            // internal files folder. For example, type cache/video becomes filesDir/cache/video.
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                path = "${LibApp.storagePath}${File.separator}$type"
            } else {
                path = "${LibApp.getContext().filesDir.absolutePath}${File.separator}$type"
            }
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The path is returned whether or not mkdirs created the folder.
            return path
        }

        fun uploadCrashLog() {
            // Returns at once; zipping, deleting and starting the upload all run on the IO
            // dispatcher.
            GlobalScope.launch(Dispatchers.IO) {
                val logZipFileName = "crashLog.zip"
                val zipFile = File(LogPath.rootDir, logZipFileName)
                // Removes a zip left by an earlier call so the archive holds only the current
                // crash folder.
                if (zipFile.exists()) {
                    zipFile.delete()
                }
                val zipUtils = ZipUtils()
                // A failed zip is not uploaded; the exception must not escape this coroutine.
                try {
                    zipUtils.zipFolder(5, zipFile.absolutePath, LogPath.crashDir)
                } catch (e: Exception) {
                    FileUtil.deleteFile(zipFile.absolutePath)
                    LogUtil.debugAndSave("FeedbackUtil crashLog zip failed: ${e.message}", LogPath.logDir)
                    return@launch
                }

                // The zip is deleted after both success and failure, so no archive stays on disk
                // once the upload ends.
                FileApiHelper.uploadFile(zipFile.absolutePath)
                    .observeOn(Schedulers.io())
                    .subscribe(object : BaseObserver<String>() {
                        override fun onSuccess(result: String) {
                            FileUtil.deleteFile(zipFile.absolutePath)
                            LogUtil.debugAndSave("FeedbackUtil crashLog upload success result $result", LogPath.logDir)
                            // The upload's result string is used as the feedback's logUrl.
                            createCrashFeedBack(result)
                        }

                        override fun onFailed(errCode: Int, errMsg: String?) {
                            FileUtil.deleteFile(zipFile.absolutePath)
                            LogUtil.debugAndSave("FeedbackUtil crashLog upload failed errCode: $errCode, errMsg: $errMsg", LogPath.logDir)
                        }
                    })
            }
        }

        /**
         * Most fields are constants. Only the timestamp, version code, phone model, SDK version
         * and logUrl change per call, and occurTime and createdTime share one formatted time.
         */
        fun createCrashFeedBack(logUrl: String) {
            val param = HashMap<String, String>()
            param["type"] = "2"
            param["faqCatalogId"] = "148"
            param["appFaqType"] = "1"
            param["body"] = "APP 崩溃用户快速反馈"
            param["contact"] = "support@mail.example"
            val date = Date(System.currentTimeMillis())
            val time = TimeUtil.formatDateTime(date)
            param["occurTime"] = time
            param["createdTime"] = time
            param["occurFrequency"] = "1"
            param["otaVersion"] = AppUtil.getVersionCode(LibApp.getContext()).toString()
            val model = AppUtil.getPhoneModel()
            param["mobileType"] = model
            param["osVersion"] = AppUtil.getSdkVersion().toString()
            param["appVersion"] = "3.17.521.4704"
            param["logUrl"] = logUrl
            // The result is only logged; nothing retries a failed request.
            FeedbackApiHelper.createFeedback(param).observeOn(Schedulers.io())
                .subscribe(object : BaseObserver<String>() {
                    override fun onSuccess(result: String) {
                        LogUtil.debugAndSave("FeedbackUtil createCrashFeedBack success result : $result", LogPath.logDir)
                    }

                    override fun onFailed(errCode: Int, errMsg: String) {
                        LogUtil.debugAndSave("FeedbackUtil createCrashFeedBack failed errCode: $errCode, errMsg: $errMsg", LogPath.logDir)
                    }
                })
        }
    }
}
