/*
 * Common base for the outdoor sport service. onCreate registers on the event bus, holds a partial
 * wake lock and goes foreground with a notification. It also starts location updates through the
 * map delegate, listens for location mode and provider broadcasts, and starts the shared step
 * sensor manager. Each fix from the delegate reaches onLocation, which subclasses override and
 * call first, while the two broadcast hooks are empty for subclasses to fill. onDestroy undoes
 * these steps.
 */
package com.lanmenix.link.location.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.location.ExtLocation;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseService;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.NotificationUtils;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.location.LocationPersenter;
import com.lanmenix.link.location.map.IBaseMapDelegate;
import com.lanmenix.link.location.map.IBaseMapDelegateImpl;
import com.lanmenix.link.location.sport.SportSensorManager;

public abstract class SportBaseService extends BaseService {
    private IBaseMapDelegate mapDelegate;
    private BroadcastReceiver locationReceiver;
    private PowerManager.WakeLock wakeLock;
    private LocationManager locationManager;
    private IBaseMapDelegate.LocationListener locationListener;
    protected Notification notification;
    /**
     * Starts true and is replaced, on the first non-null fix, by the result of
     * LocationPersenter.isChinaRegion.
     */
    protected boolean outOfChina = true;
    protected boolean awaitingFirstLocation = true;
    /**
     * Shared SportSensorManager instance, started in onCreate and destroyed in onDestroy, so
     * subclasses can use it after super.onCreate.
     */
    protected SportSensorManager sensorManager;

    @Override
    public IBinder onBind(Intent intent) {
        // MapLocationService overrides this to return null.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusHelper.register(this);
        mapDelegate = new IBaseMapDelegateImpl();

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm != null) {
            // The wake lock is tagged with the concrete class name and acquired without a timeout,
            // so it is held until onDestroy releases it.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
            wakeLock.acquire();
        }

        mapDelegate.startForeground(this, createNotification());
        // Kept in a field so onDestroy can pass the same listener instance to stopLocation.
        locationListener = location -> onExtLocation(location);
        mapDelegate.startLocation(this, locationListener);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.MODE_CHANGED_ACTION);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both actions are checked separately; each hook receives whether the GPS and
                // network providers are both enabled.
                if (TextUtils.equals(LocationManager.MODE_CHANGED_ACTION, intent.getAction())) {
                    onLocationModeChanged(isLocationEnabled());
                }
                if (TextUtils.equals(LocationManager.PROVIDERS_CHANGED_ACTION, intent.getAction())) {
                    onProvidersChanged(isLocationEnabled());
                }
            }
        };
        AppUtil.registerReceiverCompat(this, locationReceiver, filter, true);

        sensorManager = SportSensorManager.getInstance();
        sensorManager.start();
    }

    protected void onLocationModeChanged(boolean enabled) {
    }

    protected void onProvidersChanged(boolean enabled) {
    }

    private void onExtLocation(ExtLocation extLocation){
        onLocation((Location) extLocation);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Builds a fresh notification and updates the field on every start command;
        // startForeground itself is called only from onCreate.
        createNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    protected Notification createNotification() {
        notification = NotificationUtils.showForegroundNotification(this, true, getString(R.string.lx_weather_location));
        return notification;
    }

    protected boolean isLocationEnabled() {
        // True only when both the GPS and the network provider are enabled; either one alone gives
        // false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    protected void onLocation(Location location) {
        // Runs once: the first non-null fix caches the country flag and sets outOfChina, and later
        // fixes leave both unchanged.
        if (awaitingFirstLocation && location != null) {
            awaitingFirstLocation = false;
            LocationPersenter.cacheCountryFlag(this, location);
            outOfChina = LocationPersenter.isChinaRegion(this);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors onCreate: foreground state, event bus, location listener and delegate,
        // wake lock, step sensor, then the receiver. A failed wake lock release is swallowed. The
        // receiver is nulled after unregistering so a repeated call skips it, and an unregister
        // exception is only logged.
        super.onDestroy();
        stopForeground(true);
        EventBusHelper.unregister(this);
        mapDelegate.stopLocation(locationListener);
        mapDelegate.release();
        if (wakeLock != null) {
            try {
                wakeLock.release();
            } catch (Throwable th) {
                // release failure is ignored
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(Service.STOP_FOREGROUND_DETACH);
        }
        sensorManager.destroy();
        try {
            if (locationReceiver != null) {
                unregisterReceiver(locationReceiver);
                locationReceiver = null;
            }
        } catch (Exception e) {
            LogUtil.debug("onDestroy exception:" + e.getMessage(), LogPath.sportDir);
        }
    }
}
