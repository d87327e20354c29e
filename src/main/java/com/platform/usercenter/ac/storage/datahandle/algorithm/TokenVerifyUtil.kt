/*
 * Normalizes an auth token or ssoid that may be stored raw or Base64-encoded up to
 * VERIFY_DECODE_TOKEN_MAX_COUNT times. It decodes repeatedly until the value passes the raw check
 * and returns an empty string if it never does. A token counts as raw when it starts with "TOKEN_"
 * or matches primaryTokenPattern, and an ssoid counts as raw when it is all digits.
 * verifyOrDecodeToken keeps its decode count in instance state.
 */
package com.platform.usercenter.ac.storage.datahandle.algorithm

import android.text.TextUtils
import com.platform.usercenter.tools.algorithm.Base64Helper
import com.platform.usercenter.tools.log.UCLogUtil

class TokenVerifyUtil {

    //最大解码次数
    var VERIFY_DECODE_TOKEN_MAX_COUNT = 2
    var VERIFY_DECODE_TOKEN_DEFAULT_COUNT = 0
    /**
     * Reset to 0 at the start of each verifyOrDecodeToken call and set only when decoding
     * succeeds, so it stays 0 after a raw or invalid token.
     */
    var VERIFY_DECODE_TOKEN_COUNT = VERIFY_DECODE_TOKEN_DEFAULT_COUNT
    /**
     * 校验token是否加密或者是否需要多次解码
     */
    fun verifyOrDecodeToken(token: String): String {
        VERIFY_DECODE_TOKEN_COUNT = VERIFY_DECODE_TOKEN_DEFAULT_COUNT
        if (TextUtils.isEmpty(token)) {
            return token
        }
        //1.是否是初始值
        if (isUnencryptedToken(token)) {
            return token
        }
        //2.是否需要base64 decode
        var i = VERIFY_DECODE_TOKEN_DEFAULT_COUNT
        var token_decode = token
        // With a maximum of 2, a twice-encoded token fails the check, becomes once-encoded at i=1,
        // becomes raw at i=2, and returns with a count of 2. A third layer of encoding leaves the
        // value non-raw, so "" is returned.
        while (i < VERIFY_DECODE_TOKEN_MAX_COUNT) {
            if (isUnencryptedToken(token_decode)) {
                break
            } else {
                i++
                token_decode = Base64Helper.base64Decode(token_decode)
                UCLogUtil.e(
                        String.format(
                                "[尝试base64 decode authToken 第{%d}次]",
                                i
                        )
                )
            }
        }
        if (isUnencryptedToken(token_decode)) {
            VERIFY_DECODE_TOKEN_COUNT = i
            return token_decode
        }
        //3.非法，返回空字符串
        return ""
    }


    /**
     * 校验ssoid是否加密或者是否需要多次解码
     */
    fun verifyOrDecodeSSOID(ssoid: String?): String {
        if (TextUtils.isEmpty(ssoid)) {
            return ""
        }
        //1.是否是初始值
        if (isUnencryptedSSOID(ssoid)) {
            return ssoid!!
        }
        //2.是否需要base64 decode
        var i = VERIFY_DECODE_TOKEN_DEFAULT_COUNT
        var token_decode = ssoid
        // This is the same loop as for tokens, except that the raw check is digits-only and no
        // decode count is recorded.
        while (i < VERIFY_DECODE_TOKEN_MAX_COUNT) {
            if (isUnencryptedSSOID(token_decode)) {
                break
            } else {
                i++
                token_decode = Base64Helper.base64Decode(token_decode)
                UCLogUtil.e(
                        String.format(
                                "[尝试base64 decode ssoid 第{%d}次]",
                                i
                        )
                )
            }
        }
        if (isUnencryptedSSOID(token_decode)) {
            return token_decode!!
        }
        return ""
    }

    /**
     * 按指定次数对内容进行base64解码
     */
    fun decodeContentByCount(content: String?, count: Int): String? {
        var i = VERIFY_DECODE_TOKEN_DEFAULT_COUNT
        var content_decode = content
        // Stops as soon as the content is null or empty, so an empty result is returned without
        // further decoding. A count of 0 or less returns the content unchanged.
        while (i < count) {
            if (TextUtils.isEmpty(content_decode)) {
                break
            } else {
                i++
                content_decode = Base64Helper.base64Decode(content_decode)
                UCLogUtil.e(
                        String.format(
                                "[尝试base64 decode content 第{%d}次]",
                                i
                        )
                )
            }
        }
        return content_decode
    }

    fun isUnencryptedToken(token: String): Boolean {
        if (!TextUtils.isEmpty(token) && (token.startsWith("TOKEN_") || isPrimaryToken(token))) {
            return true
        }
        return false
    }

    private fun isUnencryptedSSOID(ssoid: String?): Boolean {
        if (TextUtils.isDigitsOnly(ssoid)) {
            return true
        }
        return false
    }

    companion object {
        /**
         * Null or empty input gives false without using the pattern, and any exception thrown
         * while matching also gives false.
         */
        fun isPrimaryToken(userToken: String?): Boolean {
            var result = false
            if (!TextUtils.isEmpty(userToken)) {
                try {
                    result = primaryTokenPattern.matcher(userToken!!).matches()
                } catch (e: Exception) {
                    result = false
                }
            }
            return result
        }
    }
}
