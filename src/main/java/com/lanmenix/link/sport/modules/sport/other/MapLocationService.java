/*
 * Records a sport track from location fixes as a service. onCreate looks up the
 * SportDetailPresenterCard, builds a SportCalculateUtil for its sport type and starts
 * GoogleLocationUtil. Each fix is graded for accuracy, announced as a GpsSignEvent and, if
 * accurate enough, passed to saveRecordToCache. That method optionally converts coordinates, adds
 * up the distance between successive points, marks each kilometre, computes pace and speed, posts
 * each point to the map page and updates the card's sport detail. Command events pause and resume
 * recording, and onDestroy hands the collected points and final distance to the card before
 * stopping location.
 */
package com.lanmenix.link.sport.modules.sport.other;

import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.mvp.BaseService;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;
import com.lanmenix.link.location.entity.CmdEvent;
import com.lanmenix.link.sport.modules.sport.entity.GpsSignEvent;
import com.lanmenix.link.sport.modules.sport.map.LatLngBean;
import com.lanmenix.link.location.map.MapHelper;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.presenter.SportDetailPresenterCard;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.FloatUtil;
import com.lanmenix.link.sport.odmframework.util.LogWriteUtil;
import com.lanmenix.link.location.utils.GpsCoordinateUtils;
import com.lanmenix.link.sport.util.SportCalculateUtil;
import com.lanmenix.iot.common.location.LatlngAndSpeedEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述 后台获取地图坐标服务
 */
