/*
 * Holds a type and an accompanying string, both mutable after construction.
 */
package com.platform.usercenter.ui.login

class AgreementResult {
    var type: String
    var str: String

    constructor(type: String, str: String) {
        this.type = type
        this.str = str
    }
}
