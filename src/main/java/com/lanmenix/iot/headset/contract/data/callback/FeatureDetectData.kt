/*
 * Callback data that holds the detection result for one feature.
 */
package com.lanmenix.iot.headset.contract.data.callback

import com.lanmenix.iot.headset.contract.bean.FeatureDetectBean

/**
 * Description:
 * 单个功能的状态查询信息包
 */
class FeatureDetectData : BaseCallbackData() {

    /**
     * Stays null until assigned, so readers must check it first.
     */
    var featureDetectBean: FeatureDetectBean? = null

}
