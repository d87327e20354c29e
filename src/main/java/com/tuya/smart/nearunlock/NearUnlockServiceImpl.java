/*
 * Implements the near-unlock service on top of geofencing, with BLE lock support. It checks device
 * readiness, opens the geofence map screen, and turns that screen's result into a MapLocationBean.
 * Registering, deleting and toggling geofences are passed to the GeoFenceOperateExecutor
 * singleton. openMapView saves the caller's callback in a field, and onActivityResult later
 * delivers the map result through it, so the host must forward activity results to this class.
 */
package com.tuya.smart.nearunlock;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.nearunlock.manager.GeoFenceOperateExecutor;
import com.tuya.smart.nearunlock.util.BLEUtil;
import com.tuya.smart.nearunlock.util.GpsUtil;
import com.tuya.smart.nearunlock.util.PermissionUtil;
import com.tuya.smart.nearunlockapi.NearUnlockService;
import com.tuya.smart.nearunlockapi.bean.GeoFenceBean;
import com.tuya.smart.nearunlockapi.bean.MapLocationBean;
import com.tuya.smart.nearunlockapi.callback.GeoFenceEventCallBack;
import com.tuya.smart.nearunlockapi.callback.GeoFenceInfoCallBack;
import com.tuya.smart.nearunlockapi.callback.NearUnlockStatusCallBack;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

