/*
 * Wraps one HearIdEnhanceInfo so it can travel as an IConfig. It is filled through the constructor
 * or the setter.
 */
package com.lanmenix.iot.headset.contract.data.config;

import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo;

public class HearIdEnhanceInfoConfig extends BaseConfigData{

    private HearIdEnhanceInfo hearIdEnhanceInfo;

    /**
     * Leaves the wrapped info null until setHearIdEnhanceInfo is called.
     */
    public HearIdEnhanceInfoConfig() {
    }

    public HearIdEnhanceInfoConfig(HearIdEnhanceInfo hearIdEnhanceInfo) {
        this.hearIdEnhanceInfo = hearIdEnhanceInfo;
    }

    public HearIdEnhanceInfo getHearIdEnhanceInfo() {
        return hearIdEnhanceInfo;
    }

    public void setHearIdEnhanceInfo(HearIdEnhanceInfo hearIdEnhanceInfo) {
        this.hearIdEnhanceInfo = hearIdEnhanceInfo;
    }
}
