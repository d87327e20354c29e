/*
 * Checks at most once a week whether the user is at high altitude and, if so, reminds them to
 * measure blood oxygen. startHealthCheck filters on a paired watch, location permission and the
 * time since the last reminder, then enqueues work. onHandleWork starts GPS updates on the main
 * looper and blocks its worker thread on a latch. The third fix or a 60-second timer stops updates
 * and releases the latch. At 3000 or more the reminder time is saved and a notification opens the
 * blood view for the watch.
 */
package com.lanmenix.link.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.lanmenix.R;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.location.LocationListenerImpl;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.NotificationUtils;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ViewType;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.devices.DeviceManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HealthActionService extends JobIntentService {

    /**
     * 604800 seconds is seven days; the stored reminder time is in seconds, so the comparison is
     * made in seconds too.
     */
    private static final Long NOTIFY_INTERVAL_SECONDS = 604800L;

    private LocationManager locationManager = null;
    private final int requiredFixCount = 3;
    private int altitudeFixCount;
    /**
     * Created on the work thread but counted down from the main-thread listener or the timer
     * thread, so it is volatile.
     */
    private volatile CountDownLatch altitudeLatch;
    private LocationListenerImpl locationListener = new LocationListenerImpl() {
        @Override
        public void onLocationChanged(Location location) {
            altitudeFixCount++;
            // Only the third fix acts; because the test is for equality, later fixes that arrive
            // before removal do nothing, and the counter resets only when a new check starts.
            if (altitudeFixCount == requiredFixCount) {
                locationManager.removeUpdates(this);
                altitudeLatch.countDown();

                if (location == null) {
                    LogUtil.debugCallerAndSave("获取海拔回调：" + location, LogPath.logDir);
                    return;
                }
                LogUtil.debugCallerAndSave("当前海拔高度：" + location.getAltitude(), LogPath.logDir);

                // Example: 3250.0 m stores the time and shows the reminder; 2999.9 m only releases
                // the latch and leaves the stored time unchanged.
                if (location.getAltitude() >= 3000) {
                    Long now = System.currentTimeMillis() / 1000;
                    // The time is saved before the watch is looked up again, so the weekly gate
                    // resets even when no watch is found.
                    SPUtils.put(LibApp.getContext(), BLOODOXYGEN_NOTIFICTION_TAG, now);

                    BleDevice bleDevice = (BleDevice) DeviceManager.getPrimaryDevice(DeviceType.WATCH);
                    if (bleDevice != null) {
                        reportOxygenStatistics(bleDevice.getBluetoothName());
                        Intent intent = new Intent("realme.iot.intent.HEALTH_NOTIFICATION");
                        intent.putExtra("VIEWTYPE", ViewType.BLOOD);
                        intent.putExtra("KEY_DEVICE", bleDevice);
                        intent.putExtra("EVENT_TYPE_BLOODOXYGEN_NOTIFICATION_TOAST", true); // 血氧高海拔提醒

                        NotificationUtils.showNotification(HealthActionService.this, getResources().getString(R.string.realme_common_bloodoxygen_reminder),
                                getResources().getString(R.string.realme_common_bloodoxygen_reminder_tip), intent);

                    }
                    stopSelf();
                }
            }
        }
    };
    private static final String BLOODOXYGEN_NOTIFICTION_TAG = "BLOODOXYGEN_NOTIFICTION_TAG";
    private Disposable timeoutDisposable;

    public static void startHealthCheck(Context context, Intent intent) {
        BleDevice mBleDevice = (BleDevice) DeviceManager.getPrimaryDevice(DeviceType.WATCH);
        boolean hasPermission = PermissionUtil.allPermissionsGranted(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Long timeIos = System.currentTimeMillis() / 1000;

        // With no stored time the default 0 makes the gap equal to the current epoch seconds, so a
        // first check passes this gate. Example: stored 1,000,000 and now 1,604,800 gives 604,800,
        // which is not below the interval, so work is enqueued.
        Long timeData = timeIos - SPUtils.get(LibApp.getContext(), BLOODOXYGEN_NOTIFICTION_TAG, 0L);

        if (mBleDevice == null) {
            LogUtil.debugCallerAndSave("mBleDevice == null", LogPath.logDir);
            //未连接手表不判断海拔，不提醒
            return;
        }
        if (!hasPermission) {
            LogUtil.debugCallerAndSave("!hasPermission", LogPath.logDir);
            return;
        }
        // 不足一周，不检查
        if (timeData < NOTIFY_INTERVAL_SECONDS) {
            LogUtil.debugCallerAndSave("checkAltitude--->" + timeIos + "   timeData" + timeData, LogPath.logDir);
            return;
        }

        // 1000 is the job ID JobIntentService uses for every enqueue of this service.
        enqueueWork(context, HealthActionService.class, 1000, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // The check runs on the work thread. onHandleWork waits until the third fix or the timeout.
        dispatchHealthAction(intent.getAction(), this);
        // If GPS is off or the action is not the blood oxygen check, no latch is created; while
        // the field is null the work ends at once.
        if (altitudeLatch != null) {
            try {
                altitudeLatch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void dispatchHealthAction(String action, Context context) {
        if ("HEALTH_CHECK_BLOODOXYGEN".equals(action)) {
            startAltitudeLocation(context);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

    }


    private void startAltitudeLocation(Context context) {
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {// GPS未开启
            return;
        }
        altitudeFixCount = 0;
        altitudeLatch = new CountDownLatch(1);
        // The timer runs on RxJava's computation scheduler; after 60 s it stops updates and
        // releases the latch even if fewer than three fixes arrived.
        timeoutDisposable = Observable.timer(60L, TimeUnit.SECONDS).subscribe(this::stopLocationUpdates);

        List<String> list = locationManager.getAllProviders();
        boolean locationAble = false;

        for (int i = 0; i < list.size(); i++) {
            if (LocationManager.GPS_PROVIDER.equals(list.get(i))) {
                locationAble = true;
                break;
            }
        }
        if (locationAble) {
            LogUtil.debugAndSave(Log.getStackTraceString(new Exception("开始调用定位的地方")), LogPath.locationDir);
            // Fixes come at most once per second with no distance filter and are delivered on the
            // main looper, never on the blocked work thread.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener, Looper.getMainLooper());
        }
    }

    private void stopLocationUpdates(Long aLong) throws Exception {
        locationManager.removeUpdates(locationListener);
        // If the third fix already counted down, this countDown has no effect because the count is
        // already zero.
        altitudeLatch.countDown();
    }

    private static void reportOxygenStatistics(String deviceID) {
        Bundle statisticBundle = new Bundle();
        statisticBundle.putString("device_id", deviceID);
        StatisticsHelper.Companion.getApi().onEvent("health",
                "click_bood_oxygen_plateau_measurement_reminder",
                statisticBundle);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the timer keeps it from reaching the location manager after destroy; the
        // listener is then removed and the field cleared.
        if (timeoutDisposable != null) {
            if (!timeoutDisposable.isDisposed()) {
                timeoutDisposable.dispose();
            }
            timeoutDisposable = null;
        }
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }
}
