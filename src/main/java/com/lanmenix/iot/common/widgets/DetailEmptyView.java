/*
 * Holds one picture and one tip text and reconfigures them to show a network error, a no-data
 * message or a spinning loading icon. Each show method records a status readable through
 * getPageStatus and stops any running rotation. It then sets the gravity, the image, the image
 * layout params and the text. Only the loading mode starts the rotation again. The sizes used by
 * getNoTaskBgHeight are converted to pixels once, during inflation.
 */
package com.lanmenix.iot.common.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;

public class DetailEmptyView extends LinearLayout {
    private TextView tipsText;
    private ImageView picView;
    private Context context;
    private int topImageSize;
    private int contentGap;
    private int wideImageSize;
    private int iconSize;
    private int bottomPadding;
    private LinearLayout contentLayout;
    private ObjectAnimator rotateAnimator;
    /**
     * -1 until a show method runs; after that 0 means network error, 2 either no-data variant and
     * 4 loading.
     */
    private int pageStatus = -1;

    public DetailEmptyView(Context context) {
        super(context);
        initView(context);
    }

    public DetailEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DetailEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.detail_empty_layout, this);
        tipsText = findViewById(R.id.tv_empty_tips);
        picView = findViewById(R.id.iv_pic);
        contentLayout = findViewById(R.id.ll_parent);
        topImageSize = PhoneInfoUtil.dpToPx(context, 100);
        contentGap = PhoneInfoUtil.dpToPx(context, 15);
        wideImageSize = PhoneInfoUtil.dpToPx(context, 180);
        iconSize = PhoneInfoUtil.dpToPx(context, 50);
        bottomPadding = PhoneInfoUtil.spToPx(context.getResources(), 12);
    }

    public void setEmptyTips(int stringId) {
        tipsText.setText(stringId);
        tipsText.setVisibility(View.VISIBLE);
    }

    public void showNetError() {
        pageStatus = 0;
        // Stopping first resets the picture's rotation to 0, so the error image never appears
        // tilted from an interrupted loading spin.
        stopRotation();
        contentLayout.setGravity(Gravity.CENTER);
        picView.setImageResource(R.mipmap.bg_no_wifi);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        picView.setLayoutParams(params);
        tipsText.setText(context.getResources().getString(R.string.realme_common_net_error));
        tipsText.setVisibility(View.VISIBLE);
    }


    public void setSportNoDataBg(String title) {
        pageStatus = 2;
        stopRotation();
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        picView.setImageResource(R.mipmap.ic_nodata_bg);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) getResources().getDimension(R.dimen.sw_dp_50), 0, 0 );
        picView.setLayoutParams(params);
        // A null or empty title falls back to the generic no-data string.
        if (title == null || title.isEmpty()) {
            title = context.getResources().getString(R.string.realme_common_no_data);
        }
        tipsText.setText(title);
        tipsText.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout as setSportNoDataBg, but it takes a string resource id and has no fallback text.
     */
    public void setNoDataBgDongha(int stringId) {
        pageStatus = 2;
        stopRotation();
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        picView.setImageResource(R.mipmap.ic_nodata_bg);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) getResources().getDimension(R.dimen.sw_dp_50), 0, 0 );
        picView.setLayoutParams(params);
        tipsText.setText(context.getResources().getString(stringId));
        tipsText.setVisibility(View.VISIBLE);
    }


    /**
     * 显示loading圈
     *
     * @param showText 是否显示文字
     */
    public void setLoadingLayout(boolean showText) {
        pageStatus = 4;
        stopRotation();
        contentLayout.setGravity(Gravity.CENTER);
        picView.setImageResource(R.drawable.ic_loading_link);
        tipsText.setText(context.getResources().getString(R.string.loading));
        if (showText) {
            // The icon is fixed at 50dp square in both branches; showText only decides whether the
            // loading text takes up space, because GONE removes it from layout.
            LayoutParams params = new LayoutParams(iconSize, iconSize);
            picView.setLayoutParams(params);
            tipsText.setVisibility(View.VISIBLE);
        } else {
            LayoutParams params = new LayoutParams(iconSize, iconSize);
            picView.setLayoutParams(params);
            tipsText.setVisibility(View.GONE);
        }
        // Runs after stopRotation, so a repeated call spins a fresh animator instead of stacking
        // rotations.
        startRotation();
    }

    public int getNoTaskBgHeight() {
        // With 2px per dp and 2px per sp this is max(200, 100) + 30 + 24 = 254px.
        int height = Math.max(topImageSize, iconSize) + contentGap + bottomPadding;
        return height;
    }

    public int getPageStatus() {
        return pageStatus;
    }

    private void startRotation() {
        if (rotateAnimator == null) {
            // One turn from 0 to 359 degrees every 800ms, at constant speed, repeated without end
            // until stopRotation.
            rotateAnimator = ObjectAnimator.ofFloat(picView, "rotation", 0, 359);
            rotateAnimator.setDuration(800);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        rotateAnimator.start();
    }

    public void stopRotation() {
        picView.clearAnimation();
        picView.setRotation(0);
        if (rotateAnimator != null) {
            // Clearing the repeat count, cancelling and dropping the reference means the next
            // startRotation builds a new animator.
            rotateAnimator.setRepeatCount(0);
            rotateAnimator.cancel();
            rotateAnimator = null;
        }

    }

    public void setBottomMargin(int bottomMargin) {
        // Negative values are ignored and the current margin stays.
        if (bottomMargin < 0) {
            return;
        }
        // The cast requires contentLayout's params to be LinearLayout params; any other type
        // throws ClassCastException here and in getBottomMargin.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        linearParams.bottomMargin = bottomMargin;
        contentLayout.setLayoutParams(linearParams);
    }


    public int getBottomMargin(){
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        return linearParams.bottomMargin;
    }

}
