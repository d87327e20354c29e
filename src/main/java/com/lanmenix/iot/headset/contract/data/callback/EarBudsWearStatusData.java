/*
 * Callback payload with the wear status of the left and right earbuds as a list, null until the
 * setter assigns one.
 */
package com.lanmenix.iot.headset.contract.data.callback;

import com.lanmenix.iot.headset.contract.bean.EarBudsWearStatus;

import java.util.List;

/**
 * 返回的耳机数据类
 */
public class EarBudsWearStatusData extends BaseCallbackData {
    // 左右耳入耳状态数据
    private List<EarBudsWearStatus> earBudsWearStatusList;

    public List<EarBudsWearStatus> getEarBudsWearStatusList() {
        return earBudsWearStatusList;
    }

    public void setEarBudsWearStatusList(List<EarBudsWearStatus> earBudsWearStatusList) {
        this.earBudsWearStatusList = earBudsWearStatusList;
    }
}
