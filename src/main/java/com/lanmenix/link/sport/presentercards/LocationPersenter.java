/*
 * Obtains the device location from the platform LocationManager and reports it through
 * LocationResultCallBack. startLocation checks permissions, lazily sets up the manager and
 * listener, then requests updates from the network provider when it is enabled and from GPS
 * otherwise. Every fix stores a converted coordinate string in SPUtils. In one-shot mode the fix
 * is reverse-geocoded in an AsyncTaskUtil task, which caches country and city, reports them and
 * calls stopLocation; otherwise each fix reports converted coordinates and updates continue.
 * stopLocation clears the manager, listener and callback, so the next startLocation builds them
 * again.
 */
package com.lanmenix.link.sport.presentercards;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.sport.GlobalPara;
import com.lanmenix.link.sport.modules.sport.map.LatLngBean;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.link.location.utils.GpsCoordinateUtils;

import java.io.IOException;
import java.util.List;

public class LocationPersenter {

    private LocationManager locationManager;
    /**
     * Cleared by stopLocation, which is why every use of it is null-checked first.
     */
    private LocationResultCallBack mLocationResultCallBack;
    private MyLocationListener myLocationListener;
    private static final String LOCATION = "LOCATION";
    /**
     * True stops after the first geocoded fix; false reports every fix until stopLocation is
     * called.
     */
    private boolean isLocationOnce;
    /**
     * Saved by startLocation for the Geocoder used in the background task.
     */
    private Context context;
    public LocationPersenter(boolean isLocationOnce) {
        this.isLocationOnce = isLocationOnce;
    }

