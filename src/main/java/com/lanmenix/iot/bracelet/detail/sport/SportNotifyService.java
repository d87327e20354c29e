/*
 * Foreground service that keeps a notification with elapsed time and calories while a workout
 * runs. Its state comes from a shared SportDetailPresenterCard, looked up in ServiceLocator by
 * onStartCommand. Each type 4103 timer event on the bus starts the foreground notification on the
 * first tick and refreshes it after that. CmdEvents with code 4104 pause, resume or finish the
 * workout. A finish that meets the saving thresholds stores the record through
 * SportHistoryPresenter and stops the service from its callbacks.
 */
package com.lanmenix.iot.bracelet.detail.sport;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.detail.sport.entity.CmdEvent;
import com.lanmenix.iot.bracelet.entity.TimeEvents;
import com.lanmenix.iot.bracelet.home.card.SportType;
import com.lanmenix.iot.bracelet.home.presenter.SportDetailPresenterCard;
import com.lanmenix.iot.bracelet.home.presenter.SportHistoryPresenter;
import com.lanmenix.iot.bracelet.util.TimeFormatter;
import com.lanmenix.iot.bracelet.util.ServiceLocator;
import com.lanmenix.iot.bracelet.util.ToastUtils;
import com.lanmenix.iot.common.AppConfig;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.mvp.BaseService;
import com.lanmenix.iot.common.utils.DateUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 【运动前台服务】
 * 保持运动 通知 的显示
 */
public class SportNotifyService extends BaseService {
    /**
     * 通知 ID
     */
    private int notificationId = 110;
    private Bitmap largeIcon;//运动的大图标
    private Notification notification;
    NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Shared workout state that supplies the count time and detail entity. Pause, resume and
     * finish are applied to it.
     */
    private SportDetailPresenterCard detailPresenter;//根据此判断当前状态，开始还是暂停 状态
    private SportType sportType;
    String sportingDataTag = "sporting_data";
    /**
     * Seconds of elapsed time needed before a finished workout is saved. isSaveable compares this
     * to the presenter's count time.
     */
    int minSaveSeconds = 60; //小于一分钟不需要保存到数据库

    /**
     * Registers for bus events for the service's lifetime. It decodes the large icon once so each
     * notification rebuild reuses it.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        EventBusHelper.register(this);
        largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.lx_sp_default_band);
    }


    /**
     * 刚启动时候
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Loads the presenter before any notification is built. The timer handler and command
        // handler both read it.
        loadSportState();

        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * 获取运动数据的presenter和运动类型
     */
    private void loadSportState() {
        // Both lookups run only while their fields are null, so repeated start commands keep the
        // first values. When the presenter holds no stored type, RUN is used.
        if (detailPresenter == null) {
            detailPresenter = (SportDetailPresenterCard) ServiceLocator.getInstance().get(SportDetailPresenterCard.class.getName());
        }
        if (sportType == null) {
            //运动中，sportType不会为空，如果是运动中重启的service，则要去获取运动类型
            sportType = detailPresenter.get("SPORT_TYPE") != null ? (SportType) detailPresenter.get("SPORT_TYPE") : SportType.RUN;
        }
    }

