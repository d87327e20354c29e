/*
 * Extends the switch-and-hint row with one seekbar: current progress, its bounds and a cached
 * progress value, all plain fields with no clamping or side effects.
 */
package com.lanmenix.iot.headset.model;

/**
 * 继承自"SwitcherTwoTextItemInfo"
 * 含有一个seekbar的布局
 */
public class SwitcherTwoTextSeekbarInfo extends SwitcherTwoTextItemInfo {

    /**
     * These are instance fields, not static, so each item carries its own copy; the default range
     * is -5 to 5, and progress starts at the minimum.
     */
    public final int DEFAULT_MAX_PROGRESS = (5); //滚动条最大值
    public final int DEFAULT_MIN_PROGRESS = (-5); //滚动条最小值
    public final int DEFAULT_PROGRESS = (-5); //滚动条默认值
    private int seekBarProgress = DEFAULT_PROGRESS; //绑定控件的值，表示这个seekbar的值
    private int maxProgress = DEFAULT_MAX_PROGRESS;
    private int minProgress = DEFAULT_MIN_PROGRESS;
    /**
     * Starts at 0, not at DEFAULT_PROGRESS, until setCachedProgress is called.
     */
    private int cachedProgress;

    public SwitcherTwoTextSeekbarInfo(int settingType, int defaultValue, int currentValue) {
        super(settingType, defaultValue, currentValue);
    }

    public int getSeekBarProgress() {
        return seekBarProgress;
    }

    public void setSeekBarProgress(int seekBarProgress) {
        this.seekBarProgress = seekBarProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getMinProgress() {
        return minProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    public int getCachedProgress() {
        return cachedProgress;
    }

    public void setCachedProgress(int cachedProgress) {
        this.cachedProgress = cachedProgress;
    }
}
