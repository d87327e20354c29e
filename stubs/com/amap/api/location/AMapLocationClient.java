// Stand-in for the map SDK's location client (the SDK is not served by a registry): it asks
// Android's own LocationManager for fixes and hands each one to its listeners as AMapLocation.
package com.amap.api.location;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private final LocationListener systemListener = this::deliver;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    /** The stand-in shows no privacy notice of its own, so there is nothing to record. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    /**
     * Consent is ignored here; the map SDK will not locate until this has been called with true,
     * together with updatePrivacyShow.
     */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        stopLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        List<String> providers = new ArrayList<>();
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.getLocationMode() != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        try {
            for (String provider : providers) {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, option.getInterval(), 0f, systemListener,
                            Looper.getMainLooper());
                    started = true;
                }
            }
        } catch (SecurityException e) {
            AMapLocation failure = new AMapLocation("");
            failure.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            failure.setErrorInfo(e.getMessage());
            notifyListeners(failure);
        }
    }

    public void stopLocation() {
        if (!started) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(systemListener);
        }
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Here only a Service context is moved to the foreground with the given notification, and any
     * other context makes this a no-op; the map SDK instead brings its own location service to the
     * foreground.
     */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
        if (notification != null && context instanceof Service) {
            ((Service) context).startForeground(notificationId, notification);
        }
    }

    public void disableBackgroundLocation(boolean removeNotification) {
        if (context instanceof Service) {
            ((Service) context).stopForeground(removeNotification);
        }
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void deliver(Location location) {
        AMapLocation result = new AMapLocation(location);
        if (!option.isMockEnable() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && location.isMock()) {
            result.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            result.setErrorInfo("mock location rejected");
        }
        notifyListeners(result);
    }

    private void notifyListeners(AMapLocation location) {
        for (AMapLocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(location);
        }
    }
}
