/*
 * Holds a list of HearIdRestoreData entries as an IConfig. valueOf builds one around a given list.
 */
package com.lanmenix.iot.headset.contract.data.config;

import com.lanmenix.iot.headset.contract.bean.HearIdRestoreData;

import java.util.List;

public class HearIdRestoreConfig extends BaseConfigData{
    private List<HearIdRestoreData> hearIdRestoreData;

    public List<HearIdRestoreData> getHearIdRestoreData() {
        return hearIdRestoreData;
    }

    public void setHearIdRestoreData(List<HearIdRestoreData> hearIdRestoreData) {
        this.hearIdRestoreData = hearIdRestoreData;
    }

    /**
     * Keeps the list as passed, without a copy. A null list stays null and reads back as null
     * through the getter.
     */
    public static HearIdRestoreConfig valueOf(List<HearIdRestoreData> hearIdRestoreData){
        HearIdRestoreConfig hearIdRestoreConfig=new HearIdRestoreConfig();
        hearIdRestoreConfig.setHearIdRestoreData(hearIdRestoreData);
        return hearIdRestoreConfig;
    }
}
