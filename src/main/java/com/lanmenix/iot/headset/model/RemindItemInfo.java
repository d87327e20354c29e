/*
 * A prompt row that holds a show flag, true by default, plus title and description resource ids, 0
 * until set. It does not override setDefaultValue, so a reset leaves all three unchanged.
 */
package com.lanmenix.iot.headset.model;

/**
 * 提示类的信息
 */
public class RemindItemInfo extends BaseItemInfo {
    private boolean isRemind = true;
    private int mTitleRes;
    private int mDescriptionRes;

    public boolean isRemind() {
        return isRemind;
    }

    public void setRemind(boolean remind) {
        isRemind = remind;
    }

    public int getTitleRes() {
        return mTitleRes;
    }

    public void setTitleRes(int titleRes) {
        mTitleRes = titleRes;
    }

    public int getDescriptionRes() {
        return mDescriptionRes;
    }

    public void setDescriptionRes(int descriptionRes) {
        mDescriptionRes = descriptionRes;
    }
}
