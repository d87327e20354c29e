/*
 * Sends a weekly batch of usage analytics events and schedules the WorkManager job that triggers
 * them. runClockTaskSchedule hands the scheduling off to ThreadUtil, because it blocks on
 * WorkManager futures. It cancels the unique work stored under the older name, then enqueues one
 * periodic worker at a random weekday, hour and minute. On each run,
 * Statistics20ClockSatTimerWorker.doWork calls the companion's upload functions in a fixed order.
 * Each function reads preferences or the device data source, fills a Bundle and passes it to
 * StatisticsHelper.api.onEvent.
 */
package com.lanmenix.link.feature.statistics

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.account.AccountManagerWrapper
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.BleDevice
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.domain.DeviceDomain
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences
import com.lanmenix.iot.statistics.StatisticsHelper
import com.lanmenix.link.cache.CacheHelper
import com.lanmenix.link.config.isCn
import com.lanmenix.link.devices.DeviceManager
import com.lanmenix.link.util.Util
import com.lanmenix.link.util.WhileListUtil
import com.lanmenix.link.virtual.VirtualDeviceRepository
import io.reactivex.Observable
import java.io.File
import java.security.SecureRandom
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking

class StatisticsTimerTaskHelper {

    companion object {

        /**
         * Entry point for scheduling. The work goes through ThreadUtil because both helpers it
         * leads to block on ListenableFuture.get().
         */
        fun runClockTaskSchedule(context: Context) {
            ThreadUtil.runWithTag(Runnable { replaceOldClockTask(context) }, null)
        }

        /**
         * Clears any unique work under the older name before the weekly job is enqueued. If
         * nothing exists under that name, the cancel step is skipped and only the enqueue runs.
         */
        private fun replaceOldClockTask(context: Context) {
            val workInfoListFuture =
                WorkManager.getInstance(context).getWorkInfosForUniqueWork(TAG_STATISTICS_20_CLOCK_STA_TIMER_TASK)
            // get() blocks until WorkManager answers, so this must not run on a thread that cannot
            // wait.
            val workInfoList = workInfoListFuture.get()
            if (workInfoList.size != 0) {
                LogUtil.debugAndSave("remove old timer task 20 clock at Saturday!", LogPath.logDir)
                WorkManager.getInstance(context).cancelUniqueWork(TAG_STATISTICS_20_CLOCK_STA_TIMER_TASK)
            }

            // Runs whether or not old work was found, so every call to runClockTaskSchedule ends
            // with the weekly job either present or newly enqueued.
            enqueueWeeklyClockTask(context)
        }

        /**
         * Enqueues the 7-day worker only when no work carries its tag. The random start time is
         * therefore chosen once, on the first enqueue, and kept across later calls.
         */
        private fun enqueueWeeklyClockTask(context: Context) {
            val workInfoListFuture =
                WorkManager.getInstance(context).getWorkInfosByTag(TAG_STATISTICS_RANDOM_CLOCK_WEEK_TIMER_TASK)
            val workInfoList = workInfoListFuture.get()
            // The same string is used as both tag and unique name. This check by tag returns
            // early, and KEEP below would also keep an existing entry with that name.
            if (workInfoList.size != 0) {
                LogUtil.debugAndSave("has exist upload device count timer task, do not enqueue!", LogPath.logDir)
                return
            }

            // The 7-day period counts from the first run. The initial delay only decides the
            // weekday and time of that first run. The job runs only while a network connection is
            // available.
            val request7DayLoop: PeriodicWorkRequest =
                PeriodicWorkRequest.Builder(Statistics20ClockSatTimerWorker::class.java, 7, TimeUnit.DAYS)
                    .setInitialDelay(computeInitialDelay(), TimeUnit.MILLISECONDS)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .addTag(TAG_STATISTICS_RANDOM_CLOCK_WEEK_TIMER_TASK)
                    .build()
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    TAG_STATISTICS_RANDOM_CLOCK_WEEK_TIMER_TASK,
                    ExistingPeriodicWorkPolicy.KEEP,
                    request7DayLoop
                )
        }

