/*
 * Backs the home screen's device list and the cards around it. The list is built from the local
 * device database, the server's device list and bonded Bluetooth devices, and is kept in
 * displayedDomains, with deviceMap holding a Device for each MAC. Event-bus messages arrive
 * through handleMessage and add, rename, unbind or change the connection state of entries;
 * connectedDomains drives the notification. attachMainView registers for the bus and must come
 * first; refreshDeviceList takes the adapter from the view and starts the load chain. That chain
 * runs loadDevices, then refreshAllDevices, then subscribeDeviceDomains, then
 * refreshConnectionState. Share messages, weather, banners, geofence checks and the nearby BLE
 * scan are separate request-and-display flows that share the same view.
 */
package com.lanmenix.link.home;

import android.app.Activity;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.util.Consumer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.base.Predicate;
import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.BaseDeviceManagerProxy;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.LibSDK;
import com.lanmenix.iot.common.account.AccountManagerWrapper;
import com.lanmenix.iot.common.api.device.DeviceApiHelper;
import com.lanmenix.iot.common.api.goal.GoalApiHelper;
import com.lanmenix.iot.common.callback.IConnectCallback;
import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.dao.DataManager;
import com.lanmenix.iot.common.db.data.deviceconfig.DeviceConfigDataSourceHelper;
import com.lanmenix.iot.common.db.data.deviceconfig.GeofenceDataSourceHelper;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.db.data.goal.GoalDataSourceHelper;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.device.DeviceHelper;
import com.lanmenix.iot.common.device.LinkDeviceManager;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.dynamic.DynamicUtils;
import com.lanmenix.iot.common.entity.PartyModeStatus;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.group.IGroupManager;
import com.lanmenix.iot.common.homestatus.HomeStatusBean;
import com.lanmenix.iot.common.homestatus.IHomeStatusManager;
import com.lanmenix.iot.common.iotdevice.IotDeviceCache;
import com.lanmenix.iot.common.location.ExtLocation;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.MainBannerBean;
import com.lanmenix.iot.common.model.MainRecommendBean;
import com.lanmenix.iot.common.model.MessageDetailBean;
import com.lanmenix.iot.common.model.MessageDetailObjectBean;
import com.lanmenix.iot.common.model.MessageListBean;
import com.lanmenix.iot.common.model.MessageListItemBean;
import com.lanmenix.iot.common.model.ParcelableData;
import com.lanmenix.iot.common.mvp.BaseAbstractFragment;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.network.BaseObserver;
import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.points.PointsManager;
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper;
import com.lanmenix.iot.common.remotecontroller.IotTextFunction;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.sevice.LocationWeatherMsgBean;
import com.lanmenix.iot.common.share.IDeviceShareManager;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.BluetoothUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.DesktopShortcutsUtils;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.TokenUtils;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.LinkApplication;
import com.lanmenix.link.api.banner.BannerApiHelper;
import com.lanmenix.link.api.container.ContainerApiHelper;
import com.lanmenix.link.api.messagecenter.MessageCenterApiHelper;
import com.lanmenix.link.api.mineinfo.MineInfoApiHelper;
import com.lanmenix.link.api.share.DeviceShareApiHelper;
import com.lanmenix.link.bean.ActivityMessages;
import com.lanmenix.link.bean.DeviceMessages;
import com.lanmenix.link.bean.MessageBean;
import com.lanmenix.link.bean.SmartScaleWeightBean;
import com.lanmenix.link.bean.UnReadMessageBean;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.devices.ApDeviceManager;
import com.lanmenix.link.devices.BluetoothDeviceManager;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.devices.DeviceManagerService;
import com.lanmenix.link.devices.IProductDeviceManager;
import com.lanmenix.link.devices.deviceauth.DeviceAuthHelper;
import com.lanmenix.link.devices.modles.ProductConfigs;
import com.lanmenix.link.feature.statistics.StatisticsInitWrapper;
import com.lanmenix.link.home.health.views.bodyfastscale.SmartScaleHelp;
import com.lanmenix.link.location.entity.GeofenceMsg;
import com.lanmenix.link.location.map.IBaseMapDelegate;
import com.lanmenix.link.location.map.IBaseMapDelegateImpl;
import com.lanmenix.link.location.map.MapHelper;
import com.lanmenix.link.location.service.ThirdLocationWeatherManager;
import com.lanmenix.link.location.weather.FamilyWeatherTypeUtils;
import com.lanmenix.link.messagecenter.MessageUtils;
import com.lanmenix.link.util.LanguageUtil;
import com.lanmenix.link.util.NotificationHelper;
import com.lanmenix.link.util.RegionUtils;
import com.lanmenix.link.util.UserInfoUtil;
import com.lanmenix.link.util.Util;
import com.lanmenix.link.util.WhileListUtil;
import com.lanmenix.link.virtual.VirtualDeviceRepository;
import com.lanmenix.link.virtual.VirtualDeviceUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements the pairing and discovery callbacks, so a scan started in scanNearbyDevices reports
 * each hit to onDeviceFound and the end of the scan to onScanFinished. Pairing started in
 * pairBleDevice reports to onPairResult.
 */
@SuppressWarnings("ConstantConditions")
public class MainPresenter extends BasePresenter implements BluetoothDeviceManager.BleDevicePairedCallback, IProductDeviceManager.DeviceDiscoveredCallback {

    /**
     * Set only in attachMainView, and only when the system BluetoothManager exists. While it is
     * null, removeBondByAddress does nothing.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * The domains shown in the list, one per entry. Background threads (subscribeDeviceDomains,
     * refreshConnectionState) read and change it while the main thread also changes it. A
     * copy-on-write list lets those for-each loops walk a snapshot without
     * ConcurrentModificationException.
     */
    private final List<DeviceDomain> displayedDomains = new CopyOnWriteArrayList<>();
    /**
     * Null until refreshDeviceList runs with a view attached. It is refetched from the view on
     * every refreshDeviceList call.
     */
    private BaseQuickAdapter<DeviceDomain, IMainView.MainDeviceItemViewHolder> deviceAdapter;
    /**
     * MAC address to Device, filled in step with displayedDomains. Every connection, rename and
     * unbind path finds its Device here by the domain's MAC, so a domain without an entry is
     * skipped or rebuilt from the domain.
     */
    private final Map<String, Device> deviceMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Domains whose device is known to be connected; feeds the notification and
     * isDomainConnected.
     */
    private final List<DeviceDomain> connectedDomains = new CopyOnWriteArrayList<>();

    /**
     * Holds every domain that came through handleDeviceMessage. deleteDevice checks membership
     * here to pick the group path. removeStaleGroups and removeAllGroupDevices remove entries
     * using this list.
     */
    private final List<DeviceDomain> groupDomains = new ArrayList<>();

    /**
     * Incremented only in retryUserInfo and never reset, so one presenter retries a failed
     * user-info fetch at most 3 times in total.
     */
    private int userInfoFailCount;

    /**
     * The last successful weather result. setWeatherMsg ignores null, so once set it is never
     * cleared. loadWeatherData and refreshWeatherOnUnitChange use it as a cache.
     */
    private LocationWeatherMsgBean weatherMsg;

    /**
     * Devices found by the current nearby scan. It is cleared at the start of each scan, checked
     * by Filter and onBleDeviceFound, and sorted and handed to the view in onScanFinished.
     */
    private final List<Device> newDevices = Collections.synchronizedList(new ArrayList<>());
    /**
     * Devices read from the FILTER_DEVICES preference as JSON. Any scanned device whose MAC
     * matches one of them is kept out of newDevices.
     */
    private final List<Device> filterDevices = new ArrayList<>();

    //remove_bond时间戳记录
    private final Map<String, Long> removeBondTimes = new HashMap<>();

    /**
     * Set at the start of loadDevices and cleared in both of its subscribe callbacks. While it is
     * true, a second loadDevices call returns early, so two server syncs do not overlap.
     */
    private boolean gettingDevice = false;

    /**
     * The first item of the latest share-message page. markMessageRead fetches its detail and then
     * replaces it with a new bean, so later calls check that bean's body instead.
     */
    private MessageListItemBean shareMessage;

    /**
     * MAC to party-mode flag. It is created on the first 1500 message; null and absent MACs both
     * read as off in isPartyModeOn.
     */
    private Map<String, Boolean> partyModeStatus = null;

    /**
     * The last token for which a re-login prompt was shown. The 307 branch compares against it
     * twice, once outside and once inside a synchronized block, so each invalid token prompts
     * once.
     */
    private volatile String lastInvalidToken = "";

    /**
     * MAC to the last connect-status integer from checkBtConnectStatus. The view is only asked to
     * refresh a MAC when the stored value changes.
     */
    public Map<String, Integer> btConnectStatus = new HashMap<>();

    public final String firstBlePermissionKey = "FIRST_MAIN_FRAGMENT_BLE_PERMISSION";
    public final String firstNotificationAuthKey = "FIRST_NOTIFICATION_AUTHORIZATION";

    /**
     * The discovery callback hands over a plain Object. It is cast to BleDevice, so a hit of any
     * other type throws ClassCastException here.
     */
    @Override
    public void onDeviceFound(Object device) {
        onBleDeviceFound((BleDevice) device);
    }

    /**
     * Scan predicate passed to BluetoothDeviceManager.scanDevices. The weak reference does not
     * keep the presenter reachable, and once the presenter is collected every device is rejected.
     */
    private static class Filter implements Predicate {
        private WeakReference<MainPresenter> presenterRef;
        private List<Device> filterList;

        @Override
        public boolean apply(final Object device) {
            return matches((BleDevice) device);
        }

        public Filter(MainPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
            // Copies GlobalParas.connectedDevices once, when the filter is built, so changes made
            // to that list during the scan are not seen by matches.
            filterList = new ArrayList<>(GlobalParas.connectedDevices);
            LogUtil.debugAndSave("scanDevices filter apply, filterListSize:" + filterList.size(), LogPath.logDir);
        }

