/*
 * Presenter for an alarm screen. It reads and saves the alarm list through the config helper,
 * works out the calendar date an alarm applies to, and passes alarm lists the device reports on to
 * the view. The device is captured once at construction, and registerListener/unregisterListener
 * add and remove the same listener on that device. Every callback checks isAttachView before
 * touching the view, so results that arrive after the view detaches are dropped.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import android.content.Context;

import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.view.AlarmHomeView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.DeviceTimeUtils;
import com.lanmenix.iot.bracelet.util.TimeFormatter;
import com.lanmenix.iot.common.cmd.DataCmd;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.listener.DeviceDataListener;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.utils.DateUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AlarmHomePresent extends CommonCardPresenter<AlarmHomeView> {

    /**
     * Taken from DeviceContract.getDevice() in the constructor; when it is null, both listener
     * methods return without doing anything.
     */
    private BleDevice bleDevice;

    public AlarmHomePresent() {
        bleDevice = DeviceContract.getDevice();
    }

    /**
     * The view gets onSetComplete on both outcomes; on failure, onSetFailed follows it directly.
     */
    public void setAlarms(List<DongHaAlarm> alarms) {
        getConfigHelper().setDonghaAlarm(alarms, new DataCallback() {
            @Override
            public void onSuccess(Object entity) {
                if (isAttachView()) {
                    getView().onSetComplete();
                }
            }

            @Override
            public void onFailure(AGException e) {
                if (isAttachView()) {
                    getView().onSetComplete();
                    getView().onSetFailed();
                }
            }
        });
    }

    public List<DongHaAlarm> getAlarms() {
        return getConfigHelper().getDonghaAlarm();
    }

    /**
     * Returns {year, month, day} for the alarm's date. Only a one-off alarm whose time has already
     * passed today gets the next day's date.
     */
    public int[] computeAlarmTimes(Context context, DongHaAlarm alarm) {
        int[] times = new int[3];
        DeviceTimeUtils.syncDeviceTime(context);

        int year, month, day;
        year = DateUtil.getYear();
        month = DateUtil.getMonth();
        day = DateUtil.getDay();
        times[0] = year;
        times[1] = month;

        int alarmHour = alarm.getAlarmHour();
        int alarmMinute = alarm.getAlarmMinute();

        boolean[] weekRepeat = alarm.getWeekRepeat();
        // An alarm is one-off only when no weekday flag is set; an empty weekRepeat array also
        // leaves it one-off.
        boolean once = true;
        for (boolean repeat : weekRepeat) {
            if (repeat) {
                once = false;
                break;
            }
        }

        //不重复的闹钟若时间已过，日期取次日
        if (once && TimeFormatter.isAlarmPassed(year, month, day, alarmHour, alarmMinute)) {
            Calendar next = Calendar.getInstance();
            // Year and month are read before the add so the differences below show whether moving
            // one day crossed a month or year boundary.
            int curYear = next.get(Calendar.YEAR);
            int curMonth = next.get(Calendar.MONTH);
            next.add(Calendar.DAY_OF_MONTH, 1);
            // Only the change is applied to DateUtil's year and month, so whatever base DateUtil
            // uses is kept. For example, on 31 December the add moves Calendar to 1 January, so
            // the year delta is +1 and the month delta is 0 − 11 = −11; in mid-month both deltas
            // are 0 and only the day changes.
            times[0] = year + next.get(Calendar.YEAR) - curYear;
            times[1] = month + next.get(Calendar.MONTH) - curMonth;
            times[2] = next.get(Calendar.DAY_OF_MONTH);
        } else {
            times[2] = day;
        }


        return times;
    }

    /**
     * Subscribed only to DataCmd.ALARM. The payload is cast to a List of DongHaAlarm without a
     * check, and other commands or a detached view are ignored.
     */
    private final DeviceDataListener alarmListener = new DeviceDataListener() {
        @Override
        public <T> void onData(Device device, DataCmd dataCmd, T data) {
            if (!isAttachView()) {
                return;
            }

            if (dataCmd != DataCmd.ALARM) {
                return;
            }

            List<DongHaAlarm> list = (List<DongHaAlarm>)data;
            getView().showAlarms(list);
        }

        @Override
        public List<DataCmd> getCmds() {
            return Collections.singletonList(DataCmd.ALARM);
        }
    };

    public void registerListener() {
        if(bleDevice == null) {
            return;
        }

        BraceLetDeviceManager.getInstance().registerDataCallBack(bleDevice, alarmListener);
    }

    public void unregisterListener() {
        if(bleDevice == null) {
            return;
        }

        BraceLetDeviceManager.getInstance().unRegisterDataCallBack(bleDevice, alarmListener);
    }
}
