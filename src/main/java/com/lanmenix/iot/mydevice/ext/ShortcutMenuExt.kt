/*
 * Classifies a ShortcutMenu by the prefix of its shortcutId. When reading or matching the id
 * throws, each property logs the error and returns false.
 */
package com.lanmenix.iot.mydevice.ext

import com.oplus.mydevices.sdk.device.ShortcutMenu
import com.lanmenix.iot.common.log.LogUtil

/**
 * 是否降噪类型
 *
 * @receiver ShortcutMenu
 */
val ShortcutMenu.isNoiseType: Boolean
get()  {
    return try {
        // Case-sensitive prefix match: an id such as "NOISE_REDUCTION_ON" counts,
        // "noise_reduction" does not.
        shortcutId.startsWith("NOISE_REDUCTION")
    } catch ( e: Exception){
        LogUtil.saveDebug("isNoiseType exception , e = ${e.message}")
        false
    }
}
/**
 * 是否音乐音效类型
 *
 * @receiver ShortcutMenu
 */
val ShortcutMenu.isSoundEffectType: Boolean
  get()  {
        return try {
            // Same prefix rule as isNoiseType, with its own log tag.
            shortcutId.startsWith("SOUND_EFFECT")
        } catch ( e: Exception){
            LogUtil.saveDebug("isSoundEffectType exception , e = ${e.message}")
            false
        }
    }
