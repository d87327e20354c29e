/*
 * Gathers the location, storage and GPS checks an activity needs before recording a workout. The
 * check methods request any missing permission group under a fixed request code. The activity then
 * passes the system's answer to checkPerssionRequstResult, which calls the registered listener
 * when the first result is granted. It also builds intents for the app's details page and the
 * location settings screen, so the user can grant access by hand.
 */
package com.lanmenix.link.sport.modules.sport.other;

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

public class SportPermissionHelper {


    private Activity activity;
    /**
     * These request codes let checkPerssionRequstResult tell which request a callback answers.
     */
    public static final int REQUEST_LOCATION_PERMISSION = 10056;
    public static final int REQUEST_STORAGE_PERMISSION = 10058;
    public static final int REQUEST_GPS_PERMISSION = 10060;

    public SportPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The permission request and the GPS check are independent, so the location settings screen
     * can open while the permission dialog is still pending.
     */
    public void checkLocationPermission() {

        //检查定位权限
        if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermission())) {
            PermissionUtil.requestPermissions(activity, REQUEST_LOCATION_PERMISSION, PermissionConstant.getLocationPermission());
        }

        //检查GPS是否开启
        if (!isOpenGPS(activity)) {
            Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivity(gpsIntent);
        }
    }


    /**
     * 检查GPS是否打开
     *
     * @return true打开
     */
    public static boolean isOpenGPS(Context context) {
        // A null context returns false without touching LocationManager.
        if (context == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network-based location alone yields false.
        boolean gpsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gpsOpen;

    }


    /**
     * True only when every permission in the location group is granted.
     */
    public boolean isAccessLocationPermission() {

        //检查定位权限
        if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermission())) {
            return false;
        }

        return true;
    }

    /**
     * Requests only when part of the storage group is missing; otherwise does nothing.
     */
    public void checkStoragePermission() {

        //检查存储权限
        if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getStoragePermission())) {
            PermissionUtil.requestPermissions(activity, REQUEST_STORAGE_PERMISSION, PermissionConstant.getStoragePermission());
        }

    }

    public boolean isAccessStoragePermission() {

        if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getStoragePermission())) {
            return false;
        }
        return true;
    }


    /**
     * Call this from the activity's onRequestPermissionsResult. Only grantResults[0] is checked,
     * and an empty array from a cancelled dialog counts as a denial. Each of the three codes calls
     * onReqSuccess on a grant; nothing notifies the listener on a denial.
     */
    public void checkPerssionRequstResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (null != permissionResultListener) {
                        permissionResultListener.onReqSuccess();

                    }
                } else {
                    // Permission Denied
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                }
                break;
            case REQUEST_STORAGE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (null != permissionResultListener) {
                        permissionResultListener.onReqSuccess();
                    }
                } else {
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                break;
            case REQUEST_GPS_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (null != permissionResultListener) {
                        permissionResultListener.onReqSuccess();
                    }
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                }
                break;
            default:
                break;
        }
    }


    public Intent getAppDetailSettingIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI carrying this app's package name opens the app's own details page, where
        // permissions can be granted by hand.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }

    public Intent getLocationIntent() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }


    /**
     * Optional; while it is null, grants are accepted without any callback.
     */
    private OnPermissionResultListener permissionResultListener;

    public void setOnPermissionResultListener(OnPermissionResultListener listener) {
        this.permissionResultListener = listener;

    }

    public interface OnPermissionResultListener {
        void onReqSuccess();
    }
}
