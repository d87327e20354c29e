package com.platform.usercenter.data.request

import com.platform.usercenter.basic.annotation.Keep

/** Binds the account to this device's biometric key (license and key encrypted by the caller). */
@Keep
class BiometricBind {
    @Keep
    class Request(var encryptLicense: String, var encryptKey: String, var iv: String, var userToken: String)

    @Keep
    class Response
}
