/*
 * Builds the requests for OtaApi. checkFirmwareUpdate fills in the language on the caller's bean
 * and serializes it with GsonUtil, while uploadDeviceVersion assembles a fixed-key map from its
 * arguments plus the phone model and app version. Both get their service from getApi() and return
 * the Observable passed through ObservableUtils.ioToMainConverter().
 */
package com.lanmenix.iot.common.api.ota

import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.model.DfuFirmwareBeanReq
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.iot.common.utils.AppUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.Util
import io.reactivex.Observable

class OtaApiHelper {
    companion object {

        /** The name Java callers reach the helper by. */
        @JvmField
        val instance = this

        fun checkFirmwareUpdate(
                bean: DfuFirmwareBeanReq
        ): Observable<NetResult<String>> {
            // The same language code goes both into the body and into the language query
            // parameter. It is written to the bean before toJson so the serialized body carries
            // it, which also changes the caller's bean in place.
            val language = Util.getLanguageCode()
            bean.language = language
            val jsonString = GsonUtil.toJson(bean)
            return getApi().checkOtaUpdate(language, Util.getRegionCode(), NetworkHelper.stringBody(jsonString))
                    .`as`(ObservableUtils.ioToMainConverter())
        }

        fun uploadDeviceVersion(
            deviceId: String,
            mac: String,
            deviceName: String,
            currentVersion: String,
            targetVersion: String,
            status: String,
            message: String
        ): Observable<NetResult<String>> {
            // orgId is the same constant on every upload, whatever device is reported.
            val orgId = "10000"
            val mobileModel = AppUtil.getDeviceModel()
            val appVersion = AppUtil.getVersionNameQuiet(LibApp.getContext())
            // deviceId is sent under the key otaId, and error is false on every upload regardless
            // of the status or message passed in.
            val data = mapOf(
                "orgId" to orgId,
                "otaId" to deviceId,
                "name" to deviceName,
                "mac" to mac,
                "currentVersion" to currentVersion,
                "targetVersion" to targetVersion,
                "mobileModel" to mobileModel,
                "appVersion" to appVersion,
                "status" to status,
                "error" to false,
                "message" to message
            )
            // The map is wrapped directly, unlike checkFirmwareUpdate, which serializes its bean to a
            // string first.
            return getApi().uploadOtaStatus(NetworkHelper.mapBody(data))
                .`as`(ObservableUtils.ioToMainConverter())
        }

        private fun getApi(): OtaApi {
            return NetworkHelper.createService(OtaApi::class.java)
        }

    }
}
