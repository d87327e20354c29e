/*
 * Adds the two alternative login screens the SDK presenter can switch to.
 */
package com.lanmenix.iot.account.internal.ui.login.view

interface ISdkLoginView : ILoginView {
    fun showH5Login()
    fun showSysAccountLogin()
}
