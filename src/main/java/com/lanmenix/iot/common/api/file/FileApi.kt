package com.lanmenix.iot.common.api.file

import com.lanmenix.iot.common.network.NetResult
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 描述：文件相关接口
 */
interface FileApi {

    /**
     * 上传文件
     */
    @Multipart
    @POST
    fun uploadFile(@Url url: String, @Part body: MultipartBody.Part): Observable<NetResult<String>>

    /**
     * 下载文件
     */
    @GET
    @Streaming//分段下载
    fun downloadFile(@Url url: String): Observable<ResponseBody>
}
