package com.lanmenix.link.location.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanmenix.link.location.databinding.LxLayoutViewSlideToUnlockBinding;

/**
 * The lock bar of a running workout (SportControllView): the icon is dragged to the right over the
 * shimmering hint; released near the end it unlocks, anywhere else it springs back.
 */
public class CustomSlideToUnlockView extends RelativeLayout implements View.OnTouchListener {

    /** Share of the track the icon must have covered when released to unlock. */
    private static final float UNLOCK_FRACTION = 0.9f;

    public interface CallBack {
        void onUnlocked();

        void onSlide(float percentage);
    }

    private final LxLayoutViewSlideToUnlockBinding binding;
    private CallBack callBack;
    private float downX;

    public CustomSlideToUnlockView(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public CustomSlideToUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = LxLayoutViewSlideToUnlockBinding.inflate(LayoutInflater.from(context), this, true);
        binding.slideIcon.setOnTouchListener(this);
    }

    public void setmCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** Shows the hint again and restarts its shimmer. */
    public void startHintAnimation() {
        binding.hintView.setAlpha(1f);
        binding.hintView.resumeAnimation();
    }

    /** Icon back at the start, hint fully shown. */
    public void reset() {
        binding.slideIcon.animate().cancel();
        binding.slideIcon.setTranslationX(0f);
        binding.hintView.setAlpha(1f);
    }

    private float track() {
        return Math.max(1f, getWidth() - binding.slideIcon.getWidth());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX() - v.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float x = Math.min(track(), Math.max(0f, event.getRawX() - downX));
                v.setTranslationX(x);
                float percentage = x / track();
                binding.hintView.setAlpha(1f - percentage);
                if (callBack != null) {
                    callBack.onSlide(percentage);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (v.getTranslationX() / track() >= UNLOCK_FRACTION) {
                    if (callBack != null) {
                        callBack.onUnlocked();
                    }
                } else {
                    v.animate().translationX(0f).setDuration(200).start();
                    binding.hintView.setAlpha(1f);
                }
                return true;
            default:
                return false;
        }
    }
}
