/*
 * Wraps Google Play location services. The constructor builds a GoogleApiClient and a
 * high-accuracy LocationRequest and starts connecting; once connected, startLocationUpdates
 * fetches the last known fix and registers for periodic updates. Every fix is forwarded to the
 * CLocationCallBack given to connectLocation, together with the isOutOfChina flag, and a
 * connection failure or suspension sends a null instead. That flag comes from reverse-geocoding
 * only the last known fix and reading the country code kept in SPUtils. Two buffers collect a text
 * log and the track points, and stopLocation tears down updates and the connection and writes both
 * to a file.
 */
package com.lanmenix.link.sport.modules.sport.other;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.link.sport.odmframework.util.ToastUtil;
import com.lanmenix.link.location.map.MapHelper;
import com.lanmenix.link.location.utils.GpsCoordinateUtils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * @Desc google 地图定位工具类
 */

public class GoogleLocationUtil {
    private GoogleApiClient mGoogleApiClient;
    /**
     * Null until connectLocation is called; connecting starts in the constructor, so results that
     * arrive earlier are dropped by the null checks.
     */
    private CLocationCallBack mLocationCallBack;

    private FusedLocationProviderClient mFusedLocationClient;
    private long UPDATE_INTERVAL = 2000;
    // 位置每2秒更新1次

    private long FASTEST_INTERVAL = 1000;
    // 如果有其他应用提出了位置更新请求，关于1秒内更新一次.

    private LocationRequest mLocationRequest;
    /**
     * Text log of connection and location events, written to a file by stopLocation; it is created
     * in initGoogleApiClient.
     */
    private StringBuffer stringBuffer = null;
    private boolean isCallBack;
    /**
     * Track log with one line per fix (coordinates and accuracy), appended to the file log on
     * stop.
     */
    private StringBuffer points;

    public GoogleLocationUtil() {
        // Must run first: it creates both buffers that the append below uses and the client that
        // connect() needs.
        initGoogleApiClient();
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        // connect() is asynchronous; location work starts only from onConnected.
        mGoogleApiClient.connect();
        stringBuffer.append("initGoogleApiClient and connect ---->\n");
    }

    private void initGoogleApiClient() {
        stringBuffer = new StringBuffer();
        points = new StringBuffer();
        //初始化 google api client
        mGoogleApiClient = new GoogleApiClient.Builder(LibApp.getAppContext())
                .addOnConnectionFailedListener(connectionFailedListener)
                .addConnectionCallbacks(connectionCallbacks)
                .addApi(LocationServices.API)
                .build();
    }

    public void connectLocation(CLocationCallBack callBack) {
        this.mLocationCallBack = callBack;
    }

