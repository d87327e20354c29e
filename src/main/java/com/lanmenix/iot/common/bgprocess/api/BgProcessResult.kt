/*
 * Result that is passed back through the callback, with a status code, an optional message and
 * optional parcelable data. Codes 0 and 2 count as success, and only code 2 means that more
 * results will follow.
 */
package com.lanmenix.iot.common.bgprocess.api

import android.os.Parcel
import android.os.Parcelable

data class BgProcessResult(
    val code: Int = 0,
    val message: String? = null,
    val data: Parcelable? = null
) : Parcelable {

    /**
     * Code 1, which the helper sends when no provider takes a request, is not a success.
     */
    fun isSuccess(): Boolean {
        return code == 0 || code == 2
    }

    // Code 2 marks an intermediate result; further results follow.
    fun isFinish(): Boolean {
        return code != 2
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(code)
        out.writeString(message)
        // The nested data is read back with this class's class loader, so its type must be
        // loadable by it.
        out.writeParcelable(data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BgProcessResult> {
        override fun createFromParcel(parcel: Parcel): BgProcessResult {
            return BgProcessResult(
                parcel.readInt(),
                parcel.readString(),
                parcel.readParcelable(BgProcessResult::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<BgProcessResult?> {
            return arrayOfNulls(size)
        }
    }
}
