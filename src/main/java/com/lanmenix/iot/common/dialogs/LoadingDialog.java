/*
 * Builds a centered, undimmed, non-cancelable loading dialog whose icon starts spinning as soon as
 * the dialog is constructed, with an optional text line. Layout and animator are set up in the
 * constructor, so the views exist before show(). stopAnimation cancels the spinner and drops the
 * animator, and showText and hideText toggle the text line.
 */
package com.lanmenix.iot.common.dialogs;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.StringUtil;

public class LoadingDialog extends WrapWinowHeightDialog{
    private ImageView iconView;
    private TextView textView;
    /**
     * Created lazily in startAnimation and set to null by stopAnimation. startAnimation is called
     * only from initViews, so once stopped, the spinner is not restarted by this class.
     */
    private ObjectAnimator rotateAnimator;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_loading);

        Window theDialogWindow = getWindow();
        theDialogWindow.setGravity(Gravity.CENTER);
        theDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCancelable(false);


        iconView = findViewById(R.id.iv_loading);
        textView = findViewById(R.id.tv_loading_text);
        startAnimation();
    }

    public void stopAnimation() {
        LogUtil.d("clear animation");
        iconView.clearAnimation();
        if (rotateAnimator != null) {
            rotateAnimator.setRepeatCount(0);
            rotateAnimator.cancel();
            rotateAnimator = null;
        }

    }

    private void startAnimation() {
        if (rotateAnimator == null) {
            // One full turn every 1200 ms at constant speed, repeated until cancelled.
            rotateAnimator = ObjectAnimator.ofFloat(iconView, "rotation", 0F, 360F);
            rotateAnimator.setDuration(1200);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }

        rotateAnimator.start();

    }

    public void showText(String tip) {
        // A null or empty tip keeps the previous text, but the view is still made visible.
        if (StringUtil.isNotEmpty(tip)) {
            textView.setText(tip);
        }

        textView.setVisibility(View.VISIBLE);
    }

    public void hideText() {
        textView.setVisibility(View.GONE);
    }
}
