/*
 * Data holder for home statuses whose backing list is created once and never replaced.
 */
package com.lanmenix.iot.common.homestatus;

import com.lanmenix.iot.common.model.IData;

import java.util.ArrayList;
import java.util.List;

public class HomeStatusList implements IData {
    List<HomeStatusBean> mHomeStatusList = new ArrayList<>();

    /**
     * Copies into the existing list, and a null argument throws.
     */
    public void setHomeStatusList(List<HomeStatusBean> list) {
        mHomeStatusList.clear();
        mHomeStatusList.addAll(list);
    }

    public List<HomeStatusBean> getHomeStatusList() {
        return mHomeStatusList;
    }
}