        /**
         * Returns how many milliseconds remain until a random moment in the current calendar week.
         * If that moment has already passed, it moves one week ahead. Example: now is Wednesday
         * 10:00 and Monday 09:30 is drawn; that is earlier than now, so 604,800,000 ms are added
         * and the result is about 4 days 23.5 hours.
         */
        private fun computeInitialDelay(): Long {
            val calendar = Calendar.getInstance()
            val now = calendar.timeInMillis
            // randomWeekday yields 1..7, the range of Calendar.SUNDAY through Calendar.SATURDAY.
            // The day is placed within the week that contains now.
            calendar[Calendar.DAY_OF_WEEK] = randomWeekday()
            calendar[Calendar.HOUR_OF_DAY] = randomHour()
            calendar[Calendar.MINUTE] = randomMinute()
            // Seconds and milliseconds are zeroed so the target falls on a whole minute.
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            var today = calendar.timeInMillis
            if (today < now) {
                // 7 * 24 * 60 * 60 * 1000 = 604,800,000. This fits in an Int before it is widened
                // to the Long.
                today += 7 * 24 * 60 * 60 * 1000
            }
            return today - now
        }

        /**
         * Each of the three random helpers creates its own SecureRandom and draws a single bounded
         * int.
         */
        private fun randomWeekday(): Int {
            val random = SecureRandom()
            return random.nextInt(7) + 1
        }

        private fun randomHour(): Int {
            val random = SecureRandom()
            return random.nextInt(24)
        }

        private fun randomMinute(): Int {
            val random = SecureRandom()
            return random.nextInt(60)
        }


        /**
         * Reports the total device count plus counts of house, health and audio devices. Nothing
         * is sent when the account is not logged in.
         */
        private fun uploadDeviceCount() {
            if (!AccountManagerWrapper.isLoggedIn()) {
                LogUtil.debugAndSave("do not statistics device count for not login!", LogPath.logDir)
                return
            }
            // runBlocking lets the suspend await() on the Rx source run inside this synchronous
            // worker call.
            runBlocking {
                val deviceDomainList: List<DeviceDomain> = try {
                    DeviceDomainDataSourceHelper.getInstance().loadAllDevices().await()
                } catch (t: Exception) {
                    // If loading fails, the event is still sent, with every count set to 0.
                    emptyList()
                }
                val deviceCount = deviceDomainList.size
                var houseDeviceCount = 0
                var healthDeviceCount = 0
                var audioDeviceCount = 0
                for (deviceDomain in deviceDomainList) {
                    val deviceType = DeviceType.getDeviceType(deviceDomain.deviceType)
                    // The checks are ordered, so a type flagged as several kinds counts once:
                    // audio first, then health, then house. Types with none of these flags count
                    // only toward totaldevice_num.
                    if (deviceType.isAudioDeviceType) {
                        audioDeviceCount++
                    } else if (deviceType.isHealthDeviceType) {
                        healthDeviceCount++
                    } else if (deviceType.isHouseDeviceType) {
                        houseDeviceCount++
                    }
                }

                val mBundle = Bundle()
                mBundle.putInt("totaldevice_num", deviceCount)
                mBundle.putInt("housedevice_num", houseDeviceCount)
                mBundle.putInt("healthdevice_num", healthDeviceCount)
                mBundle.putInt("audiodevice_num", audioDeviceCount)

                StatisticsHelper.api.onEvent("home", "device_num", mBundle)
            }
        }

        /**
         * Forwards the stored home_status preference, defaulting to an empty string. Two login
         * checks must both pass before anything is sent.
         */
        private fun uploadHomeStatus(context: Context) {
            if (!AccountManagerWrapper.isLoggedIn()) {
                LogUtil.debugAndSave("do not statistics homeStatus for not login!", LogPath.logDir)
                return
            }
            val mBundle = Bundle()
            //本地
            val homeStatus = SPUtils.get(context, "home_status", "")
            mBundle.putString("home_status", homeStatus)
            val isLoggedIn: Boolean = CacheHelper.isLoggedIn()
            if (isLoggedIn) {
                StatisticsHelper.api.onEvent("home", "home_status", mBundle)
            }
        }

