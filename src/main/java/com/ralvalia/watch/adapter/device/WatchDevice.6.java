package com.ralvalia.watch.adapter.device;

import android.text.TextUtils;
import com.ralvalia.ble.common.device.DeviceConnectListener;
import com.ralvalia.ble.common.device.IDeviceCapability;
import com.ralvalia.ble.common.model.entity.AppNotification;
import com.ralvalia.ble.common.model.entity.DeviceAlarmClockInfo;
import com.ralvalia.ble.common.model.entity.DeviceVoiceStatus;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.callback.OnBluetoothChangeListener;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.handler.BleHandler;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.StringUtil;
import com.ralvalia.watch.adapter.model.entity.IotConfig;
import com.ralvalia.watch.adapter.model.entity.IotConfigs;
import com.ralvalia.watch.adapter.model.entity.IotConfigsResult;
import com.ralvalia.watch.adapter.model.entity.IotControl;
import com.ralvalia.watch.adapter.model.entity.MusicInfo;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.device.PbDevice;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBAlarmClock;
import com.ralvalia.watch.protocol.pb.entity.PBIot;
import com.ralvalia.watch.protocol.pb.entity.PBMusic;
import com.ralvalia.watch.protocol.pb.entity.PBNotification;
import java.util.ArrayList;
import java.util.List;

/**
 * Watch-side adapter that turns adapter model objects into PB messages, sends them through PbApi
 * and passes the result to an AsyncBleCallback. Every callback parameter may be null; results are
 * then dropped.
 */
public class WatchDevice extends PbDevice implements IDeviceCapability {

    private transient final List<DeviceConnectListener> deviceConnectListeners;

    /**
     * Gates login(): while this is false, login fails at once and registers nothing.
     */
    private transient boolean isRetryConnect;

    /**
     * Registered in login() and removed in logout(), so Bluetooth change events reach this device
     * only between the two calls.
     */
    private final OnBluetoothChangeListener onBluetoothChangeListener;

    /**
     * Registers the Bluetooth change listener first and then runs LoginTask on the BLE worker
     * handler, so the listener is already in place when the login work starts.
     */
    @Override
    public synchronized void login(final AsyncBleCallback<Void, BleError> callback) {

		// When retry connect is off, login fails with "no retry connect". No listener is added and
		// no task is posted.
		if (!isRetryConnect()) {
			BleLogger.e("ralvalia-wa-device", "login" + " mac=" + getMac() + " " + "no retry connect");
			if (callback != null) {
				callback.sendFailureMessage(new BleError("no retry connect"));
			}
			return;
		}

        //register listener
        BleEngine.addBluetoothChangeListener(onBluetoothChangeListener);

        //do login
        BleHandler.getWorkerHandler().post(new LoginTask(this, callback));
    }

