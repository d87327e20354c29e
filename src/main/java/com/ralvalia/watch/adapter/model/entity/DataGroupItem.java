package com.ralvalia.watch.adapter.model.entity;

/**
 * One data group the watch offers at upload start: its name, how many data sets it holds, its
 * status number, and whether all its sets have arrived.
 */
public class DataGroupItem {
    private String name;
    private int dataSetCnt;
    private int dataGroupStatus;
    private boolean ready;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDataSetCnt() {
        return dataSetCnt;
    }

    public void setDataSetCnt(int dataSetCnt) {
        this.dataSetCnt = dataSetCnt;
    }

    public void setDataGroupStatus(int dataGroupStatus) {
        this.dataGroupStatus = dataGroupStatus;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