public class MapLocationService extends BaseService {
    private GoogleLocationUtil googleLocationUtil;
    /**
     * Anchor for distance: the last counted point, or null before the first fix and after a
     * resume.
     */
    private LatLngBean lastLatlng;
    /**
     * Whole metres of distanceExact; this is the value written to the sport detail and used for
     * pace, speed and calories.
     */
    private int distanceTotal;
    private double distanceExact;
    private SportCalculateUtil sportCalculateHelper;
    private SportDetailPresenterCard sportCard;
    private SportType sportType;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 初始化获取位置的对象
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBusHelper.register(this);
        // The card must already be registered in MainBusImpl, because it is cast and used without
        // a null check.
        sportCard = (SportDetailPresenterCard) MainBusImpl.getInstance().getPresenterById(SportDetailPresenterCard.class.getName());
        sportType = (SportType) sportCard.get("SPORT_TYPE");
        if (sportCalculateHelper == null) {
            sportCalculateHelper = new SportCalculateUtil(sportType);
        }
        googleLocationUtil = new GoogleLocationUtil();
        googleLocationUtil.connectLocation(new CLocationCallBack() {
            @Override
            public void onLocationChange(Location location,boolean isOutOfChina) {
                // The flag is stored even while paused and even for null fixes, so later
                // coordinate conversion follows the latest report.
                mIsOutOfChina = isOutOfChina;
                if (!isPauseLocation) {
                    if (location != null) {
                        // Grades by accuracy in metres: 8 gives 2, 30 gives 1 and 60 gives 0.
                        int gpsAccuracyStatus = 0; //精度从低到高为0~2
                        if (location.getAccuracy() < 10) {
                            gpsAccuracyStatus = 2;
                        } else if (location.getAccuracy() > 50) {
                            gpsAccuracyStatus = 0;
                        } else {
                            gpsAccuracyStatus = 1;
                        }
                        EventBus.getDefault().post(new GpsSignEvent(4113, gpsAccuracyStatus));
                        // Only fixes better than 50 m are recorded; exactly 50 m is graded 1 but
                        // not saved.
                        if (location.getAccuracy() < 50) {
                            saveRecordToCache(location);
                        }
                    }
                }

            }
        });

    }

    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;

    /**
     * Sets up an AMap client as a location source and returns at once if one already exists. It
     * grades the signal from AMap's GPS accuracy status (1 gives 2, -1 gives 0, others give 1),
     * saves fixes with accuracy under 200 m and polls every 2000 ms in high-accuracy mode.
     */
    private void initLocation() {
        if (mlocationClient != null) {
            return;
        }
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(location -> {
            if (!isPauseLocation) {
                if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    int gpsAccuracyStatus = 0;
                    if (location.getGpsAccuracyStatus() == 1) {
                        gpsAccuracyStatus = 2;
                    } else if (location.getGpsAccuracyStatus() == -1) {
                        gpsAccuracyStatus = 0;
                    } else {
                        gpsAccuracyStatus = 1;
                    }
                    EventBus.getDefault().post(new GpsSignEvent(4113, gpsAccuracyStatus));
                    if (location.getAccuracy() < 200) {
                        saveRecordToCache(location);
                    }
                } else {
                    LogUtil.e("sportMove--> 定位失败");
                }
            }
        });
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位间隔
        mLocationOption.setInterval(2000);
        //启用系统传感器
        mLocationOption.setSensorEnable(true);
        mLocationOption.setMockEnable(false);

        mlocationClient.setLocationOption(mLocationOption);
        //开始定位
        mlocationClient.startLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * While paused, fixes are ignored. On resume lastLatlng is cleared, so the first fix after
     * resume only sets a new anchor.
     */
    private boolean isPauseLocation = false;
    /**
     * Static, so it affects every instance; when true, real coordinates are replaced by a
     * synthetic walk.
     */
    public static boolean isTest=false;
    /**
     * Working coordinates, overwritten on every saved fix; they carry over between calls only in
     * test mode.
     */
    double lat = 22.67586;
    double lng = 113.97072399999999;
    /**
     * Number of test-mode fixes; the first one seeds lat and lng from the real fix.
     */
    int count = 0;

    /**
     * Metres since the last kilometre mark, keeping any overshoot.
     */
    private float kmDistance;
    private int kmFlag;

    /**
     * Every counted point with its pace and speed, handed to the card in onDestroy.
     */
    private List<LatlngAndSpeedEntity> linePointEntitys = new ArrayList<>();

    /**
     * Every accepted fix, including anchors that add no distance; used only for the log written in
     * onDestroy.
     */
    private List<LatLngBean> lls = new ArrayList<>();

    private void saveRecordToCache(Location location) {
        if (location != null) {
            // From the second test fix on, a small random positive offset is added to both
            // coordinates, with a larger latitude step on even counts, so the track keeps moving
            // whatever the real position.
            if (isTest) {
                if (count == 0) {
                    lat = location.getLatitude();
                    lng = location.getLongitude();
                } else {
                    if (count % 2 == 0) {
                        lat = lat + Math.random() * 0.0001 + 0.00005;
                        lng = lng + Math.random() * 0.0002 + 0.000007;
                    } else {
                        lat = lat + Math.random() * 0.00001 + 0.000017;
                        lng = lng + Math.random() * 0.00001 + 0.00007;
                    }
                }
                count++;
            } else {
                lat = location.getLatitude();
                lng = location.getLongitude();
            }
            // Coordinates are converted only when the latest report said the position is inside
            // China; the distance below is measured on the converted values.
            if (!mIsOutOfChina) {
                double[] doubles = GpsCoordinateUtils.convertCoordinate(lat, lng);
                lat = doubles[0];
                lng = doubles[1];
            }
            LatLngBean latLng =
                    new LatLngBean(lat, lng);
            // Added before the distance check, so lls also holds points that are then dropped as
            // under 1 m.
            lls.add(latLng);
            if (lastLatlng != null) {
                float distance = MapHelper.calculateDistanceByCoords(lastLatlng.getLatitude(), lastLatlng.getLongitude(), latLng.getLatitude(), latLng.getLongitude());
                // Steps under 1 m are ignored without moving the anchor, so slow drift accumulates
                // against the same point until it reaches 1 m.
                if (distance >= 1) {
                    // Fractions are kept in distanceExact; distanceTotal holds its whole metres.
                    distanceExact += distance;
                    distanceTotal = (int) distanceExact;
                    // The flag lands on the point where the counter reaches 1000, and the
                    // overshoot is carried. For example, 998 + 5 gives 1003; the counter becomes 3
                    // with kmFlag 1.
                    kmDistance += distance;
                    if (kmDistance >= 1000) {
                        kmDistance -= 1000;
                        kmFlag = 1;
                    } else {
                        // kmFlag is reset on every other counted point, so only the point that
                        // crossed the mark carries 1.
                        kmFlag = 0;
                    }

                    // Pace and speed use distanceTotal, which already includes this step.
                    float pace = getPace();
                    LatlngAndSpeedEntity latlngAndSpeedEntity = getLatLngAndSpeed(latLng, pace, getSpeed(), kmFlag);
                    LogUtil.e("sportMove--> speed:" + location.getSpeed());
                    linePointEntitys.add(latlngAndSpeedEntity);
                    // The point is added to the card's detail before the summary is recalculated
                    // from its position list.
                    calculateSaveData(latlngAndSpeedEntity);
                    latLng.setPace(pace);
                    // Message 4112 carries the point with its pace to the map page; the anchor
                    // moves only after that.
                    EventBusHelper.post(new BaseMessage(4112, latLng));//刷新到地图页面
                    lastLatlng = latLng;
                }
            } else {
                // First fix, or first fix after a resume: it becomes the anchor with pace 0 and is
                // drawn without adding distance.
                lastLatlng = latLng;
                latLng.setPace(0);
                EventBusHelper.post(new BaseMessage(4112, latLng));//刷新到地图页面
            }
            LogUtil.e("sportMove--> now:[" + latLng.toString() + "]");
        }
    }

    /**
     * Priority 100 lets this subscriber receive a command before lower-priority subscribers in the
     * same thread mode.
     */
    @Subscribe(priority = 100)
    public void getCmdEventBus(CmdEvent cmdEvent) {
        if (cmdEvent.getType() == 4105 || cmdEvent.getType() == 4104) {
            LogUtil.d("sportMove-->MapLocationService 的 getCmdEventBus：" + cmdEvent.getCmd() + " byCode:" + cmdEvent.getType());
            // Commands 1 and 3 pause, and command 2 resumes and clears the anchor; other values
            // are ignored.
            switch (cmdEvent.getCmd()) {
                case 1:
                    isPauseLocation = true;
                    break;
                case 2:
                    lastLatlng = null;
                    isPauseLocation = false;
                    break;
                case 3:
                    isPauseLocation = true;
                    break;
            }
        }
    }

    /**
     * Recomputes the summary after each counted point. It sets distance in whole metres; average,
     * max and min speed when at least three values come back; average pace from the first string;
     * and calories from distance.
     */
    private void calculateSaveData(LatlngAndSpeedEntity latlngAndSpeedEntity) {
        sportCard.getSportDetail().addPointSpeed(latlngAndSpeedEntity);
        SportHistoryDetailDomain detailDomain = sportCard.getSportDetail().getDetailDomain();
        detailDomain.setDistance(distanceTotal);
        float[] result = sportCalculateHelper.getSpeedDetails(sportCard.getSportDetail().getPositionSpeed(), distanceTotal, sportCard.getCountTime());
        if (result != null && result.length >= 3) {
            detailDomain.setAvgSpeed(result[0]);
            detailDomain.setMaxSpeed(result[1]);
            detailDomain.setMinSpeed(result[2]);
        }
        String[] stringResult = sportCalculateHelper.getPaceDetails(sportCard.getSportDetail().getPositionSpeed());
        if (stringResult != null && stringResult.length >= 3) {
            detailDomain.setAvgPace(stringResult[0]);
        }
        detailDomain.setNumCalories(sportCalculateHelper.getCalories(distanceTotal));
    }

    private LatlngAndSpeedEntity getLatLngAndSpeed(LatLngBean latLng, float pace, float speed, int kmFlag) {
        LatlngAndSpeedEntity latlngAndSpeedEntity = new LatlngAndSpeedEntity();
        latlngAndSpeedEntity.setLatitude(latLng.getLatitude());
        latlngAndSpeedEntity.setLongitude(latLng.getLongitude());
        latlngAndSpeedEntity.setKmFlag(kmFlag);
        latlngAndSpeedEntity.setCurrentSpeed(speed);
        latlngAndSpeedEntity.setAvgPaceSpeed(pace);
        return latlngAndSpeedEntity;
    }
    /**
     * Returns 0 until both distance and count time are non-zero. Otherwise it divides count time
     * by 60 per kilometre, so 600 over 2000 m gives 10 / 2 = 5.
     */
    public float getPace() {
        long countTime = sportCard.getCountTime();
        if (distanceTotal > 0 && countTime != 0) {
            return FloatUtil.changeNum(sportCard.getCountTime() * 1.0f / 60 / (distanceTotal / 1000f), 2);
        }
        return 0;
    }

    /**
     * Same guard as getPace; metres divided by count time, times 3.6, so 2000 m over 600 gives 12.
     */
    public float getSpeed() {
        long countTime = sportCard.getCountTime();
        if (distanceTotal > 0 && countTime != 0) {
            return FloatUtil.changeNum(distanceTotal * 1.0f / countTime * 3.6f, 2);
        }
        return 0;
    }
    /**
     * Starts as true, so no conversion happens until GoogleLocationUtil reports otherwise.
     */
    private boolean mIsOutOfChina =true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Points and the final distance go to the card before location stops; without a card
        // nothing is saved.
        if (sportCard != null) {
            sportCard.addPoints(linePointEntitys);
            sportCard.getSportDetail().getDetailDomain().setDistance(distanceTotal);
        }
        LogWriteUtil.locationData_log(lls.size() + "  " + lls.toString() + "\n");

        // stopLocation writes the Google log, then recycleResource drops the callback so no
        // further fixes reach this service.
        if (googleLocationUtil != null) {
            googleLocationUtil.stopLocation();
            googleLocationUtil.recycleResource();
        }
        googleLocationUtil = null;
    }
}
