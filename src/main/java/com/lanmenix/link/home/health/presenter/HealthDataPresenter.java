/*
 * Drives a home-screen health view for one BLE device. It connects to the current device and runs
 * a data sync through a shared sync wrapper. It then reloads stored main, step and goal data and
 * hands each result to the attached view through ThreadUtil.execute. Connection events go through
 * connectCallback, which reports connect results, tracks OTA mode and refetches capabilities on
 * CONNECTED. Sync events go through syncDataCallback, which updates dataRefresh and, once data
 * arrives, reloads local data, stamps the sync time and fetches device info for an OTA check.
 * State shared across calls is currentDevice, deviceDelegate, syncStarted and connectPending; the
 * device must be set, a delegate obtained via bindDevice or checkDeviceConnected, and
 * initSyncWrapper called before startDataSync.
 */
package com.lanmenix.link.home.health.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.R;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.dao.BaseCallback;
import com.lanmenix.iot.common.dao.DataManager;
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.db.data.goal.GoalDataSourceHelper;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.dynamic.StoreManager;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.NotificationMessage;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.IData;
import com.lanmenix.iot.common.model.sport.SportCardBean;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.SyncDataWrapper;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.vo.MainDataVO;
import com.lanmenix.iot.common.vo.StepDetailVO;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.config.ConfigKt;
import com.lanmenix.link.devices.BluetoothDeviceManager;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.devices.modles.ProductList;
import com.lanmenix.link.devices.scan.SearchDeviceActivity;
import com.lanmenix.link.home.health.views.DataCardType;
import com.lanmenix.link.home.health.views.IHealthDataView;
import com.lanmenix.link.home.health.views.bodyfastscale.SmartScaleHelp;
import com.lanmenix.link.location.utils.SportDataInteractionHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthDataPresenter extends BasePresenter<IHealthDataView> {
    /**
     * Device whose data is shown; set only through setCurrentDevice, and most public entry points
     * return early while it is null.
     */
    private BleDevice currentDevice;
    /**
     * Set once startDataSync hands the sync to the delegate, so repeated start calls do nothing
     * until stopDataSync clears it.
     */
    private boolean syncStarted;
    /**
     * Registered wrapper from initSyncWrapper; it is what the delegate reports through, so sync
     * events reach syncDataCallback only after that call.
     */
    private SyncDataWrapper syncWrapper;
    /**
     * Marks that a connect result should be reported; handleConnected reports success only while
     * this is true and then clears it, so repeated CONNECTED events produce one success report.
     */
    private boolean connectPending;
    /**
     * Replaced by bindDevice and by every checkDeviceConnected call, and created on CONNECTED if
     * still null; startDataSync and stopDataSync do nothing without it.
     */
    private IHealthDeviceDelegate<BleDevice> deviceDelegate = null;
    /**
     * True after a DEVICE_IN_OTA_MODE status, reset to false on CONNECTED and on unlisted
     * statuses.
     */
    private boolean otaMode = false;

    /**
     * Sync progress seen by the view: START when a sync begins, REFRESHING on each progress event,
     * SUCCESS on data, FAIL on failure; DEFAULT until the first sync.
     */
    public DataRefresh dataRefresh = DataRefresh.DEFAULT;

    public HealthDataPresenter() {
    }

    public static enum DataRefresh {
        DEFAULT,
        START,
        REFRESHING,
        SUCCESS,
        FAIL;

        DataRefresh() {
        }
    }

    public final String firstBlePermissionKey = "FIRST_HEALTH_FRAGMENT_BLE_PERMISSION";

    /**
     * 向 Presenter 传递当前连接状态，交给连接回调处理。
     */
    public void onDeviceStatusChanged(BleDevice device, ConnectStatus status) {
        // Calls onStatusChanged directly, so shouldNotify's MAC check is not applied on this path;
        // the caller passes events that already belong to the current device.
        connectCallback.onStatusChanged(device, status);
    }

    /**
     * 初始化同步数据 callback。
     */
    public void initSyncWrapper() {
        // The wrapper is registered under the tag "HealthDataPresenter", and the returned instance
        // is the one startDataSync passes to the delegate.
        syncWrapper = SyncDataWrapper.Init.INSTANCE.getSharedInstance().registerCallback("HealthDataPresenter", syncDataCallback);
    }

    public void refreshDeviceCards() {
        if (this.currentDevice == null) return;
        // The boolean from initDeviceCardData is ignored here.
        initDeviceCardData();
    }

    public BleDevice getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(BleDevice currentDevice) {
        this.currentDevice = currentDevice;
    }

    public void loadDeviceInfo() {
        if (isAttachView()) {
            LogUtil.e("HealthDataPresenter--->mDeviceInfo--->开始获取设备信息    mCurrentDevice：" + this.currentDevice, LogPath.homeCardDir);
            // currentDevice is used without a null check, so it must be set first; the second
            // argument says whether the Bluetooth name counts as a non-wear name, and the result
            // arrives in onDeviceInfoLoaded.
            BluetoothDeviceManager.getInstance(getView().getContext()).fetchDeviceInfo(this.currentDevice,
                    Util.isNonWearName(this.currentDevice.getBluetoothName()), info -> onDeviceInfoLoaded(info));
        }
    }

    private void onDeviceInfoLoaded(DeviceInfo info) {
        if (info == null) {
            LogUtil.e("HealthDataPresenter--->get a empty deviceInfo", LogPath.homeCardDir);
            return;
        }
        // Copies the current device into a domain object and overwrites only its firmware version
        // with the value just read from the device.
        DeviceDomain localDomain = Util.bleDeviceToDomain(this.currentDevice);
        localDomain.setFirmwareVersion(info.getFirmwareVersion());
        // The update is subscribed without handlers and not awaited; the OTA check below proceeds
        // at once.
        DeviceDomainDataSourceHelper.getInstance().updateFirmwareVersion(localDomain, true).subscribe();

        LogUtil.e("HealthDataPresenter--->mDeviceInfo--->设备信息获取成功:" + info, LogPath.homeCardDir);
        startOtaFromInfo(info);
    }

    public boolean getOtaMode() {
        return this.otaMode;
    }

    public void setOtaMode(boolean otaMode) {
        this.otaMode = otaMode;
    }

    public void startDataSync() {
        // Needs both a delegate (from bindDevice or checkDeviceConnected) and a device, otherwise
        // the call is a no-op.
        if (this.deviceDelegate == null || this.currentDevice == null) return;
        if (!syncStarted) {
            LogUtil.e("HealthDataPresenter--->loadSyncDataCallBack 开始同步数据", LogPath.homeCardDir);
            this.dataRefresh = DataRefresh.START;
            this.deviceDelegate.startSyncData(this.currentDevice, syncWrapper);
            this.syncStarted = true;
        }
    }

    public void stopDataSync() {
        if (this.deviceDelegate == null || this.currentDevice == null) return;
        if (syncStarted) {
            LogUtil.e("HealthDataPresenter--->stopSyncDataCallBack 停止同步数据", LogPath.homeCardDir);
            // Only clears the local flag; syncDataCallback.onSyncFailed separately asks the
            // delegate to stop.
            syncStarted = false;
        }
    }

    /**
     * 刷新本地数据到UI
     *
     * @param isSync true  表示若有新数据，则重新读取；
     *               false 表示直接读取数据库中存在的数据。
     */
    public void refreshLocalData(boolean isSync) {
        if (this.currentDevice == null) return;

        LogUtil.e("HealthDataPresenter--->开始同步本地数据---》isSync：" + isSync + "   mBleDevice:" + this.currentDevice, LogPath.homeCardDir);

        // Reads stored main data keyed by the device MAC; both outcomes go to the view through
        // ThreadUtil.execute and only while the view is still attached.
        DataManager.loadMainData(this.currentDevice.getMac(), new BaseCallback<MainDataVO>() {
            @Override
            public void onSuccess2(MainDataVO mainDataVO) {
                LogUtil.d("HealthDataPresenter--->refreshLocalData--->success:     deviceId:" + currentDevice.getMac() + "         " + (!isSync ? "直接读取数据库数据" : "更新固件数据后，在读取数据库数据") + mainDataVO, LogPath.homeCardDir);
                ThreadUtil.execute(() -> {
                    if (isAttachView()) {
                        getView().onMainDataLoaded(mainDataVO, isSync);
                    }
                });
            }

            @Override
            public void onError2(AGException e) {
                LogUtil.d("HealthDataPresenter--->refreshLocalData--->error:" + e.toString(), LogPath.homeCardDir);
                ThreadUtil.execute(() -> {
                    if (isAttachView()) {
                        // A local read failure reaches the view as sync failure code -1.
                        getView().onSyncFailed(-1);
                    }
                });
            }
        });
    }

    private void subscribeDeviceConfig() {
        // Loads the device's config by MAC and posts NotificationMessage 211 when its weather
        // switch equals 1; onDataReceived calls this only when no AGPS check was started.
        DeviceConfigDataSourceHelper.getByDeviceId(this.currentDevice.getMac()).subscribe(
                domain -> {
                    if (domain.getWeatherOnOff() == 1)
                        EventBusHelper.post(new NotificationMessage(211));
                });
    }

    public void loadGoalDomain() {
        if (this.currentDevice == null) return;
        String deviceId = this.currentDevice.getMac();
        // Each goal is wrapped in Optional so loadTodaySteps tests presence itself; errors go to
        // logGoalError.
        GoalDataSourceHelper.getFallbackGoal(deviceId).flatMap(goal -> Observable.just(Optional.ofNullable(goal)))
                .subscribe(goal -> loadTodaySteps(deviceId, goal), e -> logGoalError(e));
    }

    private void loadTodaySteps(String deviceId, Optional<GoalDomain> goal) throws Exception {
        String today = DateUtil.toDateString(new Date(System.currentTimeMillis()));
        // True when the device, its capability or its activity-duration flag is missing or off;
        // passed as the last argument to loadStepDetailVo.
        boolean falseFlag = this.currentDevice == null || this.currentDevice.getmDeviceCapability() == null ||
                !this.currentDevice.getmDeviceCapability().isShowActivityDuration;
        // Only wear-type devices load step details; for other types the step view is not updated
        // here.
        if (this.currentDevice.getDeviceType().isWearDeviceType()) {
            DataManager.loadStepDetailVo(today, deviceId, new BaseCallback<StepDetailVO>() {
                @Override
                public void onSuccess2(StepDetailVO vo) {
                    LogUtil.d("sport today " + vo, LogPath.logDir);
                    updateStepView(goal.isPresent() ? goal.get() : null, vo);
                    // Steps without duration trigger a second lookup of today's training list;
                    // e.g. steps 3500 and totalTime 0 with a training total of 1800 sets totalTime
                    // to 1800 and updates the view again.
                    if (vo.getSteps() > 0 && vo.getTotalTime() == 0) {
                        LogUtil.d("获取" + vo, LogPath.logDir);
                        SportDataInteractionHelper.getInstance().fetchTodayTrainDetailList(new BaseCallback<SportCardBean>() {
                            @Override
                            public void onSuccess2(SportCardBean sportCardBean) {
                                int duration = sportCardBean != null ? sportCardBean.getTotal() : 0;
                                if (duration > 0) {
                                    vo.setTotalTime(sportCardBean.getTotal());
                                    updateStepView(goal.isPresent() ? goal.get() : null, vo);
                                }
                                // The preference holds a JSON object with only today's date as
                                // key, e.g. the date mapped to 1800, rewritten on every lookup
                                // even when the duration is 0.
                                try {
                                    JSONObject object = new JSONObject();
                                    object.put(DateUtil.getCurrentDate(), duration);
                                    SPUtils.put("TODAY_ACTIVITY_TIME", object.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError2(AGException e) {
                            }
                        });
                    }
                }

                @Override
                public void onError2(AGException e) {
                    LogUtil.d("sport today " + e.getMessage(), LogPath.logDir);
                    // A failed load still refreshes the view; updateStepView turns the null into
                    // an empty StepDetailVO.
                    updateStepView(goal.isPresent() ? goal.get() : null, null);
                }
            }, falseFlag);
        }
    }

    private static void logGoalError(Throwable e) throws Exception {
        LogUtil.d("getGoalDomain error" + e.getMessage(), LogPath.homeCardDir);
    }

    private void updateStepView(GoalDomain goal, StepDetailVO vo) {
        if (vo == null) {
            // The view never receives a null step object.
            vo = new StepDetailVO();
        }
        if (isAttachView() && this.currentDevice != null) {
            // Total time is rounded up only when the device's vendor is "calrovia".
            vo.setTotalTimeRoundUp("calrovia".equals(IotVendorManager.getVendor(this.currentDevice.getBluetoothName())));
            getView().onStepDataLoaded(goal, vo);
        }
    }

    /**
     * Returns false without a view, a device or an enabled women's health card; otherwise sets
     * that card flag to 2, makes sure the stored card list includes FEMALE_HEALTH_CARD and returns
     * true.
     */
    public boolean initDeviceCardData() {
        if (getView() != null && this.currentDevice != null) {
            boolean isFemaleCard = BluetoothDeviceManager.getInstance(getView().getContext()).isWomensHealthCardEnabled(this.currentDevice);
            if (!isFemaleCard) {
                return false;
            }
            BluetoothDeviceManager.getInstance(getView().getContext()).setWomensHealthCardEnabled(this.currentDevice, 2);
            // Card lists are stored under "DEVICE_CARD_DATA" plus the MAC's String hashCode, which
            // may be negative, giving keys such as "DEVICE_CARD_DATA-12345".
            String deviceCardData = SPUtils.get(LibApp.getContext(), "DEVICE_CARD_DATA" + this.currentDevice.getMac().hashCode(), "");
            if ("".equals(deviceCardData)) {
                // Falls back to a key built from the raw MAC; when found, its value is copied to
                // the hashed key and the raw-MAC key removed, so the fallback happens at most once
                // per device.
                deviceCardData = SPUtils.get(LibApp.getContext(), "DEVICE_CARD_DATA" + this.currentDevice.getMac(), "");
                if (!"".equals(deviceCardData)) {
                    SPUtils.put(LibApp.getContext(), "DEVICE_CARD_DATA" + this.currentDevice.getMac().hashCode(), deviceCardData);
                    SPUtils.remove("DEVICE_CARD_DATA" + this.currentDevice.getMac());
                }
            }
            Gson mGson = new Gson();
            List<DataCardType> cards = Collections.synchronizedList(new ArrayList<>());
            if (TextUtils.isEmpty(deviceCardData)) {
                // With nothing stored, every DataCardType value is used in enum declaration order.
                cards.addAll(Arrays.asList(DataCardType.values()));
            } else {
                // Gson parses the stored JSON array of enum names; FEMALE_HEALTH_CARD is appended
                // at the end only if missing, and duplicates already in the list are kept.
                List<DataCardType> temp = mGson.fromJson(deviceCardData, new TypeToken<List<DataCardType>>() {
                }.getType());
                cards.addAll(temp);
                if (!cards.contains(DataCardType.FEMALE_HEALTH_CARD)) {
                    cards.add(DataCardType.FEMALE_HEALTH_CARD);
                }
            }
            // The list is written back under the hashed key on each successful call, even when
            // unchanged.
            SPUtils.put(LibApp.getContext(), "DEVICE_CARD_DATA" + this.currentDevice.getMac().hashCode(), GsonUtil.toJson(cards));
            return true;
        } else {
            return false;
        }
    }

    public void bindDevice(BleDevice bleDevice) {
        // A null device or the all-FF MAC leaves the delegate untouched.
        if (bleDevice == null || "FF:FF:FF:FF:FF:FF".equals(bleDevice.getMac())) {
            return;
        }
        this.deviceDelegate = DeviceManager.getDefaultDeviceManager(bleDevice);
        // Capabilities arrive in capabilityCallback, which also checks the connection and may
        // start a connect.
        this.deviceDelegate.fetchCapability(bleDevice, true, this.capabilityCallback);
    }

    /**
     * checkDeviceConnected runs first and may replace the delegate or call autoConnect; the
     * capability is then stored on currentDevice, which must be non-null, and the view gets both
     * values.
     */
    private IHealthDeviceDelegate.IDeviceCapabilityCallback capabilityCallback = (deviceCapability) -> {
        boolean isDeviceConnected = checkDeviceConnected();
        this.currentDevice.setmDeviceCapability(deviceCapability);
        LogUtil.d("HealthDataPresenter--->isDeviceConnected():" + isDeviceConnected + "---->capabilityCallback", LogPath.homeCardDir);
        ThreadUtil.execute(() -> {
            if (getView() != null) {
                getView().onDeviceCapabilityLoaded(deviceCapability, isDeviceConnected);
            }
        });
    };

    public boolean checkDeviceConnected() {
        if (this.currentDevice == null) return false;

        // The all-FF MAC is reported as connected without touching any delegate.
        if ("FF:FF:FF:FF:FF:FF".equals(getCurrentDevice().getMac())) return true;
        boolean isConnect;
        this.deviceDelegate = DeviceManager.getDefaultDeviceManager(this.currentDevice);
        isConnect = deviceDelegate.isDeviceConnected(this.currentDevice);
        // A disconnected device gets an automatic connect; a connected one only marks
        // connectPending so the next CONNECTED status reports success once.
        if (!isConnect) {
            autoConnect();
        } else {
            connectPending = true;
        }
        LogUtil.e("当前设备连接状态  isConnect:" + isConnect, LogPath.homeCardDir);
        return isConnect;
    }

    public void autoConnect() {
        if (this.currentDevice == null) return;
        LogUtil.e("HealthDataPresenter--->autoConnect =" + this.currentDevice, LogPath.homeCardDir);
        connectPending = true;
        // Uses deviceDelegate without a null check, so a delegate must already be set by
        // bindDevice or checkDeviceConnected.
        deviceDelegate.connectDevice(this.currentDevice, this.connectCallback);
    }

    /**
     * Returns whether an AGPS check was started, which happens only when the stored capability
     * reports GPS support; 'from' is a label forwarded to OtaHelper.
     */
    private boolean notifyOtaIfGpsSupported(String from) {
        if (this.currentDevice != null && this.currentDevice.getmDeviceCapability() != null && this.currentDevice.getmDeviceCapability().isGpsSupported) {
            OtaHelper.startAgpsCheck(LibApp.getContext(), this.currentDevice, from);
            return true;
        } else {
            return false;
        }
    }

    IConnectCallback connectCallback = new IConnectCallback() {
        @Override
        public boolean shouldNotify(Device device) {
            // Filters events to the current device by MAC; currentDevice must be non-null when the
            // manager asks.
            return currentDevice.getMac().equals(device.getMac());
        }

        @Override
        public boolean isRetryEnabled() {
            // Retries continue only while a view is attached.
            return isAttachView();
        }

        @Override
        public void onStatusMessage(Device device, String status) {
        }

        @Override
        public void onStatusChanged(Device device, ConnectStatus connectStatus) {
            LogUtil.e("HealthDataPresenter--->onStatusChange--->ConnectStatus:" + connectStatus + "   Device:" + device, LogPath.homeCardDir);
            // Events arriving after the view detaches, or without a device, are dropped.
            if (!isAttachView() || currentDevice == null || device == null) return;
            // The domain is built from currentDevice, not the event's device, with the OTA-mode
            // version as firmware; only the rebind and OTA branches use it.
            DeviceDomain deviceDomain = new DeviceDomain();
            deviceDomain.setName(currentDevice.getBluetoothName());
            deviceDomain.setMacAddress(currentDevice.getMac());
            deviceDomain.setDeviceId(currentDevice.getDeviceId());
            deviceDomain.setFirmwareVersion(currentDevice.getOtaModeVersion());
            switch (connectStatus) {
                case BREAK:
                case CONNECT_FAIL:
                case DISCONNECTED:
                case CONNECT_TIME_OUT:
                    // Failures mark a result as pending, so a later CONNECTED status is reported
                    // as a success.
                    connectPending = true;
                    ThreadUtil.execute(() -> {
                        handleDisconnected();
                    });
                    break;
                case CONNECTING:
                    connectPending = true;
                    ThreadUtil.execute(() -> {
                        handleConnecting();
                    });
                    break;
                case CONNECTED:
                    ThreadUtil.execute(() -> {
                        handleConnected();
                    });
                    // CONNECTED clears OTA mode, forces AGPS, starts an AGPS check when GPS is
                    // supported and refetches capabilities, whose callback calls
                    // checkDeviceConnected again.
                    otaMode = false;
                    currentDevice.setFroceAgps(true);
                    notifyOtaIfGpsSupported("on HealthDataPresenter connect callback CONNECTED");
                    if (deviceDelegate == null) {
                        deviceDelegate = DeviceManager.getDefaultDeviceManager(currentDevice);
                    }
                    deviceDelegate.fetchCapability(currentDevice, true, capabilityCallback);
                    break;
                case DEVICE_IN_REBIND_MODE:
                    connectPending = true;
                    if (getView() != null && getView().isPageVisible()) {
                        Context context = getView().getContext();
                        if (context == null) {
                            LogUtil.e("DEVICE_IN_REBIND_MODE getContext is null", LogPath.bindDir);
                            return;
                        }

                        // The all-FF MAC is logged as a virtual device and not sent to rebinding.
                        if (TextUtils.equals("FF:FF:FF:FF:FF:FF", device.getMac())) {
                            LogUtil.e("DEVICE_IN_REBIND_MODE 当前设备未虚拟设备", LogPath.bindDir);
                            return;
                        }

                        LogUtil.e("DEVICE_IN_REBIND_MODE " + device.getMac() + "is rebind", LogPath.bindDir);

                        // The device type's init action is limited to this app's package;
                        // SINGLE_TOP with REORDER_TO_FRONT reuses an existing instance of that
                        // activity instead of stacking a new one.
                        Intent intent = new Intent(device.getDeviceType().getInitAction());
                        intent.setPackage(context.getPackageName());
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_MAC", device.getMac());
                        bundle.putSerializable("com.lanmenix.iot.HOME_PAGE_DATA", deviceDomain);
                        bundle.putSerializable("KEY_DEVICE", device);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        LogUtil.e("DEVICE_IN_REBIND_MODE getView is null", LogPath.bindDir);
                    }
                    break;
                case DEVICE_IN_OTA_MODE:
                    connectPending = true;
                    otaMode = true;
                    // getView is not null-checked here and relies on the isAttachView check above;
                    // 5002 is the same value startOtaFromInfo passes.
                    OtaHelper.startOtaCheckService(getView().getContext(), currentDevice, deviceDomain, 5002);
                    break;
                default:
                    connectPending = true;
                    // Unlisted statuses leave OTA mode and keep a result pending.
                    otaMode = false;
                    break;
            }
        }

        public void handleConnected() {
            // Success is reported only when pending, and the flag is cleared whether or not a view
            // was present.
            if (getView() != null && connectPending) {
                getView().onDeviceConnectResult(currentDevice, true);
            }
            connectPending = false;
        }

        public void handleDisconnected() {
            if (getView() != null) {
                getView().onDeviceConnectResult(currentDevice, false);
            }
        }

        public void handleConnecting() {
            if (getView() != null) {
                getView().onDeviceConnecting(currentDevice);
            }
        }
    };

    /**
     * Handles the delegate's sync events for the wrapper registered in initSyncWrapper.
     */
    ISyncDataCallback syncDataCallback = new ISyncDataCallback() {
        @Override
        public void onSyncFailed(int failCode) {
            dataRefresh = DataRefresh.FAIL;
            // false makes the view show what is already stored, without treating it as freshly
            // synced data.
            refreshLocalData(false);
            LogUtil.d("HealthDataPresenter--->数据同步状态：失败--》failCode：" + failCode, LogPath.homeCardDir);
            stopDataSync();
            ThreadUtil.execute(() -> {
                if (getView() != null) {
                    getView().onSyncFailed(failCode);
                }
            });
            // Passes this callback back to the delegate to end the sync after the local flag was
            // cleared by stopDataSync.
            deviceDelegate.stopSyncData(currentDevice, this);
        }

        @Override
        public void onSyncProgress(int progress) {
            dataRefresh = DataRefresh.REFRESHING;
            LogUtil.d("HealthDataPresenter--->数据同步状态：进度--》" + progress, LogPath.homeCardDir);
            ThreadUtil.execute(() -> {
                if (isAttachView()) {
                    getView().onSyncProgress(progress);
                }
            });
        }

        @Override
        public void onDataReceived(IData iData) {
            // SUCCESS is recorded before the attach check, so dataRefresh changes even with no
            // view.
            dataRefresh = DataRefresh.SUCCESS;
            if (!isAttachView()) {
                return;
            }
            // The order matters: reload stored data as synced, run the AGPS or device-config step,
            // clear the sync flag, then stamp the sync time that needSyncDeviceTime reads.
            refreshLocalData(true);
            boolean findGps = notifyOtaIfGpsSupported("on HealthDataPresenter SyncDataCallback SUCCESS");
            if (!findGps) {
                subscribeDeviceConfig();
            }

            stopDataSync();
            saveSyncDeviceTime(currentDevice.getMac());

            // Resets the device's saved OTA state to 0, after which loadDeviceInfo fetches fresh
            // info leading to an OTA check.
            OtaHelper.saveOtaState(currentDevice.getName(), currentDevice.getMac(), 0);
            loadDeviceInfo();
            currentDevice.setFroceAgps(false);
            // Forced AGPS is cleared before this second AGPS check, which runs whether or not GPS
            // support was found above.
            OtaHelper.startAgpsCheck(getView().getContext(), currentDevice, "HealthDataSyncCallBackSuccess");
        }
    };

    public void startOtaFromInfo(DeviceInfo info) {
        if (isAttachView() && info != null) {
            OtaHelper.checkOtaInfo(getView().getContext(), info, 5002);
        }
    }


    /**
     * 距离上次同步超过 10 分钟时需要重新同步。
     */
    public boolean needSyncDeviceTime(String deviceId) {
        // The all-FF MAC never needs a sync.
        if ("FF:FF:FF:FF:FF:FF".equals(deviceId)) return false;

        // A missing timestamp reads as -1, giving a huge difference and thus true; e.g. a sync
        // 540000 ms ago returns false, 660000 ms ago true, and abs makes a timestamp far in the
        // future count as well.
        long time = getSyncDeviceTime(deviceId);
        Date now = new Date();
        return (Math.abs(now.getTime() - time) > 600000L);
    }

    /**
     * 保存同步时间
     */
    public void saveSyncDeviceTime(String deviceId) {
        // Key is "<userId>-<MAC hashCode>-SYNC_DEVICE_TIME_KEY", so each user and device pair has
        // its own time.
        SPUtils.put(LibApp.getContext(), BusImpl.getInstance().getUserId() + "-" + deviceId.hashCode() + "-SYNC_DEVICE_TIME_KEY", Long.valueOf((new Date()).getTime()));
    }

    /**
     * 获取同步时间
     */
    public long getSyncDeviceTime(String mac) {
        long time = SPUtils.get(LibApp.getContext(), BusImpl.getInstance().getUserId() + "-" + mac.hashCode() + "-SYNC_DEVICE_TIME_KEY", -1L);
        if (time == -1) {
            // Same one-time migration as the card list: a raw-MAC key is copied to the hashed key
            // and then removed.
            time = SPUtils.get(LibApp.getContext(), BusImpl.getInstance().getUserId() + "-" + mac + "-SYNC_DEVICE_TIME_KEY", -1L);
            if (time != -1) {
                SPUtils.put(LibApp.getContext(), BusImpl.getInstance().getUserId() + "-" + mac.hashCode() + "-SYNC_DEVICE_TIME_KEY", Long.valueOf(time));
                SPUtils.remove(BusImpl.getInstance().getUserId() + "-" + mac + "-SYNC_DEVICE_TIME_KEY");
            }
        }
        return time;
    }

    /**
     * 根据是否处于 Cache 模式、智能秤绑定状态等构造展示卡片列表。
     */
    public List<DataCardType> buildWearCards() {
        // Cache mode is the login state from isCacheEnabled.
        boolean isCacheMode = isCacheEnabled();
        List<DataCardType> types = new ArrayList<>();
        if (isCacheMode) {
            if (!ConfigKt.isCn) {
                types.add(DataCardType.ACTIVITY_CARD);
            }
            // blockingFirst blocks the calling thread until the current-user query emits; gender 1
            // adds the female card.
            UserInfoDomain info = UserInfoDataSourceHelper.queryCurrentUser().blockingFirst();
            if (info.getGender() == 1) {
                types.add(DataCardType.FEMALE_HEALTH_CARD);
            }
            types.add(DataCardType.SPORT_CARD);
        }
        // The scale card is added only when bound with a stored domain; buildDefaultCards adds it
        // for the opposite case, so for any one state it can appear in at most one of the two
        // lists.
        if (SmartScaleHelp.isSmartScaleBound() && SmartScaleHelp.getBoundScaleDomain() != null) {
            types.add(DataCardType.BODY_FAT_SCALE);
        }
        return types;
    }

    /**
     * 根据产品配置和当前模式构造展示卡片列表。
     */
    public List<DataCardType> buildDefaultCards() {
        List<DataCardType> types = new ArrayList<>();
        boolean isPressurePresent = false;
        boolean isSkinPresent = false;
        final String productListData = SPUtils.get(LibApp.getContext(), "PRODUCT_CONFIG", "");
        Gson mGson = new Gson();
        // Gson returns null for the empty default, which the null check below handles.
        List<ProductList> temp = mGson.fromJson(productListData, new TypeToken<List<ProductList>>() {
        }.getType());
        if (temp != null && temp.size() > 0) {
            // Marks pressure or relax support when any configured device's Bluetooth name matches
            // one of the known names, ignoring case.
            for (int i = 0; i < temp.size(); i++) {
                for (int j = 0; j < temp.get(i).deviceList.size(); j++) {
                    if (temp.get(i).deviceList.get(j).getBluetoothName().equalsIgnoreCase(WearGlobal.PRESSURE_BLUETOOTH_NAME)) {
                        isPressurePresent = true;
                    } else if (temp.get(i).deviceList.get(j).getBluetoothName().equalsIgnoreCase(WearGlobal.RELAX_BLUETOOTH_NAME) ||
                            temp.get(i).deviceList.get(j).getBluetoothName().equalsIgnoreCase(WearGlobal.RELAX_BLUETOOTH_NAME_ALT)) {
                        isSkinPresent = true;
                    }
                }
            }
        }
        // Complements buildWearCards: logged in and non-CN puts ACTIVITY_CARD there, logged in and
        // CN puts it here, and not logged in puts it here too; SPORT_CARD likewise sits here only
        // when not logged in.
        if (ConfigKt.isCn || !isCacheEnabled()) {
            types.add(DataCardType.ACTIVITY_CARD);
        }
        if (!isCacheEnabled()) {
            types.add(DataCardType.SPORT_CARD);
        }
        types.add(DataCardType.SLEEP_CARD);
        types.add(DataCardType.HEARTRATE_Card);
        types.add(DataCardType.BLOODOXGEN_CARD);
        if (isPressurePresent) {
            types.add(DataCardType.PRESSURE_CARD);
        }
        if (isSkinPresent) {
            types.add(DataCardType.RELAX_CARD);
        }
        if (SmartScaleHelp.isSmartScaleBound() && SmartScaleHelp.getBoundScaleDomain() == null) {
            types.add(DataCardType.BODY_FAT_SCALE);
        }
        return types;
    }

    /**
     * 点击卡片：智能秤走 bind dialog，其他显示了解更多 / 绑定手环入口。
     */
    public void onCardClicked(Context context, DataCardType dataCard) {
        // The scale card opens its own bind dialog; context is cast to Activity, so callers must
        // pass one.
        if (dataCard == DataCardType.BODY_FAT_SCALE) {
            SmartScaleHelp.showBindDialog("health_card",
                    (Activity) context);
            return;
        }
        // The learn-more link is shown only for regions "in" or "id"; INVISIBLE still keeps its
        // space in the layout.
        String localeAction = SPUtils.get("local_region", "");
        CommonDialog dialog = new CommonDialog(context,
                CommonDialog.TYPE.TEXT_CENTER);
        dialog.setMessage(context.getString(R.string.bind_wear_device_tip));
        // The dialog's progress_tv view is reused as the learn-more link.
        TextView progressTv = (TextView) dialog.findViewById(R.id.progress_tv);
        progressTv.setText(context.getString(R.string.learn_more));
        progressTv.setTextColor(context.getResources().getColor(R.color.blue_3D99FF));
        if ("in".equalsIgnoreCase(localeAction) || "id".equalsIgnoreCase(localeAction)) {
            progressTv.setVisibility(View.VISIBLE);
        } else {
            progressTv.setVisibility(View.INVISIBLE);
        }
        // Logs an analytics event with the card's key before opening the store and closing the
        // dialog.
        progressTv.setOnClickListener(view -> {
            String fictious_click_ID = getCardKey(dataCard);
            Bundle bundle = new Bundle();
            bundle.putString("fictious_click_ID", fictious_click_ID);
            bundle.putString("source", "health_card");
            StatisticsHelper.Companion.getApi().onEvent(
                    "health",
                    "know_more_click", bundle);
            openStore(context);
            dialog.cancel();
        });
        dialog.setMessageGravity(Gravity.START);
        dialog.setCancelableOnTouchOutside(true);
        dialog.setNoButton(context.getString(R.string.realme_common_cancel), dialog::cancel);
        dialog.setYesButton(context.getString(R.string.go_to_bind), () -> {
            // Opens device search with extra value 10001 and closes the dialog.
            Intent searchIntent = new Intent(context, SearchDeviceActivity.class);
            searchIntent.putExtra("INTENT_DATA_KEY2", 10001);
            context.startActivity(searchIntent);
            dialog.cancel();
        });
        // show is skipped if the dialog is already showing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void openStore(Context context) {
        // Casts context to Activity and passes a fixed search term to the store.
        StoreManager.openStoreShop((Activity) context, "realme watch", true);
    }

    /**
     * 手环固件更新埋点。
     */
    public void trackFirmwareUpdate(String deviceId, String deviceName, boolean force) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putString("source", "not_push");
        // The "version" field carries the deviceName parameter as passed.
        bundle.putString("version", deviceName);
        bundle.putString("forced_update", force ? "Y" : "N");
        StatisticsHelper.Companion.getApi().onEvent(
                "main_container",
                "firmware_update", bundle);
    }

    /**
     * Any card without its own branch, BODY_FAT_SCALE included, maps to "bodyfat_scale".
     */
    public String getCardKey(DataCardType dataCard) {
        if (dataCard == DataCardType.SPORT_CARD) {
            return "sport";
        } else if (dataCard == DataCardType.SLEEP_CARD) {
            return "sleep";
        } else if (dataCard == DataCardType.HEARTRATE_Card) {
            return "hr";
        } else if (dataCard == DataCardType.BLOODOXGEN_CARD) {
            return "spo2";
        } else if (dataCard == DataCardType.PRESSURE_CARD) {
            return "pressure";
        } else if (dataCard == DataCardType.FEMALE_HEALTH_CARD) {
            return "female_health";
        } else if (dataCard == DataCardType.ACTIVITY_CARD) {
            return "today_action";
        } else if (dataCard == DataCardType.RELAX_CARD) {
            return "relax_card";
        }
        return "bodyfat_scale";
    }

    public void fillDemoData(StepDetailVO stepDetailVO, GoalDomain goalDomain) {
        // Fills both objects with fixed sample values; 14400 is 240 × 60 and 720 is 12 × 60, so
        // each step value matches its goal counterpart at the same ratio.
        stepDetailVO.setSteps(20000);
        stepDetailVO.setCalories(2000);
        stepDetailVO.setTotalTime(14400);
        stepDetailVO.setStandingTime(12);
        goalDomain.setNumSteps(20000);
        goalDomain.setCalories(2000);
        goalDomain.setSportTime(240);
        goalDomain.setStandTime(720);
    }

    public boolean isCacheEnabled() {
        // Cache mode is on exactly when the user is logged in.
        return CacheHelper.isLoggedIn();
    }

    public boolean hasBlePermission() {
        // True only when every permission in the BLE permission set is granted.
        return PermissionUtil.allPermissionsGranted(PermissionConstant.getBlePermissions());
    }
}
