package com.platform.usercenter.data.request

import com.platform.usercenter.basic.annotation.Keep

/** Removes the signed-in account's biometric binding. */
@Keep
class BiometricUnBind {
    @Keep
    class Request(var userToken: String)

    @Keep
    class Response
}
