/*
 * DeviceData holding watch menu pages: the current list of app items, an app type and the list of
 * supported items.
 */
package com.lanmenix.iot.bracelet.calrovia.bean;

import com.lanmenix.iot.common.model.ScreenPagesConfig;
import com.lanmenix.iot.common.model.health.DeviceData;

import java.util.ArrayList;
import java.util.List;

public class MenuPageList extends DeviceData {

    /**
     * Both lists start empty instead of null, but the setters store whatever reference they are
     * given, including null.
     */
    private List<ScreenPagesConfig.WatchAppItem> list = new ArrayList<>();
    /**
     * Defaults to 0 until set.
     */
    private int appType ;
    private List<ScreenPagesConfig.WatchAppItem> supportList = new ArrayList<>();

    public List<ScreenPagesConfig.WatchAppItem> getList() {
        return list;
    }

    public void setList(List<ScreenPagesConfig.WatchAppItem> list) {
        this.list = list;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public List<ScreenPagesConfig.WatchAppItem> getSupportList() {
        return supportList;
    }

    public void setSupportList(List<ScreenPagesConfig.WatchAppItem> supportList) {
        this.supportList = supportList;
    }
}