        /**
         * Accepts a device already in newDevices, or one whose Bluetooth name equals a known
         * entry. A match also copies that entry's imageUrl and transferName onto the scanned
         * device. For example, a hit named like a listed entry comes out of the filter carrying
         * that entry's image and transfer name.
         */
        public boolean matches(BleDevice transferDevice) {
            final MainPresenter presenter = presenterRef.get();
            if (presenter == null) {
                return false;
            }

            //如果列表里已经存在了，直接返回
            if (presenter.newDevices.contains(transferDevice)) {
                return true;
            }

            for (Device filter : filterList) {
                // TextUtils.equals treats two nulls as equal, so a scanned device with no name
                // matches a listed entry that also has no name.
                if (TextUtils.equals(filter.getBluetoothName(), transferDevice.getBluetoothName())) {
                    transferDevice.imageUrl = filter.imageUrl;
                    transferDevice.setTransferName(filter.getTransferName());

                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Orders by show name. A null device or name on the left gives -1 before the right side is
     * looked at. Example: (null, "B") gives -1, ("A", null) gives 1, and ("A", "B") uses
     * String.compareTo, which is negative.
     */
    private static int compareByShowName(Device source, Device other) {
        if (source == null || source.getShowName() == null) {
            return -1;
        }

        if (other == null || other.getShowName() == null) {
            return 1;
        }

        return source.getShowName().compareTo(other.getShowName());
    }

    /**
     * Used only in onScanFinished to sort newDevices before they are shown.
     */
    private final Comparator<Device> deviceComparator = MainPresenter::compareByShowName;

    /**
     * Returns false when no 1500 message has arrived yet or the MAC has no entry; otherwise it
     * returns the last flag received for that MAC.
     */
    public boolean isPartyModeOn(String mac) {
        if (partyModeStatus == null) {
            return false;
        }
        Boolean isOn = partyModeStatus.get(mac);
        if (isOn == null) {
            return false;
        }
        return isOn;
    }

    @Override
    public void attachView(Object view) {
        attachMainView((IMainView) view);
    }

    /**
     * The order matters. The base class stores the view first, and the bus registration that
     * follows is what routes messages into handleMessage. The Bluetooth adapter and remote
     * controller service are set up next, and user info is refetched when the cached profile is
     * incomplete.
     */
    public void attachMainView(IMainView view) {
        super.attachView(view);
        EventBusHelper.register(this);

        BluetoothManager manager = (BluetoothManager) LinkApplication.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            bluetoothAdapter = manager.getAdapter();
        }

        RemoteControllerHelper.startService(LinkApplication.getInstance());

        // A logged-in user whose profile fails isUserInfoIncomplete triggers one fetch with no
        // completion callback; its failures still go through retryUserInfo.
        if (CacheHelper.isLoggedIn() && isUserInfoIncomplete(LibSDK.getUserInfo())) {
            LogUtil.debugAndSave("user info invalide, refetch", LogPath.logDir);
            fetchUserInfo(null);
        }
    }

    /**
     * Unregistering from the bus stops handleMessage from running after the view is gone.
     */
    @Override
    public void detachView() {
        super.detachView();
        EventBusHelper.unregister(this);
    }

    /**
     * Empties every list, then points the adapter at displayedDomains. refreshAllDevices refills
     * that list from the database asynchronously, so the adapter shows an empty list until that
     * load finishes.
     */
    public void refreshDeviceList() {
        clearDeviceLists();
        if (isAttachView()) {
            deviceAdapter = ((IMainView) getView()).getDeviceAdapter();
        }
        if (deviceAdapter != null) {
            deviceAdapter.setNewInstance(displayedDomains);
        }
        refreshAllDevices();

        if (isAttachView()) {
            PointsManager.INSTANCE.init(((IMainView) getView()).getContext());
        }
    }

    /**
     * Each domain is first removed from the adapter by value, then all four presenter collections
     * are cleared. deviceAdapter is null before the first refreshDeviceList, and then only the
     * collections are cleared.
     */
    private void clearDeviceLists(){
        for (int i = 0; i < displayedDomains.size(); i++) {
            if (deviceAdapter != null) {
                deviceAdapter.remove(displayedDomains.get(i));
            }
        }

        displayedDomains.clear();
        deviceMap.clear();
        connectedDomains.clear();
        groupDomains.clear();
    }

    public Map<String, Device> getDeviceMap() {
        return deviceMap;
    }

    /**
     * Returns null when logged out. Otherwise it returns bonded Bluetooth devices not yet
     * displayed, after the allow-list, no-reminder and recent-unbond rules below, and also pushes
     * them to the view. It is called from the background thread in subscribeDeviceDomains.
     */
    public List<DeviceDomain> loadPairedDevices() {
        if (!CacheHelper.isLoggedIn()) {
            LogUtil.saveDebug(" getPaidDevice not login , return");
            return null;
        }
        List<DeviceDomain> pairedDevices = new ArrayList<>();

        List<DeviceDomain> savedDevices = this.displayedDomains;
        List<Device> copys = new ArrayList<>(GlobalParas.connectedDevices);
        List<String> noReminderDevices = Util.getNoReminderMacs();
        LogUtil.saveVerbose(GsonUtil.toJson(noReminderDevices));
        Set<BluetoothDevice> devices = BluetoothUtil.getBondedDevices();
        if (devices != null && !devices.isEmpty()) {
            for (BluetoothDevice device : devices) {
                // Each bonded device becomes a domain with deviceType 3 and its name copied into
                // showName. Devices with an empty name are skipped.
                DeviceDomain deviceDomain = Util.bluetoothToDomain(device);
                deviceDomain.setShowName(deviceDomain.getName());
                deviceDomain.setDeviceType(3);
                if (TextUtils.isEmpty(deviceDomain.getName())) {
                    continue;
                }
                LogUtil.saveDebugObject(deviceDomain);
                // A bonded device already shown, as matched by DeviceDomain.equals, is not offered
                // again.
                if (savedDevices.contains(deviceDomain)) {
                    continue;
                }
                boolean isWhiteList = false;
                // A device counts as allow-listed only if a known device with the same Bluetooth
                // name has type HEADSET. The connectedDevices snapshot is used when it is
                // non-empty; otherwise the name is looked up through
                // DeviceManager.findDeviceByName.
                if (!copys.isEmpty()) {
                    for (Device copy : copys) {
                        if (copy.bluetoothName.equals(deviceDomain.getName())) {
                            if (copy.getDeviceType() == DeviceType.HEADSET) {
                                isWhiteList = true;
                                break;
                            }
                        }
                    }
                } else {
                    Device locDevice = DeviceManager.findDeviceByName(LibApp.getContext(), deviceDomain.getName());
                    if (locDevice != null && locDevice.getDeviceType() == DeviceType.HEADSET) {
                        isWhiteList = true;
                    }
                }
                LogUtil.saveVerbose("getPairedDevice " + deviceDomain.getName() + " is in whileList: " + isWhiteList);
                //刚删除不久的bond不显示
                Long lastTime = removeBondTimes.get(deviceDomain.getMacAddress());
                // Hides bonds removed by removeBond in the last 3000 ms. Example: a bond removed
                // at t is skipped when this runs at t+2000 and offered again at t+3500. MACs never
                // unbonded here have no entry and pass.
                if (lastTime == null || System.currentTimeMillis() - lastTime > 3000) {
                    // With autoBindEnabled on, only allow-listed headsets whose MAC is not in the
                    // no-reminder list are offered. With it off, every named bonded device that
                    // passed the checks above is offered.
                    if (BusImpl.autoBindEnabled) {
                        if (isWhiteList && (!noReminderDevices.contains(deviceDomain.getMacAddress()))) {
                            pairedDevices.add(deviceDomain);
                        }
                    } else {
                        pairedDevices.add(deviceDomain);
                    }
                }
            }
        }

        if (isAttachView()) {
            ((IMainView) getView()).updateDeviceList(pairedDevices);
        }

        return pairedDevices;
    }

    /**
     * The callback receives true only after a non-null profile has been stored, and false on a
     * request failure. A null body retries without calling it. Retries pass a null callback, so
     * the first caller hears at most once.
     */
    void fetchUserInfo(final Consumer<Boolean> complete) {
        MineInfoApiHelper.getUserInfo().as(AutoDisposeUtils.autoDispose(((IMainView) getView()).getLifecycleOwner())).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                handleUserInfo((String) data);
            }

            public void handleUserInfo(String data) {
                if (data == null) {
                    LogUtil.debugAndSave("getUserInfo result is null", LogPath.bugDir);
                    retryUserInfo();
                } else {
                    UserInfoUtil.updateUserInfo(data);
                    if (complete != null) {
                        complete.accept(true);
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                LogUtil.debugAndSave("getUserInfo error --> errCode:" + errCode + ", errMsg: " + errMsg, LogPath.bugDir);
                retryUserInfo();
                if (complete != null) {
                    complete.accept(false);
                }
            }
        });
    }

    /**
     * Allows 3 retries over the presenter's lifetime. Example: four failures in a row cause three
     * refetches; the fourth failure only logs.
     */
    private void retryUserInfo() {
        LogUtil.saveVerbose("getUserInfoFaildCount:" + userInfoFailCount);
        if (userInfoFailCount < 3) {
            userInfoFailCount++;
            fetchUserInfo(null);
        }
    }

    private boolean isUserInfoIncomplete(UserInfoDomain domain) {
        return domain.getGender() == -1
                || domain.getYear() == 0
                || domain.getWeight() == 0
                || domain.getHeight() == 0;

    }

    /**
     * Stamps the server's default goal with today's date and saves it as the local default.
     * Failures and errors are only logged. The subscription is not tied to the view's lifecycle.
     */
    public void fetchUserGoal() {
        GoalApiHelper.Companion.getDefaultGoal().subscribe(result -> {
            if (result.isSuccess()) {
                GoalDomain domain = result.data;
                domain.date = DateUtil.getCurrentDate();
                LogUtil.debugAndSave("获取用户目标成功：" + domain, LogPath.goalDir);
                GoalDataSourceHelper.saveAsDefault(domain).subscribe();
            } else {
                LogUtil.debugAndSave("获取用户目标失败：" + result.message, LogPath.goalDir);
            }

        }, throwable -> LogUtil.debugAndSave("获取用户目标出现异常：" + throwable.getMessage(), LogPath.goalDir));
    }

    public void refreshDevices() {
        loadDevices(false);
    }

    /**
     * Reconciles the local device table with the server. Local rows that the server has dropped
     * are unbound, and only rows previously marked uploaded count as dropped. The user goal is
     * fetched on every call, even when a sync is already running and this call returns.
     * showErrorToast only affects the error path.
     */
    public void loadDevices(boolean showErrorToast) {
        if (!CacheHelper.isLoggedIn()) {
            return;
        }
        fetchUserGoal();
        if (gettingDevice) {
            LogUtil.errorAndSave("----getDeviceList , isGettingDevice , return", LogPath.logDir);
            return;
        }
        gettingDevice = true;

        //当前本地列表
        List<DeviceDomain> finalAddDevices = new ArrayList<>();
        // The chain starts from a dummy value so that every later step, including the database
        // read, runs on the io scheduler.
        Observable.just(0)
                .observeOn(Schedulers.io())
                .concatMap(ignored -> DeviceDomainDataSourceHelper.getInstance().loadAllDevices())
                .doOnNext(deviceDomains -> {
                    // Collects every local domain once. Server devices are removed from this list
                    // later, so whatever remains exists only locally.
                    for (DeviceDomain domain : deviceDomains) {
                        if (!finalAddDevices.contains(domain)) {
                            finalAddDevices.add(domain);
                        }
                    }
                })
                .map(deviceDomains ->
                        SPUtils.get("local_region", ""))
                .concatMap(region -> DeviceApiHelper.queryDevicesOnMain(region,
                        LanguageUtil.getLanguage(LibApp.getContext())))
                .observeOn(Schedulers.io())
                .concatMap(result -> {
                    // For each server device, a matching local row takes the server's show name
                    // and activation time and keeps its own name unless that is empty. The row is
                    // then saved with upload set to 1 and its type reassigned. Non-empty server
                    // auth codes are restored by MAC.
                    if (result != null && result.data != null) {
                        List<DeviceDomain> tempDevices = new ArrayList<>();
                        Map<String, Device> serverDeviceMap = new HashMap<>();
                        Map<String, String> restoreAuthCodes = new HashMap<>();
                        for (Device tempDevice : result.data) {
                            LogUtil.debugAndSave("getServiceDevice--->" + tempDevice, LogPath.logDir);
                            tempDevices.add(Util.deviceToDomain(tempDevice));
                            serverDeviceMap.put(tempDevice.getMac(), tempDevice);
                            if (!TextUtils.isEmpty(tempDevice.getAuthCode())) {
                                restoreAuthCodes.put(tempDevice.getMac(), tempDevice.getAuthCode());
                            }
                        }

                        for (DeviceDomain device : tempDevices) {
                            if (DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(device.getMacAddress())) {
                                //如果存在，应该获取存储的是哪个，然后更新getDomainName
                                DeviceDomain deDevice = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.getMacAddress());
                                deDevice.setShowName(device.getShowName());
                                if (TextUtils.isEmpty(deDevice.getName())) {
                                    deDevice.setName(device.getName());
                                }
                                deDevice.setActivationTime(device.getActivationTime());
                                device = deDevice;
                            }
                            // Devices whose name gives protocol version 2 have their IoT cache
                            // entry reset with null before saving.
                            if (BusImpl.getProtocolVersion(device.getName()) == 2) {
                                IotDeviceCache.INSTANCE.updateDeviceCache(device.getMacAddress(), null);
                            }
                            // Upload 1 marks a row the server knows about. The deletion step below
                            // only removes local-only rows that carry this mark, so rows never
                            // uploaded stay.
                            device.setUpload(1);
                            Device domainToDevice = Util.domainToDevice(device);
                            DeviceManager.assignDeviceType(domainToDevice);
                            device.setDeviceType(domainToDevice.typeInt);
                            DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(device);
                        }
                        DeviceAuthHelper.restoreAuthCodes(restoreAuthCodes);
                        if (finalAddDevices != null) {
                            for (DeviceDomain device : tempDevices) {
                                finalAddDevices.remove(device);
                            }
                        }
                    }
                    // A result with status 2390493 becomes an error, so the subscriber's error
                    // branch runs the refresh and the optional toast instead of the deletion step.
                    if (result != null && result.status == 2390493) {
                        return Observable.error(new RuntimeException("invalid token --"));
                    }
                    return Observable.just(true);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(ok -> {
                    // Runs on the main thread. Each local-only domain with upload 1 has its type
                    // reassigned and goes through unbindDeviceDomain as a non-user request, so a
                    // failed unbind there leaves its upload flag alone.
                    for (DeviceDomain deleteDevice : finalAddDevices) {
                        if (deleteDevice.getUpload() == 1) {
                            LogUtil.warn("server has delete , domain =" + deleteDevice, LogPath.logDir);
                            Device device = Util.domainToDevice(deleteDevice);
                            DeviceManager.assignDeviceType(device);
                            deleteDevice.setDeviceType(device.typeInt);
                            LogUtil.warn("delete local  db , domain =" + deleteDevice, LogPath.logDir);
                            unbindDeviceDomain(deleteDevice, true, false);
                        }
                    }
                })
                .as(AutoDisposeUtils.autoDispose(((IMainView) getView()).getLifecycleOwner()))
                .subscribe(newServerDevices -> {
                    // Both outcomes reload the list and clear gettingDevice. If either branch
                    // skipped clearing the flag, later loadDevices calls would keep returning
                    // early.
                    refreshAllDevices();
                    gettingDevice = false;
                }, throwable -> {
                    refreshAllDevices();
                    gettingDevice = false;
                    if (showErrorToast) {
                        ToastUtil.showInAppResource(R.string.realme_common_network_error);
                    }
                });
    }

    /**
     * Requests the latest weight record using the current time in milliseconds as a string. A
     * non-null result is saved as JSON under GET_USER_WEIGHT_TIME and the watch row is redrawn. A
     * null result removes that key. Failures are only logged.
     */
    public void fetchSmartScaleWeight() {
        if (!CacheHelper.isLoggedIn()) {
            return;
        }
        String region = SPUtils.get("local_region", "");

        ContainerApiHelper.fetchWeightRecord(System.currentTimeMillis() + "",
                LanguageUtil.getLanguage(LibApp.getContext()), region)
                .as(AutoDisposeUtils.autoDispose(((IMainView) getView()).getLifecycleOwner())).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                handleWeightResult((SmartScaleWeightBean) data);
            }

            public void handleWeightResult(SmartScaleWeightBean data) {
                if (data != null) {
                    SPUtils.put("GET_USER_WEIGHT_TIME", GsonUtil.toJson(data), true);
                    refreshWatchItem();
                } else {
                    SPUtils.removeKey("GET_USER_WEIGHT_TIME", true);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                LogUtil.debugAndSave("getSmartScaleWeight" + " fail: " + errMsg, LogPath.logDir);
            }
        });
    }

