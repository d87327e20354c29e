/*
 * Keeps one ongoing system notification per device MAC address, showing whether that device is in
 * the connected list and, for the primary watch, today's steps and calories. refreshDevices and
 * refreshDevicesWithForce load every stored device and pass each one's notify flag to
 * updateDeviceNotification. That method assigns an id, cancels the notification when the flag is
 * off, and re-posts only when the connected state changed or a force is asked. showNotification
 * builds the notification, drives its text through an Rx subscription kept per MAC, and hands the
 * builder to GlideNotificationTarget, which posts it once the device image callback fires.
 * clearNotifications resets the shared maps together.
 */
package com.lanmenix.link.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lanmenix.R;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.receiver.NotificationReceiver;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ImagePic;
import com.lanmenix.link.LinkApplication;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.devices.DeviceManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Used as a single shared instance through getInstance, since the constructor is private.
 */
public class NotificationHelper {
    /**
     * Taken from LibApp at construction and used for resources, system services and Glide.
     */
    private Context context;

    /**
     * Decoded large icons keyed by device name rather than MAC, so devices with the same name
     * share one bitmap.
     */
    private Map<String, Bitmap> iconCache;

    /**
     * List last given to setDevices; a device whose MAC appears here gets the connected text,
     * every other device the not-connected text. While it is null, every device gets the
     * not-connected text.
     */
    private List<DeviceDomain> devices;

    /**
     * MAC to the notification id in use; an entry is added when a device's flag is first seen on
     * and removed when it turns off, so a missing entry with the flag off means there is nothing
     * to cancel.
     */
    private Map<String, Integer> notificationIds;

    /**
     * MAC to the connected value last posted, compared in updateDeviceNotification to skip
     * re-posting unchanged text.
     */
    Map<String, Boolean> notifyStates;

    /**
     * MAC address to the subscription that keeps that device's notification text up to date.
     */
    private Map<String, Disposable> subscriptions;

    private static NotificationHelper instance;

    private Bitmap defaultIcon;

    /**
     * Stores the list by reference and re-checks every stored device without forcing; when logged
     * out, the refresh returns early and only the list is saved.
     */
    public void setDevices(List<DeviceDomain> devices) {
        this.devices = devices;
        //Check status
        refreshDevices();
    }

