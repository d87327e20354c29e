/*
 * Sends the logout call as a signed JSON request and parses the reply into a CommonResponse whose
 * result type has no fields. LogoutParam sets the token, timestamp and signature on construction.
 * parseData must run before getParserResult, since mResult is lateinit.
 */
package com.platform.usercenter.diff.logout

import com.google.gson.reflect.TypeToken
import com.platform.usercenter.ac.support.net.CommonResponse
import com.platform.usercenter.ac.support.net.toolbox.INetParam
import com.platform.usercenter.ac.support.net.toolbox.SecurityProtocol
import com.platform.usercenter.ac.support.network.UCURLProvider
import com.platform.usercenter.basic.annotation.NoSign
import com.platform.usercenter.tools.algorithm.MD5Util
import com.platform.usercenter.tools.algorithm.UCSignHelper

class LogoutOpenProtocol : SecurityProtocol<CommonResponse<LogoutOpenProtocol.LogoutResult>>() {

    private lateinit var mResult: CommonResponse<LogoutResult>

    override fun getParserResult(): CommonResponse<LogoutResult> {
        // Throws if called before parseData has stored a result.
        return mResult
    }

    override fun parseData(json: String) {
        mResult = CommonResponse.fromJson(json, object : TypeToken<CommonResponse<LogoutResult>>() {}.type) as CommonResponse<LogoutResult>
    }

    class LogoutParam(userToken: String) : INetParam() {

        var userToken: String

        var timestamp: Long

        @NoSign
        var sign: String

        init {
            this.userToken = userToken
            this.timestamp = System.currentTimeMillis()
            // Computed last, after userToken and timestamp are set; the MD5 hex of
            // signWithAnnotation over this object is stored in sign.
            this.sign = MD5Util.md5Hex(UCSignHelper.signWithAnnotation(this))
        }

        override fun getUrl(): String {
            // The path is appended directly to the HTTPS base URL.
            return UCURLProvider.getUCHTTPSURL() + "v5.7/logout"
        }

        override fun getOpID(): Int {
            return 0
        }
    }

    class LogoutResult
}
