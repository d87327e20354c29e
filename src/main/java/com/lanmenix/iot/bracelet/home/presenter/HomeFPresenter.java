/*
 * Drives the home screen for one BleDevice: it picks the device, shows cached data, connects and
 * follows connection status. initDevice takes the device from the intent, from DeviceContract or
 * from a fixed MAC, then loads local data. connectDevice registers this as the device listener and
 * starts a fetch whose callback reloads data, starts an AGPS or weather update and may start the
 * OTA check. onStatusChange filters events for this device and handles OTA, disconnect, rebind and
 * connect, and onDeviceInfoFetch routes unbound devices into rebind. AppRuntime.connecting is
 * shared state marking a fetch in progress.
 */
package com.lanmenix.iot.bracelet.home.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanmenix.iot.bracelet.common.AppRuntime;
import com.lanmenix.iot.bracelet.contract.DeviceConfigContract;
import com.lanmenix.iot.bracelet.contract.device.DeviceContract;
import com.lanmenix.iot.bracelet.contract.model.DeviceEvent;
import com.lanmenix.iot.bracelet.contract.model.SportModel;
import com.lanmenix.iot.bracelet.home.view.HomeFView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManager;
import com.lanmenix.iot.bracelet.util.CacheStore;
import com.lanmenix.iot.common.AppConfig;
import com.lanmenix.iot.common.AppFlags;
import com.lanmenix.iot.common.AppContext;
import com.lanmenix.iot.common.GoalApi;
import com.lanmenix.iot.common.listener.DeviceCapabilityListener;
import com.lanmenix.iot.common.dao.DataCallback;
import com.lanmenix.iot.common.dao.MainDataDao;
import com.lanmenix.iot.common.dao.StepDao;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.http.ResultCallback;
import com.lanmenix.iot.common.DeviceNames;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.vo.MainDataVO;

/**
 * 首页的Presenter
 * 包含了初始化设备信息,connect和disconnect,
 * 关注设备首页的状态
 *
 */
public class HomeFPresenter extends BasePresenter<HomeFView> implements DeviceConfigContract.ConnectCallback, DeviceConfigContract.DataListener, DeviceCapabilityListener {
    /**
     * Same singleton that the getInstance calls below return.
     */
    BraceLetDeviceManager deviceManager = BraceLetDeviceManager.getInstance();
    /**
     * Set when OTA mode is reported and cleared on CONNECTED or any other handled status; read
     * through isInOtaMode.
     */
    private boolean inOtaMode = false;
    /**
     * Last info delivered by onDeviceInfoFetch; null until then, in which case checkOtaInfo does
     * nothing.
     */
    DeviceInfo deviceInfo ;
    /**
     * Last status handled by onStatusChange; a repeat of it is ignored. Volatile so a write is
     * seen by reads on other threads.
     */
    private volatile ConnectStatus connectStatus = ConnectStatus.UNKNOWN;
    /**
     * Device this presenter shows; set by initDevice and dereferenced without null checks by the
     * fetch callbacks and status handling.
     */
    public BleDevice device;
    /***
     * 连接之前的执行回调函数
     */
    DeviceConfigContract.FetchCallback fetchCallback = new DeviceConfigContract.FetchCallback() {
        @Override
        public void onFetchSuccess(DeviceEvent event) {
            // Ends the connecting phase first, so a later disconnectDevice does not report a fetch
            // error for a fetch that already succeeded.
            AppRuntime.connecting = false;
            // Reloads cached data with animation now that the device has synced.
            loadDataFromLocal(true);
            deviceManager.unwatchDisconnect(device, this);
            CacheStore.clear();
            // Resets the saved OTA state for this device name and MAC to 0.
            OtaHelper.saveOtaState(device.getName(), device.getMac(), 0);
            // When the device reports GPS support the AGPS check runs instead of the weather
            // update; otherwise the weather message is posted.
            if (!checkAgps()) {
                postWeatherEvent();
            }

            // OTA is checked here only if the capability arrived before the fetch finished, the
            // view is still attached and the feature flag is on.
            if (isAttachView() && AppFlags.OTA_CHECK_ENABLED && device.getmDeviceCapability() != null) {
                Logger.info("check ota info when device info fetch after device capability");
                checkOtaInfo(getDeviceInfo());
            }
            // Clears the force-AGPS flag that the CONNECTED status set.
            device.setFroceAgps(false);
        }

        @Override
        public void onFetchError(int failCode) {
            // Also reached from disconnectDevice with code -1 to end a pending fetch.
            if (getView() != null) {
                getView().showError(failCode);
            }
            deviceManager.unwatchDisconnect(device, this);
            Logger.debug("HomeFPresenter", "failCode = " + failCode);
        }

        @Override
        public void onFetchErrorAsync(int failCode) {
            // Runs the view update through ThreadUtil, where it first checks that the view is
            // attached.
            ThreadUtil.execute(() -> showFetchError(failCode));
        }

        private void showFetchError(int failCode) {
            if (isAttachView()) {
                getView().showFetchError(failCode);
            }
        }

        @Override
        public void onModelChanged(SportModel model) {

        }

        @Override
        public void onEvent(DeviceEvent event) {

        }
    };


