/*
 * Requests foreground and background location permission through PermissionUtil and opens system
 * location settings when the GPS provider is off. Permission results are turned into a single
 * onGranted callback. The owning activity must forward results to onRequestPermissionsResult,
 * since the request methods send codes 10056 and 10058 and only that method reads them back. The
 * listener must be set before a result arrives for a grant to be reported.
 */
package com.lanmenix.link.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.PermissionUtil;

/**
 * 运动权限请求辅助类。
 * <p>
 * 负责处理运动记录所需的定位权限、后台定位权限以及系统 GPS 开关状态。
 */
public class SportPermissionHelper {

    /**
     * Serves as the context for the GPS check and as the host for permission requests and settings
     * screens.
     */
    private Activity activity;
    private OnPermissionResultListener resultListener;

    public SportPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 请求前台定位权限。
     * <p>
     * 同时检查系统 GPS 开关状态，如未开启则引导用户去设置。
     */
    public void requestLocationPermission() {
        // The GPS check does not wait for the permission answer; both steps run in the same call.
        if (!PermissionUtil.allPermissionsGranted(PermissionConstant.locationPermissions())) {
            PermissionUtil.requestPermissions(activity, 10056, PermissionConstant.locationPermissions());
        }

        if (!isGpsEnabled(activity)) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivity(intent);
        }

    }

    /**
     * A null context gives false. Otherwise the result says whether the GPS provider specifically
     * is enabled.
     */
    public static boolean isGpsEnabled(Context context) {
        if (context == null) return false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 请求后台定位权限。
     */
    public void requestBackgroundLocation() {
        if (!PermissionUtil.allPermissionsGranted(PermissionConstant.backgroundLocationPermissions())) {
            PermissionUtil.requestPermissions(activity, 10058, PermissionConstant.backgroundLocationPermissions());
        }
    }

    /**
     * 处理权限申请结果回调。
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 10056:
                // Only the first result is checked, so a grant of the first listed permission
                // counts even if a later one is denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (resultListener != null) {
                        resultListener.onGranted();
                    }
                } else {
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                }
                break;
            case 10058:
                // Only a grant reaches the listener; a denial of background location produces no
                // callback.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (resultListener != null) {
                        resultListener.onGranted();
                    }
                }
                break;
            // Neither request method in this class sends 10060, yet a grant under this code also
            // reaches the listener.
            case 10060:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (resultListener != null) {
                        resultListener.onGranted();
                    }
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                }
                break;
        }
    }

    /**
     * Builds an intent for this app's own page in system settings, addressed by a package URI from
     * the activity's package name; the caller must start it.
     */
    public Intent getAppDetailsIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        return intent;
    }

    public Intent getLocationSettingsIntent() {
        // Same settings screen that requestLocationPermission opens when GPS is off, returned here
        // for the caller to start.
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    public void setOnPermissionResultListener(OnPermissionResultListener listener) {
        this.resultListener = listener;
    }

    public interface OnPermissionResultListener {
        void onGranted();
    }
}
