/*
 * Sets the status bar's icon tint and background colour for an activity window. Both public entry
 * points do nothing unless Version.hasL_MR1() is true, and both route through
 * setStatusBarTextColor, which flips one system UI visibility bit and keeps the rest.
 * toStatusbarLight picks the tint from the context's night mode. generateTintBar takes the tint
 * from an integer resource, then sets the bar colour from a resource id or makes the bar
 * transparent.
 */
package com.platform.usercenter.ac.webview.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.platform.usercenter.ac.webview.R
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.Version

object TranslucentBarUtil {
    /** 状态栏图标着色标志，值=0x10  */
    private const val SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010
    /**
     * 非深色模式时使用浅色状态栏样式（深色图标）
     */
    fun toStatusbarLight(window: Window, context: Context?) {
        if (!Version.hasL_MR1()) {
            return
        }
        setStatusBarTextColor(window, getDarkLightStatus(context))
    }

    private fun getDarkLightStatus(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val mode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // True only when night mode is explicitly off; a null context or an undefined night mode
        // both count as dark and clear the light-status flag.
        return mode == Configuration.UI_MODE_NIGHT_NO
    }

    /**
     * 设置状态栏上面的图标的颜色，不同版本处理方式不一样
     * 1. 6.0及以上使用 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
     * 2. 其他版本使用 SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT
     */
    private fun setStatusBarTextColor(window: Window, lightMode: Boolean) {

        if (Version.hasL_MR1()) {
            // Starting from the decor view's current flags keeps the other system UI bits: light
            // mode on flags 0x0 gives 0x2000 through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
            var sysSet = window.decorView.systemUiVisibility
            if (Version.hasL()) {
                //允许绘制系统栏背景
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            if (Version.hasM()) {
                sysSet = if (lightMode) {
                    sysSet or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    sysSet and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
            } else if (Version.hasKitKat()) {
                sysSet = if (lightMode) {
                    //  flag的值=SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT,也就是0x10
                    sysSet or SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT
                } else {
                    //  flag的值=SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT,也就是0x10
                    sysSet and SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT.inv()
                }
            }

            window.decorView.systemUiVisibility = sysSet
        }
    }

    /**
     * 设置状态栏颜色及图标颜色，未指定颜色资源时状态栏透明
     */
    fun generateTintBar(activity: Activity, statusBarBgColorRes: Int) {
        try {
            if (!Version.hasL_MR1()) {
                return
            }
            val window = activity.window
            generateTintStatusBar(activity, window)

            if (Version.hasL()) {
                //5.0处理方式
                if (statusBarBgColorRes > 0) {
                    window.statusBarColor = activity.resources.getColor(statusBarBgColorRes)
                } else {
                    window.statusBarColor = Color.TRANSPARENT
                }
            }
        } catch (e: Exception) {
            UCLogUtil.e(e)
        }
    }

    /**
     * 按资源配置设置状态栏图标颜色
     */
    private fun generateTintStatusBar(activity: Activity, window: Window) {
        //这里是调整状态栏的文字或者图标的颜色
        var lightMode = false
        //获取配置状态栏的文字颜色的值
        val isLightMode = activity.resources.getInteger(R.integer.webview_theme_statusbar_icon_tint_boolean)
        // Any resource value other than 1 leaves lightMode false, so the light-status bit is
        // cleared.
        if (1 == isLightMode) {
            lightMode = true
        }
        setStatusBarTextColor(window, lightMode)
    }


}
