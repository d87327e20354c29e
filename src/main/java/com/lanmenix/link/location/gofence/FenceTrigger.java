/*
 * Samples location fixes in short bursts and turns them into geofence status messages posted on
 * the event bus. startLocating begins a burst, and the inner listener keeps the most accurate
 * error-free fix. Once sampleLimit fixes have arrived, the listener stops location and promotes
 * that fix to currentLocation. With exactly one fence whose id is homeFenceId, the burst reports
 * that fence's absolute state and shuts everything down. Otherwise checkFences compares each fence
 * against lastLocation and currentLocation, and lastLocation then takes the new fix, so entry and
 * exit edges only appear from the second completed burst on.
 */
package com.lanmenix.link.location.gofence;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.location.ExtLocation;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.location.entity.GeofenceMsg;
import com.lanmenix.link.location.map.IBaseMapDelegate;
import com.lanmenix.link.location.map.IBaseMapDelegateImpl;
import com.lanmenix.link.location.map.MapHelper;

import java.util.List;

/**
 * 判断进出状态，分发事件
 */
public class FenceTrigger {
    private List<GeofenceInfoDomain> fences;
    private LocationListenerImpl locationListener;
    private IBaseMapDelegate mapDelegate;
    private Context context;

    /**
     * The listener and map delegate are built once, and the delegate is put into foreground mode
     * at construction. The passed Service is the Context for every later call, including
     * stopService on GaodeGeofenceService.
     */
    public FenceTrigger(Service context) {
        this.context = context;
        locationListener = new FenceTrigger.LocationListenerImpl();
        mapDelegate = new IBaseMapDelegateImpl();
        mapDelegate.startForeground(this.context, null);
    }

    /**
     * Shared by the listener and checkFences: currentLocation is the best fix of the latest
     * completed burst, and lastLocation is the one before it, used as the before side of each
     * comparison.
     */
    private ExtLocation lastLocation, currentLocation;

    //按次数定位
    private int sampleLimit = 2;
    /**
     * Counts fixes in the current burst, and only startLocating resets it. A burst is decided once
     * the count reaches sampleLimit, which is 2, so two fixes decide each round.
     */
    private int sampleCount = 0;

