/*
 * Handles a Bluetooth device reaching STATE_CONNECTED: it matches the device name against the
 * product configuration cached in preferences, and it acts only for headset-type products. If the
 * user is logged in and the address is not yet stored, it uploads the device as a binding. It then
 * posts a notification that opens the main activity, subject to per-address limits kept in
 * preferences: a push count, the last push time, and the last app-open time written by
 * saveLinkOpenTime. Two volatile addresses drop repeat events that arrive while the same device is
 * still being handled or bound. The class is a lazily created singleton.
 */
package com.lanmenix.iot.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.util.Consumer;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.dao.DevicePresenter;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.device.ProductList;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.statistics.StatisticsHelper;

import java.util.List;

public class HeadsetNotificationManager {
    private volatile String lastConnectedAddress = ""; // 正在处理的地址
    private volatile String bindingAddress = "";   // 正在绑定的地址

    private static volatile HeadsetNotificationManager instance;

    /**
     * Double-checked locking on the volatile field creates one shared instance.
     */
    public static HeadsetNotificationManager getInstance() {
        if (instance == null) {
            synchronized (HeadsetNotificationManager.class) {
                if (instance == null) {
                    instance = new HeadsetNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the steps in order: validate the event, claim the address, look up the product, bind if
     * needed, check the push limits, then notify and record the push. Each early exit after the
     * claim resets lastConnectedAddress to "", so the next connect event for that address is
     * handled again. From then on, only the stored push limits decide whether it notifies.
     */
    public void onConnectionChanged(BluetoothDevice bluetoothDevice, int connectionState, Consumer<Device> bindDeviceCallback) {
        LogUtil.debugCallerAndSave("onConnectionChanged , bluetoothDevice =" + bluetoothDevice + " , connectionState = " + connectionState, LogPath.logDir);
        if (bluetoothDevice == null || TextUtils.isEmpty(bluetoothDevice.getName()) || TextUtils.isEmpty(bluetoothDevice.getAddress()) || connectionState != BluetoothProfile.STATE_CONNECTED) {
            LogUtil.errorAndSave("onConnectionChanged param exception , return", LogPath.logDir);
            return;
        }
        // A second event for the same address that arrives while the first is still inside this
        // method is dropped.
        if (bluetoothDevice.getAddress().equals(lastConnectedAddress)) {
            LogUtil.errorAndSave("onConnectionChanged current handle , return", LogPath.logDir);
            return;
        }
        lastConnectedAddress = bluetoothDevice.getAddress();
        String deviceName = bluetoothDevice.getName();
        Device device = findDeviceByName(LibApp.getContext(), deviceName);
        // Only devices whose advertised name exactly equals a configured product name, with type
        // HEADSET, go further.
        if (device == null || device.getDeviceType() != DeviceType.HEADSET) {
            LogUtil.debugCallerAndSave("onConnectionChanged ,not in whitelist ,return , name =" + deviceName, LogPath.logDir);
            lastConnectedAddress = "";
            return;
        }

        // bind the headset to the logged-in account if it is not bound yet
        if (AccountManagerWrapper.isLoggedIn() && !DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(bluetoothDevice.getAddress())) {
            DeviceDomain domain = Util.toDeviceDomain(device);
            domain.setDeviceType(3);
            domain.setMacAddress(bluetoothDevice.getAddress());
            bindDevice(domain, bindDeviceCallback);
        }

        if (!canPushMessage(bluetoothDevice.getAddress())) {
            LogUtil.debugCallerAndSave("onConnectionChanged , canPushMessage is false", LogPath.logDir);
            lastConnectedAddress = "";
            return;
        }
        sendNotification(LibApp.getContext(), bluetoothDevice.getAddress(), deviceName);
        savePushMessage(bluetoothDevice.getAddress());
        lastConnectedAddress = "";
    }

    /**
     * Returns the first device whose name equals the given name, scanning product lists in stored
     * order. It returns null for an empty name, a missing or empty config string, a list that
     * parses to nothing, or no match. Null lists and null entries are skipped.
     */
    private Device findDeviceByName(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            LogUtil.saveVerbose("toConnect device ----   param exception, return !! , deviceName = " + name);
            return null;
        }
        String productConfigStr = SPUtils.get("PRODUCT_CONFIG", "");
        if (TextUtils.isEmpty(productConfigStr)) {
            LogUtil.saveVerbose("toConnect device ----   productConfigStr empty , return !! , deviceName = " + name);
            return null;
        }
        List<ProductList> productListForNet = GsonUtil.jsonToList(productConfigStr, ProductList[].class);
        if (productListForNet == null || productListForNet.isEmpty()) {
            LogUtil.saveVerbose("toConnect device ----   productList empty , return !! , deviceName = " + name);
            return null;
        }
        Device device = null;
        for (ProductList productList : productListForNet) {
            if (productList == null || productList.deviceList == null) {
                continue;
            }
            for (Device target : productList.deviceList) {
                if (target != null && TextUtils.equals(target.getName(), name)) {
                    device = target;
                    break;
                }
            }
            if (device != null) {
                break;
            }
        }
        return device;
    }

    /**
     * Writes the timestamp that canPushMessage compares with the last push time. An app open after
     * a push suppresses further pushes for that address.
     */
    public void saveLinkOpenTime() {
        SPUtils.put(LibApp.getContext(), "SP_KEY_LINK_LAST_OPEN_TIME", System.currentTimeMillis());
    }

    /**
     * Uses one channel whose id is the package name, created silently with no sound, badge, lights
     * or vibration and hidden on the lock screen. If creating the channel throws, it returns
     * without notifying or reporting, although the caller still records the push afterwards.
     */
    private void sendNotification(Context context, String mac, String name) {
        Notification notification;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = notificationManager.getNotificationChannel(context.getPackageName());
            if (channel == null) {
                channel = new NotificationChannel(context.getPackageName(), context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(null, null);
                channel.setShowBadge(false);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                try {
                    notificationManager.createNotificationChannel(channel);

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.saveDebug("createNotificationChannel exception , return !!, name = " + name + " , mac = " + mac);
                    return;
                }
            }
            builder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        String description = LibApp.getContext().getString(R.string.link_open_app);
        String title = LibApp.getContext().getString(R.string.link_detect_device_bonded, name);

        builder.setSmallIcon(R.mipmap.ic_logo);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(description));
        builder.setContentTitle(title);
        builder.setContentText(description);
        builder.setAutoCancel(true);
        notification = builder.build();

        // The main activity is addressed by class name, and it receives the device address and
        // name as extras.
        Intent intent = new Intent();
        intent.setClassName(LibApp.getContext().getPackageName(), "com.lanmenix.link.home.MainActivity");
        intent.putExtra("KEY_HEADSET_CONNECTED_NOTIFICATION", mac);
        intent.putExtra("KEY_DEVICE_NAME", name);

        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // replaced by the newest device's address and name.
        notification.contentIntent = PendingIntent.getActivity(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            // Notification id 10 is fixed, so the cancel-then-notify pair leaves at most one such
            // notification showing, always for the latest device.
            notificationManager.cancel(10);
        } catch (Exception e) {
            LogUtil.saveVerbose("sendNotification cancel Exception  , mac = " + mac + " , e = " + e.getMessage());
        }
        notificationManager.notify(10, notification);
        LogUtil.saveVerbose("sendNotification notify mac = " + mac + " , name = " + name);

        reportBindingPush(name);
    }


    /**
     * A bind for an address already pending is skipped. bindingAddress is cleared only inside the
     * upload callback, so it stays set until that callback runs.
     */
    private void bindDevice(DeviceDomain deviceDomain, final Consumer<Device> bindDeviceCallback) {
        if (deviceDomain.getMacAddress().equals(bindingAddress)) {
            LogUtil.debugAndSave("HeadsetNotificationManager device isBinding return,bindDevice: " + deviceDomain, LogPath.logDir);
            return;
        }
        bindingAddress = deviceDomain.getMacAddress();
        LogUtil.debugAndSave("HeadsetNotificationManager auto bindDevice: " + deviceDomain, LogPath.logDir);
        Device device = Util.toDeviceWithBindTime(deviceDomain);
        AppUtil.fillShowName(deviceDomain);
        deviceDomain.setUpload(0);
        // In the success callback, the event and the caller's callback get objects prepared before
        // the upload. The pending address is cleared before StopAppKt.onHeadsetBind runs.
        new DevicePresenter().uploadDevice(deviceDomain, device2 -> {
            reportBindingSuccess(deviceDomain.getName());
            EventBusHelper.post(100, deviceDomain);
            if (bindDeviceCallback != null) {
                bindDeviceCallback.accept(device);
            }
            bindingAddress = "";
            StopAppKt.onHeadsetBind(deviceDomain);
        });

    }

    /**
     * Allows a push only when all three rules hold: fewer than 3 pushes so far, the app not opened
     * since the last push, and at least one day (86400000 ms) since the last push. Counters are
     * keyed by the address's hashCode. For example, a first push gives lastTime 0, which passes
     * every rule. A push at time T followed by another connect at T+12h is refused, and a connect
     * at T+25h is allowed only if the app was not opened after T.
     */
    private boolean canPushMessage(String mac) {
        int times = SPUtils.get(LibApp.getContext(), "SP_KEY_HEADSET_PUSH_TIMES_" + mac.hashCode(), 0);
        if (times >= 3) {
            LogUtil.saveDebug("canPushMessage false  , times >= MAX_PUSH_TIME , times = " + times);
            return false;
        }
        long lastTime = SPUtils.get(LibApp.getContext(), "SP_KEY_HEADSET_LAST_PUSH_" + mac.hashCode(), 0L);
        long linkLastOpenTime = SPUtils.get(LibApp.getContext(), "SP_KEY_LINK_LAST_OPEN_TIME", 0L);
        // lastTime 0 means "never pushed" and skips the app-open rule. Otherwise, opening the app
        // after the last push blocks pushes for this address from then on.
        if (lastTime != 0 && lastTime < linkLastOpenTime) {
            LogUtil.saveDebug("canPushMessage false  , times >= MAX_PUSH_TIME , lastTime = " + lastTime + " , lastOpenLinkTime = " + linkLastOpenTime);
            return false;
        }
        if ((System.currentTimeMillis() - lastTime) < 86400000L) {
            LogUtil.saveDebug("canPushMessage false  , System.currentTimeMillis() - lastTime < DAY_MILLIS , lastTime = " + lastTime);
            return false;
        }
        return true;
    }

    /**
     * Increments the stored count and stamps the current time. Both values feed canPushMessage on
     * the next connect, so this must run after a notification is posted.
     */
    private void savePushMessage(String mac) {
        int times = SPUtils.get(LibApp.getContext(), "SP_KEY_HEADSET_PUSH_TIMES_" + mac.hashCode(), 0);
        long lastPushTime = System.currentTimeMillis();
        SPUtils.put(LibApp.getContext(), "SP_KEY_HEADSET_PUSH_TIMES_" + mac.hashCode(), ++times);
        SPUtils.put(LibApp.getContext(), "SP_KEY_HEADSET_LAST_PUSH_" + mac.hashCode(), lastPushTime);
        LogUtil.saveVerbose("savePushMessage mac = " + mac + " , times = " + times + " , lastPushTime = " + lastPushTime);
    }

    /**
     * The device name is sent as device_id, together with the phone model and the login state at
     * push time.
     */
    private void reportBindingPush(String deviceName) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceName);
        bundle.putString("model", Util.getPhoneModel());
        bundle.putString("login_status", AccountManagerWrapper.isLoggedIn() ? "logged" : "no_log");
        StatisticsHelper.Companion.getApi().trackEvent("home", "preinstalled_audio_device_binding_push", bundle);
    }

    /**
     * Called from the upload callback, so it reports only after DevicePresenter reports the upload
     * as done.
     */
    private void reportBindingSuccess(String deviceName) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceName);
        bundle.putString("model", Util.getPhoneModel());
        StatisticsHelper.Companion.getApi().trackEvent("home", "audio_device_Binding_successfully", bundle);
    }

}