    /**
     * Reads the stored config by MAC; a weather switch of 1 means on and posts RemoteMessage 211.
     * Expects StepDao to return a config for the MAC.
     */
    private void postWeatherEvent() {
        // 判断天气是否开启
        // 如果开启 发送设置天气命令
        DeviceConfigDomain config = StepDao.getInstance().getDeviceConfig(device.getMac());
        if (config.getWeatherOnOff() == 1) {
            EventBusHelper.post(new RemoteMessage(211, null));
        }
    }

    //连接设备
    public void connectDevice() {
        // Marks the fetch as pending; onFetchSuccess or disconnectDevice clears it.
        AppRuntime.connecting = true;
        // Registered before the fetch starts, so info and capability callbacks raised by the fetch
        // reach this presenter.
        BraceLetDeviceManager.getInstance().setDeviceListener(device, this);
        deviceManager.fetchDeviceInfo(device, fetchCallback);
        DeviceContract.setDevice(device);
    }

    //断开连接设备
    public void disconnectDevice() {
        // A disconnect during a pending fetch is reported as fetch error -1, which shows the error
        // and stops watching for disconnect.
        if (AppRuntime.connecting) {
            fetchCallback.onFetchError(-1);
        }
        AppRuntime.connecting = false;
    }

    /**
     * 加载今天的步数
     */
    public void loadTodaySteps() {
        // Fallback reads use this captured mac, and a fetched goal is tagged with it as well.
        final String mac = DeviceContract.getCurrentMac();
        // On success the goal is tagged, stored and shown; on a null goal or an error the stored
        // goal for the MAC is shown instead.
        GoalApi.fetchGoal(mac, new ResultCallback() {
            @Override
            public void success(Object o) {
                onGoalLoaded((GoalDomain) o);
            }

            // Not an override; only success calls it.
            public void onGoalLoaded(GoalDomain domain) {
                if (domain != null) {
                    // Stamps the goal with the MAC, user and today's date, so the saved copy is
                    // keyed to this device and day.
                    domain.setSourceMac(mac);
                    domain.setUserId(AppConfig.getInstance().getUserId());
                    domain.setDate(DateUtil.getToday());
                    StepDao.getInstance().saveGoal(domain);
                }
                if (isAttachView()) {
                    int steps = 0;
                    if (domain != null) {
                        steps = domain.getNumSteps();
                    } else {
                        // A null result falls back to the stored goal, which must exist for this
                        // MAC.
                        steps = StepDao.getInstance().getGoal(mac).getNumSteps();
                    }
                    getView().showSteps(steps);
                }
            }

            @Override
            public void error(AGException exception) {
                if (isAttachView())
                    getView().showSteps(StepDao.getInstance().getGoal(mac).getNumSteps());
            }
        });
    }

    /**
     * 初始化设备
     */
    public void onNewIntent(Intent intent) {
        initDevice(intent);

    }

