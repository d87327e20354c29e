/*
 * Static geographic helpers: great-circle distance from two points or from four coordinates, rough
 * China bounding-box tests on a live Location or on the saved point string, geofence membership
 * and event dispatch, and path smoothing handed to PathSmoothTool. isInGeofence relies on
 * calculateDistance, and dispatchGeofenceEvent relies on isInGeofence to set a fence status
 * through GeofenceHelper. The saved point is read through getSavedLocationPoint, which also moves
 * a value from an older preference key to the newer one.
 */
package com.lanmenix.link.location.map;

import android.location.Location;
import android.text.TextUtils;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.geofence.GeofenceHelper;
import com.lanmenix.iot.common.location.LatLngBean;
import com.lanmenix.iot.common.location.LatlngAndSpeedEntity;
import com.lanmenix.iot.common.location.PathSmoothTool;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import java.util.List;

public class MapHelper {


    public static double getDistance(LatLngBean location1, LatLngBean location2) {
        return calculateDistance(location1, location2);
    }

    /**
     * 根据Location的经纬度信息粗略判断是否在中国
     */
    public static boolean isInChina(Location location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // Strict bounds: latitude between 3 and 53 and longitude between 73 and 135 degrees, with
        // both ends excluded.
        return lat > 3 && lat < 53 && lng > 73 && lng < 135;
    }

    public static boolean isSavedLocationInChina() {
        String latLng = getSavedLocationPoint();
        if(TextUtils.isEmpty(latLng)){
            return false;
        }
        // The saved string holds longitude first and latitude second, separated by a comma; a
        // negative parse result fails the lat > 3 test.
        float lat  = NumUtil.parseFloatOrNegative(latLng.split(",")[1]);
        float lng  = NumUtil.parseFloatOrNegative(latLng.split(",")[0]);
        return lat > 3 && lat < 53 && lng > 73 && lng < 135;
    }

    // 优先读取手表位置，否则将旧的LOCATION_POINT_KEY迁移过来
    private static String getSavedLocationPoint(){
        String point = SPUtils.getString(LibApp.getContext(),"WATCH_LOCATION_POINT_KEY", "", true);
        if (!TextUtils.isEmpty(point)) {
            return point;
        }
        // Falls back to the older key, which is removed before the empty check, so it is cleared
        // even when empty. A non-empty value is copied to the new key, so the next read takes the
        // first branch.
        point = SPUtils.getString(LibApp.getContext(),"LOCATION_POINT_KEY", "");
        SPUtils.remove(LibApp.getContext(), "LOCATION_POINT_KEY");
        if (TextUtils.isEmpty(point)) {
            return point;
        }
        SPUtils.putString(LibApp.getContext(),"WATCH_LOCATION_POINT_KEY",point,true);
        return point;
    }

    public static float calculateDistance(LatLngBean location0,LatLngBean location2){
        // A null point yields 0 metres rather than an exception.
        if(location0 == null || location2 == null){
            return 0f;
        }
        double AVERAGE_RADIUS_OF_EARTH_METERS = 6371000.7899272;

        try{
            double lng1 = location0.getLongitude();
            double lat1 = location0.getLatitude();

            double lng2 =location2.getLongitude();
            double lat2 =location2.getLatitude();

            // Multiplying by π/180 turns degrees into radians.
            double rLng1 = lng1 * 0.01745329251994329;
            double rLat1 = lat1 * 0.01745329251994329;
            double rLng2 = lng2 * 0.01745329251994329;
            double rLat2 = lat2 * 0.01745329251994329;

            double sLng1 = Math.sin(rLng1);
            double sLat1 = Math.sin(rLat1);
            double cLng1 = Math.cos(rLng1);
            double cLat1 = Math.cos(rLat1);
            double sLng2 = Math.sin(rLng2);
            double sLat2 = Math.sin(rLat2);
            double cLng2 = Math.cos(rLng2);
            double cLat2 = Math.cos(rLat2);

            double[] v1 = new double[3];
            double[] v2 = new double[3];

            // Each point becomes a unit vector on the sphere.
            v1[0] = cLat1 * cLng1;
            v1[1] = cLat1 * sLng1;
            v1[2] = sLat1;
            v2[0] = cLat2 * cLng2;
            v2[1] = cLat2 * sLng2;
            v2[2] = sLat2;

            // Holds the squared straight-line (chord) distance between the two unit vectors.
            double cos = (v1[0] - v2[0]) * (v1[0] - v2[0]) + (v1[1] - v2[1]) * (v1[1] - v2[1])
                    + (v1[2] - v2[2]) * (v1[2] - v2[2]);
            // The central angle is 2·asin(chord/2). For example, two equator points 1° apart give
            // a chord of about 0.017452, an angle of about 0.017453 rad, and a distance of about
            // 111,195 m.
            double dis = 2.0 * Math.asin(Math.sqrt(cos) / 2.0);
            double res = AVERAGE_RADIUS_OF_EARTH_METERS * dis;
            return (float) res;
        }
        catch (Throwable e){
            // Any error is printed, and the method falls through to the 0 return below.
            e.printStackTrace();
        }
        return 0f;
    }

