/*
 * Process-wide singleton that makes the phone ring and vibrate when a bracelet asks to find it,
 * and ends that alert. startFinding checks the device's find-phone switch and registers a
 * volume-change receiver. It then opens FindPhoneActivity or posts a full-screen notification, and
 * calls playAlarm to loop a ringtone and vibration and schedule a watcher. stop() ends the alert;
 * the watcher calls it after about 30 seconds, and the volume receiver calls it on any volume
 * change after telling the bracelet to stop. init must run first because context is set only
 * there.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigPushWrapper;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.FileUtil;

import java.io.Serializable;
import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindPhoneHelper {
    /**
     * volatile pairs with the double check in getInstance so another thread never sees a partly
     * built instance.
     */
    private volatile static FindPhoneHelper instance = null;
    private MediaPlayer mediaPlayer;
    /**
     * Bound to the main looper, so notifyRunnable and the watcher always run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    Device device;
    Vibrator vibrator;
    private Context context;
    FindPhoneWatcher watcher;
    Runnable notifyRunnable;
    /**
     * Only logs focus changes. The same object is passed to requestAudioFocus and
     * abandonAudioFocus so the focus taken in playAlarm can be given back in stop.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange ->
            LogUtil.saveVerbose( " onAudioFocusChange :" + focusChange);

    /**
     * Creates the instance once and registers it with EventBus once, which is what lets
     * handleFindPhoneMessage receive FindPhoneMessage events.
     */
    public static FindPhoneHelper getInstance() {
        if (instance == null) {
            synchronized (FindPhoneHelper.class) {
                if (instance == null) {
                    instance = new FindPhoneHelper();
                    EventBusHelper.register(instance);
                }
            }
        }
        return instance;
    }

    /**
     * All steps share one try block. An exception in an earlier step skips the later ones.
     * Unregistering a receiver that is not registered throws, which skips the notification cancel.
     * The player is stopped if playing, then always released and cleared.
     */
    public void stop() {
        try {
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (vibrator != null && vibrator.hasVibrator()) {
                stopVibrate();
            }
            if (watcher != null) {
                handler.removeCallbacks(watcher);
            }
            // context is null unless init has run; the outer catch then ends the method at this
            // point.
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.abandonAudioFocus(audioFocusListener);
            // Posts a BaseMessage with code 620 to EventBus before the receiver and notification
            // are removed.
            EventBusHelper.post(new BaseMessage(620));
            context.unregisterReceiver(volumeReceiver);
            cancelNotification();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RemoteMessage subtype whose constructors all forward code -1. Its arrival is what cancels a
     * still-pending delayed notification.
     */
    public static class FindPhoneMessage extends RemoteMessage{

        public FindPhoneMessage(Serializable data) {
            super(-1, data);
        }

        public FindPhoneMessage() {
            super(-1);
        }

        public FindPhoneMessage(Parcelable data) {
            super(-1, data);
        }

        protected FindPhoneMessage(Parcel in) {
            super(in);
        }


    }

    public void startFinding(Device device) {
        // A null device only logs. Otherwise the alert starts only when the find-phone switch read
        // for the device's MAC is on; if it is off, nothing changes, not even this.device.
        if(device == null) {
            LogUtil.debugAndSave( "findPhone device==null", LogUtil.tagSuffix);
            return;
        }
        boolean alarm = DeviceConfigPresenterCard.getInstance((BleDevice) this.device).isFindPhoneOnByMac(device.getMac());
        if (alarm) {
            this.device = device;
            // This registration is undone by unregisterReceiver in stop().
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            AppUtil.registerReceiverCompat(context, volumeReceiver,
                    filter, true);
            // The app label becomes the notification title; the device's show name, or its raw
            // name when the show name is empty, goes into the message and the activity extra.
            final String name = context.getString(context.getApplicationInfo().labelRes);
            final String displayName;
            if (TextUtils.isEmpty(device.getShowName())) {
                displayName = device.getName();
            } else {
                displayName = device.getShowName();
            }
            Intent intent = new Intent(context, FindPhoneActivity.class);
            intent.putExtra("INTENT_DATA_KEY", displayName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            notifyRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isNotificationEnabled()) {
                        LogUtil.debugAndSave( "findPhone notifyType isScreenOff()=" + isScreenOff2(), LogUtil.tagSuffix);
                        showNotification(displayName, name);
                    } else {
                        LogUtil.debugAndSave( " notification is disabled ", LogUtil.tagSuffix);
                    }
                }
            };
            // Example: the app task is running and the screen is on, so the activity opens and the
            // notification follows 300 ms later unless a FindPhoneMessage removes it first. If the
            // app is not running or the screen is off, the notification is posted at once. The
            // alarm plays in both cases.
            boolean appStart = AppUtil.isAppTaskRunning(context);
            final boolean showActivity = appStart && !isScreenOff2();
            if (showActivity) {
                LogUtil.debugAndSave( "findPhone startActivity", LogUtil.tagSuffix);
                context.startActivity(intent);
                handler.postDelayed(notifyRunnable, 300);
            } else {
                notifyRunnable.run();
            }
            playAlarm();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFindPhoneMessage(FindPhoneHelper.FindPhoneMessage message) {
        if (notifyRunnable!=null){
            handler.removeCallbacks(notifyRunnable);
        }
    }

    /**
     * Tells the bracelet to stop by syncing a STOP_FIND_PHONE switch config. It does nothing until
     * startFinding has stored a device.
     */
    public void sendStopFindPhone() {
        if (device != null) {
            SwitchConfig switchConfig = new SwitchConfig();
            switchConfig.setType(SwitchConfig.SwitchType.STOP_FIND_PHONE);
            ConfigPushWrapper.syncSettings((BleDevice) device, switchConfig, null);
        }
    }

    private void showNotification(String displayName, String title) {
        try {
            // The channel id is the package name, matching the channel created below on Android O
            // and later and the id set by setChannelId.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
            builder.setSmallIcon(R.mipmap.ic_logo);
            String nitifyMsg = context.getString(com.lanmenix.iot.bracelet.R.string.find_phone_dialog_msg, displayName);
            builder.setContentTitle(title);
            builder.setContentText(nitifyMsg);
            builder.setWhen(System.currentTimeMillis());
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            if (manager == null) {
                return;
            }

            // On O and later the sound is set on the channel with alarm usage and channel
            // vibration off, since playAlarm vibrates separately. Before O the sound is set on the
            // builder.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(context.getPackageName(), context.getString(com.lanmenix.iot.bracelet.R.string.band_link_app_name), NotificationManager.IMPORTANCE_HIGH);
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                channel.setSound(uri, new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build());
                channel.enableVibration(false);
                manager.createNotificationChannel(channel);
            } else {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioManager.STREAM_NOTIFICATION);
            }

            Intent intent = new Intent(context, FindPhoneActivity.class);
            intent.putExtra("INTENT_DATA_KEY", displayName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request
            // code 0x26c, so the latest display name reaches the activity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0x26c, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            builder.setChannelId(context.getPackageName());
            builder.setContentIntent(pendingIntent);
            // Ongoing keeps the user from swiping it away, and the full-screen intent lets the
            // system open the activity directly over a locked screen.
            builder.setOngoing(true);
            builder.setFullScreenIntent(pendingIntent, true);
            builder.build();
            // Id 0x1234 is the one cancelNotification removes. Any exception while building or
            // posting is logged to the bug directory.
            manager.notify(0x1234, builder.build());
        } catch (Exception e){
            LogUtil.debugAndSave( e.getMessage(), LogPath.bugDir);
        }
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.cancel(0x1234);
    }


    /**
     * 音量变化时停止查找手机
     */
    private BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any volume-change broadcast received while registered tells the bracelet to stop and
            // ends the local alert.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                sendStopFindPhone();
                stop();
            }
        }
    };

    /**
     * Clears any earlier watcher and restarts from a fresh player. If isPlaying throws, the old
     * player is released and a new one is made.
     */
    private void playAlarm() {
        // Removing the old watcher keeps a single watcher running; the new one made at the end
        // restarts the 30-second window.
        if (watcher != null) {
            handler.removeCallbacks(watcher);
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        boolean isPlay = false;
        try {
            isPlay = mediaPlayer.isPlaying();
        } catch (Exception e) {
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
        }
        if (isPlay) {
            mediaPlayer.stop();
        }
        // Whatever the checks above did, the player is released and replaced here, so the data
        // source is always set on a new, idle player.
        mediaPlayer.release();
        mediaPlayer = null;
        mediaPlayer = new MediaPlayer();
        try {
            String path = null;
            Uri uri = getRingtoneUri(RingtoneManager.TYPE_RINGTONE);
            if (uri != null) {
                path = FileUtil.getPathFromUri(context, uri);
            }
            //如果播放不了再 播放Alarm
            if (TextUtils.isEmpty(path)) {
                uri = getRingtoneUri(RingtoneManager.TYPE_ALARM);
                if (uri != null) {
                    path = FileUtil.getPathFromUri(context, uri);
                }
            }
            //再如果播放不Notification
            if (TextUtils.isEmpty(path)) {
                uri = getRingtoneUri(RingtoneManager.TYPE_NOTIFICATION);
                if (uri != null) {
                    path = FileUtil.getPathFromUri(context, uri);
                }
            }

            LogUtil.debugAndSave("FINDPHONE path=" + path, LogUtil.tagSuffix);
            // Example: the ringtone URI gives no path and the alarm URI gives a file path, so that
            // path is used. If setDataSource(path) throws, the alarm URI itself is tried. If all
            // three types give no path, the system default ringtone URI is used.
            if (TextUtils.isEmpty(path)) {
                mediaPlayer.setDataSource(context, Settings.System.DEFAULT_RINGTONE_URI);
            } else {
                try {
                    mediaPlayer.setDataSource(path);
                } catch (Exception e1) {
                    mediaPlayer.setDataSource(context, uri);
                }
            }
            // The alarm stream ties loudness to the alarm volume, and looping keeps the sound
            // going until stop(). A failure anywhere in this block is logged, and vibration is
            // still attempted.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_ALARM)
                        .build();
                mediaPlayer.setAudioAttributes(audioAttributes);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            }
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            mediaPlayer.setVolume(1.0f, 1.0f);

        } catch (Exception e) {
            LogUtil.debugAndSave("FINDPHONE Exception MESSAGE=" + e.getMessage(), LogUtil.tagSuffix);
            e.printStackTrace();
        }

        try {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();
                // Pattern {500, 2000} with repeat index 0 means 500 ms off, then 2000 ms on,
                // repeating from the start until vibrator.cancel() in stopVibrate.
                vibrator.vibrate(new long[]{500, 2000}, 0, audioAttributes);
            } else {
                vibrator.vibrate(new long[]{500, 2000}, 0);
            }
        } catch (Exception e) {
            LogUtil.debugAndSave("FINDPHONE Exception MESSAGE=" + e.getMessage(), LogUtil.tagSuffix);
            e.printStackTrace();
        }
        // The watcher's first run is posted with no delay; it then reposts itself every second.
        watcher = new FindPhoneWatcher(true, this);
        handler.postDelayed(watcher, 0);
    }

    private void stopVibrate() {
        if (vibrator != null) {
            try {
                // The vibrator is cleared after cancel, so playAlarm fetches it again on the next
                // alert.
                vibrator.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            vibrator = null;
        }
    }

    private Uri getRingtoneUri(int type) {
        return RingtoneManager.getActualDefaultRingtoneUri(context, type);
    }

    public boolean isNotificationEnabled() {
        // On O and later this checks that the app's notification importance is not NONE; earlier
        // versions use areNotificationsEnabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return NotificationManagerCompat.from(context).getImportance() != NotificationManagerCompat.IMPORTANCE_NONE;
        }

        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
    /**
     * The only place context is set; startFinding, stop and the notification methods all need it.
     */
    public void init(){
        context = LibApp.getContext();
    }

    /**
     * Holds the helper through a SoftReference. With active false it only removes itself from the
     * handler.
     */
    private static class FindPhoneWatcher implements Runnable {
        long startTime;
        boolean active = true;
        SoftReference<FindPhoneHelper> helperRef;

        public FindPhoneWatcher(boolean active, FindPhoneHelper helper) {
            this.active = active;
            this.helperRef = new SoftReference<>(helper);
            this.startTime = System.currentTimeMillis();
        }

        public void run() {
            if (active) {
                long now = System.currentTimeMillis();
                // Example: with startTime at 0, it runs at 0, 1000, and so on up to 30000 ms; at
                // that point elapsed time is at least 30000, so stop() is called and the watcher
                // is not reposted.
                if (now - startTime >= 30 * 1000) {
                    helperRef.get().stop();
                    return;
                }
                helperRef.get().handler.postDelayed(this, 1000l);
            } else {
                helperRef.get().handler.removeCallbacks(this);
            }
        }
    }

    /**
     * Returns true when the device is not interactive, meaning the screen is off. It reads
     * LibApp's context directly rather than the instance field.
     */
    private static boolean isScreenOff2() {
        PowerManager powerManager = (PowerManager) LibApp.getContext().getSystemService(Context.POWER_SERVICE);
        return !powerManager.isInteractive();
    }
}
