/*
 * Presenter behind a band's device-management screen, relaying work between the view and the
 * bracelet connection layer. Device info and capability are fetched on the computation thread and
 * cached in fields, with a per-request flag so each fetch applies only its first matching answer.
 * Switch changes such as the call reminder and music control are saved through the device config
 * presenter first and pushed to the band only after that save succeeds. Unbinding first reads the
 * stored bind record to decide whether the server must be told, and an incoming type-101 message
 * clears local caches. Uploading settings for a newly bound device is gated by the connection, by
 * an OTA check set through markOtaChecked, and by one-time flags.
 */
package com.lanmenix.iot.bracelet.setting;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.CommonCardPresenter;
import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.bracelet.contract.configs.ScreenDisplayConfig;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigPushWrapper;
import com.lanmenix.iot.bracelet.detail.view.IDeviceManagerView;
import com.lanmenix.iot.bracelet.entity.DeviceUnbindEvent;
import com.lanmenix.iot.bracelet.entity.DfuRedEvent;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.setting.syncsettings.SyncSettingsManager;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper;
import com.lanmenix.iot.common.db.data.deviceconfig.EventRemindDataSourceHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.device.LinkDeviceManager;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.dynamic.StoreManager;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.NotificationMessage;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.BluetoothUtil;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.Util;

