/*
 * Shows a picture and a tip line inside an inflated layout, and switches them between no-network,
 * no-data and loading states. Each state method records a status code, stops any spinning, then
 * sets the parent gravity, the picture resource and size, and the tip text. Only the loading state
 * starts an endless rotation of the picture afterwards. Pixel sizes are converted once at
 * construction and reused by the loading size and by getNoTaskBgHeight.
 */
package com.lanmenix.iot.bracelet.detail.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.util.ScreenUtils;

public class DetailEmptyView extends LinearLayout {
    private ImageView picView;
    private TextView tipsView;
    private Context context;
    private ObjectAnimator rotateAnimator;
    private int topSize;
    private int gapSize;
    private int maxHeight;
    private int loadingSize;
    private int bottomSpace;
    /**
     * Stays -1 until a state method runs: showNoWifi writes 0, showNoData and setNoDataBgDongha
     * write 2, setLoadingLayout writes 4.
     */
    private int pageStatus = -1;

    private LinearLayout parentLayout;

    public DetailEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }


    /**
     * The context must be an Activity. Every ScreenUtils lookup below casts getContext() to
     * Activity, so inflating with any other context throws ClassCastException.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.lx_sp_view_empty_detail, this);
        tipsView = findViewById(R.id.tv_empty_tips);
        picView = findViewById(R.id.iv_pic);
        parentLayout = findViewById(R.id.ll_parent);

        // Converted once here, so these pixel values are fixed for the life of the view.
        this.topSize = ScreenUtils.getInstance((Activity) this.getContext()).dpToPx(100);
        this.gapSize = ScreenUtils.getInstance((Activity) this.getContext()).dpToPx(15);
        this.maxHeight = ScreenUtils.getInstance((Activity) this.getContext()).dpToPx(180);
        this.loadingSize = ScreenUtils.getInstance((Activity) this.getContext()).dpToPx(50);

        // Unlike the dp sizes above, this one is converted from sp, so it follows the user's font
        // scale.
        this.bottomSpace = ScreenUtils.getInstance((Activity) this.getContext()).spToPx(context.getResources(), 12);
    }

    /**
     * Changes only the tip text and its visibility; the picture, gravity and pageStatus stay as
     * the last state method left them.
     */
    public void setEmptyTips(@StringRes int res) {
        tipsView.setText(res);
        tipsView.setVisibility(VISIBLE);
    }

    public void showNoWifi() {
        this.pageStatus = 0;
        // Cancels any loading spin and resets the rotation to 0 before the static picture is
        // swapped in, so it is not shown tilted.
        this.stopRotation();
        this.parentLayout.setGravity(Gravity.CENTER);
        picView.setImageResource(R.mipmap.lx_bg_no_wifi);
        // WRAP_CONTENT replaces the fixed loadingSize square that setLoadingLayout may have set,
        // so the picture returns to its own size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        picView.setLayoutParams(params);
        tipsView.setText(context.getResources().getString(R.string.no_wifi_reload));
        tipsView.setVisibility(VISIBLE);
    }

    /**
     * 无数据显示
     */
    public void showNoData() {
        this.pageStatus = 2;
        this.stopRotation();
        // Horizontal-only gravity keeps the picture near the top, pushed down by the sw_dp_50 top
        // margin, instead of centring it vertically as the no-network state does.
        this.parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        picView.setImageResource(com.lanmenix.iot.common.R.mipmap.ic_nodata_bg);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) getResources().getDimension(R.dimen.sw_dp_50), 0, 0);
        picView.setLayoutParams(params);
        tipsView.setText(context.getResources().getString(R.string.history_date_empty));
        tipsView.setVisibility(VISIBLE);
    }

    /**
     * 无数据显示
     * @param text 提示文字的资源id
     */
    public void setNoDataBgDongha(int text) {
        this.pageStatus = 2;
        this.stopRotation();
        this.parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        picView.setImageResource(com.lanmenix.iot.common.R.mipmap.ic_nodata_bg);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) getResources().getDimension(R.dimen.sw_dp_50), 0, 0);
        picView.setLayoutParams(params);
        // text must be a valid string resource id; getString throws Resources.NotFoundException
        // otherwise.
        tipsView.setText(context.getResources().getString(text));
        tipsView.setVisibility(VISIBLE);
    }

    public void setLoadingLayout(boolean hasOldData) {
        this.pageStatus = 4;
        // Drops any running animator first, so the startRotation call below builds a new one that
        // spins from 0 degrees.
        this.stopRotation();
        this.parentLayout.setGravity(Gravity.CENTER);
        this.picView.setImageResource(R.mipmap.lx_ic_loading_dongha);

        this.tipsView.setText(context.getResources().getString(com.lanmenix.iot.common.R.string.loading));
        // Both branches give the picture the same loadingSize square; they differ only in whether
        // the loading text is shown.
        if (hasOldData) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.loadingSize, this.loadingSize);
            picView.setLayoutParams(params);
            tipsView.setVisibility(VISIBLE);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.loadingSize, this.loadingSize);
            picView.setLayoutParams(params);
            tipsView.setVisibility(GONE);
        }
        this.startRotation();
    }

    /**
     * 获取无任务的空白背景View的高度
     */
    public int getNoTaskBgHeight() {
        // With topSize 200px, loadingSize 100px, gapSize 30px and bottomSpace 24px the result is
        // max(200, 100) + 30 + 24 = 254.
        return Math.max(this.topSize, this.loadingSize) + this.gapSize + this.bottomSpace;
    }

    /**
     * 获取页面的状态
     * @return -1 初始化状态，0 无网络，2 没有数据，4 加载中
     */
    public int getPageStatus() {
        return this.pageStatus;
    }

    private void startRotation() {
        if (this.rotateAnimator == null) {
            // Turns picView's rotation property from 0 to 359 degrees, one turn per 800 ms at
            // constant speed, repeating until cancelled.
            this.rotateAnimator = ObjectAnimator.ofFloat(picView, "rotation", 0F, 359F);
            this.rotateAnimator.setDuration(800);
            this.rotateAnimator.setInterpolator(new LinearInterpolator());
            this.rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);//无限旋转
        }

        // Reuses the existing animator when one is still held; stopRotation is what clears it.
        this.rotateAnimator.start();
    }

    public void stopRotation() {
        // Cancelling an ObjectAnimator leaves the property at its last value, so rotation is set
        // back to 0 explicitly; nulling the field makes the next startRotation build a new
        // animator.
        this.picView.clearAnimation();
        this.picView.setRotation(0F);
        if (this.rotateAnimator != null) {
            this.rotateAnimator.setRepeatCount(0);
            this.rotateAnimator.cancel();
            this.rotateAnimator = null;
        }
    }

    public void setBottomMargin(int margin) {
        // Negative margins are ignored; zero is accepted and removes the bottom margin.
        if (margin < 0) {
            return;
        }

        // The cast requires parentLayout's params to be LinearLayout.LayoutParams; any other type
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.parentLayout.getLayoutParams();
        layoutParams.bottomMargin = margin;
        this.parentLayout.setLayoutParams(layoutParams);
    }

    public int getBottomMargin() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.parentLayout.getLayoutParams();
        return layoutParams.bottomMargin;
    }
}
