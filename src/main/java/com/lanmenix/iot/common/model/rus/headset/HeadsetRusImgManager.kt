/*
 * Caches headset image settings per device, parsed from RUS JSON strings into HeadsetRusImg
 * objects and keyed by the prefixed RUS key. saveHeadsetImgConfig stores the raw string through
 * RusManager and then refreshes or drops the in-memory entry. getHeadsetRusImg answers from the
 * map first and otherwise parses and caches the string that RusManager stored. Parsing walks an
 * identifier array and collects URLs for each numeric identifier. In the main process it also
 * downloads a model file into a folder under filesDir and preloads images through Glide.
 */
package com.lanmenix.iot.common.model.rus.headset

import com.alibaba.android.arouter.utils.TextUtils
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.api.file.FileApiHelper
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.rus.RusManager
import com.lanmenix.iot.common.utils.AppUtil
import com.lanmenix.iot.common.utils.FileUtil
import com.lanmenix.iot.common.utils.GlideHelper
import com.lanmenix.iot.common.utils.MD5Util
import java.io.File
import org.json.JSONObject

/**
 * 将RUS 参数 拆分对应的耳机图片类中
 */
private val headsetRusImgMap: MutableMap<String, HeadsetRusImg> = mutableMapOf()

/**
 * 图片保存
 */
fun saveHeadsetImgConfig(rusKey: String, content: String?) {
    RusManager.saveServerRusConfig(rusKey, content)
    LogUtil.saveVerbose("save headset image rus rusKey = $rusKey   , config = $content")
    // Strips the combined prefix so parsing receives the bare device name, which later becomes
    // part of the model file name; for example, prefix+imgPrefix+"X" yields "X".
    val realKey = if (rusKey.startsWith("${RusManager.rusPrefix}${RusManager.imgPrefix}")) {
        rusKey.substring("${RusManager.rusPrefix}${RusManager.imgPrefix}".length)
    } else {
        rusKey
    }
    parseHeadsetRusImg(
        realKey,
        content
    )?.run {
        // The entry is keyed by rusKey as passed, while getHeadsetRusImg always looks up a
        // prefixed key, so the two match only when rusKey carries the prefix.
        headsetRusImgMap[rusKey] = this
        LogUtil.saveVerbose("save cache HeadsetRusImg  = $rusKey , config = $this")
    } ?: kotlin.run {
        headsetRusImgMap.remove(rusKey)
        LogUtil.saveVerbose("remove cache HeadsetRusImg = $rusKey ")
    }
}

/**
 * 获取服务器端图片服务端RUS 参数
 */
fun getHeadsetRusImg(deviceName: String?) : HeadsetRusImg ? {
    LogUtil.saveVerbose("getHeadsetRusImg $deviceName")
    if(TextUtils.isEmpty(deviceName)) {
        LogUtil.saveVerbose("getHeadsetRusImg name empty , return null ")
       return null
    }
    // Normalizing lets a raw device name and an already-prefixed key reach the same cache entry.
    val rusKey = fixRusImageKey(deviceName)

    headsetRusImgMap[rusKey]?.run {
        LogUtil.saveVerbose("getHeadsetRusImg return cache , key = $rusKey , HeadsetRusImg = $this")
        return this
    }
    RusManager.getServerRusConfig(
        rusKey
    ).run {
       if(TextUtils.isEmpty(this)) {
           LogUtil.saveVerbose("getHeadsetRusImg server cache null , return null , key = $rusKey ")
           return null
       } else {
          // The name is passed here without stripping, so a prefixed deviceName puts the prefix
          // into the model file names.
          val headsetImg = parseHeadsetRusImg(deviceName, this)
          // A failed parse is not cached, so every call for that key parses the stored string
          // again.
          headsetImg?.run {
               headsetRusImgMap[rusKey] = this
           }
          LogUtil.saveVerbose("getHeadsetRusImg return server cache  , key = $rusKey , headsetRusImg = $headsetImg ")
          return headsetImg
       }
    }


}

/**
 * Returns "" for null or empty input; otherwise it adds the prefix once, so "A" becomes
 * prefix+imgPrefix+"A" and an already-prefixed value is returned unchanged.
 */
fun fixRusImageKey(deviceName: String?) : String {
    if(TextUtils.isEmpty(deviceName)) {
        return ""
    }
    return if(!deviceName!!.startsWith("${RusManager.rusPrefix}${RusManager.imgPrefix}")) {
        "${RusManager.rusPrefix}${RusManager.imgPrefix}${deviceName}"
    } else {
        deviceName
    }
}

/**
 * Returns null for empty input, malformed JSON or a missing identifier array; a missing URL key
 * only yields "" for that image.
 */
