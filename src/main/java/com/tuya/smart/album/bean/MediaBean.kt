/*
 * Holds one media item's name, URI, MIME type, creation time, duration and selection flag, and
 * makes it Parcelable so it can be written to and rebuilt from a Parcel. The private Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and the companion
 * CREATOR rebuilds instances through that constructor.
 */
package com.tuya.smart.album.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.tuya.smart.album.extend.parseDuration

class MediaBean : Parcelable, IMediaBean {

    var name: String? = null
    var mediaUri: Uri? = null
    var mimeType: String? = null
    var createTime: Long = 0
    var duration: Long = 0
    var isSelect: Boolean = false

    val durationString get() = duration.parseDuration()

    override fun getItemType(): Int = 1

    /**
     * True only when the URI scheme is "file"; a null URI or any other scheme gives false.
     */
    fun isFileUri() = "file" == mediaUri?.scheme

    fun isImage() = MimeType.isImage(mimeType)

    fun isVideo() = MimeType.isVideo(mimeType)

    override fun describeContents(): Int = 0

    constructor()

    /**
     * Reads must mirror writeToParcel field by field; reordering either side shifts every later
     * field onto the wrong value.
     */
    private constructor(parcel: Parcel) {
        name = parcel.readString()
        mediaUri = parcel.readParcelable(Uri::class.java.classLoader)
        mimeType = parcel.readString()
        createTime = parcel.readLong()
        duration = parcel.readLong()
        // isSelect travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isSelect = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeParcelable(mediaUri, flags)
        dest.writeString(mimeType)
        dest.writeLong(createTime)
        dest.writeLong(duration)
        dest.writeByte(if (isSelect) 1.toByte() else 0.toByte())
    }

    companion object CREATOR : Parcelable.Creator<MediaBean> {
        override fun createFromParcel(parcel: Parcel): MediaBean {
            return MediaBean(parcel)
        }

        override fun newArray(size: Int): Array<MediaBean?> {
            return arrayOfNulls(size)
        }
    }
}
