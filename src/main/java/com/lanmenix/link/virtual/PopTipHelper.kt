/*
 * Shows a one-time hint popup anchored to a target view and keeps it in step with that view's
 * screen position. The companion show call checks a stored preference, reuses one helper and posts
 * a Runnable that checks the view's vertical position once a second on the main thread. The task
 * hides the popup while the view is outside a vertical band, and shows it once the view has held
 * the same position for two checks. Only a dismissal not made by this class turns the preference
 * off.
 */
package com.lanmenix.link.virtual

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import com.heytap.nearx.uikit.widget.NearPopTipView
import com.lanmenix.R
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.ScreenUtil

class PopTipHelper {

    /**
     * Bound to the main looper, so the polling task and every popup call it makes run on the UI
     * thread.
     */
    private val handler: Handler
    private var popTipView: NearPopTipView? = null
    /**
     * Vertical screen position from the previous check; the hint is shown only after two checks in
     * a row agree.
     */
    private var lastHeight = 0
    /**
     * Set just before each dismiss this class makes and cleared by the dismiss listener, so the
     * listener can tell those apart from a dismissal that should stop future hints.
     */
    private var suppressDismiss = false
    private var showTask: ShowPopTipTask? = null

    init {
        handler = Handler(Looper.getMainLooper())
    }

    private fun showPopTip(activity: Activity, targetView: View) {
        val screenHeight = ScreenUtil.getScreenHeight(activity)
        // The band runs from below the status bar plus a fixed margin down to a fixed margin above
        // the screen bottom; the target's top edge must fall inside it.
        val minHeight = ScreenUtil.getStatusBarHeight(activity.resources) + activity.resources.getDimensionPixelSize(R.dimen.sw_dp_180)
        val maxHeight = screenHeight - activity.resources.getDimensionPixelOffset(R.dimen.sw_dp_50)
        cancelShowTask()
        ensurePopTipView(activity)

        // Each call builds a task for the given view and bounds. Cancelling the previous one first
        // keeps a single once-a-second loop instead of stacking loops.
        showTask = ShowPopTipTask(targetView, minHeight, maxHeight)
        handler.post(showTask!!)
    }

    private fun cancelShowTask() {
        showTask?.let {
            handler.removeCallbacks(it)
        }
        showTask = null
        dismissPopTip()
        popTipView = null
    }

    private fun dismissPopTip() {
        if (popTipView?.popupWindow?.isShowing == true) {
            suppressDismiss = true
            popTipView?.dismiss()
        }
    }

    private fun ensurePopTipView(activity: Activity) {
        if (popTipView != null) return

        popTipView = NearPopTipView(activity.window).apply {
            setContent(LibApp.getContext().getString(R.string.link_virtual_device_new))
            setDismissOnContentClick(true)
            setContentTextColor(R.color.normal_font_color)
            setShowArrow(true)
            setDismissListener(object : NearPopTipView.OnDismissListener {
                override fun onDismiss() {
                    // Only a dismissal that did not come through this class reaches the else
                    // branch, such as a tap on the content, which setDismissOnContentClick
                    // enables; writing false makes both show and the task stop displaying the
                    // hint.
                    if (suppressDismiss) {
                        suppressDismiss = false
                    } else {
                        SPUtils.put(LibApp.getContext(), "SP_KEY_SHOW_REMIND_NEW_DEVICE", false)
                    }
                }
            })
        }
    }

    inner class ShowPopTipTask(
        private val targetView: View,
        private val minHeight: Int,
        private val maxHeight: Int
    ) : Runnable {
        override fun run() {
            val showRemindNewDevice = SPUtils.get(
                LibApp.getContext(),
                "SP_KEY_SHOW_REMIND_NEW_DEVICE",
                true
            )
            if (!showRemindNewDevice) {
                popTipView = null
                return
            }

            val location = IntArray(2)
            targetView.getLocationOnScreen(location)
            val currentHeight = location[1]

            LogUtil.log(
                " showVirtualDeviceTipsPop minHeight: $minHeight maxHeight: $maxHeight view currentHeight: ${location[1]}"
            )

            // 目标控件不在可见区域内时隐藏提示
            if (currentHeight > maxHeight || currentHeight < minHeight) {
                dismissPopTip()
                lastHeight = currentHeight
                handler.postDelayed(this, 1000)
            } else {
                if (popTipView?.popupWindow?.isShowing == true) {
                    // Re-anchors the popup at the new position; the suppress flag keeps this
                    // dismiss from writing the preference.
                    if (currentHeight != lastHeight) {
                        suppressDismiss = true
                        popTipView?.dismiss()
                        popTipView?.show(targetView)
                    }
                } else {
                    // Example: a check sees y=400 while lastHeight is 0, so nothing shows and
                    // lastHeight becomes 400; one second later y is still 400, the target is
                    // VISIBLE, and the popup shows.
                    if (lastHeight == currentHeight && targetView.visibility == View.VISIBLE) {
                        popTipView?.show(targetView)
                    }
                    lastHeight = currentHeight
                }
                handler.postDelayed(this, 1000)
            }
        }
    }

    companion object {
        private var instance: PopTipHelper? = null
        fun show(activity: Activity, view: View) {
            val showRemindNewDevice = SPUtils.get(
                LibApp.getContext(),
                "SP_KEY_SHOW_REMIND_NEW_DEVICE",
                true
            )
            if (!showRemindNewDevice) {
                return
            }
            if (instance == null) {
                instance = PopTipHelper()
            }
            instance?.showPopTip(activity, view)
        }

        fun cancel() {
            instance?.cancelShowTask()
        }
    }
}
