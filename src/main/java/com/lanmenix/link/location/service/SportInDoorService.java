/*
 * Tracks an indoor sport from step counts alone, with no location. The shared step sensor reports
 * a count to onStepChanged, and updateSteps derives distance through the calculator. From that
 * distance it computes average speed, average pace, calories and a best pace over 20 m buckets,
 * all written into the detail domain of the shared SportDetailPresenterCard. onCreate starts the
 * sensor and follows the current user, onStartCommand builds the calculator and attaches the step
 * listener, and a CmdEvent cmd 6 restarts the sensor.
 */
package com.lanmenix.link.location.service;

import android.content.Intent;
import android.os.IBinder;

import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.entity.SportHistoryDetailExtra;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseService;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SportUtil;
import com.lanmenix.link.location.SportCalculateUtil;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.entity.CmdEvent;
import com.lanmenix.link.location.entity.InDoorSportCacheEntity;
import com.lanmenix.link.location.entity.SportDetailEntity;
import com.lanmenix.link.location.sport.SportSensorManager;
import com.lanmenix.link.location.sport.presenter.SportDetailPresenterCard;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*室内运动的服务*/
public class SportInDoorService extends BaseService implements SportSensorManager.IStepChangeLister {
    private UserInfoDomain userInfo;
    private SportDetailPresenterCard sportCard;
    private SportType type;
    private SportCalculateUtil calculator;
    /**
     * Rebuilt from the domain's JSON extra on each step update, changed by updateMaxPace, then
     * serialised back.
     */
    private SportHistoryDetailExtra detailExtra;
    /**
     * Distance, elapsed time and 20 m bucket index recorded at the last bucket change; they mark
     * the start of the next pace interval.
     */
    private InDoorSportCacheEntity cacheEntity = new InDoorSportCacheEntity();
    /**
     * Defaults to true here, unlike the outdoor service; a start intent can turn it off, in which
     * case no step listener is attached.
     */
    private boolean needStepFlag = true;

    private Disposable dataSubscription;
    protected SportSensorManager sensorManager;
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.debug("onCreate()", LogPath.sportDir);
        EventBusHelper.register(this);
        // The sensor starts here, but this service becomes its step listener only in
        // onStartCommand.
        sensorManager = SportSensorManager.getInstance();
        sensorManager.start();

