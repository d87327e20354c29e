/*
 * Placeholder panel shown in place of detail content: it inflates a layout with an image and a tip
 * text inside a parent LinearLayout. Each state setter (no wifi, no data, network error, loading)
 * swaps the image, text and image size and records a state code that getPageStatus returns. Every
 * setter first calls clearAnim, so only the loading state ends up with a spinning image, started
 * by initAnim. hide and show collapse or restore the parent by height, and getNoTaskBgHeight gives
 * a pixel estimate of the content height.
 */
package com.lanmenix.link.sport.customview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.link.sport.R;
import com.lanmenix.iot.bracelet.util.ScreenUtils;

/**
 * 运动 详情 没有任务 没有wifi 无数据背景
 */
public class DetailEmptyView extends LinearLayout {
    public static final int PAGE_NO_WIFI = 0;
    public static final int PAGE_NO_TASK = 1;
    public static final int PAGE_NO_DATA = 2;
    public static final int PAGE_NET_ERROR = 3;
    public static final int PAGE_LOADING = 4;

    private TextView emptyTipsView;
    private ImageView ivPic;
    /**
     * Stays -1 until a state setter runs; setLoadingGone does not change it.
     */
    private int pageStatus = -1;//当前的状态码
    private Context context;
    private LinearLayout llParent;
    private ObjectAnimator refreshAnimation;
    private int picHeight;
    private int picBottomMargin;
    private int picWidth;
    private int loadingPicH;//加载中图片高度
    private int textSize;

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

    /**
     * The context must be an Activity, because every size below goes through ScreenUtils with a
     * cast. The sizes are 100dp, 15dp, 180dp, 50dp and 12sp, converted once to pixels.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.sp_view_empty_detail, this);
        emptyTipsView = findViewById(R.id.tv_empty_tips);
        ivPic = findViewById(R.id.iv_pic);
        llParent = findViewById(R.id.ll_parent);
        picHeight = ScreenUtils.getInstance((Activity) getContext()).dpToPx(100f);
        picBottomMargin = ScreenUtils.getInstance((Activity) getContext()).dpToPx(15f);
        picWidth = ScreenUtils.getInstance((Activity) getContext()).dpToPx(180f);
        loadingPicH = ScreenUtils.getInstance((Activity) getContext()).dpToPx(50f);
        textSize = ScreenUtils.getInstance((Activity) getContext()).spToPx(context.getResources(), 12);
    }

    /**
     * 设置提示文字
     */
    public void setEmptyTips(int res) {
        emptyTipsView.setText(res);
        emptyTipsView.setVisibility(VISIBLE);
    }

    public void setNoWifiBg() {
        pageStatus = PAGE_NO_WIFI;
        clearAnim();
        llParent.setGravity(Gravity.CENTER);
        ivPic.setImageResource(R.mipmap.bg_no_wifi);
        ivPic.setVisibility(View.VISIBLE);
        // Wrap-content params undo the fixed square size set by the loading state.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivPic.setLayoutParams(params);
        emptyTipsView.setText(context.getResources().getString(R.string.no_wifi_reload));
        emptyTipsView.setVisibility(View.VISIBLE);

    }

    public void setNoDataBg() {
        pageStatus = PAGE_NO_DATA;
        clearAnim();
        llParent.setGravity(Gravity.CENTER);
        ivPic.setImageResource(R.mipmap.ic_no_data);
        ivPic.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivPic.setLayoutParams(params);
        emptyTipsView.setText(context.getResources().getString(R.string.history_date_empty));
        emptyTipsView.setVisibility(View.VISIBLE);

    }

    /**
     * Unlike setNoDataBg, the parent's gravity is left as it was, so it keeps whatever an earlier
     * setter applied.
     */
    public void setNoDataBgDongha() {
        pageStatus = PAGE_NO_DATA;
        clearAnim();
        ivPic.setImageResource(R.mipmap.ic_no_data);
        ivPic.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivPic.setLayoutParams(params);
        emptyTipsView.setText(context.getResources().getString(R.string.no_data_today));
        emptyTipsView.setVisibility(View.VISIBLE);

    }

