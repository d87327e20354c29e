/*
 * Holds one serializable white noise item (id, text, image and file URLs, checksum), plus local
 * playback state and download progress. Equality and hashing use only id, fileUrl and md5, so two
 * beans for the same item with different state compare equal.
 */
package com.lanmenix.link.bean

import android.text.TextUtils
import com.lanmenix.iot.common.log.LogUtil
import java.io.Serializable

open class WhiteNoiseBean: Serializable {
    var id : Int? = 0
    var entry : String? = null
    var imageUrl : String? = null
    var fileUrl : String? = null
    var md5 : String? = null
    /**
     * Changed only through the setX methods below; it holds one of the STATE_ constants and stays
     * null until one of those methods is called.
     */
    var state: Int? = null
        private set

    /**
     * Values outside 0..100, e.g. 150 or -1, are logged and dropped, and the previous progress is
     * kept.
     */
    fun setDownloadProgress(progress: Int) {
        if (progress in 0..100) {
            this.downloadProgress = progress
        } else {
            LogUtil.saveVerbose("setDownloadProgress invalid $progress")
        }
    }

    private var downloadProgress: Int? = null
    fun setNotExist() {
        state = STATE_NOT_EXIST
    }
    fun setDownload() {
        state = STATE_DOWNLOADED
    }
    fun setPlaying() {
        state = STATE_PLAYING
    }
    fun setPause() {
        state = STATE_PAUSE
    }
    fun setDownloading() {
        state = STATE_DOWNLOADING
    }

    /**
     * Requires a non-empty fileUrl and md5 and an id other than 0; a null id passes the id check.
     */
    fun isValid(): Boolean {
        return (id != 0 || id == null) && !TextUtils.isEmpty(fileUrl) && !TextUtils.isEmpty(md5)
    }

    override fun toString(): String {
        return "WhiteNoiseBean(id=$id, entry=$entry, imageUrl=$imageUrl, fileUrl=$fileUrl, md5=$md5, state=$state)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as WhiteNoiseBean
        if (id != other.id) return false
        if (fileUrl != other.fileUrl) return false
        if (md5 != other.md5) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id ?: 0
        result = 31 * result + (fileUrl?.hashCode() ?: 0)
        result = 31 * result + (md5?.hashCode() ?: 0)
        return result
    }

    companion object {
        const val STATE_NOT_EXIST = 0
        const val STATE_DOWNLOADED = 2
        const val STATE_PLAYING = 3
        const val STATE_PAUSE = 4
        const val STATE_DOWNLOADING = 1
    }
}
