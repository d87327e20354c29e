/*
 * Uploads local files as multipart form data and downloads remote files, either to disk with
 * percentage progress or as a decoded image turned into a string by BitmapUtil. A disk download
 * writes to "<name>.temp" and renames it to the final name when the stream ends. A target file
 * that already exists makes the download complete at once without a request. Each request builds a
 * fresh FileApi service through NetworkHelper.createService.
 */
package com.lanmenix.iot.common.api.file

import android.graphics.BitmapFactory
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkConstants
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.iot.common.share.utils.BitmapUtil
import com.lanmenix.iot.common.utils.FileUtil
import com.lanmenix.iot.common.utils.IOUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class FileApiHelper {
    companion object {

        /** The names Java callers reach the helper by. */
        @JvmField
        val instance = this

        @JvmField
        val INSTANCE = this

        /**
         * 描述：上传文件
         */
        fun uploadFile(uploadFile: String): Observable<NetResult<String>> {
            // A missing path fails the stream straight away, and no request is sent.
            if (!FileUtil.pathExists(uploadFile)) {
                return Observable.error(Exception("文件不存在"))
            }
            val uploadUrl = NetworkConstants.logUrl + "api/user/feedback/upload"
            // Feedback uploads always use the part name "file" and the PNG media type, whatever
            // the file really holds.
            return uploadFile(uploadUrl, uploadFile, "file", NetworkHelper.PNG_MEDIA_TYPE)
        }

        /**
         * 描述：下载单个文件
         */
        fun download(url: String, saveFilePath: String, saveFileName: String): Observable<Int> {
            // Only the final file name is checked, so a leftover ".temp" file does not count as
            // downloaded.
            val file = File(saveFilePath, saveFileName)
            if (file.exists()) {
                // The stream completes with no items, so subscribers see no progress values. It
                // also skips ioToMainConverter.
                return Observable.create { emitter ->
                    emitter.onComplete()
                }
            } else {
                return NetworkHelper.createService(FileApi::class.java)
                        .downloadFile(url)
                        .concatMap { responseBody ->
                            Observable.create<Int> { emitter ->
                                val inputStream = responseBody.byteStream()
                                // The body is written to disk inside the subscription of the inner
                                // Observable, which emits the progress values. If contentLength is
                                // -1 (unknown), every percentage comes out negative, so only the
                                // first 0 is emitted.
                                saveStreamToFile(saveFilePath, saveFileName, inputStream, responseBody.contentLength(), emitter)
                            }
                        }
                        .`as`(ObservableUtils.ioToMainConverter())
            }
        }

        /** The name most callers use for download. */
        fun downloadFile(url: String, saveFilePath: String, saveFileName: String): Observable<Int> =
            download(url, saveFilePath, saveFileName)

        /** The name callers use for downloadImage. */
        fun downloadFile(url: String): Observable<String> = downloadImage(url)

        /**
         * 下载图片
         */
        fun downloadImage(url: String): Observable<String> {
            return NetworkHelper.createService(FileApi::class.java)
                    .downloadFile(url)
                    .concatMap { responseBody ->
                        Observable.create<String> { emitter ->
                            val inputStream = responseBody.byteStream()
                            // The whole response body is decoded into one bitmap, and one string
                            // is then emitted for it.
                            decodeBitmapToEmitter(inputStream, emitter)
                        }
                    }
                    .`as`(ObservableUtils.ioToMainConverter())
        }

        private fun decodeBitmapToEmitter(inputStream: InputStream, emitter: ObservableEmitter<String>) {
            val bitmap = BitmapFactory.decodeStream(inputStream)
            emitter.onNext(BitmapUtil.bitmapToString(bitmap))
            emitter.onComplete()
            // The stream is closed after completion has been signalled.
            IOUtil.closeQuietly(inputStream)
        }

        /**
         * 描述：上传文件
         *
         * @param url       上传地址
         * @param filePath  文件路径
         * @param partName  表单字段名
         * @param mediaType 文件类型
         */
        fun uploadFile(url: String, filePath: String, partName: String,
                       mediaType: MediaType): Observable<NetResult<String>> {
            val file = File(filePath)
            val requestBody = RequestBody.create(mediaType, file)
            // The form part carries the file's own name and a body built from the file with the
            // given media type.
            val body = MultipartBody.Part.createFormData(partName, file.name, requestBody)
            return NetworkHelper.createService(FileApi::class.java)
                    .uploadFile(url, body)
                    .`as`(ObservableUtils.ioToMainConverter())
        }

        private fun saveStreamToFile(localPath: String, localFileName: String, inputStream: InputStream, contentLength: Long, emitter: ObservableEmitter<Int>) {
            var fileOutputStream: FileOutputStream? = null
            try {
                // A 0 goes out first, so subscribers see the start before any bytes arrive.
                emitter.onNext(0)
                //确保分文件路径存在
                ensureDirectoryExits(localPath)
                //先写入临时文件，下载完成后再重命名
                val file = createFile(localPath, "$localFileName.temp")
                var curLength = 0
                fileOutputStream = FileOutputStream(file)
                // The stream is read in chunks of at most 4 KiB.
                val bt = ByteArray(4 * 1024)
                var lastDownTemp = 0
                //从网络中读取
                while (true) {
                    //最多读取bt.size个字节
                    val readLen = inputStream.read(bt)
                    //当readLen等于-1说明读取结束
                    if (readLen == -1) {
                        fileOutputStream.flush()
                        //文件重命名
                        file.renameTo(File(localPath + File.separator + localFileName))
                        emitter.onComplete()
                        break
                    }
                    //读取到数据、写入到本地
                    fileOutputStream.write(bt, 0, readLen)
                    //更新下载进度
                    curLength += readLen
                    // The 1.0f forces float division. For example, with contentLength 10000, 4096
                    // bytes give 40 and 8192 give 81. A value goes out only when the percentage
                    // rises, so at most about 100 progress items are emitted.
                    var downTemp = (1.0f * curLength / contentLength * 100).toInt()
                    if (downTemp > lastDownTemp) {
                        emitter.onNext(downTemp)
                        lastDownTemp = downTemp
                    }
                }
            } catch (e: Exception) {
                // Any read, write or file error is wrapped and sent to onError in place of
                // completion.
                emitter.onError(Exception(e))
            } finally {
                // Both streams are closed whether the download succeeds or fails.
                IOUtil.closeQuietly(inputStream)
                IOUtil.closeQuietly(fileOutputStream)
            }
        }

        private fun ensureDirectoryExits(path: String) {
            val file = File(path)
            if (!file.exists()) {
                // mkdirs also creates any missing parent directories.
                file.mkdirs()
            }
        }

        private fun createFile(path: String, name: String): File {
            val file = File(path, name)
            if (file.exists()) {
                // A stale file with the same name is removed so that createNewFile makes an empty
                // one.
                file.delete()
            }
            file.createNewFile()
            return file
        }
    }
}
