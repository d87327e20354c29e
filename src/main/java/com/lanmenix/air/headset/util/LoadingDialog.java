/*
 * A non-cancelable, centered loading dialog whose icon spins from construction onward, with an
 * optional text line. The spin is one ObjectAnimator rotating the icon 0 to 360 degrees every 1200
 * ms, linearly and endlessly. clearAnim cancels and drops it, and because initAnim runs only from
 * initView, the spin cannot restart on the same instance.
 */
package com.lanmenix.air.headset.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.air.headset.R;

public class LoadingDialog extends Dialog {

    private ImageView ivLoading;
    private TextView tvLoadingText;
    private ObjectAnimator refreshAnimation;

    public LoadingDialog(Context context) {
        super(context, R.style.air_head_dialog);
        initView();
    }

    /**
     * setContentView must come first so findViewById finds the views, and ivLoading must be set
     * before initAnim targets it.
     */
    private void initView() {
        setContentView(R.layout.air_head_dialog_loading);
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(false);
        ivLoading = findViewById(R.id.iv_loading);
        tvLoadingText = findViewById(R.id.tv_loading_text);
        initAnim();
    }

    public void clearAnim() {
        ivLoading.clearAnimation();
        if (refreshAnimation != null) {
            refreshAnimation.setRepeatCount(0);
            refreshAnimation.cancel();
            refreshAnimation = null;
        }
    }

    private void initAnim() {
        if (refreshAnimation == null) {
            refreshAnimation = ObjectAnimator.ofFloat(ivLoading, "rotation", 0F, 360.0F);
            refreshAnimation.setDuration(1200L);
            refreshAnimation.setInterpolator(new LinearInterpolator());
            refreshAnimation.setRepeatCount(ValueAnimator.INFINITE);
        }
        refreshAnimation.start();
    }

    /**
     * Null or empty text keeps the previous text but still makes the label visible.
     */
    public void setLoadingText(String text) {
        if (!TextUtils.isEmpty(text)) {
            tvLoadingText.setText(text);
        }
        tvLoadingText.setVisibility(View.VISIBLE);
    }

    public void cleanLoadingText() {
        tvLoadingText.setVisibility(View.GONE);
    }
}
