/*
 * Records a version code, whether a new-version prompt has been answered, and when that happened,
 * as a Serializable value. The fields start at 0, false and 0 until they are set.
 */
package com.lanmenix.link.bean;

import java.io.Serializable;

/**
 * @desciption 新版本信息
 **/


public class NewVersionInfo implements Serializable {

    //版本号
    private int versionCode;
    //是否反馈过新版本提示
    private boolean hasFeedBack;
    //反馈新版本提示时间
    private long newVersionOpenTime;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isHasFeedBack() {
        return hasFeedBack;
    }

    public void setHasFeedBack(boolean hasFeedBack) {
        this.hasFeedBack = hasFeedBack;
    }

    /**
     * The time is a raw long whose unit is chosen by the caller of setNewVersionOpenTime; this
     * class never converts it.
     */
    public long getNewVersionOpenTime() {
        return newVersionOpenTime;
    }

    public void setNewVersionOpenTime(long newVersionOpenTime) {
        this.newVersionOpenTime = newVersionOpenTime;
    }

    @Override
    public String toString() {
        return "NewVersionInfo{" +
                "versionCode=" + versionCode +
                ", hasFeedBack=" + hasFeedBack +
                ", newVersionOpenTime=" + newVersionOpenTime +
                '}';
    }
}
