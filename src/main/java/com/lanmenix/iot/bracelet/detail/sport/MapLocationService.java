/*
 * Turns location fixes into a sport track while a workout is running. SportBaseService delivers
 * each fix to onLocationUpdate, which drops it while paused or when it is not accurate enough.
 * saveRecordToCache then converts the coordinates, sets a start point through checkFirstPoint,
 * filters later moves through shouldRecordPoint and accumulates distance. Each accepted point
 * becomes a LatlngAndSpeedEntity that addPathPoint stores locally and pushes into the shared
 * SportDetailPresenterCard, where updateSportDetail refreshes distance, speed, pace and calories.
 * Pause and resume arrive through CmdEvent messages and the start intent, and accepted points are
 * also posted on the event bus as message 4112.
 */
package com.lanmenix.iot.bracelet.detail.sport;

import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.os.SystemClock;

import com.lanmenix.iot.bracelet.contract.model.sportEntity.LatLngBean;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.LatlngAndSpeedEntity;
import com.lanmenix.iot.bracelet.detail.sport.entity.CmdEvent;
import com.lanmenix.iot.bracelet.detail.sport.map.GeoDistance;
import com.lanmenix.iot.bracelet.home.card.SportType;
import com.lanmenix.iot.bracelet.home.presenter.SportDetailPresenterCard;
import com.lanmenix.iot.bracelet.util.CoordinateConverter;
import com.lanmenix.iot.bracelet.util.PaceFormatter;
import com.lanmenix.iot.bracelet.util.ServiceLocator;
import com.lanmenix.iot.common.AppConfig;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapLocationService extends SportBaseService {

    /**
     * Entities of accepted points, appended in order by addPathPoint.
     */
    private List<LatlngAndSpeedEntity> speedEntities = new ArrayList<>(); // 缓存配速数据
    /**
     * Holds every fix that reaches saveRecordToCache, after coordinate conversion, including fixes
     * that the speed or distance filters later reject.
     */
    private List<LatLngBean> pathPoints = new ArrayList<>();// 缓存的地图坐标点
    /**
     * Last accepted point. A new fix's distance is measured from here, and rejected fixes do not
     * move it. It stays null until a start point with accuracy under 25 m is set.
     */
    private LatLngBean lastPoint;
    /**
     * Whole metres, truncated from accumulatedDistance. This is the value written to the detail
     * and used for speed and calories.
     */
    private int totalDistance;
    private float accumulatedDistance;
    /**
     * Metres since the last kilometre mark, kept below 1000 after each accepted point.
     */
    private float segmentDistance;
    private int kmIndex;
    private PaceFormatter calorieCalculator;
    private SportDetailPresenterCard sportDetailPresenter;
    private SportType sportType;
    private List<LatLngBean> firstPoints = new ArrayList<>();// 用于校验起点的前三个点
    /**
     * Seconds since boot (elapsedRealtime / 1000) at which the start point was fixed.
     */
    private long lastLocationTime;
    /**
     * Starts paused. Fixes are ignored until onStartCommand receives SPORT_STATE_KEY equal to 1, or
     * until a resume command (2) arrives.
     */
    private boolean paused = true;
    /**
     * True while no start point has been added. While it is true, fixes of any accuracy pass
     * onLocationUpdate, and it is cleared once a point is added.
     */
    private boolean firstPointPending = true;


    @Override
    public void onCreate() {
        // The presenter and calorie calculator are set up before super.onCreate, which starts
        // location updates, because the handling of every later fix depends on both.
        sportDetailPresenter = (SportDetailPresenterCard) ServiceLocator.getInstance()
                .get(SportDetailPresenterCard.class.getName());
        SportType sportType1 = (SportType) sportDetailPresenter.get("SPORT_TYPE");
        sportType = sportType1;
        if (calorieCalculator == null) {
            calorieCalculator = new PaceFormatter(sportType1);
        }

        super.onCreate();

    }

    @Override
    public void onLocationUpdate(Location location) {
        if (!paused && location != null) {
            float accuracy = location.getAccuracy();
            Logger.d("accuracy" + accuracy, LogTag.SPORT);
            SportSpeedCalculator.checkAccuracy(accuracy, 25);
            // 精度足够或还在等待起点时才记录
            if (location.getAccuracy() < 25 || firstPointPending) {
                saveRecordToCache(location);
            }
        }
    }


    /**
     * Counts consecutive jumps over 10 m rejected so far. It resets when a jump is accepted or
     * when a move of 10 m or less comes in.
     */
    int skippedPoints = 0;

    private void saveRecordToCache(Location location) {
        if (location != null) {
            Logger.log("saveRecordToCache" + location.getLatitude() + "--->" + location.getLongitude());
            // With simulateRoute on, the first fix seeds latitude and longitude. Every later fix
            // ignores its real position and adds a random offset, with one offset range on even
            // steps and another on odd steps.
            if (simulateRoute){
                if (simulateStep == 0){
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                } else {
                    if (simulateStep % 2 == 0){
                        latitude += (Math.random() * 0.0001 + 0.00005);
                        longitude += (Math.random() * 0.0002 + 0.000007);
                    } else {
                        latitude += (Math.random() * 0.00001 + 0.000017);
                        longitude += (Math.random() * 0.00001 + 0.00007);
                    }

                }

                simulateStep++;

            } else {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }

            // Conversion applies only in the overseas build when the device is outside China.
            // Index 0 of the result is taken as latitude and index 1 as longitude.
            if (AppConfig.isOverseas && outOfChina) {
                Logger.d("mIsOutOfChina" + outOfChina, LogTag.SPORT);
                double[] doubles = CoordinateConverter.convert(latitude, longitude);

                latitude = doubles[0];
                longitude = doubles[1];

            }
            LatLngBean current = new LatLngBean(latitude, longitude);
            pathPoints.add(current);


            float speed = SportSpeedCalculator.getSpeed(location);
            //配速
            float avgPaceSpeed ;
            // The getPace result is divided by 60 before it is stored, so 360 becomes 6.0.
            avgPaceSpeed = SportSpeedCalculator.getPace(speed) / 60;
            Logger.d("\u5f53\u524d\u901f\u5ea6" + speed + "\u914d\u901f" + avgPaceSpeed, LogTag.SPORT);
            if (lastPoint != null) {
                // Once a start point exists, fixes at 0.5 m/s or slower are dropped before any
                // distance is measured, so standing still adds nothing.
                if (speed <= 0.5) {
                    return;
                }
                float distance = GeoDistance.calculateDistance(lastPoint, current);
                if (shouldRecordPoint(distance, location)) {
                    accumulatedDistance += distance;

                    // Truncating the running float keeps the fractions: two 0.6 m steps give an
                    // accumulated 0.6 then 1.2, so totalDistance reads 0 then 1.
                    totalDistance = (int) accumulatedDistance;

                    // The point that reaches 1000 or more gets kmIndex 1, and the overshoot is
                    // carried into the next segment.
                    segmentDistance += distance;
                    if (segmentDistance >= 1000) { //每公里
                        // For example, 995 m plus a 12 m step gives 1007, so this point is marked
                        // and 7 m carries into the next segment.
                        segmentDistance -= 1000;
                        kmIndex = 1;
                    } else {
                        kmIndex = 0;
                    }

                    // The entity is stored before the event is posted, and lastPoint moves only
                    // here, after acceptance.
                    addPathPoint(current, avgPaceSpeed, speed);
                    EventBusHelper.post(new BaseMessage(4112, current));
                    lastPoint = current;
                    firstPointPending = false;
                }

            } else if (checkFirstPoint(current)) {
                Logger.log("isFirstPointValid true");
                // An accurate fix becomes lastPoint, so later fixes take the distance path. A less
                // accurate fix that got through only because firstPointPending was true is still
                // added as the start but leaves lastPoint null, so later fixes come back to this
                // branch.
                if (location.getAccuracy() < 25) {
                    lastPoint = current;
                    lastLocationTime = SystemClock.elapsedRealtime() / 1000;
                    firstPointPending = true;

                }
                // The start point is added with zero pace and speed, and then the flag is cleared.
                if (firstPointPending) {
                    EventBusHelper.post(new BaseMessage(4112, current));
                    addPathPoint(current, 0, 0);
                    firstPointPending = false;
                }
            }

        }


    }


    /**
     * Buffers up to three candidate start points and then checks both gaps between them. For
     * example, gaps of 20 m and 60 m clear the buffer and return false, so collection restarts.
     * Once a valid triple is held, later calls return true without buffering the new point.
     */
    private boolean checkFirstPoint(LatLngBean current) {
        if (firstPoints.size() < 3) {
            firstPoints.add(current);
        }

        Logger.log("isFirstPointValid" + firstPoints.size());

        if (firstPoints.size() == 3) {
            boolean mIsError = false;
            for (int i = 0; i < firstPoints.size() - 1; i++) {
                double distance = GeoDistance.calculateDistance(firstPoints.get(i), firstPoints.get(i + 1));
                Logger.log("isFirstPointValid false" + "distance" + distance);
                if (distance > 50) {

                    Logger.log("isFirstPointValid false");
                    mIsError = true;
                }

            }
            if (!mIsError) {
                return true;
            }
            firstPoints.clear();
        }
        return false;
    }


    /**
     * Moves of 0.5 m or less are rejected. Jumps over 10 m are rejected three times in a row before
     * one is accepted, and never rejected for cycling.
     */
    private boolean shouldRecordPoint(float distance, Location location) {
        Logger.d("location_speed begin:" + location.getSpeedAccuracyMetersPerSecond()+"distance"+distance, LogTag.SPORT);
        // Moves of 0.5 m or less return before the skip counter is touched, so they neither count
        // toward a run of jumps nor reset it.
        if (distance <= 0.5) {

            return false;
        }
        // The sport type is read from the presenter's detail on every call, not from the sportType
        // field.
        SportType type = SportType.getTypeByKey(sportDetailPresenter.getSportDetail().getDetailDomain().getType());
        Logger.d("location_speed type:" + type, LogTag.SPORT);
        int reqCount = 3;
        if (type == SportType.CYCLING) {
            reqCount = 0;
        }
        // For a run with repeated 15 m jumps, the counter goes to 1, 2 and 3 as the first three
        // are rejected, and the fourth is accepted with the counter reset. Cycling accepts the
        // first jump.
        if (distance > 10) {
            if (skippedPoints < reqCount) { // 跳过局部异常点
                skippedPoints++;
                return false;
            }
            skippedPoints = 0;
        } else {
            skippedPoints = 0;
        }
        return true;
    }


    /**
     * Builds the entity with the current kmIndex, records it locally and in the presenter, and
     * then stores the pace on current itself.
     */
    private void addPathPoint(LatLngBean current, float avgPaceSpeed, float speed) {
        LatlngAndSpeedEntity entity = createSpeedEntity(current, avgPaceSpeed, speed, kmIndex);
        speedEntities.add(entity);
        updateSportDetail(entity);
        current.setPace(avgPaceSpeed);

    }

    /**
     * Counts fixes handled in simulated mode; step 0 seeds the position.
     */
    int simulateStep = 0;
    /**
     * Static, so the setting applies to every instance of this service.
     */
    public static boolean simulateRoute = false;

    /**
     * Working coordinates for the current fix. The first fix replaces these initial values in
     * either mode.
     */
    double latitude = 22.67586;


    double longitude = 113.97072399999999;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent, as when the system recreates this sticky service, reads as 0. Only 1
        // unpauses, and any other value leaves the paused state as it was.
        int neeRecover = intent == null ? 0 : intent.getIntExtra("SPORT_STATE_KEY", 0);
        if (neeRecover == 1) {
            paused = false;
        }

        // START_STICKY asks the system to recreate the service after the process is killed.
        return START_STICKY;
    }


    /**
     * Priority 100 puts this ahead of lower-priority subscribers to the same event. Only codes
     * 4104 and 4105 are handled: commands 1 and 3 pause, 2 resumes, and any other command is
     * ignored.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.POSTING)
    public void getCmdEventBus(final CmdEvent event) {
        if (event.getCode() == 4105 || event.getCode() == 4104) {
            switch (event.getCmd()) {
                case 1:
                    paused = true;
                    break;
                case 2:
                    paused = false;
                    break;
                case 3:
                    paused = true;
                    break;
            }
        }
    }


    /**
     * 更新运动详情(详情页界面展示)
     */
    private void updateSportDetail(LatlngAndSpeedEntity entity) {
        // The entity joins the presenter's point list first, so the speed and pace calculations
        // below include it.
        sportDetailPresenter.getSportDetail().addPointSpeed(entity);

        SportHistoryDetailDomain detailDomain = sportDetailPresenter.getSportDetail().getDetailDomain();
        detailDomain.setDistance(totalDistance);

        // 更新速度
        float[] result = PaceFormatter.calculateSpeed(sportDetailPresenter
                .getSportDetail().getPositionSpeed(),totalDistance, sportDetailPresenter.getCountTime());
        if (result != null && result.length >= 3) {
            detailDomain.setAvgSpeed(result[0]);
            detailDomain.setMaxSpeed(result[1]);
            detailDomain.setMinSpeed(result[2]);
        }

        // 更新配速
        String[] strings = PaceFormatter.calculatePace(sportDetailPresenter.getSportDetail().getPositionSpeed());
        if (strings != null && strings.length >= 3) {
            detailDomain.setAvgPace(strings[0]);
        }
        // Calories come from the truncated total distance alone.
        detailDomain.setNumCalories(calorieCalculator.calculateCalories(totalDistance));

    }

    /**
     * 创建位置速度实体类
     *
     * @param latLng       经纬度
     * @param avgPaceSpeed 平均配速
     * @param currentSpeed 瞬时速度
     * @return 返回实体类
     */
    private LatlngAndSpeedEntity createSpeedEntity(LatLngBean latLng, float avgPaceSpeed,
                                                   float currentSpeed, int kmFlag) {
        LatlngAndSpeedEntity entity = new LatlngAndSpeedEntity();
        entity.setLatitude(latLng.getLatitude());
        entity.setLongitude(latLng.getLongitude());
        entity.setKmFlag(kmFlag);
        entity.setCurrentSpeed(currentSpeed);
        entity.setAvgPaceSpeed(avgPaceSpeed);
        return entity;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The service offers no binding; it is driven by the start intent and event bus commands.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
