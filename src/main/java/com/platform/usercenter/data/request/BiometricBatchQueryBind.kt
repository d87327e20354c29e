package com.platform.usercenter.data.request

import com.platform.usercenter.basic.annotation.Keep

/** Asks the server which of the given account clones are bound to biometric login. */
@Keep
class BiometricBatchQueryBind {
    @Keep
    class Request(var content: Array<String>)

    /** One clone's bind state as the server sees it. */
    @Keep
    class Response {
        var userId: String = ""
        var account: String = ""
        var countryCode: String = ""
        var bindStatus: Boolean = false
    }

    @Keep
    class ResponseList {
        var bindInfo: List<Response> = emptyList()
    }
}
