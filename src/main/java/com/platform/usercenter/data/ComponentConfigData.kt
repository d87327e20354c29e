/*
 * Models the request and response of a component configuration call. Request calls sign(this) as
 * it is built. Response holds the biz, the country and a list of ConfigMap entries. Each ConfigMap
 * is sorted, ignoring case, first by its type and then by its name, and most checks read only the
 * first item of its config list. getPrimaryConfigKey runs those checks in a fixed order to reduce
 * an entry to one key. ConfigMap equality uses only type and name, and Parcelize writes only the
 * constructor properties, so isRegister is back to false after a parcel round trip.
 */
package com.platform.usercenter.data

import android.os.Parcel
import android.os.Parcelable
import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.data.request.BaseBizkRequestBean
import kotlinx.parcelize.Parcelize

@Suppress("ConstPropertyName")
@Keep
class ComponentConfigData {

    @Keep
    class Request : BaseBizkRequestBean<Request>() {
        init {
            // Runs in the init block, so each Request is signed when it is constructed, after the
            // base class constructor has finished.
            sign(this)
        }
    }

    /**
     * @property updateTime 更新时间戳，客户端配置好数据即可setter，不参与 equals/hashCode
     */
    @Keep
    data class Response(val biz: String, val country: String, val configMap: List<ConfigMap>) {
        /**
         * Because it is declared in the body, it is also left out of toString, and copy() gives a
         * new Response with updateTime back at 0.
         */
        var updateTime: Long = 0
    }

    /**
     * @property type 配置项: 三方、手机邮箱、使用优先级配置等
     * @property name 该配置项下可选值，三方下是第三方类型，PENGUIN企鹅，FB脸书等；诸如：手机、邮箱等
     * @property config 不同的 type & name下对应的配置项，如第三方对应的是第三方是否开启，
     * 手机对应的 密码、验证码、语音、社交平台等，以及 半屏登录和社交登录优先级均需要在此配置
     */
    @Keep
    @Parcelize
    data class ConfigMap(val type: String, val name: String, val config: List<String>) : Parcelable {
        /**
         * Type and name values are matched ignoring case, while isSupportPd and
         * isSupportVerifyCodeRegister match config values exactly.
         */
        companion object {
            /**
             * type大类共有
             */
            const val PRIMARY_TYPE_THIRD_PARTY = "THIRD_PARTY"
            const val PRIMARY_TYPE_MOBILE_EMAIL = "MOBILE_EMAIL"
            const val PRIMARY_TYPE_PRIORITY_CONFIG = "PRIORITY_CONFIG"

            /** nameType for THIRD_PARTY */
            const val THIRD_PARTY_NAME_PENGUIN = "PENGUIN"
            const val THIRD_PARTY_NAME_WX = "WX"
            const val THIRD_PARTY_NAME_GG = "GG"
            const val THIRD_PARTY_NAME_FB = "FB"
            const val THIRD_PARTY_NAME_LN = "LN"

            /** nameType for PRIMARY_TYPE_MOBILE_EMAIL */
            const val NAME_MOBILE = "MOBILE"
            const val NAME_EMAIL = "EMAIL"

            /** nameType for PRIORITY_CONFIG */
            const val NAME_HALF_SCREEN = "HALF_SCREEN"
            const val NAME_SOCIAL = "SOCIAL"

            /**
             * config 首项 value: ENABLE 表示已开启
             */
            const val CONFIG_VALUE_ENABLED = "ENABLE"

            /* ******* 这两项是登录注册共用的唯一标识 ******* */

            /**
             * config, primary_type = MOBILE_EMAIL,
             * value: PD-密码
             * value: VERIFY_CODE，对应同一个 手机验证码登录注册
             */
            const val CONFIG_VALUE_PD = "PD"
            const val CONFIG_VALUE_VERIFY_CODE = "VERIFY_CODE"

            /* ******* 以下为原始数据，逻辑和类型处理时候统一转换 ******* */
            /**
             * config, primary_type = MOBILE_EMAIL, name= MOBILE, value: VOICE
             * name= MOBILE, value: SOCIAL
             */
            const val CONFIG_VALUE_VOICE = "VOICE"
            /**
             * Same text as NAME_SOCIAL, but it is compared against config values, not against
             * name.
             */
            const val CONFIG_VALUE_WHS = "SOCIAL"

            /**
             * config, primary_type = MOBILE_EMAIL, name= MOBILE, value: MOBILE_OTHERS
             */
            const val CONFIG_VALUE_LOCAL_MOBILE_OTHERS = "MOBILE_OTHERS"

            /**
             * config value: EMAIL
             */
            const val CONFIG_VALUE_EMAIL = "EMAIL"
        }

