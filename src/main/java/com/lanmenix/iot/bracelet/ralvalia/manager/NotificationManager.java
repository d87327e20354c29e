/*
 * Turns a phone-side MessageNotification into the watch SDK's AppNotification and sends it to the
 * watch found by MAC. The result goes back through an optional IPushCallback. Incoming calls
 * become telephony entries and SMS become SMS entries. Every other type becomes an app message
 * tagged with an id from getAppId. Missed calls are dropped before anything is built or sent. The
 * singleton keeps no per-call state, so concurrent pushes share only the log tag.
 */
package com.lanmenix.iot.bracelet.ralvalia.manager;

import com.lanmenix.iot.bracelet.ralvalia.DeviceManager;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.model.MessageNotification;
import com.ralvalia.ble.common.model.entity.AppNotification;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.WatchDevice;

public class NotificationManager {
    /**
     * Double-checked locking singleton; volatile makes the fully built instance visible to threads
     * that skip the lock.
     */
    private volatile static NotificationManager instance;
    private static final Object lock = new Object();

    private final String logTag = "ralvalia-noti";

    private NotificationManager() {
    }

    public static NotificationManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NotificationManager();
                }
            }
        }
        return instance;
    }

    public void pushNotification(BleDevice bleDevice, MessageNotification notification, IPushCallback pushCallback) {
        final AppNotification appNotification = new AppNotification();
        // Returning here calls neither onPushAck nor onPushError, so a caller waiting on
        // pushCallback gets no answer for a missed call.
        if (notification.getType() == MessageNotification.NotificationType.MissedCall) {
            // missed calls are not forwarded to the device
            return;
        }

        if (notification.getType() == MessageNotification.NotificationType.INCALL) {
            appNotification.setType(AppNotification.Type.TELEPHONY);
            AppNotification.Telephony callInfo = new AppNotification.Telephony();
            callInfo.setContact(notification.getTitle()); // 联系人名称
            // For calls, the title carries the contact name and the content carries the number.
            // The content is converted with toString, so it must be non-null.
            callInfo.setNumber(notification.getContent().toString()); // 联系人号码

            // Call states other than IDLE, RINGING and OFFHOOK leave the status unset. RINGING
            // maps to RINGING_UNANSWERABLE rather than a plain ringing status.
            switch (notification.getPhoneCallState()) {
                case IDLE://挂断
                    callInfo.setStatus(AppNotification.Telephony.Status.DISCONNECTED);
                    break;
                case RINGING://响铃
                    callInfo.setStatus(AppNotification.Telephony.Status.RINGING_UNANSWERABLE);
                    break;
                case OFFHOOK://接听
                    callInfo.setStatus(AppNotification.Telephony.Status.CONNECTED);
            }
            appNotification.setTelephony(callInfo);
        } else if (notification.getType() == MessageNotification.NotificationType.Sms) {
            appNotification.setType(AppNotification.Type.SMS);
            AppNotification.Sms sms = new AppNotification.Sms();
            sms.setSender(notification.getTitle());
            sms.setContent(notification.getContent().toString());
            appNotification.setSms(sms);
        } else {
            appNotification.setType(AppNotification.Type.APP_MESSAGE);
            AppNotification.AppMessage messageInfo = new AppNotification.AppMessage();
            // getAppId falls back to app.others for any type it does not list, so an unlisted app
            // is tagged generically rather than rejected.
            messageInfo.setAppId(getAppId(notification.getType()));
            messageInfo.setTitle(notification.getTitle());
            messageInfo.setText(notification.getContent().toString());
            appNotification.setAppMessage(messageInfo);
        }

        // The device is looked up on every push, so the watch must already be registered in
        // DeviceManager under the MAC of bleDevice.
        WatchDevice device = DeviceManager.getInstance().getDevice(bleDevice.getMac());
        // sendNotification is asynchronous: pushNotification returns at once, and the callback
        // methods run later, when the SDK reports the outcome.
        device.sendNotification(appNotification, new AsyncBleCallback() {
            @Override
            public void onSuccess(Object o) {
                BleLogger.i(logTag, "sendNotification onSuccess");
                if (pushCallback != null) {
                    // Success carries no payload, while failure passes the BleError through
                    // unchanged.
                    pushCallback.onPushAck(null);
                }
            }

            @Override
            public void onFailure(BleError e) {
                BleLogger.i(logTag, "sendNotification onFailure:" + e);
                if (pushCallback != null) {
                    pushCallback.onPushError(e);
                }
            }
        });
    }

    /**
     * Maps notification types to the exact strings sent to the watch. The strings are
     * case-sensitive: for example, Tiktok yields app.Tiktok and Linkedin yields app.Linkedin.
     */
    private String getAppId(MessageNotification.NotificationType type) {
        switch (type) {
            case QQ:
                return "app.qq";
            case Facebook:
                return "app.facebook";
            case Twitter:
                return "app.twitter";
            case Wechat:
                return "app.wx";
            case YouTube:
                return "app.youtube";
            case Messenger:
                return "app.messenger";
            case Instagram:
                return "app.instagram";
            case WhatsApp:
                return "app.whatsapp";
            case Skype:
                return "app.skype";
            case zoom:
                return "app.zoom";
            case Line:
                return "app.line";
            case Vk:
                return "app.vk";
            case Tiktok:
                return "app.Tiktok";
            case telegram:
                return "app.telegram";
            case mono:
                return "app.mono";
            case privat24:
                return "app.privat24";
            case KaKao:
                return "app.kakao";
            case likee:
                return "app.likee";
            case odnoklassniki:
                return "app.odnoklassniki";
            case googlemaps:
                return "app.googlemaps";
            case applemusic:
                return "app.applemusic";
            case TeamTalk:
                return "app.teamTalk";
            case Linkedin:
                return "app.Linkedin";
            case YouTubeMusic:
                return "app.youtubemusic";
            case MissedCall:
                return "system.phone";
            case Viber:
                return "app.viber";
            case Gmail:
                return "app.gmail";
            default:
                return "app.others";
        }
    }

}
