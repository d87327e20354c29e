/*
 * Holds a headset's OTA update switches as int flags and exposes them as booleans. Each flag
 * counts as on only at its enabled value 1. OTA itself defaults to enabled, while forced update
 * after failure and breakpoint resume default to disabled.
 */
package com.lanmenix.iot.common.model.rus.headset;

import java.util.List;

public class HeadsetOtaConfig {

    public @interface OtaState {
        int OTA_DISABLE = 0;
        int OTA_ENABLE = 1;
    }

    public @interface OtaForceUpdate {
        int DISABLE = 0;
        int ENABLE = 1;
    }

    public @interface OtaBreakpointResume {
        int DISABLE = 0;
        int ENABLE = 1;
    }

    /**
     * 是否支持 ota 升级
     */
    public int otaState = OtaState.OTA_ENABLE;

    /**
     * ota 失败后是否强制升级
     */
    public int forceUpdateAfterOtaFail = OtaForceUpdate.DISABLE;


    public int supportBreakpointResume = OtaBreakpointResume.DISABLE;

    /**
     * 升级需要使用到的 otaBin 文件名
     */
    public List<String> otaBinFileNames;

    public boolean canOta() {
        return OtaState.OTA_ENABLE == otaState;
    }
    public boolean isOtaTwoBin() {
        // The null check runs first so a missing list returns false instead of throwing; two-bin
        // mode also needs OTA enabled and exactly two file names, so a list of three names gives
        // false.
        return otaBinFileNames != null && canOta() && otaBinFileNames.size() == 2;
    }
    public boolean needForceUpdateAfterOtaFail() {
        return forceUpdateAfterOtaFail == OtaForceUpdate.ENABLE;
    }
    public boolean isSupportBreakpointResume() {
        return supportBreakpointResume == OtaBreakpointResume.ENABLE;
    }

    @Override
    public String toString() {
        return "HeadsetOtaConfig{" +
                "otaBinFileNames=" + otaBinFileNames +
                ", otaState=" + otaState +
                ", forceUpdate=" + forceUpdateAfterOtaFail +
                '}';
    }

    /**
     * 设置状态
     * @param canOta 是否能 ota 升级
     */
    public void setOtaState(boolean canOta) {
        // Maps the boolean back onto the int flag that canOta reads.
        this.otaState = canOta ? OtaState.OTA_ENABLE : OtaState.OTA_DISABLE;
    }
}
