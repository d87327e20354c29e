/*
 * Gates a file-and-console logger behind two conditions: a user experience switch and whether the
 * stored region is in a remotely fetched country list. The three flags live in the companion and
 * are shared by all callers. initialize reads the switch and region through SPUtils on an IO
 * coroutine, fetches the remote config, then recomputes muted and logs once. logAndSave drops
 * every message while muted, which starts true, so calls made before that coroutine finishes are
 * lost.
 */
package com.lanmenix.iot.common.log

import android.content.Context
import android.text.TextUtils
import com.lanmenix.iot.common.api.rus.RusApiHelper
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.utils.SPUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SecurityLogUtil {

    companion object {

        var experienceSwitch: Boolean = false
            private set
        private var countryMatched: Boolean = false
        private var muted: Boolean = true

        fun updateExperienceSwitch(open: Boolean) {
            experienceSwitch = open
            // Logging is on only when both flags are true; e.g. switch true but countryMatched
            // false gives muted true.
            muted = !experienceSwitch || !countryMatched
        }

        fun initialize(context: Context) {
            val appContext = context.applicationContext
            GlobalScope.launch(Dispatchers.IO) {
                // The switch defaults to true when nothing is stored.
                updateExperienceSwitch(
                    SPUtils.get(
                        appContext,
                        "user_experience_switch_status", true
                    ) as Boolean
                )
                if (!experienceSwitch) {
                    muted = true
                }
                val r = SPUtils.get(appContext, "local_region", "") as String
                // With no stored region, countryMatched keeps its earlier value, so after a first
                // run muted stays true.
                if (TextUtils.isEmpty(r)) {
                    return@launch
                }
                // The region must appear wrapped in '#': "IN" matches "#IN#US#" but not "#INX#". A
                // null list or a failed fetch gives false.
                countryMatched = try {
                    // 配置中的国家以 # 包围，如 #IN#
                    (RusApiHelper.fetchCommonRusConfig(appContext)
                        .await().enableLogCountry?.contains("#$r#") == true)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    false
                }
                muted = !experienceSwitch || !countryMatched
                logAndSave("enable log switch!", LogPath.LOG_PATH)
            }
        }

        @JvmStatic
        fun logAndSave(message: String, dirPath: String) {
            if (muted) {
                return
            }
            // Index 4 is taken as the caller's frame, so adding or removing a wrapper around this
            // call shifts which file, method and line get reported.
            val element = Thread.currentThread().stackTrace[4]
            val mDir = element.fileName
            val log =
                LogUtil.formatLog(mDir, element.methodName, element.lineNumber.toString(), message)
            LogService.save(dirPath, "dAndSave", log)
            LogUtil.verbose(mDir, log)
        }
    }
}
