/*
 * Serves cached or freshly fetched location weather and reports every outcome as a RemoteMessage
 * with code 212 on the event bus. loadWeather first refreshes an in-memory copy from
 * SharedPreferences and answers from it when the copy is under 20 minutes old and no fromPage is
 * given. Otherwise it checks location permissions and starts the app's own location service
 * through an action intent, which later supplies the result. The static notify methods are the
 * single exit point for success and failure.
 */
package com.lanmenix.link.location.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.sevice.LocationWeatherMsgBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;

public class ThirdLocationWeatherManager {
    /**
     * volatile together with the second null check inside the lock gives a single instance across
     * threads.
     */
    private static volatile ThirdLocationWeatherManager instance = null;
    public static ThirdLocationWeatherManager getInstance() {
        if (instance == null) {
            synchronized (ThirdLocationWeatherManager.class) {
                if (instance == null) {
                    instance = new ThirdLocationWeatherManager();
                }
            }
        }
        return instance;
    }

    private ThirdLocationWeatherManager() {
    }

    private LocationWeatherMsgBean cachedWeather;
    private long cacheTime = 0L;

    public void refreshWeather(Context context, String fromPage) {
        loadWeather(context, fromPage, true);
    }

    /**
     * synchronized guards cachedWeather and cacheTime. The cache is read from SharedPreferences
     * only while the in-memory copy is empty or older than 20 minutes.
     */
    public synchronized void loadWeather(Context context, String fromPage, boolean withPermissionRequest) {
        LogUtil.debugAndSave("use cached fromPage=" + fromPage, LogPath.WEATHER);
        // 1,200,000 ms is 20 minutes. cacheTime comes from the stored bean's own time, so an entry
        // saved long ago stays stale after reloading. Math.abs also treats a time in the future as
        // stale once it is 20 minutes or more away.
        if (cachedWeather == null || Math.abs(System.currentTimeMillis() - cacheTime) >= 1200000L) {
            String weatherStr = SPUtils.get("WEATHER_INFO_SP_KEY", "");
            if (!TextUtils.isEmpty(weatherStr)) {
                cachedWeather = GsonUtil.fromJson(weatherStr, LocationWeatherMsgBean.class);
                if (cachedWeather != null) {
                    cacheTime = cachedWeather.getTime();
                }
            }
        }

        // 缓存20分钟内有效
        if (cachedWeather != null
                && Math.abs(System.currentTimeMillis() - cacheTime) < 1200000L
                && TextUtils.isEmpty(fromPage)) {
            // Reached only for a fresh cache with an empty fromPage; any non-empty fromPage skips
            // the cache. Coordinates at zero fall through to a full location request. Coordinates
            // with no weather string request weather only for the known position.
            double latitude = cachedWeather.getLatitude();
            double longitude = cachedWeather.getLongitude();
            if (latitude != 0 && longitude != 0) {
                if (!TextUtils.isEmpty(cachedWeather.getWeatherDomainStr())) {
                    LogUtil.debugAndSave("use cached weather fetch within half an hour", LogPath.WEATHER);
                    notifySuccess(cachedWeather);
                    return;
                } else {
                    startLocationService(context, true);
                    return;
                }
            }

        }

        // The general location permission is checked only when a request was asked for; the
        // foreground location check below applies on every call.
        if (withPermissionRequest) {
            if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermission())) {
                notifyFail("startLocation needed LocationPermission ");
                return;
            }
        }

        if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getForegroundLocationPermission())) {
            notifyFail("startLocation needed getForegroundLocationPermission ");
            return;
        }
        startLocationService(context, false);
    }

    private void startLocationService(Context context, boolean isWeatherOnly) {
        try {
            Intent locationWeatherIntent = new Intent();
            locationWeatherIntent.setAction("com.lanmenix.link.LBS_ACTION_WEATHER");
            locationWeatherIntent.putExtra("extra_get_weather_only", isWeatherOnly);
            // Setting the package keeps the action intent inside this app. A failed start is
            // reported as a failure event instead of being thrown.
            locationWeatherIntent.setPackage(context.getPackageName());
            context.startService(locationWeatherIntent);
        } catch (Exception e) {
            e.printStackTrace();
            notifyFail("startLocationService failed: " + e.getMessage());
        }
    }

    /**
     * static synchronized locks on the class, not on the instance that guards the cache. The bean
     * is marked successful before posting.
     */
    public static synchronized void notifySuccess(LocationWeatherMsgBean locationWeatherMsgBean) {
        LogUtil.debug(locationWeatherMsgBean.toString());
        LogUtil.debugAndSave("notifySuccess: " + locationWeatherMsgBean, LogPath.WEATHER_NOTIFY);
        locationWeatherMsgBean.setSuccess(true);
        EventBusHelper.post(new RemoteMessage(212, locationWeatherMsgBean));
    }

    public static synchronized void notifyFail(String msg) {
        LogUtil.debugAndSave("notifyFail msg:" + msg, LogPath.WEATHER_NOTIFY);
        // A new bean carries only the failure flag and message, with no coordinates or weather.
        LocationWeatherMsgBean locationWeatherMsgBean = new LocationWeatherMsgBean();
        locationWeatherMsgBean.setSuccess(false);
        locationWeatherMsgBean.setMsg(msg);
        EventBusHelper.post(new RemoteMessage(212, locationWeatherMsgBean));
    }
}
