/*
 * Drives an in-progress workout screen by delegating to the shared SportDetailPresenterCard
 * singleton. Pause and resume set its paused flag, store a status extra and post a CmdEvent. At
 * the end, isNeedSaveSportHistory decides whether to save. saveHistory then fills the record's end
 * time, user, pace lists and source fields, and uploadToServer reports the result through
 * uploadResultLiveData. The target pickers build TargetItem lists, and the chosen target is cached
 * in sportSettingBean and persisted as JSON in multi-process shared preferences, while showGpsWeak
 * throttles weak-signal toasts using lastTime and count.
 */
package com.lanmenix.link.location.sport.viewmodel

import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.dao.BaseCallback
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.http.AGException
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.sport.SportSettingBean
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.NumUtil
import com.lanmenix.iot.common.utils.ToastUtil
import com.lanmenix.iot.common.utils.UnitUtil
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences
import com.lanmenix.link.location.R
import com.lanmenix.link.location.SportCalculateUtil
import com.lanmenix.link.location.SportType
import com.lanmenix.link.location.entity.CmdEvent
import com.lanmenix.link.location.entity.SportDetailEntity
import com.lanmenix.link.location.sport.TargetItem
import com.lanmenix.link.location.sport.presenter.BaseSportPresenter
import com.lanmenix.link.location.sport.presenter.SportDetailPresenterCard
import com.lanmenix.link.location.utils.SportDataInteractionHelper
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class SportActivityViewModel : BaseViewModel() {
    /**
     * Time of the last weak-GPS toast, in SystemClock.elapsedRealtime milliseconds.
     */
    private var lastTime: Long = 0
    /**
     * Counts toasts in the current burst; showGpsWeak lets it go past 3, then resets it to 1 after
     * a 30-second gap.
     */
    private var count = 1
    /**
     * Loaded lazily by setSportSettings or lastSportSettings; clearSportSettings removes only the
     * stored copy, not this cache.
     */
    private var sportSettingBean: SportSettingBean? = null
    /**
     * Recording state, elapsed time and the detail entity all come from this shared card rather
     * than from the view model.
     */
    fun getSportDetailPresenterCard(): SportDetailPresenterCard? {
        return SportDetailPresenterCard.getInstance()
    }

    /**
     * 改变运动状态
     */
    fun changeSportStatus(isPause: Boolean) {
        val sportDetailPresenterCard = getSportDetailPresenterCard()
        sportDetailPresenterCard?.setPaused(isPause)
    }

    fun saveSportStatus(status: Int) {
        // Stored as an extra under SPORT_STATUS; onSportPause writes 0 and onSportContinue writes
        // 1.
        getSportDetailPresenterCard()?.putExtra(
            "SPORT_STATUS",
            status
        )
    }

    fun getSportDetailBean(): SportDetailEntity? {
        val sportDetailPresenterCard = getSportDetailPresenterCard()
        return sportDetailPresenterCard?.detailEntity
    }

    /**
     * 设置开始运动
     */
    fun setSportStart() {
        val sportDetailPresenterCard = getSportDetailPresenterCard()
        sportDetailPresenterCard?.startRecording()
    }

    /**
     * 运动超过2分钟、距离不少于100米且有卡路里消耗，才保存运动数据
     */
    fun isNeedSaveSportHistory(): Boolean {
        val sportDetailPresenterCard = getSportDetailPresenterCard()
        if (sportDetailPresenterCard != null) {
            val elapsedSeconds: Long = sportDetailPresenterCard.elapsedSeconds
            // MIN_TIME is 120 seconds, so a workout of 119 seconds is not saved.
            if (elapsedSeconds < MIN_TIME) {
                LogUtil.d(
                    "isNeedSaveSportHistory time not reach dot save",
                    LogPath.BUG_DIR
                )
                return false
            }
            val sportDetailBean = sportDetailPresenterCard.detailEntity
            if (sportDetailBean != null) {
                val detailDomain = sportDetailBean.detailDomain
                if (detailDomain != null) {
                    // Distance is in meters, as getDistanceStr divides it by 1000 for km. Because
                    // MIN_CALORIES is 0, any positive calorie count passes, so 150 m with 1
                    // calorie is saved.
                    if (detailDomain.getDistance() < 100 || detailDomain.getNumCalories() <= MIN_CALORIES) {
                        LogUtil.d(
                            "isNeedSaveSportHistory distance or numCalories not reach dot save",
                            LogPath.BUG_DIR
                        )
                        return false
                    }
                    return true
                }
            }
        }
        // Reached when the card, its detail entity or its domain record is null.
        LogUtil.d(
            "isNeedSaveSportHistory getSportDetailPresenterCard is null",
            LogPath.BUG_DIR
        )
        return false
    }

    /**
     * 获取距离字符串
     * @param distance 后台记录的距离
     * @param distUnit 实时显示的单位
     */
    fun getDistanceStr(distance: Int, distUnit: Int): String {
        //显示距离
        val distStr: String
        // Distance arrives in meters, so 1234 becomes 1.234 km and is shown as 1.23. With distUnit
        // 2 it is converted to miles by UnitUtil before rounding.
        distStr = if (distance != 0) {
            var dist = distance / 1000f
            // 2 表示英里
            if (2 == distUnit) {
                dist = UnitUtil.kilometerToMile(dist)
            }
            // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale.
            String.format(Locale.ENGLISH, "%.2f", NumUtil.roundToTwoDecimals(dist))
        } else {
            "0.00"
        }
        return distStr
    }

    /**
     * 获取平均配速字符串
     * @param pace 后台记录的平均配速
     * @param distUnit 实时显示的单位
     */
    fun getAvgPaceStr(pace: String?, distUnit: Int): String {
        //平均配速
        var avgPace = "0'00''"
        // An empty, null or "0" pace falls back to 0'00''. Otherwise the stored km pace string is
        // returned unchanged unless miles are shown.
        if (!TextUtils.isEmpty(pace) && pace != "0") {
            avgPace = pace!!
            if (2 == distUnit) {
                // For miles, the pace is turned into a speed and reformatted. On a parse failure
                // the exception is printed and the km pace string is returned as is.
                try {
                    val speed = SportCalculateUtil.paceToMiles(pace).toFloat() //从xx'xx''获取速度
                    avgPace = SportCalculateUtil.formatMinSec(speed) //转为当前显示的
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return avgPace
    }

    /**
     * Set by the caller before saveHistory; when it is null the record's isLocus field is left
     * untouched.
     */
    var sportType: SportType? = null

    /**
     * 保存运动数据
     */
    fun saveHistory() {
        // Returns without saving or uploading when there is no entity or domain record. This does
        // not recheck isNeedSaveSportHistory.
        val sportDetailBean = getSportDetailBean() ?: return
        val sportRecord = sportDetailBean.detailDomain
        if (sportRecord != null) {
            sportRecord.setEndTime(DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
            sportRecord.setUserId(BusImpl.getInstance().userId)
            if (sportType != null) {
                sportRecord.setIsLocus(if (sportType!!.isDistance) 1 else 0)
            }
            sportRecord.setSourceMac("88:88:88:88:88:88")
            val jsonObject = JSONObject()
            try {
                // Both lists are stored as JSON strings inside one JSON object under milePace and
                // kmPace, so the record holds JSON text nested in JSON.
                jsonObject.put(
                    "milePace",
                    GsonUtil.toJson(getPerKmPaceList(sportDetailBean, false))
                )
                jsonObject.put(
                    "kmPace",
                    GsonUtil.toJson(getPerKmPaceList(sportDetailBean, true))
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val perKmPaceList = jsonObject.toString()
            LogUtil.d("公里英里配速列表=$perKmPaceList", LogPath.SPORT_DIR)
            sportRecord.setPacesPerKm(perKmPaceList)
            sportRecord.setSourceType(1)
            // The upload reads the same entity again, so the fields set above are sent with it.
            uploadToServer()
        }
    }

    /**
     * 获取每公里或者每英里的配速
     */
    private fun getPerKmPaceList(sportDetailBean: SportDetailEntity, km: Boolean): List<Long> {
        // perKmTime holds the cumulative seconds at each whole km or mile, and subtracting
        // neighbours gives each split. For example, [300, 620] gives [300, 320] with a total of
        // 620.
        val perKmPaceList: MutableList<Long> = ArrayList()
        val perKmTime: List<Long> =
            if (km) sportDetailBean.perKmTime else sportDetailBean.perMiTime
        val count = perKmTime.size
        var totalSeconds: Long = 0
        for (i in 0 until count) {
            val perKmSecond: Long = if (i - 1 < 0) {
                perKmTime[i]
            } else {
                perKmTime[i] - perKmTime[i - 1]
            }
            totalSeconds += perKmSecond
            perKmPaceList.add(perKmSecond)
        }
        // Time after the last whole unit becomes a final partial split, scaled up to a full unit.
        val sportDetailPresenterCard = getSportDetailPresenterCard()!!
        val left = sportDetailPresenterCard.elapsedSeconds - totalSeconds
        if (left > 0) {
            val kmSize = if (km) 1000 else 1609
            val distLeft = sportDetailBean.detailDomain.getDistance() - perKmTime.size * kmSize
            // Example: elapsed 800 s, splits total 620 s, so left is 180 s. With 2500 m in km
            // mode, distLeft = 2500 - 2*1000 = 500, giving 180 / 0.5 = 360 s. When distLeft is 0,
            // the raw leftover seconds are used.
            val lastPerKmSecond = if (distLeft != 0) (left / (distLeft / (kmSize * 1f))).toLong() else left
            perKmPaceList.add(lastPerKmSecond)
        }
        return perKmPaceList
    }

    /**
     * Receives true on upload success and false on error; postValue lets the callback deliver from
     * any thread.
     */
    var uploadResultLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private fun uploadToServer() {
        val sportDetailBean = getSportDetailBean()
        SportDataInteractionHelper.getInstance().uploadSportDetail(
            sportDetailBean,
            object : BaseCallback<String> {
                override fun onSuccess2(result: String?) {
                    uploadResultLiveData.postValue(true)
                }

                override fun onError2(e: AGException) {
                    uploadResultLiveData.postValue(false)
                }
            })
    }

    /**
     * Pause and resume run the same three steps with opposite values: the card's paused flag,
     * SPORT_STATUS 0 or 1, and a CmdEvent 4105 carrying 1 for pause or 2 for resume.
     */
    fun onSportPause() {
        changeSportStatus(true)
        saveSportStatus(0)
        EventBusHelper.post(
            CmdEvent(
                4105,
                1
            )
        )
    }

    fun onSportContinue() {
        changeSportStatus(false)
        saveSportStatus(1)
        EventBusHelper.post(
            CmdEvent(
                4105,
                2
            )
        )
    }

    /**
     * Two placeholder items with an empty label, type 0 and value 0.
     */
    fun getNoTargetDataList(): List<TargetItem> {
        val list: MutableList<TargetItem> = ArrayList()
        list.add(TargetItem("", 0, 0))
        list.add(TargetItem("", 0, 0))
        return list
    }

    /**
     * Type 1 targets from 1 to 100, labelled in the unit chosen for distUnit.
     */
    fun getDistanceTargetDataList(distUnit: Int): List<TargetItem> {
        val list: MutableList<TargetItem> = ArrayList()
        val unit: String = getTargetUnitByKType(1, distUnit)
        for (i in 1..100) {
            list.add(TargetItem(i.toString() + unit, 1, i))
        }
        return list
    }

    fun getDurationTargetDataList(distUnit: Int): List<TargetItem> {
        val list: MutableList<TargetItem> = ArrayList()
        val unit: String = getTargetUnitByKType(2, distUnit)
        var minInt = 0
        // The do-while adds before testing, so the values run 5, 10, and so on up to 180 minutes:
        // 36 items of type 2.
        do {
            minInt += 5
            list.add(TargetItem(minInt.toString() + unit, 2, minInt))
        } while (minInt < 180)
        return list
    }

    fun getCaloriesTargetDataList(distUnit: Int): List<TargetItem> {
        val list: MutableList<TargetItem> = ArrayList()
        val unit: String = getTargetUnitByKType(3, distUnit)
        var calInt = 0
        // Gives 10 to 1000 calories in steps of 10: 100 items of type 3.
        do {
            calInt += 10
            list.add(TargetItem(calInt.toString() + unit, 3, calInt))
        } while (calInt < 1000)
        return list
    }

    /**
     * Types 0 and 1 use the km label when distUnit is 1 and the mile label for any other value.
     * Unknown types give an empty label.
     */
    fun getTargetUnitByKType(sportTargetType: Int, distUnit: Int): String {
        when (sportTargetType) {
            0, 1 -> return if (1 == distUnit) {
                LibApp.getContext().getString(R.string.realme_common_km)
            } else {
                LibApp.getContext().getString(R.string.link_unit_mile)
            }
            2 -> return LibApp.getContext().getString(R.string.min)
            3 -> return LibApp.getContext().getString(R.string.realme_common_cal_str)
        }
        return ""
    }

    fun setSportSettings(targetType: Int, targetValue: Int) {
        // Loads the stored or default settings once, changes only the target fields, then writes
        // the whole bean back.
        if (sportSettingBean == null) {
            sportSettingBean = sportSettings
        }
        if (sportSettingBean == null) return
        sportSettingBean!!.setTargetType(targetType)
        sportSettingBean!!.setTargetValue(targetValue)
        saveSportSettings(sportSettingBean!!)
    }

    /**
     * Returns the cached bean and loads it only on first access, so later reads do not see
     * preference changes made elsewhere.
     */
    val lastSportSettings: SportSettingBean?
        get() {
            if (sportSettingBean == null) {
                sportSettingBean = sportSettings
            }
            return sportSettingBean
        }

    private fun saveSportSettings(sportSettingBean: SportSettingBean) {
        val sp = MultiProcessSharedPreferences.getInstance(LibApp.getContext(), null)
        // The whole bean is stored as JSON under goSportSettings, the same key that sportSettings
        // reads back.
        sp.putString("goSportSettings", GsonUtil.toJsonString(sportSettingBean))
    }

    /**
     * 清除运动设置
     */
    fun clearSportSettings() {
        // Only the preference is removed; a bean already cached in sportSettingBean is still
        // returned by lastSportSettings.
        MultiProcessSharedPreferences.getInstance(LibApp.getContext(), null).edit()
            .remove("goSportSettings").apply()
    }

    private val sportSettings: SportSettingBean?
        get() {
            var sportSettingBean: SportSettingBean? = null
            val sp = MultiProcessSharedPreferences.getInstance(LibApp.getContext(), null)
            // An empty stored value, or a null parse result, falls back to the presenter's default
            // settings.
            val sportSettingString = sp.getString("goSportSettings", "", true)
            if (!TextUtils.isEmpty(sportSettingString)) {
                sportSettingBean =
                    GsonUtil.fromJson(sportSettingString, SportSettingBean::class.java)
            }
            if (sportSettingBean == null) {
                sportSettingBean = BaseSportPresenter.createDefaultSportSetting()
            }
            return sportSettingBean
        }

    /**
     * Shows at most three toasts, at least 3 s apart. After that, calls are ignored until 30 s
     * have passed since the last toast, which resets count without toasting. For example, calls at
     * 0, 4 and 8 s each toast, a call at 12 s does not, and a call at 40 s only resets count.
     */
    fun showGpsWeak() {
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastTime > 3000 && count <= 3) {
            ToastUtil.showResource(LibApp.getContext(), R.string.band_gps_weak_signal)
            lastTime = currentTime
            count++
        } else if (count > 3 && currentTime - lastTime > 30000) {
            count = 1
        }
    }

    companion object {
        /**
         * Minimum duration in seconds, compared with elapsedSeconds.
         */
        const val MIN_TIME = 2 * 60
        /**
         * Calories must be strictly greater than this, so a workout with zero calories is never
         * saved.
         */
        const val MIN_CALORIES = 0
    }
}
