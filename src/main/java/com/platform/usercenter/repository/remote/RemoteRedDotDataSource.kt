/*
 * Fetches the red dot tree through RedDotApi and returns it as LiveData. getRedDotTree wraps the
 * call in a BaseApiResponse, and the caller's secondary token is the only input to the request.
 */
package com.platform.usercenter.repository.remote

import androidx.lifecycle.LiveData
import com.platform.usercenter.api.RedDotApi
import com.platform.usercenter.basic.core.mvvm.ApiResponse
import com.platform.usercenter.basic.core.mvvm.BaseApiResponse
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.data.request.RedDotTreeBean
import javax.inject.Inject

class RemoteRedDotDataSource @Inject constructor(
    api: RedDotApi
) {

    private val mApi = api

    fun getRedDotTree(secondaryToken: String?): LiveData<CoreResponse<RedDotTreeBean.Response>> {
        return object : BaseApiResponse<RedDotTreeBean.Response>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponse<RedDotTreeBean.Response>>> {
                // A null token makes mApi.getRedDotTree receive null instead of a request. A
                // non-null token, even an empty one, is wrapped in RedDotTreeBean.Request.
                return mApi.getRedDotTree(secondaryToken?.let { RedDotTreeBean.Request(it) })
            }
        }.asLiveData()
    }
}