    /**
     * 初始化 本地定位服务
     *
     */
    private void initLocation(Context mContext) {

        // Creates the manager and listener that startLocation and stopLocation use. The
        // best-provider lookup below only serves to log the last known fix, because updates are
        // requested with a provider chosen in startLocation.
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        myLocationListener = new MyLocationListener();    // 定义一个 位置监听器

        //查询条件
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);// 设置定位精确度  Criteria.ACCURACY_COARSE比较粗略，ACCURACY_FINE则比较精细
        criteria.setAltitudeRequired(false);// 设置是否要求海拔
        criteria.setBearingRequired(true);// 设置是否需要方位信息
        criteria.setCostAllowed(true);// 设置是否允许运营商收费
        criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);// 设置电量消耗要求
        criteria.setSpeedRequired(true);
        criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setSpeedAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
        criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
        // Passing true restricts the choice to enabled providers; the strict accuracy criteria may
        // leave none, giving null.
        String provider = locationManager.getBestProvider(criteria, true);

        // If this method returns null, the LocationProvider is not enabled or does not exist, or does not match the criteria.

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Returning here still leaves locationManager and the listener set, so startLocation
            // continues with them.
            return;
        }

        if (provider != null) {
            //返回Location，但是Location可能会为空，需要做判断
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null){
                String wStr = "原生定位:" + location.toString();
                LogUtil.d(wStr);
            }
        }else {
            LogUtil.d( "原生定位:provider == null");
        }
    }

    /**
     * 释放资源
     */
    public void stopLocation() {

        if (locationManager != null) {
            // This must run before the listener is nulled, because removal needs the same listener
            // instance that was registered.
            locationManager.removeUpdates(myLocationListener);
            // Nulling the manager makes the next startLocation call initLocation again, which
            // creates a new listener.
            locationManager = null;
        }
        myLocationListener = null;
        // After this no result reaches the caller, including from a geocoding task still running,
        // which checks this field before each call.
        mLocationResultCallBack = null;
    }


    /**
     * 开始定位
     */
    public void startLocation(Context mContext, LocationResultCallBack locationResultCallBack) {
        this.context = mContext;
        mLocationResultCallBack = locationResultCallBack;
        // When PermissionUtil reports that not all three are granted, this returns silently: no
        // updates are requested and locationFail is not called.
        if (!PermissionUtil.allPermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)) {
            return;
        }

        // Only the first start, or the first after stopLocation, sets up the manager.
        if (locationManager == null) {
            initLocation(mContext);
        }

        //查询名称列表中包括设备上的所有已知的提供者，无论是否允许或启用当前。
        //有网络定位时使用网络定位，否则使用GPS定位
        boolean geteway=false;
        List<String> list=locationManager.getAllProviders();
        // getAllProviders lists providers whether they are enabled or not, hence the
        // isProviderEnabled check; the loop stops at the first enabled network entry.
        for(String s:list){
            System.out.println( "LocationManager provider:"+s);
            if(s!=null&&s.equals("network")&&locationManager.isProviderEnabled(s))
            {
                geteway=true;
                break;
            }
        }
        // With a minimum interval of 10 ms and a distance of 0, updates arrive about as often as
        // the provider delivers them.
        if(geteway)
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, 0, myLocationListener);
        else
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10, 0, myLocationListener);


        LogUtil.d("android原生开始定位");
    }

    /**
     * 信息反馈
     */
    public interface LocationResultCallBack {
        /**
         * Country and city are filled only in one-shot mode, where the coordinate is null;
         * continuous mode passes null names and the converted coordinate.
         */
        void locationSuccess(String country, String city,LatLngBean latLngBean);

        void locationFail();
    }

    /**
     * 原生 位置监听
     */
    private class MyLocationListener implements LocationListener {
        /**
         * Copied from each fix so the background geocoding task can read them after this call
         * returns.
         */
        double latitude;
        double longitude;

        @Override
        public void onLocationChanged(Location location) {
            try {
                //获取当前定位结果信息
                float accuracy = location.getAccuracy();
                double altitude = location.getAltitude();
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                // The converted pair is stored as the second value, a comma, then the first value;
                // continuous mode builds LatLngBean from the pair in index order.
                double[] result = GpsCoordinateUtils.convertCoordinate(location.getLatitude(), location.getLongitude());
                SPUtils.put("LOCATION_POINT_KEY",result[1] + "," + result[0]);
                // One-shot branch: reverse geocoding runs inside an AsyncTaskUtil task instead of
                // directly in this callback.
                if (isLocationOnce) {
                    new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {
                        @Override
                        public Object doInBackground(String... string) {
                            Geocoder gcd = new Geocoder(context);
                            try {
                                // Asks for at most one address, so the loop below runs at most
                                // once.
                                List<Address> list = gcd.getFromLocation(latitude, longitude, 1);

                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        Address loc = list.get(i);
                                        if (mLocationResultCallBack != null) {
                                            // Success is reported before stopLocation clears the
                                            // callback; the coordinate argument is null in this
                                            // mode.
                                            mLocationResultCallBack.locationSuccess(loc.getCountryName(), loc.getLocality(),null);
                                        }
                                        stopLocation();
                                        LogUtil.d(" 原生定位 loc:" + loc.toString());
                                        LogWriteUtil.writeGoogleMapLogInfotoFile(null, " 原生定位 loc:" + loc.toString()+
                                                "\n 【CountryName="+ loc.getCountryName() + ", CountryCode="+loc.getCountryCode()+"】"+
                                                "\n ");
                                        // Caches the place for later readers: the combined country
                                        // and city, each of them separately, the country code and
                                        // the full address text.
                                        SPUtils.put("LOCATION_DETAIL_KEY", loc.getCountryName()+" "+loc.getLocality());
                                        SPUtils.put("COUNTRY_KEY", loc.getCountryName());
                                        SPUtils.put("CITY_KEY", loc.getLocality());
                                        SPUtils.put("COUNTRY_CODE_KEY", loc.getCountryCode());
                                        SPUtils.put(LOCATION, loc.toString());
                                        LogWriteUtil.writeGoogleMapLogInfotoFile(null,"获取【CountryName="+SPUtils.get("COUNTRY_KEY", "")+", CountryCode="+SPUtils.get("COUNTRY_CODE_KEY", "")+"】");
                                        // Recomputes the coordinate from the captured fix and
                                        // stores it again under the same key.
                                        double[] result = GpsCoordinateUtils.convertCoordinate(location.getLatitude(), location.getLongitude());
                                        SPUtils.put("LOCATION_POINT_KEY", result[1] + "," + result[0]);

                                    }
                                } else {
                                    // No address found: reports failure and stops, the same
                                    // handling as the IOException below.
                                    if (mLocationResultCallBack != null) {
                                        mLocationResultCallBack.locationFail();
                                    }
                                    stopLocation();
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                                if (mLocationResultCallBack != null) {
                                    mLocationResultCallBack.locationFail();
                                }
                                stopLocation();
                            }
                            // Nothing is returned; results leave only through the callback, so
                            // onPostExecute does nothing.
                            return null;
                        }

                        @Override
                        public void onPostExecute(Object object) {

                        }
                    }).execute("");
                } else {
                    if (mLocationResultCallBack != null) {
                        // The shared latest position keeps the raw device coordinates, while the
                        // callback receives the converted ones.
                        GlobalPara.newestLL = new LatLngBean(location.getLatitude(), location.getLongitude());
                        result = GpsCoordinateUtils.convertCoordinate(location.getLatitude(), location.getLongitude());
                        mLocationResultCallBack.locationSuccess(null, null,new LatLngBean(result[0], result[1]));

                    }
                }
            } catch (Exception e) {
                // Catches failures in the synchronous part of this call in either mode, then
                // reports failure and stops; the background task handles its own IOException.
                if (mLocationResultCallBack != null) {
                    mLocationResultCallBack.locationFail();
                }
                stopLocation();
            }
        }

        /**
         * Provider enable, disable and status events are ignored by this listener.
         */
        public void onProviderDisabled(String provider) {


        }

        public void onProviderEnabled(String provider) {

        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

            //位置提供者状态发生变化时调用此方法

        }

    }
}
