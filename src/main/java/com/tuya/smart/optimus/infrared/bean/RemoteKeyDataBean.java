/*
 * Describes a remote control for API use: its head data, remote id, device type, a
 * single-appliance flag and a list of PulseBean key codes. All of these are public fields with
 * pass-through accessors.
 */
package com.tuya.smart.optimus.infrared.bean;

import java.util.List;

/**
 * 用于API获取遥控信息
 */
public class RemoteKeyDataBean {
    /**
     * 头部数据
     */
    public String head;
    /**
     * 遥控器id
     */
    public int remoteId;
    /**
     * 设备类型id
     */
    public int devTypeId;
    /**
     * 是否为单一品类的设备
     */
    public boolean isSingleAir;
    /**
     * 遥控的所有压缩码
     */
    public List<PulseBean> keyCodeList;

    public int getDevTypeId() {
        return devTypeId;
    }

    public String getHead() {
        return head;
    }

    public boolean getIsSingleAir() {
        return isSingleAir;
    }

    /**
     * Returns the list held in the field rather than a copy, and the setter stores the caller's
     * list the same way. Edits on either side show up in the bean, and the value is null until
     * set.
     */
    public List<PulseBean> getKeyCodeList() {
        return keyCodeList;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public void setDevTypeId(int devTypeId) {
        this.devTypeId = devTypeId;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setIsSingleAir(boolean isSingleAir) {
        this.isSingleAir = isSingleAir;
    }

    public void setKeyCodeList(List<PulseBean> keyCodeList) {
        this.keyCodeList = keyCodeList;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }
}
