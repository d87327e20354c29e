/*
 * Keeps a foreground notification in step with a workout held by the shared
 * SportDetailPresenterCard singleton, and acts on workout commands that arrive over the event bus.
 * Each start command builds the notification and marks the session ongoing. Later time and command
 * events rebuild its title and text from the presenter's status extra and detail entity. Finishing
 * stops MapLocationService and either uploads the session or discards it, and the service stops
 * itself in both branches. The presenter's "SPORT_STATUS" extra is the shared state: this class
 * writes 0, 1 or 3 into it and reads it back to choose the title.
 */
package com.lanmenix.link.location.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseService;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.UnitUtil;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.SportType;
import com.lanmenix.link.location.entity.CmdEvent;
import com.lanmenix.link.location.entity.TimeEvents;
import com.lanmenix.link.location.sport.SportActivity;
import com.lanmenix.link.location.sport.presenter.SportDetailPresenterCard;
import com.lanmenix.link.location.utils.SportDataInteractionHelper;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SportNotifyService extends BaseService {
    /**
     * One id is used by startForeground, notify and cancel, so every update replaces the same
     * notification entry.
     */
    private int notificationId = 110;
    private NotificationManager notificationManager;
    NotificationCompat.Builder contentBuilder;
    private Notification notification;
    private SportType sportType;
    String sportingDataKey = "sporting_data";
    /**
     * Seconds; compared with the presenter's elapsed seconds in canSaveSport.
     */
    int minSportDuration = 60;
    private UserInfoDomain userInfo;
    private SportDetailPresenterCard sportPresenter;
    /**
     * Taken from the "KEY_DEVICE" extra; its MAC goes into the tap intent and the uploaded record.
     */
    Device device;

    @Override
    public void onCreate() {
        // Registration must happen here so the @Subscribe handlers below receive events; onDestroy
        // unregisters. userInfo stays null until the first user emission arrives, and until then
        // getDistUnit falls back to 1.
        super.onCreate();
        //注册事件总线
        EventBusHelper.register(this);
        UserInfoDataSourceHelper.observeCurrentUser().subscribe(this::setUserInfo);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void setUserInfo(UserInfoDomain userInfoDomain) throws Exception {
        userInfo = userInfoDomain;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A null intent keeps the device from the previous start instead of clearing it.
            device = (Device) IntentUtils.getSerializableExtra(intent, "KEY_DEVICE");
        }
        initSportState();
        return super.onStartCommand(intent, flags, startId);
    }

    private void initSportState() {
        // The presenter is cached and the sport type is fixed on the first start, so later start
        // commands only rebuild the notification. A missing "SPORT_TYPE" extra falls back to RUN.
        if (sportPresenter == null) {
            sportPresenter = SportDetailPresenterCard.getInstance();
        }
        if (sportType == null) {
            sportType = sportPresenter.getExtra("SPORT_TYPE") != null ? (SportType) sportPresenter.getExtra("SPORT_TYPE") : SportType.RUN;
        }
        showNotification();
    }

    private void showNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The package name serves as both the builder's channel id and the channel created below,
        // so the two match.
        contentBuilder = new NotificationCompat.Builder(this, getPackageName());
        contentBuilder.setSmallIcon(R.mipmap.ic_logo);
        contentBuilder.setContentTitle(buildTitle());
        contentBuilder.setContentText(buildContentText());
        contentBuilder.setWhen(System.currentTimeMillis());// 通知产生的时间，会在通知信息里显示
        // 添加其他标记时添加“|”运算符
        contentBuilder.setDefaults(8);
        // A single zero-length vibration entry, together with no sound and alert-once, keeps
        // repeated notify calls silent.
        contentBuilder.setVibrate(new long[]{0L});
        contentBuilder.setSound(null);
        contentBuilder.setOnlyAlertOnce(true);

        // The channel is registered on Android O and later, where a notification on an
        // unregistered channel is not shown.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(getPackageName(), getString(R.string.app_name), importance);
            notificationChannel.setSound(null, null);
            notificationChannel.setShowBadge(false);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            if (notificationManager != null) {
                try {
                    notificationManager.createNotificationChannel(notificationChannel);
                } catch (Exception e) {
                    LogUtil.errorAndSave("个别手机出现过崩溃" + e.getMessage(), LogPath.SPORT);
                }
            }
        }

        Intent intent = new Intent(SportNotifyService.this, SportActivity.class);
        if (device != null) {
            intent.putExtra("KEY_MAC", device.getMac());
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with request code
        // 0, so the tap always carries the latest MAC.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        contentBuilder.setChannelId(getPackageName());
        contentBuilder.setContentIntent(pendingIntent);
        contentBuilder.setCategory("realmeLink_sport_notification_category");
        notification = contentBuilder.build();
        // The title was built above before the status is set to 1. On a first start with no status
        // extra, the null branch of buildTitle already gives the ongoing text.
        startForeground(notificationId, notification);
        sportPresenter.putExtra("SPORT_STATUS", 1);
    }


    /**
     * Reuses the builder from showNotification, so only title and text change. A null manager
     * means showNotification never ran, and calling it then also resets the status to 1.
     */
    private void updateNotification() {
        if (notificationManager == null) {
            showNotification();
        } else {
            contentBuilder.setContentTitle(buildTitle());
            contentBuilder.setContentText(buildContentText());
            notification = contentBuilder.build();
            notificationManager.notify(notificationId, notification);
        }
    }

    private String buildTitle() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getString(sportType.getStrRes()));
        stringBuilder.append(" ");
        if (sportPresenter.getExtra("SPORT_STATUS") == null) {
            stringBuilder.append(getString(R.string.band_sport_ongoing));
            return stringBuilder.toString();
        }
        // 0 appends pause text, 1 ongoing and 3 finish. Any other value leaves only the sport name
        // and a space.
        int status = (int) sportPresenter.getExtra("SPORT_STATUS");
        switch (status) {
            case 0:
                stringBuilder.append(getString(R.string.band_sport_pause));
                break;
            case 1:
                stringBuilder.append(getString(R.string.band_sport_ongoing));
                break;
            case 3:
                stringBuilder.append(getString(R.string.band_sport_finish));
                break;
            default:
                break;
        }
        return stringBuilder.toString();
    }

    private String buildContentText() {
        StringBuilder stringBuilder = new StringBuilder();
        // Distance is divided by 1000 for kilometres. For example 1234 gives 1.234 and prints
        // "1.23", and with unit 2 it is converted to miles first. Zero prints "0.00" without any
        // conversion.
        int dist = sportPresenter.getDetailEntity().getDetailDomain().getDistance();
        float r;
        if (dist == 0) {
            stringBuilder.append("0.00");
        } else {
            r = dist / 1000f;
            // 2 = 英里
            if (2 == getDistUnit()) {
                r = UnitUtil.kilometerToMile(r);
            }
            stringBuilder.append(String.format(Locale.ENGLISH, "%.2f", NumUtil.roundToTwoDecimals(r)));
        }
        stringBuilder.append(" ");
        // Only unit 1 gets the km label; every other unit value gets the mile label.
        stringBuilder.append(getString(getDistUnit() == 1 ?
                R.string.realme_common_km : R.string.link_unit_mile));
        stringBuilder.append(" ");
        stringBuilder.append(sportPresenter.getDetailEntity().getDetailDomain().getNumCalories());
        stringBuilder.append(" ");
        stringBuilder.append(getString(R.string.realme_common_cal_str));
        return stringBuilder.toString();
    }

    /**
     * Defaults to 1 (km) while no user info has been received.
     */
    private int getDistUnit() {
        if (userInfo != null) {
            return userInfo.getDistUnit();
        }
        return 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void getTimeEventBus(TimeEvents timeEvents) {
        int type = timeEvents.getType();
        switch (type) {
            case 4103:
                updateNotification();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 0x60, sticky = false)
    public void getCmdEventBus(CmdEvent cmdEvent) {
        int type = cmdEvent.getType();
        if (type == 4104) {
            LogUtil.debug(" priority = 96,SportNotifyService 的 getCmdEventBus：" + cmdEvent.getCmd());
            int cmd = cmdEvent.getCmd();
            switch (cmd) {
                case 1:
                    resumeSport();
                    break;
                case 2:
                    pauseSport();
                    break;
                case 3:
                    finishSport();
                    break;
                default:
                    break;
            }
        }
        if (type == 4105) {
            LogUtil.debug(" priority = 96,SportNotifyService 的 getCmdEventBus：" + cmdEvent.getCmd() + this);
            updateNotification();
        }
    }

    private void resumeSport() {
        // Marks the presenter paused and writes status 0, which buildTitle shows as the pause
        // text.
        sportPresenter.setPaused(true);
        sportPresenter.putExtra("SPORT_STATUS", 0);
    }

    private void pauseSport() {
        // Clears the paused flag and writes status 1, which buildTitle shows as the ongoing text.
        sportPresenter.setPaused(false);
        sportPresenter.putExtra("SPORT_STATUS", 1);
    }

    private void finishSport() {
        sportPresenter.setPaused(true);
        // Location tracking stops before the save decision, so it ends whether or not the session
        // is kept.
        stopService(new Intent(SportNotifyService.this,MapLocationService.class));
        if (canSaveSport()) {
            saveSportData();
        } else {
            // When the data is not saved, the service stops here; otherwise it stops itself from
            // the upload callbacks.
            ToastUtil.showResource(SportNotifyService.this, R.string.band_sport_end_not_save_data);
            stopSelf();
        }
        // Written after the save or stop branch, so a later notification refresh shows the finish
        // text.
        sportPresenter.putExtra("SPORT_STATUS", 3);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogUtil.debug("onTaskRemoved -- SportNotifyService");
        stopSelf();
    }

    private void saveSportData() {
        // The end time is stamped at upload time, not at the last recorded sample. isLocus is 1
        // for distance sports. The source MAC is left unchanged when no device was passed in.
        sportPresenter.getDetailEntity().getDetailDomain().setEndTime(DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        sportPresenter.getDetailEntity().getDetailDomain().setUserId(BusImpl.getInstance().getUserId());
        sportPresenter.getDetailEntity().getDetailDomain().setIsLocus(sportType.isDistance() ? 1 : 0);
        if (device != null) {
            sportPresenter.getDetailEntity().getDetailDomain().setSourceMac(device.getMac());
        }
        sportPresenter.getDetailEntity().getDetailDomain().setSourceType(1);
        // The service stops whether the upload succeeds or fails, so an upload error leaves no
        // running service behind.
        SportDataInteractionHelper.getInstance().uploadSportDetail(sportPresenter.getDetailEntity(), new BaseCallback<String>() {
            @Override
            public void onSuccess2(String data) {
                stopSelf();
            }

            @Override
            public void onError2(AGException exception) {

                stopSelf();
            }
        });
    }

    /**
     * 判断运动数据能不能保存
     * 如果是距离运动，则运动距离必须>=100M或者运动时间不少于1分钟
     * 如果非距离运动，则运动时间不少于1分钟
     *
     * @return 能保存返回true
     */
    public boolean canSaveSport() {
        // For a distance sport, either condition is enough: 80 m in 70 s is saved, but 80 m in 45
        // s is not. A non-distance sport needs only the 60-second duration.
        if (sportType.isDistance() && (sportPresenter.getDetailEntity().getDetailDomain().getDistance() >= 100.0F || sportPresenter.getElapsedSeconds() >= minSportDuration)) {
            return true;
        }
        if (!sportType.isDistance() && (sportPresenter.getElapsedSeconds() >= minSportDuration)) {
            LogUtil.debug(" 非轨迹运动，大于1分钟，可以保存");
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debugAndSave("onDestroy -- SportNotifyService", LogPath.SPORT);
        EventBusHelper.unregister(this);
        // true removes the foreground notification; the explicit cancel also clears anything
        // posted through notify.
        stopForeground(true);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }
}
