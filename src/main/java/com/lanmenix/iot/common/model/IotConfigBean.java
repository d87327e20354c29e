/*
 * Pairs an IotControllerConfig with an int status that tells the receiver whether the config is
 * being added, updated, removed or having its icon updated.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;

public class IotConfigBean implements IConfig {
    @Deprecated
    private  boolean isAdd;
    private IotControllerConfig config;
    /**
     * Expected to hold one of the STATUS_ constants below; a new bean starts at 0, which matches
     * none of them until setStatus is called.
     */
    private  int status;
    public final static int STATUS_ADD = 1;
    public final static int STATUS_UPDATE = 2;
    public final static int STATUS_REMOVE = 3;
    public final static int STATUS_UPDATE_ICON = 4;


    public IotControllerConfig getConfig() {
        return config;
    }

    public void setConfig(IotControllerConfig config) {
        this.config = config;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
