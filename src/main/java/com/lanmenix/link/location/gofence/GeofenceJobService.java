/*
 * When the scheduled job starts, it only posts message 216 on the event bus. Returning false from
 * onStartJob reports the work as finished, and onStopJob asks for no rescheduling.
 */
package com.lanmenix.link.location.gofence;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

public class GeofenceJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtil.debug("onStartJob被执行", LogPath.logDir);
        EventBusHelper.post(new BaseMessage(216));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
