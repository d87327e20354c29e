/*
 * Bridges one paired bracelet and the phone. Phone-side events from the event bus are filtered by
 * the device's stored switches and pushed to the bracelet, and commands coming back from the
 * bracelet become phone actions or new bus events. onCreate must run first: it wraps the device,
 * gets the per-device config card, registers this object as the bracelet's command handler and
 * starts loading the config domain on a background thread. Notices, music state, volume, weather
 * and IoT controller configs all leave through ConfigPushWrapper, while onRemoteCmd handles the
 * reverse path. The volume fields and the ring flag are shared by both directions, to suppress
 * echoes and to order call messages.
 */
package com.lanmenix.iot.bracelet.remotecontrol;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigPushWrapper;
import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.setting.devicesettings.FindPhoneHelper;
import com.lanmenix.iot.bracelet.util.NoticeHelper;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.bracelet.util.StringUtils;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.domain.WeatherDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.NotificationMessage;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.IotConfigBean;
import com.lanmenix.iot.common.model.IotConfigsBean;
import com.lanmenix.iot.common.model.IotControlBean;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.model.MessageNotification.NotificationType;
import com.lanmenix.iot.common.remotecontroller.AbstractRemoteController;
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig;
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper;
import com.lanmenix.iot.common.remotecontroller.IotFunction;
import com.lanmenix.iot.common.remotecontroller.IotOnlineFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteCtrlCmd;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.sevice.LocationWeatherMsgBean;
import com.lanmenix.iot.common.sevice.MusicMsgBean;
import com.lanmenix.iot.common.sevice.NotificationMsgBean;
import com.lanmenix.iot.common.utils.CallbackUtils;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.link.location.utils.GpsCoordinateUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each instance serves the single device passed to onCreate. Its synchronized helpers share the
 * instance lock, so notice, music, weather and location work arriving on different bus threads
 * runs one call at a time.
 */
public class BraceletRCContrlManager extends AbstractRemoteController implements IBraceletContract.IRemoteCtrCmdHandler {

    /**
     * Read from the single-thread sync task and from bus threads; volatile makes the value set in
     * onCreate visible to them.
     */
    private volatile DeviceConfigPresenterCard mDeviceConfigCard;
    /**
     * True only when the value stored under "classBtMac_" plus the MAC differs from the MAC, which
     * is also the fallback passed to the read. When true, handleNoticeMsg does not treat missed
     * calls separately.
     */
    private boolean isBtCallSupport;
    /**
     * Config domain whose music switch gates sendMusic. It stays null until the background load in
     * onCreate finishes, and it is reloaded when a type 206 bus event names this device.
     */
    private DeviceConfigDomain mDomain;

    /**
     * Last volume the bracelet sent, or the last volume forwarded to it; -1 means none yet. Used
     * to drop volume echoes in handleControlMessage.
     */
    private int deviceVolume = -1;
    /**
     * Elapsed-realtime time in ms of the last volume command from the bracelet; -1 means none.
     * Phone volume events within 500 ms of it are not pushed back.
     */
    private long deviceVolumeTime = -1;