private fun parseHeadsetRusImg(deviceName: String?, configStr: String?) : HeadsetRusImg ? {
    LogUtil.saveVerbose("parseHeadsetRusImg deviceName = $deviceName , configStr = $configStr")
    if (TextUtils.isEmpty(configStr) || TextUtils.isEmpty(deviceName)) {
        LogUtil.saveVerbose("parseHeadsetRusImg param exception !! , return")
        return null
    }
    try {
        val rusObj = JSONObject(configStr!!)
        val headsetImg = HeadsetRusImg()
        val colorIndentifiers = rusObj.getJSONArray(KEY_IMG_IDENTIFIERS)
        for (index in 0 until colorIndentifiers.length()) {
            val colorId = colorIndentifiers.getString(index)
            // The identifier is added before the numeric check, so a non-numeric identifier stays
            // in imgIdentifiers but gets no URLs.
            headsetImg.imgIdentifiers.add(colorId)
            val colorIdInt : Int
            try {
                colorIdInt = Integer.parseInt(colorId)
            } catch (e: Exception) {
                LogUtil.saveDebug("parse colorId exception , colorId = $colorId  , e = ${e.message}")
                continue
            }




            // 左耳
            val leftImgUrl = parseString(rusObj, HeadsetRusImg.getLeftImgKey(colorIdInt))
            headsetImg.putImgUrl(HeadsetRusImg.getLeftImgKey(colorIdInt), leftImgUrl)
            // 右耳
            val rightImgUrl = parseString(rusObj, HeadsetRusImg.getRightImgKey(colorIdInt))
            headsetImg.putImgUrl(HeadsetRusImg.getRightImgKey(colorIdInt), rightImgUrl)
            // 耳机盒
            val boxImgUrl = parseString(rusObj, HeadsetRusImg.getBoxImgKey(colorIdInt))
            headsetImg.putImgUrl(HeadsetRusImg.getBoxImgKey(colorIdInt), boxImgUrl)

            // TWS没有连接下的耳机图片
            val disconnectImgUrl = parseString(rusObj, HeadsetRusImg.getDisconnectImgKey(colorIdInt))
            headsetImg.putImgUrl(HeadsetRusImg.getDisconnectImgKey(colorIdInt), disconnectImgUrl)
            // 连接成功下的耳机图片
            val connectImgUrl =
                parseString(rusObj, HeadsetRusImg.getDeviceImgKey(colorIdInt))
            headsetImg.putImgUrl(HeadsetRusImg.getDeviceImgKey(colorIdInt), connectImgUrl)

            // 应用一镜到底的卡片背景
            val bgUrl: String = parseString(rusObj, HeadsetRusImg.getOneSpaceImgKey(colorIdInt))
            headsetImg.putImgUrl(HeadsetRusImg.getOneSpaceImgKey(colorIdInt), bgUrl)
            // TWS关联处理中下的耳机图片  ，
            val wholeImgUrl = parseString(rusObj, HeadsetRusImg.getHearIdProcessingImgKey(colorIdInt))
            headsetImg.putImgUrl(HeadsetRusImg.getHearIdProcessingImgKey(colorIdInt), wholeImgUrl)

            // 一镜到底动画
            val modelFileUrl = parseString(rusObj, HeadsetRusImg.getModelUrlKey(colorIdInt))
            if(!TextUtils.isEmpty(modelFileUrl)) {
                headsetImg.putImgUrl(HeadsetRusImg.getModelUrlKey(colorIdInt), modelFileUrl)
                // The MD5 of the URL is part of the name, so a changed URL gives a new file name
                // and a fresh download; this code does not remove the old file.
                val modelFileFullName = "${deviceName}_${colorId}_${MD5Util.getStringMd5(modelFileUrl)}".trim()
                val modelFileFullPath = modelFileDirPath + File.separator + modelFileFullName
                LogUtil.saveVerbose("model file , colorId = $colorId , fileName = $modelFileFullName , fullPath = $modelFileFullPath , url = $modelFileUrl")
                // The path is recorded before any download completes, so the file may not exist
                // yet when a reader uses it.
                headsetImg.putImgUrl(HeadsetRusImg.getModelFilePathKey(colorIdInt), modelFileFullPath)
                // Only the main process downloads, and only when the file is absent; the
                // subscription is not kept, so nothing here cancels it.
                if(AppUtil.isMainProcessByPid(LibApp.getContext()) && FileUtil.pathExists(modelFileFullPath).not()) {
                    LogUtil.saveVerbose("download model file , url = $modelFileUrl")
                    FileApiHelper.instance.downloadFile(
                        modelFileUrl, modelFileDirPath, modelFileFullName)
                        .subscribe({
                            LogUtil.saveVerbose("model file download success , colorId = $colorId , fileName = $modelFileFullName , url = $modelFileUrl")
                        }) {
                            LogUtil.saveDebug("model file download error , colorId = $colorId , fileName = $modelFileFullName , fullPath = $modelFileFullPath , url = $modelFileUrl , e = ${it.message}")
                        }

                }
            }


            // Only the main process preloads; the disconnect and one-space background URLs are not
            // preloaded.
            if(AppUtil.isMainProcessByPid(LibApp.getContext())) {
                // 主动预加载耳机图片
                GlideHelper.preloadImage(leftImgUrl)
                GlideHelper.preloadImage(rightImgUrl)
                GlideHelper.preloadImage(boxImgUrl)
                GlideHelper.preloadImage(connectImgUrl)
                GlideHelper.preloadImage(wholeImgUrl)
            }

        }
        return headsetImg
    } catch (e: java.lang.Exception) {
        LogUtil.saveDebug("parseHeadsetRusImg exception ${e.message}")
        e.printStackTrace()
    }
    return null
}

/**
 * JSONObject.getString throws when the key is missing, and that case becomes "" here.
 */
private fun parseString(rusObj : JSONObject, name: String) : String {
    try {
        return rusObj.getString(name)
    } catch (e: Exception) {
        LogUtil.saveDebug("parseString exception ${e.message}")
    }
    return ""
}

/**
 * Lazy, so the application context is read only on first use, not when the file is loaded.
 */
private val modelFileDirPath : String by lazy {
    "${LibApp.getContext().filesDir.absolutePath}${File.separator}headsetModel"
}

private const val KEY_IMG_IDENTIFIERS : String = "imgIdentifiers"