    public void setNetErrorBg() {
        pageStatus = PAGE_NET_ERROR;
        clearAnim();
        llParent.setGravity(Gravity.CENTER);
        ivPic.setImageResource(R.mipmap.bg_net_error);
        ivPic.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivPic.setLayoutParams(params);
        emptyTipsView.setText(context.getResources().getString(R.string.net_error_reload));
        emptyTipsView.setVisibility(View.VISIBLE);

    }

    /**
     * Both branches give the image the same 50dp square; showText only decides whether the loading
     * text is shown.
     */
    public void setLoadingLayout(boolean showText) {
        pageStatus = PAGE_LOADING;
        clearAnim();
        ivPic.setImageResource(R.mipmap.ic_loading_dongha);
        ivPic.setVisibility(View.VISIBLE);
        emptyTipsView.setText(context.getResources().getString(R.string.loading));
        if (showText) {
            LinearLayout.LayoutParams params = new LayoutParams(loadingPicH, loadingPicH);
            ivPic.setLayoutParams(params);
            emptyTipsView.setVisibility(View.VISIBLE);
        } else {
            //隐藏文案
            LinearLayout.LayoutParams params = new LayoutParams(loadingPicH, loadingPicH);
            ivPic.setLayoutParams(params);
            emptyTipsView.setVisibility(View.GONE);
        }
        // clearAnim above has already dropped any old animator, so this builds a new one each
        // time.
        initAnim();
    }

    /**
     * 背景消失
     */
    public void setLoadingGone() {
        clearAnim();
        //隐藏文案
        emptyTipsView.setVisibility(View.GONE);
        ivPic.setVisibility(View.GONE);
    }


    /**
     * The height is the taller image plus margin plus text size. At a density of 2: max(200, 100)
     * + 30 + 24 = 254 px.
     */
    public int getNoTaskBgHeight() {
        return Math.max(picHeight, loadingPicH) + picBottomMargin + textSize;
    }


    /**
     * 当前的加载状态
     */
    public int getPageStatus() {
        return pageStatus;
    }

    /**
     * Spins the image from 0 to 359 degrees every 800 ms at constant speed, repeating until
     * clearAnim cancels it.
     */
    private void initAnim() {
        if (refreshAnimation == null) {
            refreshAnimation = ObjectAnimator.ofFloat(ivPic, "rotation", 0f, 359f);
            refreshAnimation.setDuration(800);
            refreshAnimation.setInterpolator(new LinearInterpolator());
            refreshAnimation.setRepeatCount(ValueAnimator.INFINITE);
        }
        refreshAnimation.start();
    }

    /**
     * Resets the rotation to 0 so a cancelled spin does not leave the image tilted. Nulling the
     * animator makes the next initAnim create a fresh one.
     */
    public void clearAnim() {
        ivPic.clearAnimation();
        ivPic.setRotation(0f);
        if (refreshAnimation != null) {
            refreshAnimation.setRepeatCount(0);
            refreshAnimation.cancel();
            refreshAnimation = null;
        }
    }

    /**
     * Collapses the parent to zero height without changing its visibility; show restores
     * wrap-content. Both need llParent's params to be LinearLayout.LayoutParams.
     */
    public void hide() {
        LinearLayout.LayoutParams wc = (LinearLayout.LayoutParams) llParent
                .getLayoutParams();
        wc.height = 0;
        llParent.setLayoutParams(wc);
    }

    public void show() {
        LinearLayout.LayoutParams wc = (LinearLayout.LayoutParams) llParent
                .getLayoutParams();
        wc.height = LayoutParams.WRAP_CONTENT;
        llParent.setLayoutParams(wc);
    }

    public void setBottomMargin(int margin) {
        // Negative margins are ignored, so the previous margin stays.
        if (margin < 0) return;

        LinearLayout.LayoutParams wc = (LinearLayout.LayoutParams) llParent
                .getLayoutParams();
        wc.bottomMargin = margin;
        llParent.setLayoutParams(wc);
    }

    /**
     * Reads the margin straight from the parent's current layout params, so it reflects the last
     * setBottomMargin or the layout's own value.
     */
    public int getBottomMargin() {
        LinearLayout.LayoutParams wc = (LinearLayout.LayoutParams) llParent
                .getLayoutParams();
        return wc.bottomMargin;
    }
}
