/*
 * Builds phone notifications and device settings and sends them to a bracelet through
 * BraceLetDeviceManagerProxy. pushNotification turns a NotificationMsgBean into a
 * MessageNotification, adds a call state for incoming and outgoing calls, and pushes it with the
 * caller's callback. syncSettings pushes a config with a SyncSettingsCallbackWrapper. On
 * acknowledgement, that wrapper asks SyncSettingsManager to check and upload the config to the
 * server, then passes the ack on.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import android.text.TextUtils;

import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.setting.syncsettings.SyncSettingsManager;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.sevice.NotificationMsgBean;
import com.lanmenix.iot.common.utils.PhoneUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;

public class ConfigPushWrapper {

    /**
     * 推送消息提醒
     */
    public static void pushNotification(Device device,
                                        NotificationMsgBean notificationMsgBean,
                                        MessageNotification.NotificationType type,
                                        IPushCallback callback) {
        // A null device returns without pushing and without calling the callback;
        // notificationMsgBean itself must be non-null because it is read unguarded below.
        if (device == null) {
            return;
        }
        // Null or empty title and content are written back into the bean as empty strings, so the
        // notification never carries null text.
        if (TextUtils.isEmpty(notificationMsgBean.getTitle())) {
            notificationMsgBean.setTitle("");
        }
        if (TextUtils.isEmpty(notificationMsgBean.getContent())) {
            notificationMsgBean.setContent("");
        }
        MessageNotification messageNotification = new MessageNotification();
        messageNotification.setType(type);
        messageNotification.setTitle(notificationMsgBean.getTitle());
        messageNotification.setContent(notificationMsgBean.getContent());
        // For incoming calls, callStatus 1 maps to RINGING, 2 to OFFHOOK and any other value to
        // IDLE; the last two also restore the phone ringer.
        if (type == MessageNotification.NotificationType.INCALL) {
            //推送来电铃声信号
            if (notificationMsgBean.getCallStatus() == 1) {
                messageNotification.setPhoneCallState(MessageNotification.PhoneCallState.RINGING);
            } else if (notificationMsgBean.getCallStatus() == 2) {
                //接听电话
                messageNotification.setPhoneCallState(MessageNotification.PhoneCallState.OFFHOOK);
                PhoneUtil.restoreRinger(LibApp.getContext());
            } else {
                //电话挂机
                messageNotification.setPhoneCallState(MessageNotification.PhoneCallState.IDLE);
                PhoneUtil.restoreRinger(LibApp.getContext());
            }

        } else if (type == MessageNotification.NotificationType.OUT_CALL) {
            messageNotification.setPhoneCallState(MessageNotification.PhoneCallState.OFFHOOK);
        }
        // The cast throws ClassCastException if the device is not a BleDevice.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).
                pushMessageNotification((BleDevice) device, messageNotification, callback);
    }

    /**
     *
     * 推送并同步指定config类型的config
     *
     */
    public static void syncSettings(BleDevice device, final IConfig config, IPushCallback callback) {
        if (device == null) {
            return;
        }
        // The caller's callback is wrapped so that a successful push also triggers the server-side
        // config check.
        SyncSettingsCallbackWrapper wrapper = new SyncSettingsCallbackWrapper(device, config, callback);
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).
                pushDeviceConfig2(device, config, wrapper);
    }

    private static class SyncSettingsCallbackWrapper implements IPushCallback {
        private IConfig config;
        private IPushCallback callback;
        private BleDevice device;

        private SyncSettingsCallbackWrapper(BleDevice device, IConfig config, IPushCallback callback) {
            this.config = config;
            this.callback = callback;
            this.device = device;
        }

        @Override
        public void onPushAck(Object response) {
            // Success handling is handed to ThreadUtil.runOnComputation instead of running inside
            // this ack callback.
            ThreadUtil.runOnComputation(() -> notifySuccess(response));
        }

        @Override
        public void onPushError(Object errorEntity) {
            // Errors are forwarded as they are, with no server upload; a null callback is skipped.
            if (callback != null) {
                callback.onPushError(errorEntity);
            }
        }

        private void notifySuccess(Object response) {
            // The config check and upload starts before the caller's onPushAck, so the caller is
            // told only after that call returns.
            SyncSettingsManager.getInstance(device).checkAndUploadServerConfig(config);
            if (callback != null) {
                callback.onPushAck(response);
            }
        }
    }

}
