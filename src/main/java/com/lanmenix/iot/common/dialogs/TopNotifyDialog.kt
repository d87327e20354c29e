/*
 * Shows a dialog pinned to the top centre of the screen, with a title and a detail text taken from
 * the constructor. The layout is inflated when the object is built; onCreate sets it as the
 * content, then sizes the window and fills the two text views, so the views exist before initView
 * looks them up. The width depends on the orientation and, on tablets, on whether a phone-mode
 * window is supported.
 */
package com.lanmenix.iot.common.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.lanmenix.iot.common.R
import com.lanmenix.iot.common.utils.PhoneInfoUtil
import com.lanmenix.iot.common.utils.ScreenUtil
import com.lanmenix.iot.common.utils.phonemode.isPhoneModeSupported
import com.lanmenix.iot.common.utils.phonemode.getTargetWindowHeight
import com.lanmenix.iot.common.utils.phonemode.getTargetWindowWidth

class TopNotifyDialog(context: Activity, private val title: String, private val content: String) :
    Dialog(context, R.style.lib_dialog) {
    private var view: View? =
        LayoutInflater.from(context).inflate(R.layout.dialog_permission_tip, null)
    private val hostActivity: Activity = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(view!!)
        initAttr()
        initView()
    }

    /**
     * The width comes from getDialogWidth and the height wraps the content. The attributes object
     * is assigned back to the window so the new size takes effect, and a touch outside dismisses
     * the dialog.
     */
    private fun initAttr() {
        window?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        val params = window?.attributes
        params?.width = getDialogWidth(hostActivity)
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        setCanceledOnTouchOutside(true)
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title)!!.text = title
        findViewById<TextView>(R.id.tv_detail)!!.text = content
    }

    /**
     * In landscape the screen height is used as the width, or the phone-mode window height when
     * that mode applies. In portrait the width is the screen width minus 30 dp converted to
     * pixels, or the phone-mode window width.
     */
    private fun getDialogWidth(context: Context): Int {
        val screenWidth: Int
        val isShutPhoneMode =
            if (PhoneInfoUtil.isTablet(context) && context is Activity) {
                isPhoneModeSupported(context)
            } else {
                false
            }


        val orientation = context.resources.configuration.orientation

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏时，设置大屏手机的虚拟窗口
            screenWidth = if (isShutPhoneMode) getTargetWindowHeight() else ScreenUtil.getScreenHeight(context)
        } else {
            screenWidth = if (isShutPhoneMode) getTargetWindowWidth() else {
                ScreenUtil.getScreenWidth(context) - PhoneInfoUtil.dpToPx(context, 30f)
            }
        }
        return screenWidth
    }
}
