@file:JvmName("BaseAcWebExtFragmentKt")

package com.platform.usercenter.ac.webview.ui.base

/**
 * 调用页面 back() 方法（如果存在）的 JS 代码
 */
internal const val KEY_JS_BACK_PRESS = "javascript:if(window.back){back()}"

/**
 * URL 中表示拦截返回键的参数名
 */
internal const val KEY_INTERUPT_BACK_KEY = "interruptbackkey"