public class NearUnlockServiceImpl extends NearUnlockService implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "NearUnlockServiceImpl";
    public static final int GEO_MAP_REQUEST_CORE = 1003;
    public static final int PERMISSION_REQUEST_CORE = 10001;
    /**
     * Holds only the most recent openMapView caller; a second call replaces the first before any
     * result arrives.
     */
    private GeoFenceInfoCallBack geoFenceInfoCallBack;

    @Override
    public void checkSystemServices(Activity activity, NearUnlockStatusCallBack callBack) {
        if (!PermissionUtil.checkGeofenceSupportNgSwitch()) {
            callBack.onFail(1001, "app不支持地理围栏");
            return;
        }

        if (!PermissionUtil.isGoogleMapsInstalled()) {
            callBack.onFail(1006, "google map不存在");
            return;
        }

        // From Android Q the background-location permission is required; older versions only need
        // fine location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!PermissionUtil.checkBackgroundLocationPermission(activity)) {
                callBack.onFail(1003, "位置权限错误");
                return;
            }
        } else {
            CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(activity);
            boolean hasAccessFineLocation = checkPermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (!hasAccessFineLocation) {
                callBack.onFail(1003, "位置权限错误");
                return;
            }
        }


        if (!GpsUtil.isOPen(activity)) {
            callBack.onFail(1003, "位置权限错误");
            return;
        }


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            callBack.onFail(1007, "Android系统版本过低");
            return;
        }

        if (!BLEUtil.checkBLEEnabled()) {
            callBack.onFail(1002, "蓝牙权限未开启");
            return;
        }

        callBack.onSuc(true);
    }

    @Override
    public void openSystemSetting(Activity activity) {
        Intent intent = new Intent();
        // NEW_TASK lets the app's system details page open as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    @Override
    public void openMapView(Activity activity, MapLocationBean mapLocationBean, GeoFenceInfoCallBack callBack) {
        geoFenceInfoCallBack = callBack;
        Bundle bundle = new Bundle();

        if (mapLocationBean != null) {
            bundle.putDouble("lat", mapLocationBean.getCenter().getLatitude());
            bundle.putDouble("lng", mapLocationBean.getCenter().getLongitude());
            bundle.putString("address", mapLocationBean.getGeotitle());
            bundle.putInt("radius", (int) mapLocationBean.getRadius());
        } else {
            bundle = GeoFenceOperateExecutor.getInstance().getCurHomeLocation();
        }

        // A null or empty bundle returns without calling the callback, so the caller hears nothing
        // in that case.
        if (bundle == null || bundle.size() == 0) {
            return;
        }

        // On Q and newer, without background location, the permission screen opens instead of the
        // map. The saved callback then waits for a later openMapView.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !PermissionUtil.checkBackgroundLocationPermission(activity)){
            UrlRouter.execute(UrlRouter.makeBuilder(activity,"request_permission_activity",new Bundle(), PERMISSION_REQUEST_CORE));
        }else{
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "map_geofence", bundle, GEO_MAP_REQUEST_CORE));
        }
    }

    @Override
    public void checkBLELockSupported(NearUnlockStatusCallBack callBack) {
        if (!PermissionUtil.checkGeofenceSupportNgSwitch()) {
            callBack.onFail(1001, "app不支持地理围栏");
        } else {
            callBack.onSuc(true);
        }
    }

    @Override
    public void isReachedGeofenceRegistrationsLimit(NearUnlockStatusCallBack callBack) {
        if (GeoFenceOperateExecutor.getInstance().isReachedGeofenceRegistrationsLimit()) {
            callBack.onFail(1004, "地理围栏达到上限");
        } else {
            // false here means the limit is not reached; a full list is reported through onFail
            // with 1004.
            callBack.onSuc(false);
        }
    }

    @Override
    public int getGeofenceRegistrationsSize() {
        return GeoFenceOperateExecutor.getInstance().getGeofenceRegistrationsSize();
    }

    @Override
    public void addGeofenceForBLELock(Activity activity, GeoFenceBean geoFenceBean, NearUnlockStatusCallBack callBack) {
        L.e(TAG, "addGeofenceForBLELock");
        GeoFenceOperateExecutor.getInstance().addGeoFenceInfo(activity, geoFenceBean, callBack);
    }

    @Override
    public void deleteGeofenceForBLELock(Activity activity, String entityId, NearUnlockStatusCallBack callBack) {
        L.e(TAG, "deleteGeofenceForBLELock");
        GeoFenceOperateExecutor.getInstance().deleteGeoFenceByEntityId(entityId, callBack);
    }

    @Override
    public void changeGeofenceStatus(Activity activity, String entityId, boolean isOpen, NearUnlockStatusCallBack callBack) {
        // The overload without a residence passes an empty residence id to the executor.
        GeoFenceOperateExecutor.getInstance().changeGeofenceStatus("", entityId, isOpen, callBack);
    }

    @Override
    public void changeGeofenceStatus(Activity activity, String residenceId, String entityId, boolean isOpen, NearUnlockStatusCallBack callBack) {
        GeoFenceOperateExecutor.getInstance().changeGeofenceStatus(residenceId, entityId, isOpen, callBack);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case GEO_MAP_REQUEST_CORE:
                // 56789 is the result code GeoFenceActivity sets on Next, so other result codes,
                // such as a back press, end here without a callback. Missing extras default to 0,
                // giving a centre of 0,0 or a radius of 0.
                if (resultCode == 56789) {
                    if (data == null) {
                        if (geoFenceInfoCallBack != null) {
                            // 1005 reports a confirmed result that carries no data.
                            geoFenceInfoCallBack.onFail(1005, "参数不合法");
                        }
                        return;
                    }
                    MapLocationBean mapLocationBean = new MapLocationBean();
                    mapLocationBean.setGeotitle(data.getStringExtra("address"));
                    MapLocationBean.CenterBean centerBean = new MapLocationBean.CenterBean();
                    centerBean.setLatitude(data.getDoubleExtra("lat", 0));
                    centerBean.setLongitude(data.getDoubleExtra("lng", 0));
                    mapLocationBean.setRadius(data.getIntExtra("radius", 0));
                    mapLocationBean.setCenter(centerBean);
                    if (geoFenceInfoCallBack != null) {
                        geoFenceInfoCallBack.onSuc(mapLocationBean);
                    }
                }
                break;
            case PERMISSION_REQUEST_CORE:
                // A 4097 result from the permission screen is only logged; it does not reopen the
                // map.
                if(resultCode == 4097){
                    L.i(TAG, "Permission ACCESS_BACKGROUND_PERMISSION granted.");
                }
                break;
        }
    }

    @Override
    public void addGeoFenceEventCallBack(GeoFenceEventCallBack callBack) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
