/*
 * Companion helpers that validate inputs, build request bodies and call the HearIdApi report
 * endpoints. Invalid input never reaches the network, because each method returns Observable.error
 * with a message instead. Upload builds its JSON by hand around a Gson-serialized list. Query and
 * delete pass maps to NetworkHelper.mapBody.
 */
package com.lanmenix.iot.common.api.hearid

import android.text.TextUtils
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.hearid.DetectionInfoBean
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.iot.common.utils.GsonUtil
import io.reactivex.Observable

class HearIdApiHelper {

    companion object {


        /**
         * 上传报告
         */
        fun uploadDetectionInfo(detectionInfoList: List<DetectionInfoBean>): Observable<NetResult<String>> {
            // An empty list fails before any service or body is built, so subscribers get onError
            // instead of an empty upload.
            if (detectionInfoList.isEmpty()) {
                return Observable.error(Exception("detectionInfo is empty"))
            }

            // The serialized list becomes the value of a datas key; for example, two beans give
            // {"datas":[{...},{...}]}.
            val reqJsonParam = "{\"datas\":" + GsonUtil.toJson(detectionInfoList) + "}"
            // The full request JSON, including every report in it, is written to the verbose log.
            LogUtil.saveVerbose("HearIdApiHelper upload --> $reqJsonParam")
            return NetworkHelper.createService(HearIdApi::class.java)
                .uploadDetections(NetworkHelper.stringBody(reqJsonParam))
                .`as`(ObservableUtils.ioToMainConverter())
        }


        /**
         * 获取对应mac设备的检测报告
         */
        fun queryDetectionInfo(mac: String): Observable<NetResult<List<DetectionInfoBean>>> {
            if (TextUtils.isEmpty(mac)) {
                return Observable.error(Exception("mac is empty"))
            }
            val reqParam = mapOf("mac" to mac)
            return NetworkHelper.createService(HearIdApi::class.java)
                .getDetections(NetworkHelper.mapBody(reqParam))
                .`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * 删除对应mac设备的检测报告
         * @param mac: 设备的mac地址
         * @param uidList： 删除的uid
         */
        fun deleteDetectionInfo(mac: String, uidList: List<String>): Observable<NetResult<String>> {
            // Both checks run together, so a valid mac with an empty uidList still fails with the
            // same combined message.
            if (TextUtils.isEmpty(mac) || uidList.isEmpty()) {
                return Observable.error(Exception("mac or uidList is empty"))
            }
            val reqParam = mapOf("mac" to mac, "uidList" to uidList)
            return NetworkHelper.createService(HearIdApi::class.java)
                .deleteDetections(NetworkHelper.mapBody(reqParam))
                .`as`(ObservableUtils.ioToMainConverter())
        }


    }

}
