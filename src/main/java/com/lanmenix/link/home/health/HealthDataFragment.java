/*
 * Runs the home health-data tab: it shows a grid of health cards for the current device, shows
 * sync and connection state in the pull-to-refresh header, and routes card taps to detail screens.
 * HealthDataPresenter holds the current device and does the loading, syncing and binding, then
 * calls back into this view through the IHealthDataView methods. A device whose MAC is the all-FF
 * string uses a separate list, dummyAdapter, instead of screenAdapter, and many branches switch on
 * that MAC. initViews must run before initData and initEvents, because the later calls use the
 * adapters, views and third-party data source that it creates. Device status and firmware messages
 * arrive through EventBus and handleMessage.
 */
package com.lanmenix.link.home.health;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.R;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.UserHelper;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.db.data.goal.GoalDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.DeviceStatusMessage;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.ParcelableData;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.DialogUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.common.utils.ViewType;
import com.lanmenix.iot.common.vo.MainDataVO;
import com.lanmenix.iot.common.vo.StepDetailVO;
import com.lanmenix.iot.common.widgets.PromptView;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.config.ConfigKt;
import com.lanmenix.link.devices.BluetoothDeviceManager;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.home.health.presenter.HealthDataPresenter;
import com.lanmenix.link.home.health.thirdhealthdata.GoogleFitDiffHelper;
import com.lanmenix.link.home.health.views.DataCardType;
import com.lanmenix.link.home.health.views.DummyCardRvAdapter;
import com.lanmenix.link.home.health.views.HealthScreenAdapter;
import com.lanmenix.link.home.health.views.HomeRecyclerView;
import com.lanmenix.link.home.health.views.IHealthDataView;
import com.lanmenix.link.home.health.views.MyNestedScrollView;
import com.lanmenix.link.home.health.views.RecItemDecoration;
import com.lanmenix.link.home.health.views.bodyfastscale.BodyFatScaleCardData;
import com.lanmenix.link.home.health.views.bodyfastscale.SmartScaleHelp;
import com.lanmenix.link.location.GetThirdPartyData;
import com.lanmenix.link.util.RateUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two-column card grid that switches on the all-FF MAC, pageVisible, login state and the two
 * static fields below.
 */
@CreatePresenter(presenter = {HealthDataPresenter.class})
public class HealthDataFragment extends BaseFragment<HealthDataPresenter> implements IHealthDataView {

    // Holds the card grid; pull-to-refresh is turned on and off from this view's scroll position
    // in onPageScroll.
    private MyNestedScrollView scrollView;
    private HomeRecyclerView recyclerView;
    private HealthScreenAdapter screenAdapter;
    // Bluetooth connection prompt; updateBluetoothTip sets whether it is visible.
    private PromptView promptView;
    private TextView editText;
    /**
     * 品类能力
     */
    private DeviceCapability deviceCapability;
    // Static, so every instance of this fragment shares it. It is passed to
    // DialogUtil.showUpdateDialog, and a forced update removes the current MAC from it first.
    private final static Set<String> dialogShownMacs = new HashSet<>();
    // Static, so once the user dismisses the Bluetooth prompt it stays off for every instance in
    // this process. The choice is also saved under KEY_CLOSE_BLUETOOTH_MESSAGE.
    private static boolean bluetoothTipEnabled = true;

    // 是否在展示当前页面
    private boolean pageVisible;
    // Created in initData and handed to the update dialog; its results go to handleEditResult.
    private ActivityResultLauncher<Intent> activityLauncher;
    private ConstraintLayout tipLayout;
    private TextView refreshTipView;
    private GetThirdPartyData thirdPartyData;
    private Context appContext;
    // Time of the last card tap that was let through, in milliseconds; onCardClicked ignores taps
    // within 1500 ms of it.
    private long lastCardClickTime;
    private ViewStub dummyListStub;
    private LinearLayout dummyListLayout;
    private RecyclerView dummyRecyclerView;
    private DummyCardRvAdapter dummyAdapter;

    // Request code for the card edit screen. onActivityResult matches it to reload the card
    // layout.
    private final int cardEditRequestCode = 996;

    /**
     * 是否首次进入
     */
    private boolean firstLoad = true;
    // Card types for the secondary (dummy) list. refreshCardList rebuilds it and refreshDummyCards
    // reads it; an empty list hides that section.
    private List<DataCardType> cardList = new ArrayList<>();

    @Override
    protected int getLayoutResID() {
        return R.layout.health_data_fragment_layout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context;
    }

    @Override
    public void initViews() {
        initDummyCardList();
        tipLayout = mRootView.findViewById(R.id.tipLayout);
        refreshTipView = mRootView.findViewById(R.id.todayCardListTopTip);
        scrollView = mRootView.findViewById(R.id.nestedScrollView);
        promptView = mRootView.findViewById(R.id.prompt_view);
        editText = mRootView.findViewById(R.id.tv_edit);
        ((BaseActivity)getActivity()).changeStatusTextColor(true);
        recyclerView = mRootView.findViewById(R.id.content_dongha);
        recyclerView.setLoadingMoreEnabled(false);
        // Two spans per row: a card with span 2 fills the row, a card with span 1 takes half of
        // it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecItemDecoration(true));
        screenAdapter = new HealthScreenAdapter(getContext());
        screenAdapter.setFragment(this);
        recyclerView.setAdapter(screenAdapter);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 always fills the whole row.
                if (position == 0) {
                    return 2;
                }
                // Checks the view type of the previous position, not the current one. For example,
                // if position 1 is the activity card then position 2 gets 2 spans, and any other
                // position gets 1.
                if (screenAdapter.getItemViewType(position - 1) == DataCardType.ACTIVITY_CARD.getType()) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        // Card editing uses the older startActivityForResult path, so its result comes back in
        // onActivityResult, not through activityLauncher.
        editText.setOnClickListener(this::openCardEdit);
        // Must run after tipLayout is found above, because initThirdParty sets a click listener on
        // it.
        initThirdParty();
    }


