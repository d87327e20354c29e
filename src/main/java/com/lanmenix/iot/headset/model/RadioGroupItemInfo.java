/*
 * A row that offers radio choices with arrays of icon and title resources. Selecting a position
 * maps it to a setting value.
 */
package com.lanmenix.iot.headset.model;

public class RadioGroupItemInfo extends BaseItemInfo {
    private int[] mRadioIconRes;
    private int[] mRadioTitleRes;
    private int mSelectedPos;

    public RadioGroupItemInfo(int groupType, int subType, int itemType, int[] valuesId) {
        super(groupType, subType, itemType, valuesId, null);
        // -1 means no selection. The optional-value array passed to the superclass is null.
        mSelectedPos = -1;
    }

    public int[] getRadioIconRes() {
        return mRadioIconRes;
    }

    public void setRadioIconRes(int[] radioIconRes) {
        mRadioIconRes = radioIconRes;
    }

    public int[] getRadioTitleRes() {
        return mRadioTitleRes;
    }

    public void setRadioTitleRes(int[] radioTitleRes) {
        mRadioTitleRes = radioTitleRes;
    }

    public int getSelectedPos() {
        return mSelectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        mSelectedPos = selectedPos;
        int[] optionalValueId = getOptionalValueId();
        // Only an in-range position with a non-null array sets a value. With ids {3, 5}, position
        // 1 sets 5, while -1 or 2 only store the position.
        if (null != optionalValueId && mSelectedPos >= 0 && mSelectedPos < optionalValueId.length) {
            setSettingValue(optionalValueId[mSelectedPos]);
        }
    }

    @Override
    public void setDefaultValue() {
        // Every branch sets 0, and mSelectedPos is not reset.
        if (getItemInfoType() == TYPE_ITEM_NOISE_CONTROL_MODE) {
            setSettingValue(0);
        } else if (getItemInfoType() == TYPE_ITEM_SOUND_EFFECT_MODE) {
            setSettingValue(0);
        } else if (getItemInfoType() == TYPE_ITEM_SOUND_EFFECT_MODE_GRID) {
            setSettingValue(0);
        } else {
            setSettingValue(0);
        }
    }
}
