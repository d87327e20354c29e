/*
 * Adds a suspending SDK login and a non-suspending SDK-session clear to the login presenter.
 */
package com.lanmenix.iot.account.internal.ui.login.presenter

interface ISdkLoginPresenter : ILoginPresenter {
    suspend fun loginWithSdk()

    fun clearSdkSession()
}