    @Override
    public void onCreate(Context context, final Device device) {
        super.onCreate(context, device);
        LogUtil.saveDebugObject(device);
        // The rest of the class casts mDevice to BleDevice, so the wrap must happen before any
        // push or registration.
        this.mDevice = new BleDevice(device);
        FindPhoneHelper.getInstance().init();
        mDeviceConfigCard = DeviceConfigPresenterCard.getInstance((BleDevice) mDevice);
        String supportBtCall = SPUtils.get(mContext, "classBtMac_" + device.getMac(), device.getMac());
        isBtCallSupport = !TextUtils.equals(supportBtCall, device.getMac());
        // The config domain and the saved display name are loaded on the computation pool. Until
        // that work completes, mDomain stays null and sendMusic only logs.
        ThreadUtil.runOnComputation(new Runnable() {
            @Override
            public void run() {
                mDomain = mDeviceConfigCard.getConfigDomainByMac(device.mac);
                DeviceDomainDataSourceHelper.getInstance().loadOptionalByMac(mDevice.getMac())
                        .subscribe(optional -> updateShowName(optional));
            }

            // Applies the stored show name only when a domain record exists and its name is
            // non-empty, so a blank stored name never overwrites the current one.
            private void updateShowName(Optional<DeviceDomain> optional) throws Exception {
                if (optional.isPresent()) {
                    DeviceDomain deviceDomain = optional.get();
                    if (mDevice != null && deviceDomain != null && !TextUtils.isEmpty(deviceDomain.getShowName())) {
                        mDevice.setShowName(deviceDomain.getShowName());
                    }
                }
            }
        });


        // After this registration, bracelet commands for this device arrive in onRemoteCmd.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).registerRemoteCmdHandler((BleDevice) this.mDevice, this);
        // Pushes an empty music state (blank fields, play state 0). Like any sendMusic call, it
        // reaches the bracelet only if mDomain is already loaded with the music switch on.
        sendMusic(new MusicMsgBean("", "", "", 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debugCallerAndSave("BraceletRCContrlManager onDestroy", LogPath.notificationDir);
    }

    /**
     * 判断手环是否连接上
     */
    @Override
    public boolean isConnected() {
        LogUtil.debugCallerAndSave("BraceletRCContrlManager isConnected", LogPath.notificationDir);
        if (mDevice == null) {
            LogUtil.debugCallerAndSave("mDevice is null", LogPath.notificationDir);
            return false;
        }
        // Connection state comes from the shared device manager proxy, keyed by the wrapped
        // BleDevice.
        return BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).isBleDeviceConnected((BleDevice) mDevice);
    }

    /**
     * Forwards music state only while the cached domain's music switch equals 1. A null domain or
     * any other switch value just logs and drops the message.
     */
    private synchronized void sendMusic(MusicMsgBean musicMsgBean) {
        if (mDomain != null && mDomain.getMusicOnoff() == 1) {
            LogUtil.debugCallerAndSave(mDevice.mac + " ==> " + musicMsgBean.getTitle() + " " + musicMsgBean.getPlayState(), LogPath.notificationDir);
            ConfigPushWrapper.syncSettings((BleDevice) mDevice, musicMsgBean, null);
        } else {
            LogUtil.verbose("dbg", "music controll of device  " + mDevice.getShowName() + " is off");
            LogUtil.debugCallerAndSave(mDevice.mac + " ==> music control " + (mDomain == null ? "mDomain is null" : "getMusicOnoff is off"), LogPath.notificationDir);
        }
    }

    /**
     * Unlike sendMusic, this reads the weather switch fresh from the config data source on each
     * call, so a changed switch takes effect without a reload event.
     */
    private synchronized void sendWeather(LocationWeatherMsgBean locationWeatherMsgBean) {
        DeviceConfigDataSourceHelper.getByDeviceId(mDevice.mac)
                .subscribe(deviceConfigDomain -> {
                            // Both the weather data and the WEATHER-type notice are sent only when
                            // the switch equals 1.
                            if (mDevice != null && deviceConfigDomain != null && deviceConfigDomain.getWeatherOnOff() == 1) {
                                LogUtil.debugCallerAndSave("接收到天气信息，且天气开关为打开状态，开始推送天气到设备" + mDevice.mac, LogPath.notificationDir);
                                // The weather payload travels as a JSON string and is rebuilt into
                                // a WeatherDomain before the push.
                                WeatherDomain weatherDomain = GsonUtil.fromJson(locationWeatherMsgBean.getWeatherDomainStr(), WeatherDomain.class);
                                ConfigPushWrapper.syncSettings((BleDevice) mDevice, weatherDomain, null);
                                // The locality then goes out as a separate WEATHER notice, with an
                                // empty title and the locality as its content.
                                String location = locationWeatherMsgBean.getLocality();
                                NotificationMsgBean notificationMsgBean = new NotificationMsgBean();
                                notificationMsgBean.setContent(location);
                                notificationMsgBean.setTitle("");
                                ConfigPushWrapper.pushNotification(mDevice, notificationMsgBean, MessageNotification.NotificationType.WEATHER, null);
                            } else {
                                LogUtil.debugCallerAndSave("不推送天气,开关未打开:" + mDevice.mac, LogPath.notificationDir);
                            }
                        }
                );
    }

    /**
     * 存储位置、国家、城市
     *
     * @param locationWeatherMsgBean 位置、天气等信息
     */
    private synchronized void saveToSharedPreferences(LocationWeatherMsgBean locationWeatherMsgBean) {
        // Each value is written under a new key after its older key is removed, so readers of the
        // old keys find nothing.
        SPUtils.remove("LOCATION_DETAIL_KEY");
        String cityCode = locationWeatherMsgBean.getLocality();
        // Location detail is the country and locality joined by one space; for example, country
        // "FR" with locality "Lyon" gives "FR Lyon".
        String location = locationWeatherMsgBean.getCountry() + " " + cityCode;
        SPUtils.put("WATCH_LOCATION_DETAIL_KEY_NEW", location, true);

        SPUtils.remove("COUNTRY_KEY");
        String countryCode = locationWeatherMsgBean.getCountry();
        SPUtils.put("WATCH_COUNTRY_KEY_NEW", countryCode, true);

        SPUtils.remove("CITY_KEY");
        SPUtils.put("WATCH_CITY_CODE_KEY", locationWeatherMsgBean.getLocality(), true);
        // The country code is kept apart from the country value stored above.
        SPUtils.put("WATCH_COUNTRY_CODE_KEY", locationWeatherMsgBean.getCountryCode(), true);

        // Raw latitude and longitude pass through GpsCoordinateUtils.convertCoordinates first. The
        // stored point is the second result element, a comma, then the first; for example, {31.2,
        // 121.5} is stored as "121.5,31.2".
        double[] points = GpsCoordinateUtils.convertCoordinates(locationWeatherMsgBean.getLatitude(), locationWeatherMsgBean.getLongitude());
        String latLng = points[1] + "," + points[0];
        SPUtils.remove("LOCATION_POINT_KEY");
        SPUtils.put("WATCH_LOCATION_POINT_KEY", latLng, true);
    }

    /**
     * EventBus ASYNC mode delivers each message on a background pool thread, so several messages
     * can be handled at once. Unlisted type codes fall through the switch untouched.
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.ASYNC)
    public void handleControlMessage(RemoteMessage message) {
        LogUtil.saveVerbose("BraceletRCContrlManager local msg = " + message.getType());
        switch (message.getType()) {
            case 110:
                // Type 110 messages carry a NotificationMsgBean inside a NotificationMessage.
                NotificationMsgBean msg = (NotificationMsgBean) ((NotificationMessage) message).getData();
                // The title is replaced by its normalized form only when that form is non-empty;
                // otherwise the original title is kept.
                String tempTitle = StringUtils.normalizeTitle(msg.getTitle());
                if (!TextUtils.isEmpty(tempTitle))
                    msg.setTitle(tempTitle);
                LogUtil.saveVerbose(this + "手表模块--接收到通知栏消息=" + msg.toString());
                LogUtil.debugAndSave("------------------- start --------------------", LogPath.notificationDir);
                LogUtil.debugAndSave(msg.toString(), LogPath.notificationDir);
                handleNoticeMsg((BleDevice) mDevice, msg);
                break;
            case 113:
                // Type 113 forwards music state, subject to the music switch checked in sendMusic.
                LogUtil.debugAndSave("BUS_TYPE_MUSIC_MSG", LogPath.notificationDir);
                sendMusic((MusicMsgBean) message.getData());
                break;

            // Type 206 carries a MAC. Only the instance for that MAC reloads mDomain, passing true
            // to loadConfigDomain, so later sendMusic calls see the new music switch.
            case 206:
                //更新music control状态
                String mac = (String) message.getData();
                if (mDevice != null && mDevice.mac.equals(mac)) {
                    mDomain = mDeviceConfigCard.loadConfigDomain(mac, true);
                    LogUtil.debugAndSave("BUS_TYPE_MUSIC_CONTROL_STATE_CHANGE > " + mDomain.getMusicOnoff(), LogPath.notificationDir);
                }
                break;
            case 115:
                LogUtil.debugAndSave("BUS_TYPE_MUSIC_VOLUME_MSG", LogPath.notificationDir);
                // Type 115 is a phone volume change. Example: the bracelet sets volume 7 at t =
                // 1000 ms. A phone event with volume 7 is dropped by the first check, one with
                // volume 8 at t = 1300 ms is dropped by the second because 300 < 500, and volume 8
                // at t = 1600 ms is forwarded.
                MusicMsgBean msgBean = (MusicMsgBean) message.getData();
                // 音量为手表刚发送的音量，或距离手表发送指令不足500ms时，不再回推
                if (deviceVolume != -1 && msgBean.getCurrentVolume() == deviceVolume) {
                    LogUtil.debugCallerAndSave("声音为此手表发送，回馈声音不用通知 " + mDevice.getMac(), LogPath.notificationDir);
                    return;
                }
                if (deviceVolumeTime != -1 && (SystemClock.elapsedRealtime() - deviceVolumeTime) < 500) {
                    LogUtil.debugCallerAndSave("声音为此手表发送，且距离发送指令小于500ms，回馈声音不用通知 " + mDevice.getMac(), LogPath.notificationDir);
                    return;
                }
                // Recording the forwarded volume means an immediate repeat of the same phone
                // volume is not pushed again either.
                deviceVolume = msgBean.getCurrentVolume();
                sendMusic(msgBean);
                break;
            // Type 108 carries a Device; saved settings are resent only when it equals this
            // instance's device.
            case 108:
                Device stateDevice = (Device) message.getData();
                if (mDevice != null && mDevice.equals(stateDevice)) {
                    syncSettings();
                }
                break;
            // Type 212 pushes weather and saves the location only when the lookup reports success;
            // a failed lookup changes nothing.
            case 212:
                LocationWeatherMsgBean locationWeatherMsgBean = (LocationWeatherMsgBean) message.getData();
                LogUtil.debugCallerAndSave("接收到天气消息 : " + locationWeatherMsgBean.getWeatherDomainStr() + ", isSuccess:" + locationWeatherMsgBean.isSuccess(), LogPath.notificationDir);
                if (locationWeatherMsgBean.isSuccess()) {
                    sendWeather(locationWeatherMsgBean);
                    saveToSharedPreferences(locationWeatherMsgBean);
                }
                break;

            // Type 116 carries a renamed Device; only the matching instance copies its show name,
            // which later log lines here read.
            case 116:
                Device device = (Device) message.getData();
                if (mDevice.equals(device)) {
                    LogUtil.debugCallerAndSave("rename = " + device, LogPath.notificationDir);
                    mDevice.setShowName(device.getShowName());
                }
                break;
        }
    }

    /**
     * Configs whose linked device the interceptor rejects are dropped, but only when the remote's
     * name passes IotControllerHelper.isValidControllerName; otherwise the full list goes through.
     */
    @Override
    public void syncIotConfigs(Device remoteDevice, List<IotControllerConfig> list, Consumer<Boolean> resultConsumer) {
        super.syncIotConfigs(remoteDevice, list, resultConsumer);
        List<IotControllerConfig> realList = new ArrayList<>();
        List<IotControllerConfig> interceptList = new ArrayList<>();
        if (IotControllerHelper.isValidControllerName(remoteDevice.name)) {
            for (IotControllerConfig iotControllerConfig : list) {
                if (DeviceLinkSettingInterceptor.INSTANCE.shouldIntercept(remoteDevice, iotControllerConfig.getDevice())) {
                    interceptList.add(iotControllerConfig);
                } else {
                    realList.add(iotControllerConfig);
                }
            }
            // From here on, list holds only the kept configs; the intercepted ones are just
            // logged.
            list = realList;
        }
        if (!interceptList.isEmpty()) {
            LogUtil.saveVerbose("syncIotConfigs  " + remoteDevice.getMac() + " intercept config list = " + GsonUtil.toJson(interceptList));
        }
        // With nothing left to send, the caller still gets true, so a fully intercepted list
        // counts as success.
        if (!list.isEmpty()) {
            realSyncIotConfigs(remoteDevice, list, resultConsumer);
        } else {
            CallbackUtils.safeAccept(resultConsumer, true);
        }
    }

    /**
     * Sends all remaining configs in one IotConfigsBean and maps a push ack to true and a push
     * error to false.
     */
    private void realSyncIotConfigs(Device remoteDevice, List<IotControllerConfig> list, Consumer<Boolean> resultConsumer) {
        LogUtil.saveVerbose("控制器 " + remoteDevice.getMac() + " 收到配置列表 = " + GsonUtil.toJson(list));
        IotConfigsBean iotConfigsBean = new IotConfigsBean();
        iotConfigsBean.setConfigs(list);
        ConfigPushWrapper.syncSettings((BleDevice) mDevice, iotConfigsBean, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {
                CallbackUtils.safeAccept(resultConsumer, true);
            }

            @Override
            public void onPushError(Object o) {
                LogUtil.debugAndSave("syncIotConfigs failed for " + o, LogPath.controllerDir);
                CallbackUtils.safeAccept(resultConsumer, false);
            }
        });
    }