    /**
     * Source order: the intent's HOME_PAGE_DATA extra, then the current device in DeviceContract,
     * then a device built from a fixed MAC with fixed attributes. An intent without extras keeps
     * whatever device was already held; extras without that key give null and fall through.
     */
    private void initDevice(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            device = (BleDevice) bundle.getSerializable("com.lanmenix.iot.HOME_PAGE_DATA");
        }
        if (device == null) {
            device = DeviceContract.getCurrentDevice();
        }
        if(device == null){
            String mac = "D0:A5:94:A4:9F:5C";
            // getRemoteDevice throws IllegalArgumentException for a malformed MAC string.
            BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
            device = new BleDevice(remoteDevice);
            device.setBluetoothName(DeviceNames.DEFAULT_NAME);
            device.setMac(mac);
            device.setmDeviceId(123456);
            device.setDeviceType(DeviceType.WATCH);
            device.setmRssi(50);
        }
        Logger.debug("HomeFPresenter", "init device mac = " + device.getMac());
        // Publishes the chosen device before loading, so later reads of the current MAC match it.
        DeviceContract.setCurrentMac(device.getMac());
        DeviceContract.setDevice(device);
        if (getView() != null) {
            getView().showDevice(device);
        }
        // Shows cached data without animation; a successful fetch reloads it with animation.
        loadDataFromLocal(false);
        // Only an already connected device gets the hook here; others get it on CONNECTED in
        // onStatusChange.
        if (BraceLetDeviceManager.getInstance().isConnected(device)) {
            BraceLetDeviceManager.getInstance().setConnectionHook(device, HomeFPresenter.this);
        }
    }

    /**
     * 后台连接设备
     */
    public void connectInBackground(BleDevice device) {
        Logger.debug("HomeFPresenter", "autoConnect = ");
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                BraceLetDeviceManager.getInstance().connectDevice(device, HomeFPresenter.this);
            }
        }, "autoConnect");


    }

    /**
     * Does nothing until initDevice has set a device.
     */
    public void reconnect() {
        if (device != null) {
            connectInBackground(device);
        }
    }

    public boolean isInOtaMode() {
        return inOtaMode;
    }

    public void setInOtaMode(boolean mInOtaModel) {
        this.inOtaMode = mInOtaModel;
    }

    @Override
    public void onDeviceCapabilityFetch(DeviceCapability deviceCapability) {
        Logger.info(deviceCapability);
        device.setmDeviceCapability(deviceCapability);

        // 保存设备
        DeviceContract.setDevice(device);
        // The view update goes through ThreadUtil with 0 as its second argument and rechecks
        // attachment there.
        ThreadUtil.execute(() -> showDeviceCapability(deviceCapability), 0);

    }

    private void showDeviceCapability(DeviceCapability deviceCapability) {
        if (isAttachView()) {
            getView().showCapability(deviceCapability);
        }
    }

    @Override
    public void onDeviceInfoFetch(DeviceInfo deviceInfo) {
        // Kept for getDeviceInfo, whose result onFetchSuccess passes to checkOtaInfo.
        this.deviceInfo = deviceInfo;
        // 判断是否设备在绑定状态。
        if (!deviceInfo.isBind()) {
            Logger.info("ido-----unbind");
            // Reuses the status path, so rebind gets the same device, duplicate and attachment
            // checks.
            onStatusChange(device, ConnectStatus.DEVICE_IN_REBIND_MODE);
        }
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }


    /**
     * 检查固件升级的相关信息
     */
    private void checkOtaInfo(DeviceInfo deviceInfo) {
        // Returns without a check when info is missing, the view is detached or the device name is
        // empty.
        if (deviceInfo == null) {
            return;
        }
        if (!isAttachView()) {
            return;
        }
        Logger.warn("checkOtaInfo" + deviceInfo + ";" + device, LogTag.OTA);

        DeviceDomain domain = new DeviceDomain();
        domain.setName(deviceInfo.getDeviceName());
        domain.setMacAddress(deviceInfo.getDeviceMac());
        domain.setDeviceId(String.valueOf(device.getmDeviceId()));

        String name = device.getName();
        if (StringUtil.isEmpty(name)) {
            return;
        }
        if (DeviceNames.BAND_NAME.equalsIgnoreCase(name)) {
            String fsStr = deviceInfo.getFirmwareVersion();
            if (StringUtil.isEmpty(fsStr)) {
                return;
            }
            int len = fsStr.split("\\.").length;
            if (len < 4) {
                return;
            }
        }

        // The firmware version is normalised by OtaHelper before it goes into the domain.
        domain.setFirmwareVersion(OtaHelper.normalizeVersion(deviceInfo.getFirmwareVersion()));
        domain.setSupportSplitRule(deviceInfo.isSupportSplitRule());
        domain.setMode(deviceInfo.getMode());
        // getView is usable here because attachment was checked above; 5000 is passed as the last
        // argument.
        OtaHelper.startOtaCheckService(getView().getContext(), device, domain, 5000);
    }

    /**
     * Returns true only when an AGPS check was started, which happens when the capability reports
     * GPS support; a null device or capability gives false.
     */
    private boolean checkAgps() {
        if (device != null) {
            DeviceCapability capability = device.getmDeviceCapability();
            if (capability != null && capability.isGpsSupported) {
                Logger.warn("触发Agps检查", LogTag.AGPS);
                OtaHelper.startAgpsCheck(AppContext.getContext(), device, "HomeFPresenter");
                return true;
            }
        }
        return false;
    }

    /**
     * 加载本地数据.
     */
    private void loadDataFromLocal(boolean animate) {
        Logger.info("loadDataFromLocal " + device);
        // Device info is refreshed through ThreadUtil alongside the main data load.
        ThreadUtil.execute(() -> updateDeviceInfo());
        // Main data for this MAC; on success it is shown and the step goal is fetched, while on
        // failure only a debug log is written.
        MainDataDao.loadMainData(device.getMac(), new DataCallback<MainDataVO>() {
            @Override
            public void onSuccess(MainDataVO mainDataVO) {
                Logger.info("load succes  " + device + "\n" + mainDataVO);
                ThreadUtil.execute(() -> showMainData(mainDataVO, animate));

            }

            private void showMainData(MainDataVO mainDataVO, boolean animate) {
                if (isAttachView()) {
                    // Steps are refreshed each time main data is shown.
                    loadTodaySteps();
                    getView().showMainData(mainDataVO, animate);
                }
            }

            @Override
            public void onFailure(AGException e) {
                Logger.debug("devx", e.toString());
            }
        });
    }

    private void updateDeviceInfo(){
        if (null == device || !isAttachView()) {
            return;
        }
        DeviceInfo deviceInfo = DeviceContract.getDeviceInfo(device.getMac());
        if (deviceInfo != null) {
            // The cached info gets the charge time from CacheStore and the current device before
            // it is displayed.
            deviceInfo.setChargeTime(CacheStore.getChargeTime());
            deviceInfo.setDevice(device);
            getView().getInfoView().showDeviceInfo(deviceInfo);
        }
    }

    @Override
    public boolean isCurrentDevice(Device device) {
        // Equality is delegated to the held device, which must be set.
        return this.device.equals(device);
    }

    @Override
    public boolean isViewAttached() {
        return isAttachView();
    }

    @Override
    public void onStatusChange(Device device, ConnectStatus status) {
        Logger.debug("HomeFPresenter", "onStatusChange = " + status);
        // Order of checks: other devices are ignored, a status equal to the last handled one is
        // dropped, and nothing is recorded while the view is detached, so that status is handled
        // if it arrives again after reattaching.
        if (!this.device.equals(device)) {
            return;
        }
        if (connectStatus == status) {
            return;
        }
        if (!isAttachView()) {
            return;
        }
        connectStatus = status;

        // The domain takes name and MAC from this.device and id and OTA-mode version from the
        // event's device; the two are equal after the check above.
        DeviceDomain domain = new DeviceDomain();
        domain.setName(this.device.getBluetoothName());
        domain.setMacAddress(this.device.getMac());
        domain.setDeviceId(device.getDeviceId());
        domain.setFirmwareVersion(device.getOtaModeVersion());
        switch (status) {
            // OTA mode sets the flag and starts the OTA check using the version the device reports
            // for OTA mode.
            case DEVICE_IN_OTA_MODE:
                inOtaMode = true;
                OtaHelper.startOtaCheckService(getView().getContext(), this.device, domain, 5000);
                break;
            // A drop ends any pending fetch through disconnectDevice.
            case DISCONNECTED:
                disconnectDevice();
                break;
            // Rebind launches the device type's init action inside this app's package with the
            // MAC, the domain and the device as extras, then finishes the current screen; the
            // context is cast to Activity for that.
            case DEVICE_IN_REBIND_MODE:
                if (getView() == null) {
                    Logger.error("DEVICE_IN_REBIND_MODE getView is null", LogTag.REBIND);
                    return;
                }
                Context context = getView().getContext();
                if (context == null) {
                    Logger.error("DEVICE_IN_REBIND_MODE getContext is null", LogTag.REBIND);
                    return;
                }

                Intent intent = new Intent();
                intent.setAction(device.getDeviceType().getInitAction());
                intent.setPackage(context.getPackageName());
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle pushExtras = new Bundle();
                pushExtras.putString("KEY_MAC", device.getMac());
                pushExtras.putSerializable("KEY_DEVICE", domain);
                pushExtras.putSerializable("com.lanmenix.iot.HOME_PAGE_DATA", device);
                intent.putExtras(pushExtras);
                context.startActivity(intent);
                ((Activity) context).finish();
                break;
            // Connecting stops the loading indicator, installs the connection hook, leaves OTA
            // mode and sets the force-AGPS flag that onFetchSuccess clears; band devices also
            // start the AGPS check right away.
            case CONNECTED:
                ThreadUtil.execute(() -> stopLoading());
                Logger.warn("Agps 连接成功", LogTag.AGPS);
                BraceLetDeviceManager.getInstance().setConnectionHook(this.device, this);
                inOtaMode = false;
                this.device.setFroceAgps(true);
                String name = this.device.getName();
                if (DeviceNames.BAND_NAME.equals(name))
                    checkAgps();
                break;
            default:
                // Every other status leaves OTA mode.
                inOtaMode = false;
                break;
        }
    }

    private void stopLoading() {
        // Unlike most view calls here, this checks getView for null rather than attachment.
        if (getView() != null) {
            getView().setLoading(false);
        }
    }
}
