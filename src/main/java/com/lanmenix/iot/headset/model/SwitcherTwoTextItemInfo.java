/*
 * Models a settings row with an icon, a title, a hint line below it and an on/off switch, mapping
 * between the integer setting value kept by BaseItemInfo and the switch state. For most setting
 * types 1 means on and 2 means off. Setting type 13 instead treats any non-zero value as on,
 * showing that value through a plural description string under the title, and treats 0 as off
 * without storing it. setIsSwitchOpen and setDefaultValue both go through setSettingValue, so the
 * switch flag and the hint text follow the stored value.
 */
package com.lanmenix.iot.headset.model;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.headset.R;

/**
 * 适用于单选-开关形式的条目，并带有二级文本信息
 *
 */
public class SwitcherTwoTextItemInfo extends BaseItemInfo {
    protected String mTitleHintString; //绑定控件的值
    protected int mIconRes = 0; //标题左的图标
    protected int mTitleRes = 0; //标题文本
    protected int mTitleHintDefaultRes = 0; //标题下的默认文本
    protected int mTitleHintDefaultColorRes = R.color.text_grey; //标题下默认文本颜色
    protected int mTitleHintSelectedColorRes = R.color.color_blue; //标题下当前文本颜色
    protected boolean mShowTipIcon = false; //是否显示提示图标
    private boolean mShowDividerLine = false;
    private boolean mIsSwitchOpen = false;

    public SwitcherTwoTextItemInfo(int settingType, int defaultValue, int currentValue) {
        super(settingType, defaultValue, currentValue);
    }

    public int getTitleHintSelectedColorRes() {
        return mTitleHintSelectedColorRes;
    }

    public int getTitleHintDefaultColorRes() {
        return mTitleHintDefaultColorRes;
    }

    public String getTitleHintDefaultRes() {
        // A zero id means no default hint was set, so an empty string is returned instead of
        // looking up resource 0.
        if (mTitleHintDefaultRes == 0) {
            return "";
        } else {
            return LibApp.getContext().getString(mTitleHintDefaultRes);
        }
    }

    public void setTitleHintDefaultColorRes(int titleHintDefaultColorRes) {
        mTitleHintDefaultColorRes = titleHintDefaultColorRes;
    }

    public boolean isShowTipIcon() {
        return mShowTipIcon;
    }

    public void setShowTipIcon(boolean showTipIcon) {
        mShowTipIcon = showTipIcon;
    }

    public void setIconRes(int iconRes) {
        mIconRes = iconRes;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public void setTitleRes(int titleRes) {
        mTitleRes = titleRes;
    }

    public int getTitleRes() {
        return mTitleRes;
    }

    /**
     * 用于设置提示默认文本的资源
     */
    public void setTitleHintDefaultRes(int stringRes) {
        mTitleHintDefaultRes = stringRes;
        // Also replaces the current hint at once, so the default text shows before any value is
        // applied.
        setTitleHintString(LibApp.getContext().getString(stringRes));
    }

    /**
     * settingType为13时特殊处理：值非0表示开关打开，并显示对应的关机时长描述；
     * 值为0时只关闭开关，不保存该值
     */
    @Override
    public void setSettingValue(int currentValue) {
        if (getSettingType() == 13) {
            mIsSwitchOpen = currentValue != 0;

            if (currentValue != 0) {
                super.setSettingValue(currentValue);
                // The value is both the plural quantity and the format argument, so a value of 30
                // picks the plural form for 30 and inserts 30 into it.
                String currentStr = LibApp.getContext().getResources().getQuantityString(R.plurals.headset_power_off_description, currentValue, currentValue);
                setTitleHintString(currentStr);
            }
        } else {
            super.setSettingValue(currentValue);
            // Only 1 opens the switch; 2 and any other value leave it closed.
            mIsSwitchOpen = 1 == currentValue;

        }
    }

    /**
     * Writes 1 for on and 2 for off, the values setSettingValue checks for other types;
     * for settingType 13, off writes 0 so the switch is only closed.
     */
    public void setIsSwitchOpen(boolean open) {
        mIsSwitchOpen = open;
        setSettingValue(open? 1: (getSettingType() == 13 ? 0 : 2));
    }

    public boolean isSwitchOpen() {
        return mIsSwitchOpen;
    }

    public void setTitleHintSelectedTextColorRes(int titleHintSelectedColorRes) {
        mTitleHintSelectedColorRes = titleHintSelectedColorRes;
    }

    public String getTitleHintString() {
        return mTitleHintString;
    }

    public void setTitleHintString(int stringRes) {
        setTitleHintString(LibApp.getContext().getString(stringRes));
    }

    public void setTitleHintString(String titleHintString) {
        mTitleHintString = titleHintString;
    }

    public boolean showDividerLine() {
        return mShowDividerLine;
    }

    public void setShowDividerLine(boolean showDividerLine) {
        mShowDividerLine = showDividerLine;
    }

    /**
     * 恢复默认
     */
    @Override
    public void setDefaultValue() {
        if (getSettingType() == 13) {
            setSettingValue(0);
        }else {
            setSettingValue(2);
        }
        // Restores the hint after the value reset, since for type 13 setSettingValue(0) leaves the
        // previous value's description in place.
        if (mTitleHintDefaultRes != 0){
            setTitleHintString(mTitleHintDefaultRes);
        }else {
            setTitleHintString("");
        }
    }
}
