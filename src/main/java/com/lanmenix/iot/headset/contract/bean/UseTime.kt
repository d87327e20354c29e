package com.lanmenix.iot.headset.contract.bean

import java.io.Serializable

/**
 * 记录耳机和耳机充电盒的使用时长.
 * @param headsetRole HeadsetRole
 * @param mUseTime Int 使用时长
 * @constructor
 */
data class UseTime(
    var headsetRole: HeadsetRole = HeadsetRole.LEFT_EAR,
    var mUseTime: Int = 0
) : Serializable {

}
