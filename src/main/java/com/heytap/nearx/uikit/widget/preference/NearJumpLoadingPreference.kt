/*
 * A preference row with a spinning loading image whose visibility can be toggled. Each bind looks
 * up the image again, reapplies the stored visibility flag, and then builds a fresh rotation and
 * attaches it to that image. Under the new theme it also hides the jump icon and clears the
 * loading container's padding.
 */
package com.heytap.nearx.uikit.widget.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.preference.PreferenceViewHolder
import com.heytap.nearx.uikit.NearManager
import com.heytap.nearx.uikit.R

open class NearJumpLoadingPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.NearJumpLoadingPreferenceStyle
) : NearPreference(context, attrs, defStyleAttr) {
    /**
     * 转圈图片
     */
    private var loadingView: ImageView? = null
    /**
     * Rebuilt on each bind, so it belongs to the image found in the latest bind.
     */
    private var rotateAnimation: RotateAnimation? = null
    /**
     * 转圈图片的初始可见标记
     */
    private var loadingVisible: Boolean = true

    /**
     * 初始化动画
     */
    private fun setupRotateAnimation() {
        //实例化RotateAnimation定义好选择角度，中心点
        rotateAnimation = RotateAnimation(
            0F,
            360.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )

        //实例化旋转/减速器interpolator否则旋转速度不均匀altp:LinearInterpolator匀速旋转
        val interpolator = LinearInterpolator()
        // One full turn of 360 degrees over 1500 ms, about 240 degrees per second, repeated
        // without end.
        rotateAnimation?.let {
            it.interpolator = interpolator
            //动画持续时间毫秒
            it.duration = 1500
            //无限重复，重置后重新开始
            it.repeatCount = Animation.INFINITE
            //停留在结束位置;
            it.fillAfter = true
            //设置开始偏移，0 表示没有延迟
            it.startOffset = 10

            loadingView?.animation = it
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        if (NearManager.isNewTheme()) {
            //去掉jump图标
            var loadingContainer: LinearLayout? =
                holder.findViewById(R.id.loading_container) as LinearLayout?
            loadingContainer?.setPaddingRelative(0, 0, 0, 0)
            var jumpImage: ImageView? =
                holder.findViewById(R.id.nx_preference_widget_jump) as ImageView?
            jumpImage?.visibility = View.GONE
        }
        // Must come before setupRotateAnimation, which attaches the rotation to whatever this
        // field holds; a missing view leaves it null and nothing is attached.
        loadingView = holder.findViewById(R.id.preference_loadingView) as ImageView?
        setLoadingVisible(loadingVisible)
        setupRotateAnimation()
    }

    /**
     * 是否显示loadingView
     * true:loading可见；
     * false：loading不可见
     */
    fun setLoadingVisible(visible: Boolean) {
        // The flag is kept so that a call made before binding, while the view is still null, is
        // applied at the next bind.
        loadingVisible = visible
        if (visible) {
            loadingView?.visibility = View.VISIBLE
        } else {
            loadingView?.visibility = View.GONE
        }
    }

}