        sportCard = SportDetailPresenterCard.getInstance();
        SportDetailEntity detailEntity = sportCard.getDetailEntity();
        dataSubscription = UserInfoDataSourceHelper.observeCurrentUser().subscribe(
                userInfo -> applyUserInfo(detailEntity, userInfo));
    }


    /**
     * Can run before onStartCommand builds the calculator, which then takes the stored userInfo;
     * without a user the distance unit falls back to 1.
     */
    private void applyUserInfo(SportDetailEntity detailEntity, UserInfoDomain userInfo) throws Exception {
        this.userInfo = userInfo;
        if (calculator != null) {
            calculator.setUserInfo(this.userInfo);
        }
        detailEntity.setDistUnit(this.userInfo != null ? this.userInfo.getDistUnit() : 1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LogUtil.debug("onStartCommand()", LogPath.sportDir);
        if (intent != null) {
            type = (SportType) IntentUtils.getSerializableExtra(intent, "SPORT_TYPE");
            if (calculator == null) {
                calculator = new SportCalculateUtil(type, userInfo);
            }
            // Unlike the calculator, which is built once, this flag is re-read on every start
            // command.
            needStepFlag = IntentUtils.getBooleanExtra(intent, "NEED_STEP_FLAG_KEY", true);
            if (needStepFlag) {
                sensorManager.setStepChangeListener(this);
            }
            return START_STICKY;
        } else {
            return START_NOT_STICKY;
        }
    }

    @Override
    public void onStepChanged(int stepDif) {
        updateSteps(stepDif);
    }

    /**
     * stepDif is treated as the total step count, not a delta: a value below the stored steps is
     * ignored, and every figure is recomputed from the total. updateMaxPace needs detailExtra
     * parsed just before it, and steps are written last. calculator must already exist from
     * onStartCommand.
     */
    private void  updateSteps(int stepDif) {
        SportHistoryDetailDomain detailDomain = sportCard.getDetailEntity().getDetailDomain();
        if (stepDif < detailDomain.getSteps()) {
            LogUtil.debug("变更的步数，比原来值还小>>>", LogPath.bugDir);
            return;
        }
        detailExtra = GsonUtil.fromJson(detailDomain.getSportHistoryDetailExtra(), SportHistoryDetailExtra.class);
        if (detailExtra == null) {
            detailExtra = new SportHistoryDetailExtra();
        }
        int distance = calculator.getDistanceByStep(stepDif);
        detailDomain.setDistance(distance);
        updateMaxPace(detailDomain, distance, sportCard.getElapsedSeconds());
        detailDomain.setAvgSpeed(SportUtil.getBandAvgSpeed(sportCard.getElapsedSeconds(), distance));
        detailDomain.setAvgPace(SportUtil.getBandAvgPace(sportCard.getElapsedSeconds(), distance));
        detailDomain.setNumCalories(calculator.getStepCalorieFromHeight(distance));
        detailDomain.setSteps(stepDif);
        detailDomain.setSportHistoryDetailExtra(GsonUtil.toJson(detailExtra));
    }

    /**
     * Splits distance into 20 m buckets and acts only when distance exceeds 20 and the bucket
     * index has changed. The pace is measured between the cached distance and time and the current
     * ones, then the cache moves to the current values. Example: cached 40 m at 20 s and now 61 m
     * at 35 s gives index 3, so the pace over 21 m in 15 s is computed.
     */
    private void updateMaxPace(SportHistoryDetailDomain domain, int distance, long time) {
        if (domain == null) {
            LogUtil.debug("domain is null return ", LogPath.bugDir);
            return;
        }
        if (distance > 20) {
            int step = 20;
            int i = distance / step;
            if (cacheEntity.getType() != i) {
                int dStep = distance - cacheEntity.getCount();
                long dTime = time - cacheEntity.getTimestamp();
                int maxPace = (int) SportUtil.getSomeTimeAvgPace(dTime, dStep);

                LogUtil.debug("domain index:" + i + "maxPace" + maxPace, LogPath.sportDir);

                // && binds tighter than ||, so a stored value of 0 is replaced by any computed
                // pace; otherwise only a positive pace below the stored one, which is faster,
                // replaces it.
                if (maxPace > 0 && maxPace < detailExtra.getMaxPace() || detailExtra.getMaxPace() == 0) {
                    detailExtra.setMaxPace(maxPace);
                }
                cacheEntity.setCount(distance);
                cacheEntity.setTimestamp(time);
                cacheEntity.setType(i);
            }
        }
    }

    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.POSTING)//默认级别threadMode
    public void getCmdEventBus(CmdEvent msgEvent) {
        // Handles cmd 6 for both types 4105 and 4104, restarting the step sensor when steps are
        // wanted and creating the manager and listener if missing.
        if ((msgEvent.getType() == 4105 || msgEvent.getType() == 4104) && msgEvent.getCmd() == 6) {
            if (needStepFlag) {
                if (sensorManager == null) {
                    sensorManager = SportSensorManager.getInstance();
                    sensorManager.setStepChangeListener(this);
                }
                LogUtil.debug("健康运动权限变更，初始化获取步数逻辑", LogPath.sportDir);
                sensorManager.start();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; a bind request gets null.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogUtil.saveVerbose("onTaskRemoved -- SportInDoorService");
        // Removing the app task stops the service.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Releases in order: event bus, step sensor, the pace caches, then the user subscription
        // if still active.
        LogUtil.debug("onDestroy -- SportInDoorService", LogPath.sportDir);
        EventBusHelper.unregister(this);
        sensorManager.destroy();
        cacheEntity = null;
        detailExtra = null;
        if (dataSubscription != null && !dataSubscription.isDisposed()) {
            dataSubscription.dispose();
        }
    }
}
