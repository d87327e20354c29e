/*
 * Holds one entry of the live list and formats its planned start time for display.
 */
package com.rm.store.live.model.entity;

import com.rm.base.util.TimeUtils;
import com.rm.base.util.Utils;
import com.rm.store.R;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * description: 直播列表数据
 */
public class LiveListEntity {

    // 直播id
    public String liveBaseId = "";
    // 直播流id
    public String streamId = "";
    // 标题
    public String title = "";
    // 直播简介
    public String introduction = "";
    // 直播封面地址
    public String coverImageUrl = "";
    // 直播计划开始时间
    public long planStartTime;
    // 直播状态
    public int liveStatus;
    // 是否已预约
    public boolean isReserve;

    /**
     * Breaks planStartTime into month, day, hour and minute and zero-pads each to two digits, so 1
     * becomes 01 and 12 stays 12. TimeUtils.isTomorrow is checked before isToday, and those two
     * formats receive only hour and minute. Every other time uses the format that also takes month
     * and day.
     */
    public String getNoticeTimeStr() {
        // The zone is fixed rather than taken from the device, so the text does not change with
        // the phone's zone setting.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        calendar.setTimeInMillis(planStartTime);
        String month;
        String day;
        String hour;
        String min;
        // Calendar.MONTH is zero-based, so the first month reads 0 and is shown as 01.
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        if (curMonth < 10) {
            month = "0" + curMonth;
        } else {
            month = curMonth + "";
        }
        int curDay = calendar.get(Calendar.DATE);
        if (curDay < 10) {
            day = "0" + curDay;
        } else {
            day = curDay + "";
        }
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        if (curHour < 10) {
            hour = "0" + curHour;
        } else {
            hour = curHour + "";
        }
        int curMin = calendar.get(Calendar.MINUTE);
        if (curMin < 10) {
            min = "0" + curMin;
        } else {
            min = curMin + "";
        }
        if (TimeUtils.isTomorrow(planStartTime)) {
            return String.format(Utils.getApp().getResources().getString(R.string.store_live_begin_time_tomorrow_format),
                    hour, min);
        } else if (TimeUtils.isToday(planStartTime)) {
            return String.format(Utils.getApp().getResources().getString(R.string.store_live_begin_time_today_format),
                    hour, min);
        } else {
            return String.format(Utils.getApp().getResources().getString(R.string.store_live_begin_time_other_format),
                    month, day, hour, min);
        }
    }
}