    /**
     * Builds the notification on a channel whose id is the package name, created on Android O and
     * later with sound, lights, vibration and badge turned off. Tapping it reopens
     * SportMoveActivity through a PendingIntent with FLAG_UPDATE_CURRENT. It then promotes the
     * service to the foreground under notificationId.
     */
    private void startForegroundNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }

        //创建通知

        notificationBuilder = new NotificationCompat.Builder(this, getPackageName());
        notificationBuilder.setSmallIcon(R.mipmap.ic_logo);//通知缩略图
        notificationBuilder.setContentTitle(TimeFormatter.formatSeconds(detailPresenter.getCountTime()));//内容标题 时间
        //运动的实时状态
        notificationBuilder.setContentText(detailPresenter.getSportDetail().getDetailDomain().getNumCalories() + getResources().getString(com.lanmenix.iot.common.R.string.realme_common_cal_str));
        notificationBuilder.setLargeIcon(largeIcon);//大的缩略图
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setDefaults(8);
        notificationBuilder.setVibrate(new long[]{0});
        notificationBuilder.setSound((Uri) null);
        notificationBuilder.setOnlyAlertOnce(true);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上需要通知通道
            NotificationChannel channel = new NotificationChannel(getPackageName(), getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            channel.setShowBadge(false);
            channel.enableLights(false);
            channel.enableVibration(false);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        Intent intent = new Intent(this, SportMoveActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setChannelId(getPackageName());
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setCategory("fitband_sport_notification_category");
        notification = notificationBuilder.build();
        startForeground(notificationId, notification);
    }

    /**
     * notificationManager stays null until the first build, so the first tick starts the
     * foreground notification. Later ticks only change the title and text on the kept builder and
     * re-notify under the same id, which replaces the shown notification.
     */
    private void updateNotification() {
        if (notificationManager == null) {
            startForegroundNotification();
        } else {
            notificationBuilder.setContentTitle(TimeFormatter.formatSeconds(detailPresenter.getCountTime()));
            //运动的实时状态
            notificationBuilder.setContentText(detailPresenter.getSportDetail().getDetailDomain().getNumCalories() + getResources().getString(com.lanmenix.iot.common.R.string.realme_common_cal_str));
            notification = notificationBuilder.build();
            notificationManager.notify(notificationId, notification);

        }
    }

    /**
     * 计时事件监听
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void getTimeEventBus(TimeEvents event) {
        if (event.getType() != 4103) {
            return;
        }

        updateNotification();

    }

    /**
     * 获取手表的运动状态
     */
    @Subscribe(priority = 96, sticky = false, threadMode = ThreadMode.POSTING)
    public void getCmdEventBus(CmdEvent event) {
        // Runs at priority 96 on the posting thread and accepts only events with code 4104.
        // Command 1 pauses, 2 resumes and 3 finishes, and any other value is ignored.
        if (event.getCode() != 4104) {
            return;
        }
        Logger.log(" priority = 96,SportNotifyService 的 getCmdEventBus：" + event.getCode());
        switch (event.getCmd()) {
            case 1://手表 -暂停
                pauseSport();
                break;
            case 2://手表-继续
                resumeSport();
                break;
            case 3://手表-结束
                finishSport();
                break;
        }
    }

    /**
     * Stops the presenter and stores status 0, the same value the activity uses for paused.
     * resumeSport stores 1.
     */
    private void pauseSport() {
        detailPresenter.changeSportStatus(true);
        detailPresenter.set("SPORT_STATUS", 0);
    }

    private void resumeSport() {
        detailPresenter.changeSportStatus(false);
        detailPresenter.set("SPORT_STATUS", 1);
    }

    private void finishSport() {
        detailPresenter.changeSportStatus(true);
        // The location service is stopped before the save check, so tracking ends even for
        // workouts that are not saved.
        stopService(new Intent(this, MapLocationService.class));
        // Below the threshold the user is only told nothing is saved and the service stops at once.
        // Otherwise stopSelf is called from the save callbacks.
        if (isSaveable()) {
            saveSportHistory();
        } else {
            ToastUtils.show(this, R.string.band_sport_end_not_save_data);
            stopSelf();
        }

    }

    /**
     * Fills the end time, user id, device MAC, source type 1 and a track flag of 1 for distance
     * sports before saving. Both success and failure stop the service, so it never outlives the
     * save attempt.
     */
    private void saveSportHistory() {
        SportHistoryPresenter presenter = (SportHistoryPresenter) ServiceLocator.getInstance().get(SportHistoryPresenter.class.getName());
        detailPresenter.getSportDetail().getDetailDomain().setEndTime(DateUtil.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        detailPresenter.getSportDetail().getDetailDomain().setUserId(AppConfig.getInstance().getUserId());
        detailPresenter.getSportDetail().getDetailDomain().setIsLocus(sportType.isDistance() ? 1 : 0);
        detailPresenter.getSportDetail().getDetailDomain().setSourceMac(DeviceContract.getDeviceMac());
        detailPresenter.getSportDetail().getDetailDomain().setSourceType(1);
        presenter.saveSportHistory(detailPresenter.getSportDetail(), new DataCallback<String>() {
            @Override
            public void onSuccess(String s) {
                stopSelf();
            }

            @Override
            public void onFailure(AGException e) {
                stopSelf();
            }
        });


    }

    /**
     * 判断运动距离或时长是否达到保存条件
     */
    public boolean isSaveable() {
        boolean show = false;
        // Distance sports pass with a distance of at least 100 or at least minSaveSeconds of time,
        // and other sports need the time alone. For example, a distance sport at 45 s passes with
        // a distance of 120 but not with 80.
        if (sportType.isDistance() &&
                (detailPresenter.getSportDetail().getDetailDomain().getDistance() >= 100 || detailPresenter.getCountTime() >= minSaveSeconds)) {
            show = true;
        } else if (!sportType.isDistance() &&
                detailPresenter.getCountTime() >= minSaveSeconds) {
            Logger.log(" 非轨迹运动，大于1分钟，可以保存");
            show = true;
        }
        return show;
    }

    /**
     * Cancels the notification by id only when it was created, which is marked by
     * notificationManager being set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }
}
