/*
 * Holds the date window that a detail card queries, filled by updateRange in one of three modes.
 * These are a calendar month, stored both as millisecond bounds and as compact date strings; a
 * week chosen by an offset; or a whole year relative to the current one.
 */
package com.lanmenix.iot.common.dao;

import com.lanmenix.iot.common.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DetailPresenterCard {
    protected String startDate;
    protected String endDate;
    protected long startMillis;
    protected long endMillis;
    protected List<String> labels = new ArrayList<>();

    /**
     * Type 1 reads offset as the year, and only this case sets startMillis and endMillis. Any type
     * other than 1 to 3 leaves every field as it was.
     */
    protected void updateRange(int type, int offset, int month) {
        switch (type) {
            case 1:
                startMillis = getStartTime(offset, month);
                endMillis = getEndTime(offset, month);
                startDate = DateUtil.formatCompactDate(startMillis);
                endDate = DateUtil.formatCompactDate(endMillis);
                break;
            case 2:
                startDate = DateUtil.getWeekStartDate(offset);
                endDate = DateUtil.getWeekEndDate(offset);
                break;
            case 3:
                // An offset of -1 selects the previous year, so the bounds become "<year>-01-01"
                // and "<year>-12-31".
                int year = Calendar.getInstance().get(Calendar.YEAR) + offset;
                startDate = year + "-01-01";
                endDate = year + "-12-31";
                break;
        }
    }

    public static long getStartTime(int year, int month) {
        return DateUtil.toMillis(DateUtil.getMonthStart(year, month));
    }

    public static long getEndTime(int year, int month) {
        return DateUtil.getMonthEndMillis(year, month);
    }
}
