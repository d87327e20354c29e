/*
 * Presenter for the alarm screen that reads and writes alarms and units through the device-config
 * card inherited from CommonCardPresenter. setDongHaAlarmData hands the whole list to the card and
 * reports the outcome to the view only while one is attached. getAlarmTimes combines an alarm's
 * hour, minute and weekday mask with today's date to produce the date shown for it.
 */
package com.lanmenix.link.sport.modules.coolplay.mvp;

import android.content.Context;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.link.sport.base.CommonCardPresenter;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.util.TimeUtils;
import com.lanmenix.link.sport.util.CommonUtil;
import com.cylalia.ble.protocol.model.Units;

import java.util.Calendar;
import java.util.List;

public class AlarmHomePresent extends CommonCardPresenter<IAlarmHomeView> {

    public Units getUnits(){
        return getDeviceConfigPresenterCard().getUnits();
    }

    /**
     * 设置闹钟
     * @param dongHaAlarmList
     */
    public void setDongHaAlarmData(List<DongHaAlarm> dongHaAlarmList){
        // Success and failure each map to one view method, and either one is dropped if the view
        // detached before the reply arrived.
        getDeviceConfigPresenterCard().setDonghaAlarm(dongHaAlarmList, new BaseCallback<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                if(isAttachView()){
                    getView().showSyncSucces();
                }
            }

            @Override
            public void error(AGException e) {
                if(isAttachView()){
                    getView().showSyncFail();
                }
            }
        });
    }

    public List<DongHaAlarm> getDongHaAlarm(){
        return getDeviceConfigPresenterCard().getDonghaAlarm();
    }

    /**
     * Returns {year, month, day} for when the alarm next fires. Moving to the next day rolls
     * over into the next month and year when needed.
     */
    public int[] getAlarmTimes(Context context, DongHaAlarm dongHaAlarm) {
        int[] timeParmas = new int[3];
        TimeUtils.getTimeMode(context);

        int year = DateUtil.getCurrentYear();
        int month = DateUtil.getCurrentMonth();
        int day = DateUtil.getCurrentDay();

        timeParmas[0] = year;
        timeParmas[1] = month;

        int hour = dongHaAlarm.getAlarmHour();
        int minute = dongHaAlarm.getAlarmMinute();

        boolean[] weekSet = dongHaAlarm.getWeekRepeat();

        // true when no weekday is selected for repetition
        boolean isEveryDay = true;
        for (int i = 0; i < weekSet.length; i++) {
            if (weekSet[i]) {
                isEveryDay = false;
                break;
            }
        }

        // Only an alarm with no repeat days can move to tomorrow, and a repeating alarm always
        // keeps today's date. When CommonUtil.isOuted reports true, a Calendar is moved one day
        // forward, and the changes in its year and month are added to the DateUtil values.
        // Example: on 31 December the year change is +1 and the month change is 0 - 11, so a month
        // of 12 becomes 1 and the year goes up by one.
        if (isEveryDay) {
            if (CommonUtil.isOuted(year, month, day, hour, minute)) {
                Calendar next = Calendar.getInstance();
                int curYear = next.get(Calendar.YEAR);
                int curMonth = next.get(Calendar.MONTH);
                next.add(Calendar.DAY_OF_MONTH, 1);
                timeParmas[0] = year + next.get(Calendar.YEAR) - curYear;
                timeParmas[1] = month + next.get(Calendar.MONTH) - curMonth;
                day = next.get(Calendar.DAY_OF_MONTH);
            }
        }
        timeParmas[2] = day;
        return timeParmas;
    }
}
