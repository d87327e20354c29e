/*
 * A floating campaign icon that slides partly off to the side and fades while the page moves, then
 * returns after a delay. loadIcon hides the view for an empty URL and otherwise shows it and loads
 * the image. slideOut and slideBack flip isMoved, so repeated calls in the same direction start no
 * new animation, and both do nothing while the view is GONE. cancelAnimation stops whatever
 * animation is pending or running.
 */
package com.rm.store.home.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.rm.base.image.ImageManager;
import com.rm.store.R;

/**
 *
 * 功能：活动图标
 * 支持滑动收起及滑动弹出
 */

public class HomeActiveIconView extends AppCompatImageView {

    //是否被移动 Is it moved
    private boolean isMoved = false;
    //默认移动透明比例 Default Mobile Transparency
    private float moveAlpha = 0.6f;
    //动画时间 Animation time
    private int animDuration = 150;
    //延迟 Delayed
    private int animDelay = 1500;

    public HomeActiveIconView(Context context) {
        super(context);
    }

    public HomeActiveIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeActiveIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadIcon(String url) {
        if (TextUtils.isEmpty(url)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            ImageManager.getInstance().loadAutoWithSize(getContext(), url, this, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
        }
    }

    /**
     * 滑动收起  Slide and close
     */
    public void slideOut() {
        if (getVisibility() == View.GONE) {
            return;
        }
        // Only the first slideOut after a return animates. It starts at once and takes 150ms,
        // moving the icon right by dp_40 and fading it to 0.6 alpha.
        if (!isMoved) {
            animate().translationX(getResources().getDimensionPixelOffset(R.dimen.dp_40))
                    .alpha(moveAlpha)
                    .setStartDelay(0)
                    .setDuration(animDuration)
                    .start();
            isMoved = true;
        }
    }

    /**
     * 滑动谈出  Sliding out
     */
    public void slideBack() {
        if (getVisibility() == View.GONE) {
            return;
        }
        if (isMoved) {
            // The return waits 1500ms and then restores zero translation and full alpha. isMoved
            // is cleared when the animation is scheduled, not when it finishes.
            animate().translationX(0)
                    .alpha(1)
                    .setStartDelay(animDelay)
                    .setDuration(animDuration)
                    .start();
            isMoved = false;
        }
    }

    /**
     * 停止动画 Stop animation
     */
    public void cancelAnimation() {
        // Stops the view's property animator, including a delayed return that has not started yet.
        animate().cancel();
    }
}