import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BandDeviceManagerPresenter extends CommonCardPresenter<IDeviceManagerView> {
    /**
     * Last info applied by requestDeviceInfo, or set from outside; the firmware cache and the
     * version update in the same callback read it.
     */
    private DeviceInfo deviceInfo;
    /**
     * Reset to false at the start of each info request and set once the first matching answer is
     * applied, so repeated callbacks for that request are dropped.
     */
    private boolean deviceInfoSynced;
    /**
     * Same role as deviceInfoSynced, for capability requests.
     */
    private boolean deviceCapabilitySynced;
    /**
     * Once non-null, requestDeviceCapability reports this cached value instead of asking the band
     * again; setting it to null forces a fresh fetch.
     */
    private DeviceCapability deviceCapability;
    private boolean showNewDeviceDialog = false;
    /**
     * Set when the new-device check has finished, either because there is no usable new bound
     * device or because the wearable list was read; once true, canSyncDeviceSettings refuses every
     * later check.
     */
    private boolean newDevicesChecked = false;
    /**
     * Set as soon as a check passes the gate and never cleared in this class, so it blocks any
     * later check both while the first one runs and after it.
     */
    private boolean checkingNewDevices = false;
    /**
     * Must be turned on through markOtaChecked before any settings check can pass.
     */
    private boolean otaChecked = false;

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public DeviceCapability getDeviceCapability2() {
        return deviceCapability;
    }

    public void setDeviceCapability(DeviceCapability deviceCapability) {
        this.deviceCapability = deviceCapability;
    }

    /**
     * Posts the request to the computation thread and returns at once; the result reaches the view
     * through onDeviceInfoLoaded, not through a return value.
     */
    public synchronized void syncDeviceInfo(BleDevice bleDevice) {
        ThreadUtil.runOnComputation(() -> requestDeviceInfo(bleDevice));
    }

    private void requestDeviceInfo(BleDevice bleDevice) {
        // Clearing the flag here lets a new request apply its answer even if an earlier request
        // already did.
        deviceInfoSynced = false;
        LogUtil.debugCallerAndSave("BandDeviceManagerPresenter--->syncDeviceInfo---》", LogPath.logDir);
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
                .fetchDeviceInfo(bleDevice, true, (IBraceletContract.IDeviceInfoCallback) msg -> {
                    LogUtil.debugAndSave("BandDeviceManagerPresenter--->syncDeviceInfo---》 msg " + msg, LogPath.logDir);
                    // Answers for another device, or answers arriving after the view detached, are
                    // ignored without touching the cached info.
                    if (!isAttachView() || !bleDevice.equals(msg.getDevice())) {
                        return;
                    }
                    if (deviceInfoSynced) {
                        return;
                    }
                    deviceInfo = msg;
                    deviceInfoSynced = true;
                    getView().onDeviceInfoLoaded(msg);
                    // The firmware version is cached in preferences and also sent to the OTA
                    // helper as a DeviceDomain with name, mac and version, so later update checks
                    // compare against what the band just reported.
                    cacheFirmwareVersion(bleDevice, deviceInfo.getFirmwareVersion());
                    // 刷新本地固件版本信息
                    DeviceDomain deviceDomain = new DeviceDomain();
                    deviceDomain.setName(bleDevice.getName());
                    deviceDomain.setMacAddress(bleDevice.getMac());
                    deviceDomain.setFirmwareVersion(deviceInfo.getFirmwareVersion());
                    OtaHelper.updateDeviceVersionForBind(deviceDomain);
                });
    }

    /**
     * 刷新设备对应的固件版本信息
     */
    private void cacheFirmwareVersion(Device bleDevice, String firmwareVersion) {
        // Only wear-type devices are cached; a null device or any other type logs and returns.
        if (bleDevice == null || !bleDevice.getDeviceType().isWearDeviceType()) {
            LogUtil.debugAndSave("设备信息为空，或非穿戴设备不需要刷新缓存信息 return ", LogPath.deviceUpdateDir);
            return;
        }
        LogUtil.debugAndSave(">> 刷新设备对应固件版本信息缓存 v:" + firmwareVersion, LogPath.deviceUpdateDir);
        // The key is the prefix plus the mac, so mac AA:BB:CC gives firmwareVersion_AA:BB:CC; a
        // new report for the same mac overwrites the old value.
        SPUtils.put(LibApp.getContext(), "firmwareVersion_" + bleDevice.getMac(), firmwareVersion);
    }

    /**
     * Like syncDeviceInfo, this only schedules the work; the answer arrives later through
     * onCapabilityReported.
     */
    public synchronized void syncDeviceCapability(BleDevice  bleDevice) {
        ThreadUtil.runOnComputation(() -> requestDeviceCapability(bleDevice));
    }

    private void requestDeviceCapability(BleDevice  bleDevice) {
        LogUtil.debugCallerAndSave("BandDeviceManagerPresenter--->syncDeviceCapability---》mCapability:" + deviceCapability, LogPath.logDir);
        // A cached capability is reported straight back, and only while a view is attached.
        if (deviceCapability != null) {
            if (isAttachView()) {
                getView().onCapabilityReported(deviceCapability);
            }
            return;
        }
        deviceCapabilitySynced = false;
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
                .fetchCapability(bleDevice, true, (IHealthDeviceDelegate.IDeviceCapabilityCallback) capability -> {
                    LogUtil.debugAndSave("BandDeviceManagerPresenter--->syncDeviceCapability---》my capability:" + capability, LogPath.logDir);
                    // A detached view drops the answer, so the capability stays null and the next
                    // request fetches again.
                    if (!isAttachView()) {
                        return;
                    }
                    if (deviceCapabilitySynced) {
                        return;
                    }
                    deviceCapability = capability;
                    deviceCapabilitySynced = true;
                    getView().onCapabilityReported(deviceCapability);
                });
    }

    /**
     * Each failed precondition is reported as progress -1 through the callback rather than thrown:
     * no device, Bluetooth off, or band not connected, checked in that order.
     */
    public void syncData(ISyncDataCallback callback) {
        if (device == null) {
            callback.onSyncProgress(-1);
            return;
        }
        if (!BluetoothUtil.isBluetoothEnabled()) {
            callback.onSyncProgress(-1);
            return;
        }
        if (!BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).isBleDeviceConnected(device)) {
            callback.onSyncProgress(-1);
            return;
        }
        LogUtil.debugAndSave(">>before restart start sync>>", LogPath.syncDir);
        // Real progress and results come from the proxy through the same callback.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).startSyncData(device, callback);
    }


    /**
     * Reads the call switch from the notice settings held by the device config presenter.
     */
    public boolean isIncallRemindOn() {
        return getNoticeDomain().CallonOff;
    }

    public boolean isDeviceScreenLandscape() {
        return getDeviceConfigPresenter().isMusicOn();
    }


    /**
     * Changes the NoticeDomain returned by getNoticeDomain and saves it; the band-side sync
     * happens only after the save succeeds.
     */
    public void setIncallRemind(final boolean isOn) {
        NoticeDomain noticeBean = getNoticeDomain();
        noticeBean.CallonOff = isOn;
        getDeviceConfigPresenter().setNotice(noticeBean, new BaseCallback() {
            @Override
            public void onSuccess2(Object o) {
                LogUtil.debugCallerAndSave("setIncallRemind success", LogPath.logDir);
                // The call reminder change is handed to the settings manager of the current device
                // for syncing.
                SyncSettingsManager.getInstance(getDevice()).syncCallReminder(isOn);
                // The notification message is posted only when the reminder is turned on; turning
                // it off posts nothing.
                if (isOn) {
                    EventBusHelper.post(new NotificationMessage(210));
                }
                if (isAttachView()) {
                    getView().onSyncFinished(true, null);
                }
            }

            @Override
            public void onError2(AGException e) {
                LogUtil.debugCallerAndSave("setIncallRemind fail", LogPath.logDir);
                if (isAttachView()) {
                    getView().onSyncFinished(false, null);
                }
            }
        });
    }

    /**
     * The outcome is reported through onBindFinished, with the exception passed on failure.
     */
    public void setDisplayConfig(int screenDirection) {
        getDeviceConfigPresenter().setDisplayMode(screenDirection, new BaseCallback() {
            @Override
            public void onSuccess2(Object o) {
                if (isAttachView()) {
                    getView().onBindFinished(true, null);
                }
            }

            @Override
            public void onError2(AGException e) {
                if (isAttachView()) {
                    getView().onBindFinished(false, e);
                }
            }
        });
    }

    /**
     * True only when the stored display mode equals the landscape constant.
     */
    public boolean isScreenLandscape() {
        return getDeviceConfigPresenter().getDisplayMode2() == ScreenDisplayConfig.SCREEN_ORIENTATION_LANSCAPE;
    }

    /**
     * Reboots only a connected band; otherwise the view gets an AGException with code -1 and no
     * command is sent.
     */
    public void restartDevice() {
        if (BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).isBleDeviceConnected(device)) {
            getDeviceConfigPresenter().rebootDevice(new BaseCallback() {
                @Override
                public void onSuccess2(Object object) {
                    LogUtil.debugAndSave("reStartDevice success", LogPath.syncDir);
                    // Success and error end the same way, so the view is told the restart
                    // completed even when the reboot command fails.
                    notifyRestartCompleted();
                }

                @Override
                public void onError2(AGException e) {
                    LogUtil.debugAndSave("reStartDevice error", LogPath.syncDir);
                    notifyRestartCompleted();
                }
            });
        } else {
            if (isAttachView()) {
                getView().onError(new AGException(-1));
            }
        }
    }

    private void notifyRestartCompleted() {
        if (isAttachView()) {
            getView().onDeviceUnbound();
        }
    }

    /**
     * Database rows are deleted for the given id, while the sync time and defaults are reset for
     * the presenter's own device; both deletes run asynchronously and are disposed with the view's
     * lifecycle.
     */
    private void clearDeviceData(String deviceId) {
        DeviceConfigDataSourceHelper.deleteByDeviceId(deviceId).as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe();
        EventRemindDataSourceHelper.deleteByDeviceId(deviceId).as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe();
        SPForUser.clearSyncDeviceTime(device.getMac());
        SPForUser.resetDeviceDefaults(device);
    }

    /**
     * Unbinding always starts with the bind-state lookup, which then calls unbindDevice.
     */
    public void requestUnbind() {
        queryBindState();
    }

    /**
     * The stored record's upload flag decides whether the server is told; a missing record and a
     * failed lookup both fall back to a local-only unbind.
     */
    public void queryBindState() {
        DeviceDomainDataSourceHelper.getInstance()
                .loadOptionalByMac(device.getMac())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner()))
                .subscribe(
                        optional -> {
                            if (optional.isPresent()) {
                                DeviceDomain deviceDomain = optional.get();
                                LogUtil.debugAndSave("unbindDevice: " + deviceDomain.getMacAddress() + ", isUpload: " + deviceDomain.getUpload(), LogPath.unbindDir);
                                // An upload value of 1 means the server step is needed; any other
                                // value is treated as local-only.
                                unbindDevice(deviceDomain.getUpload() == 1);
                            } else {
                                unbindDevice(false);
                            }
                        },
                        throwable -> {
                            LogUtil.debugCallerAndSave("unBind--->" + throwable.getMessage(), LogPath.logDir);
                            unbindDevice(false);
                        }
                );
    }

    /**
     * The server step needs a network, so for an uploaded device with no network nothing is
     * unbound and the view gets onScanStopped.
     */
    private void unbindDevice(boolean isUpload) {
        if (isUpload && !NetUtils.isNetworkConnected()) {
            getView().onScanStopped();
            return;
        }
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext())
                .unbindBle(device, new IUnbindCallback() {
                    @Override
                    public void onUnbindSuccess(Device device) {
                        // The first-entry flag is set only when the mac is non-empty.
                        if (!TextUtils.isEmpty(device.getMac())) {
                            GdprUtils.setFirstIntoDeviceInfo(device.getMac());
                        }
                        if (isUpload) {
                            // The server call's result and its error both lead to onScanStarted,
                            // so the local unbind counts as done even when the server step fails.
                            LinkDeviceManager
                                    .unbindDevice(device)
                                    .subscribe(this::onUnbindServerResult, this::onUnbindServerError);
                        } else {
                            LogUtil.debugAndSave("device is not sync service :" + device, LogPath.logDir);
                            if (isAttachView()) {
                                getView().onScanStarted();
                            }
                        }
                    }

                    private void onUnbindServerResult(Boolean status) throws Exception {
                        if (isAttachView()) {
                            getView().onScanStarted();
                        }
                    }

                    private void onUnbindServerError(Throwable throwable) throws Exception {
                        if (isAttachView()) {
                            getView().onScanStarted();
                        }
                    }

                    @Override
                    public void onUnbindFailed(Device device) {
                        if (isAttachView()) {
                            getView().onScanStopped();
                        }
                    }
                });
    }

    @Override
    protected void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        if (msg.getType() == 101) {
            Device device = (Device) msg.getData();
            //隐藏固件更新小红点
            EventBus.getDefault().post(new DfuRedEvent(false));
            //设备解绑事件更新
            EventBus.getDefault().post(new DeviceUnbindEvent());

            // Clears the firmware-update red point flag and the stored update version so a later
            // device does not inherit them.
            SPUtils.put("LX_DFU_RED_POINT", false);
            SPUtils.put("LX_DFU_UPDATE_VERSION", "");

            // 清除设备缓存数据
            clearDeviceData(device.getMac());
            // 清除sp中的数据
            BraceletDeviceHelper.removeSpValue(device.getMac());
            //清除下 当前设备
            BraceletDeviceHelper.setCurrentLxMac("");
        }
    }

    public NoticeDomain getNoticeDomain() {
        return getDeviceConfigPresenter().getNotice();
    }

    public boolean isNotificationEnabled() {
        return getDeviceConfigPresenter().isDoNotDisturbOn();
    }

    public boolean isDeviceOn() {
        return (getDeviceConfigPresenter().getUpHandGesture().onOff) == 170;
    }

    /**
     * Saves the switch locally first; the band push runs only after that save succeeds, and a save
     * failure goes to pushCallback if one is given.
     */
    public void setMusicControl(boolean isOn, final IPushCallback pushCallback) {
        getDeviceConfigPresenter().setMusicOnOff(isOn, new BaseCallback() {
            @Override
            public void onSuccess2(Object o) {
                LogUtil.verbose("Push setMusic save local success  begin to push devices", LogPath.syncDir);
                pushMusicControl(isOn, pushCallback);
            }

            @Override
            public void onError2(AGException e) {
                LogUtil.verbose("push setMusic exception:" + e.getMessage(), LogPath.syncDir);
                if (pushCallback != null) {
                    pushCallback.onPushError(e);
                }
            }
        });
    }

    /**
     * With no device nothing is sent and pushCallback is never called.
     */
    public void pushMusicControl(final boolean isOn, final IPushCallback pushCallback) {
        LogUtil.verbose("set music = " + isOn + " for device " + device, LogPath.syncDir);
        if (device != null) {
            LogUtil.verbose("onMusicControlStateChange start>>" + isOn, LogPath.syncDir);
            // A remote message of type 206 carrying the mac is posted before the switch config is
            // pushed.
            RemoteMessage msg = new RemoteMessage<>(206);
            msg.setData(device.mac);
            EventBusHelper.post(msg);
            SwitchConfig switchConfig = new SwitchConfig();
            switchConfig.setON(isOn);
            switchConfig.setType(SwitchConfig.SwitchType.MUSIC_CONTROL);
            // The switch is flagged for server sync in addition to the band push.
            switchConfig.setNeedSyncServer(true);
            ConfigPushWrapper.syncSettings(device, switchConfig, pushCallback);
        }
    }

    public void startDataSync() {
        if (device == null) {
            return;
        }
        // Results flow through dataResultCallback into the view's onSyncCommand.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).startDataSync(device, dataResultCallback);
    }

    public void placeholderAction() {
        if (device == null) {
            return;
        }
    }

    public void requestAlarmSync() {
        if (device == null) {
            return;
        }
        // Requests only the alarm data, passing a null argument.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).requestHealthDataSync(device, HealthDataSyncCmd.ALARM, (Object) null);
    }

    /**
     * Shared callback for startDataSync; it asks for every HealthDataSyncCmd value, forwards each
     * result to the view while one is attached, and only logs errors.
     */
    private final IDataResultCallback dataResultCallback = new IDataResultCallback() {
        @Override
        public <T> void onData(Device device, HealthDataSyncCmd cmd, T data) {
            if (isAttachView()) {
                getView().onSyncCommand(cmd, data);
            }
        }

        @Override
        public void onError(Device device, HealthDataSyncCmd cmd, String code, String msg) {
            LogUtil.debugCallerAndSave("IDataResultCallback error," + cmd + "," + msg, LogPath.syncDir);
        }

        @Override
        public List<HealthDataSyncCmd> getSyncCmds() {
            return Arrays.asList(HealthDataSyncCmd.values());
        }
    };

    /**
     * 检测设备是否连接
     */
    public boolean checkDeviceConnected(boolean showToast) {
        // getDefaultAdapter returns null on hardware without Bluetooth, which is handled the same
        // way as a disabled adapter.
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter == null || !defaultAdapter.isEnabled()) {
            if (showToast) ToastUtil.showInAppResource(R.string.phone_ble_close);
            return false;
        }
        // Bluetooth is checked before the proxy is asked, so a disabled phone adapter and a
        // disconnected band show different toasts.
        boolean connected = BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).isBleDeviceConnected(device);
        if (!connected) {
            if (showToast) ToastUtil.showInAppResource(R.string.device_no_connect);
        }
        return connected;
    }

    /**
     * Same check with the toasts suppressed.
     */
    public boolean isDeviceConnected3() {
        return checkDeviceConnected(false);
    }


    /**
     * Three gates checked in order: no check running or finished, band connected, OTA check done;
     * any failing gate logs and returns false.
     */
    private boolean canSyncDeviceSettings() {
        if (checkingNewDevices || newDevicesChecked) {
            LogUtil.debugAndSave("checkSyncDevicesSettings  hasCheckNewDevices true or isChecking ", LogPath.syncDir);
            return false;
        }

        if (!isDeviceConnected3()) {
            LogUtil.debugAndSave("checkSyncDevicesSettings not connect waiting to connected ", LogPath.syncDir);
            return false;
        }

        if (!otaChecked) {
            LogUtil.debugAndSave("waiting ota check completed, return", LogPath.syncDir);
            return false;
        }

        return true;
    }

    /**
     * Unlocks the last gate in canSyncDeviceSettings; checks made before this call simply return
     * and must be repeated.
     */
    public void markOtaChecked() {
        otaChecked = true;
    }

    /**
     * Synchronized so two callers cannot both pass the gate before checkingNewDevices is set;
     * since that flag stays set, the body runs at most once per presenter.
     */
    public synchronized void checkSyncDeviceSettings() {
        if (!canSyncDeviceSettings()) {
            return;
        }
        checkingNewDevices = true;

        BleDevice newBindDevice =  Util.getNewBindDevice();
        // No new bound device, or a virtual one, ends the check as finished without touching the
        // database.
        if(newBindDevice == null || newBindDevice.isVirtual()){
            LogUtil.debugAndSave("checkSyncDevicesSettings no newBindDevice or isVirtual devices" + newBindDevice, LogPath.syncDir);
            newDevicesChecked = true;
            return;
        }

        // The wearable list is observed on an IO thread, so the callbacks below do not run on the
        // UI thread.
        DeviceDomainDataSourceHelper.getInstance()
                .loadWearableDevices()
                .observeOn(Schedulers.io())
                .subscribe(deviceDomains -> {
                    // A single bind means exactly one stored wearable whose mac equals the new
                    // device's; for example, one record with the same mac uploads settings, while
                    // two records go to the view.
                    boolean isSigleBindDevice =  deviceDomains != null && deviceDomains.size() == 1
                            && newBindDevice.getMac().equals(deviceDomains.get(0).getMacAddress());
                    newDevicesChecked = true;
                    if (isSigleBindDevice) {
                        // Full settings are uploaded for the presenter's own device; both outcomes
                        // are only logged, with a toast on success in debug builds.
                        SyncSettingsManager.getInstance(device)
                                .syncNewDeviceSettings(new IResultCallback() {
                                    @Override
                                    public void onFailure(String code, String msg) {
                                        LogUtil.debugAndSave("checkSyncDevicesSettings > syncDeviceSettings onError" , LogPath.syncDir);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        LogUtil.debugAndSave("checkSyncDevicesSettings > syncDeviceSettings onSuccess" , LogPath.syncDir);
                                        if(LibApp.isDebug){
                                            ToastUtil.showInAppContext("仅测试环境弹出：上传全量设置项成功");
                                        }
                                    }
                                });

                    } else {
                        LogUtil.debugAndSave("checkSyncDevicesSettings > user bind more devices, startCheckNewDevices start" , LogPath.syncDir);
                        // The view moves this to its UI thread itself.
                        if (isAttachView()) {
                            // onDisconnected is how this presenter asks the view to handle the
                            // case of several bound devices.
                            getView().onDisconnected();
                        }
                    }
                }, throwable -> LogUtil.debugAndSave("查询是否绑定穿戴设备发生异常", LogPath.syncDir));
    }

    /**
     * Syncs settings across the two devices and reports the outcome for device1 as true on success
     * or false on failure.
     */
    public void syncDeviceSettings(BleDevice device1, BleDevice device2) {
        SyncSettingsManager.getInstanceWithDevices(device1, device2)
                .syncNewDeviceSettings(new IResultCallback() {
                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        if (isAttachView()) {
                            getView().onDeviceConnectionChanged(device1, false);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (isAttachView()) {
                            getView().onDeviceConnectionChanged(device1, true);
                        }
                    }
                });
    }

    /**
     * Stored in preferences under SHOW_NEW_DEVICE_DIALOG; this is separate from the
     * showNewDeviceDialog field.
     */
    void saveShowNewDeviceDialog(boolean showDialog) {
        SPUtils.put(LibApp.getContext(), "SHOW_NEW_DEVICE_DIALOG", showDialog);
    }


    /**
     * Navigates to the home screen route with the device as a serializable extra; onOpenPage runs
     * only when ARouter reports arrival.
     */
    public void openHomeScreen(Context context, BleDevice bleDevice, Consumer<BleDevice> onOpenPage) {
        ARouter.getInstance()
                .build("/link/HOME_SCREEN")
                .withSerializable("KEY_DEVICE", bleDevice)
                .withBoolean("com.lanmenix.link.home.MainActivity", true)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withAction("com.lanmenix.link.home.MainActivity")
                .navigation(context, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        onOpenPage.accept(bleDevice);
                    }
                });
    }


    public boolean isHealthClicked() {
        // Defaults to true when the key has never been written, and stays true until
        // clearHealthClick stores false.
        boolean isClicked = SPUtils.get("EVENT_TYPE_HEALTH_CLICK", true);
        return isClicked;
    }


    public void clearHealthClick() {
        SPUtils.put("EVENT_TYPE_HEALTH_CLICK", false);
    }

    public void setShowNewDeviceDialog(boolean showNewDeviceDialog) {
        this.showNewDeviceDialog = showNewDeviceDialog;
    }

    /**
     * The context must be an Activity because it is cast before the store opens; a null or empty
     * URL does nothing.
     */
    public void openStore(Context context, String targetUrl){
        if(!TextUtils.isEmpty(targetUrl)){
            StoreManager.openStoreShop((Activity) context, targetUrl,false);
        }
    }
}
