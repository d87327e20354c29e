/*
 * Groups static account helpers used around login. Region support is read from the "local_region"
 * preference and matched against a fixed list. WebView cookies are cleared or searched for a
 * sessionId, a dialog reports login error codes, and server account data is mapped into a
 * UserInfoDomain with unit conversions and birthday parsing.
 */
package com.lanmenix.iot.account.internal.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.webkit.CookieManager
import com.heytap.msp.account.common.BizSupportUtil
import com.lanmenix.iot.account.AccountInfo
import com.lanmenix.iot.account.internal.bean.AccountServerBean
import com.lanmenix.iot.common.R
import com.lanmenix.iot.common.dialogs.CommonDialog
import com.lanmenix.iot.common.domain.UserInfoDomain
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.DateUtil
import com.lanmenix.iot.common.utils.NumUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.UnitUtil
import kotlin.math.roundToInt

class AccountUtils {
    companion object {

        /**
         * Matched case-insensitively, so a stored "US" counts as supported.
         */
        private val supportedRegions = listOf("us", "ca")

        fun isUcSupported(context: Context):Boolean{
            return BizSupportUtil.isSupportUC(context)
        }

        fun isInSupportedRegion(context: Context):Boolean{
            // A missing preference reads as the empty default, which matches no entry and so
            // returns false.
            val region: String = SPUtils.get(context, "local_region", "")
            return isSupportedRegion(region)
        }

        private fun isSupportedRegion(region: String):Boolean{
            for (supportedRegion in supportedRegions) {
                if (supportedRegion.equals(region,true))
                    return true
            }
            return false
        }

        /**
         * 清空cookies
         */
        fun clearCookies() {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // Passing null skips the completion callback; the session-cookie removal below logs
            // its result when done.
            cookieManager.removeAllCookies(null)
            cookieManager.removeSessionCookies { value: Boolean? ->
                LogUtil.saveDebugObject(
                    value
                )
            }
            val domain = "https://id.example/"
            cookieManager.setCookie(domain,"")
            cookieManager.setCookie("","")
            // Writes the in-memory cookie changes to persistent storage so the cleared state is
            // kept.
            cookieManager.flush()
        }

        fun getSessionId(url: String): String? {
            var sessionId: String? = null
            val cookies = CookieManager.getInstance().getCookie(url)
            if (cookies == null || TextUtils.isEmpty(cookies)) return null
            //split cookies and get sessionId
            val split = cookies.split(";".toRegex())
                .toTypedArray()
            LogUtil.debugAndSave("cookie count:${split.size}", LogPath.bugDir)
            for (s in split) {
                if (s.contains("=")) {
                    // Splits at the first '=' and trims only the key, so " sessionId=abc=2" gives
                    // key "sessionId" and value "abc=2"; pieces without '=' are skipped and the
                    // first match wins.
                    val key = s.substring(0, s.indexOf("=")).trim { it <= ' ' }
                    val value = s.substring(s.indexOf("=") + 1)
                    if ("sessionId" == key) {
                        sessionId = value
                        LogUtil.debugAndSave("sessionId found", LogPath.bugDir)
                        return sessionId
                    }
                }
            }
            // Reached only when no cookie is named sessionId, so this returns null.
            return sessionId
        }

        fun showLoginErrorDialog(activity: Activity, errorCode: Int, backActivityAfterClick: Boolean){
            CommonDialog.Builder(activity)
                .setMessage(activity.getString(com.lanmenix.iot.account.R.string.link_login_error_tip_and_to_sys_account,errorCode))
                .setPositiveButton(com.lanmenix.iot.common.R.string.realme_lamp_iknow) { _, _ ->
                    if (backActivityAfterClick){
                        // With backActivityAfterClick the button also finishes the calling
                        // activity; otherwise the click does nothing further here.
                        activity.finish()
                    }
                }.create().show()
        }

        fun toUserInfoDomain(bean: AccountServerBean): UserInfoDomain{
            val userInfoDomain = UserInfoDomain()
            userInfoDomain.userId = bean.userId
            userInfoDomain.height = bean.height
            // Height is rounded to whole centimetres before conversion, e.g. 170.6 becomes 171,
            // while weight in pounds is rounded after conversion.
            userInfoDomain.heightLb = UnitUtil.cmToInchRounded(bean.height.roundToInt()).toFloat()
            userInfoDomain.weight = bean.weight
            userInfoDomain.weightLb = UnitUtil.kilogramToPound(bean.weight.toFloat()).roundToInt().toFloat()
            userInfoDomain.weightSt = UnitUtil.kilogramToStone(bean.weight).toFloat()
            userInfoDomain.country = bean.userInfo?.country
            parseBirthday(userInfoDomain, bean.birthday)
            // The server's sex value is shifted down by one, so 1 becomes 0 and 2 becomes 1.
            userInfoDomain.gender = bean.sex - 1
            // Falls back to the account user name when nickName is null or empty; both country and
            // this fallback are null when userInfo is null.
            userInfoDomain.showName = if (!TextUtils.isEmpty(bean.nickName)) bean.nickName else bean.userInfo?.userName
            userInfoDomain.image = bean.image
            userInfoDomain.region = bean.region
            return userInfoDomain
        }

        fun copyToAccountInfo(domain: UserInfoDomain, info: AccountInfo){
            info.nickname = domain.userId
            info.userId = domain.showName
        }

        /**
         * A null or empty birthday leaves year, month and day as they were. Any exception, such as
         * splitDate returning fewer than three parts, is logged and swallowed so the rest of the
         * mapping still returns.
         */
        private fun parseBirthday(userInfo: UserInfoDomain, birthday: String?) {
            try {
                if (!TextUtils.isEmpty(birthday)) {
                    val birdDay: Array<String?> = DateUtil.splitDate(birthday)
                    userInfo.year = NumUtil.parseIntOrZero(birdDay[0])
                    userInfo.month = NumUtil.parseIntOrZero(birdDay[1])
                    userInfo.day = NumUtil.parseIntOrZero(birdDay[2])
                }
            } catch (e: java.lang.Exception) {
                LogUtil.errorAndSave("setUserInfo error: " + e.message, LogPath.bugDir)
            }
        }
    }

}
