/*
 * Process-wide singleton that drives the find-phone alert. startFindPhone registers a volume-key
 * receiver, shows either FindPhoneActivity or a high-priority notification, and starts looping
 * alarm sound with repeating vibration. A FindPhoneWatcher checks every second and calls stop
 * after 30 seconds. stop is also called by the dialog's confirm button and by the volume receiver.
 * stop releases the player, cancels vibration and the notification, abandons audio focus,
 * unregisters the receiver and posts message type 620 so the activity finishes.
 */
package com.lanmenix.link.findphone;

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

import com.lanmenix.R;
import com.lanmenix.iot.common.LibApp;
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
     * volatile, so the double-checked locking in getInstance publishes a helper whose setup is
     * complete.
     */
    private static volatile FindPhoneHelper instance;
    /**
     * The listener only logs. The same object is used to request audio focus in startRinging and
     * to abandon it in stop.
     */
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtil.saveVerbose(" onAudioFocusChange :" + focusChange);
        }
    };
    /**
     * Runs the watcher and the delayed notification fallback on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    Device device;
    private MediaPlayer mediaPlayer;
    /**
     * The notification fallback built in startFindPhone. handleFindPhoneMessage removes it once
     * FindPhoneActivity has been created.
     */
    Runnable pendingNotify;
    FindPhoneWatcher watcher;
    // Pressing a volume key stops the ringing
    private final BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                FindPhoneHelper.this.stop();
            }
        }
    };
    Vibrator vibrator;

    /**
     * The context is set and event bus registration happens before instance is assigned, so no
     * caller gets a helper without a context or subscription.
     */
    public static FindPhoneHelper getInstance() {
        if (instance == null) {
            synchronized (FindPhoneHelper.class) {
                if (instance == null) {
                    FindPhoneHelper helper = new FindPhoneHelper();
                    helper.initContext();
                    EventBusHelper.register(helper);
                    instance = helper;
                }
            }
        }
        return instance;
    }

    /**
     * The teardown steps run in order inside one try. If a step throws, the steps after it are
     * skipped, but cancelNotification still runs in the catch. A second stop makes
     * unregisterReceiver throw IllegalArgumentException, which ends up here.
     */
    public void stop() {
        LogUtil.saveVerbose("stopFindPhone -- ");
        try {
            if (this.mediaPlayer != null) {
                try {
                    if (this.mediaPlayer.isPlaying()) {
                        this.mediaPlayer.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The field is nulled after release, so startRinging builds a fresh player next
                // time.
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
            if (this.vibrator != null && this.vibrator.hasVibrator()) {
                stopVibration();
            }
            if (this.watcher != null) {
                // Removing the watcher keeps it from calling stop again when its 30 seconds run
                // out.
                this.handler.removeCallbacks(this.watcher);
            }
            ((AudioManager) this.context.getSystemService("audio")).abandonAudioFocus(this.focusListener);
            // 620 is the message type FindPhoneActivity waits for before finishing.
            EventBusHelper.post(new BaseMessage(620));
            cancelNotification();
            this.context.unregisterReceiver(this.volumeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.saveDebug("stopFindPhone exception " + e.getMessage());
            cancelNotification();
        }
    }

    /**
     * A null device is only logged, and any alert already running is left as it is.
     */
    public void startFindPhone(Device device) {
        String deviceName;
        if (device == null) {
            LogUtil.debugAndSave("findPhone device==null", LogUtil.tagSuffix);
            return;
        }
        this.device = device;
        try {
            LogUtil.saveDebug("findPhone registerReceiver --");
            try {
                // Unregistering first keeps the receiver from being registered twice when a new
                // alert starts while one is running. IllegalArgumentException only means it was
                // not registered.
                this.context.unregisterReceiver(this.volumeReceiver);
            } catch (IllegalArgumentException notRegistered) {
                // the receiver was not registered yet
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
            AppUtil.registerReceiverCompat(this.context, this.volumeReceiver, intentFilter, true);
        } catch (Throwable t) {
            LogUtil.saveDebug("findPhone registerReceiver error " + t.getMessage());
        }
        Context appContext = this.context;
        final String appName = appContext.getString(appContext.getApplicationInfo().labelRes);
        // The device's display name is preferred; its raw name is used when the display name is
        // empty.
        if (TextUtils.isEmpty(device.getShowName())) {
            deviceName = device.getName();
        } else {
            deviceName = device.getShowName();
        }
        final String name = deviceName;
        Intent intent = new Intent(this.context, FindPhoneActivity.class);
        intent.putExtra("INTENT_DATA_KEY", name);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        intent.addFlags(276824064);
        this.pendingNotify = new Runnable() {
            @Override
            public void run() {
                if (FindPhoneHelper.this.areNotificationsEnabled()) {
                    LogUtil.debugAndSave("findPhone notifyType isScreenOff()=" + FindPhoneHelper.isScreenOff(), LogUtil.tagSuffix);
                    FindPhoneHelper.this.showNotification(name, appName);
                    return;
                }
                LogUtil.debugAndSave(" notification is disabled ", LogUtil.tagSuffix);
            }
        };
        // If the app task is not running or the screen is off, the notification with its
        // full-screen intent is shown at once. Otherwise the activity is started, and the
        // notification runs after 300 ms unless the activity posts FindPhoneMessage first.
        if (!AppUtil.isAppTaskRunning(this.context) || isScreenOff()) {
            this.pendingNotify.run();
        } else {
            LogUtil.debugAndSave("findPhone startActivity", LogUtil.tagSuffix);
            this.context.startActivity(intent);
            // Falls back to the notification unless the activity reports that it was shown
            this.handler.postDelayed(this.pendingNotify, 300);
        }
        // Ringing starts in both branches, whichever way the alert was shown.
        startRinging();
    }

    /**
     * FindPhoneActivity.onCreate posts this message, so removing the callback drops the
     * notification fallback once the activity exists.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleFindPhoneMessage(FindPhoneMessage findPhoneMessage) {
        Runnable runnable = this.pendingNotify;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
    }

    private void showNotification(String deviceName, String title) {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, this.context.getPackageName());
            builder.setSmallIcon(R.mipmap.ic_logo);
            String contentText = this.context.getString(R.string.find_phone_dialog_msg, deviceName);
            builder.setContentTitle(title);
            builder.setContentText(contentText);
            builder.setWhen(System.currentTimeMillis());
            NotificationManager notificationManager = (NotificationManager) this.context.getSystemService("notification");
            if (notificationManager == null) {
                return;
            }
            // From Android O the sound is set on a high-importance channel whose id is the package
            // name. Below O it is set on the builder itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(this.context.getPackageName(), this.context.getString(this.context.getApplicationInfo().labelRes), NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build());
                notificationChannel.enableVibration(false);
                notificationManager.createNotificationChannel(notificationChannel);
            } else {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioManager.STREAM_NOTIFICATION);
            }
            Intent intent = new Intent(this.context, FindPhoneActivity.class);
            intent.putExtra("INTENT_DATA_KEY", deviceName);
            intent.addFlags(276824064);
            // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
            PendingIntent activity = PendingIntent.getActivity(this.context, 620, intent, 201326592);
            builder.setChannelId(this.context.getPackageName());
            builder.setContentIntent(activity);
            // The notification is ongoing, so the user cannot swipe it away; cancelNotification
            // removes it by the same id 4660.
            builder.setOngoing(true);
            builder.setFullScreenIntent(activity, true);
            builder.build();
            notificationManager.notify(4660, builder.build());
        } catch (Exception e) {
            LogUtil.debugAndSave(e.getMessage(), LogPath.bugDir);
        }
    }

    private void cancelNotification() {
        ((NotificationManager) this.context.getSystemService("notification")).cancel(4660);
    }

    /**
     * Any running watcher is removed first, so the 30-second window restarts with this call. The
     * player is always released and rebuilt. Its isPlaying call is guarded because it can throw on
     * a player in a bad state; in that case the player is replaced before the release.
     */
    private void startRinging() {
        if (this.watcher != null) {
            this.handler.removeCallbacks(this.watcher);
        }
        String path = null;
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
        }
        boolean playing = false;
        try {
            playing = this.mediaPlayer.isPlaying();
        } catch (Exception ignored) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.mediaPlayer = new MediaPlayer();
        }
        if (playing) {
            this.mediaPlayer.stop();
        }
        this.mediaPlayer.release();
        this.mediaPlayer = null;
        this.mediaPlayer = new MediaPlayer();
        try {
            // Ringtone first, then alarm, then notification sound
            Uri ringtoneUri = getRingtoneUri(RingtoneManager.TYPE_RINGTONE);
            if (ringtoneUri != null) {
                path = FileUtil.getPathFromUri(this.context, ringtoneUri);
            }
            if (TextUtils.isEmpty(path)) {
                ringtoneUri = getRingtoneUri(RingtoneManager.TYPE_ALARM);
                if (ringtoneUri != null) {
                    path = FileUtil.getPathFromUri(this.context, ringtoneUri);
                }
            }
            if (TextUtils.isEmpty(path)) {
                ringtoneUri = getRingtoneUri(RingtoneManager.TYPE_NOTIFICATION);
                if (ringtoneUri != null) {
                    path = FileUtil.getPathFromUri(this.context, ringtoneUri);
                }
            }
            LogUtil.debugAndSave("FINDPHONE path=" + path, LogUtil.tagSuffix);
            // With no file path, the system default ringtone URI is played. If opening the path
            // throws, the URI that produced the path is tried instead.
            if (TextUtils.isEmpty(path)) {
                this.mediaPlayer.setDataSource(this.context, Settings.System.DEFAULT_RINGTONE_URI);
            } else {
                try {
                    this.mediaPlayer.setDataSource(path);
                } catch (Exception ignored) {
                    this.mediaPlayer.setDataSource(this.context, ringtoneUri);
                }
            }
            // The alarm legacy stream type makes playback follow the alarm volume rather than the
            // media volume.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_ALARM).build());
            } else {
                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            }
            // Looping keeps the sound going until stop is called by the user, the volume receiver
            // or the watcher.
            this.mediaPlayer.setLooping(true);
            this.mediaPlayer.prepare();
            this.mediaPlayer.start();
            ((AudioManager) this.context.getSystemService("audio")).requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            this.mediaPlayer.setVolume(1.0f, 1.0f);
        } catch (Exception e) {
            LogUtil.debugAndSave("FINDPHONE Exception MESSAGE=" + e.getMessage(), LogUtil.tagSuffix);
            e.printStackTrace();
        }
        try {
            if (this.vibrator == null) {
                this.vibrator = (Vibrator) this.context.getSystemService("vibrator");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The pattern {500, 2000} with repeat index 0 waits 500 ms, vibrates for 2000 ms,
                // then repeats from the start until stopVibration cancels it.
                this.vibrator.vibrate(new long[]{500, 2000}, 0, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build());
            } else {
                this.vibrator.vibrate(new long[]{500, 2000}, 0);
            }
        } catch (Exception e) {
            LogUtil.debugAndSave("FINDPHONE Exception MESSAGE=" + e.getMessage(), LogUtil.tagSuffix);
            e.printStackTrace();
        }
        // The watcher's first run fires immediately and then reposts itself every second.
        this.watcher = new FindPhoneWatcher(true, this);
        this.handler.postDelayed(this.watcher, 0);
    }

    private void stopVibration() {
        if (this.vibrator != null) {
            try {
                this.vibrator.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is nulled so startRinging fetches the vibrator service again.
            this.vibrator = null;
        }
    }

    private Uri getRingtoneUri(int type) {
        return RingtoneManager.getActualDefaultRingtoneUri(this.context, type);
    }

    /**
     * From Android O, importance NONE counts as disabled. Older versions use
     * areNotificationsEnabled directly.
     */
    public boolean areNotificationsEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (NotificationManagerCompat.from(this.context).getImportance() != NotificationManagerCompat.IMPORTANCE_NONE) {
                return true;
            }
            return false;
        } else if (NotificationManagerCompat.from(this.context).areNotificationsEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    public void initContext() {
        this.context = LibApp.getContext();
    }

    /**
     * The screen counts as off whenever the device is not interactive.
     */
    private static boolean isScreenOff() {
        if (((PowerManager) LibApp.getContext().getSystemService("power")).isInteractive()) {
            return false;
        }
        return true;
    }

    // Stops the ringing once it has been going for 30 seconds
    private static class FindPhoneWatcher implements Runnable {
        SoftReference<FindPhoneHelper> helperRef;
        boolean running = true;
        long startTime;

        public FindPhoneWatcher(boolean running, FindPhoneHelper findPhoneHelper) {
            this.running = running;
            this.helperRef = new SoftReference<>(findPhoneHelper);
            this.startTime = System.currentTimeMillis();
        }

        /**
         * Trace: started at t=0, it reposts at 0, 1, … 29 s. The first run at 30000 ms or more
         * elapsed calls stop, which also removes the watcher's callbacks. With running false, it
         * only removes its own callbacks. helperRef.get() has no null check; the static instance
         * field keeps the helper reachable.
         */
        @Override
        public void run() {
            if (!this.running) {
                this.helperRef.get().handler.removeCallbacks(this);
            } else if (System.currentTimeMillis() - this.startTime < 30000L) {
                this.helperRef.get().handler.postDelayed(this, 1000);
            } else {
                this.helperRef.get().stop();
            }
        }
    }

    /**
     * Event with type -1, posted by FindPhoneActivity and received by handleFindPhoneMessage. Its
     * constructors mirror RemoteMessage's, so it can carry a Serializable or Parcelable payload or
     * be rebuilt from a Parcel.
     */
    public static class FindPhoneMessage extends RemoteMessage {
        public FindPhoneMessage(Serializable serializable) {
            super(-1, serializable);
        }

        public FindPhoneMessage() {
            super(-1);
        }

        public FindPhoneMessage(Parcelable parcelable) {
            super(-1, parcelable);
        }

        protected FindPhoneMessage(Parcel parcel) {
            super(parcel);
        }
    }
}
