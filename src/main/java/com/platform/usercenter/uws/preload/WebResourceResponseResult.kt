package com.platform.usercenter.uws.preload

/** The result of preloading one web resource: WebResourceResponseSuccess or WebResourceResponseFail. */
sealed class WebResourceResponseResult
