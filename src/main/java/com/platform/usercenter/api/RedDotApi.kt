/*
 * Declares one Retrofit POST endpoint that pulls the red-dot tree and returns LiveData to observe.
 * The request body parameter is nullable.
 */
package com.platform.usercenter.api

import androidx.lifecycle.LiveData
import com.platform.usercenter.basic.core.mvvm.ApiResponse
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.data.request.RedDotTreeBean
import retrofit2.http.Body
import retrofit2.http.POST

interface RedDotApi {
    /**
     * 获取红点数 利用mvvm livedata
     */
    @POST("api/red-point/v824/pull")
    fun getRedDotTree(@Body bean: RedDotTreeBean.Request?): LiveData<ApiResponse<CoreResponse<RedDotTreeBean.Response>>>
}
