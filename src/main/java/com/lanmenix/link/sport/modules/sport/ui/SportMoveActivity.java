/*
 * Runs a live workout screen: once a countdown animation ends it starts the sport through the
 * presenter, launches a notification service (plus a location service for distance sports) and
 * then refreshes the data panel on each timer event from the event bus. The SportDetailEntity
 * fetched from the presenter in initData is read on every tick to show distance, calories, heart
 * rate, steps and pace, and to decide when to play a target tone. The control view drives pause,
 * continue, lock and stop. Stop either saves history, with the outcome arriving through
 * onSaveSportHistorySuccess or onSaveSportHistoryError, or discards it. Each exit path calls
 * finish and then destoryByHand, which unregisters listeners, releases the wake lock and player,
 * and stops services. initEvent and initSport read sportType, so they depend on initData having
 * set it.
 */
package com.lanmenix.link.sport.modules.sport.ui;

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

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.statusbar.ImageViewStatusBatUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.link.sport.customview.dialog.CommonDialog;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;
import com.lanmenix.link.location.entity.CmdEvent;
import com.lanmenix.link.sport.modules.sport.entity.GpsSignEvent;
import com.lanmenix.link.sport.modules.sport.entity.TimeEvents;
import com.lanmenix.link.sport.modules.sport.map.LatLngBean;
import com.lanmenix.link.sport.modules.sport.mvp.ISportMoveView;
import com.lanmenix.link.sport.modules.sport.mvp.SportMovePresenter;
import com.lanmenix.link.sport.modules.sport.other.CountDownHelper;
import com.lanmenix.link.sport.modules.sport.other.MapLocationService;
import com.lanmenix.link.sport.modules.sport.other.SportNotifyService;
import com.lanmenix.link.sport.modules.sport.other.SportPermissionHelper;
import com.lanmenix.link.sport.modules.sport.other.TranslationLayoutHelper;
import com.lanmenix.link.sport.modules.sport.view.DataExchangeView;
import com.lanmenix.link.sport.modules.sport.view.GPSTitleView;
import com.lanmenix.link.sport.modules.sport.view.MapModelDataView;
import com.lanmenix.iot.bracelet.detail.sport.view.SportControllView;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.callback.BaseConnCallBack;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.FloatUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.sport.util.CommonUtil;
import com.lanmenix.link.sport.vo.SportDetailEntity;
import com.cylalia.ble.BLEManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SportMoveActivity extends BaseMapActivity<SportMovePresenter, ISportMoveView> implements ISportMoveView {
    /**
     * Unit flag cached once in initSport from isKm(); it decides how the distance target is
     * converted to metres.
     */
    private boolean isKm;
    GPSTitleView gpsTitleView;
    TextView countDownTv;
    LinearLayout dataModelLayout;
    DataExchangeView dataExchangeView;
    ImageView quitIv;
    MapModelDataView mapDataView;
    SportControllView controllView;
    ImageView mapIv;
    RelativeLayout mapModeLayout;
    ImageView locationImg;
    RelativeLayout root;
    private TranslationLayoutHelper translationLayoutHelper;
    private CountDownHelper countDownHelper;
    private CommonDialog stopTipDialog;
    private CommonDialog dialog;
    private SportPermissionHelper permissionHelper;
    /**
     * 屏幕常量
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * The Intents are kept so the same services can be stopped later; mapLocationService stays
     * null for non-distance sports, and every stop path checks for that.
     */
    private Intent mapLocationService, sportNotifyService;
    private SportDetailEntity detailEntity;
    private SportType sportType;
    MediaPlayer mMediaPlayer;
    /**
     * Set only in onSportStop; destoryByHand destroys the detail card and stops services only when
     * it is true.
     */
    private boolean isStopSport = false;
    //蓝牙状态回调
    BaseConnCallBack baseConnCallBack = new BaseConnCallBack(){
        @Override
        public void onConnectSuccess(String macAddress) {
            super.onConnectSuccess(macAddress);
            updateBleStatus();
        }

        @Override
        public void onConnectBreak() {
            super.onConnectBreak();
            updateBleStatus();
        }
    };
    /**
     * Distance target in metres, computed lazily on the first distance tick; 0 means not computed
     * yet.
     */
    int disTargetValue;
    /**
     * Converted distance shown in the panel; kept in a field so the pace branch can test it.
     */
    float distance;
    /**
     * Multiple of the distance target that must be passed before the next tone; starts at the
     * first multiple.
     */
    int playCount = 1;

    @Override
    public int setContent() {
        return R.layout.ls_activity_sport_model_with_line;
    }

    @Override
    protected void setNavigationBarColor(){
        // setNavigationBarColor exists only from API 21; any exception is printed so it cannot
        // stop the screen from opening.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.band_sport_bg));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        BLEManager.unregisterConnectCallBack(baseConnCallBack);
        // Unregistering here covers exits that never reached destoryByHand; for the others it
        // repeats the same cleanup.
        AppUtil.releaseWakeLock(wakeLock);
    }

    @Override
    public void initView() {
        super.initView();
        isStopSport = false;
        ImageViewStatusBatUtil.setAlphaForImageView(this, 0, null);
        EventBusHelper.register(this);
        root = findViewById(R.id.root);
        gpsTitleView = findViewById(R.id.view_gps);
        countDownTv = findViewById(R.id.tv_countdowm);
        dataModelLayout = findViewById(R.id.ll_data_model);
        dataExchangeView = findViewById(R.id.view_data);
        quitIv = findViewById(R.id.iv_quit_map);
        mapDataView = findViewById(R.id.view_map_data);
        controllView = findViewById(R.id.view_controll);
        mapIv = findViewById(R.id.iv_map);
        mapModeLayout = findViewById(R.id.rl_map_model);
        locationImg = findViewById(R.id.iv_location_map);

        //忽略电池优化提示
        Boolean isFirstJumpToBatteryOpImsi = (Boolean) SPUtils.get("show_ignore_Battery_tip", true);
        if (isFirstJumpToBatteryOpImsi && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            AppUtil.ignoreBatteryOptimization(this);
            SPUtils.put("show_ignore_Battery_tip", false);
        }

        // A lock kept from an earlier pass is re-acquired instead of creating a second one.
        if (wakeLock == null) {
            wakeLock = AppUtil.acquireWakeLock(getApplicationContext());
        } else {
            wakeLock.acquire();
        }
    }

    @Override
    public void initData() {
        // The detail entity and sport type are read only after this setting call.
        mPresenter.setSportSetting(0, -1);
        detailEntity = mPresenter.getSportDetailBean();
        sportType = mPresenter.getCurSportType();
        permissionHelper = new SportPermissionHelper(this);
        //数据页和地图页切换
        translationLayoutHelper = new TranslationLayoutHelper(root, dataModelLayout, mapModeLayout, 800);
        //倒计时
        countDownHelper = new CountDownHelper(countDownTv, dataModelLayout);
        // The sport itself starts only from the animation listener, so the presenter start,
        // services and data refresh all begin after the countdown finishes.
        countDownHelper.startCountDown();
        countDownHelper.setAnimListsener(() -> SportMoveActivity.this.initSport());
    }

    private void initSport() {
        mPresenter.setSportStart();
        // Start time is formatted in the default locale and time zone; the same string is reused
        // as the record's data id, tying the id to the start second.
        detailEntity.getDetailDomain().setDatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        detailEntity.getDetailDomain().setDataId(detailEntity.getDetailDomain().getDatetime());

        // Only distance sports get a location service Intent; both services are started at the end
        // of this method.
        if (sportType.isDistance()) {
            mapLocationService = new Intent(this, MapLocationService.class);
        }

        if(sportType.isDistance()==false){
            gpsTitleView.hideGps();
        }else {
            permissionHelper.checkLocationPermission();
        }
        permissionHelper.checkStoragePermission();

        // Unit is read once per sport, so a unit change mid-workout does not affect the running
        // target.
        isKm = isKm();
        // The separate time text is shown only for distance sports or the treadmill; for other
        // sports setDataExchange writes time through setTime instead.
        if((sportType.isDistance()||sportType==SportType.RUNNINGMACHINE)==false)
            dataExchangeView.getTimeTv().setVisibility(View.INVISIBLE);
        else
            dataExchangeView.getTimeTv().setVisibility(View.VISIBLE);

        dataExchangeView.setSportType(sportType);
        // false is the value used when continuing and true when pausing or stopping, so this puts
        // the presenter into its running state.
        mPresenter.changeSportStatus(false);
        sportNotifyService = new Intent(this, SportNotifyService.class);
        // The notification service always starts; the location service starts only when its Intent
        // was created above.
        MainBusImpl.getInstance().startServiec(sportNotifyService);
        if (mapLocationService != null) {
            MainBusImpl.getInstance().startServiec(mapLocationService);
        }
    }

    /**
     * get time by eventbus
     *
     * @param countime eventbus
     */
    private void setDataExchange(long countime) {
        // Same branch as in initSport: the time goes to whichever view was made visible there.
        if((sportType.isDistance()||sportType==SportType.RUNNINGMACHINE)==false) {
            dataExchangeView.setTime(CommonUtil.changeTimeFormat(countime));
        }else
        {
            dataExchangeView.getTimeTv().setText(CommonUtil.changeTimeFormat(countime));
        }
        // Stored distance is converted before display; average pace is shown as "0" until the
        // converted distance is above zero.
        distance = FloatUtil.changeMtoKM(detailEntity.getDetailDomain().getDistance());
        dataExchangeView.setDistance(distance + "");
        dataExchangeView.setCalores(detailEntity.getDetailDomain().getNumCalories() + "");
        dataExchangeView.setHeartRate(detailEntity.getCurHrValue() + "");
        dataExchangeView.setHeartRateAvg(detailEntity.getDetailDomain().getAvgHrValue()+"");
        dataExchangeView.setSteps(detailEntity.getDetailDomain().getSteps()+"");

        if(distance>0){
            dataExchangeView.setAvgPace(detailEntity.getDetailDomain().getAvgPace());
        }else{
            dataExchangeView.setAvgPace("0");
        }
        // The first two entries of the big layout data are copied to the map overlay; null or
        // shorter arrays are skipped.
        String[] strs = dataExchangeView.getBigLayoutData();
        if(strs != null && strs.length >= 2){
            mapDataView.setDataFirst(strs[0], strs[1]);
        }
        mapDataView.setDataSec(CommonUtil.changeTimeFormat(countime));
    }

    private void updateBleStatus() {
        // For non-distance sports the map button has no map action and instead shows whether a
        // device is connected.
        if(!sportType.isDistance()){
            mapIv.setImageResource(BLEManager.isConnected()?R.mipmap.sp_ic_device:R.mipmap.sp_ic_non_device);
        }
    }

    @Override
    public void initEvent() {
        BLEManager.registerConnectCallBack(baseConnCallBack);
        // Only distance sports open the map and centre it on the current position; other sports
        // just show the device icon.
        if (sportType.isDistance()) {
            mapIv.setOnClickListener(v -> {
                logClickEvent("showMap");
                translationLayoutHelper.showMap(v);
                mapModel.move2CurrentLocation();
            });
        } else {
            updateBleStatus();
        }

        quitIv.setOnClickListener(v -> {
            logClickEvent("hideMap");
            translationLayoutHelper.hideMap(v);
        });

        locationImg.setOnClickListener(v -> {
            logClickEvent("location");
            mapModel.move2CurrentLocation();
        });

        // Tapping the overlay data on the map hides the map as if the quit icon had been pressed.
        if (sportType.isDistance()) {
            mapDataView.setOnClickListener(v -> {
                translationLayoutHelper.hideMap(quitIv);
            });
        }

        controllView.setOnSportPauseListener(new SportControllView.OnSportPauseListener() {
            @Override
            public void onRestart() {
                onSportContinue(true);
            }

            @Override
            public void onPause() {
                onSportPause(true);
            }

            @Override
            public void onStop() {
                // When the presenter says the record should be saved, the sport stops and saves at
                // once; otherwise a dialog asks first, and progress recovery stays off until a
                // dialog button restores it.
                boolean isSaveData = mPresenter.isNeedSaveSportHistory(sportType);
                if (isSaveData) {
                    onSportStop(true, true);
                } else {
                    controllView.setIsRecoverProgress(false);
                    showConfirmDialog();
                }
            }

            @Override
            public void onLock(boolean isLock) {
                dataExchangeView.setLockStatus(isLock);
                // Locking saves status 2 and shows it on the control view; unlocking saves status
                // 1 but leaves the control status as set elsewhere.
                if (isLock) {
                    mPresenter.saveSportStatus(2);
                    controllView.setSportStatus(2);
                } else {
                    mPresenter.saveSportStatus(1);
                }
                controllView.setLockedStatue(isLock);
            }

            @Override
            public void onSave() {

            }
        });
    }
    //时间
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTimeEventBus(TimeEvents data) {
        // Only type 4103 is handled: each tick refreshes the panel and then checks whether a
        // target tone is due.
        switch (data.getType()) {
            case 4103:
                setDataExchange(data.getCountime());
                handlerIsPlayMusic();
                break;
        }
    }

    //地图各级别轨迹
    @Subscribe
    public void getLocationLineEventBus(BaseMessage<LatLngBean> event) {
        // With no thread mode given, EventBus runs this on the posting thread.
        switch (event.getType()) {
            case 4112:
                LatLngBean latLngBean = event.getData();
                // Null points are ignored so the polyline only grows with real coordinates.
                if (latLngBean != null) {
                    mapModel.addPolylineAndMove(latLngBean, false);
                }
                break;
        }
    }
    //gps信号
    @Subscribe
    public void getGpsSigeEventBus(GpsSignEvent event) {
        switch (event.getType()) {
            case 4113:
                gpsTitleView.setGpsSignal(event.getSignStatus());
                break;
        }
    }

    /**
     * 恢复运动
     */
    private void onSportContinue(boolean isAddRecord) {
        // Continue, pause and stop each post a CmdEvent with code 4105 and values 2, 1 and 3
        // respectively.
        mPresenter.changeSportStatus(false);
        controllView.setSportStatus(1);
        mPresenter.saveSportStatus(1);
        EventBusHelper.post(new CmdEvent(4105, 2));
    }

    /**
     * 暂停运动
     */
    private void onSportPause(boolean isAddRecord) {
        mPresenter.changeSportStatus(true);
        controllView.setSportStatus(0);
        mPresenter.saveSportStatus(0);
        EventBusHelper.post(new CmdEvent(4105, 1));
    }

    /**
     * 停止运动
     */
    private void onSportStop(boolean isAddRecord, boolean isNeedSaveDb) {
        // The flag is set first so any later destoryByHand also stops the services and the detail
        // card.
        isStopSport = true;
        mPresenter.changeSportStatus(true);
        EventBusHelper.post(new CmdEvent(4105, 3));
        //可保存数据则保存数据，不可保存则清除缓存
        mPresenter.clearSportStartState();
        if (mapLocationService != null) {
            stopService(mapLocationService);
        }
        if (isNeedSaveDb) {
            saveCacheHistory();
        } else {
            // In the foreground the screen closes at once; in the background a dialog waits so the
            // user sees the result when returning.
            if (AppUtil.isForeground(SportMoveActivity.this)) {
                stopService(sportNotifyService);
                finish();
                destoryByHand();
            } else {
                showStopDialog(false, getString(R.string.sport_end_no_save_data), null);
            }
        }
    }

    /**
     * 保存运动记录并结束定位
     */
    private void saveCacheHistory() {
        // The loading dialog is dismissed by the save success or error callback.
        showLoadingDialog(getString(R.string.uploading_data));
        mPresenter.saveHistory();
        mapModel.endLocaiton();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // These two request codes are routed to the permission helper; all others go to the
        // superclass.
        if (requestCode == 10056 || requestCode == 10058) {
            permissionHelper.checkPerssionRequstResult(requestCode, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 运动中点击停止，未达到按键状态要求，弹窗提示是否保存数据
     */
    private void showConfirmDialog() {
        // The dialog and its listeners are built once and reused on later stop attempts.
        if (dialog == null) {
            dialog = new CommonDialog(SportMoveActivity.this, CommonDialog.TYPE.TEXT);
            dialog.setMessage(getString(R.string.save_record_tips));
            dialog.setYesOnclickListener(getString(R.string.confirm), () -> {
                dialog.dismiss();
                // Confirm stops without saving to the database; cancel resumes the sport.
                onSportStop(true, false);
                controllView.setIsRecoverProgress(true);
            });
            dialog.setNoOnclickListener(getString(R.string.link_cancel), () -> {
                dialog.dismiss();
                onSportContinue(true);
                controllView.setIsRecoverProgress(true);
            });
        }
        dialog.show();
    }

    /**
     * 运动结束后弹窗提示
     *
     * @param isOpenDetail isOpenDetail
     * @param message      message
     */
    private void showStopDialog(boolean isOpenDetail, String message, SportDetailEntity entity) {
        // Posted to the UI thread so the dialog can be shown from any caller.
        runOnUiThread(() -> {
            if (stopTipDialog == null) {
                stopTipDialog = new CommonDialog(SportMoveActivity.this, CommonDialog.TYPE.TEXT);
            }

            stopTipDialog.setCanceledOnTouchOutside(false);
            stopTipDialog.setNoVisiable(false);
            // An invalid message falls back to the generic sport-ended text.
            String tipMessage = StringUtil.isValidString(message) ? message : getString(R.string.sport_already_end);
            stopTipDialog.setMessage(tipMessage);
            stopTipDialog.setYesOnclickListener(getString(R.string.confirm), () -> {
                stopTipDialog.dismiss();
                // With isOpenDetail the entity opens the detail screen; otherwise the notification
                // service stops and the screen closes.
                if (isOpenDetail) {
                    gotoDetailActivity(entity);
                } else {
                    stopService(sportNotifyService);
                    finish();
                    destoryByHand();
                }
            });
            stopTipDialog.show();
        });
    }

    /**
     * 离开界面时做的清理
     */
    private void destoryByHand() {
        EventBusHelper.unregister(this);
        BLEManager.unregisterConnectCallBack(baseConnCallBack);
        // Release is guarded so a null lock is never passed on.
        if (wakeLock != null) {
            AppUtil.releaseWakeLock(wakeLock);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Services and the detail card are torn down only after a stop; other exits leave them
        // running.
        if (isStopSport) {
            mPresenter.getSportDetailPresenterCard().destroy();
            stopService(sportNotifyService);
            if (mapLocationService != null) {
                stopService(mapLocationService);
            }
        }
    }

    /**
     * @param sportHistory 运动记录上报后续
     */
    @Override
    public void onSaveSportHistorySuccess(SportDetailEntity sportHistory) {
        // A result arriving after the screen is finishing or destroyed is ignored.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        dismissLoadingDialog();
        if (AppUtil.isForeground(SportMoveActivity.this)) {
            showToast(R.string.upload_success);
            // Posting with zero delay defers navigation until the current message, including the
            // toast, has been handled.
            postHandler(() -> gotoDetailActivity(sportHistory), 0L);
        } else {
            showStopDialog(true, getString(R.string.sport_end_upload_data), sportHistory);
        }
    }

    /**
     * 上传失败
     *
     * @param e       e
     * @param minData minData
     */
    @Override
    public void onSaveSportHistoryError(AGException e, SportDetailEntity minData) {
        dismissLoadingDialog();
        // On failure in the foreground the screen just toasts and closes; in the background a
        // dialog offers the detail screen with minData.
        if (AppUtil.isForeground(SportMoveActivity.this)) {
            showToast(R.string.upload_failed);
            finish();
            destoryByHand();
        } else {
            showStopDialog(true, getString(R.string.sport_end_save_data), minData);
        }
    }

    private void gotoDetailActivity(SportDetailEntity sportHistory) {
        // The update broadcast is sent before the detail screen starts so listeners can refresh
        // their records.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("UPDATE_SPORT_ACTION"));
        Intent intent = new Intent();
        intent.setClass(this, SportDetailActivity.class);
        Bundle bundle = new Bundle();
        // The entity travels as a Serializable under "detail_bean".
        bundle.putSerializable("detail_bean", sportHistory);
        intent.putExtras(bundle);
        startActivity(intent);
        stopService(sportNotifyService);
        finish();
        destoryByHand();
    }

    /**
     * Back is swallowed, so the screen can only be left through the stop flow.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("sportMove-------onNewIntent");
    }

    /**
     * judge unit is km or mile
     *
     * @return true is km
     */
    private boolean isKm() {
        // A dist value of 1 means kilometres; every other value is treated as miles.
        int unit = mPresenter.getDeviceConfigPresenterCard().getUnits().dist;
        return unit == 1;
    }

    private void handlerIsPlayMusic() {
        boolean isPlayMusic = false;
        // Type 0 plays nothing, 1 compares distance, 3 compares elapsed seconds, and every other
        // type compares calories.
        switch (detailEntity.getTargetType()) {
            case 0:
                break;
            case 1:
                int distance = detailEntity.getDetailDomain().getDistance();
                // Example with km and target 5: disTargetValue is 5000 m. A tick at 5001 m exceeds
                // 5000 × 1, plays the tone and sets playCount to 5001 / 5000 + 1 = 2, so the next
                // threshold is 10000; a jump to 12000 m sets playCount to 3.
                if (disTargetValue == 0) {
                    if (isKm) {
                        disTargetValue = detailEntity.getTargetValue() * 1000;
                    } else {
                        // Mile targets are converted to km first and then truncated to whole
                        // metres.
                        disTargetValue = (int) (UnitUtil.mile2km(detailEntity.getTargetValue()) * 1000);
                    }
                }
                if (distance > disTargetValue * playCount) {
                    isPlayMusic = true;
                    playCount = (distance / disTargetValue) + 1;
                }
                break;
            case 3:
                // The target is in minutes: with a target of 10 the tone plays whenever total
                // seconds is a multiple of 600, e.g. at 600 and 1200.
                if (detailEntity.getDetailDomain().getTotalSeconds() % (detailEntity.getTargetValue() * 60) == 0) {
                    isPlayMusic = true;
                }
                break;
            default:
                int targetValue = detailEntity.getTargetValue();
                // Zero calories never trigger; with a target of 100 the tone plays at 100, 200 and
                // so on.
                if (detailEntity.getDetailDomain().getNumCalories() != 0 && detailEntity.getDetailDomain().getNumCalories() % (targetValue) == 0) {
                    isPlayMusic = true;
                }
                break;
        }
        if (isPlayMusic) {
            playTipsMusic();
        }
    }

    private void playTipsMusic() {
        LogUtil.d("------------playTipsMusic--------------");
        // Any earlier player is released before a new one replaces it.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = MediaPlayer.create(this, R.raw.target_tips_music);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Looping plus a release posted 2000 ms later makes the tone repeat for about two seconds.
        // A new player is created on every call.
        mMediaPlayer.setLooping(true);
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            // The delayed task captures this player so it releases only this instance; if a newer
            // player has replaced it, the identity check leaves the newer one alone.
            final MediaPlayer player = mMediaPlayer;
            postHandler(new Runnable() {
                @Override
                public void run() {
                    if (player == mMediaPlayer) {
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                }
            }, 2000L);
        }
    }
}
