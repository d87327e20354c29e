/*
 * Keeps an ongoing workout visible in a foreground notification and acts on pause, continue and
 * stop commands that arrive over EventBus. Each start command fills in any still-missing
 * references to the shared sport detail presenter and the sport type. Timer events of type 4103
 * refresh the notification. The first refresh creates the channel and calls startForeground; later
 * refreshes reuse the same builder and re-notify. On stop, the service decides whether the session
 * is long enough to keep, saves it through the history presenter, and stops itself once that save
 * reports back.
 */
package com.lanmenix.link.sport.modules.sport.other;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.link.sport.R;
import com.lanmenix.iot.common.mvp.BaseService;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.link.sport.modules.coolplay.helper.SportType;
import com.lanmenix.link.location.entity.CmdEvent;
import com.lanmenix.link.sport.modules.sport.entity.TimeEvents;
import com.lanmenix.link.sport.modules.sport.ui.SportMoveActivity;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.presenter.SportDetailPresenterCard;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.ToastUtil;
import com.lanmenix.link.sport.presentercards.SportHistoryPresenter;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.link.sport.util.CommonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 运动数据到通知栏显示
 */
public class SportNotifyService extends BaseService {


    /**
     * One id is shared by startForeground, notify and cancel, so every refresh replaces the same
     * notification and onDestroy removes it.
     */
    private int notificeId = 110;
    /**
     * Stays null until the first refresh. notifyData uses its null state to choose between
     * building the notification and only updating it.
     */
    private NotificationManager mNotifyManager;
    String CHANNEL_NAME = "sporting_data";
    private SportDetailPresenterCard sportCard;
    private Notification notification;
    /**
     * Built once in initNotify and reused by notifyData, so later refreshes change only the title
     * and the text.
     */
    NotificationCompat.Builder builder;
    private SportType sportType;
    /**
     * Threshold compared against sportCard.getCountTime() in isNeedSaveSportHistory.
     */
    int MIN_TIME = 60;
    private Bitmap mLargeIcon;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusHelper.register(this);
        mLargeIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.libband_small);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, but initData only fills fields that are still null, so
        // repeated starts keep the first presenter and sport type.
        initData();
        return super.onStartCommand(intent, flags, startId);
    }

    private void initData() {

        if (null == sportCard) {
            // Looked up on the shared bus by class name. The methods below read sportCard
            // directly, so the presenter must be registered before the service starts.
            sportCard = (SportDetailPresenterCard) MainBusImpl.getInstance().getPresenterById(SportDetailPresenterCard.class.getName());
        }

        if (null == sportType) {
            // Falls back to RUN when nothing is stored under "SPORT_TYPE". A stored CYCLING is
            // kept as is.
            sportType = (SportType) (sportCard.get("SPORT_TYPE") != null ? sportCard.get("SPORT_TYPE") : SportType.RUN);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void initNotify() {
        if (null == mNotifyManager) {
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // The package name serves as the channel id here, in the channel created below, and again
        // in setChannelId.
        builder = new NotificationCompat.Builder(this, getPackageName());
//通知栏标题小图标
        builder.setSmallIcon(R.mipmap.ic_logo);
//通知栏标题文字内容
        builder.setContentTitle(CommonUtil.changeTimeFormat(sportCard.getCountTime()));
        //通知栏内容文字内容
        builder.setContentText(sportCard.getSportDetail().getDetailDomain().getNumCalories() + getResources().getString(R.string.cal_str));
        //通知栏的大图标
        builder.setLargeIcon(mLargeIcon);
        //设置通知时间，默认为系统发出通知的时间，通常不用设置
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(8);

        // Channels exist only from API 26. The channel uses high importance, but its sound and
        // vibration are turned off so that frequent refreshes arrive silently.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getPackageName(), getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);

            channel.setSound(null, null);
            channel.enableVibration(false);


            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel);
            }
        }


        /**
         *用于点击跳转到指定的Activity
         */
        Intent notificationIntent = new Intent(this, SportMoveActivity.class);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 0 and refreshes its
        // extras, so tapping the notification always opens SportMoveActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setChannelId(getPackageName());
        builder.setContentIntent(pendingIntent);
//创建通知栏显示Notification对象
        notification = builder.build();
        // Reached only on the first refresh, because mNotifyManager has been assigned by then and
        // later calls take the update branch of notifyData.
        startForeground(notificeId, notification);

    }


    private void notifyData() {
        if (null == mNotifyManager) {
            initNotify();
        } else {
            // Title is the formatted count time; text is the calorie count followed by its unit
            // string, matching initNotify.
            builder.setContentTitle(CommonUtil.changeTimeFormat(sportCard.getCountTime()));
            builder.setContentText(sportCard.getSportDetail().getDetailDomain().getNumCalories() + getResources().getString(R.string.cal_str));
            //发送通知
            notification = builder.build();
            mNotifyManager.notify(notificeId, notification);
        }

    }

    /**
     * Delivered on the main thread. Only type 4103 refreshes the notification; every other type is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTimeEventBus(final TimeEvents event) {
        switch (event.getType()) {
            case 4103:

                notifyData();
                break;
            default:
                break;
        }
    }


    /**
     * With priority 96, this handler receives events before lower-priority subscribers in the same
     * thread mode. It runs on the posting thread. Type 4104 carries a command: 1 pauses, 2
     * continues and 3 stops.
     */
    @Subscribe(priority = 96)
    public void getCmdEventBus(final CmdEvent event) {
        switch (event.getType()) {
            case 4104:

                LogUtil.d("sportMove--> priority = 96,SportNotifyService 的 getCmdEventBus：" + event.getCmd());
                switch (event.getCmd()) {
                    case 1:
                        onSportPause();//暂停运动
                        break;
                    case 2:
                        onSportContinue();
                        break;
                    case 3:
                        onSportStop();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;

        }
    }


    private void onSportPause() {


        // Pause passes true and stores status 0; onSportContinue mirrors this with false and 1.
        sportCard.changeSportStatus(true);
        //修改状态位
        sportCard.set("SPORT_STATUS", 0);
    }

    private void onSportContinue() {

        sportCard.changeSportStatus(false);


        //修改状态位
        sportCard.set("SPORT_STATUS", 1);
    }

    private void onSportStop() {

        // Stop passes the same true as pause, then removes the "SPORT_START" entry so no start
        // record is left behind.
        sportCard.changeSportStatus(true);

        sportCard.clearObj("SPORT_START");

        //stop map location service
        stopService(new Intent(this, MapLocationService.class));


        // The save path stops the service from the save callback. The skip path shows a toast and
        // stops at once.
        if (isNeedSaveSportHistory()) {
            //保存数据
            saveSportHistory();
        } else {
            ToastUtil.showCustomToast(this, getString(R.string.sport_end_not_save_data));
            stopSelf();
        }
    }


    private void saveSportHistory() {
        SportHistoryPresenter historyPresenter = (SportHistoryPresenter) MainBusImpl.getInstance().getPresenterById(SportHistoryPresenter.class.getName());

        // End time, user, a track flag (1 for distance sports, else 0), the bound device MAC and
        // source type 1 are all written into the detail before it is handed to the history
        // presenter.
        sportCard.getSportDetail().getDetailDomain().setEndTime(DateUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        sportCard.getSportDetail().getDetailDomain().setUserId(BusImpl.getInstance().getUserId());
        sportCard.getSportDetail().getDetailDomain().setIsLocus(sportType.isDistance() ? 1 : 0);

        sportCard.getSportDetail().getDetailDomain().setSourceMac(BandUtil.getCurrentBindDeviceMac());
        sportCard.getSportDetail().getDetailDomain().setSourceType(1);

        // Success and error both call stopSelf, so the service ends whether or not the save
        // succeeds.
        historyPresenter.saveSportHistory(sportCard.getSportDetail(), new BaseCallback<String>() {
            @Override
            public void success(String s) {
                stopSelf();
            }

            @Override
            public void error(AGException aGException) {
                stopSelf();
            }
        });


    }

    /**
     * Distance sports qualify on either distance of at least 100 or count time of at least
     * MIN_TIME; other sports qualify on time alone. For example, a run with distance 80 and time
     * 30 returns false, while cycling with distance 150 and time 10 returns true.
     */
    public boolean isNeedSaveSportHistory() {
        if (sportType.isDistance() && (sportCard.getSportDetail().getDetailDomain().getDistance() >= 100 || sportCard.getCountTime() >= MIN_TIME)) {
            return true;
        } else if (!sportType.isDistance() && sportCard.getCountTime() >= MIN_TIME) {
            LogUtil.d("sportMove--> 非轨迹运动，大于1分钟，可以保存");
            return true;
        }

        return false;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when no refresh ever arrived, because then no notification was shown.
        if (null != mNotifyManager) {
            mNotifyManager.cancel(notificeId);
        }
    }
}
