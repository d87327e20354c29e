package com.heytap.webview.extension.jsapi

import androidx.fragment.app.FragmentActivity

/** The web page host that JS APIs run for; calls are dropped once it has no activity. */
interface IJsApiFragmentInterface {
    fun getActivity(): FragmentActivity?
}
