/*
 * An IoT function whose constructor fixes its type at 1 and which adds one enable flag, false
 * until set.
 */
package com.talbeto.sdk.bean;

/** An on/off function (type 1). */
public class TGIotSwitchFunction extends TGIotFunction {

    private boolean enable;

    public TGIotSwitchFunction() {
        super(1);
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
