/*
 * Process-wide singleton that owns one FloatingView and moves it between activities' content
 * frames. attachTo finds the activity's android.R.id.content frame, detaches the view from any
 * earlier parent and adds it there. setClickListener passes the listener straight to the view. The
 * layout params that place the view at the bottom end are set once, when the view is built.
 */
package com.lanmenix.iot.common.widgets.floatingview

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.R
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import java.lang.ref.WeakReference

/**
 * 悬浮球管理器，可添加悬浮球至当前界面
 * @说明 可全局调用，如：添加反馈的icon
 */
class FloatingViewManager {
    companion object {
        @Volatile
        private var instance: FloatingViewManager? = null

        fun getInstance(): FloatingViewManager? {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = FloatingViewManager()
                    }
                }
            }
            return instance
        }
    }

    private val floatingView: FloatingView
    private var contentRef: WeakReference<FrameLayout>? = null

    init {
        // Built with the application context, so the view does not keep any one activity alive and
        // can be reused across activities.
        floatingView = FloatingView(LibApp.getAppContext())
        floatingView.setLayoutParams(createLayoutParams())
    }

    fun attachTo(activity: Activity) {
        // Returns silently when the content frame cannot be found.
        val content = findContentView(activity) ?: return

        // 已存在则忽略
        if (floatingView.getParent() == content) return

        // 从原有容器中移除
        if (floatingView.getParent() != null) {
            (floatingView.getParent() as ViewGroup).removeView(floatingView)
        }

        // Held weakly so the manager does not keep a finished activity's views in memory.
        contentRef = WeakReference<FrameLayout>(content)
        content.addView(floatingView)
    }

    fun setClickListener(listener: View.OnClickListener) {
        floatingView.mClickListener = listener
    }

    private fun createLayoutParams(): FrameLayout.LayoutParams {
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.BOTTOM or Gravity.END
        // The right margin uses the same dimension as FloatingView's edgeMargin, so the resting
        // spot lines up with the snapped edge.
        val bottomMargin = LibApp.getAppContext().resources.getDimensionPixelSize(R.dimen.sw_dp_180)
        val rightMargin = LibApp.getAppContext().resources.getDimensionPixelSize(R.dimen.sw_dp_3)
        params.setMargins(params.leftMargin, params.topMargin, rightMargin, bottomMargin)
        return params
    }

    private fun findContentView(activity: Activity): FrameLayout? {
        try {
            // Content that is not a FrameLayout fails the cast. That exception is caught and
            // logged, and the method returns null.
            return activity.getWindow().getDecorView().findViewById<View>(android.R.id.content) as FrameLayout?
        } catch (e: java.lang.Exception) {
            LogUtil.debugAndSave("get content View Error " + e.message, LogPath.logDir)
        }
        return null
    }
}
