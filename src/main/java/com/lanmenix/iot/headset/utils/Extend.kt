/*
 * Gives a HearIdDetectionInfo its shown name: the temporary name if set, otherwise a formatted
 * prefix string filled with its local index.
 */
package com.lanmenix.iot.headset.utils

import android.text.TextUtils
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo

fun HearIdDetectionInfo.getHearIdDisplayName(): String{
    if (!TextUtils.isEmpty(mTempName))
        return mTempName!!
    // A null or empty index formats as blank text rather than "null".
    val hearIdIndex = if (TextUtils.isEmpty(mLocalIndex)) "" else mLocalIndex
    val format = LibApp.getContext().getString(R.string.headset_hear_id_named_prefix)
    return String.format(format, hearIdIndex)
}
