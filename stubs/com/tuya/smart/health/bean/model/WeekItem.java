// Stand-in for the Tuya health SDK (not served by any registry): one week of a report range, as
// TimeUtils.getWeekBetweenDates fills it (dates as yyyyMMdd).
package com.tuya.smart.health.bean.model;

public class WeekItem {
    public String startTime;
    public String endTime;
}
