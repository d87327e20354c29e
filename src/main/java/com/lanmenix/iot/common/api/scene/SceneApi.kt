/*
 * Declares the Retrofit endpoints for scenes, all POSTs with a JSON body and the USER
 * Domain-Name-Type header: create, get, modify, trigger, list and log upload. Only getScene has
 * its data typed as SceneBean; the others return it as a raw String, and
 * SceneApiHelper.getSceneTaskList parses the list response itself.
 */
package com.lanmenix.iot.common.api.scene

import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.scene.SceneBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SceneApi {

    @Headers("Domain-Name-Type: USER")
    @POST("api/scene/create")
    fun createScene(@Body json: RequestBody): Observable<NetResult<String>>

    @Headers("Domain-Name-Type: USER")
    @POST("api/scene/get")
    fun getScene(@Body json: RequestBody): Observable<NetResult<SceneBean>>

    @Headers("Domain-Name-Type: USER")
    @POST("api/scene/modify")
    fun modifyScene(@Body json: RequestBody): Observable<NetResult<String>>

    @Headers("Domain-Name-Type: USER")
    @POST("api/scene/trigger")
    fun triggerScene(@Body json: RequestBody): Observable<NetResult<String>>

    @Headers("Domain-Name-Type: USER")
    @POST("api/scene/list")
    fun listScenes(@Body json: RequestBody): Observable<NetResult<String>>

    @Headers("Domain-Name-Type: USER")
    @POST("api/scene/log/upload")
    fun uploadSceneLog(@Body json: RequestBody): Observable<NetResult<String>>

}
