/*
 * Callback payload carrying a list of compactness detection results; the list stays null until the
 * setter runs.
 */
package com.lanmenix.iot.headset.contract.data.callback;

import com.lanmenix.iot.headset.contract.bean.CompactnessDetectInfo;

import java.util.List;

public class CompactnessData extends BaseCallbackData{

    /**
     * Package-private, so classes in the same package can read or replace it without the
     * accessors.
     */
    List<CompactnessDetectInfo> compactnessDetectList;

    public List<CompactnessDetectInfo> getCompactnessDetectList() {
        return compactnessDetectList;
    }

    public void setCompactnessDetectList(List<CompactnessDetectInfo> compactnessDetectList) {
        this.compactnessDetectList = compactnessDetectList;
    }
}
