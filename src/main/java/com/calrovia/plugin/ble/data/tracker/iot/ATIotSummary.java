/*
 * Holds a sync summary: the number of packets to sync, the data length of each entry and a list of
 * device strings. The getters and setters check nothing. setIotDevices keeps the caller's list
 * reference, so later changes to that list show here and in toString.
 */
package com.calrovia.plugin.ble.data.tracker.iot;

import java.util.List;

/**
 * @类描述:物联网设备同步信息
 */
public class ATIotSummary {

    /**
     * 需要同步的数据包数量
     */
    private int count;
    /**
     * 每条目数据长度
     */
    private int itemSize;

    private List<String> iotDevices;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getItemSize() {
        return itemSize;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public List<String> getIotDevices() {
        return iotDevices;
    }

    public void setIotDevices(List<String> iotDevices) {
        this.iotDevices = iotDevices;
    }

    @Override
    public String toString() {
        return "ATIotSummary{" +
                ", count=" + count +
                ", itemSize=" + itemSize +
                ", iotDevices=" + iotDevices +
                '}';
    }

}
