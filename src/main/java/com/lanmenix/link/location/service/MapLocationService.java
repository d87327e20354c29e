/*
 * Turns location fixes into the track and statistics of an outdoor sport. The base service hands
 * each fix to onLocation, which, while not paused, posts a GPS signal level. It passes fixes under
 * 25 m accuracy to saveLocation, or any fix while a start point is still wanted. saveLocation
 * adjusts coordinates, takes a start point only after a three-fix stability check, filters later
 * points by speed and jump size, and accumulates distance with kilometre and mile crossings. Each
 * accepted point is recorded into the shared SportDetailPresenterCard detail entity, and pausing
 * follows the start intent and CmdEvent commands.
 */
package com.lanmenix.link.location.service;

import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.location.LatLngBean;
import com.lanmenix.iot.common.location.LatlngAndSpeedEntity;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.link.location.SportCalculateUtil;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.entity.CmdEvent;
import com.lanmenix.link.location.entity.GpsSignEvent;
import com.lanmenix.link.location.entity.SportDetailEntity;
import com.lanmenix.link.location.map.MapHelper;
import com.lanmenix.link.location.sport.SportSensorManager;
import com.lanmenix.link.location.sport.presenter.SportDetailPresenterCard;
import com.lanmenix.link.location.utils.GpsCoordinateUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapLocationService extends SportBaseService implements SportSensorManager.IStepChangeLister {
    // 总距离，单位：m
    private int distanceTotal;
    // 当前公里内累计的距离
    private float kmDistance;
    /**
     * Metres accumulated toward the next mile; 1609 is subtracted when it is crossed, the same way
     * kmDistance handles 1000.
     */
    private float miDistance;

    /**
     * 1 only for the accepted point that crossed a kilometre and 0 otherwise; recordPoint stores
     * it in the entity and logs a per-kilometre time when it is 1.
     */
    private int kmFlag;
    private int miFlag;
    private SportType sportType;

    /**
     * Starts true, so no fix is recorded until a start intent with action 1 or a CmdEvent cmd 2
     * clears it.
     */
    private boolean paused = true;
    private UserInfoDomain userInfo;

    //记录上一个点
    private LatLngBean lastPoint;
    private SportDetailPresenterCard sportCard;

    /**
     * Float sum of accepted segment lengths; distanceTotal is its truncation, so fractions of a
     * metre carry over between points instead of being lost.
     */
    private float distanceAccum;
    private SportCalculateUtil calculator;
    private long firstPointTime;
    /**
     * When true, saveLocation keeps only the first real coordinate and then walks from it by
     * random positive offsets on both axes, alternating two offset ranges by pointCount.
     */
    public static boolean simulateLocation = false;
    double latitude = 22.67586;
    double longitude = 113.97072399999999;
    private int pointCount = 0;
    private List<LatlngAndSpeedEntity> speedEntities = new ArrayList<>();
    /**
     * Receives every fix that survives the 0,0 check and conversion, before any speed or distance
     * filtering.
     */
    private List<LatLngBean> allPoints = new ArrayList<>();
    private List<LatLngBean> firstPoints = new ArrayList<>();
    /**
     * True while a start point is still wanted; lets fixes of any accuracy through onLocation and
     * is cleared once a point has been recorded.
     */
    private boolean needFirstPoint = true;
    private Disposable dataSubscription;
    /**
     * Read from the start intent with default false; gates writing step counts into the detail
     * domain.
     */
    private boolean needStepFlag = false;

    /**
     * super.onCreate must come first: it creates sensorManager, which is checked here before this
     * service registers as its step listener. The user subscription keeps the calculator and
     * distance unit in step with the current user.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        sportCard = SportDetailPresenterCard.getInstance();
        SportDetailEntity detailEntity = sportCard.getDetailEntity();
        dataSubscription = UserInfoDataSourceHelper.observeCurrentUser().subscribe(
                userInfo -> applyUserInfo(detailEntity, userInfo));
        if (sensorManager != null) {
            sensorManager.setStepChangeListener(this);
        }
    }

    /**
     * Can run before onStartCommand while calculator is still null; the constructor there then
     * picks up the stored userInfo. Without a user the distance unit falls back to 1.
     */
    private void applyUserInfo(SportDetailEntity detailEntity, UserInfoDomain userInfo) throws Exception {
        this.userInfo = userInfo;
        if (calculator != null) {
            calculator.setUserInfo(this.userInfo);
        }
        detailEntity.setDistUnit(this.userInfo != null ? this.userInfo.getDistUnit() : 1);
    }

    @Override
    public void onLocation(Location location) {
        // Calling the base first lets it set outOfChina on the very first fix before saveLocation
        // reads it.
        super.onLocation(location);
        if (!paused) {
            if (location != null) {
                float accuracy = location.getAccuracy();
                LogUtil.debug("accuracy" + accuracy, LogPath.sportDir);
                postGpsSignal(accuracy, 25);
                if (location.getAccuracy() < 25.0f || needFirstPoint) {
                    saveLocation(location);
                }
            }
        }
    }

    /**
     * Each start intent refreshes sportType and needStepFlag, but the calculator is built only
     * once, from the first intent's type. Action 1 unpauses and any other action leaves paused as
     * it is; a null intent changes nothing and returns START_NOT_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            int action = IntentUtils.getIntExtra(intent, "SPORT_STATE_KEY", 0);
            sportType = (SportType) IntentUtils.getSerializableExtra(intent, "SPORT_TYPE");
            needStepFlag = IntentUtils.getBooleanExtra(intent, "NEED_STEP_FLAG_KEY", false);
            if (calculator == null) {
                calculator = new SportCalculateUtil(sportType, userInfo);
            }
            if (action == 1) {
                paused = false;
            }
            return START_STICKY;
        } else {
            return START_NOT_STICKY;
        }
    }

    /**
     * Order matters: the coordinate is taken or simulated, 0,0 fixes are dropped, it is optionally
     * converted, and only then filtered. A point dropped after that leaves lastPoint unchanged, so
     * the next segment is measured from the last accepted point.
     */
    private void saveLocation(Location currLocation) {
        if (currLocation != null) {
            LogUtil.saveVerbose("saveRecordToCache" + currLocation.getLatitude() + "--->" + currLocation.getLongitude());

            if (simulateLocation) {
                if (pointCount == 0) {
                    latitude = currLocation.getLatitude();
                    longitude = currLocation.getLongitude();
                } else if (pointCount % 2 == 0) {
                    latitude += Math.random() * 0.000100 + 0.000050;
                    longitude += Math.random() * 0.000200 + 0.000007;
                } else {
                    latitude += Math.random() * 0.000010 + 0.000017;
                    longitude += Math.random() * 0.000010 + 0.000070;
                }
                pointCount++;
            } else {
                latitude = currLocation.getLatitude();
                longitude = currLocation.getLongitude();
                if (latitude == 0 && longitude == 0) {//存在和众多Google服务连接错误的时候，在new了一个Location，然后去获取这个新的Location的经纬度的时候就是0,0
                    LogUtil.debug("GoogleLocationUtil连接错误时new了一个Location,所以出现0,0坐标", LogPath.sportDir);
                    return;
                }
            }

            // outOfChina comes from the base class and stays true until the first fix has been
            // classified; both flags must be set for GpsCoordinateUtils.convert to replace the
            // coordinate.
            if (BusImpl.firmwareCheckEnabled && outOfChina) {
                LogUtil.debug("mIsOutOfChina true", LogPath.sportDir);
                double[] doubles =
                        GpsCoordinateUtils.convert(latitude, longitude);
                latitude = doubles[0];
                longitude = doubles[1];
            }
            LatLngBean current =
                    new LatLngBean(latitude, longitude);
            allPoints.add(current);
            // 当前速度
            float currentSpeed = SportCalculateUtil.getSpeedKmh(currLocation);
            // 当前配速
            float paceSpeed = SportCalculateUtil.speedToPace(currentSpeed) / 60.0f;
            LogUtil.debug("当前速度" + currentSpeed + "配速" + paceSpeed, LogPath.sportDir);
            // Once an anchor point exists, fixes whose speed is 0.5 or less are dropped before any
            // distance is measured.
            if (lastPoint != null) {
                if (currentSpeed <= 0.5f) {
                    return;
                }
                // 两点之间的距离
                float distance = MapHelper.calculateDistance(lastPoint, current);
                // 每次距离定位的实时距离
                if (checkSpeedFilter(distance, currLocation)) {
                    // Only the whole-metre increase since the last point feeds the kilometre and
                    // mile counters, so they stay consistent with distanceTotal. Example:
                    // distanceAccum 999.7 plus a 0.6 m segment gives 1000.3, tem 1000, and with
                    // distanceTotal at 999 both counters gain 1.
                    int tem = (int) (distanceAccum += distance);
                    LogUtil.debug("每公里配速0" + " tem=" + tem + "  distanceTotal=" + distanceTotal, LogPath.sportDir);
                    kmDistance = kmDistance + (tem - distanceTotal);
                    miDistance += (tem - distanceTotal);
                    distanceTotal = tem;
                    // At most one kilometre is taken off per point. Example: kmDistance 999 plus 1
                    // reaches 1000, drops to 0 and sets kmFlag to 1, and the next accepted point
                    // sets it back to 0.
                    if (kmDistance >= 1000.0f) {
                        kmDistance -= 1000.0f;
                        kmFlag = 1;
                    } else {
                        kmFlag = 0;
                    }
                    if (miDistance >= 1609.0f) {
                        miDistance -= 1609.0f;
                        miFlag = 1;
                    } else {
                        miFlag = 0;
                    }
                    recordPoint(current, paceSpeed, currentSpeed);
                    EventBusHelper.post(new BaseMessage(4112, current));
                    lastPoint = current;
                    needFirstPoint = false;
                }
            } else {
                // No anchor yet, so the candidate must first pass the three-fix stability window.
                if (isFirstPointValid(current)) {
                    LogUtil.saveVerbose("isFirstPointValid true");
                    // Only a fix under 25 m becomes the anchor. A less accurate one let through by
                    // needFirstPoint is still posted and recorded with zero pace and speed, but
                    // lastPoint stays null and needFirstPoint turns false, so later inaccurate
                    // fixes are dropped in onLocation until an accurate one anchors the track.
                    if (currLocation.getAccuracy() < 25.0f) {
                        lastPoint = current;
                        firstPointTime = SystemClock.elapsedRealtime() / 1000;
                        needFirstPoint = true;
                    }
                    if (needFirstPoint) {
                        EventBusHelper.post(new BaseMessage(4112, current));
                        recordPoint(current, 0, 0);
                        needFirstPoint = false;
                    }
                }
            }
        }
    }

    /**
     * Returns false until three candidates are collected, then true when each consecutive pair is
     * at most 50 m apart; a larger gap clears the window so collection starts over. After a
     * success the window stays full and is not appended to, so later calls recheck the same three
     * points. Example: gaps of 30 m and 60 m clear the list, and the next call holds one point and
     * returns false.
     */
    private boolean isFirstPointValid(LatLngBean current) {
        if (firstPoints.size() < 3) {
            firstPoints.add(current);
        }
        LogUtil.saveVerbose("isFirstPointValid" + +firstPoints.size());
        if (firstPoints.size() == 3) {
            boolean filter = false;
            for (int i = 0; i < firstPoints.size() - 1; i++) {
                double distance =
                        MapHelper.calculateDistance(firstPoints.get(i), firstPoints.get(i + 1));
                LogUtil.saveVerbose("isFirstPointValid false distance" + distance);
                if (distance > 50) {
                    LogUtil.saveVerbose("isFirstPointValid false");
                    filter = true;
                }
            }
            if (!filter) {
                return true;
            } else {
                firstPoints.clear();
            }
        }
        return false;
    }

    /**
     * Count of consecutive jumps over 10 m rejected so far; kept across calls.
     */
    int slowCounter = 0;

    /**
     * Steps of 0.5 m or less are rejected. A jump over 10 m is rejected until maxSlowCout such
     * jumps have been turned away in a row. Cycling accepts every jump. Speed
     * accuracy is only logged.
     */
    private boolean checkSpeedFilter(float distance, Location currLocation) {
        float accuracy = 0;
        // Speed accuracy is read only from API 26 on and is otherwise logged as 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            accuracy = currLocation.getSpeedAccuracyMetersPerSecond();
        }
        LogUtil.debug("location_speed begin:" + accuracy + "distance" + distance, LogPath.sportDir);
        // This return comes before the counter logic, so tiny steps neither count as jumps nor
        // reset slowCounter.
        if (distance <= 0.5) {
            return false;
        }

        // The sport type comes from the shared detail domain, not from the sportType field set by
        // the start intent.
        SportHistoryDetailDomain domain = sportCard.getDetailEntity().getDetailDomain();
        SportType exercise = SportType.getTypeByKey(domain.getType());
        LogUtil.debug("location_speed type:" + exercise, LogPath.sportDir);

        int maxSlowCout = 3;
        if (exercise == SportType.CYCLING) {
            maxSlowCout = 0;
        }

        // 距离跳变较大的点，连续出现超过maxSlowCout次后才接受
        if (distance > 10) {
            // slowCounter is reset by an accepted jump or a normal step.
            if (slowCounter < maxSlowCout) {
                // Example with maxSlowCout 3: consecutive jumps raise the counter to 1, 2 and 3
                // and are rejected, and the fourth is accepted with the counter back at 0.
                // Rejected points do not move lastPoint, so a lasting shift in position keeps
                // being measured from the old anchor until it is accepted.
                slowCounter++;
                return false;
            }
            slowCounter = 0;
        } else {
            slowCounter = 0;
        }
        return true;
    }

    /**
     * Uses kmFlag and miFlag as just set in saveLocation; when set, the elapsed seconds are
     * appended to the per-kilometre or per-mile time lists. The entity is kept in speedEntities
     * and folded into the detail domain before the pace is stored on the point.
     */
    private void recordPoint(LatLngBean currentPoint, float paceSpeed, float realSpeed) {
        LatlngAndSpeedEntity entity = createEntity(currentPoint, paceSpeed, realSpeed, kmFlag);
        if (kmFlag == 1) {
            LogUtil.debug("每公里配速2" + " kmDistance=" + kmDistance + "  kmFlag=" + kmFlag + "  entity.getKmFlag()=" +
                    entity.getKmFlag() + "  sportCard.getCountTime()=" + sportCard.getElapsedSeconds(), LogPath.sportDir);
            sportCard.getDetailEntity().getPerKmTime().add(sportCard.getElapsedSeconds());
        }
        if (miFlag == 1) {
            LogUtil.debug("每英里配速2" + " miDistance=" + miDistance + "  miFlag=" + miFlag + "sportCard.getCountTime()=" + sportCard.getElapsedSeconds(), LogPath.sportDir);
            sportCard.getDetailEntity().getPerMiTime().add(sportCard.getElapsedSeconds());
        }

        speedEntities.add(entity);
        updateDetailDomain(entity);
        currentPoint.setPace(paceSpeed);
    }

    /**
     * Handles only type 4105: cmd 2 resumes, 1 pauses, 3 pauses and logs the finish, and 6 starts
     * the step sensor when steps are wanted, creating the manager and listener if missing. Other
     * commands are ignored, and POSTING runs this on the poster's thread.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.POSTING)//默认级别threadMode
    public void getCmdEventBus(CmdEvent msgEvent) {
        if (msgEvent.getType() == 4105) {//MAP Model
            switch (msgEvent.getCmd()) {
                case 2: {
                    paused = false;
                }
                break;
                case 1: {
                    paused = true;
                }
                break;
                case 3: {
                    paused = true;
                    LogUtil.debug("CmdEvent.FINISH_RUN ", LogPath.sportDir);
                }
                break;
                case 6: {
                    LogUtil.debug("CmdEvent.UPDATE_PERMISSION ", LogPath.sportDir);
                    if (needStepFlag) {
                        if (sensorManager == null) {
                            sensorManager = SportSensorManager.getInstance();
                            sensorManager.setStepChangeListener(this);
                        }
                        LogUtil.debug("健康运动权限变更，初始化获取步数逻辑", LogPath.sportDir);
                        sensorManager.start();
                    }
                }
                break;
            }
        }
    }

    /**
     * Runs for every recorded point and recomputes from all stored point speeds. Distance comes
     * from distanceTotal; indices 0 to 2 of the speed stats give average, maximum and minimum
     * speed, and index 0 of the pace stats gives average pace. Each array is applied only if it
     * has at least three entries. Calories use the calculator built in onStartCommand, with no
     * null check.
     */
    private void updateDetailDomain(LatlngAndSpeedEntity currentEntity) {
        sportCard.getDetailEntity().addPointSpeed(currentEntity);
        SportHistoryDetailDomain detailDomain = sportCard.getDetailEntity().getDetailDomain();
        detailDomain.setDistance(distanceTotal);
        float[] speedInfo = SportCalculateUtil
                .calcSpeedStats(sportCard.getDetailEntity().getPositionSpeed(), distanceTotal, sportCard.getElapsedSeconds());
        if (speedInfo != null && speedInfo.length >= 3) {
            detailDomain.setAvgSpeed(speedInfo[0]);
            detailDomain.setMaxSpeed(speedInfo[1]);
            detailDomain.setMinSpeed(speedInfo[2]);
        }
        String[] avgPace = SportCalculateUtil.calcPaceStats(sportCard.getDetailEntity().getPositionSpeed());
        if (avgPace != null && avgPace.length >= 3) {
            detailDomain.setAvgPace(avgPace[0]);
        }
        detailDomain.setNumCalories(calculator.getStepCalorie(distanceTotal));
        if (needStepFlag) {
            if (sensorManager != null) {
                detailDomain.setSteps(sensorManager.getStepCount());
            }
        }
    }

    @Override
    public void onStepChanged(int steps) {
        // Step counts are treated as cumulative: a value below the stored count is logged and
        // ignored, and a value is written only when needStepFlag is set.
        if (sportCard != null) {
            SportHistoryDetailDomain detailDomain = sportCard.getDetailEntity().getDetailDomain();
            if (steps < detailDomain.getSteps()) {
                LogUtil.debug("变更的步数，比原来值还小>>>", LogPath.bugDir);
                return;
            }
            if (needStepFlag) {
                detailDomain.setSteps(steps);
            }
        }
    }

    private LatlngAndSpeedEntity
    createEntity(LatLngBean currentPoint, float paceSpeed, float realSpeed, int kmFlag) {
        LatlngAndSpeedEntity _entity = new LatlngAndSpeedEntity();
        _entity.setLatitude(currentPoint.getLatitude());
        _entity.setLongitude(currentPoint.getLongitude());
        _entity.setKmFlag(kmFlag);
        _entity.setCurrentSpeed(realSpeed);
        _entity.setAvgPaceSpeed(paceSpeed);
        return _entity;
    }

    /**
     * Maps accuracy to a level: 2 when strictly between 0 and 10, 0 when above mAccuracy,
     * otherwise 1, which includes 0 or negative accuracy. With mAccuracy 25, 8 gives 2, 18 gives
     * 1, exactly 25 gives 1 and 30 gives 0.
     */
    public static void postGpsSignal(float acc, int mAccuracy) {
        int signal;
        if (acc < 10 && acc > 0) {
            signal = 2;
        } else if (acc > mAccuracy) {
            signal = 0;
        } else {
            signal = 1;
        }
        EventBusHelper.post(new GpsSignEvent(4113, signal));
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, then the user subscription from onCreate is disposed if
        // still active.
        super.onDestroy();
        LogUtil.debug("onDestroy -- MapLocationService", LogPath.sportDir);
        if (dataSubscription != null && !dataSubscription.isDisposed()) {
            dataSubscription.dispose();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Overrides the base, which throws, so a bind request gets null instead of an exception.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogUtil.saveVerbose("onTaskRemoved -- MapLocationService");
        // Removing the app task stops the service, which leads to the onDestroy teardown.
        stopSelf();
    }
}