    /**
     * Upserts the server's devices into the local table but deletes nothing and ignores
     * gettingDevice. The subscription is not tied to the view. A failed result or any error still
     * ends in refreshAllDevices, as does normal completion.
     */
    public void syncDevicesFromServer() {
        if (!CacheHelper.isLoggedIn()) {
            return;
        }
        String region = SPUtils.get("local_region", "");
        DeviceApiHelper.queryDevicesOnMain(region,
                LanguageUtil.getLanguage(LibApp.getContext()))
                .observeOn(Schedulers.io())
                .concatMap(result -> {
                    // Any unsuccessful result becomes an error, and the subscriber's error handler
                    // turns that into a refresh. A successful result with null data flows on as an
                    // empty Optional and saves nothing.
                    if (result.isSuccess()) {
                        return Observable.just(Optional.ofNullable(result.data));
                    } else {
                        return Observable.error(new Exception("服务器返回数据失败"));
                    }
                }).observeOn(Schedulers.io()).concatMap((Function<Optional<List<Device>>, ObservableSource<Boolean>>) deviceListOptional -> {
            // Each server device first gets its bind time updated and is converted to a domain.
            // The domains are then handled one at a time, in order, by concatMap.
            if (deviceListOptional.isPresent()) {
                List<DeviceDomain> deviceDomainList = new ArrayList<>();
                for (int i = 0; i < deviceListOptional.get().size(); i++) {
                    Device tempDevice = deviceListOptional.get().get(i);
                    DeviceHelper.updateBindTime(tempDevice);
                    deviceDomainList.add(Util.deviceToDomain(tempDevice));
                }

                return Observable.fromArray(deviceDomainList.toArray(new DeviceDomain[deviceDomainList.size()]))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .concatMap(deviceDomain -> DeviceDomainDataSourceHelper.getInstance().isDevicePresent(deviceDomain.getMacAddress())
                                .observeOn(Schedulers.io())
                                .concatMap((Function<Boolean, ObservableSource<DeviceDomain>>) isPresent -> {
                                    // If a local row exists, that row is what gets saved. It takes
                                    // the server show name only when its own show name is
                                    // non-empty and different, and the server name only when its
                                    // own name is empty.
                                    if (isPresent) {
                                        return DeviceDomainDataSourceHelper.getInstance()
                                                .loadDeviceByMac(deviceDomain.getMacAddress())
                                                .doOnNext(localDomain -> {
                                                    LogUtil.errorAndSave("getDeviceByMac " + localDomain.getShowName()
                                                            + localDomain.getDeviceType(), LogPath.logDir);

                                                    if (!TextUtils.isEmpty(localDomain.getShowName())
                                                            && !localDomain.getShowName().equals(deviceDomain.getShowName())) {
                                                        localDomain.setShowName(deviceDomain.getShowName());
                                                    }
                                                    if (TextUtils.isEmpty(localDomain.getName())) {
                                                        localDomain.setName(deviceDomain.getName());
                                                    }
                                                });
                                    }
                                    return Observable.just(deviceDomain);
                                })
                                .observeOn(Schedulers.io())
                                .concatMap(deviceDomain1 -> {
                                    // A type of UNKNOWN or 0 is reassigned from the device data.
                                    // Any other stored type is kept.
                                    if (deviceDomain1.getDeviceType() == DeviceType.UNKNOWN.toInt()
                                            || deviceDomain1.getDeviceType() == 0) {
                                        Device device = Util.domainToDevice(deviceDomain1);
                                        DeviceManager.assignDeviceType(device);
                                        deviceDomain1.setDeviceType(device.typeInt);
                                    }
                                    if (BusImpl.getProtocolVersion(deviceDomain1.getName()) == 2) {
                                        IotDeviceCache.INSTANCE.updateDeviceCache(deviceDomain1.getMacAddress(), null);
                                    }
                                    // Saved with upload 1, so later loadDevices runs treat this
                                    // row as known to the server.
                                    deviceDomain1.setUpload(1);
                                    return DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUpload(deviceDomain1);
                                }));
            } else {
                return Observable.just(false);
            }
        }).observeOn(Schedulers.io()).subscribe(aBoolean -> {
        }, throwable -> refreshAllDevices(), () -> refreshAllDevices());
    }

    /**
     * Set by message 200 and cleared by the next successful subscribeDeviceDomains, which then
     * passes the loaded domains to notifyDynamicDevices exactly once.
     */
    private boolean pendingSync = false;

    /**
     * Set on the first fetchRecentMessage call and never cleared, so recent messages are requested
     * once per presenter.
     */
    private boolean recentMessageRequested = false;

    /**
     * The Wi-Fi and scale managers are toggled from deviceMap as it stands before the reload, and
     * the stored primary-watch MAC is checked against the database. Only then does
     * subscribeDeviceDomains reload the list.
     */
    private void refreshAllDevices() {
        IotDeviceCache.INSTANCE.observeDeviceDomains();
        disconnectWifiDevices();
        clearStaleFitKey();

        subscribeDeviceDomains();
    }

    /**
     * MAC to the time of the last checkBtConnectStatus request, used to drop calls for the same
     * MAC that come within 1000 ms.
     */
    private final Map<String, Long> lastConnectCheckTimes = new HashMap<>();

    private void subscribeDeviceDomains() {
        // Domains from the database are merged into displayedDomains on a background thread. The
        // view is then updated on the main thread; on error the virtual devices are refreshed and
        // the view shows its empty state.
        DeviceDomainDataSourceHelper.getInstance().loadAllDevices()
                .observeOn(Schedulers.io())
                .concatMap(deviceDomains -> {
                    // Hides the loaded domains that match virtual devices, and posts a
                    // virtual-device reload, before the domains are merged.
                    initVirtualDevices(deviceDomains);

                    for (DeviceDomain domain : deviceDomains) {
                        LogUtil.debugAndSave("loadDevices: 当前设备---》" + domain, LogUtil.tagSuffix);
                        // A new domain gets a Device in deviceMap, with its type assigned and
                        // copied back onto the domain. A domain already shown keeps its instance
                        // and only takes the new show name, so objects the adapter already holds
                        // stay the same.
                        if (!displayedDomains.contains(domain)) {
                            displayedDomains.add(domain);
                            Device device = Util.domainToDevice(domain);
                            deviceMap.put(domain.getMacAddress(), device);
                            DeviceManager.assignDeviceType(device);
                            domain.setDeviceType(device.typeInt);
                        } else {
                            int index = displayedDomains.indexOf(domain);
                            DeviceDomain temp = displayedDomains.get(index);
                            temp.setShowName(domain.getShowName());
                        }
                    }
                    // Bonded Bluetooth devices are only offered when every location permission is
                    // granted.
                    if (PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions())) {
                        // 若有定位权限，则加载已配对的设备
                        loadPairedDevices();
                    }

                    // Sorts by bind time ascending, oldest first.
                    Collections.sort(displayedDomains, (o1, o2) -> o1.getBindTime().compareTo(o2.getBindTime()));
                    // Writes the primary watch's MAC into the per-user preference that
                    // clearStaleFitKey and clearFitKeyFor read, or an empty string when no primary
                    // watch is set.
                    Device primary = DeviceManager.getPrimaryDevice(DeviceType.WATCH);
                    SPUtils.put(LibApp.getContext(), "NEW_GOOGLE_FIT_KEY" + BusImpl.getInstance().getUserId(), primary != null ? primary.getMac() : "");

                    return Observable.just(displayedDomains);
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceDomains -> {
                    LogUtil.debugAndSave("loadDevices: 当前设备---》" + deviceDomains.size(), LogUtil.tagSuffix);
                    PointsManager.INSTANCE.triggerPointTask("link_server_add_device");
                    // A pending sync from message 200 pushes the freshly loaded domains to
                    // notifyDynamicDevices here, then clears itself.
                    if (pendingSync) {
                        pendingSync = false;
                        notifyDynamicDevices(deviceDomains);
                    }
                    // Showing the list and then refreshing connection state means
                    // refreshConnectionState walks the merged displayedDomains.
                    if (isAttachView()) {
                        ((IMainView) getView()).showDeviceList(deviceDomains);
                        refreshConnectionState();
                    }
                }, throwable -> {
                    refreshVirtualDevices(false);
                    if (isAttachView()) {
                        ((IMainView) getView()).onDeviceListEmpty();
                    }
                    LogUtil.debugAndSave("loadDevices: 当前设备---》未找到设备", LogUtil.tagSuffix);
                });
    }

    public void renameDevice(DeviceDomain device) {
        // Group entries are renamed through their group manager. On success the cached Device and
        // groupDomains take the new name, and showErrorMessage receives the new name; a failure
        // passes null.
        if (device.isGroup()) {
            Device tempDevice = getDeviceMap().get(device.getMacAddress());
            IGroupManager groupManager = DeviceManager.getDeviceManagerFor(((IMainView) getView()).getContext(), tempDevice).getGroupManager(tempDevice);
            if (groupManager != null) {
                groupManager.renameGroup(tempDevice, device.getShowName(), new IResultCallback() {
                    @Override
                    public void onFailure(String code, String error) {
                        ((IMainView) getView()).showErrorMessage(null);
                    }

                    @Override
                    public void onSuccess() {
                        tempDevice.setShowName(device.getShowName());
                        updateGroupName(tempDevice);
                        ((IMainView) getView()).showErrorMessage(device.getShowName());
                    }
                });
            } else {
                LogUtil.warn("groupManager is null ", LogPath.logDir);
            }
        } else {
            // With analyticsEnabled on, Wi-Fi protocol devices and SMART_SCALE_NEO are renamed
            // through their own manager first, and the name is uploaded only after that succeeds.
            // Other devices are uploaded directly.
            if (BusImpl.analyticsEnabled) {
                Device tempDevice = deviceMap.get(device.getMacAddress());
                if (tempDevice.unKnownDeviceType()) {
                    DeviceManager.assignDeviceType(tempDevice);
                }

                if (tempDevice.getDeviceType().isWifiProtocol()
                        || tempDevice.getDeviceType() == DeviceType.SMART_SCALE_NEO) {
                    DeviceManager.getDeviceManagerFor(LibApp.getContext(), tempDevice).executeWithResult(tempDevice, device.getShowName(), new IResultCallback() {
                        @Override
                        public void onFailure(String code, String error) {
                            LogUtil.warn("rename deivce third server fail code:" + code + " error:" + error, LogPath.logDir);
                            if (isAttachView()) {
                                ((IMainView) getView()).showErrorMessage(null);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            bindDeviceDomain(device);
                        }
                    });
                } else {
                    bindDeviceDomain(device);
                }
            } else {
                // With analyticsEnabled off, the name is stored only locally: the row is saved
                // with upload 1 on the calling thread and the name is applied to the list.
                device.setUpload(1);
                DeviceDomainDataSourceHelper.getInstance().saveDeviceBlocking(device);
                applyShowName(device, device.getShowName());
            }
        }
    }

    /**
     * Passes the loaded domains to DynamicUtils so their features are loaded.
     */
    private void notifyDynamicDevices(List<DeviceDomain> devices) {
        DynamicUtils.loadDomainFeatures(devices);
    }

    /**
     * Uploads the renamed domain. Success applies the name locally; failure tells the view with a
     * null message. Both steps need the view attached.
     */
    private void bindDeviceDomain(DeviceDomain domain) {
        LinkDeviceManager.uploadDevice(domain)
                .as(AutoDisposeUtils.autoDispose(((IMainView) getView()).getLifecycleOwner()))
                .subscribe(deviceDomain -> {
                    if (isAttachView()) {
                        applyShowName(domain, domain.getShowName());
                    }
                }, ex -> {
                    if (isAttachView()) {
                        ((IMainView) getView()).showErrorMessage(null);
                    }
                });
    }

    /**
     * Unbonds only the first bonded device whose address equals the MAC exactly, including case.
     * Nothing happens while bluetoothAdapter is null or the bonded set is null.
     */
    public void removeBondByAddress(String mac) {
        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> pairedDevices = BluetoothUtil.getBondedDevices();
            if (pairedDevices == null) {
                return;
            }
            for (Iterator<BluetoothDevice> it = pairedDevices.iterator(); it.hasNext(); ) {
                BluetoothDevice device = it.next();
                if (device.getAddress().equals(mac)) {
                    removeBond(device);
                    break;
                }
            }
        }
    }

    /**
     * Turns the AP device manager off. It tells the Bluetooth manager onDisconnected once, and
     * only if any device in deviceMap is a SMART_SCALE. Devices of unknown type get a type
     * assigned along the way.
     */
    private void disconnectAllDevices() {

        ApDeviceManager.getInstance(LibApp.getContext()).setEnabled(false);

        if (deviceMap == null || deviceMap.values() == null) return;

        boolean isInit2 = true;
        for (Device device : deviceMap.values()) {
            if (device.unKnownDeviceType()) {
                DeviceManager.assignDeviceType(device);
            }
            if (device.getDeviceType() == DeviceType.SMART_SCALE && isInit2) {
                isInit2 = false;
                BluetoothDeviceManager.getInstance(LibApp.getContext()).onDisconnected();
            }
        }
    }

    /**
     * Turns the AP device manager on if any device is Wi-Fi protocol or SMART_SCALE_NEO, and calls
     * onConnected on the Bluetooth manager if any is a SMART_SCALE. Each call is made at most once
     * per pass, whatever the number of matching devices.
     */
    public void disconnectWifiDevices() {
        if (deviceMap == null || deviceMap.values() == null) return;
        boolean canInit = true;
        boolean isInit2 = true;
        for (Device device : deviceMap.values()) {
            if (device.unKnownDeviceType()) {
                DeviceManager.assignDeviceType(device);
            }
            if ((device.getDeviceType().isWifiProtocol()
                    || device.getDeviceType() == DeviceType.SMART_SCALE_NEO) && canInit) {
                ApDeviceManager.getInstance(LibApp.getContext()).setEnabled(true);
                canInit = false;
            } else if (device.getDeviceType() == DeviceType.SMART_SCALE && isInit2) {
                BluetoothDeviceManager.getInstance(LibApp.getContext()).onConnected();
                isInit2 = false;
            }
        }
    }

