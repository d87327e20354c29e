/*
 * Bundles one CountBean with a list of SprotHistoryItemBean records and a list of
 * SportHistoryForMonthBean entries.
 */
package com.lanmenix.iot.common.model;

import java.util.List;

public class SportHistorySummaryBean {
    private CountBean count;
    private List<SprotHistoryItemBean> sprotsHistory;
    private List<SportHistoryForMonthBean> monthCount;

    public CountBean getCount() {
        return count;
    }

    public void setCount(CountBean count) {
        this.count = count;
    }

    public List<SprotHistoryItemBean> getSprotsHistory() {
        return sprotsHistory;
    }

    public void setSprotsHistory(List<SprotHistoryItemBean> sprotsHistory) {
        this.sprotsHistory = sprotsHistory;
    }

    public List<SportHistoryForMonthBean> getMonthCount() {
        return monthCount;
    }

    public void setMonthCount(List<SportHistoryForMonthBean> monthCount) {
        this.monthCount = monthCount;
    }

    /**
     * The only constructor takes all three parts at once, so the class has no no-argument
     * constructor; it stores the lists by reference, and the setters can later replace any part,
     * null included.
     */
    public SportHistorySummaryBean(CountBean count, List<SprotHistoryItemBean> sprotsHistory, List<SportHistoryForMonthBean> monthCount) {
        this.count = count;
        this.sprotsHistory = sprotsHistory;
        this.monthCount = monthCount;
    }
}