    private void openCardEdit(View v) {
        Intent intent = new Intent(getActivity(), CardEditActivity.class);
        intent.putExtra("KEY_DEVICE", mPersenter.getCurrentDevice());
        // onActivityResult matches request code 996 to reload the cards when this screen returns
        // RESULT_OK.
        startActivityForResult(intent, cardEditRequestCode);
    }

    @Override
    public void initData() {
        // Reads the device from the arguments only once. Later calls keep the device the presenter
        // already has, which may have been replaced by message type 6003.
        if (firstLoad) {
            // getArguments() is not null-checked, so this fragment must be created with arguments.
            // The value under KEY_DEVICE may be null, and the log line handles that case.
            BleDevice currentDevice = (BleDevice) getArguments().getSerializable("KEY_DEVICE");
            mPersenter.setCurrentDevice(currentDevice);
            LogUtil.debug("HealthDataFragment--->initData   当前主设备:"+(currentDevice==null?"未找到主设备":currentDevice.getMac()), LogPath.homeCardDir);
            mPersenter.refreshDeviceCards();
            firstLoad = false;
        }
        // These two steps run on every initData call, not only the first.
        mPersenter.initSyncWrapper();
        registerActivityResult();
    }


    private void initDummyCardList() {
        dummyListStub = mRootView.findViewById(R.id.dummy_list_layout_stub);
        // After inflate() the stub is removed from its parent, so this block runs only once even
        // if initViews is called again.
        if (dummyListStub.getParent() != null) {
            dummyListStub.inflate();
            dummyListLayout = mRootView.findViewById(R.id.dummyListLayout);
            dummyRecyclerView = mRootView.findViewById(R.id.dummyCardRv);
            GridLayoutManager gridManager = new GridLayoutManager(getContext(), 2);
            gridManager.setReverseLayout(false);
            dummyRecyclerView.setLayoutManager(gridManager);
            dummyRecyclerView.addItemDecoration(new RecItemDecoration(false));
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Unlike the main grid, this list has no offset: an item spans both columns
                    // only when its own type is the activity card.
                    if (dummyAdapter.getItemViewType(position) == DataCardType.ACTIVITY_CARD.getType()) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        }
        // The adapter is created once. A later call reuses the RecyclerView and adapter from the
        // first inflate, even though the stub block above is skipped.
        if (dummyAdapter == null) {
            dummyAdapter = new DummyCardRvAdapter(appContext);
            dummyRecyclerView.setAdapter(dummyAdapter);
            // Tapping a dummy card goes to onDummyCardClick.
            dummyAdapter.setClickListener(type -> onDummyCardClick(type));
        }
    }

    private void onDummyCardClick(DataCardType type) {
        // Logs a statistics event with the card key first, then either handles the click or sends
        // a logged-out user to login.
        String actionId = mPersenter.getCardKey(type);
        Bundle bundle = new Bundle();
        bundle.putString("fictious_click_ID", actionId);
        StatisticsHelper.Companion.getApi().onEvent("health", "fictious_card_click", bundle);
        if (CacheHelper.isLoggedIn()) {
            mPersenter.onCardClicked(appContext, type);
        } else {
            IAccountHelperKt.getAccountHelper().login(getContext());
        }
    }

    private void refreshDummyCards() {
        // The dummy section is shown only when refreshCardList has put at least one card type into
        // cardList.
        if (cardList.size() > 0) {
            dummyListLayout.setVisibility(View.VISIBLE);
            dummyAdapter.setCardTypes(cardList);
        } else {
            dummyListLayout.setVisibility(View.GONE);
        }
    }

