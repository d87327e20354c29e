/*
 * Provides two suspend checks for the main sport screen: one sends a city and date to the
 * leaderboard API and reports whether the call succeeded, the other reports whether the wearable
 * device list is empty. Each awaits an Rx result and returns false on any exception.
 */
package com.lanmenix.link.location.sport.viewmodel

import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.link.location.api.SportLeaderBoardDataApiHelper

/**
 * 运动主界面页面内的viewmodel
 */
class MainSportViewModel : SportRankBaseViewModel() {
    suspend fun upCity(cityStr: String?, date: String?): Boolean {
        return try {
            // A null city or date throws here, and the catch turns that into false.
            val baseRspModelRspBean = SportLeaderBoardDataApiHelper.updateCity(cityStr!!, date!!).await()
            return baseRspModelRspBean.isSuccess
        } catch (e: Exception) {
            false
        }
    }

    suspend fun isNoDevice(): Boolean {
        return try {
            DeviceDomainDataSourceHelper.getInstance().loadWearableDevices().map {
                it.isEmpty()
            }.await()
        } catch (e: Exception) {
            // A failed load reports false, the same answer as having devices.
            false
        }
    }
}
