/*
 * The body of a biometric sign-in: the caller's encrypted key material plus the ids and tokens of
 * the sign-in flow.
 */
package com.platform.usercenter.data.request

import com.platform.usercenter.basic.annotation.Keep

/** Signs in with a bound biometric key. */
@Keep
class BiometricLogin {
    @Keep
    class Request(
        var processToken: String,
        var ticketNo: String,
        var captchaCode: String,
        var iv: String,
        var encryptLicense: String,
        var encryptKey: String,
        var userId: String
    )
}