    /**
     * 开始定位
     */
    public void startLocating() {
        if (!PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions())) {
            LogUtil.debug("没有定位权限", LogPath.logDir);
            return;
        }
        LogUtil.debug("开始定位", LogPath.logDir);
        // The listener never resets the count, so this reset is what lets a new burst collect
        // sampleLimit fresh fixes.
        sampleCount = 0;
        mapDelegate.startLocation(context, locationListener);
    }


    /**
     * 停止定位
     */
    public void stopLocating() {
        mapDelegate.stopLocation(locationListener);
        LogUtil.debug("停止定位=", LogPath.logDir);
    }

    /**
     * 释放定位资源
     */
    public void release() {
        stopLocating();
        mapDelegate.release();
    }


    public void setFences(List<GeofenceInfoDomain> fences) {
        this.fences = fences;
    }

    /**
     * 单次定位用
     */
    class LocationListenerImpl implements IBaseMapDelegate.LocationListener {

        /**
         * Best candidate within the burst; it is cleared when promoted, so the next burst starts
         * empty.
         */
        ExtLocation bestLocation;

        @Override
        public void onLocationChanged(ExtLocation location) {
            sampleCount++;
            LogUtil.debug("第" + sampleCount + "个定位采样" + location.toString(), LogPath.logDir);
            // Only fixes with error code 0 compete, and a smaller accuracy value wins. For
            // example, fixes with accuracy 30 then 12 leave the 12 fix as best, and an equal value
            // keeps the earlier fix.
            if (location.getErrorCode() == 0) {
                if (bestLocation == null) {
                    bestLocation = location;
                } else {
                    if (location.getAccuracy() < bestLocation.getAccuracy()) {
                        bestLocation = location;
                    }
                }
            }
            // If the burst had no valid fix, currentLocation keeps the previous burst's fix.
            // lastLocation and currentLocation are then the same, so checkFences finds no entry or
            // exit edge.
            if (sampleCount >= sampleLimit) {
                if (bestLocation != null) {
                    currentLocation = bestLocation;
                    bestLocation = null;
                }

                mapDelegate.stopLocation(locationListener);
                LogUtil.debug("定位采样>=采样个数停止定位", LogPath.logDir);

                if (fences != null) {
                    //只有家的围栏时
                    if (fences.size() == 1) {
                        GeofenceInfoDomain geofenceInfoDomain = fences.get(0);
                        // A lone home fence reports its absolute state from this one fix, when there
                        // is one, without comparing to lastLocation. It then releases location and
                        // stops the service itself.
                        if (geofenceInfoDomain.getId().equals("homeFenceId")) {

                            if (currentLocation != null) {
                                boolean inGeofence = MapHelper.isInGeofence(geofenceInfoDomain, currentLocation);
                                LogUtil.debug("单独分发家的位置", LogPath.logDir);
                                // Status 1 means inside and 2 means outside, the same values
                                // checkFences posts for entry and exit.
                                EventBusHelper.post(new RemoteMessage(215, new GeofenceMsg(geofenceInfoDomain.getId(), inGeofence ? 1 : 2)));
                            }

                            release();
                            context.stopService(new Intent(context, GaodeGeofenceService.class));
                            // Returning here skips the lastLocation update, so this path never
                            // records a baseline.
                            return;
                        }
                    }
                }


                // The first completed burst only records a baseline, because lastLocation is still
                // null.
                if (currentLocation != null && lastLocation != null) {
                    LogUtil.debug("curLocation=" + currentLocation.toString(), LogPath.logDir);
                    LogUtil.debug("lastLocation=" + lastLocation.toString(), LogPath.logDir);
                    checkFences();
                }
                lastLocation = currentLocation;
            }
        }
    }


    /**
     * For each fence, inside-before versus inside-now picks the case. Out to in posts status 1 if
     * the fence action is 1 or 3, and in to out posts status 2 if the action is 2 or 3. An
     * unchanged state only triggers a home resync.
     */
    public void checkFences() {
        LogUtil.debug("遍历已经启用的围栏", LogPath.logDir);
        if (fences != null) {
            for (GeofenceInfoDomain geofenceInfoDomain : fences) {
                boolean isInFenceBefore = MapHelper.isInGeofence(geofenceInfoDomain, lastLocation);
                LogUtil.debug("上一回是否在围栏内=" + isInFenceBefore, LogPath.logDir);
                boolean isInFenceNow = MapHelper.isInGeofence(geofenceInfoDomain, currentLocation);
                LogUtil.debug("这回是否在围栏内=" + isInFenceNow, LogPath.logDir);
                if (isInFenceNow && !isInFenceBefore) {
                    //进围栏
                    if (geofenceInfoDomain.getAction() == 3 || geofenceInfoDomain.getAction() == 1) {
                        EventBusHelper.post(new RemoteMessage(215, new GeofenceMsg(geofenceInfoDomain.getId(), 1)));
                        LogUtil.debug("进围栏" + geofenceInfoDomain.getId() + "触发了", LogPath.logDir);
                    }
                } else if (!isInFenceNow && isInFenceBefore) {
                    //出围栏
                    if (geofenceInfoDomain.getAction() == 3 || geofenceInfoDomain.getAction() == 2) {
                        EventBusHelper.post(new RemoteMessage(215, new GeofenceMsg(geofenceInfoDomain.getId(), 2)));
                        LogUtil.debug("出围栏" + geofenceInfoDomain.getId() + "触发了", LogPath.logDir);
                    }
                } else {
                    //进入和离开可能错了,如果是home的围栏状态不对，再重新发一次
                    if (geofenceInfoDomain.getId().contains("homeFenceId")) {
                        // The stored home flag reads 0 when unset; below, 1 counts as at home and
                        // 0 or 2 as not at home, and the fence action is ignored. Example: inside
                        // on both fixes with a stored 2 reposts status 1, while inside with a
                        // stored 1 posts nothing. The id test above uses contains, unlike the
                        // exact match on the lone-fence path.
                        int home_status = SPUtils.get("AT_HOME_OR_NOT_AT_HOME", 0).intValue();
                        if (isInFenceNow && isInFenceBefore) {
                            LogUtil.debug("在围栏内", LogPath.logDir);
                            if (home_status == 2 ||
                                    home_status == 0) {
                                //已经在地理围栏内，这时候显示不在家，显然不正确
                                LogUtil.debug("在围栏内，此时在围栏内显示已离家不正确，分发进围栏事件", LogPath.logDir);
                                EventBusHelper.post(new RemoteMessage(215, new GeofenceMsg(geofenceInfoDomain.getId(), 1)));
                            }
                        } else if (!isInFenceNow && !isInFenceBefore) {
                            //不在围栏时
                            LogUtil.debug("在围栏外", LogPath.logDir);
                            if (home_status == 1) {
                                //已经在地理围栏外，这时候显示在家，显然不正确
                                LogUtil.debug("在围栏外，此时在围栏外显示在家不正确，分发出围栏事件", LogPath.logDir);
                                EventBusHelper.post(new RemoteMessage(215, new GeofenceMsg(geofenceInfoDomain.getId(), 2)));
                            }
                        }
                    } else {
                        LogUtil.debug("不做操作=", LogPath.logDir);
                    }
                }
            }
        }
    }
}
