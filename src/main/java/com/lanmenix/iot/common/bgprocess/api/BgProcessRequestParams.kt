/*
 * Describes one background request as a Parcelable, holding a handler route path, optional nested
 * parcelable params and a data path that is placed into the provider URI.
 */
package com.lanmenix.iot.common.bgprocess.api

import android.os.Parcel
import android.os.Parcelable

data class BgProcessRequestParams(
    val handlerRoutePath: String,
    val params: Parcelable? = null,
    val dataPath: String = ""
) : Parcelable {

    /**
     * Fields are written in declaration order, and createFromParcel reads them back in that same
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(handlerRoutePath)
        out.writeParcelable(params, flags)
        out.writeString(dataPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BgProcessRequestParams> {
        /**
         * Both strings are non-null when written here, so the !! checks hold for parcels that this
         * class produced.
         */
        override fun createFromParcel(parcel: Parcel): BgProcessRequestParams {
            return BgProcessRequestParams(
                parcel.readString()!!,
                parcel.readParcelable(BgProcessRequestParams::class.java.classLoader),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BgProcessRequestParams?> {
            return arrayOfNulls(size)
        }
    }
}
