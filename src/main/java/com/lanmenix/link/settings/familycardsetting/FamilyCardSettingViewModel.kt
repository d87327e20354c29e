/*
 * Reads and writes the family card switches and the saved home location in shared preferences.
 * Device count, location info, vibration and the address use SPUtils, and weather uses
 * MultiProcessSharedPreferences. The home location is stored as GeofenceInfoDomain JSON under
 * FAMILY_ADDRESS, and getHomeAddress pulls out its address field. The getters post results through
 * LiveData for the activity to observe.
 */
package com.lanmenix.link.settings.familycardsetting

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.domain.GeofenceInfoDomain
import com.lanmenix.iot.common.eventbus.BaseMessage
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences

import org.json.JSONObject

class FamilyCardSettingViewModel : BaseViewModel() {

    /**
     * Filled with postValue, so observers get the value later on the main thread, not during the
     * call.
     */
    val showDeviceCountLiveData = MutableLiveData<Boolean>()
    val showFLIStateLiveData = MutableLiveData<Boolean>()
    val showHomeAddressLiveData = MutableLiveData<String>()

    fun getShowDeviceCountState(context: Application) {
        val isOpen = SPUtils.get(context, "LINK_IS_SHOW_DEVICE_COUNT", true)
        this.showDeviceCountLiveData.postValue(isOpen)
    }

    fun setShowDeviceCountState(context: Application, isOpen:Boolean) {
        SPUtils.put(context, "LINK_IS_SHOW_DEVICE_COUNT", isOpen)
    }

    fun setShowWeatherState(context: Application, isOpen:Boolean) {
        MultiProcessSharedPreferences.getInstance(context, null)
            .put("LINK_HOME_IS_SHOW_WEATHER", isOpen)
        // Only turning weather on posts a message; turning it off sends none.
        if (isOpen) {
            val baseMessage = BaseMessage<String>(218)
            EventBusHelper.post(baseMessage)
        }
    }

    fun getShowWeatherState(context: Application): Boolean {
        return MultiProcessSharedPreferences.getInstance(context, null)
            .get("LINK_HOME_IS_SHOW_WEATHER", true, true) as Boolean
    }

    fun setVibrationState(context: Application, isOpen:Boolean) {
        SPUtils.put(context, "KEY_VIBRATION_SWITCH", isOpen)
    }

    fun getVibrationState(context: Application): Boolean {
        return SPUtils.get(context, "KEY_VIBRATION_SWITCH", true) as Boolean
    }

    /**
     * Examples: stored 1 gives true and stored 0 gives false. Stored -1 gives true with a saved
     * address and false with an empty one.
     */
    fun getShowFLIState(context: Application) {
        val isOpen = SPUtils.get(context, "LINK_IS_SHOW_HOME_LOCATION_INFO", -1)
        val address = SPUtils.get(context, "FAMILY_ADDRESS", "", true) as String

        val state = if (isOpen != -1) {
            isOpen != 0
        } else {
            !TextUtils.isEmpty(address) // switch not saved yet: on when an address has been saved
        }
        this.showFLIStateLiveData.postValue(state)
    }

    fun setShowFLIState(context: Application, state: Int) {
        SPUtils.put(context, "LINK_IS_SHOW_HOME_LOCATION_INFO", state)
    }

    fun getHomeAddress(context: Application) {
        val address = SPUtils.get(context, "FAMILY_ADDRESS", "", true) as String
        // '{"address":"X"}' gives "X", and JSON without an address key gives the text "null". Text
        // that is not JSON makes the constructor throw JSONException.
        val familyAddress = if (!TextUtils.isEmpty(address)) {
            JSONObject(address).opt("address")?.toString() ?: "null"
        } else {
            ""
        }
        this.showHomeAddressLiveData.postValue(familyAddress)
    }

    /**
     * A radius of 0 deletes the saved location, and any other radius saves the whole object as
     * JSON.
     */
    fun saveHomeLocationInfo(context: Application, geofenceInfoDomain: GeofenceInfoDomain?) {
        if (geofenceInfoDomain == null) {
            return
        }

        val radius = geofenceInfoDomain.radius

        if (radius == 0f) {
            SPUtils.removeKey("FAMILY_ADDRESS", true)
        } else {
            SPUtils.put(context,
                "FAMILY_ADDRESS", GsonUtil.toJson(geofenceInfoDomain), true)
            // On a save while the switch has never been set, 0 is stored, so the switch is off
            // from then on. showFLIStateLiveData is not posted again here.
            val isShow = SPUtils.get(context, "LINK_IS_SHOW_HOME_LOCATION_INFO", -1)
            if (isShow == -1) {
                setShowFLIState(context, 0)
            }
        }
        // Runs in both branches; after a removal it posts "".
        getHomeAddress(context)
    }

}
