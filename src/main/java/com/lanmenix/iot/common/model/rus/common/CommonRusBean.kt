/*
 * Holds remote config values under the same JSON keys for both fastjson and Gson, so either parser
 * fills the same properties.
 */
package com.lanmenix.iot.common.model.rus.common

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import com.lanmenix.iot.common.model.rus.BaseRusBean

class CommonRusBean : BaseRusBean<String, String, String>() {
    /**
     * Keeps 0 when the key is absent from the payload.
     */
    @JSONField(name = "sale_detect_click_count_left")
    @SerializedName("sale_detect_click_count_left")
    var saleDetectClickCountLeft = 0

    @JSONField(name = "sale_detect_click_count_right")
    @SerializedName("sale_detect_click_count_right")
    var saleDetectClickCountRight = 0

    /**
     * SecurityLogUtil searches this text for "#region#". The empty default matches no region.
     */
    @JSONField(name = "secure_log_enable_countries")
    @SerializedName("secure_log_enable_countries")
    var enableLogCountry: String? = ""

    @JSONField(name = "tab_homepage_backgrounds")
    @SerializedName("tab_homepage_backgrounds")
    var tabHomepageBackgrounds: String? = ""

    @JSONField(name = "config_integral_region")
    @SerializedName("config_integral_region")
    var configIntegralRegion: String? = ""

    /**
     * 是否校验
     */
    @JSONField(name = "config_is_check_account")
    @SerializedName("config_is_check_account")
    var configIsCheckAccount = 0

    /**
     * 测试环境登录密码
     */
    @JSONField(name = "test_env_app_password")
    @SerializedName("test_env_app_password")
    var testEnvAppPassword = ""

}
