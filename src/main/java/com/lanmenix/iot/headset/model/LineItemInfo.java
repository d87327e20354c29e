/*
 * A row whose item-info type is fixed to TYPE_ITEM_LINE (100) in the constructor; buttonMargin is
 * a plain flag, false by default.
 */
package com.lanmenix.iot.headset.model;

/**
 * 分割线
 */
public class LineItemInfo extends BaseItemInfo {
    private boolean buttonMargin = false;

    public LineItemInfo() {
        setItemInfoType(TYPE_ITEM_LINE);
    }

    public boolean isButtonMargin() {
        return buttonMargin;
    }

    public void setButtonMargin(boolean buttonMargin) {
        this.buttonMargin = buttonMargin;
    }
}