    /**
     * Calls BluetoothDevice.removeBond by reflection. The time is recorded only after the call
     * returns, which feeds the 3000 ms hiding rule in loadPairedDevices. Any exception prints a
     * stack trace and records nothing.
     */
    private void removeBond(BluetoothDevice btDevice) {
        try {
            Method createBondMethod = btDevice.getClass().getMethod("removeBond");
            createBondMethod.setAccessible(true);
            createBondMethod.invoke(btDevice);

            removeBondTimes.put(btDevice.getAddress(), System.currentTimeMillis());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the stored primary-watch MAC for this user when no device row in the database has
     * that MAC. It reads the database synchronously on the calling thread.
     */
    private void clearStaleFitKey() {
        String cacheDevice = SPUtils.get("NEW_GOOGLE_FIT_KEY" + BusImpl.getInstance().getUserId(), "");
        if (cacheDevice.length() > 0) {
            boolean isFind = false;
            List<DeviceDomain> devices = DeviceDomainDataSourceHelper.getInstance().getAllDevices();
            for (DeviceDomain tempDevice : devices) {
                if (cacheDevice.equals(tempDevice.getMacAddress())) {
                    isFind = true;
                }
            }

            if (!isFind) {
                SPUtils.put("NEW_GOOGLE_FIT_KEY" + BusImpl.getInstance().getUserId(), "");
            }
        }
    }

    /**
     * Clears the stored primary-watch MAC only when it equals the given MAC exactly.
     */
    private void clearFitKeyFor(String mac) {
        String cacheDevice = SPUtils.get("NEW_GOOGLE_FIT_KEY" + BusImpl.getInstance().getUserId(), "");
        if (cacheDevice.length() > 0 && cacheDevice.equals(mac)) {
            SPUtils.put("NEW_GOOGLE_FIT_KEY" + BusImpl.getInstance().getUserId(), "");
        }
    }

    //处理删除
    public void deleteDevice(DeviceDomain domain) {
        // Both branches end in unbindDomain(domain, true). The non-group path clears the stored
        // primary-watch MAC first by routing the domain through Observable.create, so the
        // subscription is tied to the view's lifecycle.
        LogUtil.saveVerbose("deleteDevice:" + domain);
        if (groupDomains.contains(domain)) {
            // It is group device
            unbindDomain(domain, true);
        } else {
            Observable.<DeviceDomain>create(emitter -> emitDeletedDomain(domain, emitter))
                    .as(AutoDisposeUtils.autoDispose(((IMainView) getView()).getLifecycleOwner()))
                    .subscribe(this::removeDomain);
        }
    }

    private void emitDeletedDomain(DeviceDomain domain, ObservableEmitter<DeviceDomain> emit) {
        clearFitKeyFor(domain.getMacAddress());
        emit.onNext(domain);
    }

    private void removeDomain(DeviceDomain domain) {
        unbindDomain(domain, true);
    }

    /**
     * A successful null result is replaced by an empty bean, so on success the view always gets a
     * non-null banner; a failure hands it null.
     */
    public void fetchMainBanner() {
        BannerApiHelper.fetchBanner(0).as(AutoDisposeUtils.autoDispose(((IMainView) getView()).getLifecycleOwner())).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object d) {
                handleBanner((MainBannerBean) d);
            }

            public void handleBanner(MainBannerBean data) {
                if (data == null) {
                    data = new MainBannerBean();
                }
                if (isAttachView()) {
                    ((IMainView) getView()).showBanners(data);
                    LogUtil.debugAndSave("result.toString\t" + data, LogPath.serverDir);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                LogUtil.debugAndSave("getMeBannerData error: " + errCode + errMsg, LogPath.serverDir);
                if (isAttachView()) {
                    ((IMainView) getView()).showBanners(null);
                }
            }
        });
    }

    /**
     * A successful null list shows nothing and keeps what is displayed; a failure hands the view
     * null.
     */
    public void fetchRecommendations() {
        BannerApiHelper.fetchRecommendList().as(AutoDisposeUtils.autoDispose(((IMainView) getView()).getLifecycleOwner())).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                handleRecommendations((List<MainRecommendBean>) data);
            }

            public void handleRecommendations(List<MainRecommendBean> data) {
                if (isAttachView()) {
                    if (data != null)  {
                        ((IMainView) getView()).showRecommendations(data);
                        LogUtil.debugAndSave("result.toString\t" + data, LogPath.serverDir);
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                LogUtil.debugAndSave("getMainRecommendData error: " + errCode + errMsg, LogPath.serverDir);
                if (isAttachView()) {
                    ((IMainView) getView()).showRecommendations(null);
                }
            }
        });
    }

    public void createShortcut(Context context, DeviceDomain item, String type) {
        DesktopShortcutsUtils.getInstance().createShortcut(context, item, type);
    }

