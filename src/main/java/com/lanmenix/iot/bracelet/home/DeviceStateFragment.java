/*
 * A status card for one bracelet: it connects to the device in the fragment arguments, registers a
 * data observer with BraceLetDeviceManagerProxy, and shows the device's picture, name, battery
 * level and a "used for N minutes/hours/days since last charge" line. Connection-status and
 * device-info events arrive on the observer and are handed through handler to the view methods. A
 * one-shot sync callback from SyncDataWrapper shows progress and redraws the cached deviceInfo
 * when syncing ends. The event-bus messages handled in handleMessage can swap the device, which
 * unregisters the old observer before switchDevice registers the new one. Virtual devices skip
 * connecting and get a fixed 100% battery instead.
 */
package com.lanmenix.iot.bracelet.home;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.contract.IBraceletContract;
import com.lanmenix.iot.bracelet.databinding.FragmentDeviceStateBinding;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.UserHelper;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.base.BaseVmVbFragment;
import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceConnectStatus;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.IData;
import com.lanmenix.iot.common.model.ParcelableData;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.SyncDataWrapper;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.watch.battery.BatteryLayout;
import com.lanmenix.iot.statistics.StatisticsHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DeviceStateFragment extends BaseVmVbFragment<DevicestateViewModel, FragmentDeviceStateBinding> {

    private final String tag = "DeviceStateFragment--->";

    /**
     * Created lazily by startConnectingAnimation and set back to null by stopConnectingAnimation,
     * so each new connecting phase builds a fresh animator.
     */
    private ValueAnimator connectingAnimator;

    /**
     * Read from the "normal_data" argument. When true, the settings icon and name are shown,
     * device-switch messages are honoured, and sync progress is written as text. When false, a
     * refresh spinner is shown instead.
     */
    protected boolean settingShow;

    /**
     * Set whenever the link drops, is connecting or is syncing. The next CONNECTED status fetches
     * device info once and clears it, so repeated CONNECTED events do not refetch.
     */
    private boolean refreshDeviceInfo;

    /**
     * Last DeviceInfo received from the observer or from fetchDeviceInfo. The sync callbacks
     * redraw it, and it may still be null if no info has arrived yet.
     */
    private DeviceInfo deviceInfo;

    @Override
    public void initView() {

    }

    @Override
    public void initViews() {
        super.initViews();
        // The connect-help link stays hidden until a disconnect or failure status turns it on
        // through setSettingVisible(true).
        binding.connectHelpText.setVisibility(View.GONE);
        //控制点击进入表盘设置页面
        settingShow = getArguments().getBoolean("normal_data");
        binding.deviceSettingsImage.setVisibility(settingShow ? View.VISIBLE : View.GONE);
        binding.deviceNameText.setVisibility(settingShow ? View.VISIBLE : View.GONE);

    }

    @Override
    public void initData() {
        super.initData();
        // Hides the battery widgets until real info arrives. Expects arguments with a non-null
        // "KEY_DEVICE", since getMac is called on it below.
        showBatteryView(false);
        BleDevice bleDevice = (BleDevice) getArguments().getSerializable("KEY_DEVICE");
        // Must run before refreshDeviceUi, because that method and every later view-model call
        // read the device stored here.
        switchDevice(bleDevice);
        refreshDeviceUi();
        syncDeviceData(settingShow);
        LogUtil.d(tag + "initData" + bleDevice.getMac() + "     settingShow:" + settingShow, LogPath.homeCardDir);
        // Runs last so a virtual device's fixed battery reading is posted after the UI and sync
        // setup.
        setupVirtualDeviceInfo(bleDevice);

    }

    @Override
    public void initEvents() {
        super.initEvents();
        binding.deviceSettingsImage.setOnClickListener(this::openDeviceHome);
        binding.connectHelpText.setOnClickListener(this::openBandSettings);
    }

    /**
     * Opens the device home route with the current device's MAC, domain object and device. The
     * intent action comes from the device type's home page action.
     */
    private void openDeviceHome(View view) {
        StatisticsHelper.Companion.getApi().onEvent("health"
                        , "dialmarket_setting_click"
                , null);
        ARouter.getInstance().build("/link/DEVICE_HOME")
                .withString("KEY_MAC", viewModel
                        .getBleDevice().getMac())
                .withSerializable("com.lanmenix.iot.HOME_PAGE_DATA", Util
                        .bleDeviceToDomain(viewModel.getBleDevice()))
                .withSerializable("KEY_DEVICE", viewModel.getBleDevice())
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withAction(viewModel.getBleDevice().getDeviceType().getHomePageAction()).navigation(getActivity());
    }

    private void openBandSettings(View view) {
        UserHelper.startConnectionHelp(getContext(), DeviceType.BAND);
    }

    /**
     * For a virtual device it only stores the device, with no observer, connect or info fetch.
     * Otherwise it removes any earlier registration of the same callback for this device before
     * adding it, so a repeated switch to the same MAC does not register twice. It then either
     * starts a quiet connect or, if already connected, loads device info with loading shown.
     */
    private void switchDevice(BleDevice bleDevice) {
        viewModel.setBleDevice(bleDevice);
        if (viewModel.getBleDevice().isVirtual()) return;
        unregisterDataCallback(bleDevice);
        registerDataCallback(bleDevice);

        if (!viewModel.isConnect()) {
            viewModel.connect();
        } else {
            loadDeviceInfo(true);
        }
    }

    private void registerDataCallback(BleDevice bleDevice) {
        BraceLetDeviceManagerProxy
                .getInstance(LibApp.getContext())
                .registerDataObserver(bleDevice, dataCallback);
    }

    private void unregisterDataCallback(BleDevice bleDevice) {
        BraceLetDeviceManagerProxy
                .getInstance(LibApp.getContext())
                .unregisterDataObserver(bleDevice, dataCallback);
    }

    /**
     * Observer for the device manager, keyed by device in register/unregisterDataObserver.
     * Connection status is forwarded through handler to onConnectStatusChanged. Device info is
     * cached in deviceInfo and then drawn via handleDeviceInfo, which posts to handler itself.
     * Other data types are ignored.
     */
    private IGetDataCallback dataCallback = new IGetDataCallback.Stub() {
        @Override
        public void onDataFetched(ParcelableDevice device, ParcelableData data) throws RemoteException {
            switch (data.getDeviceDataType()) {
                case DEVICE_DATA_TYPE_CONNECT_STATUS:
                    handler.post(() -> dispatchConnectStatus(device, data));
                    break;
                case DEVICE_DATA_TYPE_DEVICE_INFO:
                    DeviceInfo info = (DeviceInfo) data.getData();
                    deviceInfo = info;
                    handleDeviceInfo(info);
                    break;
                default:
                    break;
            }
        }


        private void dispatchConnectStatus(ParcelableDevice device, ParcelableData data) {
            onConnectStatusChanged(device.getDevice(),
                    ((DeviceConnectStatus) data.getData()).getConnectStatus());
        }

    };
    /**
     * Synchronized so overlapping calls from lifecycle and status events do not interleave. It
     * switches the UI to the spinner (card mode) or the battery widgets (settings mode) at once,
     * then runs the fetch on ThreadUtil's single thread. The flag is passed straight to
     * fetchDeviceInfo.
     */
    private synchronized void loadDeviceInfo(boolean showLoading) {
        LogUtil.e(tag + "getDeviceInfoProxy" + "--->forceRefresh:" + showLoading , LogPath.homeCardDir);
        if(!settingShow){
            showBatteryRefresh(true);
        }else {
            showBatteryView(true);
        }
        ThreadUtil.runOnSingleThread(() ->
                requestDeviceInfo(showLoading));
    }

    private void requestDeviceInfo(boolean showLoading) {
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).fetchDeviceInfo(
                viewModel.getBleDevice(), showLoading,
                (IBraceletContract.IDeviceInfoCallback) info -> {
                    updateDeviceInfo(info);
                }
        );
    }

    /**
     * Caches before drawing, so the sync callbacks later redraw this same reading.
     */
    private void updateDeviceInfo(DeviceInfo info) {
        deviceInfo = info;
        handleDeviceInfo(info);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden flag gates the rebind-mode jump in onConnectStatusChanged, so that screen
        // opens only while this fragment is shown.
        viewModel.setIsHidden(hidden);
    }


    @Override
    public void onResume() {
        super.onResume();
        viewModel.setIsHidden(false);
        // Virtual devices never connect. For real ones, resuming reconnects a dropped link, or
        // refreshes info without loading in settings mode only.
        if(!viewModel.getBleDevice().isVirtual()) {
            if (!viewModel.isConnect()) {
                viewModel.connect();
            } else {
                if (settingShow)
                    loadDeviceInfo(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.setIsHidden(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the observer here as well as in onDestroy, so no status events reach a fragment
        // whose binding is gone.
        unregisterDataCallback(viewModel.getBleDevice());
        stopConnectingAnimation();
        // Resets the flag after the view is gone. initViews reads it again from the arguments when
        // the view is rebuilt.
        settingShow = true;
    }

    public void refreshDeviceUi() {
        // Off the main looper, the work is handed to ThreadUtil.execute through
        // postRefreshDeviceUi, and this call returns without touching views.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtil.execute(this::postRefreshDeviceUi);
            return;
        }
        // If a vendor catalogue entry matches, its image URL replaces the device's own. The image
        // is loaded with a local resource chosen by Bluetooth name as the placeholder.
        Device device = IotVendorManager.findMatchingDevice(viewModel.getBleDevice());
        if (device != null) {
            viewModel.getBleDevice().imageUrl = device.imageUrl;
        }
        GlideHelper.loadImageWithPlaceholder(getContext(),
                Util.getImageResIdByName(viewModel.getBleDevice().getBluetoothName()),
                viewModel.getBleDevice().imageUrl,
                binding.deviceImage);
        String showName = viewModel.getBleDevice().getName();
        String showName1 = viewModel.getBleDevice().getShowName();
        // The user-set show name wins, and the device name is used only when it is empty.
        binding.deviceNameText.setText(!TextUtils.isEmpty(showName1) ? showName1 : showName);
    }

    private void postRefreshDeviceUi() {
        refreshDeviceUi();
    }

    /**
     * A null reading is dropped. Otherwise drawing is posted through handler, so callers on
     * background threads may use it.
     */
    public void handleDeviceInfo(DeviceInfo deviceInfo) {
        if (deviceInfo == null) return;
        handler.post(() -> showBatteryInfo(deviceInfo));
    }

    private void showBatteryInfo(DeviceInfo deviceInfo) {
        showBatteryRefresh(false);
        binding.connectLoadingText.setVisibility(View.GONE);
        showBatteryView(true);

        String useTime = "";
        // A zero battery value leaves the battery layout and time text as they were and only hides
        // the spinner, loading text and help link. Otherwise a positive charge time gives the
        // elapsed-use text, and a charge time of 0 or less gives the "uncharged" string.
        if (deviceInfo.getBattery() != 0) {
            if (deviceInfo.getChargeTime() > 0) {
                useTime = formatLastUseTime(deviceInfo.getChargeTime(), deviceInfo.isWhetherFull());
            } else {
                if (getContext() != null) {
                    useTime = getResources().getString(R.string.band_binding_uncharged);
                }
            }
            // A battery state of 1 selects the batteryChange look, and any other value selects the
            // plain battery look.
            if(deviceInfo.getBatteryState() == 1){
                binding.batteryLayout.updateState(BatteryLayout.DeviceState.batteryChange, deviceInfo.getBattery());
            }else{
                binding.batteryLayout.updateState(BatteryLayout.DeviceState.battery, deviceInfo.getBattery());
            }
            binding.batteryTimeText.setText(useTime);
        }
        binding.connectHelpText.setVisibility(View.GONE);
    }

    /**
     * Takes a charge timestamp in seconds, hence the times 1000, and returns a pluralised phrase
     * in minutes, hours or days. The minute case is chosen by comparing clock hour and minute, not
     * raw elapsed time. The wording is the full-charge variant when the Bluetooth name equals
     * WearGlobal.fullChargeBandName or isChargeFull is set. It returns "" when detached from a
     * context.
     */
    private String formatLastUseTime(long timestamp, boolean isChargeFull) {
        String timeLeft = "";
        if (getContext() == null) return timeLeft;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp * 1000);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        Date oldData = new Date(timestamp * 1000);   //上次使用时间
        SimpleDateFormat f = new SimpleDateFormat("HH-mm");
        String s = f.format(oldData);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat s1 = new SimpleDateFormat("HH-mm");
        String s2 = s1.format(calendar.getTime());
        String[] split = s.split("-");
        String[] split1 = s2.split("-");
        int oldH = Integer.parseInt(split[0]);
        int oldM = Integer.parseInt(split[1]);
        int currentH = Integer.parseInt(split1[0]);
        int currentM = Integer.parseInt(split1[1]);

        // Elapsed milliseconds. day1 and hour are whole days and whole hours, both truncated.
        long hourses = calendar.getTime().getTime() - oldData.getTime();
        long day1 = hourses / (24 * 60 * 60 * 1000);
        long hour = hourses / (60 * 60 * 1000);
        // The minute branch covers a last use in the same clock hour with minutes not ahead of
        // now, or in the previous clock hour with a later minute. Example: 10:50 to 11:20 gives 60
        // + (20 - 50) = 30 minutes. 10:05 to 10:05 gives 0, which is raised to 1.
        if (day1 < 1 && ((currentH - oldH == 0 && currentM - oldM >= 0) || (currentH - oldH == 1 && currentM - oldM < 0))) {
            //小于等于60分钟
            int minMinutes = 1;
            if (currentH - oldH == 0) {
                currentM = currentM - oldM > 0 ? currentM - oldM : minMinutes;
            } else {
                currentM = 60 + (currentM - oldM);
            }
            if(viewModel.getBleDevice().getBluetoothName().equalsIgnoreCase(WearGlobal.fullChargeBandName) || isChargeFull ){
                timeLeft = getResources().getQuantityString(R.plurals.band_full_power_use_min_new,
                        currentM,
                        currentM);
            }else{
                timeLeft = getResources().getQuantityString(R.plurals.band_last_time_use_min_new,
                        currentM,
                        currentM);
            }
        } else if (day1 < 1) {
            int hour1 = Integer.parseInt((hour + 1) + "");
            //小于1天
            if(viewModel.getBleDevice().getBluetoothName().equalsIgnoreCase(WearGlobal.fullChargeBandName) || isChargeFull ){
                timeLeft = getResources().getQuantityString(R.plurals.band_full_power_use_hour_new,
                        hour1,
                        hour1);
            }else{
                timeLeft = getResources().getQuantityString(R.plurals.band_last_time_use_hour_new,
                        hour1,
                        hour1);
            }
        } else {
            // For a day or more, the day count is rounded up by 1, or by 2 when the leftover hours
            // exceed the hours left in the charge day. Example: charged at 20:00, 30 h ago, gives
            // hour1 31 and day2 1. Then 31 - 24 = 7 > 24 - 20 = 4, so 3 days. At 26 h ago, 3 > 4
            // is false, so 2 days.
            int hour1 = Integer.parseInt((hour + 1) + "");
            int day2 = Integer.parseInt(day1 + "");
            if (hour1 - day2 * 24 > 24 - oldH) {
                day2 = day2 + 2;
            } else {
                day2 = day2 + 1;
            }
            // Above 100 days, a fixed "hundred" string replaces the count.
            if (day2 > 100) {
                if(viewModel.getBleDevice().getBluetoothName().equalsIgnoreCase(WearGlobal.fullChargeBandName) || isChargeFull ){
                    timeLeft = getResources().getString(R.string.band_full_charge_use_hundred_new);
                }else{
                    timeLeft = getResources().getString(R.string.band_last_charge_use_hundred_new);
                }
            } else {
                if(viewModel.getBleDevice().getBluetoothName().equalsIgnoreCase(WearGlobal.fullChargeBandName) || isChargeFull ){
                    timeLeft = getResources().getQuantityString(R.plurals.band_full_power_use_day_new,
                            day2,
                            day2);
                }else{
                    timeLeft = getResources().getQuantityString(R.plurals.band_last_time_use_day_new,
                            day2,
                            day2);
                }
            }
        }
        return timeLeft;
    }

    @Override
    protected void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        switch (message.getType()) {
            // Message type 6005 switches only in settings mode and only to a device with a
            // different MAC. The old observer is removed first because switchDevice unregisters
            // only the new device.
            case 6005: {
                if (message.getData() != null && message.getData() instanceof BleDevice) {
                    BleDevice newDevice = (BleDevice) message.getData();
                    LogUtil.d(tag + "表盘界面打开" + "---》" + "settingShow：" + settingShow
                                    + "\n" + "newBleDevice:" + newDevice + "\n" + "oldBleDevice:" + viewModel.getBleDevice()
                            , LogPath.homeCardDir);
                    if (settingShow && newDevice != null && !TextUtils.equals(newDevice.getMac(), viewModel.getBleDevice().mac)) {
                        unregisterDataCallback(viewModel.getBleDevice());
                        switchDevice(newDevice);
                        refreshDeviceUi();
                    }
                }
                break;
            }

            // Message type 116 copies the show name from the message's Device onto the current
            // device and redraws the name and image.
            case 116:
                if (message.getData() instanceof Device) {
                    viewModel.getBleDevice().setShowName(((Device) message.getData()).getShowName());
                    refreshDeviceUi();
                }
                break;
            // Message type 10913 switches in settings mode even when the MAC matches, which
            // re-registers the observer and reconnects or reloads info.
            case 10913: {
                if (message.getData() != null && message.getData() instanceof BleDevice) {
                    BleDevice newDevice = (BleDevice) message.getData();
                    LogUtil.d(tag + "设备切换" + "---》" + "settingShow：" + settingShow + "   newBleDevice:" + newDevice + "oldDevice:" + viewModel.getBleDevice(), LogPath.homeCardDir);
                    if (settingShow && newDevice != null) {
                        unregisterDataCallback(viewModel.getBleDevice());
                        switchDevice(newDevice);
                        refreshDeviceUi();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    void onConnectStatusChanged(Device device, ConnectStatus connectStatus) {
        // Events for other devices share the same manager, so anything whose MAC differs from the
        // current device is ignored.
        if (!device.getMac().equals(viewModel.getBleDevice().getMac())) {
            return;
        }
        LogUtil.e(tag + "connectStatus=" + connectStatus.toString() + "    mRefreshDeviceInfo:" + refreshDeviceInfo + "   device:" + device, LogPath.homeCardDir);
        switch (connectStatus) {
            case UNKNOWN:
            // UNKNOWN is treated like CONNECTING. The dots animation starts and the battery
            // widgets are hidden, and info is marked for reload on the next CONNECTED.
            case CONNECTING: {
                refreshDeviceInfo = true;
                startConnectingAnimation();
                showBatteryView(false);
                setSettingVisible(false);
                handler.post(this::hideBatteryRefresh);
                break;
            }
            case CONNECTED: {
                setSettingVisible(false);
                stopConnectingAnimation();
                // Info is fetched only if some earlier status set the flag. A CONNECTED that
                // arrives without a prior drop or connecting phase does not fetch.
                if (refreshDeviceInfo) {
                    loadDeviceInfo(false);
                    refreshDeviceInfo = false;
                }
                break;
            }
            case PAIR_SUCCESS:
            // Pairing or syncing marks info for reload. CONNECTED or the sync callbacks then
            // refresh the reading.
            case DATA_SYNCING: {
                setSettingVisible(false);
                stopConnectingAnimation();
                refreshDeviceInfo = true;
                break;
            }
            case BREAK:
            case CONNECT_FAIL:
            case DISCONNECTED:
            // Every failure or disconnect status hides the battery and shows the connect-help
            // link, which opens the band connection help screen.
            case CONNECT_TIME_OUT: {
                refreshDeviceInfo = true;
                stopConnectingAnimation();
                showBatteryView(false);
                setSettingVisible(true);
                break;
            }
            case DEVICE_IN_REBIND_MODE: {
                LogUtil.d(tag + "device state is visible ? " + !viewModel.isIsHidden(), LogPath.homeCardDir);
                // The init screen is started only while the fragment is visible, per the hidden
                // flag kept by onResume, onPause and onHiddenChanged.
                if (!viewModel.isIsHidden()) {
                    startInitActivity();
                }
                break;
            }


            default: {
                break;
            }
        }
    }

    private void hideBatteryRefresh() {
        showBatteryRefresh(false);
    }

    private void setSettingVisible(boolean visible) {
        binding.connectHelpText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds an explicit-package intent for the device type's init action, carrying the same three
     * extras as the device home route. SINGLE_TOP and REORDER_TO_FRONT reuse an existing instance
     * instead of stacking a new one.
     */
    private void startInitActivity() {
        if (getContext() == null) return;
        DeviceDomain domain = new DeviceDomain();
        domain.setName(viewModel.getBleDevice().getBluetoothName());
        domain.setMacAddress(viewModel.getBleDevice().getMac());
        domain.setDeviceId(viewModel.getBleDevice().getDeviceId());
        domain.setFirmwareVersion(viewModel.getBleDevice().getOtaModeVersion());
        Intent intent = new Intent(viewModel.getBleDevice().getDeviceType().getInitAction());
        intent.setPackage(getContext().getPackageName());
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        Bundle bundle = new Bundle();
        bundle.putString("KEY_MAC", viewModel.getBleDevice().getMac());
        bundle.putSerializable("com.lanmenix.iot.HOME_PAGE_DATA", domain);
        bundle.putSerializable("KEY_DEVICE", viewModel
                .getBleDevice());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void startConnectingAnimation() {
        if (connectingAnimator == null) {
            // Values 0 to 4 over one second, repeating forever. Each value picks a number of
            // trailing dots in updateConnectingTips.
            connectingAnimator = ValueAnimator.ofInt(0, 4);
            connectingAnimator.setDuration(1000);
            connectingAnimator.setInterpolator(new LinearInterpolator());
            connectingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (connectingAnimator.isRunning()) {
            connectingAnimator.cancel();
        }
        // Listeners are replaced rather than added, so restarting the same animator never updates
        // the text twice per frame.
        connectingAnimator.removeAllUpdateListeners();
        connectingAnimator.addUpdateListener(this::updateConnectingTips);
        connectingAnimator.start();
    }

    private void updateConnectingTips(ValueAnimator valueAnimator) {
        String dotStr = ".";
        Object animatedValue = valueAnimator.getAnimatedValue();
        if (animatedValue != null) {
            int value = (int) animatedValue;
            switch (value) {
                case 0:
                    dotStr = "";
                    break;
                case 1:
                    dotStr = ".";
                    break;
                case 2:
                    dotStr = "..";
                    break;
                case 3:
                    dotStr = "...";
                    break;
                // The final value 4 falls here and keeps the single "." default.
                default:
                    break;
            }
        }
        binding.connectLoadingText.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            binding.connectLoadingText.setText(getString(R.string.device_connecting_tips) + dotStr);
        }
    }

    private void stopConnectingAnimation() {
        // Also hides the loading text, so stopping the animation clears the "connecting" tip even
        // if no animator exists.
        binding.connectLoadingText.clearAnimation();
        binding.connectLoadingText.setVisibility(View.GONE);
        if (connectingAnimator != null) {
            connectingAnimator.cancel();
            connectingAnimator.removeAllUpdateListeners();
            connectingAnimator = null;
        }
    }

    private void syncDeviceData(boolean isDialHome) {
        // The callback is registered under a name that depends on the mode, so card and settings
        // screens get separate entries in SyncDataWrapper.
        String name = isDialHome ? "DialHomeFragment" : "BandDeviceManagerActivity";
        SyncDataWrapper.Init.INSTANCE.getSharedInstance().registerCallback(name, new ISyncDataCallback() {
            @Override
            public void onDataReceived(IData value) {
                //同步成功
                LogUtil.d("ISyncDataCallback--->onSuccess", LogPath.homeCardDir);
                // Success and failure both wait one second on the main thread, then hide the
                // spinner and redraw the cached reading. A null reading is skipped by
                // handleDeviceInfo.
                Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    showBatteryRefresh(false);
                    handleDeviceInfo(deviceInfo);
                });
            }

            @Override
            public void onSyncFailed(int errorCode) {
                //同步失败
                LogUtil.d("ISyncDataCallback--->onFail", LogPath.homeCardDir);
                Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    showBatteryRefresh(false);
                    handleDeviceInfo(deviceInfo);
                });
            }

            @Override
            public void onSyncProgress(int progress) {
                //同步进度
                LogUtil.d("ISyncDataCallback--->onProgress", LogPath.homeCardDir);
                // Settings mode shows "syncing" plus the percentage in the battery time text. Card
                // mode shows the refresh spinner instead.
                ThreadUtil.execute(() -> {
                    if (settingShow) {
                        showBatteryRefresh(false);
                        if (getContext() != null){
                            binding.batteryTimeText.setText(getContext().getString(com.lanmenix.iot.common.R.string.ios_realme_watch_sys_ing) + progress+ "%");
                        }
                    }else {
                        showBatteryRefresh(true);
                    }
                });

            }
        });
    }

    /**
     * Showing the spinner also hides the battery panels and widgets, so the two never appear
     * together. The GIF is loaded without disk caching.
     */
    private void showBatteryRefresh(boolean isShow) {
        LogUtil.e(tag + "showingRefreshBatteryPanel" + "--->" + isShow , LogPath.homeCardDir);
        if (isShow) {
            binding.batteryLayout.hidePanels();
            showBatteryView(false);
            binding.refreshBatteryButton.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                                    .asGif()
                                    .load(com.lanmenix.iot.common.R.drawable.battery_refresh)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(binding.refreshBatteryButton);
        } else {
            binding.refreshBatteryButton.setVisibility(View.GONE);
        }
    }

    private void showBatteryView(boolean isShow) {
        LogUtil.e(tag + "isShowBatteryView" + "--->" + isShow , LogPath.homeCardDir);
        if (isShow) {
            binding.batteryLayout.setVisibility(View.VISIBLE);
            binding.batteryTimeText.setVisibility(View.VISIBLE);
        } else {
            binding.batteryLayout.setVisibility(View.GONE);
            binding.batteryTimeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterDataCallback(viewModel.getBleDevice());
    }

    /**
     * Virtual devices get a made-up full battery with charge time 0, which draws 100% with the
     * "uncharged" text.
     */
    private void setupVirtualDeviceInfo(BleDevice bleDevice) {
        if (bleDevice == null || !bleDevice.isVirtual()) {
            return;
        }

        DeviceInfo info = new DeviceInfo();

        info.setBattery(100);
        info.setChargeTime(0L);
        info.setWhetherFull(false);
        handleDeviceInfo(info);
    }
}
