/*
 * Retrofit interface for the user configuration endpoints that find and upload IoT device records.
 * Both POST a caller-built body with the HEALTH Domain-Name-Type header. Find returns a NetResult
 * list of IotDevice, and upload returns a NetResult Boolean.
 */
package com.lanmenix.iot.common.api.iotdevice

import com.lanmenix.iot.common.model.iotdevice.IotDevice
import com.lanmenix.iot.common.network.NetResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IotDeviceApi {
    /**
     * 查找
     */
    @Headers("Domain-Name-Type: HEALTH")
    @POST("api/userconfig/find")
    fun findIotDevices(@Body body: RequestBody): Observable<NetResult<List<IotDevice>>>

    /**
     * 上传
     */
    @Headers("Domain-Name-Type: HEALTH")
    @POST("api/userconfig/upload")
    fun uploadIotDevices(@Body body: RequestBody): Observable<NetResult<Boolean>>
}
