/*
 * Bundles an action code, a unique id, a name and a list of HearIdEnhanceInfo entries into one
 * IConfig. The fields are set through the four-argument constructor or the individual setters.
 */
package com.lanmenix.iot.headset.contract.data.config;

import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo;

import java.util.List;

public class HearIdProcessConfig extends BaseConfigData {

    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    private int uniqueId;
    private String name;
    private List<HearIdEnhanceInfo> infos;


    /**
     * The no-arg form leaves both ints at 0 and leaves name and infos null.
     */
    public HearIdProcessConfig() {
    }

    public HearIdProcessConfig(int action,int uniqueId, String name, List<HearIdEnhanceInfo> infos) {
        this.action = action;
        this.uniqueId = uniqueId;
        this.name = name;
        // The list is stored by reference and not copied, so the caller and this object share it.
        this.infos = infos;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<HearIdEnhanceInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<HearIdEnhanceInfo> infos) {
        this.infos = infos;
    }
}
