/*
 * Declares a single callback that reports a result code with string data.
 */
package com.oplus.mydevices.sdk

interface IResult {
    fun onResult(resultCode: Int, data: String)

    companion object
}
