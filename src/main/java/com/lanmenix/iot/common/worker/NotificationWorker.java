/*
 * WorkManager job that reads the int "type" from its input data, using 1 when absent, has
 * WorkerUtil show the periodic notification for that type on the application context, and always
 * reports success.
 */
package com.lanmenix.iot.common.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class NotificationWorker extends Worker {
    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        //将传递过来的参数取出来
        int type = getInputData().getInt("type", 1);
        WorkerUtil.Companion.showPeriodNotification(getApplicationContext(), type);
        WorkerUtil.Companion.getNotificationId();
        Result result = Result.success();
        return result;
    }
}
