package com.platform.usercenter.ac.webview.data

import com.platform.usercenter.basic.annotation.Keep

/**
 * web通信实体
 */
@Keep
data class WebViewResultData<DataType>(
    var code: Int? = null,
    var message: String? = null,
    var resultData: DataType? = null
)
