/*
 * Declares a presenter contract with one suspending login call taking an imeiCode.
 */
package com.lanmenix.iot.account.internal.ui.login.presenter

/**
 * Login presenter.
 */
interface ILoginPresenter {

    suspend fun loginWithToken(imeiCode: String)
}
