/*
 * Hosts a two-tab pager for the health screen. The health-data page is built on every rebuild. The
 * watch-dial page is built only when the current primary device is present, its MAC is not
 * FF:FF:FF:FF:FF:FF, and its capability reports dial support. The presenter holds the current
 * device, and refreshPageData rebuilds pageList from it; the dial page arrives later through an
 * async capability callback, which then refreshes the tabs. The pager adapter and
 * TabLayoutMediator read pageList directly, so list changes need refreshTabs to rebind. Device
 * events from EventBus and handleMessage re-run the page build, and becoming visible runs the
 * new-device settings and primary-device chain.
 */
package com.lanmenix.link.home.health;

import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lanmenix.R;
import com.lanmenix.databinding.HealthFragmentLayoutBinding;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.DeviceStatusMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseAbstractFragment;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.home.health.presenter.HealthFragmentPresenter;
import com.lanmenix.link.settings.usersettings.UserSettingsManager;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthFragment extends BaseFragment<HealthFragmentPresenter> {
    /**
     * Ordered tab titles and page fragments: index 0 is the health page and index 1 the dial page.
     * The list holds one entry until a capability callback appends the dial page, and both the
     * adapter and the tab titles read it by position.
     */
    private List<Pair<String, BaseAbstractFragment>> pageList = new ArrayList<>();
    private final String TAG = "HealthFragment--->";
    /**
     * Set when initData found no device and fell back to a placeholder. The first 10913 switch
     * then forces a full page and tab rebuild even if the MACs match, and clears the flag.
     */
    private boolean isFirstSearchDevice;
    /**
     * Lets only the first capability callback after each addDialMarketPage request edit pageList
     * and refresh the tabs; addDialMarketPage re-arms it before every request.
     */
    private boolean isFirstCapabilityCallback = true;
    private HealthFragmentLayoutBinding viewBinding;
    private BaseFragment mHealthDataFragment;
    private BaseAbstractFragment mDialMarketFragment;
    /**
     * Used both as each page's pager position and, through DIAL_MARKET, as the list size that
     * means only the health page is present.
     */
    private static final Integer HEALTH_DATA = 0;
    private static final Integer DIAL_MARKET = 1;
    private FragmentStateAdapter mAdapter;
    private TabLayoutMediator tabLayoutMediator;

    @Override
    protected int getLayoutResID() {
        return R.layout.health_fragment_layout;
    }

    @Override
    protected void initContentView(LayoutInflater inflater, ViewGroup container) {
        viewBinding = HealthFragmentLayoutBinding.inflate(inflater, container, false);
        mRootView = viewBinding.getRoot();
    }

    @Override
    public void initData() {
        // Attaches this view to the presenter before the device lookup and page build below use
        // it.
        mPersenter.attachView(this);
        viewBinding.primaryDeviceSetting.setOnClickListener(v -> {
            openDeviceSettings();
        });
        viewBinding.ivListen.setOnClickListener(v -> {
            openWhiteNoiseOrLogin();
        });
        BleDevice device = mPresenter.resolveCurrentDevice();
        //在当前界面数据库查询设备处于延时状态，待handle接收到主设备消息再初始化
        if (device == null) {
            isFirstSearchDevice = true;
            LogUtil.debug( TAG + "数据库查找设备延时,handle接收主设备", LogPath.logDir);
            // The placeholder keeps getCurrentDevice non-null so the health page can be built now,
            // and isFirstSearchDevice makes the later switch message rebuild everything.
            mPresenter.setCurrentDevice(mPersenter.createPlaceholderDevice());
        } else {
            mPresenter.setCurrentDevice(device);
        }
        // Pages must exist before setupViewPager, since the adapter's item count and the
        // mediator's tabs both come from pageList.
        refreshPageData();
        setupViewPager();
    }

    /**
     * Rebuilds pageList from the current device. The health page is re-created synchronously,
     * while the dial page, if any, is appended later by onDeviceCapability, so right after this
     * call the list holds one entry. Callers that need the tabs updated call refreshTabs
     * afterwards.
     */
    private void refreshPageData() {
        pageList.clear();
        addHealthDataPage();
        addDialMarketPage();
        LogUtil.debugCallerAndSave( TAG +
                        "refreshPageData    当前主设备:" + (mPresenter.getCurrentDevice() == null ? "未找到设备" : mPresenter.getCurrentDevice().getMac())
                , LogPath.logDir);
    }

    private void addHealthDataPage() {
        BleDevice device = mPersenter.getCurrentDevice();
        LogUtil.debug("initData" + "   当前主设备          " + (device == null ? "主设备丢失" : device.getMac()), LogPath.homeCardDir);
        // A new health fragment is created on every rebuild and given the current device, or a
        // fresh placeholder if none is set.
        mHealthDataFragment = (BaseFragment) ARouter.getInstance().build("/link/SCREEN_HEALTH_DATA")
                .withSerializable("KEY_DEVICE", device == null ? mPersenter.createPlaceholderDevice() : device)
                .navigation();
        // Inserted at index 0; pageList was cleared just before, so this is always the first
        // entry.
        pageList.add(HEALTH_DATA, new Pair<>(getResources().getString(R.string.link_device_type_health), mHealthDataFragment));
    }

    private void addDialMarketPage() {
        LogUtil.debug( TAG + "addDialMarketPage: ", LogPath.homeCardDir);
        // No capability request is made for a missing device or one with MAC FF:FF:FF:FF:FF:FF, so
        // such a device never gets a dial page.
        if (mPersenter.getCurrentDevice() == null || "FF:FF:FF:FF:FF:FF".equals(mPersenter.getCurrentDevice().mac)) {
            LogUtil.debug( TAG + "mPageList 移除表盘页", LogPath.homeCardDir);
            pageList.remove(DIAL_MARKET);
        } else {
            // Re-armed before the request so that its first answer is the one that updates the
            // list.
            isFirstCapabilityCallback = true;
            mPersenter.requestDeviceCapability(this::onDeviceCapability);
        }
    }

    /**
     * Receives the capability answer for the current device. The dial fragment is rebuilt on every
     * call, but the list and tabs change only on the first call after a request. The size check
     * against DIAL_MARKET adds the page only while just the health page is present, which keeps a
     * second dial entry out.
     */
    private void onDeviceCapability(DeviceCapability deviceCapability) {
        LogUtil.debug( TAG + "DeviceCapability--->:isSupportDial:" + deviceCapability.isSupportDial, LogPath.homeCardDir);
        mDialMarketFragment = (BaseAbstractFragment) ARouter.getInstance().build("/bracelet/VIEW_WATCH_DIAL_HOME")
                .withSerializable("KEY_DEVICE", mPersenter.getCurrentDevice())
                .withBoolean("normal_data", true)
                .navigation();
        if (this.isFirstCapabilityCallback) {
            this.isFirstCapabilityCallback = false;
            if (deviceCapability.isSupportDial) {
                LogUtil.debug( TAG + "mPageList 增加表盘页", LogPath.homeCardDir);
                if (pageList.size() == DIAL_MARKET) {
                    pageList.add(DIAL_MARKET, new Pair<>(getResources().getString(R.string.link_health_tab_dial), mDialMarketFragment));
                }
            } else {
                LogUtil.debug( TAG + "mPageList 移除表盘页", LogPath.homeCardDir);
                pageList.remove(DIAL_MARKET);
            }
            // Tabs are rebound after the list changes so the mediator picks up the new page count
            // and titles.
            ThreadUtil.execute(this::refreshTabsAfterDial);
        }
    }

    private void refreshTabsAfterDial() {
        refreshTabs();
    }

    private void openDeviceSettings() {
        onEventTrack("healthdevices_review");
        ARouter.getInstance().build("/link/SCREEN_PRIMARY_DEVICE_SETTING").navigation();
    }

    /**
     * Login-gated: logged-in users open the white-noise screen, and everyone else is sent to the
     * account login instead.
     */
    private void openWhiteNoiseOrLogin() {
        if (CacheHelper.isLoggedIn()) {
            ARouter.getInstance().build("/link/VIEW_WHITE_NOISE").navigation();
        } else {
            //跳转登录
            IAccountHelperKt.getAccountHelper().login(getContext());
        }
    }

    /**
     * Builds the adapter once and reuses it on later calls. createFragment hands back the fragment
     * instances already stored in pageList rather than making new ones, so each page shows
     * whatever refreshPageData last built.
     */
    private void setupViewPager() {
        if (mAdapter == null) {
            mAdapter = new FragmentStateAdapter(this) {
                @Override
                public Fragment createFragment(int position) {
                    LogUtil.debug( TAG + "createFragment:" + pageList.size() + "      " + position + "       " + (pageList.get(position).first), LogPath.homeCardDir);
                    return pageList.get(position).second;
                }

                @Override
                public int getItemCount() {
                    return pageList.size();
                }
            };
        }
        viewBinding.healthViewpager.setAdapter(mAdapter);

        // configureTab supplies each tab's custom title view whenever the mediator builds or
        // rebuilds the tabs.
        tabLayoutMediator = new TabLayoutMediator(viewBinding.tabLayout, viewBinding.healthViewpager, this::configureTab);
        viewBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selected tabs are enlarged to 24 and turned black, and unselected ones reset to
                // 18 and a translucent colour. Tabs without a custom view, as configureTab leaves
                // them for an empty list, are ignored.
                TextView customView = (TextView) tab.getCustomView();
                if (customView != null) {
                    customView.setTextSize(24);
                    customView.setTextColor(getResources().getColor(R.color.black));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView customView = (TextView) tab.getCustomView();
                if (customView != null) {
                    customView.setTextSize(18);
                    customView.setTextColor(getResources().getColor(R.color.color_80000000));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tabLayoutMediator.attach();
        viewBinding.healthViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Selecting the health page sets the EVENT_TYPE_REFRESH_DIAL_LIST preference flag
                // and schedules its view report. Selecting the dial page posts event 6004,
                // schedules its own report, and posts 6005 with the device when one is set.
                if (HEALTH_DATA == position) {
                    SPUtils.put(getContext(), "EVENT_TYPE_REFRESH_DIAL_LIST", true);
                    scheduleStatisticsReport("todayhealth_review");
                } else if (DIAL_MARKET == position) {
                    EventBusHelper.post(6004);
                    scheduleStatisticsReport("dialmarket_review");
                    if (mPersenter.getCurrentDevice() != null) {
                        EventBusHelper.post(6005, mPersenter.getCurrentDevice());
                    }
                }
            }
        });
    }

    /**
     * Called by the mediator for each position, and with an empty list it sets no custom view. The
     * health title is aligned end-bottom and the dial title start-bottom, so the two titles sit
     * next to each other where the tabs meet. A position past the list end keeps an empty title.
     */
    private void configureTab(TabLayout.Tab tab, int position) {
        LogUtil.debug( TAG + "标题数量:" + pageList.size() + "   标题类型:" + this.pageList, LogPath.homeCardDir);
        if (pageList.size() == 0) return;
        TextView textView = new TextView(mActivity);
        textView.setTextSize(18);
        textView.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.sw_dp_150));//单个标题页的最大宽度
        textView.setMaxLines(1);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (position == HEALTH_DATA) {
            textView.setGravity(Gravity.END | Gravity.BOTTOM);
        } else if (position == DIAL_MARKET) {
            textView.setGravity(Gravity.START | Gravity.BOTTOM);
        }
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (position < pageList.size()) {
            textView.setText(pageList.get(position).first);
        }
        tab.setCustomView(textView);
    }

    /**
     * 刷新TabLayout的指示器颜色，并重新绑定ViewPager的数据
     */
    private void refreshTabs() {
        //仅有健康数据页时使用近乎透明的指示器颜色
        if (pageList.size() == DIAL_MARKET) {
            viewBinding.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_03ffffff));
        } else {
            viewBinding.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_d9000000));
        }
        //断开tablayout mediator
        if (tabLayoutMediator != null && tabLayoutMediator.isAttached()) {
            // Detaching, notifying the adapter and re-attaching makes the mediator rebuild every
            // tab from the current pageList, so configureTab runs again with the new size and
            // titles.
            tabLayoutMediator.detach();
        }
        // 更新ViewPager的adapter数据
        if (viewBinding.healthViewpager.getAdapter() != null) {
            viewBinding.healthViewpager.getAdapter().notifyDataSetChanged();
        }
        //绑定tablayout mediator
        if (tabLayoutMediator != null && !tabLayoutMediator.isAttached()) {
            tabLayoutMediator.attach();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown it returns to the health page without animation,
            // then schedules that page's view report.
            viewBinding.healthViewpager.setCurrentItem(HEALTH_DATA, false);
            if (viewBinding.healthViewpager.getCurrentItem() == HEALTH_DATA) {
                scheduleStatisticsReport("todayhealth_review");
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The presenter resolves the device asynchronously, and onDeviceVisible does the work once
        // it arrives.
        mPresenter.loadCurrentDevice(this::onDeviceVisible);
    }

    /**
     * For a virtual device the pager returns to the health page and both pages and tabs are
     * rebuilt. For any device the settings and new-device flow runs, the settings button is hidden
     * for MAC FF:FF:FF:FF:FF:FF, and event 6003 is posted with the device.
     */
    private void onDeviceVisible(BleDevice virtualDevice) {
        if (virtualDevice.isVirtual()) {
            viewBinding.healthViewpager.setCurrentItem(HEALTH_DATA);
        }
        LogUtil.debug(TAG + "onVisible(打开界面)   当前主设备：" + (virtualDevice.getMac()), LogPath.homeCardDir);
        loadDeviceSettings();
        if (virtualDevice.isVirtual()) {
            refreshPageData();
            refreshTabs();
        }
        viewBinding.primaryDeviceSetting.setVisibility("FF:FF:FF:FF:FF:FF".equals(virtualDevice.getMac()) ? View.GONE : View.VISIBLE);
        EventBusHelper.post(6003, virtualDevice);
    }

    @Override
    public void oninVisible() {
        super.oninVisible();
        LogUtil.debug(TAG + "oninVisible(关闭界面)   当前主设备：" + (mPresenter.getCurrentDevice() == null ? "主设备不存在" : mPresenter.getCurrentDevice()), LogPath.homeCardDir);
        // Posts the same 6004 event that selecting the dial page sends.
        EventBusHelper.post(6004);
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleDeviceStatusChange(DeviceStatusMessage msg) {
        // Runs on the main thread. Only two paths touch the pages: 108 and 119 for a device event,
        // and 10913 for a primary-device switch.
        switch (msg.getType()) {
            case 108:
            case 119:
                //主设备连接或者主设备重命名
                if (mPresenter.getCurrentDevice() != null&&
                        ((Device) msg.getData()).getMac().equals(mPresenter.getCurrentDevice().getMac())) {
                        // Only pageList is rebuilt here, without refreshTabs; the tabs refresh
                        // only if the capability callback requested by refreshPageData fires.
                        LogUtil.debug(TAG + "主设备连接或者主设备重命名" + (msg.getType()), LogPath.homeCardDir);
                        refreshPageData();
                } else {
                    // For any other device, a dial page is requested only while pageList still
                    // holds just the health page.
                    if (pageList.size() <= DIAL_MARKET) {
                        addDialMarketPage();
                    }
                }
                break;
            case 10913:
                //主设备切换
                if (!(msg.getData() instanceof BleDevice)) {
                    return;
                }
                BleDevice newMasterDevice = (BleDevice) msg.getData();
                BleDevice oldDevice = mPresenter.getCurrentDevice();
                LogUtil.debug(TAG + "---->新的主设备:" + (newMasterDevice.getMac()) + "           老的主设备:" + (oldDevice == null ? "设备不存在" : oldDevice.getMac()), LogPath.homeCardDir);
                // The switch report is scheduled with both devices before the current device is
                // replaced.
                mPersenter.scheduleDeviceSwitchReport(oldDevice, newMasterDevice, getViewLifecycleOwner());
                mPresenter.setCurrentDevice(newMasterDevice);
                // There are three outcomes. The first real device after a placeholder start, or a
                // different MAC (or no previous device), rebuilds pages and tabs and posts 6003.
                // The same MAC only retries the dial page when it is missing. For example, an old
                // AA:01 with a new BB:02 takes the second branch.
                if (isFirstSearchDevice) {
                    LogUtil.debug(TAG + "针对第一次需要数据库查询主设备" + newMasterDevice.getMac(), LogPath.homeCardDir);
                    isFirstSearchDevice = false;
                    refreshPageData();
                    refreshTabs();
                    EventBusHelper.post(6003, newMasterDevice);
                } else if (oldDevice == null || !newMasterDevice.getMac().equals(oldDevice.getMac())) {
                    refreshPageData();
                    refreshTabs();
                    EventBusHelper.post(6003, newMasterDevice);
                } else {
                    if (pageList.size() <= DIAL_MARKET) {
                        addDialMarketPage();
                    }
                }
                viewBinding.primaryDeviceSetting.setVisibility("FF:FF:FF:FF:FF:FF".equals(newMasterDevice.getMac()) ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    protected void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        switch (msg.getType()) {
            case 107:
                //重置为占位设备
                mPersenter.setCurrentDevice(mPersenter.createPlaceholderDevice());
                break;
            // Reloads wearable devices. Only an empty or null result changes state, by resetting
            // to a placeholder, and a load failure is just logged.
            case 200:
                // 设备刷新
                DeviceDomainDataSourceHelper.getInstance()
                        .loadWearableDevices()
                        .subscribe(this::onDeviceListLoaded,
                                throwable -> LogUtil.debug(TAG + "loadWearableDevices failed: " + throwable, LogPath.logDir));
                break;
            case 10913:
                // 主设备切换
                DeviceStatusMessage deviceChangeEvent = new DeviceStatusMessage(10913);
                // The payload is wrapped in a DeviceStatusMessage so the 10913 path is shared with
                // the EventBus handler.
                deviceChangeEvent.setData((Serializable) msg.getData());
                handleDeviceStatusChange(deviceChangeEvent);
                break;
            case 116:
                // 主设备重命名
                if (mPresenter.getCurrentDevice() != null &&
                        ((Device) msg.getData()).getMac().equals(mPresenter.getCurrentDevice().getMac())) {
                        // Only the show name is copied onto the current device object, and the
                        // pages are not rebuilt.
                        mPresenter.getCurrentDevice().setShowName(((Device) msg.getData()).getShowName());
                }
                break;
        }
    }

    private void onDeviceListLoaded(List<DeviceDomain> deviceList) throws Exception {
        if (deviceList == null || deviceList.size() == 0) {
            mPersenter.setCurrentDevice(mPersenter.createPlaceholderDevice());
        }
    }

    private void loadDeviceSettings() {
        // Starts a callback chain. The presenter's new-device dialog yields a device and a flag,
        // then onSettingsLoaded either syncs settings first or goes straight to requestDeviceAuth,
        // which ends with DeviceManager setting the device as primary.
        mPersenter.showNewDeviceDialog(getContext(), mPersenter.getCurrentDevice(), this::onSettingsLoaded);
    }

    private void onSettingsLoaded(androidx.core.util.Pair<BleDevice, Boolean> pair) {
        // The flag is reported before branching. When it is true, settings are synced for
        // pair.first against the current device while a loading dialog shows.
        boolean isConnectNewDevice = pair.second;
        UserSettingsManager.reportSyncOptionStatus(isConnectNewDevice);
        if (isConnectNewDevice) {
            showLoadingDialog();
            syncSettings(pair.first, mPersenter.getCurrentDevice());
        } else {
            requestDeviceAuth(pair.first);
        }
    }

    private void onSettingsSynced(BleDevice dev, boolean b) {
        LogUtil.debug("onSyncSettingsCompleted()", LogPath.logDir);
        dismissLoadingDialog();
        // A failed sync only shows a toast; device authorization continues either way.
        if (!b) {
            showToast(R.string.link_health_setting_sync_fail);
        }
        requestDeviceAuth(dev);
    }

    public void syncSettings(BleDevice device, BleDevice currentDevice) {
        LogUtil.debug("querySettingsServerData ()", LogPath.syncDir);
        // Uses the WATCH sync delegate, and both callback outcomes end in onSettingsSynced, with
        // the failure strings dropped.
        UserSettingsManager.getSyncSettingsDelegate(DeviceType.WATCH).syncSettings(
                device, currentDevice, new IResultCallback() {
                    @Override
                    public void onFailure(String s, String s1) {
                        onSettingsSynced(device, false);
                    }

                    @Override
                    public void onSuccess() {
                        onSettingsSynced(device, true);
                    }
                });
    }

    private void requestDeviceAuth(Device device) {
        // Whenever the presenter invokes the callback, authorizeNewDevice makes that device the
        // WATCH primary device.
        mPresenter.openHomeScreen(getContext(), device, this::authorizeNewDevice);
    }

    private void authorizeNewDevice(Device device) {
        LogUtil.debug(TAG + "新设备弹框切换，且无需授权：" + device.getMac(), LogPath.homeCardDir);
        DeviceManager.setPrimaryDevice(DeviceType.WATCH, device);
    }

    /**
     * Delays a page-view statistic by 3000 ms. The timer is disposed with the view lifecycle, and
     * reportTabStatistics drops the event if the fragment is hidden when it fires. For example,
     * selecting the dial tab and then hiding the fragment within 3 s sends nothing.
     */
    private void scheduleStatisticsReport(String pageTag) {
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .as(AutoDisposeUtils.autoDispose(getViewLifecycleOwner()))
                .subscribe(timer -> reportTabStatistics(pageTag, timer));
    }

    private void reportTabStatistics(String pageTag, Long timer) throws Exception {
        if (!isHidden) {
            StatisticsHelper.Companion.getApi().onEvent("health", pageTag, null);
        }
    }
}
