/*
 * Shows a device status tip with a close icon whose tap is forwarded to the OnFunctionListener
 * given to setOnItemChilrenClickListener. setTipsType sets the text and icon for each type code
 * and drives a repeating ValueAnimator that appends one to three dots to the "connecting" text.
 * startAnim builds the animator on first use; types 5 and 6 pause and resume it, and clearAnim
 * cancels and drops it, which also happens when the view leaves the window.
 */
package com.lanmenix.link.sport.modules.home.cardview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.modules.home.other.OnFunctionListener;
import com.lanmenix.iot.common.log.LogUtil;

public class DongHaTipsCardView extends LinearLayout {

    private OnFunctionListener itemChilrenClickListener;
    private ImageView ivTip;
    private TextView tvTipsDesc;
    private TextView tvTipsTitle;

    /**
     * Type codes for setTipsType; 0, 3, 4 and any other value not handled below only stop the
     * animation.
     */
    public static final int DEVICE_NO_BIND = 0;
    public static final int DEVICE_NO_CONNECT = 1;
    public static final int DEVICE_CONNECTING = 2;
    public static final int DEVICE_CONNECTED = 3;
    public static final int CANCEL_ANIM = 4;
    public static final int PAUSE_ANIM = 5;
    public static final int RESUME_ANIM = 6;

    ValueAnimator refreshAnimation;

    public DongHaTipsCardView(Context context) {
        this(context, null);
    }

    public DongHaTipsCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DongHaTipsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.sp_layout_device_tips, this);

        ivTip = findViewById(R.id.iv_tip);
        tvTipsTitle = findViewById(R.id.tv_tips_title);
        tvTipsDesc = findViewById(R.id.tv_tips_desc);

        ImageView ivCancel = findViewById(R.id.iv_cancel_notice);
        ivCancel.setOnClickListener((v) -> {
            // With no listener set, the tap is ignored.
            if (itemChilrenClickListener != null) {
                itemChilrenClickListener.onFunction();
            }
        });
    }

    public void setOnItemChilrenClickListener(OnFunctionListener itemChilrenClickListener) {
        this.itemChilrenClickListener = itemChilrenClickListener;
    }

    public void setTipsType(int type) {
        // Type 0 leaves the title, description and icon as they were.
        if (type == 0) {
            // device not bound
            clearAnim();
        } else if (type == 1) {
            //device no connect
            clearAnim();
            tvTipsTitle.setText(R.string.device_no_connect_title);
            tvTipsDesc.setText(R.string.device_no_connect_tips);
            ivTip.setImageResource(R.mipmap.ic_deivce_gay);
        } else if (type == 2) {
            //device connecting
            startAnim();
            tvTipsTitle.setText(R.string.device_no_connect_title);
            ivTip.setImageResource(R.mipmap.ic_deivce_gay);
        } else if (type == 5) {
            // Pauses only a running animator, and type 6 resumes only a paused one, so either code
            // does nothing when no animation is in that state.
            if (refreshAnimation != null && refreshAnimation.isRunning()) {
                refreshAnimation.pause();
                LogUtil.d("暂停动画");
            }
        } else if (type == 6) {
            if (refreshAnimation != null && refreshAnimation.isPaused()) {
                refreshAnimation.resume();
                LogUtil.d("恢复动画");
            }
        } else {
            clearAnim();
        }
    }

    private void startAnim() {
        // An existing animator is reused; one is built only when none exists.
        if (refreshAnimation == null) {
            refreshAnimation = ValueAnimator.ofInt(0, 1, 2, 3);
            refreshAnimation.setDuration(800);
            refreshAnimation.setInterpolator(new LinearInterpolator());
            refreshAnimation.setRepeatCount(ValueAnimator.INFINITE);
        }
        refreshAnimation.addUpdateListener((x) -> {
            int step = (int) x.getAnimatedValue();
            // Each 800 ms cycle steps through 0, 1, 2, 3, giving ".", "..", "..." and then "."
            // again, so the dots grow and restart.
            String setp1 = step == 0 ? "." : step == 1 ? ".." : step == 2 ? "..." : ".";
            tvTipsDesc.setText(getResources()
                    .getString(R.string.device_connecting_tips) + setp1);
        });
        refreshAnimation.start();
    }

    private void clearAnim() {
        tvTipsDesc.clearAnimation();
        // Nulling the field makes the next startAnim build a fresh animator.
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
            refreshAnimation.removeAllUpdateListeners();
            refreshAnimation = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator repeats forever, so it is stopped here rather than left updating a detached
        // view.
        clearAnim();

    }
}
