/*
 * Callbacks a presenter uses to report login success or an error code.
 */
package com.lanmenix.iot.account.internal.ui.login.view

interface ILoginView {
    fun onLoginSuccess()
    fun onLoginError(code: Int)
}
