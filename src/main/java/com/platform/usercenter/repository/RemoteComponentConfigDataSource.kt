/*
 * Fetches the component configuration through ConfigApi and returns it as LiveData.
 * queryComponentConfig wraps the call in a BaseApiResponse and returns that object's asLiveData
 * result.
 */
package com.platform.usercenter.repository

import androidx.lifecycle.LiveData
import com.platform.usercenter.api.ConfigApi
import com.platform.usercenter.basic.core.mvvm.ApiResponse
import com.platform.usercenter.basic.core.mvvm.BaseApiResponse
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.data.ComponentConfigData
import javax.inject.Inject

class RemoteComponentConfigDataSource @Inject constructor(
    private val api: ConfigApi
) {
    fun queryComponentConfig(): LiveData<CoreResponse<ComponentConfigData.Response>> {
        return object : BaseApiResponse<ComponentConfigData.Response>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponse<ComponentConfigData.Response>>> {
                // The request is a ComponentConfigData.Request built with its default values, so
                // the caller cannot change anything about it.
                return api.queryComponentConfig(ComponentConfigData.Request())
            }
        }.asLiveData()
    }
}
