/*
 * Timer task that fires a TimeOutTaskManager record's listener once and then notifies the manager.
 */
package com.cylalia.ble.common;

import android.util.Log;

import java.util.TimerTask;

class TimeOutTask extends TimerTask {
    final TimeOutTaskManager.TimeOutRecord record;

    TimeOutTask(TimeOutTaskManager.TimeOutRecord record) {
        this.record = record;
    }

    @Override
    public void run() {
        Log.d("TimeOutTaskManager", "task is fire, id = " + record.id);
        // The state check makes a repeated run a no-op, so onTimeOut and onTaskFired happen once
        // per record.
        if (record.state == TimeOutTaskManager.TimeOutRecord.STATE_FIRED)
            return;
        record.state = TimeOutTaskManager.TimeOutRecord.STATE_FIRED;
        if (record.listener != null)
            record.listener.onTimeOut();
        TimeOutTaskManager.onTaskFired();
    }

}
