/*
 * IConfig value holding two NotifyConfig sets of three boolean switches each, one reached through
 * the app accessors and one through the device accessors.
 */
package com.lanmenix.iot.common.model.womenhealth;

import com.lanmenix.iot.common.config.IConfig;

public class MenstrualNotifyConfig implements IConfig {
    /**
     * Both configs start as fresh NotifyConfig instances, so the getters return non-null until a
     * setter replaces one with null.
     */
    private NotifyConfig mAppNotifyConfig = new NotifyConfig();
    public NotifyConfig mDeviceNotifyConfig = new NotifyConfig();

    public NotifyConfig getmAppNotifyConfig() {
        return mAppNotifyConfig;
    }

    public void setmAppNotifyConfig(NotifyConfig mAppNotifyConfig) {
        this.mAppNotifyConfig = mAppNotifyConfig;
    }

    public NotifyConfig getmDeviceNotifyConfig() {
        return mDeviceNotifyConfig;
    }

    public void setmDeviceNotifyConfig(NotifyConfig mDeviceNotifyConfig) {
        this.mDeviceNotifyConfig = mDeviceNotifyConfig;
    }

    /**
     * Three independent flags, all false on a new instance; nothing here links mNotify to the
     * other two, so any combination can be stored.
     */
    public static class NotifyConfig {
        private boolean mNotify;
        private boolean mNotifyMentral;
        private boolean mNotifyEasyPregnancy;

        public boolean ismNotify() {
            return mNotify;
        }

        public void setmNotify(boolean mNotify) {
            this.mNotify = mNotify;
        }

        public boolean ismNotifyMentral() {
            return mNotifyMentral;
        }

        public void setmNotifyMentral(boolean mNotifyMentral) {
            this.mNotifyMentral = mNotifyMentral;
        }

        public boolean ismNotifyEasyPregnancy() {
            return mNotifyEasyPregnancy;
        }

        public void setmNotifyEasyPregnancy(boolean mNotifyEasyPregnancy) {
            this.mNotifyEasyPregnancy = mNotifyEasyPregnancy;
        }
    }
}
