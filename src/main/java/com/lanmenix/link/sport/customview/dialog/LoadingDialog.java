/*
 * Shows a centred, non-cancelable loading dialog whose image spins continuously from construction,
 * with an optional line of text beneath it. The spin is a rotation animator created and started
 * once in initView. clearAnim stops and discards it, and nothing in this class starts it again
 * afterwards.
 */
package com.lanmenix.link.sport.customview.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.iot.common.log.LogUtil;

public class LoadingDialog extends Dialog {
    private ImageView ivLoading;
    private TextView tvLoadingText;
    private ObjectAnimator refreshAnimation;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.ls_dialog_loading_dongha);
        getWindow().setGravity(Gravity.CENTER);
        // Back press cannot close the dialog, so the caller must dismiss it.
        setCancelable(false);
        ivLoading = findViewById(R.id.iv_loading);
        tvLoadingText = findViewById(R.id.tv_loading_text);
        initAnim();
    }

    public void clearAnim() {
        LogUtil.i("clear animation");
        ivLoading.clearAnimation();
        if (refreshAnimation != null) {
            // Zeroing the repeat count and then cancelling stops the endless rotation. The field
            // is nulled so a later initAnim would build a fresh animator.
            refreshAnimation.setRepeatCount(0);
            refreshAnimation.cancel();
            refreshAnimation = null;
        }
    }

    private void initAnim() {
        // Creates the animator only when none exists, then starts it.
        if (refreshAnimation == null) {
            refreshAnimation = ObjectAnimator.ofFloat(ivLoading, "rotation", 0, 360);
            refreshAnimation.setDuration(1200);
            refreshAnimation.setInterpolator(new LinearInterpolator());
            // INFINITE repeats forever, giving one full turn every 1200 ms.
            refreshAnimation.setRepeatCount(ValueAnimator.INFINITE);
        }
        refreshAnimation.start();
    }

    public void setLoadingText(String loadingText) {
        // Text rejected by StringUtil.isValidString leaves the previous text in place, yet the
        // view is still made visible.
        if (StringUtil.isValidString(loadingText)) {
            tvLoadingText.setText(loadingText);
        }
        tvLoadingText.setVisibility(View.VISIBLE);
    }

    public void cleanLoadingText() {
        // Hides the view without clearing its text, so a later setLoadingText with rejected input
        // shows the old text again.
        tvLoadingText.setVisibility(View.GONE);
    }
}
