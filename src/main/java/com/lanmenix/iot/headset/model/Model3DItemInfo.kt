/*
 * Resolves a local 3D model file for a headset color and reports its path through a callback.
 * deviceName, colorId and filePath are mutable state that updateColorIdAndFilePath reads and
 * rewrites. It asks getHeadsetRusImg for the model path and download URL of the color, and
 * downloads into the headsetModel directory when the file is missing. The callback gets the model
 * path when the file is found or downloaded, and an empty string on each handled failure, so
 * callers can treat "" as "show the default image".
 */
package com.lanmenix.iot.headset.model

import android.text.TextUtils

import androidx.core.util.Consumer

import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.api.file.FileApiHelper
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.rus.headset.getHeadsetRusImg
import com.lanmenix.iot.common.utils.FileUtil
import com.lanmenix.iot.common.utils.MD5Util

import java.io.File

data class Model3DItemInfo(var deviceName: String?, var colorId: Int = 0, var filePath: String?) :
    BaseItemInfo() {

    /**
     * Built lazily, so the application context is read only on first use; the value is filesDir
     * plus "headsetModel", for example "<filesDir>/headsetModel".
     */
    private val MODEL_FILE_DIR_PATH: String by lazy {
        LibApp.getContext().filesDir.absolutePath + File.separator + "headsetModel"
    }

    fun updateColorIdAndFilePath(newColorId: Int, callBackRefresh: Consumer<String>?) {
        //命名  deviceName  _ colorid_

        LogUtil.saveDebug("model file newColorId = $newColorId , filepath = $filePath")
        // Non-positive ids are rejected before any state changes, so colorId and filePath keep
        // their old values and the callback gets "".
        if (newColorId <= 0) {
            LogUtil.saveDebug("model file newColorId = $newColorId  exception")
            callBackRefresh?.accept("")
            return
        }


        // A changed color always resolves the path again; an unchanged color reuses filePath only
        // while that file still exists, and otherwise does the same lookup and download in the
        // else branch.
        if (newColorId != colorId) {
            //update url and img
            colorId = newColorId
            LogUtil.saveDebug("model file set new colorId  -- newColorId = $newColorId , filepath = $filePath")
            var headsetImg = getHeadsetRusImg(deviceName)
            // When getHeadsetRusImg returns null, the let block is skipped and callBackRefresh is
            // not invoked at all.
            headsetImg?.let {
                filePath = it.getModelFilePath(colorId)
                if (!TextUtils.isEmpty(filePath)) {
                    if (!FileUtil.pathExists(filePath)) {
                        //  not exist
                        val netFileUrl = it.getModelFileUrl(colorId)
                        if (!TextUtils.isEmpty(netFileUrl)) {
                            // The name joins the device name, the color and the MD5 of the URL:
                            // device "X1" with color 3 gives "X1_3_<md5>", so a new URL for the
                            // same color gets a new file name. A null deviceName becomes the text
                            // "null" in the template.
                            var fileName = "${deviceName}_${colorId}_${MD5Util.getStringMd5(netFileUrl)}"
                            fileName = fileName.trim()
                            // path is only used in the error log.
                            val path = "$MODEL_FILE_DIR_PATH${File.separator}$fileName"
                            val netFileUrl = it.getModelFileUrl(newColorId)
                            FileApiHelper.downloadFile(netFileUrl, MODEL_FILE_DIR_PATH, fileName)
                                .subscribe({ progressInt ->
                                    LogUtil.saveVerbose("model file download success , colorId = $colorId , fileName = $fileName , url = $netFileUrl")
                                    // Success reports the filePath resolved from getModelFilePath
                                    // above.
                                    callBackRefresh?.accept(filePath)
                                }, { error ->
                                    //fail
                                    LogUtil.saveDebug("model file download error , colorId = $colorId , " +
                                            "fileName = $fileName , fullPath = $path , url = $netFileUrl , e = ${error.message}")
                                    callBackRefresh?.accept("")

                                })
                        } else {
                            LogUtil.saveDebug("model file url empty , call back refresh default img ")
                            callBackRefresh?.accept("")
                        }
                    } else {
                        // exist
                        callBackRefresh?.accept(filePath)
                    }
                } else {
                    LogUtil.saveDebug("model file empty !!")
                    callBackRefresh?.accept("")
                }
            }
        } else {
            //同一个颜色，不更新
            LogUtil.saveDebug("model file same colorId  -- newColorId = $newColorId , filepath = $filePath")
            // Same color with the file still on disk: no lookup and no download.
            if (!TextUtils.isEmpty(filePath) && FileUtil.pathExists(filePath)) {
                //存在 其他正常
                LogUtil.saveDebug("model file exist  ,return")
                callBackRefresh?.accept(filePath)
            } else {
                // Reached when filePath is empty or its file is gone.
                var headsetImg = getHeadsetRusImg(deviceName)
                headsetImg?.let {
                    filePath = it.getModelFilePath(colorId)
                    if (!TextUtils.isEmpty(filePath)) {
                        if (!FileUtil.pathExists(filePath)) {
                            //  not exist
                            val netFileUrl = it.getModelFileUrl(colorId)
                            if (!TextUtils.isEmpty(netFileUrl)) {
                                var fileName = "${deviceName}_${colorId}_${MD5Util.getStringMd5(netFileUrl)}"
                                fileName = fileName.trim()
                                val path = "$MODEL_FILE_DIR_PATH${File.separator}$fileName"
                                val netFileUrl = it.getModelFileUrl(newColorId)
                                FileApiHelper.downloadFile(netFileUrl, MODEL_FILE_DIR_PATH, fileName)
                                    .subscribe({ progressInt ->
                                        LogUtil.saveVerbose("model file download success , colorId = $colorId , fileName = $fileName , url = $netFileUrl")
                                        callBackRefresh?.accept(filePath)
                                    }, { error ->
                                        //fail
                                        LogUtil.saveDebug("model file download error , colorId = $colorId ," +
                                                " fileName = $fileName , fullPath = $path , url = $netFileUrl , e = ${error.message}")
                                        callBackRefresh?.accept("")

                                    })

                            } else {
                                LogUtil.saveDebug("model file url empty !!")
                                callBackRefresh?.accept("")
                            }

                        } else {
                            // exist
                            callBackRefresh?.accept(filePath)
                        }
                    } else {
                        LogUtil.saveDebug("model filePath empty !!")
                        callBackRefresh?.accept("")
                    }
                }
            }

        }
    }

}
