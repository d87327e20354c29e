/*
 * Runs one live workout screen. A countdown starts the workout through the presenter and starts
 * the notification service, plus the location service for distance sports. Each timer event on the
 * bus refreshes the data panels and may play a target tone. Location events add points to the map,
 * and GPS events update the signal indicator. Pause, resume, lock and stop come from the control
 * view. Ending either uploads through the presenter, whose callbacks open the detail page or show
 * a dialog, or closes the screen without saving. releaseResources undoes the bus registration,
 * wake lock and player.
 */
package com.lanmenix.iot.bracelet.detail.sport;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.LatLngBean;
import com.lanmenix.iot.bracelet.contract.model.sportEntity.SportDetailEntity;
import com.lanmenix.iot.bracelet.detail.SportDetailActivity;
import com.lanmenix.iot.bracelet.detail.sport.entity.CmdEvent;
import com.lanmenix.iot.bracelet.detail.sport.entity.GpsSignalEvent;
import com.lanmenix.iot.bracelet.detail.sport.map.BaseMapActivity;
import com.lanmenix.iot.bracelet.detail.sport.presenter.SportMovePresenter;
import com.lanmenix.iot.bracelet.detail.sport.view.CountdownController;
import com.lanmenix.iot.bracelet.detail.sport.view.DataExchangeView;
import com.lanmenix.iot.bracelet.detail.sport.view.MapModelDataView;
import com.lanmenix.iot.bracelet.detail.sport.view.MapPanelAnimator;
import com.lanmenix.iot.bracelet.detail.sport.view.SportControllView;
import com.lanmenix.iot.bracelet.detail.sport.view.SportMoveView;
import com.lanmenix.iot.bracelet.entity.TimeEvents;
import com.lanmenix.iot.bracelet.home.card.SportType;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.bracelet.util.TimeFormatter;
import com.lanmenix.iot.bracelet.util.ServiceLocator;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.helper.ActivityHelper;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.utils.SpUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.UnitConverter;
import com.lanmenix.iot.common.utils.DistanceFormatter;
import com.lanmenix.iot.common.widgets.GradientCircleView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(presenter = SportMovePresenter.class)
public class SportMoveActivity extends BaseMapActivity<SportMovePresenter, SportMoveView>
        implements SportMoveView {
    RelativeLayout rootLayout;
    TextView countdownText;
    GradientCircleView gradientCircle;
    LinearLayout dataModelLayout;
    DataExchangeView dataView;
    ImageView quitMapButton;
    MapModelDataView mapDataView;
    SportControllView controlView;
    ImageView mapImage;
    RelativeLayout mapModelLayout;
    ImageView locationButton;
    private CommonDialog saveDialog;
    private CommonDialog endDialog;
    private SportDetailEntity detailEntity;
    private SportType sportType;
    private boolean metricUnit;
    private PowerManager.WakeLock wakeLock = null;//持有电源锁。
    private CountdownController countdownController;
    private MapPanelAnimator mapPanelAnimator;

    private LocationPermissionHelper locationHelper;

    private Intent serviceIntent;
    private Intent locationServiceIntent;

    // 目标达成提示音
    MediaPlayer tipsPlayer;
    /**
     * Set only by finishSport. releaseResources reads it to decide whether to also destroy the
     * sport model and stop the services.
     */
    private boolean sportEnded = false;//运动是否结束

    /**
     * Distance goal scaled by 1000 in checkTargetReached. Zero means it has not been computed yet,
     * so it is filled in lazily on the first distance check.
     */
    int targetThreshold;
    /**
     * Multiple of targetThreshold that must be passed before the next distance tone. It starts at
     * 1, so the first tone comes when the first full target is exceeded.
     */
    int targetRound=1;

    /**
     * Last calorie total that was an exact multiple of the goal. It stops the same total from
     * firing twice on consecutive ticks.
     */
    private int lastCalories;
    /**
     * Remainder of calories modulo the goal at the previous tick. A drop in the remainder shows
     * that a multiple was skipped past between ticks.
     */
    private int lastCalorieRemainder;

    @Override
    public int getDefaultLayoutResId() {
        return R.layout.lx_activity_sport_model_with_line;
    }

    /**
     * Runs super.onDestroy first. It then releases the wake lock, drops the device listener and
     * destroys the sport model, whether or not the workout was ended.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.releaseWakeLock(wakeLock);
        mPersenter.unregisterDeviceListener();
        mPresenter.getSportModel().destroy();
    }

    /**
     * Registers this activity on the event bus, which releaseResources undoes. It binds the views
     * and holds a wake lock for the whole workout.
     */
    @Override
    public void setupViews() {
        super.setupViews();
        sportEnded = false;
        ActivityHelper.setStatusBar(this, 0, null);
        EventBusHelper.register(this);
        rootLayout = findViewById(R.id.root);
        countdownText = findViewById(R.id.tv_countdowm);
        gradientCircle = findViewById(R.id.gradient_circle);
        dataModelLayout = findViewById(R.id.ll_data_model);
        dataView = findViewById(R.id.view_data);
        quitMapButton = findViewById(R.id.iv_quit_map);
        mapDataView = findViewById(R.id.view_map_data);
        controlView = findViewById(R.id.view_controll);
        mapImage = findViewById(R.id.iv_map);
        mapModelLayout = findViewById(R.id.rl_map_model);
        locationButton = findViewById(R.id.iv_location_map);
        //获取电源锁,保持该服务在屏幕熄灭时仍然获取CPU时,保持运行
        boolean flag = (boolean) SpUtil.get("show_ignore_Battery_tip", true);
        // The stored flag is set to false right after the request, so the battery-optimization
        // prompt appears at most once per install.
        if (flag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppUtil.requestIgnoreBatteryOptimization(this);
            SpUtil.put("show_ignore_Battery_tip", false);
        }

        // The lock is created once and acquired here. releaseResources or onDestroy releases it.
        if (wakeLock == null) {
            // Creating the lock only when the field is null means a second setupViews reuses the
            // same lock rather than leaking one.
            wakeLock = AppUtil.acquireWakeLock(getApplicationContext());
        }
        wakeLock.acquire();


    }

    /**
     * Assigns detailEntity and sportType, which setupEvents, the bus handlers and
     * checkTargetReached all read. It then starts the countdown, whose finish listener calls
     * startSport.
     */
    @Override
    public void initData() {
        mPresenter.initSportState(0, -1);
        detailEntity = mPresenter.getSportDetail2();
        sportType = mPresenter.getSportType();
        locationHelper = new LocationPermissionHelper(this);
        mapPanelAnimator = new MapPanelAnimator(rootLayout, dataModelLayout, mapModelLayout, 800);
        countdownController = new CountdownController(countdownText, gradientCircle, dataModelLayout);
        countdownController.start();
        countdownController.setOnCountdownFinishListener(() -> startSportFromCountdown());
    }

    private void startSportFromCountdown() {
        startSport();
    }

    /**
     * Stamps the start time and reuses that stamp as the data id. For distance sports it asks for
     * location permission and prepares the location service, while other sports hide the GPS
     * indicator. Distance and treadmill workouts show the separate time view. changeStatus(false)
     * is the same call resumeSport makes, putting the presenter in its running state. The
     * notification service always starts, and the location service starts only when its intent was
     * built above.
     */
    private void startSport() {
        mPresenter.startSport();
        detailEntity.getDetailDomain().setDatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        detailEntity.getDetailDomain().setDataId(detailEntity.getDetailDomain().getDatetime());
        if (sportType.isDistance()) {
            locationServiceIntent = new Intent(this, MapLocationService.class);
            locationServiceIntent.putExtra("SPORT_STATE_KEY", 1);
        }

        if (!sportType.isDistance()) {
            dataView.hideGps();
        } else {
            locationHelper.requestPermission();
        }
        locationHelper.onSportStarted();
        //当前单位是否是公制
        metricUnit = useMetricUnit();
        if (sportType.isDistance() || sportType == SportType.RUNNINGMACHINE) {
            dataView.getTimeTv().setVisibility(View.VISIBLE);
        } else {
            dataView.getTimeTv().setVisibility(View.INVISIBLE);
        }
        dataView.setSportType(sportType);
        mPresenter.changeStatus(false);
        //启动通知前台服务
        serviceIntent = new Intent(this, SportNotifyService.class);
        ServiceLocator.getInstance().startService(serviceIntent);
        if (locationServiceIntent != null) {
            ServiceLocator.getInstance().startService(locationServiceIntent);
        }
    }

    /**
     * 更新数据
     */
    private void updateSportDisplay(long second) {
        // Distance and treadmill workouts write elapsed time into the dedicated time view, and
        // other sports pass it through setTime. The map panel copies the first two big-layout
        // values only when at least two exist.
        if (sportType.isDistance() || sportType == SportType.RUNNINGMACHINE) {
            dataView.getTimeTv().setText(TimeFormatter.formatSeconds(second));
        } else {
            dataView.setTime(TimeFormatter.formatSeconds(second));
        }
        dataView.setDistance(DistanceFormatter.formatDistance(detailEntity.getDetailDomain().getDistance()) + "");
        dataView.setCalores(detailEntity.getDetailDomain().getNumCalories() + "");
        dataView.setHeartRate(detailEntity.getCurHrValue() + "");
        dataView.setHeartRateAvg(detailEntity.getDetailDomain().getAvgHrValue() + "");
        dataView.setSteps(detailEntity.getDetailDomain().getSteps() + "");
        dataView.setAvgPace(detailEntity.getDetailDomain().getAvgPace());
        String[] datas = dataView.getBigLayoutData();
        if (datas != null && datas.length >= 2) {
            mapDataView.setData(datas[0], datas[1]);
        }
        mapDataView.setDataSec(TimeFormatter.formatSeconds(second));
    }

    /**
     * 地图图片在非轨迹运动中显示设备图片或者非设备图片
     */
    private void updateDeviceIcon() {
        // Only non-distance workouts use the map image as a status icon. It shows one image when
        // the current device is connected and another when it is not.
        if (!sportType.isDistance()) {
            mapImage.setImageResource(BraceLetDeviceManager.getInstance().isConnected(
                    DeviceContract.getCurrentDevice()) ? R.mipmap.lx_sp_ic_device : R.mipmap.lx_sp_ic_non_device);
        }
    }

    /**
     * 暂停、继续、结束事件
     */
    @Override
    public void setupEvents() {
        // The map panel opens only for distance sports, where the map image is clickable. Other
        // sports show the device icon instead.
        if (sportType.isDistance()) {
            mapImage.setOnClickListener(this::onMapClick);
        } else {
            updateDeviceIcon();
        }
        quitMapButton.setOnClickListener(this::onPanelClick);
        locationButton.setOnClickListener(this::onLocationClick);
        if (sportType.isDistance()) {
            mapDataView.setOnClickListener(this::onMapDataClick);
        }
        controlView.setOnSportPauseListener(new SportControllView.SportPauseListener() {
            @Override
            public void onContinue() {
                resumeSport(true);
            }

            @Override
            public void onPause() {
                pauseSport(true);
            }

            @Override
            public void onStop() {
                // A workout the presenter can save ends and uploads. Otherwise progress recovery
                // is turned off while the save dialog is up, and each dialog path turns it back
                // on.
                if (mPresenter.canSave(sportType)) {
                    finishSport(true, true);
                } else {
                    controlView.setIsRecoverProgress(false);
                    showSaveRecordDialog();
                }
            }

            @Override
            public void onLockChanged(boolean lock) {
                dataView.setLockStatus(lock);
                // Locking puts status 2 in both the presenter and the control view. Unlocking sets
                // only the presenter back to 1, the same value resumeSport uses.
                if (lock) {
                    mPresenter.setSportStatus(2);
                    controlView.setSportStatus(2);
                } else {
                    mPresenter.setSportStatus(1);
                }
                controlView.setLockedStatue(lock);
            }
        });
    }

    /**
     * Opening the map recenters it on the current position.
     */
    private void onMapClick(View v) {
        mapPanelAnimator.showMap(v);
        mapController.moveToMyLocation();
    }

    private void onPanelClick(View v) {
        mapPanelAnimator.hideMap(v);
    }

    private void onLocationClick(View v) {
        mapController.moveToMyLocation();
    }

    private void onMapDataClick(View v) {
        mapPanelAnimator.hideMap(quitMapButton);
    }


    /**
     * 计时事件监听
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void getTimeEventBus(TimeEvents event) {
        // Handles only timer events of type 4103. On each one the screen redraws with the event's
        // count and the goal is checked, so a tone can fire at most once per tick.
        if (event.getType() != 4103) {
            return;
        }
        Logger.logTag(event.getCountime() + "", LogTag.SPORT);
        updateSportDisplay(event.getCountime());
        //运动目标监听播放
        checkTargetReached();
    }

    // 轨迹画线坐标
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void getLocationLineEventBus(BaseMessage<LatLngBean> message) {
        // Only messages of type 4112 carry track points. A message with null data is ignored, and
        // each point is appended to the map line.
        if (message.getType() == 4112) {
            LatLngBean bean = message.getData();
            if (bean != null) {
                Logger.log("latLngBean" + bean.getLatitude() + "longtitude" + bean.getLongitude());
                mapController.addLocationPoint(bean, false);
                Logger.logTag(bean.toString(), Logger.LOCATION);
            }
        }
    }


    /**
     * 事件监听 -->轨迹运动中GPS信号
     */
    @Subscribe
    public void getGpsSigeEventBus(GpsSignalEvent gpsSignalEvent) {
        // Only events of type 4113 are handled. A signal value of 0 also makes the presenter show
        // its weak-signal prompt.
        if (gpsSignalEvent.getType() == 4113) {
            dataView.setGpsSigeEventBus(gpsSignalEvent.getSignal());
            //需要提示
            if (gpsSignalEvent.getSignal() == 0) {
                mPresenter.showGpsWeakSignal();

            }
        }
    }


    /**
     * Moves the presenter and control view to status 0 and stops the presenter with
     * changeStatus(true). It then posts a CmdEvent with code 4105 and command 1. resumeSport
     * mirrors this with status 1 and command 2.
     */
    private void pauseSport(boolean sendCmd) {
        mPresenter.changeStatus(true);
        controlView.setSportStatus(0);
        mPresenter.setSportStatus(0);
        //通知手表
        EventBusHelper.post(new CmdEvent(4105, 1));
    }

    private void resumeSport(boolean sendCmd) {
        mPresenter.changeStatus(false);
        controlView.setSportStatus(1);
        mPresenter.setSportStatus(1);
        //通知手表
        EventBusHelper.post(new CmdEvent(4105, 2));
    }

    /**
     * sportEnded is set before anything else so any later releaseResources also tears down the
     * model and services. With showDetail the data is uploaded. Without it the screen closes at
     * once if the app is in the foreground, or else shows the "not saved" dialog, whose confirm
     * does the same closing steps.
     */
    private void finishSport(boolean sendCmd, boolean showDetail) {
        sportEnded = true;
        mPresenter.changeStatus(true);
        EventBusHelper.post(new CmdEvent(4105, 3));

        if (locationServiceIntent != null) {
            stopService(locationServiceIntent);
        }
        if (showDetail) {
            uploadSportData();
        } else {
            if (AppUtil.isAppForeground(this)) {
                stopService(serviceIntent);
                finish();
                releaseResources();
            } else {
                showEndMessage(false, getString(R.string.band_sport_end_no_save_data), null);
            }
        }
    }

    /**
     * The loading dialog stays up until the presenter reports back through onSaveSuccess or
     * onSaveFailed, which dismiss it.
     */
    private void uploadSportData() {
        showLoadingDialog(getString(R.string.uploading_data));
        mPresenter.saveSport();
        mapController.onSportEnd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for request codes 10056 and 10058 go to the location helper, and all others go
        // to the base class.
        if (requestCode == 10056 || requestCode == 10058) {
            locationHelper.onRequestPermissionsResult(requestCode, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 显示保存记录的提示对话框
     * 用户点击取消回退到运动状态，点击确定结束运动
     */
    private void showSaveRecordDialog() {
        // The dialog is built once and reused. Confirm ends the workout without saving, cancel
        // resumes it, and every path, including a plain dismiss, turns progress recovery back on.
        if (saveDialog == null) {
            saveDialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
            saveDialog.setContent(getString(R.string.band_save_record_tips));
            saveDialog.setPositiveButton(getString(R.string.confirm), this::onSaveConfirmed);
            saveDialog.setNegativeButton(getString(R.string.link_cancel), this::onSaveCancelled);
            saveDialog.setOnDismissListener(this::onSaveDialogDismissed);
        }
        saveDialog.show();
    }

    private void onSaveConfirmed() {
        saveDialog.dismiss();
        finishSport(true, false);
        controlView.setIsRecoverProgress(true);
    }

    private void onSaveCancelled() {
        saveDialog.dismiss();
        resumeSport(true);
        controlView.setIsRecoverProgress(true);
    }

    private void onSaveDialogDismissed(DialogInterface dialog) {
        controlView.setIsRecoverProgress(true);
    }

    /**
     * runOnUiThread runs the dialog at once when already on the main thread and posts it
     * otherwise.
     */
    private void showEndMessage(final boolean openDetail, final String msg, final SportDetailEntity sportDetail) {
        runOnUiThread(() -> showEndDialog(msg, openDetail, sportDetail));
    }

    /**
     * The dialog instance is reused, but its text and confirm action are set again on every call,
     * so the latest call's message and target apply. An empty or null message falls back to the
     * default "already ended" text.
     */
    private void showEndDialog(String msg, final boolean openDetail, final SportDetailEntity sportDetail) {
        if (endDialog == null) {
            endDialog = new CommonDialog(this, CommonDialog.TYPE.TEXT);
        }
        endDialog.setCanceledOnTouchOutside(false);
        endDialog.setCancelButtonVisible(false);
        endDialog.setContent(!StringUtil.isNotEmpty(msg) ?
                getString(R.string.band_sport_already_end) : msg);
        endDialog.setPositiveButton(getString(R.string.confirm), () -> onEndDialogConfirmed(openDetail, sportDetail));
        endDialog.show();
    }

    /**
     * With a detail entity the confirm opens the detail page, which does its own cleanup.
     * Otherwise it performs the same close sequence as a foreground finish.
     */
    private void onEndDialogConfirmed(final boolean openDetail, SportDetailEntity sportDetail) {
        endDialog.dismiss();
        if (openDetail) {
            openDetailPage(sportDetail);
        } else {
            stopService(serviceIntent);
            finish();
            releaseResources();
        }
    }

    /**
     * Undoes setupViews by unregistering from the bus and releasing the wake lock. The tone
     * player is released if present. The model and services are torn down only once the
     * workout has ended.
     */
    private void releaseResources() {
        // Several paths call finish() just before this, and onDestroy also releases the wake lock.
        // A non-null check on the player guards against a tone that was already released.
        EventBusHelper.unregister(this);
        if (wakeLock != null) {
            AppUtil.releaseWakeLock(wakeLock);//释放休眠锁
        }
        if (tipsPlayer != null) {
            tipsPlayer.release();
            tipsPlayer = null;
        }
        if (sportEnded) {
            mPresenter.getSportModel().destroy();
            stopService(serviceIntent);
            if (locationServiceIntent != null) {
                stopService(locationServiceIntent);
            }
        }
    }

    /*
     * 运动数据保存成功的回调
     */
    @Override
    public void onSaveSuccess(SportDetailEntity s) {
        // A callback arriving after the screen is finishing or destroyed is dropped, so no dialog
        // or navigation targets a dead activity. In the foreground the detail page opens on the
        // next handler pass. In the background a dialog waits and opens it on confirm.
        if (isFinishing() || isDestroyed()) {//页面对象被销毁
            return;
        }
        dismissLoadingDialog();
        if (AppUtil.isAppForeground(this)) {
            showToast(R.string.upload_success);
            postHandler(() -> openDetailAfterUpload(s), 0);
        } else {
            showEndMessage(true, getString(R.string.band_sport_end_upload_data), s);
        }
    }

    private void openDetailAfterUpload(SportDetailEntity sportDetailEntity) {
        openDetailPage(sportDetailEntity);
    }

    /**
     * A foreground failure shows a toast and closes without a detail page. In the background the
     * dialog still offers the detail page for the unsaved entity.
     */
    @Override
    public void onSaveFailed(AGException e, SportDetailEntity s) {
        dismissLoadingDialog();
        if (AppUtil.isAppForeground(this)) {
            showToast(R.string.upload_failed);
            finish();
            releaseResources();
        } else {
            showEndMessage(true, getString(R.string.band_sport_end_save_data), s);
        }
    }

    /**
     * Sends a local "UPDATE_SPORT_ACTION" broadcast first. It then starts the detail screen with
     * the entity serialized under "detail_bean" and finishes this one with the full close
     * sequence.
     */
    private void openDetailPage(SportDetailEntity sportDetailEntity) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("UPDATE_SPORT_ACTION"));
        Intent intent = new Intent();
        intent.setClass(this, SportDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail_bean", sportDetailEntity);
        intent.putExtras(bundle);
        startActivity(intent);
        stopService(serviceIntent);
        finish();
        releaseResources();
    }

    /**
     * Leaving out super keeps the back key from finishing the screen mid-workout. The workout can
     * only be left through the stop control.
     */
    @Override
    public void onBackPressed() {
        // 运动中back键不允许返回
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("sportMove-------onNewIntent");
    }

    /**
     * 检查目标达成播放提示语
     */
    private void checkTargetReached() {
        // Java matches case 3 by value even though default is written before it, so default covers
        // every other target type. Each branch breaks, so default never falls into the time case.
        boolean playMusic = false;
        switch (detailEntity.getTargetType()) {
            case 0://无目标运动
                break;
            case 1://距离目标运动
                int distanceCentimeter = detailEntity.getDetailDomain().getDistance();
                if (targetThreshold == 0) {
                    //转换成米值
                    if (metricUnit) {
                        targetThreshold = detailEntity.getTargetValue() * 1000;
                    } else {
                        targetThreshold = (int) (UnitConverter.convertDistance(detailEntity.getTargetValue()) * 1000.0F);
                    }
                }
                // Worked example with a target value of 5 in metric: the threshold is 5000. A
                // distance of 5001 exceeds 5000×1, so the tone plays and the round becomes
                // 5001/5000+1 = 2. The next tone then needs more than 10000.
                if (distanceCentimeter > targetThreshold * targetRound) {
                    playMusic = true;
                    //距离轮转
                    targetRound = distanceCentimeter / targetThreshold + 1;

                }
                break;
            default://卡路里目标运动
                int targetCalory = detailEntity.getTargetValue();
                int calory = detailEntity.getDetailDomain().getNumCalories();
                // With a goal of 100, reaching exactly 100 plays and records 100. Staying at 100
                // takes the else branch with remainder 0, so nothing plays. A jump from 195 to 205
                // drops the remainder from 95 to 5, which also plays.
                if (calory != 0 && calory % targetCalory == 0 && calory != lastCalories) {
                    lastCalories = calory;
                    lastCalorieRemainder = 0;
                    playMusic = true;
                } else {
                    int curMod = calory % targetCalory;
                    if (curMod < lastCalorieRemainder) {
                        playMusic = true;
                    }
                    lastCalorieRemainder = curMod;
                }
                break;
            case 3://时间目标运动
                int time = (int) detailEntity.getDetailDomain().getTotalSeconds();//总时间的秒数
                // 检查运动时间是否为目标时长的整数倍
                int targetTime = detailEntity.getTargetValue();
                targetTime = targetTime * 60;//对目标时间的分钟转秒数
                // With a 10-minute goal the target is 600 s, and the tone plays on any tick where
                // the total is a multiple, such as 600 or 1200.
                if (time % targetTime == 0) {
                    playMusic = true;
                }
                break;
        }
        if (playMusic) {
            playTipsMusic();
        }
    }

    /**
     * Any earlier player is released before a new one is created. The delayed release checks
     * identity, so an older timer cannot release a newer tone's player.
     */
    private void playTipsMusic() {
        Logger.log("------------playTipsMusic--------------");
        // A new player is created for each tone. Looping plus the release posted after 2000 ms
        // makes each tone last about two seconds.
        if (tipsPlayer != null) {
            tipsPlayer.release();
        }
        tipsPlayer = MediaPlayer.create(this, R.raw.lx_target_tips_music);
        tipsPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        tipsPlayer.setLooping(true);
        if (!tipsPlayer.isPlaying()) {
            tipsPlayer.start();
            final MediaPlayer player = tipsPlayer;
            postHandler(new Runnable() {
                @Override
                public void run() {
                    if (player == tipsPlayer) {
                        tipsPlayer.release();
                        tipsPlayer = null;
                    }
                }
            }, 2000);
        }
    }

    private boolean useMetricUnit() {//是否采用的是"公里"单位  给出一个布尔值
        // 当前固定使用公制单位
        return true;
    }
}
