package com.lanmenix.iot.headset.model;

/**
 * Group title row: a string resource, with an optional colour resource and text size (0 keeps the
 * view's default). The row type is set by the group that adds it.
 */
public class TitleItemInfo extends BaseItemInfo {
    private final int titleId;
    private int textColor;
    private float textSize;

    public TitleItemInfo(int titleId) {
        this.titleId = titleId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