        /**
         * Reports which health cards are stored for the primary watch. Nothing is sent if there is
         * no watch, if the watch is not a BleDevice, or if no card is found.
         */
        private fun uploadHealthCards() {
            if (!AccountManagerWrapper.isLoggedIn()) {
                LogUtil.debugAndSave("do not statistics homeStatus for not login!", LogPath.logDir)
                return
            }
            val device = DeviceManager.getPrimaryDevice(DeviceType.WATCH)
            val macRaw: String = (device as? BleDevice)?.mac ?: return
            // Card data is stored under a key derived from the mac's hashCode. An older key built
            // from the raw mac is read only when the new key is empty.
            val macNew = macRaw.hashCode().toString()
            var data =
                SPUtils.get(LibApp.getContext(), "DEVICE_CARD_DATA$macNew", "") as String
            if ("" == data) {
                data = SPUtils.get(LibApp.getContext(), "DEVICE_CARD_DATA$macRaw", "") as String
                // Moves legacy data to the hashed key and deletes the raw-mac entry, so this
                // migration happens at most once per device.
                if ("" != data) {
                    SPUtils.put(LibApp.getContext(), "DEVICE_CARD_DATA$macNew", data)
                    SPUtils.remove("DEVICE_CARD_DATA$macRaw")
                }
            }

            // Each card is detected by a substring test on the stored string. The LinkedHashSet
            // keeps the output in the order of these checks, whatever order the stored string
            // uses.
            val healthCards: MutableSet<String> = LinkedHashSet()
            if (data.contains("SPORT_CARD")) healthCards.add("sport")
            if (data.contains("SLEEP_CARD")) healthCards.add("sleep")
            if (data.contains("HEARTRATE_Card")) healthCards.add("hr")
            if (data.contains("BLOODOXGEN_CARD")) healthCards.add("spo2")
            if (data.contains("PRESSURE_CARD")) healthCards.add("pressure")
            if (data.contains("FEMALE_HEALTH_CARD")) healthCards.add("female_health")
            if (data.contains("ACTIVITY_CARD")) healthCards.add("today_action")
            if (data.contains("BODY_FAT_SCALE")) healthCards.add("bodyfat_scale")
            if (data.contains("RELAX_CARD")) healthCards.add("relax_card")

            if (healthCards.isEmpty()) {
                return
            }
            val joiner: String = healthCards.joinToString(",")

            val bundle = Bundle()
            // The value sent is the set's toString. For data containing SPORT_CARD and SLEEP_CARD
            // it is "[sport, sleep]", brackets included.
            bundle.putString("health_card_list", healthCards.toString())
            StatisticsHelper.api.onEvent("health", "health_card_list", bundle)
        }

        /**
         * Sends the personalization switch and its chosen status. When the preferences are unset,
         * the defaults are "N" and "home".
         */
        private fun uploadPersonalization() {
            if (!AccountManagerWrapper.isLoggedIn()) {
                LogUtil.debugAndSave("do not statistics homeStatus for not login!", LogPath.logDir)
                return
            }
            val bundle = Bundle()
            val mPersonalizationSwitch: String =
                SPUtils.get(LibApp.getContext(), "beenopened", "N") as String
            bundle.putString("beenopened", mPersonalizationSwitch)

            val mPersonalizationResult: String =
                SPUtils.get(LibApp.getContext(), "setting_personalization_status", "home") as String
            bundle.putString("setting_personalization_status", mPersonalizationResult)
            StatisticsHelper.api.onEvent("me", "setting_personalization_switch", bundle)
        }

        /**
         * Returns an Observable that completes a smart-plug authority fetch before voice
         * statistics are sent. When Alexa is already bound, it emits true at once without
         * fetching.
         */
        private fun ensureSmartPlug(): Observable<*> {
            val voiceBindAlexa = SPUtils.getBoolean(LibApp.getContext(), "voice_bind_alexa")
            if (voiceBindAlexa) {
                return Observable.just(true)
            }

            // A Device holding only a name and the SMART_OUTLET type is enough to pick the manager
            // and to call fetchAuthorities. The fetch is subscribed on the Rx io scheduler.
            val device = Device()
            device.name = "realme Smart Plug"
            device.deviceType = DeviceType.SMART_OUTLET
            return DeviceManager.getDeviceManagerFor(LibApp.getContext(), device).fetchAuthorities(device)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        }