    private NotificationHelper(){
        context = LibApp.getContext();
        iconCache = new HashMap<>();
        notificationIds = new HashMap<>();
        notifyStates = new HashMap<>();
        subscriptions = new HashMap<>();
        defaultIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.libband_small);
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Builds the notification for one device and starts the subscription that fills its text; the
     * actual post happens later in GlideNotificationTarget, after the image load reports back.
     */
    private void showNotification(int notifyId, DeviceDomain domain, String imageUrl, String content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
        builder.setSmallIcon(R.mipmap.ic_logo);
        // Only a device whose MAC equals this watch's MAC gets the step and calorie text; with no
        // primary watch every device gets the plain text.
        BleDevice bleWatch = (BleDevice) DeviceManager.getPrimaryDevice(DeviceType.WATCH);
        // A cache miss decodes the resource once and stores it by name; the Glide target later
        // replaces this large icon with the loaded, error or placeholder image.
        if (iconCache.get(domain.getName()) != null) {
            builder.setLargeIcon(iconCache.get(domain.getName()));
        } else {
            Bitmap largeIcon = BitmapFactory.decodeResource(LinkApplication.getInstance().getResources(), Util.toCodeValue(domain.getName()));
            iconCache.put(domain.getName(), largeIcon);
            builder.setLargeIcon(largeIcon);
        }
        builder.setWhen(System.currentTimeMillis());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8.0 and later, sound and importance belong to the channel, whose id is the
        // package name and matches setChannelId below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// above Android 8.0
            // notification channel
            NotificationChannel channel = new NotificationChannel(context.getPackageName(), context.getString(R.string.link_app_name), NotificationManager.IMPORTANCE_HIGH);
            // The channel plays the default notification sound with alarm usage and does not
            // vibrate.
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build());
            channel.enableVibration(false);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        } else {
            // Before Android 8.0 there are no channels, so the sound is set on the builder itself.
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioManager.STREAM_NOTIFICATION);
        }
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("KEY_MAC", domain.getMacAddress());
        // notifyId doubles as the request code, so each device keeps its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the MAC extra on an existing one, and recent Android
        // requires an explicit mutability flag.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setChannelId(context.getPackageName());
        builder.setContentIntent(pendingIntent);
        // Ongoing notifications cannot be swiped away; they are removed only through
        // cancelNotification.
        builder.setOngoing(true);

        // The device's bundled image is both placeholder and error image, so a failed or missing
        // image URL still yields an icon for the post.
        RequestOptions options = new RequestOptions();
        int imageResId = ImagePic.getImageByName(domain.getName());
        options.placeholder(imageResId);
        options.error(imageResId);
        // Any earlier subscription for this MAC is stopped first, so two streams never write to
        // notifications for the same device.
        Disposable previous = subscriptions.remove(domain.getMacAddress());
        if (previous != null) {
            previous.dispose();
        }
        // concatMap on a single item only serves to choose, at subscribe time, between the live
        // health stream and a one-shot plain builder.
        Disposable disposable = Observable.just(1).concatMap(new Function<Integer, ObservableSource<NotificationCompat.Builder>>() {
            @Override
            public ObservableSource<NotificationCompat.Builder> apply(Integer integer) throws Exception {
                if (bleWatch != null && TextUtils.equals(domain.getMacAddress(), bleWatch.getMac())) {
                    builder.setContentTitle(domain.getShowName());
                    // Each emission of today's record for this device rewrites the text and flows
                    // on to the subscriber, which posts again, so the notification tracks the
                    // stored counts while the subscription lives. Example: content X, 1200 steps
                    // and 45 calories give X + " | 1200 " + step label + "  45 " + calorie label.
                    return HealthSportDataSourceHelper.observeByDateAndDevice(DateUtil.getTodayLong(), domain.getMacAddress())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Consumer<Optional<HealthSportDomain>>() {
                                @Override
                                public void accept(Optional<HealthSportDomain> sportDomain) throws Exception {
                                    // When there is no record for today, zero steps and zero
                                    // calories are shown instead.
                                    if (sportDomain.isPresent()) {
                                        int step = sportDomain.get().getSteps();
                                        int calories = sportDomain.get().getCalories();
                                        builder.setContentText(content + " | " + step + " " + context.getString(R.string.ios_realme_watch_step) + "  " + calories + " " + context.getString(R.string.realme_common_cal_str));
                                    } else {
                                        builder.setContentText(content + " | 0 " + context.getString(R.string.ios_realme_watch_step) + "  0 " + context.getString(R.string.realme_common_cal_str));
                                    }
                                }
                            })
                            .doOnError(new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    builder.setContentText(content + " | 0 " + context.getString(R.string.ios_realme_watch_step) + "  0 " + context.getString(R.string.realme_common_cal_str));
                                }
                            })
                            .map(new Function<Optional<HealthSportDomain>, NotificationCompat.Builder>() {
                                @Override
                                public NotificationCompat.Builder apply(Optional<HealthSportDomain> sportDomain) throws Exception {
                                    return builder;
                                }
                            });
                } else {
                    // Devices other than the primary watch get a single emission with the plain
                    // status text.
                    builder.setContentTitle(domain.getShowName());
                    builder.setContentText(content);
                    return Observable.just(builder);
                }
            }
        }).subscribe(new Consumer<NotificationCompat.Builder>() {
            @Override
            public void accept(NotificationCompat.Builder builder) throws Exception {
                Glide.with(context).asBitmap().load(imageUrl).apply(options).into(new GlideNotificationTarget(context, context.getString(R.string.link_app_name), notifyId, builder));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Glide.with(context).asBitmap().load(imageUrl).apply(options).into(new GlideNotificationTarget(context, context.getString(R.string.link_app_name), notifyId, builder));
            }
        });
        // Kept so that the next call for this MAC, an off flag or clearNotifications can dispose
        // it.
        subscriptions.put(domain.getMacAddress(), disposable);
    }

    private void cancelNotification(int notifyId) {
        LogUtil.d("id:" + notifyId, LogPath.bugDir);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels with the same tag, the app name, and id that GlideNotificationTarget posts with,
        // since a notification is identified by the pair.
        manager.cancel(context.getString(R.string.link_app_name), notifyId);
    }

    /**
     * Cancels every tracked notification, then empties both maps and disposes each subscription so
     * no stream posts again afterwards.
     */
    public void clearNotifications() {
        Set<String> set = notificationIds.keySet();
        for (String macAddress : set) {
            cancelNotification(notificationIds.get(macAddress));
        }
        notificationIds.clear();
        notifyStates.clear();
        for (Disposable disposable : subscriptions.values()) {
            disposable.dispose();
        }
        subscriptions.clear();
    }

    /**
     * Does nothing when logged out; otherwise loads all stored devices and applies each one's
     * stored notify flag without forcing, so only changed states are re-posted. An empty list
     * leaves existing notifications as they are.
     */
    public void refreshDevices() {
        if (!CacheHelper.isLoggedIn()) {
            return;
        }
        DeviceDomainDataSourceHelper.getInstance().loadAllDevices().subscribe(new Consumer<List<DeviceDomain>>() {
            @Override
            public void accept(List<DeviceDomain> deviceDomains) throws Exception {
                notifyEachDevice(deviceDomains);
            }

            public void notifyEachDevice(List<DeviceDomain> domains) {
                if (!domains.isEmpty()) {
                    for (DeviceDomain domain : domains) {
                        setDeviceStatus(domain, domain.isNotifyStatus());
                    }
                }
            }
        });
    }

    /**
     * Same as refreshDevices, but passes force through so every device with its flag on is
     * re-posted even when its connected state is unchanged.
     */
    public void refreshDevicesWithForce(boolean force) {
        if (!CacheHelper.isLoggedIn()) {
            return;
        }
        DeviceDomainDataSourceHelper.getInstance().loadAllDevices().subscribe(new Consumer<List<DeviceDomain>>() {
            @Override
            public void accept(List<DeviceDomain> deviceDomains) throws Exception {
                notifyEachDeviceWithFlag(deviceDomains);
            }

            public void notifyEachDeviceWithFlag(List<DeviceDomain> domains) {
                if (!domains.isEmpty()) {
                    for (DeviceDomain domain : domains) {
                        updateDeviceNotification(domain, domain.isNotifyStatus(), force);
                    }
                }
            }
        });
    }

    public void setDeviceStatus(DeviceDomain domain, boolean status) {
        updateDeviceNotification(domain, status, false);
    }

    /**
     * Turns a device's notify flag into an action: an off flag cancels and forgets the device,
     * while an on flag picks the connected or not-connected text and posts it only when needed.
     * forceUpdate re-posts even when the state is unchanged.
     */
    public void updateDeviceNotification(DeviceDomain domain, boolean status, boolean forceUpdate) {
        // Not-connected text is the default; it changes only if the MAC is found in devices.
        String content = LinkApplication.getInstance().getString(R.string.link_no_connect);
        Integer notifyId = notificationIds.get(domain.getMacAddress());

        LogUtil.d("isStatu:" + status + "," + domain.toString(), LogPath.bugDir);
        LogUtil.d(GsonUtil.toJson(notificationIds), LogPath.bugDir);
        // A device never seen before with its flag off needs nothing cancelled, so the method
        // returns early.
        if (notifyId == null) {
            if (!status) {
                return;
            } else {
                // The id comes from the MAC's hashCode, so the same MAC always maps to the same id
                // and later posts replace its notification.
                notifyId = domain.getMacAddress().hashCode();
                notificationIds.put(domain.getMacAddress(), notifyId);
            }
        }
        // Turning the flag off cancels the notification and drops all state for this MAC,
        // including its live subscription.
        if (!status) {
            cancelNotification(notifyId);
            notificationIds.remove(domain.getMacAddress());
            notifyStates.remove(domain.getMacAddress());
            Disposable disposable = subscriptions.remove(domain.getMacAddress());
            if (disposable != null) {
                disposable.dispose();
            }
            return;
        } else {
            boolean findMac = false;
            if (devices != null) {
                for (DeviceDomain item : devices) {
                    if (item.getMacAddress().equals(domain.getMacAddress())) {
                        findMac = true;
                        break;
                    }
                }
                if (findMac) {
                    content  = LinkApplication.getInstance().getString(R.string.realme_common_device_connected);
                }
            }
            // Null when this MAC has not been posted since the last clear or off flag.
            Boolean lastState = notifyStates.get(domain.getMacAddress());
            // The stored record is matched against the known device catalog only to find an image
            // URL; the path stays null when nothing matches.
            Device vo = Util.domainToDevice(domain);
            DeviceManager.assignDeviceType(vo);
            Device vo2 = DeviceManager.findMatchingDevice(context, vo);
            String path = null;
            if (vo2 != null) {
                path = vo2.imageUrl;
            }
            String nameKey = domain.getName();
            String name = domain.getShowName();
            if (name == null) {
                name = nameKey;
            } else {
                name = domain.getShowName();
            }
            LogUtil.saveVerbose("notify:" + content);
            // Posts on the first sight, when the connected state flips, or on force. Example:
            // lastState false, and the MAC is now in devices, so findMac is true and differs, and
            // the connected text is posted.
            if (lastState == null || (lastState.booleanValue() != findMac || forceUpdate)) {
                // The state is recorded before posting, so if notifications are disabled an
                // unforced refresh with the same state will not try again.
                notifyStates.put(domain.getMacAddress(), findMac);
                postNotification(notifyId, domain, path, content);
            }
        }
    }

    /**
     * Posts only while the app's notifications are not blocked; otherwise it does nothing.
     */
    public void postNotification(int notifyId, DeviceDomain domain, String imageUrl, String content) {
        if (areNotificationsEnabled()) {
            LogUtil.d("id:" + notifyId + ",deviceName:" + domain.getShowName() + ",bleName:" + domain.getName() + ",content:" + content, LogPath.bugDir);
            showNotification(notifyId, domain, imageUrl, content);
        }
    }

    /**
     * Whether the notification is enabled
     *
     * @return true: enabled; false: disabled;
     */
    public boolean areNotificationsEnabled() {
        // On Android 8.0 and later, an importance of none means the user blocked the app's
        // notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int  importance = NotificationManagerCompat.from(context).getImportance();
            return importance != NotificationManager.IMPORTANCE_NONE;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Glide target that sets the loaded image, or a fallback drawable, as the large icon and then
     * posts the builder under the given tag and id.
     */
    public static class GlideNotificationTarget extends CustomTarget<Bitmap> {
        NotificationCompat.Builder builder;

        String tag;

        int id;

        Context context;

        public GlideNotificationTarget(Context context, String tag, int id, NotificationCompat.Builder builder) {
            // SIZE_ORIGINAL asks Glide for the image at its full size without scaling.
            super(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            this.context = context;
            this.builder = builder;
            this.tag = tag;
            this.id = id;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            onResourceBitmap(resource, transition);
        }

        public void onResourceBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
            setLargeIconBitmap(resource);
        }

        /**
         * With an error, posts using the error drawable, so a failed load still shows the
         * notification.
         */
        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            setLargeIconDrawable(errorDrawable);
        }

        /**
         * When Glide releases the request, the notification is posted again with the placeholder,
         * so it no longer refers to the released bitmap.
         */
        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            setLargeIconDrawable(placeholder);
        }

        private void setLargeIconDrawable(Drawable placeholder) {
            builder.setLargeIcon(BitmapUtil.drawableToBitmap(placeholder));
            postNotification();
        }

        private void setLargeIconBitmap(Bitmap resource) {
            builder.setLargeIcon(resource);
            postNotification();
        }

        /**
         * Uses the tag and id from the constructor, which match what cancelNotification cancels.
         */
        private void postNotification() {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(tag, id, builder.build());
        }
    }

    /**
     * Opens the system notification settings for this app, with a different intent for each
     * Android version range.
     */
    public static void openNotificationSettings(Activity mThis) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0+
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mThis.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // >= Android 5.0
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", mThis.getPackageName());
            intent.putExtra("app_uid", mThis.getApplicationInfo().uid);
        } else {
            // Older versions open the app's details page in the system settings instead.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", mThis.getPackageName());
        }
        // Starts the settings screen in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mThis.startActivity(intent);
    }
}
