/*
 * Caps a vertical layout's measured height at a maximum taken from WindowUtils, and recomputes it
 * when a configuration change flips the full-screen state. When the hosting activity needs
 * keyboard adjustment, a global layout listener registered on attach watches the keyboard height
 * and lowers or restores the cap. The listener is removed again on detach.
 */
package com.heytap.nearx.uikit.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.heytap.nearx.uikit.utils.DisplayUtils;
import com.heytap.nearx.uikit.utils.WindowUtils;

public class NearMaxHeightDraggableVerticalLinearLayout extends NearBaseVerticalLinearLayout {
    /**
     * Last known full-screen state; onConfigurationChanged recomputes maxHeight only when it
     * flips, so other configuration changes keep the old cap.
     */
    private boolean fullScreen;
    /**
     * Keyboard height last acted on, 0 when hidden; repeats of the same height are ignored.
     */
    private int keyboardHeight;
    /**
     * A value of 0 disables the cap in onMeasure.
     */
    private int maxHeight;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public NearMaxHeightDraggableVerticalLinearLayout(Context context) {
        super(context);
        this.keyboardHeight = 0;
        this.maxHeight = 0;
        refreshDimensions();
    }

    public NearMaxHeightDraggableVerticalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.keyboardHeight = 0;
        this.maxHeight = 0;
        refreshDimensions();
    }

    protected void refreshDimensions() {
        this.fullScreen = WindowUtils.isFullScreen(this.getContext());
        maxHeight = WindowUtils.getMaxHeight(this.getContext(), null);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Mode 0 is UNSPECIFIED and has no size to shrink. For example, maxHeight 1200 turns
        // AT_MOST 1800 into AT_MOST 1200, while EXACTLY 900 stays 900 because the smaller value
        // wins and the mode is kept.
        if (this.maxHeight > 0 && modeHeight != 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(this.maxHeight, sizeHeight), modeHeight);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Needs layout params to exist, so call it after the view has been given them, for example
     * after it has been added to a parent.
     */
    public void applyMaxHeight() {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = maxHeight;
        setLayoutParams(params);
    }

    public int getMaxHeight() {
        return this.maxHeight;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Activity activity = WindowUtils.getActivity(this.getContext());
        if (activity != null && WindowUtils.needsKeyboardAdjust(activity)) {
            // 键盘弹出时根据键盘高度重新计算最大高度
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    Activity activity = WindowUtils.getActivity(NearMaxHeightDraggableVerticalLinearLayout.this.getContext());
                    int keyboard = WindowUtils.getKeyboardHeight(activity, null);
                    int screenHeight = WindowUtils.getScreenHeight(NearMaxHeightDraggableVerticalLinearLayout.this.getContext());
                    boolean hasNavigationBar = DisplayUtils.hasNavigationBar(NearMaxHeightDraggableVerticalLinearLayout.this.getContext());
                    if (hasNavigationBar) {
                        screenHeight -= DisplayUtils.getNavigationBarHeight(NearMaxHeightDraggableVerticalLinearLayout.this.getContext());
                    }

                    // Skips when the height did not change or a nonzero height is under a quarter
                    // of the usable screen. With a 2400 screen and a 120 navigation bar the
                    // threshold is 570, so 400 is ignored and 900 is taken.
                    if (!WindowUtils.needsKeyboardAdjust(activity) || keyboard == NearMaxHeightDraggableVerticalLinearLayout.this.keyboardHeight || (keyboard != 0 && keyboard < screenHeight / 4)) {
                        return;
                    }

                    NearMaxHeightDraggableVerticalLinearLayout.this.keyboardHeight = keyboard;
                    // A hidden keyboard restores the normal maximum; the recorded height is
                    // updated even if the cap then stays the same.
                    int mh = keyboard == 0 ? WindowUtils.getMaxHeight(NearMaxHeightDraggableVerticalLinearLayout.this.getContext(), null) : WindowUtils.getMaxHeightForKeyboard(activity, keyboard);
                    if (NearMaxHeightDraggableVerticalLinearLayout.this.maxHeight != mh && mh != 0 && NearMaxHeightDraggableVerticalLinearLayout.this.isAttachedToWindow()) {
                        NearMaxHeightDraggableVerticalLinearLayout.this.maxHeight = mh;
                        NearMaxHeightDraggableVerticalLinearLayout.this.requestLayout();
                    }

                }
            };
            this.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        }

    }

    protected void onDetachedFromWindow() {
        if (layoutListener != null) {
            this.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
            layoutListener = null;
        }

        super.onDetachedFromWindow();
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean fullScreenConfig = WindowUtils.isFullScreenConfig(newConfig);
        if (this.fullScreen != fullScreenConfig) {
            this.fullScreen = fullScreenConfig;
            this.maxHeight = WindowUtils.getMaxHeight(this.getContext(), newConfig);
        }
    }
}