    /**
     * Dispatches bus messages by type. Several branches check login, view attachment or
     * MainActivity being on top and return early, so the same message can be ignored depending on
     * app state.
     */
    @Override
    protected void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        LogUtil.debugAndSave("handleMessage ,receive msg = " + msg.toString(), LogPath.logDir);
        DeviceDomain deleteDevice;
        switch (msg.getType()) {
            // Treated as a server-side removal with isUserRequest false, so a failed disconnect
            // leaves the domain's upload flag unchanged.
            case 97:
                if (msg.getData() != null) {
                    deleteDevice = (DeviceDomain) msg.getData();
                    unbindDeviceDomain(deleteDevice, true, false);
                }
                break;
            case 98:
                handleDeviceMessage(msg);
                break;
            case 100:
                if (msg.getData() != null) {
                    DeviceDomain addDevice = (DeviceDomain) msg.getData();
                    addDeviceFromDomain(addDevice);
                    PointsManager.INSTANCE.triggerPointTask("link_server_add_device");
                }
                break;
            // The payload is used as a Device to remove it, syncing only when logged in, and then
            // cast to BleDevice, so it must be a BleDevice. The new-bind record is cleared if it
            // matches this device.
            case 101: {
                removeDevice((Device) msg.getData(), CacheHelper.isLoggedIn(), false);
                BleDevice device = (BleDevice) msg.getData();
                com.lanmenix.iot.common.utils.Util.clearNewBindDeviceIfMatch(device);
                break;
            }
            // Re-posts the message as type 1001 for other listeners.
            case 105:
                LogUtil.errorAndSave("MainPresenter receive BUS_TYPE_UPLOAD_SERVER", LogPath.syncDir);
                EventBusHelper.post(1001);
                break;
            // Unbinds and unregisters every displayed device through its own manager while
            // deviceMap still holds them. After that it disconnects everything, clears the lists,
            // notifications and shortcuts, deletes all rows and reloads virtual devices.
            // clearDeviceLists must come after the loop, because the loop reads deviceMap.
            case 107:
                ((IMainView) getView()).dismissLoading();
                for (DeviceDomain remoteBindDomain : displayedDomains) {
                    Device device = deviceMap.get(remoteBindDomain.getMacAddress());
                    if (device.unKnownDeviceType()) {
                        DeviceManager.assignDeviceType(device);
                    }
                    IotControllerHelper.unregisterController(device);
                    DeviceManager.getDeviceManagerFor(((IMainView) getView()).getContext(), device).unbindDevice(device, new IUnbindCallback() {
                        @Override
                        public void onUnbindSuccess(Device unboundDevice) {
                            LogUtil.debugAndSave("disconnect " + unboundDevice, LogPath.logDir);
                        }

                        @Override
                        public void onUnbindFailed(Device unboundDevice) {
                            LogUtil.debugAndSave("failed disconnect " + unboundDevice, LogPath.logDir);
                        }
                    });
                }

                disconnectAllDevices();
                clearDeviceLists();
                NotificationHelper.getInstance().clearNotifications();
                DesktopShortcutsUtils.getInstance().removeAllShortcuts(((IMainView) getView()).getContext());
                DeviceDomainDataSourceHelper.getInstance().deleteAllDevices();
                refreshVirtualDevices(false);
                break;
            case 108:
                if (!AccountManagerWrapper.isLoggedIn()) {
                    LogUtil.saveDebug("BUS_TYPE_DEVICE_CONNECTED not login return ");
                    return;
                }
                handleDeviceConnected(msg);
                break;
            case 112: {
                if (!AccountManagerWrapper.isLoggedIn()) {
                    LogUtil.saveDebug("BUS_TYPE_DEVICE_UPDATE not login , return");
                    return;
                }
                // Refreshes only the row whose MAC matches, and only while MainActivity is on top.
                final String updateDeviceMac = (String) msg.getData();
                if (AppUtil.isActivityOnTop(((IMainView) getView()).getContext(), MainActivity.class)) {
                    refreshDeviceItem(updateDeviceMac);
                }
                break;
            }
            case 117:
                // Binds the device service, then appends the domain without a server sync.
                // addDomainAndRefresh is called with false for that reason.
                if (msg.getData() != null) {
                    DeviceManagerService.bindToService(LibApp.getContext());
                    addDomainAndRefresh((DeviceDomain) msg.getData(), false);
                    PointsManager.INSTANCE.triggerPointTask("link_server_add_device");
                }
                break;
            case 118:
                if (msg.getData() != null) {
                    // Removes the device only from local state and storage, posted through
                    // ThreadUtil. No server unbind is made.
                    ThreadUtil.post(() -> onBindMessage(msg));
                }
                break;
            case 119: {
                Device renamed = (Device) msg.getData();
                // Group renames only update groupDomains and deviceMap. For other devices the
                // first displayed domain with exactly the same MAC takes the name and goes through
                // applyShowName, which also notifies listeners with 116.
                if (renamed.isGroup()) {
                    updateGroupName(renamed);
                    return;
                }
                deleteDevice = null;
                for (int i = 0; i < displayedDomains.size(); i++) {
                    if (displayedDomains.get(i).getMacAddress().equals(renamed.getMac())) {
                        deleteDevice = displayedDomains.get(i);
                        break;
                    }
                }
                if (deleteDevice != null) {
                    deleteDevice.setShowName(renamed.getShowName());
                    applyShowName(deleteDevice, deleteDevice.getShowName());
                }
                break;
            }
            case 121:
                // Redraws a single row only when logged in, MainActivity is on top and the payload
                // is a Device with a non-empty MAC.
                if (CacheHelper.isLoggedIn() && AppUtil.isActivityOnTop(LibApp.getContext(), MainActivity.class)) {
                    if (msg.getData() != null && msg.getData() instanceof Device) {
                        final Device deviceTask = (Device) msg.getData();
                        if (!TextUtils.isEmpty(deviceTask.getMac())) {
                            refreshDeviceItem(deviceTask.getMac());
                        }
                    }
                }
                break;
            case 200:
                // Marks a pending dynamic sync, forces a virtual-device reload and sets the
                // virtual filter preference. After user info returns, whatever the result, it runs
                // a server sync. It also fetches scale URL info and gets the headset manager
                // ready.
                pendingSync = true;
                refreshVirtualDevices(true);
                SPUtils.put(LibApp.getContext(), "SP_KEY_VIRTUAL_FILTER_DEVICE", true);
                fetchUserInfo(this::onRefreshDevices);
                if (isAttachView()) {
                    SmartScaleHelp.fetchScaleUrlInfo(((IMainView) getView()).getContext());
                }
                connectHeadset();
                break;
            case 307: {
                if (!IAccountHelperKt.getAccountHelper().isLoggedIn()) {
                    LogUtil.saveDebug("BUS_TYPE_TOKEN_INVALID already logout , return");
                    return;
                }
                if (!isAttachView() || !GlobalParas.appInForeground) {
                    LogUtil.saveDebug("BUS_TYPE_TOKEN_INVALID not isForeground , return");
                    return;
                }
                if (msg.getData() == null) {
                    LogUtil.saveDebug("BUS_TYPE_TOKEN_INVALID invalid token null, return");
                    return;
                }
                String invalidToken = (String) msg.getData();
                // Ignores tokens already prompted for and tokens that no longer match the current
                // one. The synchronized re-check means two threads holding the same token cannot
                // both pass. Example: if both reach the block, the first stores the token and the
                // second returns.
                if (TextUtils.equals(lastInvalidToken, invalidToken)) {
                    LogUtil.saveDebug("BUS_TYPE_TOKEN_INVALID same last invalid token , return");
                    return;
                }
                if (!TextUtils.equals(invalidToken, (CharSequence) TokenUtils.getTokenWithType().second)) {
                    LogUtil.saveDebug("BUS_TYPE_TOKEN_INVALID not same current token , return");
                    return;
                }
                synchronized (this) {
                    if (TextUtils.equals(lastInvalidToken, invalidToken)) {
                        return;
                    }
                    lastInvalidToken = invalidToken;
                }
                LogUtil.saveVerbose("BUS_TYPE_TOKEN_INVALID invalidateToken");
                Activity btActivity = null;
                // The prompt needs an Activity, taken either from the view itself or from a
                // fragment view's host. With any other view type no prompt is shown, but the token
                // stays recorded.
                if (mView instanceof Activity) {
                    btActivity = ((Activity) mView);
                } else if (mView instanceof BaseAbstractFragment) {
                    btActivity = ((BaseAbstractFragment) mView).getActivity();
                }
                if (btActivity != null) {
                    IAccountHelperKt.getAccountHelper().tipUserToReLogin(btActivity);
                }
                break;
            }
            case 400:
            case 624:
                // 400 and 624 show the header and also mark the pending share message read; 401
                // hides the header; all three refresh connection state first.
                refreshConnectionState();
                if (isAttachView()) {
                    ((IMainView) getView()).setHeaderVisible(true);
                }
                markMessageRead();
                break;
            case 401:
                refreshConnectionState();
                if (isAttachView()) {
                    ((IMainView) getView()).setHeaderVisible(false);
                }
                break;
            case 625:
                markMessageRead();
                break;
            case 1300: {
                Device scaleDevice = (Device) msg.getData();
                LogUtil.errorAndSave("--EVENT_SCALE_ALREADY_UNBIND , device = " + GsonUtil.toJson(scaleDevice), LogPath.scaleDir);
                // A null payload returns. Otherwise the first displayed domain whose MAC matches,
                // ignoring case, is unbound as a user request; no match only logs.
                if (scaleDevice == null) {
                    return;
                }
                deleteDevice = null;
                for (DeviceDomain deviceDomain : displayedDomains) {
                    if (deviceDomain.getMacAddress().equalsIgnoreCase(scaleDevice.getMac())) {
                        LogUtil.errorAndSave("--EVENT_SCALE_ALREADY_UNBIND , got domain = " + GsonUtil.toJson(deviceDomain), LogPath.scaleDir);
                        deleteDevice = deviceDomain;
                        break;
                    }
                }
                if (deleteDevice != null) {
                    unbindDomain(deleteDevice, true);
                } else {
                    LogUtil.errorAndSave("--EVENT_SCALE_ALREADY_UNBIND , not hit domain ", LogPath.scaleDir);
                }
                break;
            }
            case 1500:
                // Creates the map on first use and stores the flag per MAC, then redraws the whole
                // list when a view is attached.
                if (msg.getData() instanceof PartyModeStatus) {
                    if (partyModeStatus == null)
                        partyModeStatus = new HashMap<>();
                    PartyModeStatus status = (PartyModeStatus) msg.getData();
                    partyModeStatus.put(status.getMac(), status.getData());
                    if (isAttachView())
                        deviceAdapter.notifyDataSetChanged();
                }
                break;
            case 10010:
                // Reloads banners, statistics settings, scale URL info, the device manager start
                // and points.
                fetchMainBanner();
                StatisticsInitWrapper.Companion.refreshSettings();
                if (isAttachView()) {
                    SmartScaleHelp.fetchScaleUrlInfo(((IMainView) getView()).getContext());
                }
                WhileListUtil.startDeviceManager();
                PointsManager.INSTANCE.init(((IMainView) getView()).getContext());
                break;
            case 10910:
            case 10911:
                handleDeviceDisconnected(msg);
                break;
            default:
                break;
        }
    }

    /**
     * The success flag from fetchUserInfo is ignored; a server sync runs either way.
     */
    private void onRefreshDevices(boolean refresh) {
        refreshDevices();
    }

    private void onBindMessage(BaseMessage event) {
        removeDeviceLocally((Device) event.getData(), true);
    }

    /**
     * Gets (or creates) the headset manager proxy. The callback passed to runWhenConnected is
     * empty.
     */
    private void connectHeadset() {
        BaseDeviceManagerProxy
                .getOrCreate(LibApp.getContext(), DeviceType.HEADSET)
                .runWhenConnected(MainPresenter::onHeadsetConnected);
    }

    private static void onHeadsetConnected() {
    }

    /**
     * Redraws the first displayed domain whose deviceType is 6, using its index in
     * displayedDomains as the adapter position.
     */
    private void refreshWatchItem() {
        int size = displayedDomains.size();
        int position = -1;
        for (int i = 0; i < size; i++) {
            DeviceDomain tempDomain = displayedDomains.get(i);
            if (tempDomain.getDeviceType() == 6) {
                position = i;
                break;
            }
        }
        if (position != -1 && isAttachView()) {
            deviceAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Searches the adapter's own data for a MAC match, ignoring case, and redraws that row. A null
     * MAC, a null adapter or no match does nothing.
     */
    public void refreshDeviceItem(final String mac) {
        if (getView() != null) {
            if (deviceAdapter == null) {
                return;
            }
            final int size = deviceAdapter.getData().size();
            int position = -1;
            for (int i = 0; i < size; i++) {
                String address = deviceAdapter.getItem(i).getMacAddress();
                if (mac != null && mac.equalsIgnoreCase(address)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                deviceAdapter.notifyItemChanged(position);
            }
        }
    }

    public void fetchShareMessage(int pageNum) {
        if (!CacheHelper.isLoggedIn()) {
            return;
        }
        // Requested on the computation scheduler and delivered on the main thread.
        DeviceShareApiHelper.getShareMessages(pageNum).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(((IMainView) getView()).getLifecycleOwner())).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object object) {
                handleShareMessages((MessageListBean) object);
            }

            public void handleShareMessages(MessageListBean messageListBean) {
                if (!isAttachView()) {
                    return;
                }
                // A non-null page also calls onConnected on the AP device manager. An empty item
                // list keeps the previous shareMessage, and a non-empty one replaces it with the
                // first item.
                if (messageListBean != null) {
                    List<MessageListItemBean> messageList = messageListBean.getItems();
                    ApDeviceManager.getInstance(LibApp.getContext()).onConnected();
                    if (!messageList.isEmpty()) {
                        shareMessage = messageList.get(0);
                    }
                } else {
                    LogUtil.saveVerbose("messageListBean is null");
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (!isAttachView()) {
                    return;
                }
                LogUtil.warn("getShareDeviceInfo error , errorCode = " + errCode + " , errorMsg = " + errMsg, LogPath.serverDir);
            }
        });
    }

    /**
     * Runs only when the stored share message has a non-empty body. The message's detail is
     * fetched, and the bean is swapped for a new one so the same message is not fetched again.
     */
    private void markMessageRead() {
        if ((shareMessage != null) && !StringUtil.isEmpty(shareMessage.getBody())) {
            fetchMessageDetail(shareMessage.getId());
            shareMessage = new MessageListItemBean();
        }
    }

    /**
     * False when the device's default manager has no share manager; otherwise it defers to that
     * share manager.
     */
    public boolean isDeviceShared(Device device) {
        IDeviceShareManager shareManager = DeviceManager.getDefaultDeviceManager(device).getShareManager(device);
        if (shareManager == null) {
            return false;
        } else {
            return shareManager.isShared(device);
        }
    }

    /**
     * A detail with a body object is shown with its id. A failure sends the error code, as a
     * string, to the view's showAddress.
     */
    private void fetchMessageDetail(final long messageId) {
        DeviceShareApiHelper.getMessageDetail(messageId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(((IMainView) getView()).getLifecycleOwner())).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object t) {
                handleMessageDetail((MessageDetailBean) t);
            }

            public void handleMessageDetail(MessageDetailBean messageDetailBean) {
                if (messageDetailBean != null) {
                    if (isAttachView()) {
                        MessageDetailObjectBean object = messageDetailBean.getObject();
                        ((IMainView) getView()).showMessageDetail(object, messageDetailBean.getId());
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (isAttachView()) {
                    ((IMainView) getView()).showAddress(errCode + "");
                }
            }
        });
    }

    /**
     * Sends the message id to DeviceShareApiHelper.rejectShare. Success does nothing; a failure
     * passes the error code to showAddress.
     */
    public void confirmShare(final long messageId) {
        DeviceShareApiHelper.rejectShare(messageId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(((IMainView) getView()).getLifecycleOwner())).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object t) {
                handleConfirm((String) t);
            }

            public void handleConfirm(String acceptRst) {
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (!isAttachView()) {
                    return;
                }
                ((IMainView) getView()).showAddress(errCode + "");
            }
        });
    }

    /**
     * Accepts the share. On success it builds a SMART_OUTLET Device with a fixed display name and
     * the shared MAC, and shows it together with the message object.
     */
    public void addSharedDevice(final long messageId, final MessageDetailObjectBean objectBean) {
        DeviceShareApiHelper.acceptShare(messageId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(((IMainView) getView()).getLifecycleOwner())).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object message) {
                handleAccept((String) message);
            }

            public void handleAccept(String acceptRst) {
                if (!isAttachView()) {
                    return;
                }
                Device deviceBean = new Device();
                deviceBean.setDeviceType(DeviceType.SMART_OUTLET);
                deviceBean.setName("realme Smart Plug");
                deviceBean.setMac(objectBean.getMac());
                ((IMainView) getView()).showDeviceMessage(deviceBean, objectBean);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (!isAttachView()) {
                    return;
                }
                ((IMainView) getView()).showAddress(errCode + "");
            }
        });
    }

    private void handleDeviceMessage(BaseMessage msg) {
        // A single Device is added. A non-empty list adds each entry and then removes group
        // entries missing from the list. An empty or null list removes every group entry. In every
        // case the domains are reloaded from the database afterwards.
        if (msg.getData() instanceof Device) {
            addDeviceToLists((Device) msg.getData());
        } else if (msg.getData() instanceof List) {
            List<Device> deviceList = (List<Device>) msg.getData();
            if (deviceList != null && deviceList.size() > 0) {
                for (Device single : deviceList) {
                    addDeviceToLists(single);
                }
                removeStaleGroups(deviceList);
            } else {
                removeAllGroupDevices();
            }
        }
        subscribeDeviceDomains();
    }

    /**
     * The bind time, when present, is parsed with Long.valueOf, so it must be a decimal string.
     * Every device that passes through here is recorded in groupDomains, and it is added to the
     * display list only when not already shown.
     */
    private void addDeviceToLists(Device device) {
        DeviceDomain domain = Util.deviceToDomain(device);
        domain.setDeviceType(device.getDeviceType().toInt());
        if (device.getBindTime() != null) {
            domain.setBindTime(Long.valueOf(device.getBindTime()));
        }

        if (!groupDomains.contains(domain)) {
            groupDomains.add(domain);
        }

        if (!displayedDomains.contains(domain)) {
            displayedDomains.add(domain);
            deviceMap.put(domain.getMacAddress(), device);
        }
    }

    /**
     * Converts the incoming list to domains and removes, without sync and with the result shown,
     * every recorded group entry that DeviceDomain.equals does not find in it.
     */
    private void removeStaleGroups(List<Device> devices) {
        List<DeviceDomain> deviceDomains = new ArrayList<>();
        for (Device tempDevice : devices) {
            DeviceDomain tempDomain = Util.deviceToDomain(tempDevice);
            tempDomain.setDeviceType(tempDevice.getDeviceType().toInt());
            deviceDomains.add(tempDomain);
        }

        if (groupDomains.size() > 0) {
            for (DeviceDomain groupDomain : groupDomains) {
                if (!deviceDomains.contains(groupDomain)) {
                    removeDevice(deviceMap.get(groupDomain.getMacAddress()), false, true);
                }
            }
        }
    }

    /**
     * Removes every recorded group entry; removeDevice routes group devices to local-only removal.
     */
    private void removeAllGroupDevices() {
        if (groupDomains.size() > 0) {
            for (DeviceDomain groupDomain : groupDomains) {
                removeDevice(deviceMap.get(groupDomain.getMacAddress()), false, true);
            }
        }
    }

    /**
     * The loop must not run on the main thread; a main-thread call hands itself to
     * ThreadUtil.runInBackground and returns. Connected devices are recorded and synced, audio ones
     * through connectAudio, while disconnected ones are dropped from connectedDomains and asked to
     * connect. Every checked device then reports status.
     */
    public void refreshConnectionState() {
        if (!isAttachView()) {
            return;
        }
        // 在主线程时转到其他线程执行
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The re-entry through onThreadRefresh runs off the main thread, so the next call
            // passes this check and does the work.
            ThreadUtil.runInBackground(this::onThreadRefresh);
            return;
        }

        // The application context is looked up once for the loop, and it is what every device
        // manager is resolved with.
        Context context = ((IMainView) getView()).getContext().getApplicationContext();
        for (DeviceDomain domain : displayedDomains) {
            Device tempDevice = deviceMap.get(domain.getMacAddress());
            if (tempDevice == null) {
                continue;
            }
            if (tempDevice.unKnownDeviceType()) {
                DeviceManager.assignDeviceType(tempDevice);
            }

            IProductDeviceManager deviceManager = DeviceManager.getDeviceManagerFor(context, tempDevice);
            if (deviceManager == null) {
                continue;
            }
            // A connected device is added once to connectedDomains. Audio types go through
            // setupAudioDevice, which makes the same onDeviceConnected call as other types.
            if (deviceManager.isDeviceConnected(tempDevice)) {
                if (!connectedDomains.contains(domain)) {
                    connectedDomains.add(domain);
                }

                if (tempDevice.getDeviceType().isAudioDeviceType()) {
                    setupAudioDevice(tempDevice, deviceManager);
                } else {
                    deviceManager.onDeviceConnected(tempDevice);
                }
            } else {
                // A disconnected device is dropped from connectedDomains and passed to
                // connectDevice with a callback whose isConnectable returns false.
                connectedDomains.remove(domain);
                deviceManager.connectDevice(tempDevice, new IConnectCallback() {
                    @Override
                    public boolean isConnectable() {
                        return false;
                    }
                });
            }
            deviceManager.reportStatus(tempDevice, (IStatusCallback) null);
        }

        // The adapter redraw is posted through ThreadUtil, because this loop runs on a background
        // thread.
        ThreadUtil.post(this::notifyAdapterChanged);

        updateNotifications();
    }

    /**
     * Target of the thread hop in refreshConnectionState; it calls straight back into it.
     */
    private void onThreadRefresh() {
        refreshConnectionState();
    }

    private void notifyAdapterChanged() {
        if (isAttachView() && deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    private void setupAudioDevice(final Device device, IProductDeviceManager deviceCat) {
        deviceCat.onDeviceConnected(device);
    }

    /**
     * Passes the live connectedDomains list to the notification helper.
     */
    private void updateNotifications() {
        NotificationHelper.getInstance().setDevices(connectedDomains);
    }

    private void applyShowName(DeviceDomain tagetDomain, String showName) {
        // Every displayed domain equal to the target, and its cached Device, takes the name. The
        // target itself takes it only when the name is non-empty, which also forces a notification
        // refresh.
        for (DeviceDomain device : displayedDomains) {
            if (device.equals(tagetDomain)) {
                device.setShowName(showName);
                Device defaultDevice = deviceMap.get(device.getMacAddress());
                if (defaultDevice != null) {
                    defaultDevice.setShowName(showName);
                }
            }
        }
        if (tagetDomain != null) {
            if (!TextUtils.isEmpty(showName)) {
                tagetDomain.setShowName(showName);
                NotificationHelper.getInstance().refreshDevicesWithForce(true);
            }

            final int productId = tagetDomain.getDeviceType();
            // Domains whose deviceType is 3, 4, 5, 7 or 8 also get the new name sent to the
            // receiver as an EXTRA_DEVICE_RENAME text command.
            if (productId == 3
                    || productId == 4
                    || productId == 5
                    || productId == 7
                    || productId == 8) {
                final Device curDevice = Util.domainToDevice(tagetDomain);
                RemoteControllerHelper.sendReceiverCommand(curDevice,
                        new IotTextFunction("EXTRA_DEVICE_RENAME", curDevice.getShowName()));
            }
            // Listeners get message 116 with the cached Device, or a new Device carrying only the
            // MAC and the new name when none is cached.
            Device device = deviceMap.get(tagetDomain.getMacAddress());
            if (device == null) {
                device = new Device(tagetDomain.getMacAddress());
                device.setShowName(showName);
            }
            EventBusHelper.post(116, device);
            //重命名成功后，如果改设备是主设备，跟新主设备缓存
            Device primary = null;
            // For a WATCH or BAND, the renamed device becomes the primary when no primary watch is
            // set or the primary has the same MAC, so the stored primary carries the new name.
            if (device.getDeviceType() == DeviceType.WATCH
                    || device.getDeviceType() == DeviceType.BAND) {
                primary = DeviceManager.getPrimaryDevice(DeviceType.WATCH);
                if (primary == null || device.getMac().equals(primary.getMac())) {
                    DeviceManager.setPrimaryDevice(device.getDeviceType(), device);
                }
            }

            DesktopShortcutsUtils.getInstance().updateShortcut(LibApp.getContext(), tagetDomain);
        }

        // showErrorMessage receives the new name here, the same way the rename paths report
        // success.
        if (isAttachView()) {
            ((IMainView) getView()).showErrorMessage(showName);
        }
    }

    /**
     * User-initiated form: a failed disconnect clears the domain's upload flag.
     */
    private void unbindDomain(DeviceDomain domain, boolean fromServer) {
        unbindDeviceDomain(domain, fromServer, true);
    }

    /**
     * Without fromServer this only stops the refresh spinner. Otherwise it makes sure deviceMap
     * has a Device for the MAC, copies a non-null deviceId onto it and assigns its type. A device
     * of UNKNOWN type is removed directly; any other goes through disconnectDevice2 first.
     */
    private void unbindDeviceDomain(final DeviceDomain domain, final boolean fromServer, final boolean isUserRequest) {
        if (fromServer) {
            Device device = deviceMap.get(domain.getMacAddress());
            if (device == null) {
                device = Util.domainToDevice(domain);
                deviceMap.put(domain.getMacAddress(), device);
            }

            if (domain.getDeviceId() != null) {
                device.setDeviceId(domain.getDeviceId());
            }

            DeviceManager.assignDeviceType(device);
            if (device.getDeviceType() != DeviceType.UNKNOWN) {
                DeviceManager.getDefaultDeviceManager(device).disconnectDevice2(device, new IUnbindCallback() {
                    @Override
                    public void onUnbindSuccess(Device device) {
                        // On success the stored record for the MAC is cleared and the device is
                        // removed from local state and storage.
                        LogUtil.debugAndSave("unbindDevice success , " + domain, LogPath.bugDir);
                        if (device != null && !TextUtils.isEmpty(device.getMac())) {
                            GdprUtils.clearDeviceRecord(device.getMac());
                        }
                        removeDevice(device, false, true);
                    }

                    @Override
                    public void onUnbindFailed(Device tempDevice) {
                        LogUtil.debugAndSave("disconnectDevice fail !!!" + tempDevice.toString(), LogPath.bugDir);
                        // Non-user unbinds, such as server deletions, only stop the spinner. A
                        // user request also resets upload from 1 to 0, so the deletion pass in
                        // loadDevices, which only removes upload-1 rows, leaves this row alone.
                        if (!isUserRequest) {
                            LogUtil.debugAndSave(" do not reset sync server flag ,  " + tempDevice.toString(), LogPath.bugDir);
                            if (isAttachView()) {
                                ((IMainView) getView()).setRefreshing(false);
                            }
                            return;
                        }
                        if (domain.getUpload() == 1) {
                            domain.setUpload(0);
                            DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUpload(domain).subscribe();
                        }
                        if (isAttachView()) {
                            ((IMainView) getView()).setRefreshing(false);
                        }
                    }
                });
            } else {
                removeDevice(device, false, true);
            }
        } else {
            if (isAttachView()) {
                ((IMainView) getView()).setRefreshing(false);
            }
        }
    }

    /**
     * Membership uses DeviceDomain.equals on connectedDomains, which refreshConnectionState and
     * the connect and disconnect handlers maintain.
     */
    public boolean isDomainConnected(DeviceDomain device) {
        return connectedDomains.contains(device);
    }

    private void handleDeviceDisconnected(BaseMessage msg) {
        // The payload can be a Device or a DeviceDomain; either way the Device is looked up in
        // deviceMap by MAC, and an unknown MAC is ignored.
        Device device;
        if (msg.getData() instanceof Device) {
            device = deviceMap.get(((Device) msg.getData()).getMac());
        } else if (msg.getData() instanceof DeviceDomain) {
            device = deviceMap.get(((DeviceDomain) msg.getData()).getMacAddress());
        } else {
            device = null;
        }
        if (device == null) {
            return;
        }
        reportDisconnect(device);
        DeviceDomain domain = Util.deviceToDomain(device);
        // Only the domain itself leaves connectedDomains, except for bands and watches. For those,
        // every connected domain of the same type is dropped. Example: with two watches connected,
        // a disconnect event for one removes both.
        if (domain.getDeviceType() != DeviceType.BAND.toInt() && domain.getDeviceType() != DeviceType.WATCH.toInt()) {
            connectedDomains.remove(domain);
        } else {
            // 手环和手表同类型的设备一并移除
            List<DeviceDomain> sameTypeDomains = new ArrayList<>();
            for (DeviceDomain connected : connectedDomains) {
                if (connected.getDeviceType() == domain.getDeviceType()) {
                    sameTypeDomains.add(connected);
                }
            }
            connectedDomains.removeAll(sameTypeDomains);
        }
        refreshDeviceItem(device.getMac());
        updateNotifications();
    }

    private void addDeviceFromDomain(DeviceDomain domain) {
        // Skips an empty MAC and FF:FF:FF:FF:FF:FF. For any other MAC it adds a shortcut, checks
        // whether the domain already exists, and continues in handleDomainResult.
        if (!TextUtils.isEmpty(domain.getMacAddress()) && !TextUtils.equals(domain.getMacAddress(), "FF:FF:FF:FF:FF:FF")) {
            DesktopShortcutsUtils.getInstance().addShortcut(((IMainView) getView()).getContext(), domain);
            DataManager.queryDeviceExists(domain)
                    .as(AutoDisposeUtils.autoDispose(((IMainView) getView()).getLifecycleOwner()))
                    .subscribe(exist -> handleDomainResult(domain, exist));
        }
    }

    private void handleDomainResult(DeviceDomain result, Boolean exist) throws Exception {
        // An existing row is only shown and gets its firmware read. A new row is saved, and only
        // when that save reports true is it shown with a full server sync.
        if (exist) {
            LogUtil.warn(" deviceDomain already exist", LogPath.scaleDir);
            addDomainAndRefresh(result, false);
            fetchFirmwareVersion(result);
        } else {
            DataManager.saveDevice(result, temp -> onDomainExistence(result, temp));

            // A new connected domain of deviceType 3 also triggers an in-process broadcast with
            // the headset connection-state action, so local receivers can react to it.
            if (Util.isDeviceConnected(result.getMacAddress()) && result.getDeviceType() == 3) {
                LogUtil.saveVerbose("sendbroadcast Headset con");
                Intent intent = new Intent("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                LocalBroadcastManager.getInstance(((IMainView) getView()).getContext()).sendBroadcast(intent);
            }

            refreshConnectionState();
        }
    }

    private void onDomainExistence(DeviceDomain result, Boolean temp) {
        if (temp) {
            fetchFirmwareVersion(result);
            addDomainAndRefresh(result, true);
        }
    }

    private void addDomainAndRefresh(DeviceDomain domain, boolean refresh) {
        // Add to display list
        if (!displayedDomains.contains(domain)) {
            // Appended at the end. The primary-device check is posted through ThreadUtil because
            // it reads the database with a blocking call.
            displayedDomains.add(displayedDomains.size(), domain);
            deviceMap.put(domain.getMacAddress(), Util.domainToDevice(domain));
            ThreadUtil.post(
                    () -> setPrimaryIfOnlyWearable(domain), "setPrimaryDevice");
        }

        if (isAttachView()) {
            ((IMainView) getView()).onRefreshComplete();
            deviceAdapter.notifyDataSetChanged();
        }
        DesktopShortcutsUtils.getInstance().updateShortcut(LibApp.getContext(), domain);

        // With refresh true, a full server sync follows through refreshDevices.
        if (refresh) {
            refreshDevices();
        }
    }

    /**
     * Blocks the calling thread for the first list of wearables. When the database holds exactly
     * one wearable, this domain's device is made primary for its type.
     */
    private static void setPrimaryIfOnlyWearable(DeviceDomain domain) {
        final List wearableList = (List) DeviceDomainDataSourceHelper.getInstance().
                loadWearableDevices().blockingFirst();
        if (wearableList.size() == 1) {
            LogUtil.debugAndSave("只查询到一台穿戴设备，开始设置主设备", LogPath.syncDir);
            DeviceManager.setPrimaryDevice(Util.domainToDevice(domain).getDeviceType(),
                    Util.domainToDevice(domain));
        }
    }

    private void removeDevice(Device device, boolean needSync, boolean showResult) {
        // Does nothing unless the device has a MAC and a view is attached. Groups skip the server
        // and are removed locally on a posted task. Other devices are unbound by MAC, then removed
        // locally whether that call succeeds or fails.
        if (device != null && !TextUtils.isEmpty(device.getMac()) && isAttachView()) {
            if (device.isGroup()) {
                ThreadUtil.post(() -> removeDeviceLocally(device, showResult));
                return;
            }
            LinkDeviceManager.unbindDeviceByMac(device.getMac())
                    .subscribe(deleted -> removeDeviceLocally(device, showResult), throwable -> {
                        LogUtil.errorObjectAndSave(throwable, LogPath.bugDir);
                        removeDeviceLocally(device, showResult);
                    });
        }
    }

    private void removeDeviceLocally(Device device, boolean showResult) {
        // Removal runs from the presenter lists to the notification status and the Bluetooth bond,
        // then to the config and device rows. The primary-device entry is removed on a posted
        // task, and finally the adapter row.
        DeviceDomain domain = Util.deviceToDomain(device);
        displayedDomains.remove(domain);
        deviceMap.remove(device.getMac());
        if (device.isGroup()) {
            groupDomains.remove(domain);
        }
        NotificationHelper.getInstance().setDeviceStatus(domain, false);
        LogUtil.debugAndSave("解绑设备" + device, LogPath.bugDir);
        // Unbonding here also records the time, so loadPairedDevices keeps the device hidden for
        // the next 3000 ms.
        removeBondByAddress(device.getMac());
        DeviceConfigDataSourceHelper.deleteByDeviceId(device.getMac()).subscribe();
        DeviceDomainDataSourceHelper.getInstance().deleteDevice(domain).subscribe();
        ThreadUtil.post(() -> removePrimaryFor(device), "removePrimaryDevice");
        LogUtil.debugAndSave("解绑设备后" + GsonUtil.toJson(displayedDomains), LogPath.bugDir);
        if (isAttachView()) {
            LogUtil.saveVerbose("isAttachView:true");
            if (deviceAdapter != null) {
                // The domain is removed from the adapter's data by equality, then the list is
                // redrawn. showResult is handed on to setViewState.
                deviceAdapter.getData().remove(domain);
                deviceAdapter.notifyDataSetChanged();
            }
            ((IMainView) getView()).onRefreshComplete();
            ((IMainView) getView()).setViewState(true, showResult);
        }
    }

    private static void removePrimaryFor(Device device) {
        // A device with no type is logged and left as primary.
        if (device.getDeviceType() == null) {
            LogUtil.debugAndSave("unbindDeviceNotify device type is null return", LogPath.bugDir);
            return;
        }
        LogUtil.debugAndSave("移除主设备：" + device, LogPath.logDir);
        DeviceManager.removePrimaryDevice(device.getDeviceType(), device);
    }

    private void handleDeviceConnected(BaseMessage msg) {
        Device device;
        if (msg.getData() instanceof Device) {
            // The device is looked up in deviceMap by MAC from either payload type. Unknown MACs
            // are ignored, and a known one is added to connectedDomains only once.
            device = deviceMap.get(((Device) msg.getData()).getMac());
        } else if (msg.getData() instanceof DeviceDomain) {
            device = deviceMap.get(((DeviceDomain) msg.getData()).getMacAddress());
        } else {
            device = null;
        }
        if (device == null) {
            return;
        }
        DeviceDomain domain = Util.deviceToDomain(device);
        if (!connectedDomains.contains(domain)) {
            connectedDomains.add(domain);
        }
        refreshDeviceItem(device.getMac());
        updateNotifications();
    }

    private void updateGroupName(Device device) {
        // The first group domain with the same MAC and the cached Device take the new name. The
        // whole list is redrawn when a view is attached.
        for (int i = 0; i < groupDomains.size(); i++) {
            DeviceDomain domain = groupDomains.get(i);
            if (domain.getMacAddress().equals(device.getMac())) {
                domain.setShowName(device.getShowName());
                break;
            }
        }
        Device cached = deviceMap.get(device.getMac());
        if (cached != null) {
            cached.setShowName(device.getShowName());
        }
        if (isAttachView()) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    private void fetchFirmwareVersion(DeviceDomain domain) {
        if (domain == null) {
            return;
        }
        Device device = Util.domainToDevice(domain);
        // Only Bluetooth-protocol devices are queried. The converted Device is cast to BleDevice,
        // so those types must convert to one.
        if (!device.getDeviceType().isBluetoothProtocol()) {
            return;
        }
        BluetoothDeviceManager
                .getInstance(((IMainView) getView()).getContext())
                .getFirmwareVersion((BleDevice) device,
                        (IFirmwareVersionCallback) version -> saveFirmwareVersion(domain, version));
    }

    /**
     * Stores the reported version on the domain and persists it.
     */
    private static void saveFirmwareVersion(DeviceDomain domain, String version) {
        domain.setFirmwareVersion(version);
        DeviceDomainDataSourceHelper.getInstance().updateFirmwareVersion(domain, true).subscribe();
    }

    public void trackFirmwareUpdate(String deviceName, String version, boolean force) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceName);
        bundle.putString("source", "not_push");
        bundle.putString("version", version);
        // The force flag is sent as "Y" or "N"; the event source is always "not_push".
        bundle.putString("forced_update", (force ? "Y" : "N"));
        StatisticsHelper.Companion.getApi().onEvent("main_container", "firmware_update", bundle);
    }

    public Observable<List<HomeStatusBean>> fetchHomeStatus(Device cameraDevice, List<HomeStatusBean> oldStatus) {
        // Fails with an error Observable when the camera's manager has no home-status manager.
        IHomeStatusManager statusManager = DeviceManager
                .getDeviceManagerFor(((IMainView) getView()).getContext(), cameraDevice)
                .getHomeStatusManager(cameraDevice);
        if (statusManager == null) {
            return Observable.error(new Exception("homeStatus is null"));
        }

        long endTime = Calendar.getInstance().getTimeInMillis();
        // Covers the last five minutes: 1000 × 60 × 5 = 300000 ms before now. The query takes the
        // end time before the start time.
        final long startTime = endTime - 1000L * 60L * 5L;
        return statusManager.queryHomeStatusList(cameraDevice, endTime, startTime)
                .map(newStatus -> mergeHomeStatus(oldStatus, cameraDevice, newStatus))
                .as(ObservableUtils.ioToMainConverter());
    }

    /**
     * Merges fresh camera events into oldStatus in place and returns that same list. Example: old
     * [FIGURE t=10, VOICE t=5], both from this camera, and new [FIGURE t=20]. FIGURE moves to t=20
     * and VOICE is dropped, because its type was not refreshed.
     */
    private List<HomeStatusBean> mergeHomeStatus(List<HomeStatusBean> oldStatus, Device cameraDevice, List<HomeStatusBean> newStatus) throws Exception {
        List<String> refreshedTypes = new ArrayList<>();
        for (HomeStatusBean newBean : newStatus) {
            boolean hasAddedNew = false;
            // Every old entry of the same type marks the type refreshed. The first one older than
            // the new event takes its device and time, and the scan then stops.
            for (HomeStatusBean oldBean : oldStatus) {
                if (!TextUtils.equals(oldBean.type, newBean.type)) {
                    continue;
                }
                refreshedTypes.add(oldBean.type);
                hasAddedNew = true;
                if (oldBean.time < newBean.time) {
                    oldBean.device = newBean.device;
                    oldBean.time = newBean.time;
                    break;
                }
            }
            // A type not seen before gets display text for the three detection types and is
            // appended. Other types are appended without text.
            if (!hasAddedNew) {
                switch (newBean.type) {
                    case "FIGURE_DETECT_MSG":
                        newBean.showText = ((IMainView) getView()).getContext().getString(R.string.link_family_people_movement);
                        break;
                    case "VOICE_DETECT_MSG":
                        newBean.showText = ((IMainView) getView()).getContext().getString(R.string.link_family_there_is_noise);
                        break;
                    case "MOVEMENT_DETECT_MSG":
                        newBean.showText = ((IMainView) getView()).getContext().getString(R.string.link_family_object_movement);
                        break;
                    default:
                        break;
                }
                LogUtil.errorAndSave("homeStatus camera add newBean " + newBean.toString(), LogPath.logDir);
                refreshedTypes.add(newBean.type);
                oldStatus.add(newBean);
            }
        }

        // Entries from other cameras stay. Entries from this camera whose type was not refreshed
        // in this round are removed.
        Iterator iter = oldStatus.iterator();
        while (iter.hasNext()) {
            HomeStatusBean oldBean = (HomeStatusBean) iter.next();
            if (TextUtils.equals(cameraDevice.mac, oldBean.device.getMac())
                    && !refreshedTypes.contains(oldBean.type)) {
                iter.remove();
            }
        }
        return oldStatus;
    }

    public void unbindWatch() {
        // Only drops the stored primary watch, and does nothing when none is set. The cast
        // requires that primary to be a BleDevice.
        BleDevice primary = (BleDevice) DeviceManager.getPrimaryDevice(DeviceType.WATCH);
        if (primary != null) {
            DeviceManager.removePrimaryDevice(primary.getDeviceType(), primary);
        }
    }

    public boolean isShowDeviceCount() {
        // Defaults to true when the preference was never written.
        return SPUtils.get(((IMainView) getView()).getContext(), "LINK_IS_SHOW_DEVICE_COUNT", true);
    }


    public boolean isShowHomeLocation() {
        // -1 means never set, and then the location shows only when a family address is stored;
        // otherwise any non-zero value shows it. Example: with -1 and an empty address the result
        // is false, and 0 always gives false.
        int isShow = SPUtils.get(((IMainView) getView()).getContext(), "LINK_IS_SHOW_HOME_LOCATION_INFO", -1);
        String address = SPUtils.get(((IMainView) getView()).getContext(), "FAMILY_ADDRESS", "", true);
        return isShow == -1 ? !TextUtils.isEmpty(address) : isShow != 0;
    }

    public void observeHomeGeofence() {
        // Each emission for the home geofence runs a check. The subscription is not tied to the
        // view.
        GeofenceDataSourceHelper.getById("homeFenceId").
                doOnNext(temp -> checkHomeGeofence(temp)).subscribe();
    }

    private void checkHomeGeofence(Optional temp) throws Exception {
        try {
            // Any exception in the check, including a failing Optional.get, is caught and logged.
            GeofenceInfoDomain info = (GeofenceInfoDomain) temp.get();
            if (info != null) {
                IBaseMapDelegate mapDelegate = new IBaseMapDelegateImpl();
                mapDelegate.init(((IMainView) getView()).getContext());
                ExtLocation location = mapDelegate.getLastLocation();
                if (location != null) {
                    // A last known fix younger than 300000 ms is used directly. Example: a fix 4
                    // minutes old is used, one 6 minutes old starts a new location request.
                    long interval = System.currentTimeMillis() - location.getTime();
                    LogUtil.debugAndSave("家庭位置定位interval=" + interval, LogPath.locationDir);
                    if (interval < 1000 * 60 * 5) {
                        boolean isInFence = MapHelper.isInGeofence(info, location);
                        LogUtil.debugAndSave("家庭位置位使用5分钟内有效定位", LogPath.locationDir);
                        //新建信息
                        EventBusHelper.post(new BaseMessage(215,
                                new GeofenceMsg(info.getId(), isInFence ? 1 : 2)));
                        return;
                    }
                }
                IBaseMapDelegate.LocationListener listener =
                        new IBaseMapDelegate.LocationListener() {
                            @Override
                            public void onLocationChanged(ExtLocation newLocation) {
                                // The listener removes itself on the first update, so one request
                                // gives at most one 215 message.
                                mapDelegate.stopLocation(this);
                                boolean isInFence = MapHelper.isInGeofence(info, newLocation);
                                //新建信息
                                EventBusHelper.post(new BaseMessage(215,
                                        new GeofenceMsg(info.getId(), isInFence ? 1 : 2)));
                            }
                        };
                LogUtil.debugAndSave("定位显示是否在家", LogPath.locationDir);
                mapDelegate.startLocation(((IMainView) getView()).getContext(), listener);
            }
        } catch (Exception e) {
            LogUtil.debugAndSave("定位显示是否在家异常e=" + e.getMessage(), LogPath.locationDir);
        }
    }

    //event report
    public static void reportDisconnect(Device device) {
        // Only Wi-Fi protocol devices are reported. The bundle records whether the app was in the
        // foreground as "Y" or "N".
        if (device.getDeviceType().isWifiProtocol()) {
            Bundle bundle = new Bundle();
            bundle.putString("device_id", device.getName());
            bundle.putString("disconnect_reason", "other");
            bundle.putString("app_whether_foreground", AppUtil.isAppForeground(LibApp.getContext()) ? "Y" : "N");
            StatisticsHelper.Companion.getApi().onEvent("home", "device_disreconnect_statistics", bundle);
        }
    }

    public void checkBtConnectStatus(Device device) {
        // Only real devices whose Bluetooth name is a known watch name are checked.
        if (device.isVirtual()
                || !IotVendorManager.isKnownWatchName(device.getBluetoothName())) {
            LogUtil.errorAndSave("checkBtConStatus not (torres || owen): ", LogPath.logDir);
            return;
        }

        Long lastTime = lastConnectCheckTimes.get(device.getMac());
        // Requests for one MAC within 1000 ms are dropped. The time is stored before the request,
        // so the next call is throttled even if this one fails.
        if (lastTime != null && System.currentTimeMillis() - lastTime < 1000) {
            LogUtil.errorAndSave("checkBtConStatus too fast: " + (System.currentTimeMillis() - lastTime), LogPath.logDir);
            return;
        }
        lastConnectCheckTimes.put(device.getMac(), System.currentTimeMillis());

        // The callback is an AIDL stub, so it may arrive through a binder and declares
        // RemoteException.
        BluetoothDeviceManager.getInstance(LibApp.getContext()).getBtConnectStatus(device, new IGetDataCallback.Stub() {
            @Override
            public void onDataFetched(ParcelableDevice parcelableDevice, ParcelableData data) throws RemoteException {
                // Anything other than an Integer payload is logged and ignored.
                if (data == null || data.getData() == null || !(data.getData() instanceof Integer)) {
                    LogUtil.errorAndSave("checkBtConStatus DEVICE_DATA_TYPE_BT_CONNECT_STATUS data is null or empty ", LogPath.logDir);
                    return;
                }

                Integer status = (Integer) data.getData();
                LogUtil.errorAndSave("checkBtConStatus onSuccess: " + status, LogPath.logDir);

                Integer oldStatus = btConnectStatus.get(device.getMac());
                // Stores the status and refreshes that MAC's view only on the first value or a
                // change.
                if (oldStatus == null || oldStatus.intValue() != status.intValue()) {
                    btConnectStatus.put(device.getMac(), status);

                    if (isAttachView()) {
                        ((IMainView) getView()).refreshBtStatus(device.getMac());
                    }
                }
            }
        });
    }

    boolean isShowWeather() {
        // Read through the multi-process preferences, defaulting to true.
        return MultiProcessSharedPreferences.getInstance(LibApp.getContext(), null).get("LINK_HOME_IS_SHOW_WEATHER", true, true);
    }

    void setWeatherMsg(LocationWeatherMsgBean mLocationWeatherMsgBean) {
        if (mLocationWeatherMsgBean != null)
            this.weatherMsg = mLocationWeatherMsgBean;
    }

    /**
     * Without full-function consent it only ends the loading state. Without cached weather it
     * falls into a unit-change load. Otherwise it redraws the cache with the user's current unit.
     */
    void refreshWeatherOnUnitChange(Context context) {
        // 单位转换时调用
        LogUtil.errorAndSave("userUnitChangeRefreshData()", LogPath.weatherDir);
        if (!SPUtils.isAgreeFullFunction()) {
            if (isAttachView()) {
                ((IMainView) getView()).onDataLoaded();
            }
            LogUtil.errorAndSave("userUnitChangeRefreshData not agreeFullFunction ", LogPath.weatherDir);
            return;
        }
        if (weatherMsg == null) {
            LogUtil.errorAndSave("no weather data try load weather", LogPath.weatherDir);
            loadWeatherData(context, true);
            return;
        }
        showWeather(weatherMsg);
    }

    /**
     * Kept as a field so the same Runnable instance is handed to ThreadUtil.execute on every load.
     */
    private final Runnable weatherTask = this::startWeatherService;

    void loadWeatherData(Context context, boolean isUserUnitChange) {
        // The checks run in order: consent, the weather setting, the cache, the permission and GPS
        // check, then the network. A cached result is shown immediately, and a unit change also
        // goes on to reload.
        LogUtil.errorAndSave("loadWeatherData()", LogPath.weatherDir);
        if (!SPUtils.isAgreeFullFunction()) {
            LogUtil.errorAndSave("loadWeatherData not agreeFullFunction ", LogPath.weatherDir);
            if (isAttachView()) {
                ((IMainView) getView()).onDataLoaded();
            }
            return;
        }
        if (!isShowWeather()) {
            LogUtil.errorAndSave("weatherCard Settings close return", LogPath.weatherDir);
            return;
        }

        if (weatherMsg != null) {
            LogUtil.errorAndSave("有缓存数据，直接使用缓存展示", LogPath.weatherDir);
            showWeather(weatherMsg);
            if (!isUserUnitChange) {
                return;
            }
        }
        // Without GPS or foreground location permission, the view is told to clear via
        // clearDeviceList and no request is made.
        if (!checkLocationPermission(context)) {
            if (isAttachView()) {
                ((IMainView) getView()).clearDeviceList();
            }
            return;
        }

        // With network but no cache, the loading state ends before the background request starts.
        if (NetworkUtil.isNetworkAvailable(LibApp.getContext())
                && weatherMsg == null
                && isAttachView()) {
            ((IMainView) getView()).onDataLoaded();
        }

        ThreadUtil.execute(weatherTask);
    }

    /**
     * Without consent the loading state ends and nothing is stored. A successful result is shown
     * and cached; a failure clears the view only when location permission is missing.
     */
    void handleWeatherResult(LocationWeatherMsgBean locationWeatherMsgBean) {
        if (!SPUtils.isAgreeFullFunction()) {
            ((IMainView) getView()).onDataLoaded();
            LogUtil.errorAndSave("handleWeather not agreeFullFunction ", LogPath.weatherDir);
            return;
        }
        if (locationWeatherMsgBean == null) {
            LogUtil.debugAndSave("locationWeatherMsgBean is null return", LogPath.weatherDir);
            return;
        }

        if (locationWeatherMsgBean.isSuccess()) {
            showWeather(locationWeatherMsgBean);
            setWeatherMsg(locationWeatherMsgBean);
        } else if (!hasBackgroundLocation()) {
            ((IMainView) getView()).clearDeviceList();
        }
    }

    /**
     * Observes the current user and redraws whenever that user changes. The Fahrenheit flag is
     * true only when the user's temperature unit is 2.
     */
    private void showWeather(LocationWeatherMsgBean locationWeatherMsgBean) {
        if (locationWeatherMsgBean == null) {
            LogUtil.debugAndSave("locationWeatherMsgBean is null return", LogPath.weatherDir);
            return;
        }

        UserInfoDataSourceHelper.observeCurrentUser()
                .as(AutoDisposeUtils.autoDispose(((IMainView) getView()).getLifecycleOwner()))
                .subscribe(currentUser -> {
                    if (isAttachView()) {
                        boolean isFue = currentUser != null && currentUser.getTempUnit() == 2;
                        ((IMainView) getView()).showLocationWeather(locationWeatherMsgBean, isFue);
                    }
                });
    }

    /**
     * Runs on the ThreadUtil executor and does nothing once the view is detached.
     */
    private void startWeatherService() {
        LogUtil.debugAndSave("开启天气服务", LogPath.weatherDir);
        if (isAttachView()) {
            ThirdLocationWeatherManager.getInstance().loadWeather(((IMainView) getView()).getContext(), null, false);
        }
    }

    /**
     * Returns true only with full-function consent, GPS on and every foreground location
     * permission granted.
     */
    private boolean checkLocationPermission(Context context) {
        if (!SPUtils.isAgreeFullFunction()) {
            LogUtil.errorAndSave("checkLocationPermission not agreeFullFunction return", LogPath.weatherDir);
            return false;
        }

        if (!PermissionUtil.isGpsEnabled(context)) {
            LogUtil.errorAndSave("未开启GPS", LogPath.weatherDir);
            return false;
        }

        if (!hasBackgroundLocation()) {
            LogUtil.errorAndSave("未开启前台GPS定位权限", LogPath.weatherDir);
            return false;
        }
        return true;
    }

    /**
     * Checks the foreground location permission set.
     */
    boolean hasBackgroundLocation() {
        return PermissionUtil.allPermissionsGranted(PermissionConstant.getForegroundLocationPermissions());
    }

    /**
     * Converts the weather type for Fahrenheit users and returns it unchanged otherwise.
     */
    int adjustWeatherType(boolean isFahrenheit, int weatherType) {
        if (isFahrenheit) {
            return FamilyWeatherTypeUtils.celsiusToFahrenheit(weatherType);
        } else {
            return weatherType;
        }
    }

    /**
     * Named boolean flags. Keys never set read as false, and setAllFlagsTrue only affects keys
     * already present.
     */
    private HashMap<String, Boolean> flagStates = new HashMap<>();

    public void setFlag(String key, Boolean value) {
        flagStates.put(key, value);
    }

    public boolean getFlag(String key) {
        if (flagStates.containsKey(key)) {
            return flagStates.get(key);
        }
        return false;
    }

    public void setAllFlagsTrue() {
        for (Map.Entry<String, Boolean> entry : flagStates.entrySet()) {
            entry.setValue(true);
        }
    }

    public boolean hasLocationPermission() {
        return PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions());
    }

    /**
     * True whenever the platform does not need the nearby permission; otherwise every permission
     * in that set must be granted.
     */
    public boolean hasNearbyPermission() {
        if (AppUtil.isNearbyPermissionRequired()) {
            return PermissionUtil.allPermissionsGranted(PermissionConstant.getNearbyPermissions());
        }

        return true;
    }

    public void reportSceneUsage() {
        StatisticsHelper.Companion.getApi().onEvent("home", "scene_module_usage", null);
    }

    /**
     * Hides domains that match virtual devices, then posts a virtual-device reload.
     */
    private void initVirtualDevices(List<DeviceDomain> deviceDomains) {
        VirtualDeviceUtils.Companion.hideMatchingDevices(deviceDomains);
        refreshVirtualDevices(false);
    }

    /**
     * The reload is posted through ThreadUtil; forceRefresh is passed on to the repository.
     */
    public void refreshVirtualDevices(boolean forceRefresh) {
        ThreadUtil.post(() -> loadVirtualDevices(forceRefresh));
    }

    /**
     * Filters virtual devices by login state and shows them while a view is attached.
     */
    private void loadVirtualDevices(boolean forceRefresh) {
        final List<Device> deviceList = VirtualDeviceRepository.Companion.getInstance()
                .getFilteredDevices(CacheHelper.isLoggedIn(), forceRefresh);

        if (isAttachView()) {
            ((IMainView) getView()).showOnlineDevices(deviceList);
        }
    }

    /**
     * 获取产品列表配置
     */
    void fetchProductConfig(Context context) {
        // Scanning waits for the product configs, and a load error only logs, so no scan starts on
        // failure.
        DeviceManager.fetchProductConfigAsync(context, false, new DeviceManager.onProductConfigCallback() {
            @Override
            public void onProductConfigLoaded(ProductConfigs productConfigs) {
                LogUtil.debugAndSave("fetchProductListAsync success, begin find devices", LogPath.bugDir);
                if (isAttachView()) {
                    startNearbyScan();
                }
            }

            @Override
            public void onProductConfigError(Exception ex) {
                LogUtil.debugAndSave("fetchProductListAsync error:" + ex.getMessage(), LogPath.bugDir);
            }
        });
    }

    /**
     * 移除重复项，保持原有顺序
     */
    public List<String> removeDuplicates(List<String> productIds) {
        // Works in place and returns the same list, keeping first occurrences. Example: [a, b, a,
        // c] becomes [a, b, c].
        Set<String> hashSet = new LinkedHashSet<>();
        hashSet.addAll(productIds);
        productIds.clear();
        productIds.addAll(hashSet);
        return productIds;
    }

    private boolean canScanNearbyDevice() {
        // The known-device count is only logged; a scan needs the find-device notice setting,
        // login, Bluetooth on and location permission.
        boolean isFindDeviceNotice = SPUtils.get("FIND_DEVICE_NOTICE", true);
        boolean isUserLogin = CacheHelper.isLoggedIn();
        boolean isBluetoothOpen = PhoneInfoUtil.isBluetoothEnabled();
        boolean haveLocationPermission = PermissionUtil.allPermissionsGranted(PermissionConstant.getLocationPermissions());
        boolean hasDeviceJson = GlobalParas.connectedDevices.size() > 0;
        LogUtil.errorAndSave("canScanNearbyDevice findDeviceNotice:"
                + isFindDeviceNotice + ",isUserLogin:" + isUserLogin + ",isBluetoothOpen:" + isBluetoothOpen
                + ",haveLocationPermission:" + haveLocationPermission
                + ",haveWhiteListData:" + hasDeviceJson, LogPath.logDir);

        return isFindDeviceNotice && isUserLogin && isBluetoothOpen && haveLocationPermission;
    }

    /**
     * Synchronized, so two start calls cannot interleave the check and the scan start. The
     * stopwatch is started just before scanning.
     */
    public synchronized void startNearbyScan() {
        if (!canScanNearbyDevice()) {
            LogUtil.errorAndSave("scanDevices don't have some condition return scan nearby Device ", LogPath.logDir);
            return;
        }

        LogUtil.errorAndSave("scanDevices begin scan nearby devices", LogPath.logDir);

        TimeUtil.startStopwatch();
        scanNearbyDevices();
    }

    public void fetchUnreadMessage() {
        // Shows the unread count only when non-null and a view is attached; failures are ignored.
        MessageCenterApiHelper.getUnreadCount(SPUtils.get("local_region", ""))
                .as(AutoDisposeUtils.autoDispose(((IMainView) getView()).getLifecycleOwner())).subscribe(new BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                handleUnreadMessage((UnReadMessageBean) data);
            }

            public void handleUnreadMessage(UnReadMessageBean data) {
                if (data != null && isAttachView()) {
                    ((IMainView) getView()).showUnReadMessage(data);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
            }
        });
    }

    public void fetchRecentMessage() {
        if (CacheHelper.isLoggedIn() && !recentMessageRequested) {
            recentMessageRequested = true;
            // The two requests are zipped, so the result waits for both. Errors are only logged,
            // and the once-only flag stays set either way.
            MessageCenterApiHelper.getOperateMessages(RegionUtils.getLocalRegion(), 0, 1)
                    .zipWith(MessageCenterApiHelper.getUserMessages(LanguageUtil.getLanguage(LibApp.getContext()), 0, 1),
                            (activityResult, deviceResult) -> mergeRecentMessages(activityResult, deviceResult))
                    .as(AutoDisposeUtils.autoDispose(((IMainView) getView()).getLifecycleOwner()))
                    .subscribe(optional -> {
                        LogUtil.saveVerbose("recently un read message: " + (optional.isPresent() ? optional.get() : "null"));
                        if (optional.isPresent() && isAttachView()) {
                            ((IMainView) getView()).showMessage((MessageBean) optional.get());
                        }
                    }, throwable -> LogUtil.debugAndSave("getActivityNotifyList_e=" + throwable.getMessage(), LogPath.messageDir));
        }
    }

    private static Optional mergeRecentMessages(NetResult activityResult, NetResult deviceResult) {
        // A message is picked only when both requests succeed; otherwise the result is an empty
        // Optional.
        if (activityResult.isSuccess() && deviceResult.isSuccess()) {
            return Optional.ofNullable(MessageUtils.findLatestUnread(
                    GsonUtil.fromJson((String) activityResult.data, ActivityMessages.class),
                    GsonUtil.fromJson((String) deviceResult.data, DeviceMessages.class)));
        }
        return Optional.ofNullable(null);
    }

    public void scanNearbyDevices() {
        // Clears the previous scan's results.
        if (this.newDevices != null) {
            newDevices.clear();
        }

        final String json = SPUtils.get("FILTER_DEVICES", "");
        // The filter list is rebuilt only when the preference holds JSON. An empty preference
        // keeps whatever filterDevices already held.
        if (!TextUtils.isEmpty(json)) {
            filterDevices.clear();
            List<Device> temp = GsonUtil.fromJsonList(json, Device.class);
            filterDevices.addAll(temp);
            LogUtil.debugAndSave("scanDevices cache filters:" + json, LogUtil.tagSuffix);
        }

        LogUtil.debugAndSave("scanDevices begin discovery", LogUtil.tagSuffix);
        Filter filter = new Filter(this);

        // Scans for 20000 ms across all types, with this presenter as the discovery callback.
        BluetoothDeviceManager.getInstance(((IMainView) getView()).getContext())
                .scanDevices(filter, 20000, DeviceType.UNKNOWN, this);
    }

    public void stopScan() {
        BluetoothDeviceManager.getInstance(LibApp.getContext()).stopScan();
    }

    public void pairBleDevice(BleDevice bleDevice) {
        BluetoothDeviceManager.getInstance(LibApp.getContext()).pairDevice(bleDevice, this);
    }

    public BleDevice getConnectingBleDevice() {
        return BluetoothDeviceManager.getInstance(LibApp.getContext()).getPairingDevice();
    }

    @Override
    public void onPairResult(boolean success, int errCode) {
        // The loading indicator's visibility follows the pairing result.
        if (isAttachView()) {
            ((IMainView) getView()).setLoadingVisible(success);
        }
    }

    @Override
    public void onScanFinished() {
        LogUtil.debugAndSave("scanDevices onDiscoveryFinish", LogPath.logDir);
        if (isAttachView()) {
            // Sorts newDevices by show name and hands the view a copy, so later changes to
            // newDevices do not reach the displayed list.
            if (newDevices != null && newDevices.size() > 0) {
                //按名称排序
                Collections.sort(newDevices, deviceComparator);
                final ArrayList<Device> deviceList = new ArrayList<>(newDevices);
                ((IMainView) getView()).updateOnlineDevices(deviceList);
            }
        }

        // The discovery callback is removed whether or not a view is attached or any device was
        // found.
        BluetoothDeviceManager.getInstance(LibApp.getContext()).removeDiscoveryCallback(this);
    }


    public void onBleDeviceFound(BleDevice device) {
        // Devices already bound are ignored, and each device is added at most once. A device whose
        // MAC matches a cached filter entry is kept out.
        if (displayedDomains.contains(Util.deviceToDomain(device))) {
            LogUtil.debugAndSave("scanDevices onDeviceFound has bind return", LogPath.logDir);
            return;
        }
        LogUtil.debugAndSave("scanDevices onDeviceFound check mNewDevices:" + device, LogPath.logDir);
        if (!this.newDevices.contains(device)) {
            // 缓存的过滤列表里的设备不加入
            boolean canAdd = true;
            for (Device temp : filterDevices) {
                if (temp != null && TextUtils.equals(temp.getMac(), device.getMac())) {
                    canAdd = false;
                    break;
                }
            }
            if (canAdd) {
                this.newDevices.add(device);
            }
        }
    }
}
