/*
 * Gets device location through the platform `LocationManager` and reports it through
 * `LocationResultCallBack`, in one of two modes chosen at construction. In one-shot mode, a fix is
 * reverse-geocoded on an IO thread into country and city. Those are cached in `SPUtils`, and the
 * listener then releases itself. In continuous mode, each fix is forwarded without an address; its
 * coordinates are converted when a cached country flag marks the region as China. The static
 * helpers write that flag from a fix and read it back. `release` clears the callback and context
 * under the instance lock, and every callback delivery checks them under the same lock, so nothing
 * is reported after release.
 */
package com.lanmenix.link.location.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.lanmenix.iot.common.location.LatLngBean;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.GPSInfoConfig;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.link.location.map.MapHelper;
import com.lanmenix.link.location.utils.GpsCoordinateUtils;

import java.io.IOException;
import java.util.List;

/**
 * 原生定位
 * 不需要依赖百度/高德地图 sdk
 */
public class LocationPersenter implements LocationListener {

    /**
     * Set by `requestLocation` and cleared by `release`. Read under `synchronized (this)` when
     * geocoding.
     */
    private Context context;

    private LocationManager locationManager;

    private LocationResultCallBack resultCallback;
    /**
     * True selects one-shot mode with coarse criteria and reverse geocoding. False keeps reporting
     * every fix.
     */
    private boolean isOnce;
    /**
     * Filled from the cached country flag at the end of `initProvider`. It stays false if
     * `initProvider` returns early.
     */
    private boolean isCn;

    /**
     * Static, so it is shared across instances. It holds the latest fix's raw, unconverted
     * coordinates.
     */
    public static LatLngBean lastLatLng;

    public LocationPersenter(boolean isOnce) {
        this.isOnce = isOnce;
    }

