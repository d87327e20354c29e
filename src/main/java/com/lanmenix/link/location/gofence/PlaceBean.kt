/*
 * Holds a place's name, secondary text and la/lo coordinates, and is made Parcelable by hand so it
 * can travel in intents and bundles.
 */
package com.lanmenix.link.location.gofence

import android.os.Parcel
import android.os.Parcelable

data class PlaceBean(
    var name: String,
    var secondary: String,
    var la: Double = 0.0,
    var lo: Double = 0.0
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(secondary)
        parcel.writeDouble(la)
        parcel.writeDouble(lo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PlaceBean> = object : Parcelable.Creator<PlaceBean> {
            // Reads the fields in the same order writeToParcel writes them, two strings and then
            // two doubles, so changing one order without the other mixes up values. A null string
            // fails at the !! check.
            override fun createFromParcel(parcel: Parcel?): PlaceBean {
                return PlaceBean(
                    parcel!!.readString()!!,
                    parcel.readString()!!,
                    parcel.readDouble(),
                    parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<PlaceBean?> {
                return arrayOfNulls(size)
            }


        }
    }
}
