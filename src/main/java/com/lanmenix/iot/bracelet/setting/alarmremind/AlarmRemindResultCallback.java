/*
 * Applies an alarm configuration fetched from the device to the activity's shared alarm list. For
 * each local alarm it finds the fetched alarm with the same index and copies over its on/off and
 * delete flags. A matched alarm that is switched on, has no repeat days and passes
 * CommonUtil.isValidDate has its stored date moved to the next day and is saved through the
 * activity's mPersenter. Every local alarm, matched or not, is then handed to
 * mPersenter.onSyncResult in its original order. The activity field must be set before onResult
 * runs, and errors are ignored.
 */
package com.lanmenix.iot.bracelet.setting.alarmremind;

import com.lanmenix.iot.bracelet.contract.configs.AlarmRemind2Config;
import com.lanmenix.iot.bracelet.util.CommonUtil;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.model.alarmreminder.AlarmItem;
import com.lanmenix.iot.common.utils.DateUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

class AlarmRemindResultCallback implements IResultCallback.IResultData<AlarmRemind2Config, Object> {
  CoolAlarmListActivity activity;

  @Override
  public void onResult(AlarmRemind2Config config) {
    List<AlarmItem> fetchAlarms = config.getAlarms();
    List<AlarmItem> oldAlarms = new ArrayList<>();
    // The local list drives the outer loop, so alarms the device did not return are kept unchanged
    // and the list order is preserved.
    for (AlarmItem alarm : activity.alarmListData.getAlarms()) {
      for (AlarmItem netAlarm : fetchAlarms) {
        if (netAlarm.getAlarmIndex() != alarm.getAlarmIndex()) {
          continue;
        }
        alarm.setOn_off(netAlarm.getOn_off());
        alarm.setDelete(netAlarm.isDelete());
        // Only switched-on alarms are rescheduled; switched-off ones just take the copied flags.
        if (netAlarm.getOn_off()) {
          boolean[] weeks = alarm.getWeekRepeat();
          boolean allZero = true;
          for (boolean week : weeks) {
            if (week) {
              allZero = false;
              break;
            }
          }
          int year = DateUtil.getYear();
          int month = DateUtil.getMonth();
          int day = DateUtil.getDayOfMonth();
          // allZero marks a one-shot alarm, one with no weekday selected.
          if (allZero && CommonUtil
              .isValidDate(year, month, day, alarm.getAlarmHour(), alarm.getAlarmMinute())) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            // Calendar.getInstance() is lenient by default, so day + 1 past the month's end rolls
            // over when read back. For example, day 31 of a 31-day month comes back as day 1 of
            // the next month, and the month and year getters below pick up that carry.
            c.set(Calendar.DAY_OF_MONTH, day + 1);
            c.set(Calendar.HOUR_OF_DAY, alarm.getAlarmHour());
            c.set(Calendar.MINUTE, alarm.getAlarmMinute());
            alarm.setYear(c.get(Calendar.YEAR));
            alarm.setMonth(c.get(Calendar.MONTH));
            alarm.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
            activity.mPersenter.saveAlarms(Arrays.asList(alarm));
          }
        }
        // The first fetched alarm with a matching index wins, and any later duplicates of that
        // index are ignored.
        break;
      }
      // Added whether or not a match was found, so oldAlarms always has the same size and order as
      // the local list.
      oldAlarms.add(alarm);
    }
    activity.mPersenter.onSyncResult(oldAlarms,null,true);
  }

  @Override
  public void onError(Object errCode) {
  }
}
