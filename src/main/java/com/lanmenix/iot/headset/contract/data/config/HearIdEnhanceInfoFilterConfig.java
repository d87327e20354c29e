/*
 * Pairs a detection id with a list of HearIdEnhanceInfo entries and passes them as one IConfig.
 */
package com.lanmenix.iot.headset.contract.data.config;

import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo;

import java.util.List;

public class HearIdEnhanceInfoFilterConfig extends BaseConfigData{
    private int detectionId;
    private List<HearIdEnhanceInfo> infos;

    /**
     * Leaves detectionId at 0 and infos null until the setters run.
     */
    public HearIdEnhanceInfoFilterConfig() {
    }

    public HearIdEnhanceInfoFilterConfig(int detectionId, List<HearIdEnhanceInfo> infos) {
        this.detectionId = detectionId;
        // Keeps the caller's list itself, so later edits to that list are visible through
        // getInfos.
        this.infos = infos;
    }

    public int getDetectionId() {
        return detectionId;
    }

    public void setDetectionId(int detectionId) {
        this.detectionId = detectionId;
    }

    public List<HearIdEnhanceInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<HearIdEnhanceInfo> infos) {
        this.infos = infos;
    }
}
