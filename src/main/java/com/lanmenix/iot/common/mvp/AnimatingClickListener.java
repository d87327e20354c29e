/*
 * Wraps a click listener. If the helper allows it, the id-3 title icon is switched to the
 * searching image and spun before the wrapped listener runs. A null listener makes clicks do
 * nothing.
 */
package com.lanmenix.iot.common.mvp;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lanmenix.iot.common.R;

/**
 * 点击时可先在标题栏图标上播放加载动画,再回调外部的点击事件
 */
class AnimatingClickListener implements View.OnClickListener

{
    View.OnClickListener listener;
    CommonTitleBarHelper helper;
    boolean animate;

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        if (helper.isAnimationAllowed(animate))
        {
            helper.setLeftIconRes(R.mipmap.icon_searching);
            Animation animation =
                    AnimationUtils.loadAnimation(helper.activity, R.anim.progress_drawable);
            // helper.loadingIcon is assigned only by startLoadingAnimation or
            // stopLoadingAnimation, so one of them must have run before this click.
            helper.loadingIcon.startAnimation(animation);
        }
        listener.onClick(v);
    }
}
