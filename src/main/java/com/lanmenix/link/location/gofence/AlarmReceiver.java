/*
 * Drives a repeating timer from one-shot alarms. scheduleAlarm cancels any pending alarm, then
 * sets a wake-up alarm for now plus GaodeGeofenceService's interval. Each time the alarm fires,
 * onReceive schedules the next one and posts a BaseMessage of type 216 on the event bus. The same
 * static PendingIntent is created once and reused, so cancelAlarm only has an effect after
 * scheduleAlarm has run in the current process.
 */
package com.lanmenix.link.location.gofence;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {


    /**
     * Held statically so that cancel and reschedule target the same PendingIntent. It is lost if
     * the process dies, and cancelAlarm then does nothing until the next scheduleAlarm.
     */
    private static PendingIntent pendingIntent;

    //闹钟响铃
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debugAndSave("闹钟响铃", LogPath.sportDir);
        //会先清除掉上一个闹钟
        scheduleAlarm(context);
        // The event is posted after the next alarm has been set, so a failure in a subscriber does
        // not stop the chain.
        EventBusHelper.post(new BaseMessage(216));
    }


    public static void scheduleAlarm(Context context) {
        // Cancelling first ensures that only one alarm from this receiver is pending at a time.
        cancelAlarm(context);
        if (pendingIntent == null) {
            Intent Intent = new Intent(context, AlarmReceiver.class);
            pendingIntent = PendingIntent.getBroadcast(context, 0, Intent, 0);
        }
        Calendar cal = Calendar.getInstance();
        // The target is wall-clock time, matching RTC_WAKEUP. For example, an interval of 60000 ms
        // fires about one minute after this call.
        long currentTimeMillis = System.currentTimeMillis() + GaodeGeofenceService.Companion.getIntervalMillis();
        cal.setTimeInMillis(currentTimeMillis);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device when the time comes. AlarmManager.set is inexact on newer
        // platform levels, so delivery can come later than the requested time.
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
    }


    public static void cancelAlarm(Context context) {
        if (pendingIntent != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);
        }
    }
}
