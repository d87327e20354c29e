/*
 * A row that opens a second screen and shows an icon, a title, a value string and a description
 * with default and selected colors. Setting a numeric value refreshes the description from
 * KeyTextUtils. Text is resolved from string resources through LibApp's context at the time it is
 * set.
 */
package com.lanmenix.iot.headset.model;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.utils.KeyTextUtils;

/**
 * 跳转二级界面，有两行说明文字的条目信息.
 */
public class JumpTwoTextItemInfo extends BaseItemInfo {
    private int mIconRes;
    private int mTitleRes;
    private int mDescriptionDefaultTextColor;
    private int mDescriptionSelectedTextColor;
    private String mDescription;
    private int mDefaultDescriptionRes;
    private String mValue;

    /**
     * The colors start as the grey and blue color resources; only the selected color has a setter.
     */
    public JumpTwoTextItemInfo(int groupType, int subType, int itemType, int[] valuesId, int[] optionalValueId, int[] valueIconsId) {
        super(groupType, subType, itemType, valuesId, optionalValueId, valueIconsId);
        mIconRes = 0;
        mTitleRes = 0;
        mDescriptionDefaultTextColor = R.color.text_grey;
        mDescriptionSelectedTextColor = R.color.color_blue;
        mDescription = "";
        mDefaultDescriptionRes = 0;
    }

    public JumpTwoTextItemInfo(int groupType, int subType, int itemType, int[] valuesId, int[] optionalValueId) {
        this(groupType, subType, itemType, valuesId, optionalValueId, null);
    }

    @Override
    public void setSettingValue(int value) {
        super.setSettingValue(value);
        // A result of 0 means there is no text for this value, so the old description is kept.
        int settingValueRes = KeyTextUtils.getSettingValueRes(this);
        if (settingValueRes != 0) {
            setDescription(LibApp.getContext().getString(settingValueRes));
        }
    }

    public void setIconRes(int res) {
        mIconRes = res;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public void setTitleRes(int res) {
        mTitleRes = res;
    }

    public int getTitleRes() {
        return mTitleRes;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    /**
     * A resource id of 0 is ignored and the previous value is kept, unlike setValue(String), which
     * stores anything, including null.
     */
    public void setValue(int valueRes) {
        if (valueRes != 0) {
            mValue = LibApp.getContext().getString(valueRes);
        }
    }

    public int getDescriptionDefaultTextColor() {
        return mDescriptionDefaultTextColor;
    }


    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDefaultDescription(int descriptionRes) {
        mDefaultDescriptionRes = descriptionRes;
        if (mDefaultDescriptionRes != 0) {
            mDescription = LibApp.getContext().getString(mDefaultDescriptionRes);
        } else {
            mDescription = "";
        }
    }

    /**
     * Resolved on every call instead of cached, whereas mDescription keeps the text from when it
     * was set.
     */
    public String getDefaultDescription() {
        return mDefaultDescriptionRes == 0 ? "" : LibApp.getContext().getString(mDefaultDescriptionRes);
    }

    public int getDescriptionSelectedTextColor() {
        return mDescriptionSelectedTextColor;
    }

    public void setDescriptionSelectedTextColor(int descriptionSelectedTextColor) {
        mDescriptionSelectedTextColor = descriptionSelectedTextColor;
    }

    @Override
    public void setDefaultValue() {
        // The two EQ types (37 and 312) clear the text value instead of storing setting value 0.
        if (getItemInfoType() == BaseItemInfo.TYPE_ITEM_CUSTOM_EQ_SETTING || getItemInfoType() == BaseItemInfo.TYPE_ITEM_ALL_EQ_CONFIG) {
            setValue("");
        } else {
            setSettingValue(0);
        }
        // This runs after setSettingValue(0), so the default description always replaces any text
        // that KeyTextUtils gave for 0.
        if (mDefaultDescriptionRes != 0) {
            setDescription(LibApp.getContext().getString(mDefaultDescriptionRes));
        } else {
            setDescription("");
        }
    }
}
