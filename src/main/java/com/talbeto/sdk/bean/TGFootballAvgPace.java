/*
 * Holds one set of average paces for a football workout as a list of integers, together with a
 * date, an int offset and a haveMoreData flag, all set by whoever fills the object.
 */
package com.talbeto.sdk.bean;

import java.util.Date;
import java.util.List;

/**
 * Average paces of a football workout.
 */
public class TGFootballAvgPace {

    private int offset;
    private boolean haveMoreData;
    private Date date;
    /**
     * Entries are boxed Integers, so a null entry throws NullPointerException when unboxed; the
     * list itself is null until set.
     */
    private List<Integer> items;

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

    public List<Integer> getItems() {
        return items;
    }

    public void setItems(List<Integer> items) {
        this.items = items;
    }
}