    /**
     * 连接失败的监听
     */
    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            int errorCode = connectionResult.getErrorCode();
            // Only error code 1 shows the toast; every failure, whatever its code, still reports a
            // null location with the current isOutOfChina value.
            if (errorCode == 1) {
                ToastUtil.showCustomToast(LibApp.getAppContext(), R.string.googlePlay_not_support);
            }
            if (mLocationCallBack != null) {
                mLocationCallBack.onLocationChange(null, isOutOfChina);
            }
            stringBuffer.append("GoogleApiClient connect ----> fail  errorCode" + errorCode + "\n");
        }
    };


    private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            stringBuffer.append("GoogleApiClient connect ----> success  start location\n");
            // startLocationUpdates is reached only from here, so no updates are requested before a
            // successful connection.
            startLocationUpdates();
        }

        @Override
        public void onConnectionSuspended(int i) {
            // A suspension is reported as a null fix; updates are not re-requested here.
            if (mLocationCallBack != null) {
                mLocationCallBack.onLocationChange(null, isOutOfChina);
            }
        }
    };

    /**
     * 获取最后一个位置并注册定位更新
     */
    private void startLocationUpdates() {
        // The client is created lazily on the first connection and reused on any later one.
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(LibApp.getAppContext());
        }
        // Updates are registered straight after the last-location request, without waiting for its
        // result, and are delivered on the looper of the thread running this method.
        if (mFusedLocationClient != null) {
            // Unless every location permission is granted, neither the last fix nor updates are
            // requested, and the callback hears nothing.
            if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermission())) {
                return;
            }
            // The last known fix arrives asynchronously and may be null, in which case it is
            // skipped. When present, it is geocoded before forwarding, so the flag sent with it is
            // already updated.
            mFusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                if (location != null) {
                    isCallBack = true;
                    stringBuffer.append("startLocationUpdates the last google location is:" + location.toString());
                    LogUtil.d("GoogleLocationUtil------startLocationUpdates the last google location is:" + location.toString());

                    points.append("[" + location.getLatitude() + "," + location.getLongitude() + "]   " +
                            "Accuracy：" + location.getAccuracy() + "\n");

                    geoCoderMethod(location);

                    if (mLocationCallBack != null) {
                        mLocationCallBack.onLocationChange(location, isOutOfChina);
                    }
                }
            }).addOnFailureListener(e -> {
                stringBuffer.append("startLocationUpdates the last google location is fail:" + e.toString());
                LogUtil.d("GoogleLocationUtil------startLocationUpdates:" + e.toString());
            });

            //注册定位更新
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                    Looper.myLooper());
        }
    }

    /**
     * Starts as true and changes only when a stored country code is present: false for "cn" in any
     * letter case, true for any other code.
     */
    boolean isOutOfChina = true;

    /**
     * 获取国家码和国家名判断是否在海外
     */
    private void geoCoderMethod(Location location) {
        // 反Geo编码 ,这里可能失败
        Geocoder coder = new Geocoder(LibApp.getAppContext(), Locale.getDefault());
        try {
            // Asks for at most one address; an IOException is caught below and leaves the flag
            // unchanged.
            List<Address> addressList = coder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                LogUtil.d("GoogleLocationUtil------geoCoderMethod google location is:" + addressList.get(0).toString());
                stringBuffer.append("GoogleLocationUtil------geoCoderMethod google location is: 【countryCode=" + address.getCountryCode() + ", countryName=" + address.getCountryName() + "】  " + addressList.get(0).toString() + "\n");

                // Missing or empty names and codes are not stored, so previously stored values
                // survive.
                if (address.getCountryName() != null && address.getCountryName().length() > 0) {
                    SPUtils.put("COUNTRY_KEY", address.getCountryName());
                }
                if (address.getCountryCode() != null && address.getCountryCode().length() > 0) {
                    SPUtils.put("COUNTRY_CODE_KEY", address.getCountryCode());
                }
                // The flag is read back from storage rather than from this address, so a code
                // saved by an earlier geocode decides it when this address has none.
                String countryCode = SPUtils.get("COUNTRY_CODE_KEY", "");
                if (countryCode != null && countryCode.length() > 0) {
                    isOutOfChina = !countryCode.toLowerCase().equals("cn");
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Periodic fixes are not geocoded and reuse the flag set from the last known fix; only
            // the latest location of each result is used.
            if (locationResult != null && locationResult.getLastLocation() != null) {
                Location location1 = locationResult.getLastLocation();
                String countryCode = SPUtils.get("COUNTRY_CODE_KEY", "");
                String countryName = SPUtils.get("COUNTRY_KEY", "");

                LogUtil.d("GoogleLocationUtil------onLocationResult:" + location1.toString());
                // Logs the geocoded flag next to MapHelper.isInChina so the two can be compared in
                // the file.
                points.append("countryCode=" + countryCode + ", countryName=" + countryName +
                        ", 是否在国外=" + isOutOfChina + "      " + !MapHelper.isInChina(location1) + " ");

                points.append("[" + location1.getLatitude() + "," + location1.getLongitude() + "]   " +
                        "Accuracy：" + location1.getAccuracy() + "\n");

                if (mLocationCallBack != null) {
                    mLocationCallBack.onLocationChange(location1, isOutOfChina);
                }

            } else {
                LogUtil.d("startLocationUpdates locationResult is: null");
                stringBuffer.append("startLocationUpdates locationResult is: null");
            }
        }
    };

    /**
     * Order: stop updates, disconnect if connected or connecting, drop the connection callbacks,
     * then write the text log followed by the track points to a file. Neither buffer is cleared.
     */
    public void stopLocation() {
        if (mFusedLocationClient != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        if (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient.unregisterConnectionCallbacks(connectionCallbacks);
        stringBuffer.append("google location stopLocation");
        stringBuffer.append("轨迹点----" + points.toString());

        LogWriteUtil.writeGoogleMapLogInfotoFile(null, stringBuffer.toString());
    }

    /**
     * Drops the client reference and the caller's callback, so any later result reaching the
     * Google callback is not forwarded.
     */
    public void recycleResource() {
        if (mFusedLocationClient != null) {
            mFusedLocationClient = null;
        }
        mLocationCallBack = null;
        mLocationCallBack=null;
    }
}
