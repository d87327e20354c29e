/*
 * Base for sport-tracking services that keeps the CPU awake and feeds location fixes to a
 * subclass. onCreate registers on the event bus and takes a partial wake lock. It then checks
 * whether the device is outside China, starts either the Google location helper (overseas builds)
 * or an AMap client, and starts the SportTracker singleton. Fixes from either source go to the
 * abstract onLocationUpdate, and onDestroy releases each of these resources. Subclasses should
 * finish their own setup before calling super.onCreate, because location updates are requested
 * there.
 */
package com.lanmenix.iot.bracelet.detail.sport;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lanmenix.iot.bracelet.detail.presenter.LocationPresenter;
import com.lanmenix.iot.bracelet.util.GoogleLocationHelper;
import com.lanmenix.iot.bracelet.util.TimeFormatter;
import com.lanmenix.iot.common.AppConfig;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.mvp.BaseService;

public abstract class SportBaseService extends BaseService {
    /**
     * Defaults to true and is replaced in onCreate by LocationPresenter.isOutOfChina. Subclasses
     * combine it with AppConfig.isOverseas to decide on coordinate conversion.
     */
    protected boolean outOfChina = true;

    /**
     * Held from onCreate to onDestroy so fixes keep arriving with the screen off. It stays null if
     * the PowerManager service is unavailable.
     */
    private PowerManager.WakeLock wakeLock;
    private AMapLocationClient amapClient;
    private AMapLocationClientOption clientOption;
    private GoogleLocationHelper googleLocationHelper;
    private AMapLocationListener amapListener;
    protected Notification notification;
    protected SportTracker sportTracker;


    @Override
    public IBinder onBind(Intent intent) {
        // Subclasses that allow no binding override this, as MapLocationService does by returning
        // null.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusHelper.register(this);
        PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (manager != null) {
            wakeLock = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            wakeLock.acquire();
        }

        outOfChina = LocationPresenter.isOutOfChina(this);
        if (AppConfig.isOverseas) {
            googleLocationHelper = new GoogleLocationHelper();
            googleLocationHelper.start(this::onGoogleLocation);
        } else {
            // The notification is built before startAmapLocation because enableBackgroundLocation
            // receives it.
            notification = TimeFormatter.createNotification(this);
            startAmapLocation();

        }
        // The tracker singleton is started here and stopped at the end of onDestroy.
        sportTracker = SportTracker.getInstance();
        sportTracker.start();

    }

    /**
     * Google fixes are passed on unchanged; AMap fixes are passed on only when their error code is
     * 0.
     */
    private void onGoogleLocation(Location location) {
        Logger.d("sport google location" + location,LogTag.SPORT);
        onLocationUpdate(location);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Rebuilds the notification on each start command, but the AMap client keeps the one it
        // was given at setup.
        notification = TimeFormatter.createNotification(this);
        return super.onStartCommand(intent, flags, startId);
    }

    protected abstract void onLocationUpdate(Location location);


    protected void startAmapLocation() {
        // A second call is a no-op while a client exists.
        if (amapClient != null) {
            return;
        }
        amapClient = new AMapLocationClient(this);
        //设置AMapLocationClient类对象的定位参数
        clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置运动场景
        clientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
        //获取一次定位结果：
        //该方法默认为false。
        clientOption.setOnceLocationLatest(true);
        //设置场景模式后最好调用一次stop，再调用start以保证场景模式生效  高频率
        clientOption.setInterval(2000);
        //开启gps
        clientOption.setGpsFirst(true);
        //开启传感器

        clientOption.setSensorEnable(true);
        clientOption.setMockEnable(false);
        amapClient.stopLocation();
        amapClient.setLocationOption(clientOption);

        // Keeps AMap locating in the background while showing the notification built in onCreate.
        amapClient.enableBackgroundLocation(1, notification);

        //设置定位监听

        amapListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // AMap reports success as error code 0; any other fix is logged and dropped.
                if (aMapLocation.getErrorCode() == 0) {
                    onLocationUpdate(aMapLocation);
                } else {
                    Logger.d("sport" + aMapLocation.getErrorCode() + " err " + aMapLocation.getErrorInfo(), LogTag.SPORT);
                }
            }
        };
        amapClient.setLocationListener(amapListener);
        amapClient.startLocation();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        if (AppConfig.isOverseas) {
            if (googleLocationHelper != null) {
                googleLocationHelper.stop();
                googleLocationHelper.release();
            }
            googleLocationHelper = null;
        } else {
            // Teardown runs in order: leave background mode, drop the listener, stop locating,
            // then destroy the client.
            if (amapClient != null) {
                amapClient.disableBackgroundLocation(true);
                amapClient.unRegisterLocationListener(amapListener);
                amapClient.stopLocation();
                amapClient.onDestroy();
            }
            amapClient = null;
        }

        if (wakeLock != null) {
            // release throws when the lock is no longer held. The error is swallowed so that the
            // rest of the teardown still runs.
            try {
                wakeLock.release();
            } catch (Throwable th) {
            }
        }
        // STOP_FOREGROUND_DETACH needs API 24. It leaves the notification shown while the service
        // leaves the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_DETACH);
        }
        sportTracker.stop();


    }
}
