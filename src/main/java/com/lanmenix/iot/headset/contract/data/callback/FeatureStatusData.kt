/*
 * Callback data that carries the status of several features together.
 */
package com.lanmenix.iot.headset.contract.data.callback

import com.lanmenix.iot.headset.contract.bean.FeatureStatusBean

/**
 * Description:
 * 所有功能的状态反馈信息包
 */
class FeatureStatusData : BaseCallbackData() {

    /**
     * A null value means the list was never assigned, which differs from an empty list.
     */
    var featureStatusList: List<FeatureStatusBean>? = null

}
