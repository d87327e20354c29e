/*
 * Static permission helpers built on ContextCompat checks and the older requestCode-based request
 * flow, plus a location dialog and navigation to the app's settings page. findDeniedPermissions is
 * the common check behind allPermissionsGranted, requestPermissions and PermissionHelper.
 * requestPermissions asks only for the missing permissions. onRequestPermissionsResult records the
 * outcome and reports success or failure for the request code, so setResultCallback must be called
 * before it. requestWithCallback adapts PermissionHelper to a Boolean consumer.
 */
package com.lanmenix.iot.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.authorizerecord.AuthorizeManager;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.permission.PermissionConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * resultCallback serves only the requestCode flow of requestPermissions and
 * onRequestPermissionsResult.
 */
public class PermissionUtil {
    private RequsetResult resultCallback;

    /**
     * 是否是Android 6.0或者以上
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 设置权限申请的回调
     *
     * @param resultCallback 回调接口
     */
    public void setResultCallback(RequsetResult resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Below M, permissions are granted at install, so the list is empty. Otherwise each permission
     * the application context does not hold is returned in input order, with duplicates kept.
     */
    public static List<String> findDeniedPermissions(String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return new ArrayList<>();
        List<String> denyPermissions = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(LibApp.getContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(perm);
            }
        }
        LogUtil.saveVerbose("findDeniedPermissions:" + Arrays.toString(denyPermissions.toArray()));
        return denyPermissions;
    }

    /**
     * An empty argument list counts as all granted.
     */
    public static boolean allPermissionsGranted(String... permissions) {
        return findDeniedPermissions(permissions).isEmpty();
    }

    /**
     * obj must be an Activity or a Fragment, or an IllegalArgumentException is thrown. The type is
     * checked only when some permission is missing; when all are held the call returns without
     * checking it.
     */
    public static void requestPermissions(Object obj, int requestCode, String... permissions) {
        if (!isMarshmallowOrLater()) {
            return;
        }
        boolean isActivity = (obj instanceof Activity);

        Activity activity = null;
        if (isActivity) {
            activity = (Activity) obj;
        } else if (obj instanceof Fragment) {
            activity = ((Fragment) obj).getActivity();
        }
        // Only missing permissions are requested, so the arrays later passed to
        // onRequestPermissionsResult may be shorter than the list given here.
        List<String> need_request_permissions = findDeniedPermissions(permissions);
        if (need_request_permissions.size() > 0) {
            if (isActivity) {
                ((Activity) obj).requestPermissions(need_request_permissions.toArray(new String[need_request_permissions.size()]), requestCode);
            } else if (obj instanceof Fragment) {
                ((Fragment) obj).requestPermissions(need_request_permissions.toArray(new String[need_request_permissions.size()]), requestCode);
            } else {
                throw new IllegalArgumentException(obj.getClass().getName() + " is not supported");
            }
        }
    }

    /**
     * 请求权限回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 权限操作记录功能
        AuthorizeManager.recordBatch(permissions, grantResults);

        List<String> permissionsList = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permissions[i]);
            }
        }
        // Any non-granted entry, or an empty permissions array, counts as failure. Example:
        // permissions [A, B] with results [GRANTED, DENIED] collect [B], so requestPermissionsFail
        // runs with the request code.
        if (permissions.length == 0 || permissionsList.size() > 0) {
            resultCallback.requestPermissionsFail(requestCode);
        } else {
            resultCallback.requestPermissionsSuccess(requestCode);
        }
    }

    /**
     * 判断gps是否打开
     */
    public static boolean isGpsEnabled(Context context) {
        // A null context reports GPS as off instead of throwing.
        if (context == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 请求权限结果的回调接口
     */
    public interface RequsetResult {
        void requestPermissionsSuccess(int requestCode);

        void requestPermissionsFail(int requestCode);
    }


    /**
     * context must be an AppCompatActivity because of the cast. Returns true when the system
     * suggests explaining the permission before asking again.
     */
    public static boolean shouldShowRationale(Context context, String permission) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                (AppCompatActivity) context, permission)) {
            return true;
        } else {
            return false;
        }
    }

    public static void requestLocationPermission(Activity activity, int requestCode) {
        //Android Q以下直接提示；Q及以上仅在需要解释后台位置权限或首次请求时提示
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || shouldShowRationale(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                || SPUtils.get(activity,
                        "IS_FIRST_GETLOCATION_PERMISSION_KEY", true)) {
            // When none of the three conditions holds, the method returns without requesting
            // anything. On Q and later the first-time flag is cleared only in the button handler,
            // so it stays set until the user confirms. The request then goes through
            // requestPermissions with the caller's code.
            CommonDialog localCommonDialog =
                    new CommonDialog(activity, CommonDialog.TYPE.TEXT);
            localCommonDialog.setMessage(activity.getString(R.string.realme_common_location_permissions_tips));
            localCommonDialog.setYesButton(activity.getString(R.string.realme_lamp_iknow), () -> {
                localCommonDialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        (boolean) SPUtils.get(activity,
                                "IS_FIRST_GETLOCATION_PERMISSION_KEY", true)) {
                    SPUtils.put(activity, "IS_FIRST_GETLOCATION_PERMISSION_KEY", false);
                }
                PermissionUtil.requestPermissions(activity, requestCode, PermissionConstant.getLocationPermissions());
            });
            localCommonDialog.setNoButtonVisible(false);
            localCommonDialog.show();
        }
    }

    /**
     * 跳转到应用App的设置页
     */
    public static void openAppSettings(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the settings screen. The
        // details page is opened for this package through a package: URI, and any failure to start
        // it is ignored.
        Intent mintent = new Intent();
        mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mintent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            mintent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            mintent.setAction(Intent.ACTION_VIEW);
            mintent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            mintent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        try {
            context.startActivity(mintent);
        } catch (Exception e) {
        }
    }

    /**
     * Maps onGranted to true and any onDenied to false. A null callback still triggers the
     * request, and the outcome is dropped. If the quick-deny dialog sends the user to settings, no
     * value is delivered.
     */
    public static void requestWithCallback(PermissionHelper permissionHelper, String[] permissions, Consumer<Boolean> callback) {
        permissionHelper.request(permissions, new PermissionHelper.PermissionCallBack() {
            @Override
            public void onGranted() {
                if (callback != null) {
                    callback.accept(true);
                }
            }

            @Override
            public void onDenied(List<String> granted, List<String> denies) {
                if (callback != null) {
                    callback.accept(false);
                }
            }
        });
    }

    /**
     * Determine whether the activity recognition permission is available
     *
     * @return true if granted or not required on this system version
     */
    public static boolean isActivityRecognitionGranted() {
        // Below Q this returns true without checking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || LibApp.getContext().checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED;
    }

    public static int getScanFailMessageRes() {
        // From S, the nearby-devices permissions govern Bluetooth scanning, so the failure message
        // points there; earlier versions point to location.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return R.string.scan_fail_location_str;
        }
        return R.string.scan_fail_nearby_str;
    }

}
