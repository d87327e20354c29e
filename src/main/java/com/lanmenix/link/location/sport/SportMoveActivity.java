/*
 * Runs the live workout screen for one sport session. After a countdown, or at once when resuming,
 * it starts the notification service and, for distance sports, the location service. It then
 * updates the data views, map track and target tips from event-bus time, location and GPS-signal
 * events. The pause, continue, lock and stop controls post CmdEvent commands and set the status on
 * the presenter. Ending a session either saves it through the presenter and opens the detail
 * route, or finishes without saving; when the app is in the background, a confirm dialog replaces
 * the direct exit. Cached events and the session entity survive recreation through the
 * saved-instance bundle.
 */
package com.lanmenix.link.location.sport;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.location.LatLngBean;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.statusbar.ImageViewStatusBatUtil;
import com.lanmenix.iot.common.statusbar.StatusConfig;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.FloatUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.iot.common.widgets.GradientCircleView;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.SportPermissionHelper;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.entity.CmdEvent;
import com.lanmenix.link.location.entity.GpsSignEvent;
import com.lanmenix.link.location.entity.SportDetailEntity;
import com.lanmenix.link.location.entity.TimeEvents;
import com.lanmenix.link.location.map.BaseMapActivity;
import com.lanmenix.link.location.service.MapLocationService;
import com.lanmenix.link.location.service.SportNotifyService;
import com.lanmenix.link.location.sport.presenter.SportMovePresenter;
import com.lanmenix.link.location.sport.view.CountDownHelper;
import com.lanmenix.link.location.sport.view.ISportMoveView;
import com.lanmenix.link.location.sport.view.TranslationLayoutHelper;
import com.lanmenix.link.location.widgets.DataExchangeView;
import com.lanmenix.link.location.widgets.MapFrameLayout;
import com.lanmenix.link.location.widgets.MapModelDataView;
import com.lanmenix.link.location.widgets.SportControllView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(presenter = SportMovePresenter.class)
@StatusConfig(transparent = true)
@Deprecated
public class SportMoveActivity extends BaseMapActivity<SportMovePresenter, ISportMoveView> implements ISportMoveView {
    RelativeLayout rootLayout;
    TextView countdownTv;

    GradientCircleView gradientCircle;
    LinearLayout dataModelLayout;
    DataExchangeView dataExchangeView;
    ImageView quitMapIv;

    MapModelDataView mapModelDataView;
    SportControllView controlView;
    MapFrameLayout mapFrame;
    RelativeLayout mapModelLayout;
    ImageView locationMapIv;
    /**
     * Created on the first initViews and reused afterwards; releaseResources and onDestroy both
     * pass it to the release helper.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Set only by endSport and reset in initViews. When it is true, releaseResources also destroys
     * the sport card and stops both services.
     */
    private boolean isStopping = false;
    /**
     * sportType, detailEntity and the three cached events below are written to the bundle in
     * onSaveInstanceState and read back in onCreate, so they outlive recreation.
     */
    private SportType sportType;
    private SportDetailEntity detailEntity;
    /**
     * The last accepted time, GPS and location events; startSport replays them so a restored
     * screen shows data before the next event arrives.
     */
    private TimeEvents timeEvent;
    private GpsSignEvent gpsSignEvent;
    private LatLngBean latLng;

    private CountDownHelper countDownHelper;
    private SportPermissionHelper permissionHelper;
    private TranslationLayoutHelper translationHelper;

    /**
     * Updated from the current user, where a unit value of 1 means metric; checkTargetReached uses
     * it to treat the target distance as kilometres or miles.
     */
    private boolean isMetricUnit = true;

    private Intent sportNotifyIntent;
    /**
     * Built only for distance sports, so it stays null otherwise; each start or stop call checks
     * it for null first.
     */
    private Intent locationServiceIntent;
    private CommonDialog endDialog;

    MediaPlayer tipsPlayer;
    private CommonDialog saveRecordDialog;