    /**
     * Removes the Bluetooth listener and then disconnects. The caller's callback and the protocol
     * callback are both told the outcome.
     */
    @Override
    public synchronized void logout(final BleError error, AsyncBleCallback<Void, BleError> callback) {
        final BleError bleError;
        // A null error becomes code 56, "disconnect from app". The log line below still prints the
        // error as it was passed in, so it may print null.
        if (error == null) {
            bleError = new BleError(56, "disconnect from app");
        } else {
            bleError = error;
        }
        BleLogger.i("ralvalia-wa-device", "logout" + " mac=" + getMac() + " error=" + error);
        BleEngine.removeBluetoothChangeListener(onBluetoothChangeListener);

        // Read before disconnect() runs. Reading it inside the callback would see the
        // post-disconnect state.
        final boolean isLogin = isLogin();
        final AsyncBleCallback<Void, BleError> bleCallback = callback;
        disconnect(bleError, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onSuccess(Void result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(result);
                }


                // A device that was logged in reports a disconnect. One that never finished login
                // reports this as a login failure instead.
                if (isLogin) {
                    if (getProtocolCallback() != null) {
                        getProtocolCallback().sendDisconnectedMessage(bleError);
                    }

                } else {
                    if (getProtocolCallback() != null) {
                        getProtocolCallback().sendFailureMessage(bleError);
                    }

                }
            }

            // Both callbacks get bleError, not the failure argument, so the caller sees the same
            // error it would get on success.
            @Override
            public void onFailure(BleError failure) {
                if (bleCallback != null) {
                    bleCallback.sendFailureMessage(bleError);
                }
                if (getProtocolCallback() != null) {
                    getProtocolCallback().sendFailureMessage(bleError);
                }
            }
        });
    }

    public void pushIotDeviceIcon(byte[] iotDeviceIcon, final AsyncBleCallback<Void, BleError> bleCallback) {
        PbApi.setConfigDeviceIcon(this, iotDeviceIcon, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    /**
     * Builds one multi-config message from the first ten list entries and returns the device's
     * index list.
     */
    public void pushIotDeviceMulti(IotConfigs iotConfigs, final AsyncBleCallback<IotConfigsResult, BleError> bleCallback) {
        final PBIot.IotConfigs.Builder configsBuilder = PBIot.IotConfigs.newBuilder();

        List<IotConfig.IotDevice> list = iotConfigs.getIotDevices();
        for (int i = 0; i < list.size(); i++) {
            IotConfig.IotDevice iotDevice = list.get(i);

            // Only indices 0 to 9 are considered. Null entries and entries that parseIotDevice
            // rejects still use up one of those ten places. For example, with 12 entries and a
            // null at index 3, at most 9 devices are sent.
            if (i >= 10) {
                break;
            }

            if (iotDevice == null) {
                continue;
            }

            PBIot.IotDevice pbIotDevice = parseIotDevice(iotDevice);
            if (pbIotDevice != null) {
                configsBuilder.addIotDevices(pbIotDevice);
            }
        }

        PbApi.setConfigMulti(this, configsBuilder.build(), new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result of setConfigMulti is cast to PBIot.IotConfigsResult here. A different
                // result type would throw ClassCastException on this line.
                PBIot.IotConfigsResult iotConfigsResult = (PBIot.IotConfigsResult) result;

                IotConfigsResult configsResult = new IotConfigsResult();
                configsResult.setIndexList(iotConfigsResult.getIndexListList());

                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(configsResult);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    /**
     * Sends one device change. It fails before anything is sent if the config is null, the status
     * is not ADD, UPDATE or REMOVE, or the device cannot be parsed.
     */
    public void pushIotDeviceSingle(IotConfig iotConfig, final AsyncBleCallback<Void, BleError> bleCallback) {
        if (iotConfig == null) {
            if (bleCallback != null) {
                bleCallback.sendFailureMessage(new BleError("iotConfig is null"));
            }
            return;
        }

        final PBIot.IotConfig.Builder builder = PBIot.IotConfig.newBuilder();

        if (IotConfig.Status.ADD == iotConfig.getStatus()) { //add
            builder.setStatus(PBIot.IotConfig.Status.ADD);
        } else if (IotConfig.Status.UPDATE == iotConfig.getStatus()) { //update
            builder.setStatus(PBIot.IotConfig.Status.UPDATE);
        } else if (IotConfig.Status.REMOVE == iotConfig.getStatus()) { //delete
            builder.setStatus(PBIot.IotConfig.Status.REMOVE);
        } else {
            if (bleCallback != null) {
                bleCallback.sendFailureMessage(new BleError("iotConfig.Status is not support, status=" + iotConfig.getStatus()));
            }
            return;
        }

        IotConfig.IotDevice iotDevice = iotConfig.getIotDevice();
        PBIot.IotDevice pbIotDevice = parseIotDevice(iotDevice);
        if (pbIotDevice == null) {
            if (bleCallback != null) {
                bleCallback.sendFailureMessage(new BleError("iot device is null"));
            }
            return;
        }

        builder.setIotDevice(pbIotDevice);

        PbApi.setConfigSingle(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    public void pushIotDeviceStatus(IotControl iotControl, final AsyncBleCallback<Void, BleError> bleCallback) {
        PBIot.IotControl.Builder builder = PBIot.IotControl.newBuilder();
        builder.setDeviceId(iotControl.getDeviceId());
        builder.setFunction(parseIotFunction(iotControl.getFunction()));

        PbApi.syncConfigDeviceStatus(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    public void pushMusicInfo(MusicInfo musicInfo, final AsyncBleCallback<Void, BleError> bleCallback) {
        // PLAY is the value used when the play state matches none of the three cases below.
        PBMusic.MusicInfo.State state = PBMusic.MusicInfo.State.PLAY;
        switch (musicInfo.getPlayState()) {
            case PLAY:
                state = PBMusic.MusicInfo.State.PLAY;
                break;
            case PAUSE:
                state = PBMusic.MusicInfo.State.PAUSE;
                break;
            case STOP:
                state = PBMusic.MusicInfo.State.STOP;
                break;
        }
        PbApi.pushMusic(this, PBMusic.MusicInfo.newBuilder().setTitle(musicInfo.getTitle())
                .setDuration(musicInfo.getDuration())
                .setPlayTime(musicInfo.getPlayTime())
                .setPlayState(state)
                .setMaxVolume(musicInfo.getMaxVolume())
                .setCurrentVolume(musicInfo.getCurrentVolume())
                .setArtist(musicInfo.getArtist())
                .setAlbum(musicInfo.getAlbum())
                .build(), new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }


    @Override
    public void rebootDevice(final AsyncBleCallback<Void, BleError> bleCallback) {
        PbApi.rebootDevice(this, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    /**
     * Removes only the first listener given. Calling with no arguments, or with null, clears every
     * listener.
     */
    public void removeDeviceConnectListener(DeviceConnectListener... listeners) {
        if (listeners != null && listeners.length > 0) {
            deviceConnectListeners.remove(listeners[0]);
        } else {
            deviceConnectListeners.clear();
        }
    }

    /**
     * Replaces the watch's alarm list with alarmList in iteration order. Each item keeps its own
     * id, enable flag, time and tag.
     */
    @Override
    public void saveDeviceAlarmClock(List<DeviceAlarmClockInfo> alarmList, final AsyncBleCallback<Void, BleError> bleCallback) {
        PBAlarmClock.AlarmClockList.Builder listBuilder = PBAlarmClock.AlarmClockList.newBuilder();
        for (DeviceAlarmClockInfo item : alarmList) {
            PBAlarmClock.AlarmClockItem.Builder builder = PBAlarmClock.AlarmClockItem.newBuilder();
            builder.setId(item.getId());
            builder.setEnable(item.isEnable());
            builder.setHour(item.getHour());
            builder.setMinute(item.getMinute());
            builder.setTag(item.getTag());


            // An empty repeat list is sent as a single NEVER entry, so every item carries at least
            // one repeat value.
            if (item.getRepeatTypeList().isEmpty()) {
                builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.NEVER);
            } else {
                List<DeviceAlarmClockInfo.RepeatType> types = item.getRepeatTypeList();
                for (DeviceAlarmClockInfo.RepeatType type : types) {
                    switch (type) {
                        case MONDAY:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.MONDAY);
                            break;
                        case TUESDAY:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.TUESDAY);
                            break;
                        case WEDNESDAY:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.WEDNESDAY);
                            break;
                        case THURSDAY:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.THURSDAY);
                            break;
                        case FRIDAY:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.FRIDAY);
                            break;
                        case SATURDAY:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.SATURDAY);
                            break;
                        case SUNDAY:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.SUNDAY);
                            break;
                        case NEVER:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.NEVER);
                            break;
                        // Any repeat type not matched above is sent as NEVER.
                        default:
                            builder.addRepeats(PBAlarmClock.AlarmClockItem.RepeatType.NEVER);
                            break;
                    }
                }
            }

            listBuilder.addItems(builder.build());
        }


        PbApi.setAlarmClock(this, listBuilder.build(), new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    /**
     * Allowed only in debug mode. Otherwise the callback fails with "not in debug mode" and
     * nothing is sent.
     */
    @Override
    public void sendJsonRequest(String jsonString, final AsyncBleCallback<String, BleError> bleCallback) {
        if (!isDebug()) {
            if (bleCallback != null) {
                bleCallback.sendFailureMessage(new BleError("not in debug mode"));
            }
            return;
        }
        getJsonClient().sendRequest(this, jsonString, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    // The JSON client's result is cast to String.
                    bleCallback.sendSuccessMessage((String) result);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }


    /**
     * Notification text is cut to fixed byte lengths through StringUtil.subStringBytes. Empty
     * optional fields are left unset rather than sent as empty strings.
     */
    @Override
    public void sendNotification(AppNotification notification, final AsyncBleCallback<Void, BleError> bleCallback) {
        //notification不能为空
        if (notification == null) {
            // Nothing is sent, and the callback is not called, when notification is null. The same
            // applies below when the part matching the type is null.
            return;
        }

        BleLogger.i("ralvalia-wa-device", "sendNotification " + notification.toString());

        PBNotification.Notification.Builder builder = PBNotification.Notification.newBuilder();
        switch (notification.getType()) {
            case APP_MESSAGE:
                AppNotification.AppMessage appMessage = notification.getAppMessage();
                //App Message 不能为空
                if (appMessage == null) {
                    return;
                }

                // The app id is cut at 99 bytes with no suffix. Title, text and subText are cut at
                // 199, 1099 and 499 bytes and end with "..." when shortened.
                PBNotification.APP_MESSAGE.Builder appMessageBuilder = PBNotification.APP_MESSAGE.newBuilder()
                        .setAppId(StringUtil.subStringBytes(appMessage.getAppId(), 99, ""));
                //APP Message title不能为空
                String title = StringUtil.removeControlChar(appMessage.getTitle());
                if (!TextUtils.isEmpty(title)) {
                    appMessageBuilder.setTitle(StringUtil.subStringBytes(title, 199, "..."));
                }
                //APP Message text 不能为空
                String text = StringUtil.removeControlChar(appMessage.getText());
                if (!TextUtils.isEmpty(text)) {
                    appMessageBuilder.setText(StringUtil.subStringBytes(text, 1099, "..."));
                }
                //APP Message subText 不能为空
                String subText = StringUtil.removeControlChar(appMessage.getSubText());
                if (!TextUtils.isEmpty(subText)) {
                    appMessageBuilder.setSubText(StringUtil.subStringBytes(subText, 499, "..."));
                }

                builder.setType(PBNotification.Notification.Type.APP_MESSAGE);
                builder.setVal(appMessageBuilder.build().toByteString());
                break;

            case SMS:
                AppNotification.SMS sms = notification.getSms();

                //SMS 不能为空
                if (sms == null) {
                    return;
                }

                //SMS Sender不能为空
                PBNotification.SMS.Builder smsBuilder = PBNotification.SMS.newBuilder()
                        .setSender(StringUtil.subStringBytes(sms.getSender(), 199, "..."));
                //SMS Contact可以为空
                String contact = sms.getContact();
                if (!TextUtils.isEmpty(contact)) {
                    smsBuilder.setContact(StringUtil.subStringBytes(contact, 99, "..."));
                }
                //SMS Content可以为空
                String content = sms.getContent();
                if (!TextUtils.isEmpty(content)) {
                    smsBuilder.setContent(StringUtil.subStringBytes(content, 1599, "..."));
                }



                builder.setType(PBNotification.Notification.Type.SMS);
                builder.setVal(smsBuilder.build().toByteString());
                break;
            case TELEPHONY:
                AppNotification.Telephony telephony = notification.getTelephony();
                //telephony不能为空
                if (telephony == null) {
                    return;
                }

                // The type is set before the payload is built. A status that matches no case below
                // leaves the telephony status unset.
                builder.setType(PBNotification.Notification.Type.TELEPHONY);

                PBNotification.Telephony.Builder telephonyBuilder = PBNotification.Telephony.newBuilder();
                switch (telephony.getStatus()) {
                    case RINGING_ANSWERABLE:
                        telephonyBuilder.setStatus(PBNotification.Telephony.Status.RINGING_ANSWERABLE);
                        break;
                    case RINGING_ANSWERABLE_UNREJECTABLE:
                        telephonyBuilder.setStatus(PBNotification.Telephony.Status.RINGING_ANSWERABLE_UNREJECTABLE);
                        break;
                    case RINGING_UNANSWERABLE:
                        telephonyBuilder.setStatus(PBNotification.Telephony.Status.RINGING_UNANSWERABLE);
                        break;
                    case RINGING_UNANSWERABLE_UNREJECTABLE:
                        telephonyBuilder.setStatus(PBNotification.Telephony.Status.RINGING_UNANSWERABLE_UNREJECTABLE);
                        break;
                    case CONNECTED:
                        telephonyBuilder.setStatus(PBNotification.Telephony.Status.CONNECTED);
                        break;
                    case DISCONNECTED:
                        telephonyBuilder.setStatus(PBNotification.Telephony.Status.DISCONNECTED);
                        break;
                }

                //Telephony Number不能为空
                telephonyBuilder.setNumber(StringUtil.subStringBytes(telephony.getNumber(), 199, "..."));
                //Telephony Contact可以为空
                String name = telephony.getContact();
                if (!TextUtils.isEmpty(name)) {
                    telephonyBuilder.setContact(StringUtil.subStringBytes(name, 99, "..."));
                }

                builder.setVal(telephonyBuilder.build().toByteString());
                break;

        }

        PbApi.sendNotification(this, builder.build(), new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    /**
     * Maps the status to the integer code the watch uses: READY=0, UNAUTHORIZED=1, NO_NETWORK=2.
     */
    @Override
    public void sendVoiceStatus(DeviceVoiceStatus status, final AsyncBleCallback<Void, BleError> bleCallback) {
        int voiceStatus;
        if (status == DeviceVoiceStatus.READY) {
            voiceStatus = 0;
        } else if (status == DeviceVoiceStatus.UNAUTHORIZED) {
            voiceStatus = 1;
        } else if (status == DeviceVoiceStatus.NO_NETWORK) {
            voiceStatus = 2;
        } else {
            // Any other value, including null, is sent as -1. The == comparisons above do not
            // throw on null.
            voiceStatus = -1;
        }

        PbApi.sendVoiceStatus(this, voiceStatus, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    @Override
    public void setAppForeground(boolean isForeground, final AsyncBleCallback<Void, BleError> bleCallback) {
        PbApi.appForeground(this, isForeground, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });
    }

    /**
     * A null list is replaced with an empty one, so an empty list is sent rather than failing.
     */
    public void setAppListInvisible(List<Integer> appIdList, final AsyncBleCallback<Void, BleError> bleCallback) {
        if (appIdList == null) {
            appIdList = new ArrayList<>();
        }
        PbApi.setAppListInvisible(this, appIdList, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            // The error is passed straight to the callback here instead of going through
            // failure().
            @Override
            public void onFailure(BleError failure) {
                if (bleCallback != null) {
                    bleCallback.sendFailureMessage(failure);
                }
            }
        });
    }

    /**
     * appIdList is passed to PbApi unchanged. Unlike setAppListInvisible, null is not replaced
     * here.
     */
    @Override
    public void setDeviceAppList(List<Integer> appIdList, final AsyncBleCallback<Void, BleError> bleCallback) {
        PbApi.setDeviceAppList(this, appIdList, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                if (bleCallback != null) {
                    bleCallback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(BleError failure) {
                failure(failure, bleCallback);
            }
        });

    }
}
