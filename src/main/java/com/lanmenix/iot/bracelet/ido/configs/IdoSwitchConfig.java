/*
 * Carries one on/off switch setting for the config layer: a SwitchType whose constant supplies a
 * device event code, plus the boolean state to apply.
 */
package com.lanmenix.iot.bracelet.ido.configs;

import com.lanmenix.iot.common.config.IConfig;

public class IdoSwitchConfig implements IConfig {
    public enum SwitchType {
        /**
         * CAMERA_CONTROL is the only constant and carries event code 0xAC, read back through
         * getEventType.
         */
        CAMERA_CONTROL(0xAC);

        int eventType;

        public int getEventType() {
            return eventType;
        }

        SwitchType(int eventType) {
            this.eventType = eventType;
        }
    }

    protected boolean onOff;
    protected SwitchType mType;

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public SwitchType getType() {
        return mType;
    }

    /**
     * Returns this so the type can be chained after construction, unlike setOnOff, which returns
     * nothing.
     */
    public IdoSwitchConfig setType(SwitchType mType) {
        this.mType = mType;
        return this;
    }
}
