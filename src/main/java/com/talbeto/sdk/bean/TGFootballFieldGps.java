/*
 * Holds a football workout's field points as a list of TGWorkoutRecord.Gps entries, with the same
 * date, offset and haveMoreData fields as TGFootballAvgPace.
 */
package com.talbeto.sdk.bean;

import java.util.Date;
import java.util.List;

/**
 * The field corner points of a football workout.
 */
public class TGFootballFieldGps {

    private int offset;
    private boolean haveMoreData;
    private Date date;
    /**
     * Stored and returned by reference with no copy and no check on how many points it holds, and
     * null until set.
     */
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
}