    /**
     * 计算两点之间距离
     * @param lat1
     * @param lon1
     * @param lat2
     * @param lon2
     * @return 距离，单位：米
     */
    public static float calculateDistanceByCoords( double lat1,double lon1,double lat2,double lon2){
        // Same chord formula as calculateDistance, but it takes raw coordinates, which as
        // primitives cannot be null.
        double AVERAGE_RADIUS_OF_EARTH_METERS = 6371000.7899272;

        try{
            double lng1 = lon1;
            double lat = lat1;

            double lng2 =lon2;
            double lat22 =lat2;

            double rLng1 = lng1 * 0.01745329251994329;
            double rLat1 = lat * 0.01745329251994329;
            double rLng2 = lng2 * 0.01745329251994329;
            double rLat2 = lat22 * 0.01745329251994329;

            double sLng1 = Math.sin(rLng1);
            double sLat1 = Math.sin(rLat1);
            double cLng1 = Math.cos(rLng1);
            double cLat1 = Math.cos(rLat1);

            double sLng2 = Math.sin(rLng2);
            double sLat2 = Math.sin(rLat2);
            double cLng2 = Math.cos(rLng2);
            double cLat2 = Math.cos(rLat2);

            double[] v1 = new double[3];
            double[] v2 = new double[3];

            v1[0] = cLat1 * cLng1;
            v1[1] = cLat1 * sLng1;
            v1[2] = sLat1;
            v2[0] = cLat2 * cLng2;
            v2[1] = cLat2 * sLng2;
            v2[2] = sLat2;

            double cos = (v1[0] - v2[0]) * (v1[0] - v2[0]) + (v1[1] - v2[1]) * (v1[1] - v2[1])
                    + (v1[2] - v2[2]) * (v1[2] - v2[2]);
            double dis = 2.0 * Math.asin(Math.sqrt(cos) / 2.0);
            double res = AVERAGE_RADIUS_OF_EARTH_METERS * dis;
            return (float)res;
        }
        catch (Throwable e){
            e.printStackTrace();
        }
        return 0f;
    }
    /**
     * 轨迹平滑处理
     */
    public static List<LatlngAndSpeedEntity> smoothPath(List<LatlngAndSpeedEntity> traceList) {
        // A new tool is made per call, so no smoothing state carries over between paths.
        PathSmoothTool pathSmoothTool = new PathSmoothTool();
        return pathSmoothTool.smoothPath(traceList);
    }



    public static boolean isInGeofence(GeofenceInfoDomain geofenceInfo, Location location) {
        float dist = MapHelper.calculateDistance(new LatLngBean(geofenceInfo.getCenterLa(), geofenceInfo.getCenterLo()),
                new LatLngBean(location.getLatitude(),location.getLongitude()));
        LogUtil.d("geofenceInfo.getRadius()=" + geofenceInfo.getRadius() + "--dist=" + dist, LogPath.sportDir);
        // True only strictly inside: with a radius of 100 and a distance of 100, the result is
        // false.
        return (geofenceInfo.getRadius() - dist) > 0;
    }

    /**
     * 主动方式触发围栏事件
     */
    public static void dispatchGeofenceEvent(GeofenceInfoDomain geofenceInfo, Location location) {
        /**
         * 主动通过位置判断
         */
        boolean isInGeofence = MapHelper.isInGeofence(geofenceInfo, location);
        int action = geofenceInfo.getAction();
        LogUtil.d("主动分发isInGeofence=" + isInGeofence + "--action=" + action, LogPath.sportDir);

        // action: 1 进入, 2 离开, 3 进入和离开
        if (isInGeofence) {
            // Status 1 marks inside and 2 marks outside; inside with action 2, or outside with
            // action 1, sets no status at all.
            if (action == 1 || action == 3) {
                GeofenceHelper.getManager().setFenceStatus(geofenceInfo.getId(), 1);
            }
        } else {
            if (action == 2 || action == 3) {
                GeofenceHelper.getManager().setFenceStatus(geofenceInfo.getId(), 2);
            }
        }
    }
}
