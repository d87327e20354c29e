package com.platform.usercenter.data.request

import com.platform.usercenter.basic.annotation.Keep

/** Asks whether the signed-in account is bound to biometric login. */
@Keep
class BiometricCheckBind {
    @Keep
    class Request(var userToken: String)

    @Keep
    class Response
}
