package com.lanmenix.iot.common.statusbar

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * Status bar for screens whose image reaches under the bar: the bar is made transparent, a black
 * overlay of the given alpha (0..255) darkens it, and the offset view is moved down by the bar's
 * height once (its top margin, tagged so a later call does not add it again).
 */
class ImageViewStatusBatUtil : StatusBarHelper() {
    companion object {

        // Callers use these names for the one look: image under a transparent bar.
        @JvmStatic
        fun setStatusBarColor(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) {
            setTransparentForImageView(activity, statusBarAlpha, needOffsetView)
        }

        @JvmStatic
        fun setStatusBar(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) {
            setTransparentForImageView(activity, statusBarAlpha, needOffsetView)
        }

        @JvmStatic
        fun setStatusBarForView(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) {
            setTransparentForImageView(activity, statusBarAlpha, needOffsetView)
        }

        @JvmStatic
        fun setStatusBarOffset(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) {
            setTransparentForImageView(activity, statusBarAlpha, needOffsetView)
        }

        @JvmStatic
        fun setTransparent(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) {
            setTransparentForImageView(activity, statusBarAlpha, needOffsetView)
        }

        @JvmStatic
        fun setTranslucentStatusBar(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) {
            setTransparentForImageView(activity, statusBarAlpha, needOffsetView)
        }

        @JvmStatic
        fun setAlphaForImageView(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) {
            setTransparentForImageView(activity, statusBarAlpha, needOffsetView)
        }

        @JvmStatic
        fun setAlphaForImageViewInFragment(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) {
            setTransparentForImageView(activity, statusBarAlpha, needOffsetView)
        }

        @JvmStatic
        fun setTransparentForImageView(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) {
            setTransparentStatusBar(activity)
            addTranslucentView(activity, statusBarAlpha)
            if (needOffsetView != null && needOffsetView.getTag(getFakeStatusBarViewId()) != true) {
                val params = needOffsetView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
                params.topMargin += getStatusBarHeight(activity)
                needOffsetView.layoutParams = params
                needOffsetView.setTag(getFakeStatusBarViewId(), true)
            }
        }
    }
}
