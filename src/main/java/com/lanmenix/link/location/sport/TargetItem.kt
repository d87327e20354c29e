/*
 * Holds one selectable target option for a wheel picker: the wheel row shows showText, while
 * targetType and targetValue carry the setting that option stands for.
 */
package com.lanmenix.link.location.sport

import com.lanmenix.iot.common.widgets.wheel.IWheelEntity

/**
 * 目标数据设置
 */
class TargetItem(
        var showText: String = "",
        var targetType: Int = 0,
        var targetValue: Int = 0
): IWheelEntity {
    override fun getWheelText(): String {
        return showText
    }

    override fun toString(): String {
        return "TargetItem(showText='$showText', targetType=$targetType, targetValue=$targetValue)"
    }

    companion object
}
