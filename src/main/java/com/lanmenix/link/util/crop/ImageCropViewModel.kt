/*
 * Decodes the image to crop, rotates it, and writes the cropped area to a PNG, reporting each
 * outcome through LiveData that the crop screen observes. Decoding and saving run in
 * viewModelScope, with file work on the IO dispatcher, and results are posted rather than set.
 * loadBitmap tries the content uri first, then the uri's path as a file, and signals failure only
 * when both yield null. Rotation runs on the caller's thread and keeps bitmapLiveData pointing at
 * the bitmap that is still in use.
 */
package com.lanmenix.link.util.crop

import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.utils.BitmapUtil
import com.lanmenix.iot.common.widgets.clip.ClipImageLayout
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageCropViewModel : BaseViewModel() {
    companion object {
        private const val DEFAULT_PADDING = 30
    }

    // 解码的bitmap
    val bitmapLiveData = MutableLiveData<Bitmap>()

    // 裁剪好的图片文件路径
    val filePathLiveData = MutableLiveData<String>()

    // 加载失败的时候处理结果
    val loadFailLiveData = MutableLiveData<Boolean>()

    /* 根据需要裁剪框大小来读取图片 */
    fun loadBitmap(uri: Uri, width: Int, height: Int) {
        // Both decode bounds use the smaller side. For example, 900 x 1700 passes 900 and 900.
        val border = java.lang.Math.min(width, height)

        viewModelScope.launch {
            var bitmap = getBitmapFromUri(uri, border, border)
            if (bitmap != null) {
                bitmapLiveData.postValue(bitmap)
                return@launch
            }
            // Uri 读取失败时按文件路径读取
            bitmap = readBitmapFromFile(uri.path, border, border)
            if (bitmap != null) {
                bitmapLiveData.postValue(bitmap)
                return@launch
            }
            LogUtil.debugAndSave("loadBitmap uri: ${uri.path}", LogPath.LOG_DIR)
            loadFailLiveData.postValue(true)
        }
    }

    /* 从Uri获取bitmap */
    suspend fun getBitmapFromUri(uri: Uri?, width: Int, height: Int): Bitmap? {
        return withContext(Dispatchers.IO) {
            BitmapUtil.loadBitmapFromUri(LibApp.getContext(), uri, width.toFloat(), height.toFloat())
        }
    }

    /* 从文件获取bitmap */
    suspend fun readBitmapFromFile(path: String?, width: Int, height: Int): Bitmap? {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                BitmapUtil.decodeSampledFile(path, width, height)
            } catch (e:Exception) {
                LogUtil.debugAndSave("readBitmapFromFile exception ${e.message}", LogPath.LOG_DIR)
                null
            }
        }
    }

    /* 根据角度旋转Bitmap，如果旋转成功则回收原始Bitmap和返回新的Bitmap，如果旋转失败则返回原始Bitmap */
    fun rotateBitmapByDegree(bitmap: Bitmap, degree: Float): Bitmap {
        val target = degree
        val matrix = Matrix()
        // Rotates about the origin. createBitmap sizes the result to the rotated bounds, so a 400
        // x 300 bitmap turned 90 degrees becomes 300 x 400.
        matrix.postRotate(target)
        var newBM: Bitmap? = null
        try {
            newBM = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: OutOfMemoryError) {
            LogUtil.debugAndSave(
                "rotateBitmapByDegree OutOfMemoryError:" + e.message,
                LogPath.LOG_DIR
            )
        } catch (e: Exception) {
            LogUtil.debugAndSave(
                "rotateBitmapByDegree Exception:" + e.message,
                LogPath.LOG_DIR
            )
        }
        return if (null != newBM) {
            // Identity check, so that the LiveData never keeps the bitmap about to be recycled. A
            // later observer would otherwise receive a dead bitmap.
            if (bitmapLiveData.value === bitmap) {
                bitmapLiveData.postValue(newBM)
            }
            bitmap.recycle()
            newBM
        } else {
            bitmap
        }
    }

    /* 根据裁剪的矩形框信息进行裁剪 */
    fun cropImage(cropImageView: ClipImageLayout) {
        // The path is computed once, so the same timestamped name is written, logged and posted.
        viewModelScope.launch {
            val path = getSaveFilePath()
            withContext(Dispatchers.IO) {
                val clipBitmap: Bitmap? = cropImageView.getClipBitmap()
                val targetFile = File(path)
                // Clears any file already at the path. A clash needs two crops within the same
                // millisecond.
                if (targetFile.exists()) {
                    targetFile.delete()
                }
                BitmapUtil.saveBitmap(clipBitmap, path)
            }
            LogUtil.debugAndSave("cropImage savePath: $path", LogPath.LOG_DIR)
            // Posted only after the IO block returns, so the activity finishes once saving has
            // run.
            filePathLiveData.postValue(path)
        }
    }

    /* 图片裁剪保存地址 */
    private fun getSaveFilePath(): String {
        // Builds a path in a temp folder under the picture directory, named crop_ plus the current
        // epoch milliseconds plus .png.
        return LogPath.PIC_DIR + File.separator + "temp" + File.separator + "crop_" + System.currentTimeMillis() + ".png"
    }
}
