/*
 * Resolves the current city as a suspend call: a fix comes either from a recent cached location or
 * from a new location request, and both feed the same listener, which turns it into a CityVO
 * through WeatherManager.fetchCityByCoordinates or resumes with null.
 */
package com.lanmenix.link.location.sport.viewmodel

import android.app.Notification
import android.content.Context
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.location.ExtLocation
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.link.location.R
import com.lanmenix.link.location.map.IBaseMapDelegate
import com.lanmenix.link.location.map.IBaseMapDelegateImpl
import com.lanmenix.link.location.weather.WeatherManager
import com.lanmenix.link.location.weather.vo.CityVO
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

open class SportRankBaseViewModel : BaseViewModel(){
    /**
     *  获取当前城市，优先使用最近的定位结果，否则获取新的位置信息
     */
    suspend fun getCity(context: Context, notification: Notification?): CityVO? {
        // suspendCoroutine turns the callback flow into one return value; the caller waits until a
        // listener branch calls cont.resume.
        return suspendCoroutine { cont ->
            val baseMapDelegate = IBaseMapDelegateImpl().apply {
                this.startForeground(context, notification)
            }

            val listener = object : IBaseMapDelegate.LocationListener {
                override fun onLocationChanged(location: ExtLocation?) {
                    // Updates are stopped on the first callback so that one fix is used per call.
                    baseMapDelegate.stopLocation(this)
                    LogUtil.debugAndSave("定位信息=$location", LogPath.locationDir)
                    when {
                        location == null -> cont.resume(null)
                        // A fix at exactly 0.0, 0.0 counts as a failed locate: the
                        // band_location_fail toast is shown and the result is null.
                        location.longitude == 0.0 && location.latitude == 0.0 -> {
                            ToastUtil.showResourceMessage(context, R.string.band_location_fail)
                            cont.resume(null)
                        }
                        else -> {
                            // The lookup runs through ThreadUtil.runWithTag with the device
                            // language and the coordinates as strings, and its result, possibly
                            // null, resumes the coroutine.
                            ThreadUtil.runWithTag({
                                val result = WeatherManager.fetchCityByCoordinates(
                                    Locale.getDefault().language,
                                    location.longitude.toString(),
                                    location.latitude.toString()
                                )
                                LogUtil.debugAndSave("城市信息=$result", LogPath.locationDir)
                                cont.resume(result)
                            }, "")
                        }
                    }
                }
            }

            // 使用最近的有效定位（5分钟内）
            baseMapDelegate.getLastLocation()?.takeIf {
                // Math.abs makes a fix count as recent within 300000 ms on either side of now;
                // e.g. a 4-minute-old fix is reused, while a 6-minute-old one starts a new
                // location request.
                Math.abs(System.currentTimeMillis() - it.time) < 5 * 60 * 1000
            }?.let { location ->
                LogUtil.debugAndSave("排行榜使用5分钟内有效定位", LogPath.locationDir)
                listener.onLocationChanged(location)
            } ?: run {
                baseMapDelegate.startLocation(context, listener)
            }
        }
    }
}
