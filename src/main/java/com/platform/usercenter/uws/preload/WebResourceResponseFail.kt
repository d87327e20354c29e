/*
 * Failure outcome of a web resource load, with a code, a message and an optional URL.
 */
package com.platform.usercenter.uws.preload

data class WebResourceResponseFail(
    val code: Int,
    val msg: String,
    val url: String?
) :
    WebResourceResponseResult()