        /**
         * 标记用户是否有注册
         */
        var isRegister: Boolean = false

        /**
         * 是否是 三方大类
         */
        fun isPrimaryThirdParty(): Boolean {
            // The match ignores case, so a type of "third_party" also counts.
            return type.equals(PRIMARY_TYPE_THIRD_PARTY, true)
        }

        /**
         * 是否是 手机邮箱大类
         */
        fun isPrimaryMobileOrEmail(): Boolean {
            return type.equals(PRIMARY_TYPE_MOBILE_EMAIL, true)
        }

        /**
         * 是否是 配置项
         */
        fun isPrimaryPriorityConfig(): Boolean {
            return type.equals(PRIMARY_TYPE_PRIORITY_CONFIG, true)
        }

        /**
         * is third party penguin
         */
        fun isThirdPartyPenguin(): Boolean {
            // Both type and name must match, and both ignore case, so THIRD_PARTY/penguin is true
            // but MOBILE_EMAIL/PENGUIN is false.
            return isPrimaryThirdParty() && name.equals(THIRD_PARTY_NAME_PENGUIN, true)
        }

        /**
         * is third party wx
         */
        fun isThirdPartyWx(): Boolean {
            return isPrimaryThirdParty() && name.equals(THIRD_PARTY_NAME_WX, true)
        }

        /**
         * is third party gg
         */
        fun isThirdPartyGg(): Boolean {
            return isPrimaryThirdParty() && name.equals(THIRD_PARTY_NAME_GG, true)
        }

        /**
         * is third party fb
         */
        fun isThirdPartyFb(): Boolean {
            return isPrimaryThirdParty() && name.equals(THIRD_PARTY_NAME_FB, true)
        }

        /**
         * is third party ln
         */
        fun isThirdPartyLn(): Boolean {
            return isPrimaryThirdParty() && name.equals(THIRD_PARTY_NAME_LN, true)
        }

        /**
         * 是否是 半屏登录配置项
         */
        fun isPriorityConfigHalf(): Boolean {
            return isPrimaryPriorityConfig() && name.equals(NAME_HALF_SCREEN, true)
        }

        /**
         * 是否是 社交登录配置项
         */
        fun isPriorityConfigSocial(): Boolean {
            return isPrimaryPriorityConfig() && name.equals(NAME_SOCIAL, true)
        }

        /**
         * 三方登录是否开启
         */
        fun isEnabled(): Boolean {
            // An empty list counts as disabled. The type is not checked here, so callers pick the
            // entry kind first.
            if (config.isEmpty()) {
                return false
            }

            // Only the first item counts, so ["ENABLE","x"] is true and ["x","ENABLE"] is false.
            return config[0].equals(CONFIG_VALUE_ENABLED, true)
        }

        /**
         * 是否是 手机
         */
        fun isNameMobile(): Boolean {
            return isPrimaryMobileOrEmail() && name.equals(NAME_MOBILE, true)
        }

        /**
         * 是否是 邮箱
         */
        fun isNameEmail(): Boolean {
            return isPrimaryMobileOrEmail() && name.equals(NAME_EMAIL, true)
        }