        /**
         * Reports which home background is in use. It returns "localDefault" for the default, a
         * file name for built-in images, and "custom_background" for user images.
         */
        fun uploadBackgroundSetting() {
            val mBundle = Bundle()
            val path = MultiProcessSharedPreferences.getSharedPreferences(LibApp.getContext(), null).getString(
                "home_background_path",
                "localDefault"
            )

            if (TextUtils.equals(path, "localDefault")) {
                mBundle.putString("background_id", "localDefault")
            } else {
                val mCustomPicType = MultiProcessSharedPreferences.getSharedPreferences(LibApp.getContext(), null)
                    .getInt("home_background_custom_type", 0)
                var pathStatistics: String = "custom_background"
                // Type 1 reports the image's file name. Type 2 always reports custom_background.
                // Any other type reports the file name only when the path contains link_home_bg.
                when (mCustomPicType) {
                    1 -> {
                        pathStatistics = if (path == null) {
                            "unknown"
                        } else {
                            File(path).name
                        }
                    }
                    2 -> {
                        pathStatistics = "custom_background"
                    }
                    else -> {
                        pathStatistics = if (path?.contains("link_home_bg") == true) {
                            File(path).name
                        } else {
                            "custom_background"
                        }
                    }
                }
                mBundle.putString("background_id", pathStatistics)
            }
            StatisticsHelper.api.onEvent("home", "background_setting", mBundle)
        }

        /**
         * The weather display flag defaults to true, so an unset preference is reported as "open".
         */
        fun uploadWeatherStatus() {
            val isNeedShow =
                MultiProcessSharedPreferences.getSharedPreferences(LibApp.getContext(), null)
                    .getValue("LINK_HOME_IS_SHOW_WEATHER", true, true)
            val mBundle = Bundle()
            mBundle.putString("whether_open", if (isNeedShow) "open" else "close")
            StatisticsHelper.api.onEvent("me", "display_usage_weather_information_function", mBundle)
        }

        /**
         * The binding flag is stored per user: its key ends with the current userId and defaults
         * to false.
         */
        fun uploadGoogleFitBindResult() {
            val value = SPUtils.get(
                "NEW_GOOGLE_FIT_ISBINDING" + BusImpl.getInstance().userId,
                false
            ) as Boolean
            val mBundle = Bundle()
            if (value) {
                mBundle.putString("google_fit_bind", "Y")
            } else {
                mBundle.putString("google_fit_bind", "N")
            }
            StatisticsHelper.api.onEvent("me", "google_fit_bind_result", mBundle)
        }

        /**
         * Combines four yes/no facts into one event: Google Fit bound, Google Fit installed, a
         * watch or band among the bound devices, and white-listed devices available in this
         * region.
         */
        fun uploadGoogleFitUsage(context: Context) {
            val googleFitIsHasBinding = SPUtils.get(
                context,
                "NEW_GOOGLE_FIT_ISBINDING" + BusImpl.getInstance().userId,
                false
            ) as Boolean
            val googleFitIsHasInstall = Util.isPackageInstalled(context, "com.google.android.apps.fitness")
            val allDevices = DeviceDomainDataSourceHelper.getInstance().allDevices
            var isHasBindWearDevice = false
            // The loop does not stop early. isHasBindWearDevice becomes true if any device is a
            // watch or band, and it never resets to false.
            for (device in allDevices) {
                if (device.deviceType == DeviceType.WATCH.toInt() || device.deviceType == DeviceType.BAND.toInt()) {
                    isHasBindWearDevice = true
                }
            }
            val regionIsHasDeviceOnLine: Boolean = WhileListUtil.hasWhiteListDevices()
            LogUtil.debugAndSave(
                "googleFitIsHasBinding="
                        + googleFitIsHasBinding + "--googleFitIsHasInstall="
                        + googleFitIsHasInstall + "--isHasBindWearDevice="
                        + isHasBindWearDevice + "--regionIsHasDeviceOnLine=" + regionIsHasDeviceOnLine,
                LogPath.homeCardDir
            )
            val bundle = Bundle()
            bundle.putString("google_fit_whether_bound", if (googleFitIsHasBinding) "Y" else "N")
            bundle.putString("google_fit_whether_install", if (googleFitIsHasInstall) "Y" else "N")
            bundle.putString("wearable_device_whether_bing", if (isHasBindWearDevice) "Y" else "N")
            bundle.putString(
                "wearable_device_whether_online_this_area",
                if (regionIsHasDeviceOnLine == true) "Y" else "N"
            )
            StatisticsHelper.api.onEvent("health", "health_basic_usage_statisticsa", bundle)
        }


