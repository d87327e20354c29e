/*
 * Asks the server for goods matching a list of device names. It reads the stored region, drops
 * duplicate names, joins the rest with commas and posts both values to CommodityApi.getGoodsList.
 * The call is wrapped with ObservableUtils.ioToMainThread.
 */
package com.lanmenix.iot.common.api.commodity

import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.iot.common.utils.SPUtils
import io.reactivex.Observable
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * 描述：商品相关Api
 */
class CommodityApiHelper {
    companion object {

        /**
         * 获取商品列表
         * deviceName: 设备列表
         */
        fun queryDeviceGoods(deviceName: List<String>): Observable<NetResult<String>> {
            // The region comes from the "local_region" key with an empty-string default. The cast
            // throws if the stored value is not a String.
            val region: String = SPUtils.get(LibApp.getContext(), "local_region", "") as String
            val deviceNames = StringBuffer()
            // The HashSet removes duplicates but keeps no order, so ["a","b","a"] may join as
            // "a,b" or as "b,a".
            val hashSet1 = HashSet<String>()
            hashSet1.addAll(deviceName)
            val arrayList1 = ArrayList<String>()
            arrayList1.addAll(hashSet1)
            for (deviceName1 in arrayList1) {
                // A comma goes before every name but the first, so an empty list sends an empty
                // deviceNames string.
                if (deviceNames.isNotEmpty()) {
                    deviceNames.append(",")
                }
                deviceNames.append(deviceName1)
            }
            var data = HashMap<String, Any?>()
            data["region"] = region
            data["deviceNames"] = deviceNames.toString()
            return ObservableUtils.ioToMainThread(
                NetworkHelper.createService(CommodityApi::class.java).getGoodsList(
                    NetworkHelper.mapBody(
                        data
                    )
                )
            )
        }
    }
}