    @Override
    public void syncIotConfig(Device remoteDevice, IotControllerConfig iotControllerConfig, int state, Consumer<Boolean> resultConsumer) {
        super.syncIotConfig(remoteDevice, iotControllerConfig, state, resultConsumer);
        // State 3 always goes through. For other states, an intercepted config is skipped yet
        // reported as true.
        if (state == 3 || !DeviceLinkSettingInterceptor.INSTANCE.shouldIntercept(remoteDevice, iotControllerConfig.getDevice())) {
            realSyncIotConfig(remoteDevice, iotControllerConfig, state, resultConsumer);
        } else {
            CallbackUtils.safeAccept(resultConsumer, true);
            LogUtil.saveVerbose(" syncIotConfig intercept remoteDevice = " + remoteDevice + " , IotControllerConfig = " + GsonUtil.toJson(iotControllerConfig));
        }
    }

    /**
     * Wraps the single config together with its state, so the bracelet receives both in one push;
     * ack and error map to true and false.
     */
    private void realSyncIotConfig(Device remoteDevice, IotControllerConfig iotControllerConfig, int state, Consumer<Boolean> resultConsumer) {
        LogUtil.saveVerbose("控制器 " + remoteDevice.getMac() + " 收到配置,状态 = " + state + " = " + GsonUtil.toJson(iotControllerConfig));
        final IotConfigBean iotConfigBean = new IotConfigBean();
        iotConfigBean.setConfig(iotControllerConfig);
        iotConfigBean.setStatus(state);
        ConfigPushWrapper.syncSettings((BleDevice) mDevice, iotConfigBean, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {
                CallbackUtils.safeAccept(resultConsumer, true);
            }

            @Override
            public void onPushError(Object o) {
                LogUtil.debugAndSave("syncIotConfig failed for " + o, LogPath.controllerDir);
                CallbackUtils.safeAccept(resultConsumer, false);
            }
        });
    }

    @Override
    public void syncIotFunction(Device remoteDevice, Device receiverDevice, IotFunction iotFunction, Consumer<Boolean> resultConsumer) {
        super.syncIotFunction(remoteDevice, receiverDevice, iotFunction, resultConsumer);
        // The OFF_LINE function always reaches the bracelet, even for intercepted device pairs;
        // any other intercepted function is skipped and reported as true.
        if (iotFunction == IotOnlineFunction.OFF_LINE || !DeviceLinkSettingInterceptor.INSTANCE.shouldIntercept(remoteDevice, receiverDevice)) {
            realSyncIotFunction(remoteDevice, receiverDevice, iotFunction, resultConsumer);
        } else {
            CallbackUtils.safeAccept(resultConsumer, true);
            LogUtil.saveVerbose(" syncIotFunction intercept device " + remoteDevice);
        }
    }

    /**
     * Packs the receiver device and function into an IotControlBean and reports the push outcome
     * to resultConsumer.
     */
    private void realSyncIotFunction(Device remoteDevice, Device receiverDevice, IotFunction iotFunction, Consumer<Boolean> resultConsumer) {
        LogUtil.saveVerbose("控制器 " + remoteDevice.getMac() + " 收到 " + receiverDevice.getMac() + " 指令 = " + GsonUtil.toJson(iotFunction));
        IotControlBean iotControlBean = new IotControlBean();
        iotControlBean.setReceiverDevice(receiverDevice);
        iotControlBean.setIotFunction(iotFunction);
        ConfigPushWrapper.syncSettings((BleDevice) mDevice, iotControlBean, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {
                CallbackUtils.safeAccept(resultConsumer, true);
            }

            @Override
            public void onPushError(Object o) {
                LogUtil.debugAndSave("syncIotFunction failed for " + o, LogPath.controllerDir);
                CallbackUtils.safeAccept(resultConsumer, false);
            }
        });
    }

    @Override
    public void onRemoteCmd(int remoteCmd) {
        // The single-argument form carries no payload, so command 4000 arriving here sets the
        // volume to 0.
        onRemoteCmd(remoteCmd, null);
    }

    @Override
    public void onRemoteCmd(int remoteCmd, RemoteCtrlCmd ctrlCmd) {
        // Commands arrive only after onCreate registered this handler; unlisted codes are ignored.
        if (mDevice == null) {
            LogUtil.debugCallerAndSave("onRemoteCmd = " + remoteCmd + ", mDevice is null", LogPath.notificationDir);
            return;
        }
        LogUtil.debugCallerAndSave("onRemoteCmd = " + remoteCmd + " device = " + mDevice.getMac() + " => " + mDevice.getShowName(), LogPath.notificationDir);
        switch (remoteCmd) {
            // Codes 2000 and 2001 are passed unchanged to PhoneControlService.startFindPhone.
            case 2000:
            case 2001:
                PhoneControlService.startFindPhone(mContext, remoteCmd, mDevice);
                break;

            // Codes 1096 to 1098 go to PhoneControlService.startPhoneCallControl with the code
            // itself.
            case 1096:
            case 1097:
            case 1098:
                PhoneControlService.startPhoneCallControl(mContext, remoteCmd, mDevice);
                break;
            // Codes 3001 to 3004 are re-posted as NotificationMessage types 201, 202, 204 and 203.
            // Note that 3003 maps to 204 and 3004 to 203.
            case 3001:
                EventBusHelper.post(new NotificationMessage(201));
                break;
            case 3002:
                EventBusHelper.post(new NotificationMessage(202));
                break;
            case 3003:
                EventBusHelper.post(new NotificationMessage(204));
                break;
            case 3004:
                EventBusHelper.post(new NotificationMessage(203));
                break;
            case 4000:
                if (remoteCmd == 4001) {
                    ctrlCmd = new RemoteCtrlCmd();
                }
                // The bracelet's volume is the command value, or 0 without a payload. Storing it
                // with the current elapsed time lets handleControlMessage drop the phone's echo of
                // this change; type 205 is then posted with that volume.
                deviceVolume = ctrlCmd == null ? 0 : ctrlCmd.getValue();
                deviceVolumeTime = SystemClock.elapsedRealtime();
                EventBusHelper.post(new NotificationMessage(
                        205, deviceVolume));
                break;
            // Codes 4001 and 4002 become RemoteMessage types 205001 and 205002, with no data.
            case 4001:
                EventBusHelper.post(new RemoteMessage(205001));
                break;
            case 4002:
                EventBusHelper.post(new RemoteMessage(205002));
                break;
        }

    }

    /**
     * 将保存的设置同步到设备
     */
    private void syncSettings() {
        // Runs on ThreadUtil's single-thread executor, so the pushes go out one after another with
        // 300 ms pauses. mDevice and the card are checked again before each step.
        ThreadUtil.runOnSingleThread(() -> {
            if (mDevice == null || mDeviceConfigCard == null) {
                return;
            }
            // Long-sit settings are skipped for the three WearGlobal Bluetooth names listed here;
            // the pause follows only when a push was made.
            if (!WearGlobal.calroviaWatchF.equalsIgnoreCase(mDevice.getBluetoothName())
                    && !WearGlobal.ralvaliaWatchB.equalsIgnoreCase(mDevice.getBluetoothName())
                    && !WearGlobal.ralvaliaWatchC.equalsIgnoreCase(mDevice.getBluetoothName())) {
                ConfigPushWrapper.syncSettings((BleDevice) mDevice,
                        mDeviceConfigCard.getLongSitByMac(mDevice.getMac()), null);
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (mDevice == null || mDeviceConfigCard == null) {
                return;
            }
            // Heart-check settings go to every model.
            ConfigPushWrapper.syncSettings((BleDevice) mDevice,
                    mDeviceConfigCard.getHeartCheckByMac(mDevice.getMac()), null);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (mDevice == null || mDeviceConfigCard == null) {
                return;
            }
            // Drink-water reminders are skipped for those three names plus
            // WearGlobal.idoWatchSecondary.
            if (!WearGlobal.calroviaWatchF.equalsIgnoreCase(mDevice.getBluetoothName())
                    && !WearGlobal.ralvaliaWatchB.equalsIgnoreCase(mDevice.getBluetoothName())
                    && !WearGlobal.ralvaliaWatchC.equalsIgnoreCase(mDevice.getBluetoothName())
                    && !WearGlobal.idoWatchSecondary.equalsIgnoreCase(mDevice.getBluetoothName()))

            {
                ConfigPushWrapper.syncSettings((BleDevice) mDevice,
                        mDeviceConfigCard.getDrinkWaterReminderByMac(mDevice.getMac()), null);
            }

            // The remaining steps run only when IotVendorManager reports vendor "ido" for this
            // Bluetooth name. Every other vendor stops after the drink-water step, with no further
            // pause.
            if (mDevice != null && mDeviceConfigCard != null
                    && "ido".equals(IotVendorManager.getVendor(mDevice.getBluetoothName()))) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                return;
            }
            if (mDevice == null) {
                return;
            }
            // Capabilities are fetched with true passed as given, and the callback decides whether
            // the wrist-raise setting is pushed.
            BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).fetchCapability((BleDevice) mDevice, true,
                    new IHealthDeviceDelegate.IDeviceCapabilityCallback() {
                        @Override
                        public void onDeviceCapabilityFetch(DeviceCapability deviceCapability) {
                            // 翻腕亮屏
                            if (deviceCapability == null || deviceCapability.upHandGestrue) {
                                // A null capability also leads to the push, so the gesture setting
                                // is sent unless the fetched capability marks it unsupported.
                                ConfigPushWrapper.syncSettings((BleDevice) mDevice,
                                        mDeviceConfigCard.getUpHandGestureByMac(mDevice.getMac()), null);
                            }
                        }
                    });
        });
    }


    /**
     * Set when a ringing notice is pushed. It is cleared by any notice push ack or error through
     * onSettingListener, or by the answered-call delay path. While it is set, an answered-call
     * notice is held back.
     */
    volatile boolean sendingRingMessage = false;

    /**
     * Routes a phone notice to one bracelet notification type, checked in this order: outgoing
     * call, incoming call, missed call, then general notices. Nothing is sent when the device has
     * no NoticeDomain.
     */
    public synchronized void handleNoticeMsg(BleDevice device, NotificationMsgBean msg) {
        NoticeDomain domain = mDeviceConfigCard.getNoticeByMac(device.getMac());
        if (domain == null) {
            LogUtil.debugAndSave(" noticeOnOff is null", LogPath.notificationDir);
            return;
        }
        // Read once here but applied only to general notices, never to calls.
        boolean screenOffShow = SPForUser.isMsgReminderOnScreenOff(device.getMac());
        // Outgoing calls are forwarded with no switch check.
        if (msg.isOutCall()) {
            sendMessage(device, msg, NotificationType.OUT_CALL);
        } else if (msg.isInCall()) {
            // Incoming calls need only the call switch, not the master switch.
            LogUtil.debugCallerAndSave("通知栏收到 <来电> 提醒：开关 = " + domain.isCallonOff() + " 消息 = " + msg.toString(), LogPath.notificationDir);
            if (domain.isCallonOff()) {
                // 响铃消息尚未发送完成时，接听消息延迟500毫秒再发
                boolean isSpeaking = msg.getCallStatus() == 2;
                // Status 1 counts as ringing and 2 as answered; other statuses are sent without
                // touching the flag.
                boolean isRinging = msg.getCallStatus() == 1;
                // Example: a ring notice was pushed and has not yet been acked when the answer
                // (status 2) arrives. The answer is retried after 500 ms with the flag already
                // cleared, so the retry is sent even if the ring push is still pending.
                if (isSpeaking && sendingRingMessage) {
                    LogUtil.debugCallerAndSave("接听电话，但是响铃消息还未发送完成，等待500毫秒再发", LogPath.notificationDir);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleNoticeMsg(device, msg);
                        }
                    }, 500);
                    sendingRingMessage = false;
                    return;
                }

                // Setting the flag before sendMessage lets onSettingListener clear it when that
                // push completes.
                if (isRinging) {
                    LogUtil.debugCallerAndSave("发送响铃消息", LogPath.notificationDir);
                    sendingRingMessage = true;
                }
                sendMessage(device, msg, NotificationType.INCALL);

            }
        } else if (msg.isMissCall() && !isBtCallSupport) {
            // Missed calls reach this branch only when isBtCallSupport is false; when it is true,
            // a missed call falls through to the general branch below.
            LogUtil.debugCallerAndSave("通知栏收到 <来电> 提醒：开关 = " + domain.isCallonOff(), LogPath.notificationDir);
            if (domain.isCallonOff()) {
                sendMessage(device, msg, NotificationType.MissedCall);
            }
        } else {
            LogUtil.debugAndSave("总开关状态:" + domain.onOff + "  仅在手机息屏时展示消息：" + screenOffShow + "  是否息屏：" + !msg.isScreenOn(), LogPath.notificationDir);
            // General notices need the master switch. The screen-off option then drops any notice
            // that arrives while the screen is on.
            if (!domain.onOff) {
                return;
            }
            String pkgName = msg.getPkgName();
            LogUtil.debug("dbg", "pkgName = " + pkgName + " " + domain.toString());

            LogUtil.debugCallerAndSave(domain.toString(), LogPath.notificationDir);
            // 仅息屏时展示，亮屏时不推送
            if (screenOffShow && msg.isScreenOn()) {
                return;
            }

            // MMS notices depend only on the message switch and never reach the per-app checks,
            // even when that switch is off.
            if (msg.isMMS()) {
                LogUtil.debugCallerAndSave("通知栏收到 <短信> 提醒：开关 = " + domain.isMsgonOff() + " 消息 = " + msg.toString(), LogPath.notificationDir);
                if (domain.isMsgonOff()) {
                    sendMessage(device, msg, NotificationType.Sms);
                }
                return;
            }

            LogUtil.debug("dbg", "device = " + device.toString() +
                    " Capability = " + (device.getmDeviceCapability() == null ? "" : device.getmDeviceCapability().toString()));
            // A listed package gets the type NoticeHelper maps it to; a null type drops the
            // notice.
            NoticeHelper noticeHelper = NoticeHelper.create(device, domain);
            if (noticeHelper.isPackageListed(pkgName)) {
                NotificationType notificationType = noticeHelper.getNotificationType(pkgName);
                LogUtil.debugCallerAndSave("通知栏收到 <第三方> 提醒：开关 = " + (notificationType != null), LogPath.notificationDir);
                if (notificationType != null) {
                    sendMessage(device, msg, notificationType);
                }
            } else {
                // Unlisted packages are sent as Other only if they appear in the JSON string list
                // saved for this device; an empty saved value drops them all.
                String other = SPForUser.getOtherMsgReminder(device.getMac());
                if (TextUtils.isEmpty(other)) {
                    LogUtil.debugCallerAndSave("<其他第三方> 提醒：开关 = false", LogPath.notificationDir);
                    return;
                }
                List<String> others = GsonUtil.toStringList(other);
                LogUtil.debugCallerAndSave("通知栏收到 <其他第三方> 提醒：开关 = " + others.contains(pkgName), LogPath.notificationDir);
                if (others.contains(pkgName)) {
                    sendMessage(device, msg, NotificationType.Other);
                }
            }
        }
    }


    /**
     * Normalizes text before pushing. A null or empty title or content becomes "", one trailing
     * ASCII or full-width colon is cut from the title, and one leading colon is cut from the
     * content. Example: title "Team:" with content ":hi" is sent as "Team" and "hi".
     */
    private synchronized void sendMessage(BleDevice device, NotificationMsgBean msg, NotificationType type) {
        if (TextUtils.isEmpty(msg.getTitle())) {
            msg.setTitle("");
        }
        if (TextUtils.isEmpty(msg.getContent())) {
            msg.setContent("");
        }
        if (msg.getTitle().endsWith(":") || msg.getTitle().endsWith("：")) {
            msg.setTitle(msg.getTitle().substring(0, msg.getTitle().length() - 1));
        }
        if (msg.getContent().startsWith(":") || msg.getContent().startsWith("：")) {
            msg.setContent(msg.getContent().substring(1));
        }
        LogUtil.debug("dbg", "发送消息 = " + msg.toString());
        LogUtil.debugCallerAndSave("发送消息 ：" + device.getMac() + " => " + type, LogPath.notificationDir);
        // Every notice push uses onSettingListener, so any push ack or error clears
        // sendingRingMessage.
        ConfigPushWrapper.pushNotification(device, msg, type, onSettingListener);
        LogUtil.debugAndSave("------------------- end --------------------", LogPath.notificationDir);
    }

    /**
     * Shared callback that only resets the ring flag; it does not tell which notice completed.
     */
    private IPushCallback onSettingListener = new IPushCallback() {
        @Override
        public void onPushAck(Object data) {
            sendingRingMessage = false;
        }

        @Override
        public void onPushError(Object data) {
            sendingRingMessage = false;
        }
    };

}
