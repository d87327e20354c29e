package com.heytap.webview.extension.activity

import com.heytap.webview.extension.fragment.WebExtFragment

/** The activity that stacks web page fragments. */
interface IFragmentHostInterface {
    fun push(fragment: WebExtFragment)

    fun pop(fragment: WebExtFragment)

    fun popAll()

    fun top(): WebExtFragment?
}
