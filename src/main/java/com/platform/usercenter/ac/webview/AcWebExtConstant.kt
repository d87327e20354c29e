/*
 * Groups string constants and the page return codes, where cancel is 2 and a result is 1.
 */
package com.platform.usercenter.ac.webview

import com.platform.usercenter.basic.annotation.Keep

@Keep
object AcWebExtConstant {

    /**
     * 获取关联sdk的dev_id_info
     */
    const val GET_DEV_ID_INFO = "GetDevIdInfo"


    /**
     * 打开规范业务跳转的
     */
    const val OPEN = "open"
    const val PRODUCT = "account"


    /**
     * 页面返回码
     */
    const val WEB_VIEW_CANCEL_CODE = 2

    const val WEB_VIEW_RESULT_CODE = 1
}