        /**
         * Hands each bound device to its own device manager, which uploads that device's submodule
         * statistics. An empty or null list does nothing.
         */
        private fun uploadSubmoduleStatus() {
            val allBindDomainList = DeviceDomainDataSourceHelper.getInstance().allDevices
            if (allBindDomainList != null && allBindDomainList.isNotEmpty()) {
                for (deviceDomain in allBindDomainList) {
                    val device = Util.domainToDevice(deviceDomain)
                    LogUtil.saveVerbose("submoduleStatistics atSat8PM $device")
                    DeviceManager.getDefaultDeviceManager(device).uploadSubmoduleStatistics(device)
                }
            }
        }

        /**
         * Sends whether the home location display is on, and whether any house-type device is
         * bound.
         */
        fun uploadHomeLocationInfo() {
            val isShowLocationInfo = SPUtils.get("LINK_IS_SHOW_HOME_LOCATION_INFO", 0)
            DeviceDomainDataSourceHelper.getInstance().loadAllDevices()
                .map { deviceDomains ->
                    deviceDomains.any { device ->
                        val deviceType = DeviceType.getDeviceType(device.deviceType)
                        deviceType.isHouseDeviceType
                    }
                }.subscribe { isBindHomeDevice ->
                    val bundle = Bundle()
                    // Only a stored value of exactly 1 counts as open. The default 0, and any
                    // other value, is reported as close.
                    val isOpen = (isShowLocationInfo != null && isShowLocationInfo == 1)
                    bundle.putString("whether_open", if (isOpen) "open" else "close")
                    bundle.putString("whether_bind_home_devices", if (isBindHomeDevice) "Y" else "N")
                    StatisticsHelper.api.onEvent("home", "display_home_location", bundle)
                }
        }

        /**
         * Reports the Alexa and Google voice binding flags along with the names of bound devices.
         * It returns at once when isCn is true.
         */
        fun uploadVoiceBindStatus() {
            if (isCn) {
                return
            }
            DeviceDomainDataSourceHelper.getInstance().loadAllDevices()
                .map {
                    if (it.isNotEmpty()) {
                        it.joinToString(separator = "\u0001") { item ->
                            return@joinToString item.name
                        }
                    } else {
                        "N"
                    }
                }
                .flatMap { deviceNames ->
                    if (TextUtils.equals(deviceNames, "N")) {
                        Observable.just(deviceNames)
                    } else {
                        // Waits for ensureSmartPlug to emit, then passes on the original device
                        // names. The binding flags are read only afterward, in subscribe. With no
                        // devices, the plug fetch is skipped.
                        ensureSmartPlug().flatMap { Observable.just(deviceNames) }
                    }
                }
                .subscribe({ names ->
                    val alexa = SPUtils.get(LibApp.getContext(), "voice_bind_alexa", false) as Boolean
                    val google = SPUtils.get(LibApp.getContext(), "voice_bind_google", false) as Boolean
                    uploadStatistics(alexa, google, names)
                }, {
                    // An error anywhere in the chain is only logged, and no event is sent.
                    LogUtil.debugAndSave("voice bind statistics failed: " + it.message, LogPath.logDir)
                })
        }

        /**
         * Builds the voice_bind_result event from the two flags and the joined names, which may be
         * "N".
         */
        private fun uploadStatistics(alexa: Boolean, google: Boolean, names: String) {
            val bundle = Bundle()
            bundle.putString("alexa_bind_result", if (alexa) "Y" else "N")
            bundle.putString("google_bind_result", if (google == true) "Y" else "N")
            bundle.putString("housedevice_bind_result", names)
            StatisticsHelper.api.onEvent("me", "voice_bind_result", bundle)
        }

