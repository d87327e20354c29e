/*
 * Contract for operator-based traffic login, exposed as an ARouter IProvider; hasTrafficLogin
 * defaults to true, and the constants are the values SimUtils returns.
 */
package com.platform.usercenter.account.third.api

import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.facade.template.IProvider
import com.platform.usercenter.basic.core.mvvm.Resource

interface ITrafficProvider : IProvider {
    companion object {
        const val CM = "CM"
        const val CU = "CU"
        const val CT = "CT"
        const val UN = "UN"
    }

    fun hasTrafficLogin() = true
    fun trafficLogin(): LiveData<Resource<String>>
}
