/*
 * Sets up system bar handling for activity pages. Each public page-type method runs a fixed
 * sequence: immerse the navigation bar, optionally pad an anchor by the status bar height, turn
 * off fitsSystemWindows, then set the status bar text tint. The scroll-page methods do nothing
 * unless Version.hasS() is true, while activityContainMultiFragmentPage runs on any version. Both
 * fitsSystemWindows paths share one helper that acts only in gesture navigation mode.
 */
package com.platform.usercenter.ac.utils

import android.app.Activity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.platform.usercenter.BaseApp
import com.platform.usercenter.tools.os.Version
import com.platform.usercenter.tools.ui.BarUtils
import com.platform.usercenter.tools.ui.DisplayUtil
import com.platform.usercenter.tools.ui.NavigationUtils

object UcNavigationUtils {

    /**
     * @see NavigationUtils.tintNavigationColor
     * @param activity
     * @param color  颜色值，默认 -1
     */
    @JvmStatic
    fun unScrollPage(activity: Activity, color: Int = -1) {
        // The color is passed straight through, so the default -1 reaches
        // NavigationUtils.tintNavigationColor unchanged.
        if (Version.hasS()) {
            NavigationUtils.tintNavigationColor(activity, color)
        }
    }

    /**
     *
     * 对状态栏区域，不想留出状态栏空间，即未手动设置paddingTop（正常是开发者在布局中会使用title模块预留出状态栏空间， 且title模块包含返回，title name控件）。
     * 使用栏沉浸， 内容在页面顶部全屏展示.
     *
     * @param activity
     * @param fitSystemView 需要设置FitsSystemWindows的View,调用者最好加个注释说明，关联的控件
     */
    @JvmStatic
    fun scrollPageNoNeedPadding(activity: Activity, vararg fitSystemView: View) {
        if (Version.hasS()) {
            immerseNavigation(activity)
            setFitsSystemWindowsFalse(fitSystemView)
            setStatusTextColor(activity)
        }
    }

    /**
     * 页面适配：没有预留出storeTitle的场景的，导致内容全屏，布局遮挡cutOut区，但同时也不要脱离状态栏返回键的位置
     *
     * @param activity
     * @param anchorView 需要增加状态栏高度的控件
     * @param fitSystemView 需要设置FitsSystemWindows的View,调用者最好加个注释说明，关联的控件
     */
    @JvmStatic
    fun scrollPageNeedStatusBarPadding(activity: Activity, anchorView: View, vararg fitSystemView: View) {
        if (Version.hasS()) {
            immerseNavigation(activity)
            NavigationUtils.addStatusBarHeightToPage(activity, anchorView)
            setFitsSystemWindowsFalse(fitSystemView)
            setStatusTextColor(activity)
        }
    }

    /**
     * 设置状态字体栏颜色
     */
    private fun setStatusTextColor(activity: Activity) {
        setStatusTextColor(activity.window, DisplayUtil.getDarkLightStatus(activity))
    }

    /**
     * @param window
     * @param lightMode 是否为浅色状态栏模式
     */
    private fun setStatusTextColor(window: Window, lightMode: Boolean) {
        if (Version.hasL_MR1()) {
            // The current flags are read first, so only one bit is changed and every other system
            // UI flag on the decor view is kept.
            var systemUiVisibility = window.decorView.systemUiVisibility
            if (Version.hasL()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            if (Version.hasM()) {
                systemUiVisibility =
                    if (lightMode) {
                        systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    } else {
                        // Clearing ANDs with the inverted flag; for example, flags 0x2001 with the
                        // light bit 0x2000 cleared become 0x0001.
                        systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                    }
            } else if (Version.hasKitKat()) {
                systemUiVisibility =
                    if (lightMode) {
                        systemUiVisibility or SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT
                    } else {
                        systemUiVisibility and SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT.inv()
                    }
            }
            window.decorView.systemUiVisibility = systemUiVisibility
        }
    }

    /**
     * 沉浸导航栏
     *
     * @param activity
     */
    private fun immerseNavigation(activity: Activity) {
        NavigationUtils.immerseNavigation(activity)
    }

    /**
     * M 以下版本使用的状态栏着色标志
     */
    private const val SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010

    /**
     * 仅在手势导航模式下关闭 FitsSystemWindows
     */
    private fun setFitsSystemWindowsFalse(fitSystemView: Array<out View>) {
        // The mode check uses BaseApp.mContext, not a passed view, so it gives the same answer for
        // any views; an empty vararg makes the loop a no-op.
        if (!NavigationUtils.isGestureNavMode(BaseApp.mContext)) {
            return
        }
        for (view in fitSystemView) {
            // 不自动挂接系统窗口的栏目，内部处理边距
            view.fitsSystemWindows = false
        }
    }

    /**
     * 页面适配：包含多个fragment的页面，只能自行设置系统边际
     *
     * @param fitSystemView 需要关闭FitsSystemWindows的View,调用者最好加个注释说明，关联的控件
     */
    @JvmStatic
    fun activityContainMultiFragmentPage(toolbar: View?, vararg fitSystemView: View) {
        // Padding is set only in gesture mode with a non-null toolbar. Left, right and bottom
        // become 0, and top becomes status bar height plus 5 dp in pixels: with a status bar of 80
        // px and 5 dp as 15 px, the top padding is 95 px.
        if (NavigationUtils.isGestureNavMode(BaseApp.mContext) && toolbar != null) {
            // 自行处理边距
            toolbar.setPadding(
                0, BarUtils.getStatusBarHeight() +
                        DisplayUtil.dp2px(toolbar.context, 5),
                0, 0
            )
        }
        setFitsSystemWindowsFalse(fitSystemView)
    }
}
