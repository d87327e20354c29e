/*
 * Starts a data upload each time the service is started and, unless silent mode is on, first shows
 * a notification. It stops itself when an event bus message of type 106 arrives. It registers with
 * the event bus in onCreate and unregisters in onDestroy, so the handler only receives events
 * while the service is alive. Stopping the service runs onDestroy, which also removes the
 * notification whether or not one was shown.
 */
package com.lanmenix.link.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanmenix.R;
import com.lanmenix.iot.common.AppFlags;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.IHandlerEventBus;
import com.lanmenix.iot.common.sevice.DataUploadManager;
import com.lanmenix.iot.common.utils.AsyncJob;
import com.lanmenix.iot.common.utils.IntentExtras;
import com.lanmenix.link.notification.UploadNotifier;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * [数据上传] 服务.
 *
 */
@Deprecated
public class UploadServerDataService extends Service implements IHandlerEventBus {

    private List<AsyncJob.AsyncJobCallback> pendingUploads = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        EventBusHelper.register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!AppFlags.silentMode) {
            String title = getResources().getString(R.string.link_data_upload_notificatioin);
            UploadNotifier.show(this, title, true);
        }
        boolean isDeviceData;
        // A null intent, as the platform passes when it recreates a killed service, uploads with
        // isDeviceData set to true. A real intent reads ONLY_DEVICE, which defaults to false when
        // absent.
        if (intent == null) {
            isDeviceData = true;
        } else {
            isDeviceData = IntentExtras.getBoolean(intent, "ONLY_DEVICE", false);
        }
        DataUploadManager.getInstance().upload(isDeviceData);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void handleMessage(BaseMessage event) {
        // Only type 106 ends the service; every other event type is ignored.
        if (event.getType() == 106) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        UploadNotifier.cancel(this);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