    private void registerActivityResult() {
        // The callback goes to handleEditResult. The launcher is registered again on every
        // initData call.
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            handleEditResult(result);
        });
    }

    private void handleEditResult(ActivityResult result) {
        // Acts only on RESULT_OK with a non-null intent whose action is the OTA cancel action. If
        // the presenter is in OTA mode, which is set from a forced update in handleMessage, it
        // returns to home.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            String action = result.getData().getAction();
            if ("com.lanmenix.link.ota.ACTION_OTA_ACTIVITY_RESULT_CANCEL".equals(action)) {
                if (mPresenter.getOtaMode()) {
                    OtaHelper.goHome(getContext());
                }
            }
        }
    }

    @Override
    public void initEvents() {
        // Through onPageScroll, pull-to-refresh works only while the scroll view is at the top.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY)
                -> onPageScroll(v, scrollX, scrollY, oldScrollX, oldScrollY));
        recyclerView.setLoadingListener(new HomeRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A manual pull starts a sync only when the presenter reports the device as
                // connected. Otherwise the header is left as it is.
                if (mPersenter.checkDeviceConnected()) {
                    Util.reportBackgroundSync("manual_pulldown_sync");
                    refreshOnDemand();
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        screenAdapter.setItemClickListener(cardType -> onCardClicked(cardType));
        // Marks the page visible before refreshPage so that refreshOnDemand, which it may reach,
        // is not skipped.
        pageVisible = true;
        refreshPage();
    }

    private void onPageScroll(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Scrolling down turns pull-to-refresh off; it is turned back on only when scrollY returns
        // to 0.
        if (scrollY > oldScrollY) {//下滑
            recyclerView.setPullRefreshEnabled(false);
            LogUtil.verbose("alex", "下滑");
        }
        if (scrollY == 0) {//滑到顶部
            recyclerView.setPullRefreshEnabled(true);
            LogUtil.verbose("alex", "滑到顶部");
        }
    }

    private void onCardClicked(int type) {
        LogUtil.debugCallerAndSave("clickCard--->:type="+type,  LogPath.homeCardDir);
        // Taps do nothing until the presenter has a current device.
        if (mPersenter.getCurrentDevice() == null) {
            return;
        }
        LogUtil.debugCallerAndSave("clickCard--->:mPersenter.getCurrentDevice()!=null",  LogPath.homeCardDir);
        // Debounces taps over 1500 ms. Math.abs also lets a tap through if the clock moved
        // backwards. Example: accepted at 10000, then 11000 is ignored and 11600 is accepted.
        if (Math.abs(System.currentTimeMillis() - lastCardClickTime) > 1500) {
            lastCardClickTime = System.currentTimeMillis();
            LogUtil.debugCallerAndSave("clickCard--->:> 1500",  LogPath.homeCardDir);
            switch (DataCardType.getByValue(type)) {
                case HEARTRATE_Card:
                case BLOODOXGEN_CARD:
                case SLEEP_CARD:
                case PRESSURE_CARD:
                case RELAX_CARD:
                    // The TYPE_PAGE flag set before each navigation is read in onResume to show
                    // the rating prompt once after returning.
                    if(DataCardType.getByValue(type)==DataCardType.SLEEP_CARD){
                        SPUtils.put(mActivity, "TYPE_PAGE", "PAGE_TYPE");
                    }
                    ARouter.getInstance().build("/bracelet/VIEW_HEALTH_DETAIL")
                            .withSerializable("KEY_DEVICE", mPersenter.getCurrentDevice())
                            .withSerializable("VIEWTYPE", ViewType.valueOf(type))
                            .navigation(getContext());
                    break;
                case SPORT_CARD:
                    LogUtil.debugCallerAndSave("clickCard--->:> SPORT_CARD",  LogPath.homeCardDir);
                    SPUtils.put(mActivity, "TYPE_PAGE", "PAGE_TYPE");
                    // Started with request code 1015, so onActivityResult can reset the sport
                    // state and reload goals when this screen returns.
                    ARouter.getInstance().build("/lbs/SPORT_HISTORY2")
                            .withSerializable("KEY_DEVICE", mPersenter.getCurrentDevice())
                            .withSerializable("VIEWTYPE", ViewType.valueOf(type))
                            .navigation(getActivity(), 1015);
                    break;
                case ACTIVITY_CARD:
                    // The activity card needs login; a logged-out user is sent to login and
                    // nothing else happens.
                    if (!CacheHelper.isLoggedIn()) {
                        IAccountHelperKt.getAccountHelper().login(getContext());
                        return;
                    }
                    BleDevice currentDevice = mPresenter.getCurrentDevice();
                    if (currentDevice != null && currentDevice.getDeviceType().isWearDeviceType()) {
                        String mac = mPersenter.getCurrentDevice().mac;
                        // For the all-FF device, the step detail screen opens with the other
                        // special MAC only when third-party data is connected. Otherwise the
                        // presenter handles the tap the same way as a dummy card tap.
                        if ("FF:FF:FF:FF:FF:FF".equals(currentDevice.getMac())) {
                            //已连接第三方数据时使用特殊的mac地址
                            if (thirdPartyData.isConnected()) {
                                mac = "88:88:88:88:88:88";
                            } else {
                                mPresenter.onCardClicked(appContext, DataCardType.ACTIVITY_CARD);
                                return;
                            }
                        }
                        SPUtils.put(mActivity, "TYPE_PAGE", "PAGE_TYPE");
                        ARouter.getInstance().build("/bracelet/VIEW_STEP_DETAIL")
                                .withSerializable("KEY_DEVICE", mac).navigation(getContext());
                    }

                    break;
                case BODY_FAT_SCALE:
                    // Opens the scale's own home screen only when a scale is bound and its domain
                    // record could be loaded.
                    if (SmartScaleHelp.isSmartScaleBound()) {
                        DeviceDomain boundScaleDomain = SmartScaleHelp.getBoundScaleDomain();
                        if (boundScaleDomain != null) {
                            Device device = com.lanmenix.link.util.Util.domainToDevice(boundScaleDomain);
                            DeviceManager.openDeviceHome(getContext(), device);
                        }
                    }
                    break;
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Views are set up only if they were not set up yet, and the smart scale card is reloaded.
        if (screenAdapter == null) {
            initViews();
        }
        refreshSmartScale();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming marks the page visible and reloads the scale card. onPause clears the flag.
        pageVisible = true;
        refreshSmartScale();

        // Set to PAGE_TYPE before navigating to a detail screen. The rating check runs once on
        // return, then the key is removed so it does not repeat.
        Object type_page = SPUtils.get(mActivity, "TYPE_PAGE", "");
        if ("PAGE_TYPE".equals(type_page)) {
            RateUtil.promptRateIfNeeded(mActivity);
            SPUtils.remove("TYPE_PAGE");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pageVisible = false;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        pageVisible = true;
        if (null != screenAdapter) {
            screenAdapter.refreshWomenHealth();
        }
        // For any real device, that is, any MAC other than all-FF, the EVENT_TYPE_HEALTH_CLICK
        // preference is reset to false.
        if (mPersenter.getCurrentDevice() != null && !TextUtils.equals(mPersenter.getCurrentDevice().getMac(), "FF:FF:FF:FF:FF:FF")) {
            SPUtils.put("EVENT_TYPE_HEALTH_CLICK", false);
        }
        // Waits 200 ms on the main thread before checking the Bluetooth status. AutoDispose
        // cancels the timer if the fragment's lifecycle ends first.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.autoDispose(this))
                .subscribe(aLong -> onVisibleDelay(aLong));
        SmartScaleHelp.fetchScaleUrlInfo(appContext);
    }

    private void onVisibleDelay(Long it) throws Exception {
        checkBtConnectStatus();
    }

    @Override
    public void oninVisible() {
        super.oninVisible();
        pageVisible = false;
    }


    /**
     * 设置刷新头部提示
     */
    public void setRefreshTips(boolean show, String text) {
        // finishRefresh shows the header unless the refresh status is already 2, so each tip below
        // is drawn into a visible header.
        finishRefresh();
        LogUtil.debugCallerAndSave("setRefreshTips--->:"+show+"      text:"+text+"     STATE_REFRESHING:"+recyclerView.getRefreshStatus(),LogPath.homeCardDir);
        if (show) {
            recyclerView.getRefreshHeader().setRefreshText(text);
            // The failure style is chosen by comparing the text with the connection-failed string:
            // red text, no spinner, and a tap that opens the connection help. Any other text gets
            // black text with the spinner.
            if (text.equals(String.format(getString(R.string.realme_common_connection_failed)))) {
                recyclerView.getRefreshHeader().setRefreshTextColor(getResources().getColor(R.color.sleep_plp_color));
                recyclerView.getRefreshHeader().setShowProgress(false);
                recyclerView.getRefreshHeader().setRefreshTextClick(view -> onRefreshTipClick(view));
            } else {
                recyclerView.getRefreshHeader().setShowProgress(true);
                recyclerView.getRefreshHeader().setRefreshTextColor(getResources().getColor(R.color.black));
                recyclerView.getRefreshHeader().setRefreshTextClick(null);
            }
        } else {
            // With show false, an empty text keeps the previous header text; the style is reset
            // and the refresh is marked complete.
            if (!TextUtils.isEmpty(text)) {
                recyclerView.getRefreshHeader().setRefreshText(text);
            }
            recyclerView.getRefreshHeader().setRefreshTextColor(getResources().getColor(R.color.black));
            recyclerView.getRefreshHeader().setRefreshTextClick(null);
            recyclerView.getRefreshHeader().setShowProgress(true);
            recyclerView.refreshComplete();
        }
    }

    private void onRefreshTipClick(View view) {
        UserHelper.startConnectionHelp(getContext(), DeviceType.BAND);
    }


    /**
     * 刷新数据
     *
     * @param deviceConnected 设备是否已连接
     */
    private void refreshData(boolean deviceConnected) {
        // Cards are rebuilt before the sync state is set, and the presenter binds the current
        // device last.
        refreshCardList();
        refreshSyncState(deviceConnected);
        mPersenter.bindDevice(mPersenter.getCurrentDevice());
    }

    /**
     * 刷新首页同步状态
     */
    private void refreshSyncState(boolean showLoading) {
        // The all-FF device has nothing to connect to, so it only reloads local data and closes
        // the header if the refresh status is 2.
        if ("FF:FF:FF:FF:FF:FF".equals(mPersenter.getCurrentDevice().getMac())) {
            mPersenter.refreshLocalData(false);
            if (recyclerView.getRefreshStatus() == 2) {
                setRefreshTips(false, "");
            }
        } else if (!showLoading) {//设备没连接
            if (BleHelper.isBluetoothEnabled()) {
                setRefreshTips(true, String.format(getString(R.string.link_common_device_connect)));
            } else {
                setRefreshTips(true, String.format(getString(R.string.realme_common_connection_failed)));
            }
        } else {//设备连接成功 隐藏头部 刷新数据
            // When connected, a sync is started only if the presenter reports that one is due for
            // this MAC. Otherwise the header shows success, unless a refresh is already running,
            // and device info is loaded.
            if (mPersenter.needSyncDeviceTime(mPersenter.getCurrentDevice().getMac())) {
                Util.reportBackgroundSync("switch_master");
                refreshOnDemand();
            }else {
                if (recyclerView.getRefreshStatus() == 2 &&
                        mPersenter.dataRefresh != HealthDataPresenter.DataRefresh.REFRESHING) {
                    setRefreshTips(false, String.format(getString(R.string.link_common_device_success)));
                }
                mPersenter.loadDeviceInfo();
            }
        }
    }


    private void onBtConnectStatus(Integer data) {
        Activity activity = getActivity();
        if (activity != null) {
            // The status comes back on the binder callback of checkBtConnectStatus, so the view
            // update is posted to the UI thread. It is dropped if the fragment is detached.
            activity.runOnUiThread(() -> updateBluetoothTip(data));
        }
    }

    /**
     * 根据蓝牙连接状态显示提示
     */
    private void updateBluetoothTip(Integer data) {
        final Device currentDevice = mPresenter.getCurrentDevice();
        // The prompt is hidden when there is no device, the prompt was dismissed, or no status was
        // given.
        if (currentDevice == null || !bluetoothTipEnabled || data == null) {
            promptView.setVisibility(View.GONE);
            return;
        }
        // Only status 1 can show the prompt, and only if the user has not closed it before. The
        // listeners are set even when that preference keeps it hidden.
        if (data != null && data == 1) {
            if (!(boolean) SPUtils.get(mActivity, "KEY_CLOSE_BLUETOOTH_MESSAGE", false)) {
                promptView.setVisibility(View.VISIBLE);
            }
            promptView.setCancelClickListener(view -> dismissBluetoothTip(view));
            promptView.setContentClickListener(view -> openBluetoothGuide(currentDevice, view));
        } else {
            promptView.setVisibility(View.GONE);
        }
    }

    private void dismissBluetoothTip(View v) {
        SPUtils.put(mActivity, "KEY_CLOSE_BLUETOOTH_MESSAGE", true);
        bluetoothTipEnabled = false;
        promptView.setVisibility(View.GONE);
    }

    private static void openBluetoothGuide(Device currentDevice, View v) {
        ARouter.getInstance().build("/bracelet/VIEW_BT_GUILDE_SCREEN")
                .withSerializable("KEY_DEVICE", currentDevice).navigation();
    }


    private void checkBtConnectStatus() {
        final Device currentDevice = mPresenter.getCurrentDevice();
        // Virtual devices, devices whose Bluetooth name IotVendorManager does not support, and a
        // dismissed prompt all skip the query and hide the prompt.
        if (!bluetoothTipEnabled || currentDevice == null||currentDevice.isVirtual()||
                !(IotVendorManager.supportsBtConnectStatus(currentDevice.bluetoothName))) {
            LogUtil.debugCallerAndSave("checkBtConStatus currentDevice is null or not(torres || owen)",LogPath.homeCardDir);
            onBtStatusUnavailable();
            return;
        }
        BluetoothDeviceManager manager = BluetoothDeviceManager.getInstance(LibApp.getContext());
        manager.getBtConnectStatus(currentDevice, new IGetDataCallback.Stub() {
            @Override
            public void onDataFetched(ParcelableDevice device, ParcelableData data) throws RemoteException {
                // Only an Integer payload is used; a missing or differently typed payload hides
                // the prompt.
                if (data != null && data.getData() != null && data.getData() instanceof Integer) {
                    Integer btConnectStatus = (Integer) data.getData();
                    onBtConnectStatus(btConnectStatus);
                } else {
                    LogUtil.debugCallerAndSave("checkBtConStatus DEVICE_DATA_TYPE_BT_CONNECT_STATUS data is null or empty ",LogPath.logDir);
                    onBtStatusUnavailable();
                }
            }
        });
    }

    private void onBtStatusUnavailable() {
        // getActivity() is not null-checked here, unlike in onBtConnectStatus.
        getActivity().runOnUiThread(this::hideBluetoothTip);
    }

    private void hideBluetoothTip() {
        promptView.setVisibility(View.GONE);
    }

    /************************************************
     * 手表同步监听方法
     *************************************************/
    @Override
    public void onDeviceConnectResult(Device device, boolean connected) {
        if (connected) {
            // getCurrentDevice() is used without a null check, so a current device must be set
            // before connection callbacks arrive.
            if (mPersenter.needSyncDeviceTime(mPersenter.getCurrentDevice().getMac())) {
                refreshOnDemand();
            } else {
                //设备连接成功 隐藏头部 刷新数据
                setRefreshTips(false, String.format(getString(R.string.link_common_device_success)));
                mPersenter.loadDeviceInfo();
            }
        } else {
            // The all-FF device does not show connection failures.
            if (TextUtils.equals("FF:FF:FF:FF:FF:FF", mPersenter.getCurrentDevice().getMac())) {
                return;
            }
            setRefreshTips(true, String.format(getString(R.string.realme_common_connection_failed)));
        }
    }


    @Override
    public void onDeviceConnecting(Device device) {
        if (TextUtils.equals("FF:FF:FF:FF:FF:FF", mPersenter.getCurrentDevice().getMac())) {
            return;
        }
        setRefreshTips(true, String.format(getString(R.string.link_common_device_connect)));
    }

    private void finishRefresh() {
        // Brings the header into view unless the refresh status is already 2.
        if (recyclerView.getRefreshStatus() != 2) {
            recyclerView.showRefreshHeader();
        }
    }

    public void refreshOnDemand() {
        LogUtil.debugCallerAndSave("HealthDataFragment--->主动触发刷新--->",LogPath.homeCardDir);
        // Ignored while the page is hidden. The sync time is saved before the sync starts, so
        // needSyncDeviceTime sees the new time on later checks.
        if (pageVisible) {
            mPersenter.saveSyncDeviceTime(mPersenter.getCurrentDevice().getMac());
            setRefreshTips(true, String.format(getString(R.string.link_common_device_start_sysing)));
            mPersenter.startDataSync();
        }
    }

    @Override
    public void onSyncProgress(int progress) {
        recyclerView.showRefreshHeader();
        // The progress value fills the format argument of the sys_ing string.
        setRefreshTips(true, String.format(getString(R.string.sys_ing), String.valueOf(progress)));
    }

    @Override
    public void onMainDataLoaded(MainDataVO vo, boolean found) {
        // Main data is applied before the card list is rebuilt. The success tip is shown only when
        // found is true.
        applyMainData(vo);
        refreshCardList();
        if (found) {
            setRefreshTips(false, getString(R.string.syn_device_success));
        }
    }

    @Override
    public void onSyncFailed(int errorType) {
        // A failure tip is shown only when the refresh status is 2; otherwise the failure leaves
        // the header unchanged.
        if (recyclerView.getRefreshStatus() == 2) {
            setRefreshTips(false, getString(R.string.syn_device_failed));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Returning from card editing reloads the cards with the last loaded capability, which
            // is null if none has loaded yet.
            if (requestCode == cardEditRequestCode) {
                if (screenAdapter != null) {
                    screenAdapter.loadCardView(deviceCapability);
                    return;
                }
            }
            // Request code 1015 is the sport history screen opened from onCardClicked. Sport is
            // enabled only for the all-FF device, and goals are reloaded.
            if (requestCode == 1015) {
                if (screenAdapter != null) {
                    screenAdapter.setSportEnabled("FF:FF:FF:FF:FF:FF".equals(mPersenter.getCurrentDevice().getMac()));
                    mPresenter.loadGoalDomain();//需要重新加载一次
                }
            }
        }
    }


    private void applyMainData(MainDataVO vo) {
        // A null result changes nothing, not even the goal reload.
        if (vo == null) {
            return;
        }
        mPersenter.loadGoalDomain();
        // Each non-null part goes to dummyAdapter for the all-FF device and to screenAdapter for
        // any other device.
        if (vo.getSleepVo() != null) {
            if ("FF:FF:FF:FF:FF:FF".equals(mPersenter.getCurrentDevice().getMac())) {
                dummyAdapter.setSleepData(vo.getSleepVo());
            } else {
                screenAdapter.setSleepData(vo.getSleepVo());
            }
        }
        if (vo.getHeartRateVo() != null) {
            if ("FF:FF:FF:FF:FF:FF".equals(mPersenter.getCurrentDevice().getMac())) {
                dummyAdapter.setHeartData(vo.getHeartRateVo());
            } else {
                screenAdapter.setHeartData(vo.getHeartRateVo());
            }
        }
        if (vo.getBloodOxgenVO() != null) {
            if ("FF:FF:FF:FF:FF:FF".equals(mPersenter.getCurrentDevice().getMac())) {
                dummyAdapter.setBloodOxygenData(vo.getBloodOxgenVO());
            } else {
                screenAdapter.setBloodOxygenData(vo.getBloodOxgenVO());
            }
        }
        if (vo.getStressIndexDataVO() != null) {
            if ("FF:FF:FF:FF:FF:FF".equals(mPersenter.getCurrentDevice().getMac())) {
                dummyAdapter.setStressData(vo.getStressIndexDataVO());
            } else {
                screenAdapter.setStressData(vo.getStressIndexDataVO());
            }
        }
        // dummyAdapter gets sport enabled only for the all-FF device with caching disabled. Every
        // other case disables sport on screenAdapter instead, so the dummy list's sport flag is
        // never turned off here.
        if ("FF:FF:FF:FF:FF:FF".equals(mPersenter.getCurrentDevice().getMac()) && !mPersenter.isCacheEnabled()) {
            dummyAdapter.setSportEnabled(true);
        } else {
            screenAdapter.setSportEnabled(false);
        }

        // Relax data is passed without a null check, unlike the parts above.
        if ("FF:FF:FF:FF:FF:FF".equals(mPersenter.getCurrentDevice().getMac())) {
            dummyAdapter.setRelaxData(vo.getRelaxDataVO());
        } else {
            screenAdapter.setRelaxData(vo.getRelaxDataVO());
        }
        //加载智能体脂称的数据
        refreshSmartScale();
        mPersenter.initDeviceCardData();
    }

    /**
     * 去加载智能体脂称的数据显示
     */
    private void refreshSmartScale() {
        // The fetch is asynchronous; applyBodyFatData drops the result if the adapter does not
        // exist yet.
        if (SmartScaleHelp.isSmartScaleBound()) {
            DeviceDomain boundScaleDomain = SmartScaleHelp.getBoundScaleDomain();
            if (boundScaleDomain != null) {
                SmartScaleHelp.fetchScaleCardData(data->applyBodyFatData(data),boundScaleDomain);
            }
        }
    }

    private void applyBodyFatData(BodyFatScaleCardData data) {
        if (screenAdapter != null) {
            screenAdapter.setBodyFatData(data);
        }
    }

    @Override
    public void onDeviceCapabilityLoaded(DeviceCapability deviceCapability, Boolean isDiff) {
        // A null capability keeps the previous one. Otherwise it is cached for later reloads in
        // onActivityResult and refreshCardList.
        if (deviceCapability == null) {
            return;
        }
        this.deviceCapability = deviceCapability;
        screenAdapter.loadCardView(deviceCapability);
        mPersenter.loadGoalDomain();
    }

    @Override
    public void onStepDataLoaded(GoalDomain goalDomain, StepDetailVO stepDetailVo) {
        // With caching on, the step card depends on whether any wearable device is stored. The
        // list is reduced to true when it is non-empty, and a query error is only logged.
        if (mPersenter.isCacheEnabled()) {
            DeviceDomainDataSourceHelper.getInstance().loadWearableDevices()
                    .map(it -> (it.size() > 0))
                    .as(AutoDisposeUtils.autoDispose(this))
                    .subscribe(it -> applyStepDataWithCheck(stepDetailVo,goalDomain,it), it -> logScaleQueryError(it));
        } else {
            // With caching off, demo data is filled and shown on the dummy list.
            mPersenter.fillDemoData(stepDetailVo, goalDomain);
            dummyAdapter.setActivityData(goalDomain, stepDetailVo, null);
        }
    }


    private void applyStepDataWithCheck(StepDetailVO stepDetailVo, GoalDomain goalDomain, Boolean hasDevices) throws Exception {
        // With no stored wearable, CN builds show demo data on the dummy list. Other builds with
        // third-party data connected show nothing here, and without it they fall through to the
        // main adapter.
        if (!hasDevices) {
            if (ConfigKt.isCn) {
                mPersenter.fillDemoData(stepDetailVo, goalDomain);
                dummyAdapter.setActivityData(goalDomain, stepDetailVo, null);
                return;
            } else if (thirdPartyData.isConnected()) {
                return;
            }
        }
        screenAdapter.setStepData(goalDomain, stepDetailVo);
    }

    private static void logScaleQueryError(Throwable it) throws Exception {
        //查询是否绑定穿戴设备发生异常
        LogUtil.debug("查询是否绑定穿戴设备发生异常",LogPath.homeCardDir);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleDeviceStatusChange(DeviceStatusMessage message) {
        switch (message.getType()) {
            // Type 10914 with a Device payload reports CONNECTING to the presenter.
            case 10914:
                if (mPersenter.getCurrentDevice() != null && message.getData() instanceof Device) {
                    Device device = (Device) message.getData();
                    String mac = mPersenter.getCurrentDevice().getMac();
                    if (mac.equals(device.getMac())) {
                        mPresenter.onDeviceStatusChanged(mPersenter.getCurrentDevice(), ConnectStatus.CONNECTING);
                    }
                }
                break;
            // Type 108 accepts either a Device or a DeviceDomain payload and reports CONNECTED.
            // Any other payload leaves mac null, so nothing matches.
            case 108:
                String mac = null;
                if (message.getData() instanceof Device) {
                    Device device = (Device) message.getData();
                    mac = device.getMac();
                } else if (message.getData() instanceof DeviceDomain) {
                    DeviceDomain deviceDomain = (DeviceDomain) message.getData();
                    mac = deviceDomain.getMacAddress();
                }
                if (mPersenter.getCurrentDevice() != null) {
                    String currentDeviceMac = mPersenter.getCurrentDevice().getMac();
                    if (currentDeviceMac.equals(mac)) {
                        mPresenter.onDeviceStatusChanged(mPersenter.getCurrentDevice(), ConnectStatus.CONNECTED);
                    }
                }
                break;
            // Types 10910 and 10911 both report DISCONNECTED.
            case 10910:
            case 10911:
                if (mPersenter.getCurrentDevice() != null && message.getData() instanceof Device) {
                    Device device = (Device) message.getData();
                    String deviceMac = mPersenter.getCurrentDevice().getMac();
                    if (deviceMac.equals(device.getMac())) {
                        mPresenter.onDeviceStatusChanged(mPersenter.getCurrentDevice(), ConnectStatus.DISCONNECTED);
                    }
                }
                break;
        }
    }

    @Override
    protected void handleMessage(BaseMessage baseMessage) {
        switch (baseMessage.getType()) {
            // Type 5002 carries firmware info. It is tracked first, then a dialog is shown only
            // while the page is visible and the info is for the current device.
            case 5002:
                DfuFirmwareBeanRes dfuBeanRes = (DfuFirmwareBeanRes) baseMessage.getData();
                mPersenter.trackFirmwareUpdate(dfuBeanRes.getDeviceName(), dfuBeanRes.getVersion(), dfuBeanRes.getForced());
                BleDevice currentDevice = mPersenter.getCurrentDevice();
                LogUtil.debug("HealthDataFragment--->mHiddenHealthDataPanel:" + pageVisible + "\n ota升级弹框\n    服务器返回固件信息：" + dfuBeanRes, LogPath.dfuDir);
                if (!pageVisible||currentDevice==null||!currentDevice.getMac().equals(dfuBeanRes.getDeviceMac())) {
                    LogUtil.debug("HealthDataFragment--->ota检测不是主设备不允许弹框 currentDevice:"+currentDevice+"\ndfuBeanRes:"+dfuBeanRes, LogPath.dfuDir);
                    return;
                }
                boolean forceUpdate = dfuBeanRes.getForced();
                // A forced update removes this MAC from the shared set before it is passed to the
                // dialog, and it also turns on OTA mode, which handleEditResult checks.
                if(forceUpdate){
                    dialogShownMacs.remove(currentDevice.getMac());
                }
                mPresenter.setOtaMode(forceUpdate);
                LogUtil.debug("是否满足弹框条件getForceUpdate--->" + mPresenter.getOtaMode(), LogPath.dfuDir);

                // When BusImpl.syncEnabled is set, the current and new versions are added before
                // the description text.
                if(BusImpl.syncEnabled){
                    dfuBeanRes.setDescription("当前版本:"+dfuBeanRes.getCurrentVersion()+"\n升级版本:"+dfuBeanRes.getVersion()+"\n"+dfuBeanRes.getDescription());
                }
                DialogUtil.showUpdateDialog(dfuBeanRes, this, activityLauncher, currentDevice, dialogShownMacs);
                break;
            // Type 6003 switches to a new current device and reloads the page. A null device is
            // only logged.
            case 6003:
                BleDevice nowDevice = (BleDevice) baseMessage.getData();
                if(nowDevice == null){
                    LogUtil.debug("HealthDataFragment--->EVENT_TYPE_HEALTH_PAGE_STATE_VISIBLE  nowDevice 不存在", LogPath.homeCardDir);
                    return;
                }
                LogUtil.debug("HealthDataFragment--->EVENT_TYPE_HEALTH_PAGE_STATE_VISIBLE  已经存在的设备:"+ (mPersenter.getCurrentDevice()==null?"不存在旧设备":mPersenter.getCurrentDevice().getMac()) +"       新设备:"+nowDevice.getMac(), LogPath.homeCardDir);
                mPersenter.setCurrentDevice(nowDevice);
                pageVisible = true;
                refreshPage();
                break;
            // Type 6004 marks the page hidden and stops the presenter's sync.
            case 6004:
                LogUtil.debug("HealthDataFragment--->EVENT_TYPE_HEALTH_PAGE_STATE_INVISIBLE", LogPath.homeCardDir);
                pageVisible = false;
                mPersenter.stopDataSync();
                break;
            case 1100:
                mPersenter.loadGoalDomain();
                break;
            default:
                break;
        }
    }

    private void refreshPage() {
        // The permission check and the third-party stop run even when there is no current device.
        checkBlePermission();
        thirdPartyData.stop();
        LogUtil.debugCallerAndSave("HealthDataFragment--->界面被打开     当前主设备:"+ mPersenter.getCurrentDevice(), LogPath.homeCardDir);
        if (mPersenter.getCurrentDevice() == null) {
            return;
        }
        screenAdapter.setCurrentDevice(mPersenter.getCurrentDevice());
        // Scrolling and the edit button are turned off for the all-FF device and on for any other.
        scrollView.setScrollEnabled(!"FF:FF:FF:FF:FF:FF".equals(mPersenter.getCurrentDevice().getMac()));
        refreshData(mPersenter.checkDeviceConnected());
        mPersenter.refreshLocalData(false);
        editText.setVisibility("FF:FF:FF:FF:FF:FF".equals(mPersenter.getCurrentDevice().getMac()) ? View.GONE : View.VISIBLE);
    }

    private void refreshCardList() {
        // For the all-FF device, the dummy list gets the default cards and the main grid gets the
        // wear cards. For any other device, the dummy list keeps the types its adapter already
        // holds.
        cardList.clear();
        if ("FF:FF:FF:FF:FF:FF".equals(mPersenter.getCurrentDevice().getMac())) {
            cardList.addAll(mPersenter.buildDefaultCards());
            screenAdapter.setCardList(mPersenter.buildWearCards());
        } else {
            List<DataCardType> cardTypes = dummyAdapter.getCardTypes();
            if (cardTypes != null && cardTypes.size() > 0) {
                cardList.addAll(cardTypes);
            }
        }
        // Loads with whatever capability is cached, which may still be null before
        // onDeviceCapabilityLoaded runs.
        screenAdapter.loadCardView(deviceCapability);
        refreshDummyCards();
    }


    @Override
    public boolean isPageVisible() {
        return pageVisible;
    }

    private void initThirdParty() {
        // The ARouter path returns an instance rather than opening a screen; the cast requires it
        // to be a GetThirdPartyData.
        thirdPartyData = ((GetThirdPartyData) ARouter.getInstance().
                build("/link/THIRD_PART_DATA_PROXY").navigation(getActivity()));
        // Third-party step data is shown without a device, using the fallback goal, and only after
        // screenAdapter exists.
        thirdPartyData.setStepDetailListener((StepDetailVO mStepDetailVo) -> onStepData(mStepDetailVo));
        tipLayout.setOnClickListener((View v) -> onGoogleFitClick(v));
        // The status listener's text drives the tip bar; an empty string hides it.
        thirdPartyData.setStatusListener(it -> showSyncTip(it));
    }

    private void onStepData(StepDetailVO mStepDetailVo) {
        if (screenAdapter != null) {
            GoalDataSourceHelper.getFallbackGoal("")
                    .subscribe(goalDomain -> applyStepData(mStepDetailVo,goalDomain));
        }
    }

    private void applyStepData(StepDetailVO mStepDetailVo, GoalDomain goalDomain) throws Exception {
        screenAdapter.setStepDataWithoutDevice(goalDomain, mStepDetailVo);
    }


    private void onGoogleFitClick(View it) {
        GoogleFitDiffHelper.Companion.getGoogleFit().login(getActivity());
    }

    private void showSyncTip(String it) {
        if (it.isEmpty()) {
            tipLayout.setVisibility(View.GONE);
        } else {
            refreshTipView.setSelected(true);
            tipLayout.setVisibility(View.VISIBLE);
            refreshTipView.setText(it);
        }
    }


    // Runs only for a logged-in user without BLE permission. The system request is made once,
    // tracked by the presenter's key; after that only a toast is shown.
    private void checkBlePermission() {
        /**权限校验**/
        if (CacheHelper.isLoggedIn() && !mPersenter.hasBlePermission()) {
            //提示用户需要设置权限
            if (!(boolean) SPUtils.get(mPersenter.firstBlePermissionKey, false)) {
                SPUtils.put(mPersenter.firstBlePermissionKey, true);
                PermissionUtil.requestWithCallback(mPermissionHelper, PermissionConstant.getBlePermissions(), it -> onBlePermissionResult(it));
            } else {
                showToast(R.string.realme_common_connection_syncing);
            }
        }
    }

    /**
     * 申请权限结果回调
     */
    private void onBlePermissionResult(Boolean grant) {
        // A denied request shows the same toast that later checks show.
        if (grant) {
            LogUtil.saveVerbose("PermissionCallBack--->bleResult:success !!!");
        } else {
            showToast(R.string.realme_common_connection_syncing);
        }
    }

    @Override
    public boolean checkPermission(String... permissions) {
        return false;
    }
}
