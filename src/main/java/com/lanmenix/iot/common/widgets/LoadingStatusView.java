/*
 * A status placeholder with one icon and one tip line for loading, network error, no data or load
 * failure. pageStatus records which state was last set. Each status setter first resets any spin
 * so the icon is upright, then swaps the image and text. Only the loading state starts an endless
 * rotation of the icon. Detaching cancels the rotation, and reattaching restarts it if the status
 * is still loading.
 */
package com.lanmenix.iot.common.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.lanmenix.iot.common.R;

/**
 * 加载中等状态控件
 */
public class LoadingStatusView extends LinearLayout {

    private TextView tipsView;
    private ImageView picView;
    private TextView reloadView;
    private Context context;
    private ObjectAnimator rotateAnimator;
    /**
     * -1 until a status is set. The setters store 0, 2, 3 or 4, and onAttachedToWindow treats 4 as
     * loading.
     */
    private int pageStatus = -1;

    public LoadingStatusView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context)
                .inflate(R.layout.realme_common_layout_loading_status, this);
        tipsView = findViewById(R.id.tv_empty_tips);
        picView = findViewById(R.id.iv_pic);
        reloadView = findViewById(R.id.tv_reload);
    }

    /**
     * Changes only the tip text. The status and any running spin stay as they are.
     */
    public void setEmptyTips(int tips) {
        tipsView.setText(tips);
        tipsView.setVisibility(View.VISIBLE);
    }

    public void showNetworkError() {
        pageStatus = 0;
        resetAnimation();
        picView.setImageResource(R.mipmap.realme_common_load_fail);
        tipsView.setText(context.getResources().getString(R.string.realme_common_loading_network_error));
        tipsView.setVisibility(View.VISIBLE);
    }

    public void setNoDataBg(@StringRes int tips) {
        pageStatus = 2;
        resetAnimation();
        picView.setImageResource(R.mipmap.realme_common_load_fail);
        tipsView.setText(context.getResources().getString(tips));
        tipsView.setVisibility(View.VISIBLE);

    }

    public void showLoadDataFail() {
        pageStatus = 3;
        resetAnimation();
        picView.setImageResource(R.mipmap.realme_common_load_fail);
        tipsView.setText(context.getResources().getString(R.string.realme_common_loading_data_fail));
        tipsView.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding the tip with INVISIBLE rather than GONE keeps its space, so the icon stays in the
     * same place with or without text.
     */
    public void setLoadingLayout(boolean isShowText) {
        pageStatus = 4;
        resetAnimation();
        picView.setImageResource(R.mipmap.ic_loading_win);
        tipsView.setText(context.getResources().getString(R.string.loading));
        if (isShowText) {
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.INVISIBLE);
        }
        startRotation();
    }

    /**
     * The reload view's visibility and click handling are left to the caller.
     */
    public TextView getReloadView() {
        return reloadView;
    }

    public int getPageStatus() {
        return pageStatus;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching nulls the animator, so this restarts the spin when the view returns to a
        // window while still loading.
        if (pageStatus == 4 && rotateAnimator == null) {
            startRotation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels before super so the infinite animator does not keep running on a detached view.
        resetAnimation();
        super.onDetachedFromWindow();
    }


    private void startRotation() {
        if (rotateAnimator == null) {
            // Ends at 359 because 360 draws the same angle as the 0 that starts the next repeat.
            // Each turn takes 800ms at constant speed.
            rotateAnimator = ObjectAnimator.ofFloat(picView, "rotation", 0f, 359f);
            rotateAnimator.setDuration(800);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        rotateAnimator.start();

    }

    private void resetAnimation() {
        picView.clearAnimation();
        // Returns a spun icon to upright before a static image replaces it.
        picView.setRotation(0);
        if (rotateAnimator != null) {
            rotateAnimator.setRepeatCount(0);
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }
}
