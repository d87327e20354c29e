package com.lanmenix.iot.headset.contract.bean

import java.io.Serializable

/**
 * Status of a running hearId feature, as notified by the device
 *
 * @param hearIdProtectionType running hearId feature type
 * @param hearIdProtectionStatus running feature status
 * @constructor
 */
data class HearIdNotifyStatus(
    var hearIdProtectionType: Int, var hearIdProtectionStatus: Int
) : Serializable {

}
