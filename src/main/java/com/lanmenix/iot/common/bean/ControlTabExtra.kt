/*
 * Carries a tab name and an action string between Android components as a Parcelable, with both
 * fields nullable and written and read in the same fixed order.
 */
package com.lanmenix.iot.common.bean

import android.os.Parcel
import android.os.Parcelable

class ControlTabExtra() : Parcelable {
    var tab: String? = null
    var action1: String? = null

    /**
     * A null parcel leaves both fields null; the read order must match writeToParcel, or tab and
     * action1 swap.
     */
    private constructor(parcel: Parcel?) : this() {
        if (parcel != null) {
            tab = parcel.readString()
            action1 = parcel.readString()
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tab)
        dest.writeString(action1)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ControlTabExtra(tab='$tab', action1='$action1')"
    }

    companion object CREATOR : Parcelable.Creator<ControlTabExtra> {
        override fun createFromParcel(parcel: Parcel): ControlTabExtra {
            return ControlTabExtra(parcel)
        }

        override fun newArray(size: Int): Array<ControlTabExtra?> {
            return arrayOfNulls(size)
        }
    }
}
