/*
 * Wraps each SceneApi endpoint in a helper that builds the request body, creates the service and
 * passes the Observable through ObservableUtils.ioToMainConverter(). Bodies come either from a
 * JSON string the caller supplies (createScene, uploadSceneLog) or from a small map built here.
 * getSceneTaskList also counts the geofence scenes in a successful list and stores that count in
 * SPUtils as a side effect of each emitted response.
 */
package com.lanmenix.iot.common.api.scene

import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.iot.common.scene.SceneBean
import com.lanmenix.iot.common.utils.SPUtils
import io.reactivex.Observable
import org.json.JSONObject

class SceneApiHelper {
    companion object {

        fun createScene(
                jsonStr: String
        ): Observable<NetResult<String>> {
            val observable = NetworkHelper.createService(SceneApi::class.java)
                    .createScene(NetworkHelper.stringBody(jsonStr))
            return observable.`as`(ObservableUtils.ioToMainConverter())
        }

        fun getScene(
                id: Long
        ): Observable<NetResult<SceneBean>> {
            val data = mapOf<String, Any>("id" to id)
            val observable = NetworkHelper.createService(SceneApi::class.java)
                    .getScene(NetworkHelper.mapBody(data))
            return observable.`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * Uses the same get endpoint as getScene but keys the lookup by thirdDataId instead of id,
         * so each request carries one of the two keys and never both.
         */
        fun getSceneByThirdDataId(
                thridDataId: String
        ): Observable<NetResult<SceneBean>> {
            val data = mapOf<String, Any>("thirdDataId" to thridDataId)
            val observable = NetworkHelper.createService(SceneApi::class.java)
                    .getScene(NetworkHelper.mapBody(data))
            return observable.`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * Sends only id and status; the status value is passed through without any check here.
         */
        fun modifyScene(
                id: Long,
                status: Int
        ): Observable<NetResult<String>> {
            val data = mapOf<String, Any>("id" to id, "status" to status)
            val observable = NetworkHelper.createService(SceneApi::class.java)
                    .modifyScene(NetworkHelper.mapBody(data))
            return observable.`as`(ObservableUtils.ioToMainConverter())
        }

        fun triggerScene(
                id: Long
        ): Observable<NetResult<String>> {
            val data = mapOf<String, Any>("id" to id)
            val observable = NetworkHelper.createService(SceneApi::class.java)
                    .triggerScene(NetworkHelper.mapBody(data))
            return observable.`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * Same trigger endpoint as triggerScene, but the body also carries a conditions list
         * holding the single given JSONObject, so the request is {id, conditions: [conditionObj]}.
         */
        fun triggerSceneWithConditions(
                id: Long,
                conditionObj: JSONObject
        ): Observable<NetResult<String>> =
                NetworkHelper.createService(SceneApi::class.java)
                        .triggerScene(
                                NetworkHelper.mapBody(
                                        mapOf(
                                                "id" to id,
                                                "conditions" to listOf(conditionObj)
                                        )
                                )
                        )
                        .`as`(ObservableUtils.ioToMainConverter())

        fun getSceneTaskList(): Observable<NetResult<String>> {
            // The list endpoint is a POST with @Body, so an empty map is still sent as the body.
            val data: Map<String, Any> = java.util.HashMap<String, Any>()
            val observable = NetworkHelper.createService(SceneApi::class.java)
                    .listScenes(NetworkHelper.mapBody(data))
            val resultObservable = observable.`as`(ObservableUtils.ioToMainConverter())
            // The count is a side effect only; each response is emitted unchanged to subscribers,
            // and an unsuccessful response leaves the stored count untouched.
            return resultObservable.doOnNext { resp ->
                if (resp.isSuccess) {
                    // resp.data holds the scene list as a JSON array string, parsed with fastjson
                    // into SceneBean objects.
                    val listSceneResponse =
                        com.alibaba.fastjson.JSONObject.parseArray(resp.data, SceneBean::class.java)
                    // Example: a list of four scenes of which two report isGenfenceScene true
                    // stores 2; a successful empty list stores 0.
                    var geofenceCount = 0
                    for (sceneBean in listSceneResponse) {
                        val isGenfenceScene = sceneBean.isGenfenceScene
                        if (isGenfenceScene) {
                            geofenceCount += 1
                        }
                    }
                    // The count is stored under the key sceneGeofenceCount in the app context's
                    // SPUtils storage.
                    SPUtils.put(LibApp.getContext(), "sceneGeofenceCount", geofenceCount)
                }
            }
        }

        /**
         * The JSON string is sent as it is; no fields are added here.
         */
        fun uploadSceneLog(
                jsonStr: String
        ): Observable<NetResult<String>> {
            val observable = NetworkHelper.createService(SceneApi::class.java)
                    .uploadSceneLog(NetworkHelper.stringBody(jsonStr))
            return observable.`as`(ObservableUtils.ioToMainConverter())
        }
    }
}
