package com.talbeto.sdk.bean;

import java.util.Date;
import java.util.List;

/**
 * The GPS track of one workout, as the watch sends it in packets.
 */
public class TGSyncGps {

    private int offset;
    private boolean haveMoreData;
    private Date date;
    private List<TGWorkoutRecord.Gps> items;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isHaveMoreData() {
        return haveMoreData;
    }

    public void setHaveMoreData(boolean haveMoreData) {
        this.haveMoreData = haveMoreData;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<TGWorkoutRecord.Gps> getItems() {
        return items;
    }

    public void setItems(List<TGWorkoutRecord.Gps> items) {
        this.items = items;
    }

    /**
     * One track point from the watch.
     */
    public static class ItemBean extends TGWorkoutRecord.Gps {

    }
}