        /**
         * Checks whether any wearable devices exist. An event with source "device" is sent only
         * when at least one exists. With none, nothing is sent.
         */
        private fun uploadTodayActivitySource() {
            DeviceDomainDataSourceHelper.getInstance().loadWearableDevices()
                .map {
                    it.size > 0
                }
                .subscribe(
                    {
                        if (it) {
                            val bundle = Bundle()
                            bundle.putString("source", if (it) "device" else "phone")
                            StatisticsHelper.api.onEvent("health", "today_activity_data_source", bundle)
                        }
                    },
                    {
                        LogUtil.debugAndSave("查询穿戴设备发生异常DBFF：" + it.message, LogPath.homeCardDir)
                    }
                )
        }

        fun uploadFictitiousDeviceStatus() {
            val devices = VirtualDeviceRepository.getInstance()
                .getFilteredDevices(CacheHelper.isLoggedIn(), false)
            val bundle = Bundle()
            bundle.putString(
                "fictious_device_exist", if (devices.isNotEmpty()) devices.joinToString(separator = "\u0001") {
                    it.name
                } else "N"
            )
            StatisticsHelper.api.onEvent("home", "home_fictious_experience_status", bundle)
        }

        /**
         * Sends two separate events: whether the leaderboard is open, and which metric it shows by
         * default.
         */
        fun uploadLeaderboardStatus(context: Context) {
            val open: Boolean = SPUtils.get(context, "RANKING_OPEN_OR_CLOSE", false) as Boolean
            StatisticsHelper.api.onEvent("sports", "statistics_leaderboard_usage", Bundle().apply {
                putString("leaderboard_status", if (open) "open" else "close")
            })

            val rankingType = SPUtils.get(context, "RANKING_TYPE", "")
            // The stored ranking type maps as follows: "one" gives sport_distance, "three" gives
            // calorie, and any other value, including the empty default, gives step.
            val defaultDisplay = when (rankingType) {
                "one" -> "sport_distance"
                "three" -> "calorie"
                else -> "step"
            }
            StatisticsHelper.api.onEvent("sports", "leaderboard_default_display_preferences", Bundle().apply {
                putString("default_display", defaultDisplay)
            })
        }

        /**
         * This older unique-work name is only ever cancelled in replaceOldClockTask. Nothing in
         * this class enqueues work under it.
         */
        private const val TAG_STATISTICS_20_CLOCK_STA_TIMER_TASK = "TAG_STATISTICS_20_CLOCK_STA_TIMER_TASK"
        /**
         * Serves as both the tag and the unique work name of the weekly periodic job.
         */
        private const val TAG_STATISTICS_RANDOM_CLOCK_WEEK_TIMER_TASK = "TAG_STATISTICS_RANDOM_CLOCK_WEEK_TIMER_TASK"
    }


    /**
     * The periodic worker enqueued by enqueueWeeklyClockTask. The constructor's context is kept to
     * be passed to the upload functions that need one.
     */
    class Statistics20ClockSatTimerWorker(
        private val context: Context,
        workerParameters: WorkerParameters
    ) : Worker(context, workerParameters) {
        /**
         * Calls every upload in sequence and always returns success. Uploads built on Rx subscribe
         * and return, so doWork does not wait for their events. The functions that check login
         * return early on their own without stopping the others.
         */
        override fun doWork(): Result {
            uploadDeviceCount()
            uploadHomeStatus(context)
            uploadHealthCards()
            uploadPersonalization()
            uploadTodayActivitySource()
            uploadFictitiousDeviceStatus()
            uploadGoogleFitBindResult()
            uploadDeviceNumberDisplay()
            uploadGoogleFitUsage(context)
            uploadSubmoduleStatus()
            uploadHomeLocationInfo()
            uploadVoiceBindStatus()
            uploadBackgroundSetting()
            uploadWeatherStatus()
            uploadLeaderboardStatus(context)
            return Result.success()
        }

        /**
         * Defined here rather than in the companion because it reads the worker's own context. The
         * device count display defaults to close when the flag is unset.
         */
        private fun uploadDeviceNumberDisplay() {
            val isNeedShow = SPUtils.get(context, "LINK_IS_SHOW_DEVICE_COUNT", false)
            val bundle = Bundle()
            if (isNeedShow as Boolean) {
                bundle.putString("whether_open", "open")
            } else {
                bundle.putString("whether_open", "close")
            }
            StatisticsHelper.api.onEvent("home", "display_device_number", bundle)
        }

    }

}