        /**
         * 支持密码登录注册
         */
        fun isSupportPd(): Boolean {
            // contains looks at every position and is case-sensitive, unlike isConfigPd. For
            // example, ["VERIFY_CODE","PD"] passes here but fails isConfigPd, while ["pd"] fails
            // here but passes isConfigPd.
            return isPrimaryMobileOrEmail() && config.contains(CONFIG_VALUE_PD)
        }

        /**
         * 支持验证码登录注册
         */
        fun isSupportVerifyCodeRegister(): Boolean {
            return isPrimaryMobileOrEmail() && config.contains(CONFIG_VALUE_VERIFY_CODE)
        }

        /**
         * 获取第三方主登录方式
         */
        fun getThirdPartyPrimaryBind(): String {
            // Gives the first config item for a third-party entry, and an empty string for any
            // other type or an empty list.
            return if (isPrimaryThirdParty() && config.isNotEmpty()) {
                config[0]
            } else {
                ""
            }
        }

        /**
         * 支持密码登录注册
         */
        fun isConfigPd(): Boolean {
            if (!isPrimaryMobileOrEmail()) {
                return false
            }
            if (config.isEmpty()) {
                return false
            }

            return config[0].equals(CONFIG_VALUE_PD, true)
        }

        /**
         * 验证码登录注册
         */
        fun isConfigVerifyCode(): Boolean {
            if (!isPrimaryMobileOrEmail()) {
                return false
            }
            if (config.isEmpty()) {
                return false
            }

            return config[0].equals(CONFIG_VALUE_VERIFY_CODE, true)
        }

        /**
         * 验证码登录注册-语音认证
         */
        fun isConfigVoice(): Boolean {
            // isNameMobile already requires the MOBILE_EMAIL type, so an EMAIL entry with
            // ["VOICE"] returns false.
            if (!isNameMobile()) {
                return false
            }
            if (config.isEmpty()) {
                return false
            }

            return config[0].equals(CONFIG_VALUE_VOICE, true)
        }

        /**
         * 验证码登录注册-社交平台认证
         */
        private fun isConfigWhsApp(): Boolean {
            if (!isNameMobile()) {
                return false
            }
            if (config.isEmpty()) {
                return false
            }

            return config[0].equals(CONFIG_VALUE_WHS, true)
        }

        /**
         * 返回显示给用户的配置项, 转换后只有唯一标识
         */
        fun getPrimaryConfigKey(): String? {
            // The first match wins. A third-party entry gives the type constant whatever its
            // config holds, and PD is checked before verify code.
            if (isPrimaryThirdParty()) {
                return PRIMARY_TYPE_THIRD_PARTY
            }
            if (isConfigPd()) {
                return CONFIG_VALUE_PD
            }
            // Voice is folded into VERIFY_CODE: MOBILE with ["VOICE"] gives "VERIFY_CODE", MOBILE
            // with ["SOCIAL"] gives "SOCIAL", and ["MOBILE_OTHERS"] or ["EMAIL"] gives null.
            if (isConfigVerifyCode() || isConfigVoice()) {
                return CONFIG_VALUE_VERIFY_CODE
            }
            if (isConfigWhsApp()) {
                return CONFIG_VALUE_WHS
            }

            return null
        }

        /**
         * Replaces the data class equality, so two entries with the same type and name are equal
         * even when config or isRegister differ. Unlike the is-checks, this comparison is
         * case-sensitive.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            // The exact runtime class is compared, so null or any other type is unequal.
            if (javaClass != other?.javaClass) {
                return false
            }

            other as ConfigMap

            if (type != other.type) {
                return false
            }
            if (name != other.name) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            // Hashes the same two fields that equals compares, keeping equal entries in the same
            // hash bucket.
            var result = type.hashCode()
            result = 31 * result + name.hashCode()
            return result
        }
    }
}
