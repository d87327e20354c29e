/*
 * Runs as a notification listener that turns posted notifications, phone and SMS events, and
 * media-session changes into NotificationMessage events on the event bus. Type 110 carries notices
 * and calls, 113 music state and 115 volume. onNotificationPosted filters by package and flags,
 * then drops repeats per package using group sort keys or post times. It queues each send on a
 * handler after a short delay, so a quick follow-up can replace it. Media sessions feed
 * per-package MediaControllerCallback objects that fill a shared current/last MusicMsgBean pair.
 * Remote messages handled in handleMessage drive media keys, volume steps, weather refresh and
 * state resets.
 */
package com.lanmenix.link.service;

import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.MediaMetadataRetriever;
import android.media.RemoteController;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lanmenix.R;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.NotificationMessage;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.sevice.MusicMsgBean;
import com.lanmenix.iot.common.sevice.NotificationMsgBean;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.devices.DeviceManagerService;
import com.lanmenix.link.location.service.ThirdLocationWeatherManager;
import com.lanmenix.link.service.helper.PhoneNoticeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntelligentNotificationService extends NotificationListenerService implements RemoteController.OnClientUpdateListener, MediaSessionManager.OnActiveSessionsChangedListener {
    /**
     * Single running instance, guarded by the class lock. onCreate stops any second instance, and
     * onDestroy clears the field only when it still points at itself.
     */
    private static IntelligentNotificationService instance;

    /**
     * currentMusicBean and lastMusicBean form a pair shifted by updateMusicBean; comparing them
     * decides whether music state is sent again.
     */
    private volatile MusicMsgBean currentMusicBean;//扫描通知栏音乐当前播放音乐
    private volatile MusicMsgBean lastMusicBean;//扫描通知栏音乐上一首播放音乐

    /**
     * Set by message 108. The next active callback's onPlaybackStateChanged then sends the track
     * once without the change check, provided it has a title, and clears the flag.
     */
    private boolean deviceConnected;
    private String displayTitle = null;
    private String displayText = null;

    /**
     * Updated by the receiver and by updateScreenState. A notice within 3 s after screenOffTime is
     * reported as screen off even if the screen is back on.
     */
    private boolean screenOn = true;
    private long screenOffTime = 0;

    AudioManager audioManager;

    /**
     * Read and cleared by CallNoticeRunnable, which builds its call notice from callTitle and
     * callContent.
     */
    boolean callPending;
    String callTitle;
    String callContent;

    /**
     * Delay in ms before a queued notification is sent. The grouping branches set it to 300 or
     * 500, and every delayed send resets it to 0 when it fires. An ungrouped notification arriving
     * after a completed send therefore goes out at once.
     */
    long postDelay = 500L;
    /**
     * For each package plus group key, the smallest sort key seen so far. In
     * handleMessagingNotification one package is keyed by the package name alone.
     */
    private Map<String, String> minSortKeys = new HashMap<>();
    /**
     * The last notification queued for each package. Its when value and its title/text are
     * compared with the next one. Message 103 clears it.
     */
    private Map<String, Notification> lastNotifications = new HashMap<>();
    /**
     * For each package, the send runnable still waiting on a handler, or null once it has fired.
     */
    private Map<String, Runnable> pendingPosts = new HashMap<>();
    /**
     * Runs the generic notification sends, media keys, weather timer and volume retries. onDestroy
     * clears all of them at once.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the service. Messaging sends and music-state posts go here.
     */
    Handler postHandler = new Handler();
    Handler localHandler = new Handler();
    /**
     * Toggled by onListenerConnected and onListenerDisconnected. updateActiveSessions reads
     * sessions straight away only while this is true and a manager exists.
     */
    boolean listenerConnected;
    MediaSessionManager mediaSessionManager;

    /**
     * One fixed instance, so scheduleWeatherUpdate can remove a waiting request before posting a
     * new one.
     */
    private final Runnable weatherRunnable = this::requestWeather;

    /**
     * Runs on an event-bus background thread and dispatches on the message type. Media keys are
     * posted to the main handler, while device volume changes run on this thread.
     */
    @Subscribe(
            priority = 0,
            sticky = false,
            threadMode = ThreadMode.BACKGROUND
    )
    public void handleMessage(RemoteMessage msg) {
        // While no active controller is known, the registration flag is reset so
        // setupMediaSessionController registers again and reads the current sessions on the main
        // thread.
        if (activeController == null) {
            sessionListenerRegistered = false;
            mainHandler.post(() -> delayedSetupSessionController());
        }

        int type = msg.getType();

        switch (type) {

            // Device connected: deviceConnected makes the next playback callback send the full
            // track, the sessions are re-read, and weather is requested 4 s later.
            case 108:
                LogUtil.debugAndSave("BUS_TYPE_DEVICE_CONNECTED", LogPath.notificationDir);
                deviceConnected = true;
                refreshMusicSession();

                scheduleWeatherUpdate(false);
                break;
            case 211:
                LogUtil.debugCallerAndSave("IntelligentNotificationService start get weather", LogPath.notificationDir);
                scheduleWeatherUpdate(false);
                break;
            case 103:
                // Emptying the map lets the next notification from every package pass the
                // post-time checks against the previous one.
                mainHandler.post(() -> lastNotifications.clear());
                break;
            case 210:
                LogUtil.debug("xyc", "IntelligentNotificationService start PhoneNotice");
                // The same init and listener setup as onCreate, repeated on request.
                PhoneNoticeHelper.getInstance(IntelligentNotificationService.this).init();
                PhoneNoticeHelper.getInstance(IntelligentNotificationService.this).setListener(phoneNoticeListener);
                break;
            case 201:
                //手表点击播放
                mainHandler.post(() -> sendPlayKey());
                break;
            case 202:
                //手表点击暂停
                mainHandler.post(() -> sendPauseKey());
                break;
            case 203:
                //下一首
                mainHandler.post(() -> sendNextKey());
                break;
            case 204:
                //上一首
                mainHandler.post(() -> sendPreviousKey());
                break;
            case 205:
                LogUtil.writeErrorFile("IntelligentNS", "received device volume_change cmd ");
                // The data is cast to int. setDeviceVolume moves the phone only one step toward it
                // for each message.
                setDeviceVolume((int) msg.getData());
                break;
            case 206:
                LogUtil.debugAndSave("BUS_TYPE_MUSIC_CONTROL_STATE_CHANGE", LogPath.notificationDir);
                refreshMusicSession();
                break;
            case 215:
                LogUtil.saveVerbose("高德围栏定位");
                break;
            // These two types step the music stream up or down by one, with the system volume UI
            // shown.
            case 205001:
                adjustPhoneVolume(KeyEvent.KEYCODE_VOLUME_UP);
                break;
            case 205002:
                adjustPhoneVolume(KeyEvent.KEYCODE_VOLUME_DOWN);
                break;

        }
    }

    private void delayedSetupSessionController() {
        setupMediaSessionController();
    }

    /**
     * Only when this listener is enabled in secure settings does it force a session re-read on the
     * main thread. A forced re-read with no sessions posts an empty music state.
     */
    private void refreshMusicSession() {
        LogUtil.debugAndSave("doForceUpdateActiveSessionEvent notifyEnabled:"+isNotificationListenerEnabled(),LogPath.notificationDir);
        if (isNotificationListenerEnabled()) {
            mainHandler.post(() -> forceUpdateSessions());
        }
    }

    private void forceUpdateSessions() {
        updateActiveSessions(true);
    }

    /**
     * Debounces weather requests: each call cancels a waiting one. Example: a connect at t=0 and
     * message 211 at t=1 s produce a single request at t=5 s.
     */
    private void scheduleWeatherUpdate(boolean immediate) {
        int delay = immediate ? 0 : 4000;
        mainHandler.removeCallbacks(weatherRunnable);
        mainHandler.postDelayed(weatherRunnable, delay);
    }

    /**
     * Self-rescheduling loop. The first run is immediate, then each run posts the next one 12
     * hours (43,200,000 ms) later. It is not started at all under the BusImpl flag combination
     * checked first.
     */
    private void startWeatherTimer(boolean first) {
        if (!BusImpl.firmwareCheckEnabled && BusImpl.otaEnabled) {
            LogUtil.saveVerbose("startWeatherTimer: cn not start timer");
            return;
        }
        // Read when the run is scheduled, not when it fires, and handed to refreshWeather.
        final boolean isFirst = SPUtils.get("IS_FIRST_PERMISSION_KEY", true);
        int delay = first ? 0 : 12 * 60 * 60 * 1000;
        mainHandler.postDelayed(()-> {
            refreshWeather(isFirst);
        }, delay);
    }

    /**
     * While the stored first-permission flag is true, the request is skipped but the 12-hour timer
     * keeps running.
     */
    private void refreshWeather(boolean isFirst) {
        if (!isFirst) {
            requestWeather();
        }
        startWeatherTimer(false);
    }

    private void requestWeather() {
        ThirdLocationWeatherManager.getInstance().refreshWeather(this,null);
    }

    /**
     * Keeps a second instance from running, then sets up sessions if the listener is enabled, the
     * event bus, the volume/screen receiver, the periodic job, device binding, phone notices and
     * the weather timer. Session setup that fails here is retried from onListenerConnected and
     * handleMessage.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (IntelligentNotificationService.class) {
            if (instance != null) {
                LogUtil.debugCallerAndSave(instance + "is running, do not recreate " + this, LogPath.notificationDir);
                stopSelf();
                return;
            }
            instance = this;
        }

        LogUtil.debugCallerAndSave("IntelligentNotificationService : onCreate " + this, LogPath.notificationDir);

        if (isNotificationListenerEnabled()) {
            setupMediaSessionController();
        }

        // Registered before the receiver and timers, so remote messages can arrive while the rest
        // of setup is still running.
        EventBusHelper.register(this);

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Starting screen state taken from PowerManager. Before each SMS or notification,
        // updateScreenState reads it again.
        screenOn = isScreenInteractive(this);
        final IntentFilter filters = new IntentFilter();
        filters.addAction("android.media.VOLUME_CHANGED_ACTION");
        filters.addAction("android.intent.action.SCREEN_OFF");
        AppUtil.registerReceiverCompat(this, volumeReceiver, filters, true);
        // Recorded so onDestroy unregisters only a receiver that was actually registered.
        receiverRegistered = true;

        RemoteEventService.mayInitEventBusBinder();

        scheduleDaemonJob();

        DeviceManagerService.bindToService(this);

        PhoneNoticeHelper.getInstance(IntelligentNotificationService.this).init();
        PhoneNoticeHelper.getInstance(IntelligentNotificationService.this).setListener(phoneNoticeListener);

        startWeatherTimer(true);
    }

    /**
     * Schedules job id 1 against a job service in this package every 30 minutes (1,800,000 ms),
     * persisted across reboots. Scheduling the same id again replaces the earlier job. A result of
     * 0 or less means failure and is only logged.
     */
    private void scheduleDaemonJob() {
        final JobInfo.Builder builder = new JobInfo.Builder(1,
                new ComponentName(getPackageName(), RealmeLinkDeamonService.class.getName()));
        builder.setPeriodic(30*60*1000);
        builder.setPersisted(true);

        JobScheduler tm = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        int result = tm.schedule(builder.build());
        if (result <= 0) {
            LogUtil.saveVerbose("fail to schedule");
        }
    }

    private boolean receiverRegistered;

    /**
     * On a music-stream volume change, posts the new level (type 115) only if it differs from the
     * cached bean. An unchanged level instead schedules a resend of the cached value 500 ms later.
     * Nothing happens while no media controller is active.
     */
    BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                // The -1 default means a missing extra never matches the music stream.
                int type = IntentUtils.getIntExtra(intent, "android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
                if (type == AudioManager.STREAM_MUSIC) {

                    if (audioManager == null) {
                        audioManager = (AudioManager) LibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
                    }
                    // Volume is reported only while a session is being followed. Without an active
                    // controller, phone volume changes are not sent.
                    if (audioManager == null || activeController == null) {
                        return;
                    }

                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    MusicMsgBean musicMsgBean = getMusicBean();
                    if (currentVolume != musicMsgBean.getCurrentVolume()) {
                        musicMsgBean.setCurrentVolume(currentVolume);
                        LogUtil.debugCallerAndSave("手机调节音量: " + currentVolume, LogPath.notificationDir);
                        EventBusHelper.post(new NotificationMessage(115, musicMsgBean));
                    }
                    else {
                        // Removing first keeps at most one resend waiting, so several equal events
                        // within 500 ms lead to a single send.
                        mainHandler.removeCallbacks(volumeRetryRunnable);
                        mainHandler.postDelayed(volumeRetryRunnable,500);
                    }
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                screenOn = true;
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                screenOn = false;
                screenOffTime = System.currentTimeMillis();
            }
            LogUtil.saveVerbose(intent.getAction());
        }
    };

    private Runnable volumeRetryRunnable = ()-> {
        sendVolumeToDevice();
    };

    /**
     * Sends the cached volume from the bean, not a new AudioManager reading.
     */
    private void sendVolumeToDevice() {
        MusicMsgBean musicMsgBean = getMusicBean();
        LogUtil.debugCallerAndSave("手机受手表反馈，通知所有手表调节音量: " + musicMsgBean.getCurrentVolume(), LogPath.notificationDir);
        EventBusHelper.post(new NotificationMessage(115, musicMsgBean));
    }

    /**
     * Maps phone-state callbacks to type 110 notices with call status 1 while ringing, 2 when
     * answered or dialing, and 3 when idle. SMS and missed calls carry the screen state instead of
     * a call status.
     */
    private PhoneNoticeHelper.PhoneNoticeListener phoneNoticeListener = new PhoneNoticeHelper.PhoneNoticeListener() {
        @Override
        public void phoneIdle() {
            NotificationMsgBean notificationMsgBean = new NotificationMsgBean();
            notificationMsgBean.setTitle("");
            notificationMsgBean.setContent("");
            notificationMsgBean.setInCall(true);
            notificationMsgBean.setCallStatus(3);
            LogUtil.debugCallerAndSave("来电 挂断 消息提醒=分发消息到每个模块=", LogPath.notificationDir);
            EventBusHelper.post(new NotificationMessage(110, notificationMsgBean));
        }

        @Override
        public void phoneRinging(String incomingName, String number) {
            NotificationMsgBean notificationMsgBean = new NotificationMsgBean();
            // Falls back to the number, or to a localized unknown-contact string when the number
            // is empty as well.
            notificationMsgBean.setTitle(TextUtils.isEmpty(incomingName) ? contactNameOrUnknown(number) : incomingName);
            notificationMsgBean.setContent(number);
            notificationMsgBean.setInCall(true);
            notificationMsgBean.setCallStatus(1);
            LogUtil.debugCallerAndSave("来电 响铃 消息提醒=分发消息到每个模块=", LogPath.notificationDir);
            EventBusHelper.post(new NotificationMessage(110, notificationMsgBean));
        }

        @Override
        public void phoneOffHook() {//接通
            NotificationMsgBean notificationMsgBean = new NotificationMsgBean();
            notificationMsgBean.setTitle("");
            notificationMsgBean.setContent("");
            notificationMsgBean.setInCall(true);
            notificationMsgBean.setCallStatus(2);
            LogUtil.debugCallerAndSave("来电 接通 消息提醒=分发消息到每个模块=", LogPath.notificationDir);
            EventBusHelper.post(new NotificationMessage(110, notificationMsgBean));
        }

        @Override
        public void phoneSmsMessage(String number, String body) {
            // Refreshes screenOn first, so an SMS arriving within 3 s of the last recorded
            // screen-off is sent as screen off.
            updateScreenState();
            boolean isScreenOn = screenOn;
            NotificationMsgBean notificationMsgBean = new NotificationMsgBean();
            notificationMsgBean.setTitle(number);
            notificationMsgBean.setContent(body);
            notificationMsgBean.setScreenOn(isScreenOn);
            notificationMsgBean.setMMS(true);

            LogUtil.debugCallerAndSave("短信 消息提醒=分发消息到每个模块=", LogPath.notificationDir);
            EventBusHelper.post(new NotificationMessage(110, notificationMsgBean));
        }

        @Override
        public void onMissCall(String name, String number, int missCount) {
            NotificationMsgBean notificationMsgBean = new NotificationMsgBean();
            notificationMsgBean.setTitle(TextUtils.isEmpty(name) ? number : name);
            notificationMsgBean.setContent(number);
            // Uses the stored screenOn without refreshing it, unlike the SMS path.
            notificationMsgBean.setScreenOn(screenOn);
            notificationMsgBean.setMissCall(true);
            LogUtil.debugCallerAndSave("未接来电 消息提醒=分发消息到每个模块=", LogPath.notificationDir);
            EventBusHelper.post(new NotificationMessage(110, notificationMsgBean));
        }

        @Override
        public void onPhoneDialing(String name, String number) {
            NotificationMsgBean notificationMsgBean = new NotificationMsgBean();
            notificationMsgBean.setTitle(TextUtils.isEmpty(name)?contactNameOrUnknown(number):name);
            notificationMsgBean.setContent(number);
            notificationMsgBean.setOutCall(true);
            notificationMsgBean.setCallStatus(2);
            LogUtil.debugCallerAndSave("去电 ==>", LogPath.notificationDir);
            EventBusHelper.post(new NotificationMessage(110, notificationMsgBean));
        }

        private String contactNameOrUnknown(String number){
            return TextUtils.isEmpty(number)?LibApp.getString2(R.string.band_contact_unkown):number;
        }
    };

    /**
     * Returning super's binder is what lets the system bind this service as a notification
     * listener.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.debugAndSave("IntelligentNotificationService---》: onBind()", LogPath.notificationDir);
        return super.onBind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.debugAndSave("IntelligentNotificationService---》: onRebind()", LogPath.notificationDir);
        super.onRebind(intent);
    }

    /**
     * Tears down roughly in reverse order of onCreate. A rejected duplicate also passes through
     * here, but it leaves the instance field alone because the field does not point at it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debugAndSave("onDestory " + this, LogPath.notificationDir);

        unregisterMusicCallbacks();

        if (mediaSessionManager != null) {
            mediaSessionManager.removeOnActiveSessionsChangedListener(this);
        }
        // Removes every waiting main-handler task: queued notification sends, the weather timer
        // and the volume retry.
        mainHandler.removeCallbacksAndMessages(null);

        if (receiverRegistered) {
            unregisterReceiver(volumeReceiver);
        }

        EventBusHelper.unregister(this);

        stopForeground(true);

        synchronized (IntelligentNotificationService.class) {
            // Only the instance that owns the slot frees it, so stopping a duplicate cannot clear
            // the running service.
            if (instance == this) instance = null;
        }
    }

    /**
     * Retries session setup now that the system has connected the listener. Until then the session
     * queries in setupMediaSessionController may fail and leave the flag unset.
     */
    @Override
    public void onListenerConnected() {
        listenerConnected = true;
        if (isNotificationListenerEnabled()) {
            setupMediaSessionController();
        }
        LogUtil.debugCallerAndSave("IntelligentNotificationService--->: onListenerConnected()", LogPath.notificationDir);
    }

    @Override
    public void onListenerDisconnected() {
        listenerConnected = false;
        LogUtil.debugCallerAndSave("IntelligentNotificationService--->: 监听服务已经断开", LogPath.notificationDir);
    }

    /**
     * Pipeline: refresh the screen state, drop notifications by package-specific flag rules or
     * hand messaging packages to handleMessagingNotification, then decide shouldPost from the
     * group sort key or post time, and queue the send on the main handler after postDelay.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        updateScreenState();

        // Captured now so the delayed send reports the screen state at arrival, not at send time.
        boolean isScreenOn = screenOn;
        LogUtil.saveVerbose("消息提醒=开始收到消息==");
        LogUtil.debugCallerAndSave("onNotificationPosted ------->sbn:" + sbn, LogPath.notificationDir);

        Notification notification = sbn.getNotification();
        if (notification == null) {
            return;
        }

        String pkgName = sbn.getPackageName();
        String tickerText = notification.tickerText != null ? notification.tickerText.toString() : null;
        LogUtil.debugAndSave(("=========================================start====================================="), LogPath.notificationDir);
        LogUtil.debugAndSave((
                "IntelligentNotificationService: PostTime()=" + sbn.getPostTime() +
                        "  tag=" + sbn.getTag() + "  packageName=" + pkgName +
                        "  tickerText=" + tickerText +
                        "  flag=" + notification.flags +
                        "  category=" + notification.category +
                        "  when=" + notification.when +
                        "  priority=" + notification.priority +
                        "  actions=" + notification.actions +
                        "  groupKey=" + notification.getGroup() +
                        "  mSortKey=" + notification.getSortKey() +
                        "  sbn=【" + sbn.toString() + "】"), LogPath.notificationDir);

        // Package rules compare the whole flags value with fixed numbers. A value not listed falls
        // through to the duplicate checks below.
        if ("com.tencent.mm".equals(pkgName)) {//微信
            if (notification.flags == 2 || notification.flags == 98) {
                LogUtil.saveVerbose("微信正在语音");
                return;
            }
        } else if ("com.tencent.mobileqq".equals(pkgName)) {//qq
            //qq正在语音
            if (notification.flags == 106) {
                LogUtil.saveVerbose("qq正在语音");
                return;
            }
        } else if ("com.whatsapp".equals(pkgName)
                || "com.google.android.talk".equals(pkgName)
                || "com.google.android.gm".equals(pkgName)
                || "com.facebook.orca".equals(pkgName)
                || "org.telegram.messenger".equals(pkgName)) {
            handleMessagingNotification(sbn);
            return;
        } else if ("jp.naver.line.android".equals(pkgName)) {
            if (notification.flags == 529) {
                LogUtil.debugAndSave("notification ignore  notification.flags=" + notification.flags, LogPath.notificationDir);
                return;
            }
        } else if (getPackageName().equals(pkgName)
                && !TextUtils.isEmpty(notification.category)
                && "realmeLink_sport_notification_category".equals(notification.category)) {
            return;
        } else if ("com.facebook.orca".equals(pkgName)) {
            if (notification.flags == 354) {
                return;
            }
        } else if ((notification.flags & 0x662) != 0) {
            if (!"com.tencent.mobileqq".equals(pkgName) && !"com.snapchat.android".equals(pkgName)) {
                LogUtil.debugAndSave("notification ignore  notification.flags=" + notification.flags + " pkgName=" + pkgName + "1634", LogPath.notificationDir);
                if (controllerCallbacks.keySet().contains(pkgName)) {
                    if (activeController == null || !(TextUtils.equals(activeController.getPackageName(), pkgName) || activeController.getMetadata() != null)) {
                        updateActiveSessions(true);
                    }
                }
                return;
            }
        } else {
            // A notification with flags 0 from the package that owns the active controller is
            // dropped.
            if (notification.flags == 0) {
                if (activeController != null && TextUtils.equals(activeController.getPackageName(), pkgName)) {
                    LogUtil.debugAndSave("notification ignore  notification.flags=" + notification.flags + " pkgName=" + pkgName + "1634", LogPath.notificationDir);
                    return;
                }
            }
        }

        String groupKey = sbn.getGroupKey();
        String sortKey = sbn.getNotification().getSortKey();
        boolean shouldPost = true;
        Notification lastNotification = lastNotifications.get(pkgName);

        // Grouped path keyed by package plus group key. For the email category, a sort key not
        // smaller than the stored minimum is dropped, and the minimum moves only on a send.
        // Otherwise the minimum moves down to any smaller key and only a key equal to it is sent.
        // Example: minimum "b", then "a" gives minimum "a" and a send, then "c" is dropped.
        if (!TextUtils.isEmpty(groupKey) && !TextUtils.isEmpty(sortKey)) {
            String key = sbn.getPackageName() + sbn.getGroupKey();
            String minSortedKey = minSortKeys.get(key);
            if (TextUtils.equals("email", sbn.getNotification().category)) {
                // For the email category even an equal sort key counts as a repeat, whereas the
                // other branch sends an equal key.
                if (minSortedKey != null && minSortedKey.compareTo(sortKey) <= 0) {
                    shouldPost = false;
                }
                if (shouldPost)
                    minSortedKey = sortKey;
                // Email notifications always wait 300 ms. Other grouped ones set 500 ms only when
                // their key starts a new group.
                postDelay = 300;
            } else {
                if (TextUtils.isEmpty(minSortedKey)) {
                    postDelay = 500;
                    minSortedKey = sortKey;
                } else if (minSortedKey.compareTo(sortKey) > 0) {
                    minSortedKey = sortKey;
                }
                // In this branch, "sent" means the notification holds the smallest sort key seen
                // for its group.
                shouldPost = TextUtils.equals(minSortedKey, sortKey);
            }

            LogUtil.saveVerbose(" minSortedKey = " + minSortedKey + "\t sortkey = " + sortKey);
            minSortKeys.put(key, minSortedKey);
        } else {
            Long lastWhen = null;
            if (lastNotification != null)
                lastWhen = lastNotification.when;
            // A notification not newer than the last queued one for this package counts as its
            // update and is dropped. Example: last when 1000, new 1000 or 900 is dropped, 1001 is
            // sent.
            if (lastWhen != null && sbn.getNotification().when <= lastWhen) {
                // 前后两条的 when 都为 0 时，始终让通知展示出来
                if(sbn.getNotification().when != 0 || lastWhen != 0){
                    shouldPost = false;
                }
            }
            LogUtil.debugCallerAndSave("shouldPost = " + shouldPost + " lastWhen = " + lastWhen + "\t when = " + sbn.getNotification().when, LogPath.notificationDir);
        }

        if (shouldPost) {
            // Cancels this package's waiting send. sendPreNotificationIfDiffer then runs it at
            // once if its title or text differs, so a distinct earlier message still goes out.
            // Otherwise the new notification replaces it.
            Runnable pre = pendingPosts.get(sbn.getPackageName());
            if (pre != null) {
                mainHandler.removeCallbacks(pre);
            }
            sendPreNotificationIfDiffer(pre, lastNotification, notification);
            Runnable curr = new Runnable() {
                @Override
                public void run() {
                    // Firing resets the shared delay to 0 and marks the package as having nothing
                    // queued.
                    postDelay = 0;
                    sendNotificationToDevice(notification, pkgName, isScreenOn);
                    pendingPosts.put(sbn.getPackageName(), null);
                }
            };
            mainHandler.postDelayed(curr, postDelay);


            pendingPosts.put(sbn.getPackageName(), curr);
            // Stored only when a send is queued, so dropped notifications never move the post-time
            // baseline.
            lastNotifications.put(sbn.getPackageName(), sbn.getNotification());
        }
    }

    /**
     * The screen counts as on only when it is interactive and at least 3 s have passed since the
     * last recorded screen-off. A non-interactive reading also moves screenOffTime to now.
     * Example: off at 10,000 and on at 12,000 gives 2,000 < 3,000, so it is treated as off.
     */
    private void updateScreenState() {
        long currentTime = System.currentTimeMillis();
        final boolean screenOn = isScreenInteractive(this);
        if (screenOn) {
            // 灭屏后 3 秒内仍按灭屏处理
            IntelligentNotificationService.this.screenOn = (currentTime - screenOffTime) >= 3000;
            LogUtil.debug("xyc", "currentTime - screenOffTime = " + (currentTime - screenOffTime));
        } else {
            screenOffTime = currentTime;
            IntelligentNotificationService.this.screenOn = false;
        }
        LogUtil.saveVerbose("currentTime = " + currentTime + "\t screenOffTime = " + screenOffTime + "\t isScreenOn = " + IntelligentNotificationService.this.screenOn);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * True only for the one package and the call category checked here.
     * handleMessagingNotification then skips its flag mask so these notifications still go
     * through.
     */
    private boolean isWhatsAppCall(StatusBarNotification sbn) {
        if ("com.whatsapp".equals(sbn.getPackageName())) {
            if (TextUtils.equals(sbn.getNotification().category, "call")) {
                LogUtil.debugAndSave("whastApp call ", LogPath.notificationDir);
                return true;
            }
        }
        return false;
    }

    /**
     * Variant of the duplicate checks for the listed messaging packages, queued on postHandler.
     * Ungrouped notifications with an equal or older when are dropped even when both are 0. For
     * one package, an exactly repeated sort key ends the call early.
     */
    private void handleMessagingNotification(StatusBarNotification sbn) {
        // Uses the screenOn that onNotificationPosted refreshed just before calling here.
        boolean isScreenOn = screenOn;
        Notification notification = sbn.getNotification();
        if (notification == null) return;
        if (!isWhatsAppCall(sbn)) {
            if ((notification.flags & 0x662) != 0) {
                LogUtil.debugAndSave("notification ignore  notification.flags=" + notification.flags, LogPath.notificationDir);
                return;
            }
        }

        String pkgName = sbn.getPackageName();
        String groupKey = sbn.getGroupKey();
        String sortKey = sbn.getNotification().getSortKey();
        boolean shouldPost = true;
        Notification lastNotification = lastNotifications.get(pkgName);

        // Ungrouped messaging notifications always wait 300 ms, and the when check has no
        // exception for 0.
        if (TextUtils.isEmpty(groupKey) || TextUtils.isEmpty(sortKey)) {
            postDelay = 300;
            Long lastWhen = null;
            if (lastNotification != null)
                lastWhen = lastNotification.when;
            LogUtil.debugAndSave(" lastWhen = " + lastWhen + "\t when = " + sbn.getNotification().when, LogPath.notificationDir);
            if (lastWhen != null && sbn.getNotification().when <= lastWhen) {
                shouldPost = false;
            }
        } else {
            // This package is keyed by its name alone, so all its groups share one minimum sort
            // key.
            final boolean isTelegram = "org.telegram.messenger".equals(pkgName);
            String key = isTelegram ? pkgName : sbn.getPackageName() + sbn.getGroupKey();
            String minSortedKey = minSortKeys.get(key);
            Long lastWhen = null;
            // The mail package follows the email-category rule of the generic path: a sort key
            // equal to or above the stored minimum is dropped.
            if ("com.google.android.gm".equals(pkgName)) {
                if (minSortedKey != null && minSortedKey.compareTo(sortKey) <= 0) {
                    shouldPost = false;
                }
                if (shouldPost)
                    minSortedKey = sortKey;
                postDelay = 300;
            } else {
                if (TextUtils.isEmpty(minSortedKey)) {
                    postDelay = 300;
                    minSortedKey = sortKey;
                } else if (minSortedKey.compareTo(sortKey) <= 0) {
                    if (minSortedKey.compareTo(sortKey) == 0 && isTelegram) {
                        LogUtil.debugAndSave(" minSortedKey = sortkey", LogPath.notificationDir);
                        return;
                    }
                } else {
                    minSortedKey = sortKey;
                }
                shouldPost = TextUtils.equals(minSortedKey, sortKey);

                // For this package, a post with the same when and the same android.text value as
                // the last queued one is dropped as a repeat.
                if ("com.whatsapp".equals(pkgName) && shouldPost) {
                    if (lastNotification != null)
                        lastWhen = lastNotification.when;
                    if (lastWhen != null && sbn.getNotification().when == lastWhen) {
                        if (TextUtils.equals(Objects.toString(lastNotification.extras.get("android.text"), null)
                                , Objects.toString(notification.extras.get("android.text"), null))) {
                            shouldPost = false;
                        }
                    }
                    LogUtil.debugAndSave(" lastWhen = " + lastWhen, LogPath.notificationDir);
                }
            }
            LogUtil.debugAndSave(" minSortedKey = " + minSortedKey + "\t sortkey = " + sortKey + "  shouldPost= " + shouldPost, LogPath.notificationDir);
            minSortKeys.put(key, minSortedKey);
        }

        if (shouldPost) {
            Runnable pre = pendingPosts.get(sbn.getPackageName());
            if (pre != null) {
                LogUtil.debugAndSave("remove call back of pre notification " + lastNotification, LogPath.notificationDir);
                // Removed from postHandler, the handler these sends are queued on.
                postHandler.removeCallbacks(pre);
            }
            sendPreNotificationIfDiffer(pre, lastNotification, notification);
            Runnable curr = new Runnable() {
                @Override
                public void run() {
                    postDelay = 0;
                    sendNotificationToDevice(notification, pkgName, isScreenOn);
                    pendingPosts.put(sbn.getPackageName(), null);
                }
            };
            postHandler.postDelayed(curr, postDelay);
            pendingPosts.put(sbn.getPackageName(), curr);
            lastNotifications.put(sbn.getPackageName(), sbn.getNotification());
        }
    }

    /**
     * Runs the cancelled waiting send synchronously when the new notification's title or text
     * differs from the last queued one. That runnable still holds the old notification, so it is
     * sent before being replaced. Both pre and last must be non-null, and exceptions during the
     * extras lookup are swallowed.
     */
    private void sendPreNotificationIfDiffer(Runnable pre, Notification last, Notification curr) {
        if (last != null && pre != null) {
            try {
                String lastTitle = last.extras.get(Notification.EXTRA_TITLE) != null ? last.extras.get(Notification.EXTRA_TITLE).toString() : null;
                String currTitle = curr.extras.get(Notification.EXTRA_TITLE) != null ? curr.extras.get(Notification.EXTRA_TITLE).toString() : null;
                String lastText = last.extras.get(Notification.EXTRA_TEXT) != null ? last.extras.get(Notification.EXTRA_TEXT).toString() : null;
                String currText = curr.extras.get(Notification.EXTRA_TEXT) != null ? curr.extras.get(Notification.EXTRA_TEXT).toString() : null;
                if (!TextUtils.equals(lastTitle, currTitle) || !TextUtils.equals(lastText, currText)) {
                    LogUtil.debugAndSave(" differ notification, should send pre notification " + last, LogPath.notificationDir);
                    pre.run();
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Takes the title and text from the extras, falls back to sub text and then ticker text, and
     * applies chat-package ticker rewrites. Anything with an empty title or text is dropped, and
     * the rest is posted as type 110 with control characters stripped.
     */
    private void sendNotificationToDevice(Notification notification, String pkgName, boolean isScreenOn) {
        String title = null;
        String text = null;
        try {
            // Notification.extras exists from API 19 on. Older systems only offer tickerText.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Bundle extras = notification.extras;
                Object extTitle = extras.get(Notification.EXTRA_TITLE);
                Object extText = extras.get(Notification.EXTRA_TEXT);
                title = extTitle != null ? extTitle.toString() : null;
                text = extText != null ? extText.toString() : null;
                LogUtil.debugAndSave("title = " + title + "  text = " + text, LogPath.notificationDir);
                if (TextUtils.isEmpty(text)) {
                    Object extSubText = extras.get(Notification.EXTRA_SUB_TEXT);
                    if (extSubText != null) {
                        text = extSubText.toString();
                    }
                }
                // Order of fallback: EXTRA_TEXT, then EXTRA_SUB_TEXT, then tickerText, each used
                // only while text is still empty.
                if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(notification.tickerText)) {
                    text = notification.tickerText.toString();
                }

                // For this chat package without a ticker, text is cut to start at its first colon,
                // keeping the colon. With a ticker, the ticker replaces text and a leading
                // "title:" plus one space is removed. Example: title "A", ticker "A: hi" gives
                // text "hi".
                if (pkgName.equals("com.tencent.mm")) {
                    if (TextUtils.isEmpty(notification.tickerText)) {
                        if (!TextUtils.isEmpty(text) && text.contains(":")) {
                            text = text.substring(text.indexOf(":"));
                        }
                    } else {
                        text = notification.tickerText.toString();
                        if (!TextUtils.isEmpty(title) && text.startsWith(title + ":")) {
                            text = text.substring((title + ":").length());
                            if (text.startsWith(" ")) {
                                text = text.substring(1);
                            }
                        }
                    }
                }
            } else {
                text = TextUtils.isEmpty(notification.tickerText) ? null : notification.tickerText.toString();
                // Old-API path: splits a "sender:text" ticker. The title becomes the part of
                // sender after ']', so a sender without ']' leaves title null and the notice is
                // dropped below.
                if (!TextUtils.isEmpty(text) && text.contains(":") && pkgName.equals("com.tencent.mm")) {
                    String sender = text.substring(0, text.indexOf(":"));
                    text = text.substring(text.indexOf(":"));
                    if (sender.contains("]")) {
                        title = sender.substring(sender.indexOf("]") + 1);
                    }
                }
            }
        } catch (Exception e) {
            // Any extraction error empties both strings, so the notification is dropped by the
            // check below.
            LogUtil.debugCallerAndSave("sendText error : " + e.getMessage(), LogPath.notificationDir);
            text = "";
            title = "";
        }

        if (title == null) {
            title = "";
        }
        // A title-only or text-only notification is never sent.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
            LogUtil.debugAndSave("notification content or title is empty", LogPath.notificationDir);
            return;
        }

        // 内容以冒号开头时，标题后不再追加冒号
        if (text.startsWith(":") || text.startsWith("：")) {
            // Example: title "A" with text ": hi" keeps "A" here, while text "hi" gives "A:" in
            // the else branch. A full-width colon counts the same.
            displayTitle = !TextUtils.isEmpty(title) ? title : "";
        } else {
            displayTitle = title + ":";
        }
        displayText = text;

        LogUtil.debugAndSave("过滤后提醒的信息,mTitle:" + displayTitle + ",mText:" + displayText +
                " ,flags=" + notification.flags + " ,when=" + notification.when + " ,sortkey=" + notification.getSortKey(), LogPath.notificationDir);

        LogUtil.debugAndSave("=========================================end=====================================", LogPath.notificationDir);

        //判断title是否匹配
        if (displayTitle.equalsIgnoreCase("QQ")) {
            LogUtil.saveVerbose("QQ内部消息，，，，不发送");
            return;
        }
        LogUtil.saveVerbose("消息提醒=分发消息到每个模块=");
        NotificationMsgBean notificationMsgBean = new NotificationMsgBean();
        notificationMsgBean.setPkgName(pkgName);
        notificationMsgBean.setTitle(stripControlCharacters(displayTitle));
        notificationMsgBean.setContent(stripControlCharacters(displayText));
        notificationMsgBean.setScreenOn(isScreenOn);
        // Known SMS packages and the phone's default SMS app are marked with setMMS(true), as in
        // the phoneSmsMessage path.
        if ("com.android.mms".equals(pkgName)
                || "com.google.android.apps.messaging".equals(pkgName)
                || "com.android.mms.service".equals(pkgName)
                || PhoneNoticeHelper.getInstance(this).isDefaultSmsPackage(pkgName)) {
            notificationMsgBean.setMMS(true);
        }
        EventBusHelper.post(new NotificationMessage(110, notificationMsgBean));
        LogUtil.debugAndSave("发送通知消息 RemoteMessage 通知接收服务下发到设备", LogPath.notificationDir);
    }

    /**
     * Removes every Unicode control, format, private-use and unassigned character except tab,
     * which the intersection with [^\t] keeps. Null passes through. Example: "a\nb\tc" becomes
     * "ab\tc".
     */
    private String stripControlCharacters(String input) {
        if (input == null) return input;
        return input.replaceAll("[[\\p{C}\\p{Cc}\\p{Cf}\\p{Cntrl}\\p{Co}\\p{Cn}]&&[^\\t]]", "");
    }

    /**
     * Returns the current bean, creating one from AudioManager volumes on first use. It shares the
     * service lock with getLastMusicBean and updateMusicBean.
     */
    private synchronized MusicMsgBean getMusicBean() {
        return getOrCreateMusicBean(false);
    }

    private synchronized MusicMsgBean getLastMusicBean() {
        return lastMusicBean;
    }

    /**
     * Shifts current into last and stores the new bean. Passing the current bean makes both fields
     * point to the same object, so later equals checks see no change.
     */
    private synchronized void updateMusicBean(MusicMsgBean musicMsgBean) {
        lastMusicBean = currentMusicBean;
        currentMusicBean = musicMsgBean;
    }

    /**
     * force builds a new bean with play state 0 and the current music volumes even when one
     * exists. It is used to announce that no session is left.
     */
    private MusicMsgBean getOrCreateMusicBean(boolean force) {
        if (force || currentMusicBean == null) {
            currentMusicBean = new MusicMsgBean();
            currentMusicBean.setPlayState(0);
            if (audioManager == null) {
                audioManager = (AudioManager) LibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager != null) {
                currentMusicBean.setMaxVolume(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                currentMusicBean.setCurrentVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
            // currentMusicBean is already the new bean here, so lastMusicBean ends up as that same
            // new bean, not the previous one.
            updateMusicBean(currentMusicBean);
        }
        return currentMusicBean;
    }

    @Override
    public void onClientChange(boolean clearing) {

    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {

    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        MusicMsgBean musicMsgBean = getMusicBean();
        musicMsgBean.setPlayTime((int) currentPosMs);
        // RemoteControlClient 播放状态：2 暂停，3 播放
        if (state == 2) {
            LogUtil.debugAndSave("state:" + state + ",音乐暂停了..", LogPath.notificationDir);
            // Paused is stored as play state 3 and playing as 2, the same values
            // MediaControllerCallback writes.
            musicMsgBean.setPlayState(3);
        } else if (state == 3) {
            LogUtil.debugAndSave("state:" + state + ",音乐播放中..", LogPath.notificationDir);
            musicMsgBean.setPlayState(2);
        } else {
            LogUtil.saveVerbose("state:" + state);
        }

        NotificationMessage notificationMessage = new NotificationMessage(113, musicMsgBean);
        LogUtil.debugAndSave("onClientPlaybackStateUpdate == " + musicMsgBean.toString(), LogPath.notificationDir);
        EventBusHelper.post(notificationMessage);
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {

    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        // Missing text fields become the literal string "null" and a missing duration 0. All of
        // them are written into the current bean and posted as type 113.
        String artist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "null");
        String album = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, "null");
        String title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "null");
        Long duration = metadataEditor.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, 0);
        MusicMsgBean musicMsgBean = getMusicBean();

        musicMsgBean.setArtist(artist);
        musicMsgBean.setAlbum(album);
        musicMsgBean.setTitle(title);
        musicMsgBean.setDuration(duration);

        NotificationMessage notificationMessage = new NotificationMessage(113, musicMsgBean);
        LogUtil.debug("xyc", "onClientMetadataUpdate == " + musicMsgBean.toString());
        EventBusHelper.post(notificationMessage);
        LogUtil.saveVerbose("onClientMetadataUpdate" + musicMsgBean);
    }

    private static boolean isScreenInteractive(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isInteractive();
    }

    boolean sendPreviousKey() {
        return sendMediaKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    boolean sendNextKey() {
        return sendMediaKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    /**
     * Skips the key, returning false, only when both the session and the cached bean already say
     * playing (state 2). Otherwise it returns sendMediaKeyEvent's result, which is true.
     */
    boolean sendPlayKey() {
        if (isPlaybackStateIs(PlaybackState.STATE_PLAYING)
                && getMusicBean().getPlayState() == 2) {//已在播放
            return false;
        }
        return sendMediaKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY);
    }

    /**
     * Same check as sendPlayKey for pause: paused in the session and state 3 in the bean.
     */
    boolean sendPauseKey() {
        if (isPlaybackStateIs(PlaybackState.STATE_PAUSED)
                && getMusicBean().getPlayState() == 3) {//已暂停
            return false;
        }
        return sendMediaKeyEvent(KeyEvent.KEYCODE_MEDIA_PAUSE);
    }

    /**
     * Controller chosen by pickActiveController. Media keys and the volume receiver depend on it,
     * and handleMessage re-registers sessions whenever it is null.
     */
    MediaController activeController;

    private boolean isPlaybackStateIs(int state) {
        if (activeController != null) {
            PlaybackState playbackState = activeController.getPlaybackState();
            return playbackState != null && playbackState.getState() == state;
        }
        return false;
    }

    boolean sessionListenerRegistered;
    /**
     * Registers this object as the active-sessions listener once and processes the current list at
     * once. If getActiveSessions throws, for example when the listener is not enabled, the
     * exception is logged and the flag stays false, so a later call retries.
     */
    private boolean setupMediaSessionController() {
        try {
            //注册监听音乐变化回调
            if (!sessionListenerRegistered) {
                mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
                ComponentName componentName = new ComponentName(this, IntelligentNotificationService.class);
                mediaSessionManager.addOnActiveSessionsChangedListener(this, componentName);
                // Called directly because registering the listener does not report the sessions
                // that already exist.
                this.onActiveSessionsChanged(mediaSessionManager.getActiveSessions(componentName));
                LogUtil.debugAndSave(("onActiveSessionsChanged maySetupMediaSessionController"), LogPath.notificationDir);
                sessionListenerRegistered = true;
            }
        } catch (Exception e) {
            LogUtil.debugAndSave("onActiveSessionsChanged --->" + e.getMessage(), LogPath.notificationDir);
        }
        return sessionListenerRegistered;
    }

    /**
     * Acts only when no sessions are known. It re-reads sessions, then broadcasts a play key
     * down/up to a music-player app, preferring the package stored as last_music_pkg by
     * onMetadataChanged and otherwise the first match. Returning true makes sendMediaKeyEvent skip
     * the controller path.
     */
    private boolean startMusicPlayer() {
        if (mediaControllers.isEmpty()) {
            updateActiveSessions(false);
            Intent intent = new Intent("android.intent.action.MUSIC_PLAYER");
            intent.addCategory("android.intent.category.APP_MUSIC");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, 1114112);
            String packageName = SPUtils.getString("last_music_pkg", "");
            LogUtil.saveVerbose("last music packageName =" + packageName);
            // If no player app matches, nothing is broadcast, yet true is still returned.
            if (!resolveInfos.isEmpty()) {
                ResolveInfo curResolveInfo = resolveInfos.get(0);
                if (!TextUtils.isEmpty(packageName)) {
                    for (ResolveInfo r : resolveInfos) {
                        if (packageName.equals(r.activityInfo.packageName)) {
                            curResolveInfo = r;
                            break;
                        }
                    }
                }

                KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY);
                KeyEvent upKey = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY);
                Intent keyIntent = new Intent();
                keyIntent.setAction(Intent.ACTION_MEDIA_BUTTON);
                keyIntent.setPackage(curResolveInfo.activityInfo.packageName);
                LogUtil.saveVerbose("start music packageName curResolveInfo=" + curResolveInfo.activityInfo.packageName);
                keyIntent.putExtra(Intent.EXTRA_KEY_EVENT, key);
                sendBroadcast(keyIntent);
                keyIntent.putExtra(Intent.EXTRA_KEY_EVENT, upKey);
                sendBroadcast(keyIntent);
            }
            return true;
        }
        return false;
    }


    /**
     * Pause never tries to start a player. Other keys first try startMusicPlayer, and only when
     * that returns false (sessions are known) are down and up events dispatched to
     * activeController. Always returns true.
     */
    private boolean sendMediaKeyEvent(int keyCode) {
        boolean mayStartMediaSession = false;
        if (keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) {
            mayStartMediaSession = startMusicPlayer();
        }
        LogUtil.debugCallerAndSave("mayStartMediaSession = " + mayStartMediaSession + " sendMediaKeyEventV2 = " + keyCode, LogPath.notificationDir);
        if (!mayStartMediaSession && activeController != null) {
            KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            KeyEvent upKey = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
            MediaController media = activeController;
            media.dispatchMediaButtonEvent(key);
            media.dispatchMediaButtonEvent(upKey);
        }
        return true;
    }

    /**
     * Moves one step toward the requested level for each call. Example: current 5, requested 9
     * gives one raise to 6. An equal level does nothing.
     */
    private void setDeviceVolume(int value) {
        LogUtil.debugCallerAndSave("手表调节音量 value:" + value + ",maxVolume:" + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + ",currentVolume:" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), LogPath.notificationDir);
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == value) {
            return;
        } else if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < value) {
            adjustPhoneVolume(KeyEvent.KEYCODE_VOLUME_UP);
        } else {
            adjustPhoneVolume(KeyEvent.KEYCODE_VOLUME_DOWN);
        }
    }

    /**
     * Current session list, replaced as a whole by handleActiveSessions. findControllerByPackage
     * searches it.
     */
    List<MediaController> mediaControllers = new ArrayList<MediaController>();
    /**
     * One callback per package, kept across session-list changes so its isActive and package
     * fields carry over.
     */
    Map<String, MediaControllerCallback> controllerCallbacks = new ConcurrentHashMap<>();

    /**
     * Proceeds if a manager exists and the listener is connected, or else if
     * setupMediaSessionController succeeds; && binds tighter than ||. The fresh list is then
     * handled with force=true, so the active controller's metadata and state are replayed.
     */
    private boolean updateActiveSessions(boolean forceUpdate) {
        if (mediaSessionManager != null && listenerConnected || setupMediaSessionController()) {
            try {
                ComponentName componentName = new ComponentName(this, IntelligentNotificationService.class);
                List<MediaController> controllers = mediaSessionManager.getActiveSessions(componentName);
                handleActiveSessions(controllers, true, forceUpdate);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Starts from the first controller. If it has no playback state, is neither playing nor
     * buffering, or has no metadata, the list is scanned. When the first has no state, the last
     * controller that has a state wins. Otherwise the last playing or buffering one with metadata
     * wins. Example: [A paused, B playing, C playing] gives C.
     */
    private MediaController pickActiveController(List<MediaController> mediaCtrlList) {
        if (mediaCtrlList != null && !mediaCtrlList.isEmpty()) {
            MediaController findActivedController = mediaCtrlList.get(0);
            LogUtil.saveVerbose("music packageName= " + findActivedController.getPackageName());
            PlaybackState playbackState = findActivedController.getPlaybackState();
            MediaMetadata mediaMetadata = findActivedController.getMetadata();
            //第一个播放器没有在播放时，重新挑选一个播放器
            if (playbackState == null || (playbackState.getState() != PlaybackState.STATE_PLAYING) && playbackState.getState() != PlaybackState.STATE_BUFFERING || mediaMetadata == null) {
                for (MediaController mediaController : mediaCtrlList) {
                    if (playbackState == null && mediaController.getPlaybackState() != null) {
                        LogUtil.debugAndSave("music packageName= mediaController.getPlaybackState()" + mediaController.getPlaybackState(), LogPath.notificationDir);
                        findActivedController = mediaController;
                        continue;
                    }
                    if (findActivedController == mediaController) {
                        continue;
                    }
                    // Later matches overwrite earlier ones, so the last active controller in the
                    // list is kept.
                    if (isControllerActive(mediaController)) {
                        findActivedController = mediaController;
                    }
                }
            }
            //当前活动播放器的包名与挑选结果不同时，优先沿用当前活动播放器所在包中正在播放的控制器
            if (activeController != null) {
                // If the previous active controller's package differs from the pick, a playing
                // controller from that previous package is preferred, which keeps control on the
                // same app while it still plays.
                if (!TextUtils.equals(activeController.getPackageName(), findActivedController.getPackageName())) {
                    for (MediaController mediaController : mediaCtrlList) {
                        if (isControllerActive(mediaController)) {
                            if (TextUtils.equals(activeController.getPackageName(), mediaController.getPackageName())) {
                                findActivedController = mediaController;
                                break;
                            }
                        }
                    }
                }
            }

            return findActivedController;
        }
        return null;
    }

    /**
     * Active means playing or buffering with metadata present. Any exception counts as inactive.
     */
    private boolean isControllerActive(MediaController controller) {
        try {
            PlaybackState playbackState = controller.getPlaybackState();
            return (controller.getMetadata() != null && playbackState != null) &&
                    (playbackState.getState() == PlaybackState.STATE_PLAYING || playbackState.getState() == PlaybackState.STATE_BUFFERING);
        } catch (Exception e) {
            LogUtil.debugCallerAndSave(e.getMessage(), LogPath.notificationDir);
            return false;
        }
    }

    /**
     * True when the picked controller belongs to one of the listed browser or chat packages.
     * handleActiveSessions then ignores session changes that are not forced.
     */
    private boolean isBrowserController(List<MediaController> mediaList) {
        MediaController mediaController = pickActiveController(mediaList);
        if (mediaController == null)
            return false;
        //第三方音乐
        String packageName = mediaController.getPackageName();
        return packageName.equals("com.tencent.mtt")//qq浏览器
                || packageName.equals("com.UCMobile")//uc浏览器
                || packageName.equals("com.android.chrome")//谷歌浏览器
                || packageName.equals("jp.naver.line.android");//line
    }

    /**
     * Marks each callback inactive before unregistering, so its bodies, which all check isActive,
     * do nothing afterwards.
     */
    private void unregisterMusicCallbacks() {
        for (MediaController mediaController : mediaControllers) {
            MediaControllerCallback callback = controllerCallbacks.get(mediaController.getPackageName());
            if (callback != null) {
                LogUtil.debugAndSave("remove music listener callback packageName=" + mediaController.getPackageName(), LogPath.notificationDir);
                // Cleared before unregisterCallback, so a callback already in progress stops at
                // its isActive check.
                callback.isActive = false;
                mediaController.unregisterCallback(callback);
            }
        }
    }

    /**
     * A null list does nothing. A non-empty list, unless force is false and a browser package is
     * active, re-registers callbacks for the whole list and picks the active controller. Its
     * metadata and state are replayed through its callback when the package changed or force is
     * set. An empty list with forceUpdate posts a new empty music bean.
     */
    private void handleActiveSessions(List<MediaController> curControllers, boolean force, boolean forceUpdate) {
        if (curControllers == null) {
            return;
        }
        if (!curControllers.isEmpty()) {
            if (isBrowserController(curControllers) && !force) {
                return;
            }

            //先取消注册之前的
            for (MediaController mediaController : mediaControllers) {
                // Old controllers are unregistered by package before the list is replaced, so no
                // callback stays attached to a stale controller.
                if (controllerCallbacks.get(mediaController.getPackageName()) != null) {
                    mediaController.unregisterCallback(controllerCallbacks.get(mediaController.getPackageName()));
                }
            }

            // The list is replaced before callbacks are registered, because callbacks find their
            // controller in it through findControllerByPackage.
            mediaControllers.clear();
            mediaControllers.addAll(curControllers);

            //再重新注册
            for (MediaController mediaController : mediaControllers) {
                MediaControllerCallback callback = controllerCallbacks.get(mediaController.getPackageName());
                if (callback == null) {
                    callback = new MediaControllerCallback(this);
                    controllerCallbacks.put(mediaController.getPackageName(), callback);
                }
                // The same callback object serves every controller of one package.
                mediaController.registerCallback(callback);
                callback.isActive = true;
            }

            // Chosen from the new list, with the previous activeController still set, so
            // pickActiveController can prefer that controller's package.
            MediaController findActivedController = pickActiveController(mediaControllers);
            if (findActivedController == null) {
                LogUtil.debugCallerAndSave("findActivedController is null!", LogPath.notificationDir);
                return;
            }
            LogUtil.debugCallerAndSave("Active music packageName= " + findActivedController.getPackageName(), LogPath.notificationDir);

            if (activeController != null) {
                if (!findActivedController.getPackageName().equals(activeController.getPackageName())) {
                    // A package switch discards the current bean. The next getMusicBean builds a
                    // new one with play state 0 and the current volumes.
                    currentMusicBean = null;
                }
            }

            MediaControllerCallback controllerCallback = controllerCallbacks.get(findActivedController.getPackageName());
            if (controllerCallback == null) {
                controllerCallback = new MediaControllerCallback(this);
                controllerCallbacks.put(findActivedController.getPackageName(), controllerCallback);
            }
            controllerCallback.isActive = true;
            // The callback finds its controller through this name in findControllerByPackage, so
            // it must be set before the replays below.
            controllerCallback.packageName = findActivedController.getPackageName();
            //酷狗的描述里包含播放信息
            controllerCallback.isKugou = TextUtils.equals("com.kugou.android", findActivedController.getPackageName());

            try {
                MediaController lastController = activeController;
                // Replays run through the callback, so the same send rules apply as for a live
                // session event.
                if (lastController == null || !TextUtils.equals(lastController.getPackageName(), findActivedController.getPackageName()) || force) {
                    activeController = findActivedController;
                    controllerCallback.onMetadataChanged(findActivedController.getMetadata());
                    controllerCallback.onPlaybackStateChanged(findActivedController.getPlaybackState());
                }

                // When the previous and new controllers report different states, metadata is
                // re-sent first if the new state is playing, then the new state is sent.
                if (activeController != null && lastController != null) {
                    //状态发生改变时
                    PlaybackState lastState = lastController.getPlaybackState();
                    PlaybackState curState = findActivedController.getPlaybackState();
                    if (lastState != null && curState != null && lastState.getState() != curState.getState()) {
                        if (curState.getState() == PlaybackState.STATE_PLAYING) {
                            if (findActivedController.getMetadata() != null) {
                                controllerCallback.onMetadataChanged(findActivedController.getMetadata());
                            }
                        }
                        controllerCallback.onPlaybackStateChanged(findActivedController.getPlaybackState());
                    }
                }
            } catch (Exception e) {
                LogUtil.debugAndSave(e.getMessage(), LogPath.notificationDir);
            }
            LogUtil.debugAndSave("regist music control callback", LogPath.notificationDir);

        } else if (forceUpdate) {
            // No sessions and a forced refresh: posts a new bean with play state 0 and the current
            // volumes.
            MusicMsgBean musicMsgBean = getOrCreateMusicBean(true);
            LogUtil.debugAndSave("handleActiveSessionChanged send cmd to device: " + musicMsgBean.toString(), LogPath.notificationDir);
            EventBusHelper.post(new NotificationMessage(113, musicMsgBean));
        }
    }

    /**
     * Reads the secure setting that lists enabled listener components and checks, by substring,
     * that it contains this class name.
     */
    private boolean isNotificationListenerEnabled() {
        String enabledListeners = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(enabledListeners)) {
            return enabledListeners.contains(IntelligentNotificationService.class.getName());
        }
        return false;
    }

    /**
     * Per-package session callback that fills the shared MusicMsgBean from metadata and playback
     * state. It posts type 113 through playbackStateRunnable on postHandler, immediately while
     * playing and 200 ms later otherwise, and each new post cancels the waiting one.
     */
    private static class MediaControllerCallback extends MediaController.Callback {
        /**
         * Every callback method checks this first. It is set when registered and cleared on
         * unregister or when the session is destroyed.
         */
        boolean isActive = true;
        String packageName;
        boolean isKugou;


        /**
         * Posts the current bean. Passing it to updateMusicBean makes last point to it as well, so
         * an identical later update is treated as unchanged.
         */
        Runnable playbackStateRunnable = () -> {
            MusicMsgBean musicMsgBean = this.service.getMusicBean();
            this.service.updateMusicBean(this.service.getMusicBean());
            NotificationMessage notificationMessage = new NotificationMessage(113, musicMsgBean);
            LogUtil.debugCallerAndSave("Runnable》》》 onPlaybackStateChanged 推送歌曲到远程服务: " + musicMsgBean.toString(),LogPath.notificationDir);
            EventBusHelper.post(notificationMessage);
        };

        IntelligentNotificationService service;

        public MediaControllerCallback(IntelligentNotificationService service) {
            this.service = service;
        }

        /**
         * Once per active callback: replaces the bean with an empty one (state 0, current
         * volumes), posts it, then deactivates itself so a second destroy sends nothing.
         */
        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            LogUtil.debugAndSave("onSessionDestroyed packageName = " + packageName, LogPath.notificationDir);
            if (isActive) {
                MusicMsgBean musicMsgBean = service.getOrCreateMusicBean(true);
                NotificationMessage notificationMessage = new NotificationMessage(113, musicMsgBean);
                LogUtil.debugCallerAndSave("onSessionDestroyed 推送歌曲到远程服务: " + musicMsgBean.toString(), LogPath.notificationDir);
                EventBusHelper.post(notificationMessage);
                isActive = false;
            }
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            super.onSessionEvent(event, extras);
            LogUtil.debugAndSave("onSessionEvent ", LogPath.notificationDir);
        }

        /**
         * Acts only when the callback is active, a state is given and this package's controller is
         * in the current list. It copies controller metadata into the current bean, maps PLAYING
         * to 2 and anything else to 3 with a title or 0 without, and converts the position to
         * seconds.
         */
        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            super.onPlaybackStateChanged(state);
            LogUtil.debugAndSave("onPlaybackStateChanged packageName=" + packageName + " state= " + state + " isActived = " + isActive, LogPath.notificationDir);
            // Looked up by package, so a package with several sessions always resolves to the
            // first one in the list.
            MediaController controller = service.findControllerByPackage(packageName);
            if (isActive && state != null && controller != null) {
                {
                    MusicMsgBean musicMsgBean = service.getMusicBean();
                    LogUtil.debugObjectAndSave(musicMsgBean, LogPath.notificationDir);
                    if (controller != null) {
                        MediaMetadata mediaMetadata = controller.getMetadata();
                        if (null != mediaMetadata) {
                            String artist = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST); //歌手
                            String album = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ALBUM); //专辑
                            String title = mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE); //歌词名
                            // Milliseconds to seconds: 215,000 ms becomes 215.
                            long duration = mediaMetadata.getLong(MediaMetadata.METADATA_KEY_DURATION) / 1000;
                            musicMsgBean.setArtist(artist);
                            musicMsgBean.setAlbum(album);
                            musicMsgBean.setTitle(title);
                            musicMsgBean.setDuration(duration);
                        }
                    }
                    int state1 = state.getState();

                    int musicState;
                    // Position in seconds, truncated: 61,900 ms becomes 61.
                    int playTime = (int) (state.getPosition() / 1000);

                    if (state1 == PlaybackState.STATE_PLAYING) {//音乐播放状态
                        musicState = 2;
                    } else {
                        if (TextUtils.isEmpty(musicMsgBean.getTitle())) {
                            musicState = 0;
                        } else {
                            musicState = 3;
                        }
                    }

                    LogUtil.debugAndSave("onMetadataChanged onPlaybackStateChanged musicState = " + musicState + " playTime = " + playTime, LogPath.notificationDir);
                    // The first callback after a device connect sends the bean, if it has a title,
                    // without the change check, then clears the flag and returns.
                    if (service.deviceConnected) {
                        if (!TextUtils.isEmpty(musicMsgBean.getTitle())) {
                            musicMsgBean.setPlayState(musicState);
                            musicMsgBean.setPlayTime(playTime);
                            NotificationMessage notificationMessage = new NotificationMessage(113, musicMsgBean);
                            LogUtil.debugAndSave("isConnectedRefresh 》》》 onPlaybackStateChanged 推送歌曲到远程服务: " + musicMsgBean.toString(), LogPath.notificationDir);
                            EventBusHelper.post(notificationMessage);
                        }
                        service.deviceConnected = false;
                        return;
                    }

                    // Sends only if the current bean does not equal the last one (per
                    // MusicMsgBean.equals) or its play state differs from the newly mapped one.
                    if (!service.getMusicBean().equals(service.getLastMusicBean()) || service.getMusicBean().getPlayState() != musicState) {
                        musicMsgBean.setPlayState(musicState);
                        musicMsgBean.setPlayTime(playTime);
                        service.updateMusicBean(musicMsgBean);
                        // Non-playing states wait 200 ms and playing is posted at once, each
                        // cancelling the waiting post. A pause followed by play within 200 ms
                        // therefore sends only the play. Playing without a title sends nothing.
                        if (musicState != 2) {
                            LogUtil.debugCallerAndSave("onPlaybackStateChanged Not MUSIC_STATE_PLAY status ", LogPath.notificationDir);
                            service.postHandler.removeCallbacks(playbackStateRunnable);
                            service.postHandler.postDelayed(playbackStateRunnable, 200);
                        } else {
                            if (TextUtils.isEmpty(musicMsgBean.getTitle())) {
                                return;
                            }
                            LogUtil.debugCallerAndSave("onPlaybackStateChanged MUSIC_STATE_PLAY status ", LogPath.notificationDir);
                            service.postHandler.removeCallbacks(playbackStateRunnable);
                            service.postHandler.post(playbackStateRunnable);
                        }
                    }
                }
            } else {
                LogUtil.debugAndSave("!isActived || state =null || myController =null return ", LogPath.notificationDir);
            }
        }

        /**
         * Builds a new bean from the metadata, keeps the cached volumes, derives the play state
         * from the controller and stores the package as last_music_pkg. The bean then becomes
         * current through updateMusicBean, and a send is scheduled if it differs from the previous
         * bean, gained a title, or its play state differs from the old last bean's.
         */
        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            super.onMetadataChanged(metadata);
            LogUtil.debugCallerAndSave("onMetadataChanged ---------- start ---------- packageName: " + packageName, LogPath.notificationDir);
            MediaController controller = service.findControllerByPackage(packageName);
            if (metadata == null || !isActive || controller == null) {
                LogUtil.debugCallerAndSave("onMetadataChanged metadata == null || !isActived  " + isActive, LogPath.notificationDir);
                return;
            }
            String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);           //歌手
            String album = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);             //专辑
            String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);             //歌词名
            long duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);          //ms

            // Metadata with neither album nor title is ignored, leaving the bean and the stored
            // package unchanged.
            if (TextUtils.isEmpty(album) && TextUtils.isEmpty(title)) {
                LogUtil.debugCallerAndSave("onMetadataChanged album = " + album + " title = " + title, LogPath.notificationDir);
                return;
            }

            // Read back by startMusicPlayer to choose which player app receives a play key.
            if (!TextUtils.isEmpty(packageName)) {
                SPUtils.putString("last_music_pkg", packageName);
            }
            // Starts from the cached state, which is overridden whenever the controller reports a
            // state: playing gives 2, otherwise 3 with a title or 0 without.
            int lastState = service.getMusicBean().getPlayState();
            if (controller != null && controller.getPlaybackState() != null) {
                if (controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                    lastState = 2;
                } else {
                    if (!TextUtils.isEmpty(title)) {
                        lastState = 3;
                    } else {
                        lastState = 0;
                    }
                }
            }

            MusicMsgBean musicMsgBean = new MusicMsgBean();
            // Metadata duration is in milliseconds. Example: 180,000 becomes 180.
            duration = duration / 1000;
            musicMsgBean.setArtist(artist);
            musicMsgBean.setAlbum(album);
            musicMsgBean.setTitle(title);
            musicMsgBean.setDuration(duration);
            musicMsgBean.setPlayState(lastState);
            musicMsgBean.setCurrentVolume(service.getMusicBean().getCurrentVolume());
            musicMsgBean.setMaxVolume(service.getMusicBean().getMaxVolume());

            // For this package the description subtitle is split on '-': the first part is the
            // artist and the second the title. Without '-', the subtitle is the artist and the
            // description title the song. An empty subtitle drops the update. Example: "X-Y-Z"
            // gives artist "X", title "Y".
            if (isKugou) {
                MediaDescription description = metadata.getDescription();
                String s2 = ("getTitle = " + description.getTitle() + " getSubtitle = " + description.getSubtitle());
                LogUtil.debug("xyc", "description ==== " + s2);
                CharSequence subtitle = description.getSubtitle();
                if (TextUtils.isEmpty(subtitle)) {
                    return;
                }
                if (subtitle.toString().contains("-")) {
                    String[] split = subtitle.toString().split("-");
                    musicMsgBean.setArtist(split[0]);
                    musicMsgBean.setTitle(split.length > 1 ? split[1] : "");
                } else {
                    String author = subtitle.toString();
                    musicMsgBean.setTitle(description.getTitle().toString());
                    musicMsgBean.setArtist(author);
                }
            }

            LogUtil.debugCallerAndSave("onMetadataChanged = " + musicMsgBean, LogPath.notificationDir);
            // Computed before updateMusicBean, so it compares against the last bean from before
            // this update.
            boolean playStateChanged = service.getLastMusicBean() == null ? true : lastState != service.getLastMusicBean().getPlayState();
            LogUtil.debugCallerAndSave("onMetadataChanged playStateChanged= " + playStateChanged, LogPath.notificationDir);
            service.updateMusicBean(musicMsgBean);

            // && binds tighter than ||: a changed bean that is not stopped, or a title gained
            // since the previous bean, or a play-state change schedules a send.
            if (!service.getMusicBean().equals(service.getLastMusicBean()) && service.getMusicBean().getPlayState() != 0
                    || TextUtils.isEmpty(service.getLastMusicBean().title) && !TextUtils.isEmpty(musicMsgBean.title)
                    || playStateChanged) {
                if (musicMsgBean.getPlayState() != 2) {
                    LogUtil.debugCallerAndSave("onMetadataChanged post EventBug Music Meta change", LogPath.notificationDir);
                    service.postHandler.removeCallbacks(playbackStateRunnable);
                    service.postHandler.postDelayed(playbackStateRunnable, 200);
                } else {
                    LogUtil.debugCallerAndSave("onMetadataChanged post EventBug Music Meta MUSIC_STATE_PLAY status ", LogPath.notificationDir);
                    service.postHandler.post(playbackStateRunnable);
                }
            }
            LogUtil.debugCallerAndSave("onMetadataChanged ---------- end ----------", LogPath.notificationDir);
        }
    }

    /**
     * Called by the system and once from setupMediaSessionController. Null entries are removed
     * from the list in place. The list then goes to handleActiveSessions without force, so an
     * active browser package is ignored and an empty list changes nothing there.
     */
    @Override
    public void onActiveSessionsChanged(List<MediaController> controllers) {
        if (controllers != null) {
            for (Iterator<MediaController> iterator = controllers.iterator(); iterator.hasNext(); ) {
                MediaController mediaController = iterator.next();
                if (mediaController == null) {
                    // Removed through the iterator so handleActiveSessions never meets a null
                    // controller.
                    iterator.remove();
                    continue;
                }
                PlaybackState state1 = mediaController.getPlaybackState();
                String stateStr = state1 == null ? "null" : ("" + state1.getState());
                LogUtil.debugAndSave("music packageName= onActiveSessionsChanged  " + mediaController.getPackageName() + "  state=" + stateStr, LogPath.notificationDir);
            }
        }

        // When the list is empty, the stored activeController is dropped and the registration flag
        // reset, so the next remote message registers again.
        if (controllers == null || controllers.size() == 0) {
            //回调列表为空时，移除本地保存的活动播放控制器
            if (!mediaControllers.isEmpty()) {
                if (activeController != null) {
                    if (mediaControllers.contains(activeController)) {
                        mediaControllers.remove(activeController);
                        activeController = null;
                        sessionListenerRegistered = false;
                    }
                }
            }
            LogUtil.debugCallerAndSave("onActiveSessionsChanged mMediaControllerList.remove(mActivedMediaController)", LogPath.notificationDir);
        }
        LogUtil.debugCallerAndSave("onActiveSessionsChanged controllers: " + ((controllers == null) ? "null" : controllers.size()), LogPath.notificationDir);
        // Without force, an empty list only clears the state above and posts no music message.
        handleActiveSessions(controllers, false, false);
    }

    /**
     * One step on the music stream with the system volume UI. The new level is cached but not
     * posted, so the volume receiver finds it unchanged and, while a controller is active, sends
     * it through its 500 ms retry.
     */
    private void adjustPhoneVolume(int keyCode) {
        if (audioManager == null)
            audioManager = (AudioManager) LibApp.getContext().getSystemService(AUDIO_SERVICE);
        if (audioManager == null)
            return;

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }

        // Read after adjusting, so the cache holds the level after the step, and an unchanged
        // level at a limit stays as it was.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        MusicMsgBean musicMsgBean = getMusicBean();
        musicMsgBean.setCurrentVolume(currentVolume);
        LogUtil.debug("xyc", "手表控制手机音量: " + currentVolume);
    }

    /**
     * Returns the first controller in the current list with that package, or null when the list is
     * empty or has no match.
     */
    private MediaController findControllerByPackage(String packageName) {
        if (mediaControllers == null || mediaControllers.isEmpty()) {
            return null;
        }

        for (MediaController mediaController : mediaControllers) {
            if (TextUtils.equals(packageName, mediaController.getPackageName())) {
                return mediaController;
            }
        }
        return null;
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, without
     * redelivering the intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
