/*
 * Sets the status bar's text and icon style and its background colour on an activity window, and
 * does nothing unless Version.hasL_MR1 holds. Both public entry points end in
 * setStatusBarTextColor, which edits the decor view's system UI visibility bits. toStatusbarLight
 * takes the light choice from DisplayUtil, while generateTintBar takes it from a theme integer and
 * then sets the bar colour.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.ui.DisplayUtil
import com.platform.usercenter.tools.os.Version

object TranslucentBarUtil {

    private const val SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 4096

    fun toStatusbarLight(window: Window, context: Context?) {
        if (!Version.hasL_MR1()) {
            return
        }
        setStatusBarTextColor(window, DisplayUtil.getDarkLightStatus(context))
    }

    /**
     * Reads the current visibility flags and flips only one bit, so flags set elsewhere survive.
     * On M and later that bit is the light status bar flag; on older versions it is the 0x1000
     * bit.
     */
    private fun setStatusBarTextColor(window: Window, isLightStyle: Boolean) {
        if (Version.hasL_MR1()) {
            var vis: Int
            vis = window.decorView.systemUiVisibility
            if (Version.hasL()) {
                // Needed for window.statusBarColor, which generateTintBar sets later, to take
                // effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            if (Version.hasM()) {
                vis = if (isLightStyle) {
                    vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            } else if (Version.hasKitKat()) {
                vis = if (isLightStyle) {
                    vis or 0x1000
                } else {
                    vis and 0x1000.inv()
                }
            }
            window.decorView.systemUiVisibility = vis
        }
    }

    /**
     * 修改状态栏文字颜色和背景色
     */
    fun generateTintBar(activity: Activity, statusBarBgColorRes: Int) {
        // Any exception, such as an unknown colour resource id, is logged and swallowed.
        try {
            if (!Version.hasL_MR1()) {
                return
            }
            val window = activity.window
            generateTintStatusBar(activity, window)
            if (!Version.hasL()) {
                return
            }
            // A resource id of 0 or below sets colour 0, a fully transparent bar.
            if (statusBarBgColorRes > 0) {
                window.statusBarColor = activity.resources.getColor(statusBarBgColorRes)
            } else {
                window.statusBarColor = 0
            }
        } catch (e: Exception) {
            UCLogUtil.e(e)
        }
    }

    /**
     * 按主题配置修改状态栏文字颜色
     */
    private fun generateTintStatusBar(activity: Activity, window: Window) {
        // A theme value of 1 selects light style; any other value clears the bit.
        setStatusBarTextColor(
            window,
            activity.resources.getInteger(R.integer.verify_sys_theme_statusbar_icon_tint_boolean) == 1
        )
    }
}