    private void initProvider(Context context) {
        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        String mProvider;
        //构建位置查询条件
        Criteria criteria = new Criteria();
        // One-shot mode relaxes every accuracy and extra-data requirement. Continuous mode asks
        // for fine accuracy with altitude and speed.
        criteria.setAccuracy(isOnce ? Criteria.ACCURACY_COARSE : Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(!isOnce);
        //是否查询方位角 : 否
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(!isOnce);
        criteria.setSpeedRequired(!isOnce);
        //电量要求：高
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        criteria.setBearingAccuracy(
            isOnce ? Criteria.ACCURACY_LOW : Criteria.ACCURACY_HIGH);
        criteria.setSpeedAccuracy(
            isOnce ? Criteria.ACCURACY_LOW : Criteria.ACCURACY_HIGH);
        criteria.setHorizontalAccuracy(
            isOnce ? Criteria.ACCURACY_LOW : Criteria.ACCURACY_HIGH);
        criteria.setVerticalAccuracy(
            isOnce ? Criteria.ACCURACY_LOW : Criteria.ACCURACY_HIGH);

        //从可用的位置提供器中，匹配以上标准的最佳提供器
        mProvider = locationManager.getBestProvider(criteria, true);
        // Returns before `isCn` is set when neither fine nor coarse permission is granted. The
        // location manager is still assigned by then.
        if (ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
            != PackageManager.PERMISSION_GRANTED && ActivityCompat
            .checkSelfPermission(context,
                                 "android.permission.ACCESS_COARSE_LOCATION")
            != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (mProvider != null) {
            // The last known location is only logged, never delivered to the callback.
            Location location = locationManager.getLastKnownLocation(mProvider);
            if (location != null) {
                LogUtil.saveVerbose("原生定位:" + location.toString());
            }

        } else {
            LogUtil.saveVerbose("原生定位:provider == null");
        }
        isCn = isChinaRegion(context);

    }

    /**
     * Returns true only when the stored JSON parses to a config whose flag is 1. A null parse
     * result gives false.
     */
    public static boolean isChinaRegion(Context context) {
        String gpsInfoConfigJson = SPUtils
            .get(context, "AGPS_COUNTRY_KEY", "cn");
        GPSInfoConfig gpsInfoConfig = GsonUtil.fromJson(
            gpsInfoConfigJson, GPSInfoConfig.class);
        LogUtil.debugAndSave("国家码" + gpsInfoConfigJson, LogPath.sportDir);
        return gpsInfoConfig != null && gpsInfoConfig.getFlag() == 1;
    }

    /**
     * Stores the fix together with a flag under the key read by `isChinaRegion`. The flag is 1
     * when the geocoded country matches China. When the geocoder gives no address or throws
     * `IOException`, `MapHelper.isInChina` decides instead.
     */
    public static void cacheCountryFlag(
        Context context, Location location) {
        int flag;
        GPSInfoConfig gpsInfoConfig = new GPSInfoConfig();
        gpsInfoConfig.setLatitude(location.getLatitude());
        gpsInfoConfig.setLongitude(location.getLongitude());
        gpsInfoConfig.setPosition(location.getAccuracy());
        gpsInfoConfig.setAltitude(location.getAltitude());

        Geocoder gcd = new Geocoder(context);
        try {
            List<Address> locationList = gcd
                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (locationList != null && locationList.isEmpty() == false) {
                Address address = locationList.get(0);
                flag = isChineseCountry(address.getCountryCode()) ? 1 : 0;
            } else {
                flag = MapHelper.isInChina(location) ? 1 : 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.debugAndSave("locationJson=" + e.getMessage(), LogPath.sportDir);
            flag = MapHelper.isInChina(location) ? 1 : 0;
        }
        gpsInfoConfig.setFlag(flag);

        String locationJson = GsonUtil.toJson(gpsInfoConfig);
        LogUtil.debugAndSave("locationJson=" + locationJson, LogPath.sportDir);
        SPUtils.put(context, "AGPS_COUNTRY_KEY", locationJson);
    }

    /**
     * Matches "中国", "china" or "chinese" as substrings regardless of case, or exactly "cn". For
     * example "CN" gives true and "US" gives false. Empty or null gives false.
     */
    private static boolean isChineseCountry(String countryCode) {
        if (StringUtil.isEmpty(countryCode)) {
            return false;
        }
        return countryCode.contains("中国")
            || countryCode
            .toLowerCase().contains(
                "china") || countryCode.toLowerCase()
            .contains("chinese") || "cn"
            .equalsIgnoreCase(countryCode);
    }

    /**
     * 释放资源
     *
     */
    public void release() {
        if (locationManager != null) {
            // Stops further `onLocationChanged` calls. The manager is kept, so a later
            // `requestLocation` reuses it without running `initProvider` again.
            locationManager.removeUpdates(this);
        }
        // Uses the same lock that guards every callback delivery, so a fix arriving during release
        // cannot reach a cleared callback.
        synchronized (this) {
            resultCallback = null;
            context = null;
        }
    }

    public void releaseManager() {
        // After this, the next `requestLocation` rebuilds the manager and recomputes `isCn`
        // through `initProvider`.
        locationManager = null;
    }

    /**
     * 开始请求原生定位
     */
    public void requestLocation(
        Context context,
        LocationResultCallBack callBack) {
        // Each call replaces the previous context and callback.
        this.context = context;
        this.resultCallback = callBack;
        // All three permissions are required. `callBack` must be non-null, because `onFailure` is
        // called on it directly.
        if (lacksLocationPermission()) {
            resultCallback.onFailure();
            return;
        }
        if (null == locationManager) {
            initProvider(context);
        }

        List<String> providers = locationManager.getProviders(true);
        String provider = null;
        // The network provider is preferred. If neither provider is enabled, the network provider
        // is still requested.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {
            provider = LocationManager.NETWORK_PROVIDER;
        }

        // Logs the caller's stack trace so each location request can be traced to where it
        // started.
        LogUtil.debugAndSave(Log
                                 .getStackTraceString(new Exception("开始调用定位的地方")),
                             LogPath.locationDir);

        // Zero minimum time and distance deliver every update. Because no `Looper` is passed,
        // updates are dispatched on the calling thread's looper, so that thread must have one.
        locationManager.requestLocationUpdates(provider, 0, 0, this);
    }

    private boolean lacksLocationPermission() {
        return !PermissionUtil.allPermissionsGranted("android.permission.ACCESS_FINE_LOCATION",
                                                     "android.permission.ACCESS_COARSE_LOCATION",
                                                     "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS");
    }

    @Override
    public void onLocationChanged(final Location location) {

        float accuracy = location.getAccuracy();
        double altitude = location.getAltitude();

        double latitude = location.getLatitude(); // 纬度
        double longitude = location.getLongitude(); // 经度
        try {
            // The rounded values are used for logging and geocoding. If rounding throws, the raw
            // values are kept.
            latitude = NumUtil.roundDown(latitude, 3);
            longitude = NumUtil.roundDown(longitude, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debugCallerAndSave(
            " LocationManager longitude:" + longitude + "  latitude:" + latitude + "精确位置"
                + accuracy + "海拔"
                + altitude,
            LogPath.locationDir);

        double[] point = GpsCoordinateUtils.convertCoordinate(
            location.getLatitude(), location.getLongitude());
        String pointKey = point[1] + "," + point[0];
        LogUtil.saveVerbose(" LocationManager pointKey:" + pointKey);
        SPUtils.remove("LOCATION_POINT_KEY");
        SPUtils.put("WATCH_LOCATION_POINT_KEY", pointKey, true);
        lastLatLng = new LatLngBean(location.getLatitude(), location.getLongitude());
        if (isOnce) {
            // `Geocoder.getFromLocation` blocks, so on the main thread the lookup moves to an IO
            // thread. Off the main thread it runs in place.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                LocationPersenter presenter = this;
                // Copies are needed because `latitude` and `longitude` are reassigned above, so
                // the lambda cannot capture them directly.
                double finalLatitude = latitude;
                double finalLongitude = longitude;
                ThreadUtil.runOnIo(
                    () -> presenter.reverseGeocode(finalLatitude, finalLongitude, location));
            } else {
                resolveAddress(latitude, longitude, location);
            }
        } else {
            LogUtil.debugAndSave("sport isLocationOnce" + location + "isCn" + isCn,
                                 LogPath.sportDir);
            LatLngBean latLng;
            // Converted coordinates are used only when the cached flag says China. Otherwise the
            // raw fix is passed through.
            if (isCn) {
                double[] doubles = GpsCoordinateUtils.convertCoordinate(
                    location.getLatitude(), location.getLongitude());
                latLng = new LatLngBean(doubles[0], doubles[1]);
            } else {
                latLng = new LatLngBean(location.getLatitude(), location.getLongitude());
            }

            synchronized (this) {
                if (resultCallback != null) {
                    // Continuous mode sends null for country and city, and it does not release, so
                    // updates keep coming.
                    resultCallback.onAddressResolved(null, null, latLng, location);
                }
            }
        }

    }

    private void reverseGeocode(double latitude, double longitude, Location location) {
        resolveAddress(latitude, longitude, location);
    }

    // 通过位置获取国家、城市信息
    void resolveAddress(
        double latitude, double longitude,
        Location location) {
        // Read under the lock because `release` may clear the context from another thread.
        Context ctx;
        synchronized (this) {
            ctx = context;
        }
        // A null context means the listener was already released. `onFailure` fires only if a
        // callback is still set.
        if (ctx == null) {
            synchronized (this) {
                if (null == resultCallback) {
                    release();
                    return;
                }
                resultCallback.onFailure();
            }
            release();
            return;
        }
        Geocoder gcd = new Geocoder(ctx);
        List<Address> addresses = null;
        try {
            // An `IOException` leaves `addresses` null, which falls through to `onLocationOnly`.
            addresses = gcd.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses != null && addresses.size() > 0) {
            // With `maxResults` of 1, this loop runs at most once.
            for (int i = 0; i < addresses.size(); i++) {
                Address loc = addresses.get(i);
                String city = loc.getLocality();
                // The city falls back from locality to sub-admin area to admin area, and stays
                // empty only if all three are empty.
                if (TextUtils.isEmpty(city)) {
                    city = loc.getSubAdminArea();
                }
                if (TextUtils.isEmpty(city)) {
                    city = loc.getAdminArea();
                }
                synchronized (this) {
                    if (resultCallback != null) {
                        resultCallback.onAddressResolved(
                            loc.getCountryName(), city,
                            new LatLngBean(
                                latitude, longitude), location);
                    }
                }
                // The callback is cleared here, but the results below are still written to
                // `SPUtils` after release.
                release();

                LogUtil.saveVerbose(" LocationManager loc:" + loc.toString());
                // Each old key is removed and its replacement written. Country plus city is stored
                // as one string separated by a space.
                SPUtils.remove("LOCATION_DETAIL_KEY");
                SPUtils
                    .put("WATCH_LOCATION_DETAIL_KEY_NEW",
                         loc.getCountryName() + " " + city, true);
                SPUtils.remove("COUNTRY_KEY");
                SPUtils.put("WATCH_COUNTRY_KEY_NEW", loc.getCountryName(), true);
                SPUtils.remove("CITY_KEY");
                SPUtils.put("WATCH_CITY_CODE_KEY", city, true);
                SPUtils.put("WATCH_COUNTRY_CODE_KEY", loc.getCountryCode(), true);
            }
        } else {
            // No address was found, so only the coordinates, already rounded, are reported before
            // release.
            synchronized (this) {
                if (resultCallback != null) {
                    resultCallback.onLocationOnly(
                        new LatLngBean(
                            latitude, longitude), location);
                }
            }
            release();

        }

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Provider status changes are only logged and do not affect the request.
        LogUtil.debugAndSave("provider=" + provider + "_status=" + status + "_extras=" + extras,
                             LogPath.sportDir);
    }

    @Override
    public void onProviderEnabled(String provider) {
        LogUtil.debugAndSave("provider=" + provider, LogPath.sportDir);
    }

    @Override
    public void onProviderDisabled(String provider) {
        LogUtil.debugAndSave("provider=" + provider, LogPath.sportDir);
    }

    /**
     * Only `onFailure` must be implemented. The two result methods default to doing nothing.
     */
    public interface LocationResultCallBack {

        /**
         * The second argument receives the city chosen in `resolveAddress`, and is null in
         * continuous mode.
         */
        default void onAddressResolved(
            String country, String province, LatLngBean latNLng,
            Location location) {
        }

        default void onLocationOnly(
            LatLngBean latNLng,
            Location location) {
        }

        /**
         * Called when permissions are missing, or when a geocoding fix arrives after the context
         * was released.
         */
        void onFailure();
    }
}
