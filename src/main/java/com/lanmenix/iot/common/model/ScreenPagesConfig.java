package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The watch's app (menu page) order for one app type: the shown pages and the ones it supports. */
public class ScreenPagesConfig implements IConfig, IData {
    private int appType;
    private List<WatchAppItem> list = new ArrayList<>();
    private List<WatchAppItem> supportList = new ArrayList<>();
    private boolean needSyncServer;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public List<WatchAppItem> getList() {
        return list;
    }

    public void setList(List<WatchAppItem> list) {
        this.list = list;
    }

    public List<WatchAppItem> getSupportList() {
        return supportList;
    }

    public void setSupportList(List<WatchAppItem> supportList) {
        this.supportList = supportList;
    }

    public boolean isNeedSyncServer() {
        return needSyncServer;
    }

    public void setNeedSyncServer(boolean needSyncServer) {
        this.needSyncServer = needSyncServer;
    }

    /** One page: index is the app type code, sort its place in the order. */
    public static class WatchAppItem implements Serializable {
        public int index;
        public int sort;
    }
}