    /**
     * Calorie-target state: the last calorie value that was an exact multiple of the target, and
     * the previous remainder against the target.
     */
    private int lastCalories;
    private int lastCalorieRemainder;

    @Override
    public int getLayoutResID() {
        return R.layout.lx_activity_sport_model_with_line;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.releaseWakeLock(wakeLock);
        sendCanJumpBroadcast(true);
    }

    @Override
    public void initViews() {
        super.initViews();
        ScreenUtil.init(this);
        // Tells receivers in this package that jumping is not allowed while the workout screen is
        // up; onDestroy sends true.
        sendCanJumpBroadcast(false);
        isStopping = false;
        ImageViewStatusBatUtil.setStatusBar(this, 0, null);
        // Registers the @Subscribe handlers below; releaseResources is where this registration is
        // removed.
        EventBusHelper.register(this);
        rootLayout = findViewById(R.id.root);
        countdownTv = findViewById(R.id.tv_countdowm);

        gradientCircle = findViewById(R.id.gradient_circle);
        dataModelLayout = findViewById(R.id.ll_data_model);
        dataExchangeView = findViewById(R.id.view_data);
        quitMapIv = findViewById(R.id.iv_quit_map);

        mapModelDataView = findViewById(R.id.view_map_data);
        controlView = findViewById(R.id.view_controll);
        mapModelLayout = findViewById(R.id.rl_map_model);
        locationMapIv = findViewById(R.id.iv_location_map);

        mapFrame = findViewById(R.id.map_frame);
        mapFrame.setMapModel(map);
        // The battery-optimisation prompt appears at most once: the stored flag defaults to true
        // and is cleared right after the request, and only on API 23 and above.
        if (SPUtils.get("show_ignore_Battery_tip", true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppUtil.requestIgnoreBatteryOptimization(this);
            SPUtils.put("show_ignore_Battery_tip", false);
        }

        // The wake lock is created once but acquired on each initViews. releaseResources or
        // onDestroy releases it.
        if (wakeLock == null) {
            wakeLock = AppUtil.acquireWakeLock(getApplicationContext());
        }
        wakeLock.acquire();
    }

    @Override
    public void initData() {
        // Reads the session state from the presenter before super.initData. A null sport type
        // finishes the screen and returns, so super.initData is skipped in that case.
        detailEntity = mPresenter.getDetailEntity();
        sportType = mPresenter.getSportType();
        if (sportType == null) {
            finish();
            return;
        }
        super.initData();
        // Observes the current user for the distance unit; the subscription is tied to this
        // activity's lifecycle through AutoDispose.
        UserInfoDataSourceHelper.observeCurrentUser()
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(userInfoDomain -> {
                    isMetricUnit = userInfoDomain.getDistUnit() == 1;
                });
    }

    @Override
    protected void bindDevice() {
        super.bindDevice();

        // Resets the presenter target with 0 and -1 before the helpers are built.
        mPresenter.setTarget(0, -1);
        permissionHelper = new SportPermissionHelper(this);
        translationHelper = new TranslationLayoutHelper(rootLayout, dataModelLayout, mapModelLayout, 800);
        countDownHelper = new CountDownHelper(countdownTv, gradientCircle, dataModelLayout);
        // A missing SPORT_STATUS extra on the sport card means a fresh session: the countdown runs
        // and startSport fires when its animation ends. Any stored status means a session in
        // progress, so the result view is shown and the sport restarts at once.
        Integer status = (Integer) mPresenter.getSportDetailCard().getExtra("SPORT_STATUS");
        if (status == null) {
            countDownHelper.startCountDown();
            countDownHelper.setOnSportAnimListener(() -> onCountdownFinished());
        } else {
            countDownHelper.showResultView();
            startSport();
        }

    }

    private void onCountdownFinished() {
        startSport();
    }

    private void startSport() {
        // Calls the presenter's stopSport before the new session fields are written.
        mPresenter.stopSport();
        // The start time is formatted to the second in the local time zone, and the same string
        // becomes the data id, so two records started within one second get the same id.
        detailEntity.getDetailDomain().setDatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        detailEntity.getDetailDomain().setDataId(detailEntity.getDetailDomain().getDatetime());
        // Only distance sports get the location service, with state key 1.
        if (sportType.isDistance()) {
            locationServiceIntent = new Intent(SportMoveActivity.this, MapLocationService.class);
            locationServiceIntent.putExtra("SPORT_STATE_KEY", 1);
        }

        // Non-distance sports only refresh the GPS display, and distance sports ask for location
        // permission; both then ask for background location.
        if (!sportType.isDistance()) {
            dataExchangeView.refreshGps();
        } else {
            permissionHelper.requestLocationPermission();
        }
        permissionHelper.requestBackgroundLocation();

        // The separate time text is shown only for distance sports and the treadmill, the same
        // split that updateDisplayData uses to choose where the time goes.
        if (sportType.isDistance() || sportType == SportType.RUNNINGMACHINE) {
            dataExchangeView.getTimeTv().setVisibility(View.VISIBLE);
        } else {
            dataExchangeView.getTimeTv().setVisibility(View.INVISIBLE);
        }
        dataExchangeView.setSportType(sportType);
        mPresenter.setPaused(false);
        // The notification service is started for every sport type and carries the bound device;
        // the location service follows only when its intent was built.
        sportNotifyIntent = new Intent(SportMoveActivity.this, SportNotifyService.class);
        sportNotifyIntent.putExtra("KEY_DEVICE", bleDevice);
        startServiceCompat(sportNotifyIntent);

        if (locationServiceIntent != null) {
            startServiceCompat(locationServiceIntent);
        }

        // Replays the cached location, time and GPS events, for example after restoring from the
        // bundle, so the map and data appear without waiting.
        if (latLng != null) {
            map.addTrackPoint(latLng, false);
        }

        if (timeEvent != null) {
            handleTimeEvent(timeEvent);
        }
        if (gpsSignEvent != null) {
            handleGpsSigeEvent(gpsSignEvent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields are restored from the bundle before super.onCreate runs; the keys must match
        // those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            detailEntity = (SportDetailEntity) savedInstanceState.getSerializable("detailEntity");
            sportType = (SportType) savedInstanceState.getSerializable("sportType");
            timeEvent = savedInstanceState.getParcelable("timeEvent");
            gpsSignEvent = savedInstanceState.getParcelable("gpsSignEvent");
            latLng = (LatLngBean) savedInstanceState.getSerializable("latLngBean");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("detailEntity", detailEntity);
        outState.putSerializable("sportType", sportType);
        outState.putParcelable("timeEvent", timeEvent);
        outState.putParcelable("gpsSignEvent", gpsSignEvent);
        outState.putSerializable("latLngBean", latLng);
    }

    /**
     * 兼容8.0以上
     */
    private void startServiceCompat(Intent intent) {
        // On API 26 and above a background-started service must be a foreground service, and it
        // has to call startForeground soon after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(intent);
        } else {
            getApplicationContext().startService(intent);
        }
    }

    private void updateDisplayData(long millis) {
        // Distance and treadmill sports put the elapsed time in the separate time text; the other
        // sports put it in the data view's own time slot.
        if (sportType.isDistance() || sportType == SportType.RUNNINGMACHINE) {
            dataExchangeView.getTimeTv().setText(TimeUtil.formatDuration(millis));
        } else {
            dataExchangeView.setTime(TimeUtil.formatDuration(millis));
        }
        // The distance is stored in metres and shown in kilometres; the other values are shown as
        // their plain string form.
        dataExchangeView.setDistance(FloatUtil.metersToKm(detailEntity.getDetailDomain().getDistance()) + "");
        dataExchangeView.setCalores(detailEntity.getDetailDomain().getNumCalories() + "");
        dataExchangeView.setHeartRate(detailEntity.getCurHrValue() + "");
        dataExchangeView.setHeartRateAvg(detailEntity.getDetailDomain().getAvgHrValue() + "");
        dataExchangeView.setSteps(detailEntity.getDetailDomain().getSteps() + "");
        dataExchangeView.setAvgPace(detailEntity.getDetailDomain().getAvgPace());
        // The first two entries of the big-layout data are copied to the map overlay's first item;
        // a shorter or null array leaves that item unchanged.
        String[] bigLayoutData = dataExchangeView.getBigLayoutData();
        if (bigLayoutData != null && bigLayoutData.length >= 2) {
            //第一个bigView
            mapModelDataView.setFirstItem(bigLayoutData[0], bigLayoutData[1]);
        }

        mapModelDataView.setDataSec(TimeUtil.formatDuration(millis));
    }

    private void setNoDeviceMapIcon() {
        // Non-distance sports have no map view, so the map button shows the non-device icon and
        // initEvents gives it no click listener.
        if (!sportType.isDistance()) {
            ImageView mapIv = controlView.getMapIv();
            if (mapIv != null) {
                mapIv.setImageResource(R.mipmap.lx_sp_ic_non_device);
            }
        }
    }


    @Override
    public void initEvents() {
        // The map button and the map data panel respond to clicks only for distance sports.
        if (sportType.isDistance()) {
            controlView.setMapIvOnclickListener(v -> onMapButtonClick(v));
        } else {
            setNoDeviceMapIcon();
        }
        quitMapIv.setOnClickListener(v -> toggleMapOverlay(v));
        locationMapIv.setOnClickListener(v -> onLocationMapClick(v));
        if (sportType.isDistance()) {
            mapModelDataView.setOnClickListener(v -> onMapDataClick(v));
        }
        // onContinue resumes through pauseSport (paused false, status 1, command value 2). onPause
        // calls stopSport (paused true, status 0, command value 1).
        controlView.setOnSportPauseListener(new SportControllView.OnSportPauseListener() {
            @Override
            public void onContinue() {
                pauseSport(true);
            }

            @Override
            public void onPause() {
                stopSport(true);
            }

            @Override
            public void onStop() {
                // A session the presenter rejects for saving is not ended at once: progress
                // recovery is turned off and the save-record dialog lets the user choose.
                if (mPresenter.canSave(sportType)) {
                    endSport(true, true);
                } else {
                    controlView.setIsRecoverProgress(false);
                    showSaveRecordDialog();
                }
            }

            @Override
            public void onLockChanged(boolean isLocked) {
                dataExchangeView.setLockStatus(isLocked);
                // Locking sets status 2 on both the presenter and the control view; unlocking sets
                // only the presenter back to 1.
                if (isLocked) {
                    mPresenter.setSportStatus(2);
                    controlView.setSportStatus(2);
                } else {
                    mPresenter.setSportStatus(1);
                }
                controlView.setLockedStatue(isLocked);
            }
        });
    }

    private void onMapButtonClick(View v) {
        // Reveals the map layout from the clicked button, then centres the map on the last track
        // point.
        translationHelper.showWithReveal(v);
        map.moveToLastPoint();
    }

    private void toggleMapOverlay(View v) {
        translationHelper.hideWithReveal(v);
    }

    private void onLocationMapClick(View v) {
        map.moveToLastPoint();
    }

    private void onMapDataClick(View v) {
        // Uses the quit button as the anchor so the hide animation matches a tap on quit.
        translationHelper.hideWithReveal(quitMapIv);
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleTimeEvent(TimeEvents msg) {
        if (msg.getType() != 4103) {
            return;
        }
        LogUtil.debugCallerAndSave(msg.getCountime() + "", LogPath.logDir);
        timeEvent = msg;
        updateDisplayData(msg.getCountime());
        checkTargetReached();
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void getLocationLineEventBus(BaseMessage<LatLngBean> baseMessage) {
        // Only type 4112 is handled; the cache takes the event's data even when it is null, and
        // only non-null points are logged and added to the track.
        if (baseMessage.getType() == 4112) {
            latLng = baseMessage.getData();
            if (latLng != null) {
                LogUtil.saveVerbose("latLngBean" + latLng.getLatitude() + "longtitude" + latLng.getLongitude());
                map.addTrackPoint(latLng, false);
                LogUtil.debugCallerAndSave(latLng.toString(), LogUtil.tagSuffix);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGpsSigeEvent(GpsSignEvent msg) {
        // Only type 4113 is handled; a signal status of 0 also has the presenter give the
        // weak-signal notice.
        if (msg.getType() == 4113) {
            gpsSignEvent = msg;
            dataExchangeView.setGpsSigeEventBus(msg.getSignStatus());
            if (gpsSignEvent.getSignStatus() == 0) {
                mPresenter.notifyWeakSignal();
            }
        }
    }

    private void stopSport(boolean type) {
        // The session is marked paused and status 0 is set on both the control view and the
        // presenter before CmdEvent(4105, 1) is posted.
        mPresenter.setPaused(true);
        controlView.setSportStatus(0);
        mPresenter.setSportStatus(0);
        EventBusHelper.post(new CmdEvent(4105, 1));
    }

    private void pauseSport(boolean type) {
        // Clears the paused flag, sets status 1 on both and posts CmdEvent(4105, 2).
        mPresenter.setPaused(false);
        controlView.setSportStatus(1);
        mPresenter.setSportStatus(1);
        EventBusHelper.post(new CmdEvent(4105, 2));
    }

    /**
     * 结束运动
     */
    private void endSport(boolean type, boolean uploadData) {
        // Setting isStopping makes any later releaseResources do the full teardown, including
        // destroying the sport card.
        isStopping = true;
        mPresenter.setPaused(true);
        EventBusHelper.post(new CmdEvent(4105, 3));

        // The location service is stopped right away, whichever exit path follows.
        if (locationServiceIntent != null) {
            stopService(locationServiceIntent);
        }
        mPresenter.setSportStatus(3);
        // With upload, the result arrives later through showSportDetail or showDetailFailure.
        // Without it, a foreground app stops the notification service and finishes at once, while
        // a background app gets a dialog whose confirm does the same.
        if (uploadData) {
            uploadRecord();
        } else {
            if (AppUtil.isAppProcessForeground(this)) {
                stopService(sportNotifyIntent);
                finish();
                releaseResources();
            } else {
                postEndDialog(false, getString(R.string.band_sport_end_no_save_data), null);
            }
        }
    }

    private void uploadRecord() {
        // The loading dialog stays up until one of the presenter callbacks dismisses it; the track
        // is cleared right after the save call.
        showLoadingDialog(getString(R.string.uploading_data));
        mPresenter.saveSport();
        map.clearTrack();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Request codes 10056 and 10058 go to the permission helper, and every other code goes to
        // the base class.
        if (requestCode == 10056 || requestCode == 10058) {
            permissionHelper.onRequestPermissionsResult(requestCode, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showSaveRecordDialog() {
        // Built once and reused. Confirm ends the session without uploading, while cancel resumes
        // through pauseSport; each path, and the dismiss listener, turns progress recovery back
        // on.
        if (saveRecordDialog == null) {
            saveRecordDialog = new CommonDialog(SportMoveActivity.this, CommonDialog.TYPE.TEXT);
            saveRecordDialog.setMessage(getString(R.string.band_save_record_tips));
            saveRecordDialog.setYesButton(getString(R.string.realme_common_confirm), () -> onSaveConfirmed());
            saveRecordDialog.setNoButton(getString(R.string.cancel), () -> onSaveCancelled());
            saveRecordDialog.setOnDismissListener(dialog -> onSaveDialogDismiss(dialog));
        }
        saveRecordDialog.show();
    }

    private void onSaveConfirmed() {
        saveRecordDialog.dismiss();
        endSport(true, false);
        controlView.setIsRecoverProgress(true);
    }

    private void onSaveCancelled() {
        saveRecordDialog.dismiss();
        pauseSport(true);
        controlView.setIsRecoverProgress(true);
    }

    private void onSaveDialogDismiss(DialogInterface dialog) {
        controlView.setIsRecoverProgress(true);
    }


    private void postEndDialog(boolean isOpenDetail, String message, SportDetailEntity detailData) {
        // Runs the dialog on the UI thread, whatever thread calls this.
        runOnUiThread(() -> showEndDialog(message, isOpenDetail, detailData));
    }

    private void showEndDialog(String message, boolean isOpenDetail, SportDetailEntity detailData) {
        // The dialog is reused, but its yes action is rebound on each call so the latest flag and
        // data apply. It has no cancel button and ignores outside touches, and an invalid message
        // falls back to the default ended text.
        if (endDialog == null) {
            endDialog = new CommonDialog(SportMoveActivity.this, CommonDialog.TYPE.TEXT);
        }
        endDialog.setCanceledOnTouchOutside(false);
        endDialog.setNoButtonVisible(false);
        endDialog.setMessage(StringUtil.isValidString(message) ? message : getString(R.string.band_sport_already_end));
        endDialog.setYesButton(getString(R.string.realme_common_confirm), () -> {onEndDialogConfirmed(isOpenDetail, detailData);});
        endDialog.show();
    }

    private void onEndDialogConfirmed(boolean isOpenDetail, SportDetailEntity detailData) {
        endDialog.dismiss();
        // The detail path leaves through openSportDetail; the other path stops the notification
        // service, finishes and releases resources itself.
        if (isOpenDetail) {
            openSportDetail(detailData);
        } else {
            stopService(sportNotifyIntent);
            finish();
            releaseResources();
        }
    }

    private void releaseResources() {
        // Unregisters from the event bus, releases the wake lock and the tip player, and stops the
        // services only for a session that endSport has ended.
        EventBusHelper.unregister(this);
        if (wakeLock != null) {
            AppUtil.releaseWakeLock(wakeLock);
        }
        if (tipsPlayer != null) {
            tipsPlayer.release();
            tipsPlayer = null;
        }
        if (isStopping) {
            mPresenter.getSportDetailCard().destroy();
            stopService(sportNotifyIntent);
            if (locationServiceIntent != null) {
                stopService(locationServiceIntent);
            }
        }
    }

    /**
     * Back is ignored, so the screen can only be left through the stop controls or the end
     * dialogs.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void showSportDetail(SportDetailEntity mSportDetailData) {
        // Returns without doing anything when the upload finishes after the activity has started
        // to close.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dismissLoadingDialog();
        // In the foreground the app shows a toast and then opens the detail through the handler
        // with zero delay. In the background it shows a dialog whose confirm opens the detail.
        if (AppUtil.isAppProcessForeground(this)) {
            showToast(R.string.upload_success);
            postHandler(() -> onPostUploadSuccess(mSportDetailData), 0);
        } else {
            postEndDialog(true, getString(R.string.band_sport_end_upload_data), mSportDetailData);
        }
    }

    private void onPostUploadSuccess(SportDetailEntity data) {
        openSportDetail(data);
    }

    @Override
    public void showDetailFailure(AGException ex, SportDetailEntity data) {
        dismissLoadingDialog();
        // In the foreground a failed upload shows a toast and finishes without opening the detail;
        // in the background the dialog's confirm still opens the detail with the given data.
        if (AppUtil.isAppProcessForeground(this)) {
            showToast(R.string.upload_failed);
            finish();
            releaseResources();
        } else {
            postEndDialog(true, getString(R.string.band_sport_end_save_data), data);
        }
    }

    private void openSportDetail(SportDetailEntity data) {
        // A local broadcast is sent before routing so that receivers can refresh; the entity is
        // passed under the key detail_bean, and then the screen finishes and releases resources.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("UPDATE_SPORT_ACTION"));
        ARouter.getInstance().build("/lbs/SPORT_DETAIL")
            .withSerializable("detail_bean", data)
            .navigation(this);
        stopService(sportNotifyIntent);
        finish();
        releaseResources();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.saveVerbose("sportMove-------onNewIntent");
    }

    /**
     * targetMeters holds 0 until first computed and is then kept. targetStep is the next multiple
     * of the target distance to pass.
     */
    int targetMeters;
    int targetStep = 1;

    private void checkTargetReached() {
        // Target type 0 means no target, 1 a distance, 3 a time in minutes, and any other value a
        // calorie target; a tip plays when a new multiple of the target is reached.
        int targetType = detailEntity.getTargetType();
        boolean playTipMusic = false;
        if (targetType != 0) {
            switch (targetType) {
                case 1:
                    int distance = detailEntity.getDetailDomain().getDistance();
                    if (targetMeters == 0) {
                        if (isMetricUnit) {
                            // Example: a metric target of 5 gives 5000 m, and an imperial target
                            // gives miles converted to kilometres, times 1000, truncated to an
                            // int.
                            targetMeters = detailEntity.getTargetValue() * 1000;
                        } else {
                            targetMeters = (int) (UnitUtil.mileToKilometer(detailEntity.getTargetValue()) * 1000);
                        }
                    }
                    // Example with 5000 m: a distance of 5001 is greater than 5000 times 1, so a
                    // tip plays and targetStep becomes 5001 / 5000 + 1 = 2; the next tip needs
                    // more than 10000.
                    if (distance > targetMeters * targetStep) {
                        playTipMusic = true;
                        if (isMetricUnit) {
                            targetStep = distance / (detailEntity.getTargetValue() * 1000) + 1;
                        } else {
                            targetStep = distance / (int) (UnitUtil.mileToKilometer(detailEntity.getTargetValue()) * 1000) + 1;
                        }
                    }
                    break;
                case 3:
                    // Example: a target of 10 gives 600 s, so a tip plays whenever the total
                    // seconds is a multiple of 600, such as 600 or 1200.
                    int sportMinute = detailEntity.getTargetValue() * 60;
                    if (detailEntity.getDetailDomain().getTotalSeconds() % sportMinute == 0) {
                        playTipMusic = true;
                    }
                    break;
                default:
                    int target = detailEntity.getTargetValue();
                    int calories = detailEntity.getDetailDomain().getNumCalories();
                    // Example with a target of 100: moving from 150 to 200 calories is an exact
                    // multiple that differs from the last one, so a tip plays and the remainder is
                    // reset to 0.
                    if (calories != 0 && calories % target == 0 && calories != lastCalories) {
                        playTipMusic = true;
                        lastCalories = calories;
                        lastCalorieRemainder = 0;
                        break;
                    }
                    // A skipped multiple is caught when the remainder drops: with a target of 100,
                    // going from 195 (remainder 95) to 203 (remainder 3) plays a tip.
                    int remainder = calories % target;
                    if (remainder < lastCalorieRemainder) {
                        playTipMusic = true;
                    }
                    lastCalorieRemainder = remainder;
                    break;
            }
        }
        if (playTipMusic) {
            playTipsMusic();
        }
    }

    private void playTipsMusic() {
        LogUtil.saveVerbose("------------playTipsMusic--------------");
        // Any player still alive is released before a new one is created, so only one tip sounds
        // at a time.
        if (tipsPlayer != null) {
            tipsPlayer.release();
        }
        tipsPlayer = MediaPlayer.create(this, R.raw.lx_target_tips_music);
        tipsPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The player loops, so the delayed release is what limits each tip to about 2 seconds.
        tipsPlayer.setLooping(true);
        if (!tipsPlayer.isPlaying()) {
            tipsPlayer.start();
            // The delayed release checks that it still sees the same player instance, so an older
            // timer never stops a newer tip early.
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

    private void sendCanJumpBroadcast(boolean canJump) {
        // Limited to this app's package; the flag is false while the workout screen is up and true
        // again after onDestroy.
        Intent intent = new Intent();
        intent.putExtra("sp_key_can_jump", canJump);  //前面是key，后面是值
        intent.setAction("com.lanmenix.notification.isCanJumpAction");
        intent.setPackage(getPackageName());
        this.sendBroadcast(intent);
    }
}
