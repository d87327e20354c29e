package com.lanmenix.iot.headset.contract.data.callback;

/**
 * The colour id the headset reports; it picks the device picture. May be null.
 */
public class ColorIdData extends BaseCallbackData {
    private Integer colorId;

    public Integer getColorId() {
        return colorId;
    }

    public void setColorId(Integer colorId) {
        this.colorId = colorId;
    }
}
