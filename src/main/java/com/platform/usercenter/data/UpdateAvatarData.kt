/*
 * Reports how an avatar pick ended. The constructor is private, so instances come only from
 * cancel, success or denied, and the status is read only through the is-methods.
 */
package com.platform.usercenter.data

import android.graphics.Bitmap

class UpdateAvatarData private constructor(private val status: Int, val avatar: Bitmap? = null, val source: String? = null) {

    companion object {
        /**
         * 取消
         */
        const val STATUS_CANCEL = 0

        /**
         * 选择成功
         */
        const val STATUS_SUCCESS = 1

        /**
         * 权限被拒
         */
        const val STATUS_DENIED = 2

        const val SOURCE_PICTURE = "picture"
        const val SOURCE_CAPTURE = "capture"
        const val SOURCE_OMOJI = "omoji"

        @JvmStatic
        fun cancel(): UpdateAvatarData {
            return UpdateAvatarData(STATUS_CANCEL)
        }

        @JvmStatic
        fun success(avatar: Bitmap, source: String): UpdateAvatarData {
            return UpdateAvatarData(STATUS_SUCCESS, avatar, source)
        }

        @JvmStatic
        fun denied(): UpdateAvatarData {
            return UpdateAvatarData(STATUS_DENIED)
        }
    }

    fun isCanceled(): Boolean {
        return STATUS_CANCEL == status
    }

    fun isDenied(): Boolean {
        return STATUS_DENIED == status
    }

    fun isSuccess(): Boolean {
        // success takes a non-null Bitmap, so this holds for every success-built instance; a
        // cancel or denied result has a null avatar.
        return STATUS_SUCCESS == status && null != avatar
    }

    fun isFromOmoji(): Boolean {
        // Cancel and denied results have a null source, so this returns false for them, and the
        // comparison is case-sensitive.
        return SOURCE_OMOJI == source
    }
}
