/*
 * Drives the home screen, which has a header (family name, device count, home-or-away address,
 * weather), a grid of bound devices, a grid of virtual devices, status chips for cameras, air
 * purifiers and a clean robot, a banner and recommendation area, and a discover tab hosted as a
 * child HomeSceneFragment. MainPresenter loads data and calls back through the IMainView methods,
 * such as showDeviceList, showLocationWeather and showBanners. Bus messages arrive in
 * handleMessage and update the chips, firmware state and badge. Per-device firmware state lives in
 * otaDataMap and watch sync progress arrives through syncDataCallback. initData creates
 * deviceAdapter, and many later methods dereference it without a null check.
 */
package com.lanmenix.link.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.lanmenix.R;
import com.lanmenix.databinding.FragmentMainBinding;
import com.lanmenix.databinding.MainDeviceItemBatteryLayoutBinding;
import com.lanmenix.databinding.MainDeviceItemBinding;
import com.lanmenix.iot.account.IAccountHelperKt;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.DeviceDataType;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.authorizerecord.AuthorizeManager;
import com.lanmenix.iot.common.ble.BleHelper;
import com.lanmenix.iot.common.callback.ICommonResultCallback;
import com.lanmenix.iot.common.callback.IGetDataCallback;
import com.lanmenix.iot.common.callback.IPowerOnStateChangeCallBack;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.dao.DevicePresenter;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.devices.ParcelableDevice;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.dialogs.EditDialog;
import com.lanmenix.iot.common.dialogs.NxDialog;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.GeofenceInfoDomain;
import com.lanmenix.iot.common.domain.WeatherDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.DeviceStatusMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.group.IGroupManager;
import com.lanmenix.iot.common.homestatus.HomeStatusBean;
import com.lanmenix.iot.common.homestatus.IHomeStatusManager;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.model.IData;
import com.lanmenix.iot.common.model.MainBannerBean;
import com.lanmenix.iot.common.model.MainRecommendBean;
import com.lanmenix.iot.common.model.MessageDetailObjectBean;
import com.lanmenix.iot.common.model.ParcelableData;
import com.lanmenix.iot.common.model.rus.common.CommonRusBean;
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusImg;
import com.lanmenix.iot.common.model.rus.headset.HeadsetRusImgManagerKt;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.mvp.BaseFragment;
import com.lanmenix.iot.common.mvp.MvpHelper;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.remotecontroller.IotControllerHelper;
import com.lanmenix.iot.common.rus.CommonRusConfigLiveData;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.sevice.LocationWeatherMsgBean;
import com.lanmenix.iot.common.share.IDeviceShareManager;
import com.lanmenix.iot.common.utils.NotificationUtils;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.AsyncTaskUtil;
import com.lanmenix.iot.common.utils.BluetoothUtil;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.DesktopShortcutsUtils;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HeadsetBluetoothAdmin;
import com.lanmenix.iot.common.utils.HeadsetUtil;
import com.lanmenix.iot.common.utils.ImagePic;
import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.iot.common.utils.NetworkUtil;
import com.lanmenix.iot.common.utils.PermissionHelper;
import com.lanmenix.iot.common.utils.PermissionInformUtils;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ScreenUtil;
import com.lanmenix.iot.common.utils.StopAppKt;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.SyncDataWrapper;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.sp.MultiProcessSharedPreferences;
import com.lanmenix.iot.common.watch.battery.BatteryLayout;
import com.lanmenix.iot.common.widgets.recyclerview.SpacingItemDecoration;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.Constants;
import com.lanmenix.link.bean.MessageBean;
import com.lanmenix.link.bean.SmartScaleWeightBean;
import com.lanmenix.link.bean.UnReadMessageBean;
import com.lanmenix.link.cache.CacheHelper;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.devices.IProductDeviceManager;
import com.lanmenix.link.devices.ota.OtaDataBen;
import com.lanmenix.link.devices.scan.DeviceLoadActivity;
import com.lanmenix.link.devices.scan.SearchDeviceActivity;
import com.lanmenix.link.dialog.DeviceShareDialog;
import com.lanmenix.link.home.discover.HomeSceneFragment;
import com.lanmenix.link.init.APKEnvConfig;
import com.lanmenix.link.location.weather.FamilyWeatherTypeUtils;
import com.lanmenix.link.messagecenter.MessageActivity;
import com.lanmenix.link.messagecenter.MessageFloatingView;
import com.lanmenix.link.messagecenter.MessageUtils;
import com.lanmenix.link.settings.familycardsetting.FamilyCardSettingActivity;
import com.lanmenix.link.util.BadgeViewUtils;
import com.lanmenix.link.util.DialogUtil;
import com.lanmenix.link.util.GuideViewUtil;
import com.lanmenix.link.util.RateUtil;
import com.lanmenix.link.util.UpdateVersionUtil;
import com.lanmenix.link.util.Util;
import com.lanmenix.link.util.WhileListUtil;
import com.lanmenix.link.virtual.PopTipHelper;
import com.lanmenix.link.virtual.VirtualDeviceRepository;
import com.lanmenix.link.virtual.adapter.VirtualDeviceAdapter;
import com.lanmenix.link.webinvoke.WebInvokeDispatcher;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Home fragment whose presenter is MainPresenter. It implements Consumer<Boolean> so that accept
 * can stop the pull-to-refresh spinner, and it passes itself to HomeSceneFragment as that
 * fragment's back callback.
 */
@CreatePresenter(presenter = MainPresenter.class)
public class MainFragment extends BaseFragment<MainPresenter> implements View.OnClickListener, Consumer<Boolean>, IMainView {

    /**
     * Minimum gap in milliseconds between two handled device-card taps. For example, if one tap is
     * handled at t=1000 ms and a second comes at t=1300 ms, the gap is 300, which is below 500, so
     * onDeviceItemClick drops the second tap.
     */
    private static final long CLICK_INTERVAL = 500;

    /**
     * Adapter for the bound-device grid, built in initData by createDeviceAdapter. Most methods
     * below call it without a null check, so they rely on initData having run.
     */
    BaseQuickAdapter<DeviceDomain, MainDeviceItemViewHolder> deviceAdapter;
    CommonDialog unbindDialog;
    CommonDialog confirmDialog;
    Dialog renameDialog;
    /**
     * Adapter index of the card whose long-press menu or dialogs are open. It is set in
     * onDeviceLongClick and reset to -1 whenever those dialogs end or setViewState and
     * showErrorMessage run.
     */
    int longPressPosition = -1;
    /**
     * Adapter index of the card last tapped or long-pressed. The rename, unbind and shortcut
     * actions read deviceAdapter.getItem at this index, so it must still be in range when they
     * run.
     */
    private int selectedPosition;
    /**
     * Dialog that offers newly scanned devices. While it is non-null, updateOnlineDevices shows no
     * further dialog. onResume sets it back to null once GlobalParas.sessionActive is set.
     */
    Dialog findNewDeviceDialog;
    Dialog longPressDialog;
    /**
     * Last weight record read from preferences when a type-6 card binds; it is parsed again on
     * every such bind.
     */
    private SmartScaleWeightBean smartScaleWeight;

    /**
     * Air-quality readings below this value get the lowest of the three tips, both on device cards
     * and on the purifier chip.
     */
    private final int pm25LowThreshold = 75;
    /**
     * Readings from pm25LowThreshold up to, but not including, this value get the middle tip, and
     * readings at or above it get the highest tip. For example, 80 falls in the middle band and
     * 150 falls in the top band.
     */
    private final int pm25HighThreshold = 150;

    /**
     * View binding created in initContentView and set to null in onDestroy. Callbacks posted later
     * check it for null before touching views.
     */
    private FragmentMainBinding binding;
    private BaseQuickAdapter<HomeStatusBean, BaseViewHolder> homeStatusAdapter;
    /**
     * Backing list of the status chips. refreshHomeStatusList rebuilds it from cameraStatusList,
     * airPurifierStatus and cleanRobotStatus in that order.
     */
    private final List<HomeStatusBean> homeStatusList = new ArrayList<>();
    /**
     * Tint taken from the stored background tint color, used for header icons and chip arrows.
     * loadHomeBackground sets it, and chip binding reads it.
     */
    private ColorStateList tintColorList;
    /**
     * Chip background tint. It is translucent black, with a stronger alpha when the main tint is
     * white than otherwise.
     */
    private ColorStateList secondaryTintList;
    private VirtualDeviceAdapter virtualDeviceAdapter;
    /**
     * True between onResume and onPause. The firmware-result case in handleMessage shows its
     * dialog only while this is true.
     */
    private boolean isResumed;
    /**
     * Stays false until the end of the first onResume, so the connection or weather refresh block
     * in onResume is skipped on the first resume.
     */
    private boolean hasResumed = false;
    boolean shouldReload = true;
    /**
     * Header elevation in pixels, read from resources on first use and then cached. A value of 0
     * means it has not been read yet.
     */
    private float headerElevation = 0f;

    /**
     * Makes onResume force one weather reload on the first resume only.
     */
    private boolean isFirstResume = true;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflates through view binding without attaching to the container and publishes the root
        // as mRootView for the base fragment.
        binding = FragmentMainBinding.inflate(inflater, container, false);
        mRootView = binding.getRoot();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Attaches the protection notice to this fragment's root and hides it at once.
        // refreshNoticeState turns it on only when a card of device type 1 or 2 is present.
        mActivity.createProtectNotice((ViewGroup) mRootView);
        mActivity.isShowNotic(false);
        // A long press on the header area opens the background picker. onActivityResult reloads
        // the background when it returns RESULT_OK with REQUEST_HOME_BG. Returning false reports
        // the long click as not consumed.
        binding.layoutHomeHeader.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(getContext(), ChangeBackgroundActivity.class);
                startActivityForResult(intent, REQUEST_HOME_BG);
                return false;
            }
        });
        binding.rlAddDevice.setOnClickListener(this);
        binding.layoutHomeHeader.addImage.setOnClickListener(this);
        binding.layoutHomeHeader.messageImage.setOnClickListener(this);
        binding.layoutHomeHeader.homeAddress.setOnClickListener(this);
        binding.layoutHomeHeader.userName.setOnClickListener(this);
        // The virtual grid must exist before anything counts its items in refreshDeviceCount.
        initVirtualDeviceList();
        setupScrollListeners();
        // Loads the background and sets backgroundTintColor, tintColorList and secondaryTintList,
        // which the chip adapter reads each time it binds an item.
        loadHomeBackground();
        setupHomeStatusList();
    }

    /**
     * Switches to the discover tab as if the user had tapped it, running onDiscoverTabClick with
     * all its side effects.
     */
    public void clickDiscoverTab() {
        binding.btnScene.performClick();
    }

    private void setupScrollListeners() {
        // The device tab starts selected. Both tab handlers and the scroll listeners use
        // btnDevice.isSelected() as the current-tab state.
        binding.btnDevice.setSelected(true);
        binding.btnDevice.setOnClickListener(this::onHomeTabClick);
        binding.btnScene.setOnClickListener(this::onDiscoverTabClick);
        binding.appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onAppBarOffsetChanged);
        binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onNestedScrollChanged);
    }

    /**
     * Returns at once if the device tab is already active. Otherwise it restores the header
     * elevation from the device list's scroll position, swaps the visible container and hides the
     * scene fragment.
     */
    private void onHomeTabClick(View view) {
        if (binding.btnDevice.isSelected()) {
            return;
        }
        
        if(binding.scrollView.getScrollY() > 0){
            binding.appBarLayout.setElevation(getResources().getDimension(R.dimen.sw_dp_4));
        } else {
            binding.appBarLayout.setElevation(0f);
        }
        
        binding.btnDevice.setSelected(true);
        binding.btnScene.setSelected(false);
        binding.scrollView.setVisibility(View.VISIBLE);
        binding.llContainer.setVisibility(View.GONE);
        binding.ivMask.toggle();
        if (homeSceneFragment != null) {
            final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.hide(homeSceneFragment);
            // The commit runs synchronously and is allowed after state saving, so the hide takes
            // effect before this method returns and cannot throw once state is saved.
            ft.commitNowAllowingStateLoss();
        }
    }

    /**
     * Creates and adds HomeSceneFragment into ll_container on the first visit and only shows it on
     * later visits. The header elevation is always 0 on this tab.
     */
    private void onDiscoverTabClick(View view) {
        if (binding.btnScene.isSelected()) {
            return;
        }

        binding.appBarLayout.setElevation(0f);
        
        // Reports tab usage on each switch to discover, not on taps while it is already selected.
        mPresenter.reportSceneUsage();
        binding.btnScene.setSelected(true);
        binding.btnDevice.setSelected(false);
        binding.scrollView.setVisibility(View.GONE);
        binding.llContainer.setVisibility(View.VISIBLE);
        binding.ivMask.toggle();
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (homeSceneFragment == null) {
            homeSceneFragment = new HomeSceneFragment();
            // The scene fragment reports its stack size, which feeds updateRefreshEnabled so that
            // pull-to-refresh is blocked while scenes are stacked.
            homeSceneFragment.setSceneChangeListener(this::updateRefreshEnabled);
            homeSceneFragment.setBackCallback(this);
            ft.add(R.id.ll_container, homeSceneFragment, "discoverFragment");
        } else {
            ft.show(homeSceneFragment);
        }
        // The synchronous commit guarantees that homeSceneFragment is attached before any later
        // offset callback dereferences it.
        ft.commitNowAllowingStateLoss();
    }

    /**
     * Pull-to-refresh is enabled only when the scene stack is empty and the app bar has no scroll.
     * For example, a stack of 1 disables it, and a stack of 0 with scrollY 0 enables it.
     */
    private void updateRefreshEnabled(Integer stackSize) {
        boolean enable = stackSize == 0 && binding.appBarLayout.getScrollY() == 0;
        binding.refreshLayout.setEnabled(enable);
    }

    /**
     * An offset of 0 means the app bar is fully expanded, and only then may refresh be enabled. On
     * the device tab that also needs the list at scroll 0. On the discover tab it needs zero
     * scenes, and homeSceneFragment is non-null there because only onDiscoverTabClick selects
     * btnScene and creates it. Any other offset disables refresh. The enabled state and elevation
     * are written only when they change.
     */
    private void onAppBarOffsetChanged(AppBarLayout layout, int offset) {
        if (offset == 0) {
            boolean canRefresh;
            if (binding.btnDevice.isSelected()) {
                canRefresh = binding.scrollView.getScrollY() == 0;
            } else {
                canRefresh = homeSceneFragment.getCurrentSceneCount() == 0;
            }
            if (binding.refreshLayout.isEnabled() != canRefresh) {
                binding.refreshLayout.setEnabled(canRefresh);
            }
        } else {
            if (binding.refreshLayout.isEnabled()) {
                binding.refreshLayout.setEnabled(false);
            }
        }

        // The header gets elevation only while the device list is scrolled down on the device tab.
        // Otherwise it is flat.
        if (binding.scrollView.getScrollY() > 0 && binding.btnDevice.isSelected()) {
            if (headerElevation == 0) {
                headerElevation = getResources().getDimension(R.dimen.sw_dp_4);
            }
            if (binding.appBarLayout.getElevation() != headerElevation) {
                binding.appBarLayout.setElevation(headerElevation);
            }
        } else {
            if (binding.appBarLayout.getElevation() != 0) {
                binding.appBarLayout.setElevation(0);
            }
        }
    }

    /**
     * Refresh is enabled only when both the nested scroll view and the app bar are at the top, and
     * it is written only on change.
     */
    private void onNestedScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        boolean isReachTop = scrollY == 0 && binding.appBarLayout.getScrollY() == 0;
        if (isReachTop) {
            if (!binding.refreshLayout.isEnabled()) {
                binding.refreshLayout.setEnabled(true);
            }
        } else {
            if (binding.refreshLayout.isEnabled()) {
                binding.refreshLayout.setEnabled(false);
            }
        }
    }

    private void loadHomeBackground() {
        // The value "localDefault" is a marker meaning no custom image was chosen.
        String localPath = MultiProcessSharedPreferences.getSharedPreferences(getContext(), null)
                .getString("home_background_path", "localDefault");
        boolean useLocal = false;
        // A custom image is used only if the stored path names an existing file. A deleted file
        // falls back to the built-in background.
        if (!TextUtils.isEmpty(localPath) && !TextUtils.equals(localPath, "localDefault")) {
            File file = new File(localPath);
            if (file.exists()) {
                Glide.with(this).load(localPath).into(binding.ivBg);
                LogUtil.debugCallerAndSave(file.getName() + " init home bg local: " + localPath, LogPath.MAIN);
                useLocal = true;
            }
        }
        if (!useLocal) {
            LogUtil.debugCallerAndSave("init home bg localIndex: ", LogPath.MAIN);
            binding.ivBg.setImageResource(R.mipmap.link_home_bg1);
        }
        // Builds a vertical gradient from fully transparent to the stored color. For example,
        // #555A60 becomes argb(0,0x55,0x5A,0x60) at the top and opaque #555A60 at the bottom, and
        // the same color fills ivGrea2 and tints the refresh layout.
        int gradientColor = MultiProcessSharedPreferences.getSharedPreferences(getContext(), null).getInt("home_background_color", Color.parseColor("#555A60"));
        int gradientStartColor = Color.argb(0, Color.red(gradientColor), Color.green(gradientColor), Color.blue(gradientColor));
        int[] color = new int[]{gradientStartColor, gradientColor};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, color);
        binding.ivGrea.setBackground(gradientDrawable);
        binding.ivGrea2.setBackgroundColor(gradientColor);
        binding.refreshLayout.setBackgroundTintList(ColorStateList.valueOf(gradientColor));

        // The status bar text changes color whenever the tint is not white.
        updateStatusBarTextColor();
        // backgroundTintColor is kept in a field because chip binding reads it later, not only
        // during this method.
        backgroundTintColor = MultiProcessSharedPreferences.getSharedPreferences(getContext(), null).getInt("home_background_tint_color", Color.WHITE);
        tintColorList = ColorStateList.valueOf(backgroundTintColor);
        // Chip and virtual-header backgrounds derive from the tint. A white tint gives #4d000000
        // for chips and #26FFFFFF for the cancel button, and any other tint gives #1A000000 for
        // both.
        secondaryTintList = ColorStateList.valueOf(backgroundTintColor == Color.WHITE ? Color.parseColor("#4d000000") : Color.parseColor("#1A000000"));
        ColorStateList vdItemBackgroundTintList = ColorStateList.valueOf(backgroundTintColor == Color.WHITE ? Color.parseColor("#26FFFFFF") : Color.parseColor("#1A000000"));
        binding.tvVirtualDeviceTitle.setTextColor(backgroundTintColor);
        binding.ivVirtualDeviceCancel.setImageTintList(tintColorList);
        binding.ivVirtualDeviceCancel.setBackgroundTintList(vdItemBackgroundTintList);

        binding.layoutHomeHeader.userName.setTextColor(backgroundTintColor);
        binding.layoutHomeHeader.homeDevice.setTextColor(backgroundTintColor);
        binding.layoutHomeHeader.homeAddress.setTextColor(backgroundTintColor);
        Util.tintCompoundDrawables(binding.layoutHomeHeader.homeAddress, backgroundTintColor);
        binding.layoutHomeHeader.homeDivider.setBackgroundTintList(tintColorList);
        binding.layoutHomeHeader.weatherIcon.setImageTintList(tintColorList);
        binding.layoutHomeHeader.currentTemplate.setTextColor(backgroundTintColor);
        binding.layoutHomeHeader.lowHighTemplate.setTextColor(backgroundTintColor);
        binding.layoutHomeHeader.weatherCity.setTextColor(backgroundTintColor);
        binding.layoutHomeHeader.addImage.setImageTintList(tintColorList);
        binding.layoutHomeHeader.messageImage.setImageTintList(tintColorList);
        Util.tintCompoundDrawables(binding.layoutHomeHeader.weatherCity, backgroundTintColor);
        binding.layoutHomeHeader.messageImage.setImageTintList(tintColorList);

        // Refreshes the discover page, if it has been created, after a background change.
        if (homeSceneFragment != null) {
            homeSceneFragment.refresh();
        }
    }

    /**
     * Reads the same tint preference as loadHomeBackground. Any tint other than white passes true
     * to the activity's status text color switch. This casts the activity to BaseActivity.
     */
    private void updateStatusBarTextColor() {
        int tintColor = MultiProcessSharedPreferences.getSharedPreferences(getContext(), null).getInt("home_background_tint_color", Color.WHITE);
        ((BaseActivity) getActivity()).changeStatusTextColor(tintColor != Color.WHITE);
    }

    private int backgroundTintColor;

    /**
     * Chip adapter: each chip shows item.showText in the tint color. The arrow shows only for
     * cameras, matching onHomeStatusItemClick, which acts only on camera chips.
     */
    private void setupHomeStatusList() {
        homeStatusAdapter = new BaseQuickAdapter<HomeStatusBean, BaseViewHolder>(R.layout.item_home_status) {
            @Override
            protected void convert(BaseViewHolder holder, HomeStatusBean item) {
                holder.setText(R.id.tv, item.showText);
                holder.setGone(R.id.iv_arrow, item.device.getDeviceType() != DeviceType.CAMERA);
                holder.setTextColor(R.id.tv, backgroundTintColor);
                holder.getView(R.id.iv_arrow).setBackgroundTintList(tintColorList);
                holder.getView(R.id.layout).setBackgroundTintList(secondaryTintList);
            }
        };
        homeStatusAdapter.setOnItemClickListener(this::onHomeStatusItemClick);
        binding.homeRecyclerView.setAdapter(homeStatusAdapter);
        // Flexbox lays the chips out in wrapping lines instead of a fixed grid. The integer
        // arguments are Flexbox option constants.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexWrap(1);
        layoutManager.setFlexDirection(0);
        layoutManager.setAlignItems(4);
        layoutManager.setJustifyContent(0);
        binding.homeRecyclerView.setLayoutManager(layoutManager);
        homeStatusAdapter.setNewInstance(homeStatusList);
    }

    /**
     * Ignores out-of-range positions. It resolves the chip's device through the presenter's
     * mac-keyed map, so a chip whose device has been removed does nothing.
     */
    private void onHomeStatusItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (position < 0 || position >= homeStatusAdapter.getItemCount()) {
            LogUtil.debugAndSave("click on a invalided position " + position, LogPath.OTHER);
            return;
        }
        HomeStatusBean bean = homeStatusAdapter.getItem(position);
        Device device = mPresenter.getDeviceMap().get(bean.device.mac);
        if (device == null) {
            return;
        }

        // The chip's on-screen position is passed to the camera dialog as left and top so the
        // dialog can place itself relative to the tapped chip.
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocalVisibleRect(rect);
        view.getLocationOnScreen(location);

        if (device.getDeviceType() == DeviceType.CAMERA) {
            DialogFragment dialogFragment = (DialogFragment) ARouter.getInstance().build("/camera/HomeAlarmListDialog")
                    .withSerializable("KEY_DEVICE", device)
                    .withString("title", bean.type)
                    .withInt("left", location[0])
                    .withInt("top", location[1])
                    .withSerializable("normal_data", bean)
                    .navigation();
            // navigation() may return null, for example when no route is registered, and then
            // nothing is shown.
            if (dialogFragment != null) {
                dialogFragment.show(getChildFragmentManager(), "fragment_home_camera_status");
            }
        }
    }

    @Override
    protected void onVisible() {
        // Each time the tab becomes visible: logged-in users sync from the server, and guests
        // refresh virtual devices and then the device grid.
        super.onVisible();
        binding.MainAdvertiseView.setStatisticsTag("home");
        try {
            WhileListUtil.startDeviceManager();
            if (CacheHelper.isLoggedIn()) {
                shouldReload = true;
                mPresenter.syncDevicesFromServer();
                deviceAdapter.notifyDataSetChanged();
            } else {
                mPresenter.refreshVirtualDevices(false);
                deviceAdapter.notifyDataSetChanged();
                refreshDeviceList();
            }
        } catch (IllegalStateException e) {
            // notifyDataSetChanged throws IllegalStateException while RecyclerView is computing a
            // layout or scrolling. Such a failure is only logged, and the header still refreshes
            // below.
            LogUtil.debugObjectAndSave(e, LogPath.DEVICE);
        }
        refreshHomeHeader();
        LogUtil.saveVerbose("Locale.getDefault().getLanguage():" + Locale.getDefault().getLanguage());

        // Geofence observation needs login, coarse location permission and the presenter's
        // home-location switch all to be true.
        if (CacheHelper.isLoggedIn() && checkPermission("android.permission.ACCESS_COARSE_LOCATION") && mPersenter.isShowHomeLocation()) {
            mPersenter.observeHomeGeofence();
        }
        // The pop tip shown here is cancelled in oninVisible when the tab is hidden.
        PopTipHelper.Companion.show(mActivity, binding.tvVirtualDeviceTitle);
    }

    @Override
    public void oninVisible() {
        PopTipHelper.Companion.cancel();
    }

    /**
     * Clears any old badge first, so a count that has dropped to none leaves no stale badge
     * behind.
     */
    public void refreshBadge() {
        BadgeViewUtils.resetBadge(binding.layoutHomeHeader.dot);
        if (CacheHelper.getInstance().hasCount()) {
            BadgeViewUtils.createCountBadge(getContext(), CacheHelper.getInstance().getCount(), 17)
                    .bindTarget(binding.layoutHomeHeader.dot);
        }
    }

    /**
     * Main-looper handler used only for the loading-dialog timeout. startLoadingTimeout clears
     * everything on it before posting.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set during binding when an audio card has firmware available.
     */
    private boolean hasOtaUpdate = false;
    private boolean cameraAlarmShown = false;
    /**
     * True once a long-press menu item hands off to the rename or unbind dialog.
     * onLongPressDismiss then keeps longPressPosition because the next dialog still needs it.
     */
    boolean isDeviceActionHandled = false;
    /**
     * Time of the last handled card tap, compared against CLICK_INTERVAL.
     */
    long lastClickTime = 0L;
    /**
     * Camera chips. The presenter's fetchHomeStatus receives this list and fills it, and the
     * subscribe callbacks then rebuild homeStatusList from it.
     */
    private final List<HomeStatusBean> cameraStatusList = new ArrayList<>();
    /**
     * Macs of air purifiers seen so far. It may hold duplicates, because refreshCameraAndPurifiers
     * appends on every call, and refreshAirPurifierStatus removes duplicates through the presenter
     * before use.
     */
    private final List<String> airPurifierMacs = new ArrayList<>();
    private HomeStatusBean cleanRobotStatus;
    private HomeStatusBean airPurifierStatus;
    private HomeSceneFragment homeSceneFragment;

    /**
     * Drops every chip source and the visible chips. handleMessage calls this for message 107.
     */
    public void clearHomeStatus() {
        cameraStatusList.clear();
        airPurifierStatus = null;
        cleanRobotStatus = null;
        homeStatusList.clear();
        homeStatusAdapter.notifyDataSetChanged();
    }

    /**
     * Removes only the chip belonging to the removed device's type, and only when chips exist.
     * Purifier and camera removal rebuild through their own refresh paths.
     */
    public void onDeviceRemoved(Device device) {
        if (homeStatusList.size() > 0) {
            if (device.getDeviceType() == DeviceType.CLEAN_ROBOT) {
                homeStatusList.remove(cleanRobotStatus);
                homeStatusAdapter.notifyDataSetChanged();
                cleanRobotStatus = null;
            } else if (device.getDeviceType() == DeviceType.AIR_PURIFIER) {
                // Removes every copy of the mac. The i-- re-checks the index that moved down. For
                // example, with [A,B,A] and A removed, the list becomes [B], with both A entries
                // gone.
                for (int i = 0; i < airPurifierMacs.size(); i++) {
                    if (airPurifierMacs.get(i).equals(device.getMac())) {
                        airPurifierMacs.remove(i);
                        i--;
                    }
                }
                refreshAirPurifierStatus(airPurifierMacs);
            } else if (device.getDeviceType() == DeviceType.CAMERA) {
                // Removes through the iterator so that deleting while walking cameraStatusList
                // does not throw ConcurrentModificationException.
                Iterator<HomeStatusBean> iterator = cameraStatusList.iterator();
                while (iterator.hasNext()) {
                    HomeStatusBean bean = iterator.next();
                    if (TextUtils.equals(bean.device.mac, device.getMac())) {
                        iterator.remove();
                    }
                }
                refreshHomeStatusList();
            }
        }
    }

    /**
     * Rebuilds the chip list from scratch: all camera chips first, then at most one purifier chip,
     * then at most one robot chip.
     */
    private void refreshHomeStatusList() {
        homeStatusList.clear();
        homeStatusList.addAll(cameraStatusList);
        if (airPurifierStatus != null) {
            homeStatusList.add(airPurifierStatus);
        }
        if (cleanRobotStatus != null) {
            homeStatusList.add(cleanRobotStatus);
        }
        LogUtil.saveVerbose(" home list size " + GsonUtil.toJson(homeStatusList));
        homeStatusAdapter.setNewInstance(homeStatusList);
    }

    /**
     * The divider is refreshed last because its visibility depends on the address and device-count
     * visibility set by the calls before it.
     */
    public void refreshHomeHeader() {
        refreshWhoseHome();
        refreshDeviceCount();
        refreshHomeAddress();
        refreshDividerVisibility();
    }

    /**
     * For logged-in users the name comes from the current user stream, disposed with this
     * fragment's lifecycle. An empty show name triggers a re-login, but only while the activity is
     * alive and not finishing. Guests see a fixed label.
     */
    private void refreshWhoseHome() {
        if (CacheHelper.isLoggedIn()) {
            UserInfoDataSourceHelper.observeCurrentUser()
                    .as(AutoDisposeUtils.autoDispose(this))
                    .subscribe(userInfo -> {
                        String userName = userInfo.getShowName();
                        if (!TextUtils.isEmpty(userName)) {
                            binding.layoutHomeHeader.userName.setText(String.format(getString(R.string.realme_common_family_show_name), userName));
                        } else {
                            if(getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()){
                                return;
                            }
                            LogUtil.debugCallerFile("refreshWhoseHome login and user Name empty , tip to reLogin ");
                            IAccountHelperKt.getAccountHelper().reLogin(getActivity());
                        }
                    });
        } else {
            binding.layoutHomeHeader.userName.setText(R.string.link_home_my_home);
        }
    }

    /**
     * Picks one of three address states, sets the text and records it under "home_status": no
     * location permission gives "access_restrict", no stored FAMILY_ADDRESS gives "no_setting"
     * with the text hidden, and otherwise the AT_HOME_OR_NOT_AT_HOME flag (1 means at home) gives
     * "at_home" or "leave_home".
     */
    private void refreshHomeAddress() {
        if (!checkPermission("android.permission.ACCESS_COARSE_LOCATION")) {
            binding.layoutHomeHeader.homeAddress.setText(getString(R.string.link_family_get_address_tips));
            SPUtils.put(mActivity, "home_status", "access_restrict");
        } else if (StringUtil.isEmpty(SPUtils.get(getContext(), "FAMILY_ADDRESS", "", true))) {
            binding.layoutHomeHeader.homeAddress.setText(getString(R.string.link_family_unset_address_tips));
            binding.layoutHomeHeader.homeAddress.setVisibility(View.GONE);
            SPUtils.put(mActivity, "home_status", "no_setting");
        } else {
            binding.layoutHomeHeader.homeAddress.setVisibility(View.VISIBLE);
            if (SPUtils.get("AT_HOME_OR_NOT_AT_HOME", 0) == 1) {
                binding.layoutHomeHeader.homeAddress.setText(getString(R.string.link_family_athome));
                SPUtils.put(mActivity, "home_status", "at_home");
            } else {
                binding.layoutHomeHeader.homeAddress.setText(getString(R.string.link_family_not_athome));
                SPUtils.put(mActivity, "home_status", "leave_home");
            }
        }
        // This final check hides the address for guests or when the presenter turns the
        // home-location row off, whatever state was picked above.
        if (!CacheHelper.isLoggedIn() || !mPersenter.isShowHomeLocation()) {
            binding.layoutHomeHeader.homeAddress.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the count of bound devices when there are any, otherwise the count of virtual devices.
     * For example, 0 bound and 3 virtual gives the virtual plural text with 3, while 2 bound and 3
     * virtual gives the bound text with 2. Both adapters' onChanged observers call this.
     */
    private void refreshDeviceCount() {
        if (!mPersenter.isShowDeviceCount()) {
            binding.layoutHomeHeader.homeDevice.setVisibility(View.GONE);
            return;
        }
        int acceptCount = deviceAdapter != null ? deviceAdapter.getItemCount() : 0;
        int virtualDeviceCount = virtualDeviceAdapter != null ? virtualDeviceAdapter.getItemCount() : 0;
        if (acceptCount > 0 || virtualDeviceCount > 0) {
            binding.layoutHomeHeader.homeDevice.setVisibility(View.VISIBLE);
            if (acceptCount > 0) {
                binding.layoutHomeHeader.homeDevice.setText(getResources().getQuantityString(
                        R.plurals.link_home_device_number, acceptCount, acceptCount));
            } else {
                binding.layoutHomeHeader.homeDevice.setText(getResources().getQuantityString(
                        R.plurals.link_home_virtual_device_number, virtualDeviceCount, virtualDeviceCount));
            }
        } else {
            binding.layoutHomeHeader.homeDevice.setVisibility(View.GONE);
        }
        refreshDividerVisibility();
    }


    /**
     * The divider shows only when both the address and the device count are visible.
     */
    private void refreshDividerVisibility() {
        if (binding.layoutHomeHeader.homeAddress.getVisibility() == View.VISIBLE && binding.layoutHomeHeader.homeDevice.getVisibility() == View.VISIBLE) {
            binding.layoutHomeHeader.homeDivider.setVisibility(View.VISIBLE);
        } else {
            binding.layoutHomeHeader.homeDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
    }

    /**
     * REQUEST_HOME_BG reloads the background only on RESULT_OK. A family-card result with radius 0
     * deletes the stored address and refreshes the header. Any other radius stores the geofence as
     * JSON under FAMILY_ADDRESS, the key refreshHomeAddress checks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_HOME_BG) {
            if (resultCode == Activity.RESULT_OK) {
                loadHomeBackground();
            }
        } else if (requestCode == REQUEST_FAMILY_CARD_SETTING) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                GeofenceInfoDomain infoDomain = intent.getParcelableExtra("GeofenceInfo");
                if (infoDomain != null) {
                    if (infoDomain.getRadius() == 0) {
                        SPUtils.removeKey("FAMILY_ADDRESS", true);
                        refreshHomeAddress();
                    } else {
                        String json = GsonUtil.toJson(infoDomain);
                        SPUtils.put(getContext(), "FAMILY_ADDRESS", json, true);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any open dialog so that none outlives the fragment, then drops the binding.
        // Later posted callbacks such as hideRefreshIndicator check binding for null.
        super.onDestroy();
        if (findNewDeviceDialog != null && findNewDeviceDialog.isShowing()) {
            findNewDeviceDialog.dismiss();
        }
        if (unbindDialog != null && unbindDialog.isShowing()) {
            unbindDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
        binding = null;
    }

    /**
     * Updates the grid and notice state on the main thread through ThreadUtil, so callers on other
     * threads may use it.
     */
    void refreshDeviceList() {
        if (binding.recyclerView == null) {
            return;
        }
        ThreadUtil.runOnMainThread(this::refreshNoticeState);
    }

    /**
     * A non-empty grid shows the list, hides the add-device card and gives the banner a 12dp top
     * margin. The labelled loop stops at the first card of type 1 or 2 and shows the protection
     * notice. An empty grid hides the list and the notice. A non-empty grid without such a card
     * leaves the notice state unchanged.
     */
    private void refreshNoticeState() {
        if (deviceAdapter.getItemCount() > 0) {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.rlAddDevice.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.MainAdvertiseView.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.sw_dp_12);
            binding.MainAdvertiseView.setLayoutParams(layoutParams);

            // In debug builds the header's add button is hidden once devices exist.
            if (BusImpl.debugEnabled) {
                binding.layoutHomeHeader.addImage.setVisibility(View.GONE);
            }

            OUT:
            for (DeviceDomain item : deviceAdapter.getData()) {
                if (item != null) {
                    int type = item.getDeviceType();
                    switch (type) {
                        case 1:
                        case 2:
                            mActivity.isShowNotic(true);
                            break OUT;
                    }
                }
            }
        } else {
            binding.recyclerView.setVisibility(View.GONE);
            binding.rlAddDevice.setVisibility(View.VISIBLE);
            mActivity.isShowNotic(false);
        }
    }

    private static final int REQUEST_FAMILY_CARD_SETTING = 5;

    private static final int REQUEST_HOME_BG = 4;

    /**
     * The dialog is built once and then reused. Title and message are written through their view
     * ids on every call, so a cached dialog shows the new texts and not those of its first use.
     */
    void showConfirmDialog(int title, int message) {
        if (confirmDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.dialog_ok, MainFragment::ignoreDialogClick);
            confirmDialog = builder.create();
        }
        ((TextView) confirmDialog.findViewById(R.id.title)).setText(title);
        ((TextView) confirmDialog.findViewById(R.id.message)).setText(message);
        confirmDialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Builds the device-grid adapter. Each bind resets every optional view of the recycled holder,
     * then shows the parts that fit the device type, connection state and shared or group status.
     */
    private BaseQuickAdapter<DeviceDomain, MainDeviceItemViewHolder> createDeviceAdapter() {
        return new BaseQuickAdapter<DeviceDomain, MainDeviceItemViewHolder>(R.layout.main_device_item) {
            @Override
            protected void convert(MainDeviceItemViewHolder holder, DeviceDomain item) {
                bindItem(holder, item);
            }

            protected void bindItem(MainDeviceItemViewHolder holder, DeviceDomain deviceDomain) {
                // A null item leaves the recycled holder as it was.
                if (null == deviceDomain) return;
                LogUtil.debugAndSave("----name:" + deviceDomain.getName() + ", mac:" + deviceDomain.getMacAddress() + ", Type:" + deviceDomain.getDeviceType(), LogPath.DEVICE);
                Device device = Util.domainToDevice(deviceDomain);
                // Resolves an unknown type from the device itself, then writes the result back to
                // the item and, as a one-shot write, to the database, so later binds skip this
                // step.
                if (device.getDeviceType() == DeviceType.UNKNOWN) {
                    DeviceManager.assignDeviceType(device);
                    if (device.getDeviceType() != DeviceType.UNKNOWN) {
                        deviceDomain.setDeviceType(device.typeInt);
                        DeviceDomainDataSourceHelper.getInstance().updateDeviceType(deviceDomain.getMacAddress(), device.typeInt).subscribe();
                    }
                }
                IProductDeviceManager productDeviceManager = DeviceManager.getDeviceManagerFor(LibApp.getAppContext(), device);
                Device connectDevice = null;
                // Catalog match for this device. When present and not a group, its image URL is
                // used for the card picture below.
                connectDevice = DeviceManager.findMatchingDevice(getActivity(), device);
                boolean isConnected = Util.isDeviceConnected(deviceDomain.getMacAddress());
                MainDeviceItemBinding ib = holder.binding;
                // Holders are reused across items, so every optional view is hidden first and only
                // re-shown by the branches below.
                ib.btnDeviceUpdateIcon.setVisibility(View.GONE);
                ib.ivDisconnectWarning.setVisibility(View.GONE);
                // The battery ViewStub removes itself from the hierarchy once inflated, so a null
                // stub means the battery layout already exists: it is bound and hidden. Otherwise
                // rb stays null until an inflate below.
                ViewStub connStub = (ViewStub) ib.getRoot().findViewById(R.id.layout_battery_stub);
                MainDeviceItemBatteryLayoutBinding rb;
                if (connStub == null) {
                    rb = MainDeviceItemBatteryLayoutBinding.bind(holder.findView(R.id.layout_battery));
                    rb.rootContainer.setVisibility(View.GONE);
                } else {
                    rb = null;
                }

                // The result of isSupported is used as the device's on state throughout this bind:
                // for the power switch, for type-4 and type-10 texts, and for the Lottie asset.
                final boolean isDeviceOn = productDeviceManager.isSupported(device);
                ib.deviceTipStub.tipLayout.setVisibility(View.GONE);
                ib.deviceTipStub.tipWifiIcon.setVisibility(View.GONE);
                ib.deviceTipStub.tipBatteryIcon.setVisibility(View.GONE);
                ib.deviceTipStub.layoutColorBright.setVisibility(View.GONE);
                ib.deviceTipStub.tipStatusText.setVisibility(View.GONE);
                ib.deviceTipStub.tipUpdateIcon.setVisibility(View.GONE);
                ib.tvGroupNum.setVisibility(View.GONE);
                ib.deviceTipStub.tipGroupText.setVisibility(View.GONE);
                ib.flSwitch2Stub.rootContainer.setVisibility(View.GONE);
                ib.laAwRelativeStub.switchContainer.setVisibility(View.GONE);

                // Falls back to the raw device name when no show name is set.
                String displayName = deviceDomain.getShowName() != null ? deviceDomain.getShowName() : deviceDomain.getName();
                ib.deviceName.setText(displayName);

                if (device.getDeviceType().isAudioDeviceType()) {
                    LogUtil.saveVerbose("---isConnect:"+isConnected);
                    // Battery and firmware details appear only for an audio device that is
                    // connected and is the active headset. Other audio cards show the unused
                    // status text.
                    if (isConnected && HeadsetBluetoothAdmin.getInstance(LibApp.getAppContext()).isActiveDeviceMatch(deviceDomain.getMacAddress())) {
                        // Reads the stored record synchronously for the latest energy value and
                        // color id, and copies both onto the bound item.
                        DeviceDomain deviceDomain1 = DeviceDomainDataSourceHelper.getInstance().queryDeviceByMac(deviceDomain.getMacAddress()).blockingFirst();
                        deviceDomain.setEnerge(deviceDomain1.getEnerge());
                        deviceDomain.setColorId(deviceDomain1.getColorId());
                        LogUtil.debugAndSave("----deviceName:" + deviceDomain1.getName() + "---mac:" + deviceDomain1.getMacAddress() + "---energe:" + deviceDomain1.getEnerge(), LogPath.HEADSET);
                        // Zero energy means no battery data, and the battery row stays hidden. rb
                        // is non-null at this point: it is either bound above when the stub was
                        // gone, or inflated here.
                        if (deviceDomain1.getEnerge() != 0) {
                            if (connStub != null) {
                                rb = MainDeviceItemBatteryLayoutBinding.bind(connStub.inflate());
                            }
                            rb.rootContainer.setVisibility(View.VISIBLE);
                            rb.deviceBatteryView.setVisibility(View.GONE);
                            TextView batteryText = rb.tvDeviceBattery;
                            TextView batteryText2 = rb.tvDeviceBattery2;
                            View batteryView = rb.batteryView;
                            updateBatteryText(batteryText, batteryText2, batteryView, deviceDomain1.getName(), deviceDomain1.getEnerge(), deviceDomain1.getMacAddress());
                        }
                        // Registers this device for firmware checks. The update icon shows once a
                        // firmware bean is present in its OTA entry.
                        refreshDeviceOta(device);

                        if (otaDataMap.containsKey(device.getMac())) {
                            OtaDataBen otaDataBen = otaDataMap.get(device.getMac());
                            LogUtil.debugAndSave("tmpOtaBen--->" + otaDataBen + "\n" + device, LogPath.DEVICE);
                            if (otaDataBen.getFirmwareBean() != null) {
                                hasOtaUpdate = true;
                                ib.btnDeviceUpdateIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        ib.deviceTipStub.tipStatusText.setVisibility(View.VISIBLE);
                        ib.deviceTipStub.tipStatusText.setTextColor(ContextCompat
                                .getColor(getContext(), R.color.main_desc_color));
                        ib.deviceTipStub.tipStatusText.setText(getString(R.string.realme_common_status_unused));

                    }

                } else if (deviceDomain.getDeviceType() == 6) {
                    ib.deviceTipStub.tipStatusText.setVisibility(View.VISIBLE);
                    ib.deviceTipStub.tipStatusText.setTextColor(ContextCompat
                            .getColor(getContext(), R.color.main_desc_color));
                    smartScaleWeight = GsonUtil.fromJson(SPUtils.get("GET_USER_WEIGHT_TIME",
                            "", true), SmartScaleWeightBean.class);
                    if (smartScaleWeight != null && !TextUtils.isEmpty(smartScaleWeight.getWeight())) {
                        ib.deviceTipStub.tipStatusText.setText(smartScaleWeight.getWeight() + smartScaleWeight.getUnit());
                    } else {
                        ib.deviceTipStub.tipStatusText.setVisibility(View.GONE);
                    }
                } else if (deviceDomain.getDeviceType() == 11) {
                    ib.deviceTipStub.tipStatusText.setVisibility(View.VISIBLE);
                    ib.deviceTipStub.tipStatusText.setTextColor(ContextCompat
                            .getColor(getContext(), R.color.main_desc_color));
                    productDeviceManager.showDeviceView(device, null, null, ib.deviceTipStub.tipStatusText);
                } else if (deviceDomain.getDeviceType() == 4) {
                    if (isConnected && isDeviceOn) {
                        ib.deviceTipStub.layoutColorBright.setVisibility(View.VISIBLE);
                        productDeviceManager.showDeviceView(device, ib.deviceTipStub.tvDeviceColor, null, ib.deviceTipStub.tvDeviceBright);
                    } else {
                        if (!isDeviceOn) {
                            ib.deviceTipStub.tipStatusText.setVisibility(View.VISIBLE);
                            ib.deviceTipStub.tipStatusText.setText(R.string.realme_common_device_closed);
                        }
                        ib.deviceTipStub.layoutColorBright.setVisibility(View.GONE);
                    }
                } else if (deviceDomain.getDeviceType() == 10) {
                    ib.deviceTipStub.tipStatusText.setVisibility(View.VISIBLE);
                    ib.deviceTipStub.tipStatusText.setText("");
                    if (isConnected) {
                        refreshDeviceOta(device);
                        if (isDeviceOn) {
                            productDeviceManager.readData(device, DeviceDataType.DEVICE_DATA_TYPE_AIR_QUALITY, new IGetDataCallback.Stub() {
                                @Override
                                public void onDataFetched(ParcelableDevice parcelableDevice, ParcelableData data) throws RemoteException {
                                    if (data != null && data.getDeviceDataTypeValue() == DeviceDataType.DEVICE_DATA_TYPE_AIR_QUALITY.getDataTypeValue()) {
                                        if (data.getData() == null) {
                                            ib.deviceTipStub.tipStatusText.setText("");
                                        } else {
                                            int airResult = (Integer) data.getData();
                                            String tip = "";
                                            if (airResult < pm25LowThreshold) {
                                                tip = getString(R.string.aiot_airpurifier_pm25_low);
                                            } else if (pm25LowThreshold <= airResult && airResult < pm25HighThreshold) {
                                                tip = getString(R.string.aiot_airpurifier_pm25_normal);
                                            } else {
                                                tip = getString(R.string.aiot_airpurifier_pm25_high);
                                            }
                                            ib.deviceTipStub.tipStatusText.setText(airResult + " " + tip);
                                        }
                                    }
                                }
                            });
                        } else {
                            ib.deviceTipStub.tipStatusText.setText(R.string.realme_common_device_closed);
                        }
                    }
                } else if (deviceDomain.getDeviceType() == 8 || deviceDomain.getDeviceType() == 5 || deviceDomain.getDeviceType() == 7) {
                    ib.deviceTipStub.tipStatusText.setVisibility(isConnected ? View.VISIBLE : View.GONE);
                    if (isConnected) {
                        productDeviceManager.showDeviceView(device, null, null, ib.deviceTipStub.tipStatusText);
                    }
                } else if (deviceDomain.getDeviceType() == 1 || deviceDomain.getDeviceType() == 2) {
                    if (isConnected && IotVendorManager.isIotVendorDevice(deviceDomain.getName())) {
                        Integer connectStatus = mPresenter.btConnectStatus.get(device.getMac());
                        if (connectStatus != null && connectStatus == 1) {
                            cameraAlarmShown = false;
                            ib.ivDisconnectWarning.setVisibility(View.VISIBLE);
                        }
                        Observable.timer(200, TimeUnit.MICROSECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .as(AutoDisposeUtils.autoDispose(MainFragment.this.getLifecycleOwner()))
                                .subscribe(aLong -> delayCheckConnect(device, aLong));
                    }

                    if (isConnected) {
                        refreshDeviceOta(device);
                        bindWearRefresh(device, holder, recordPair -> onOtaPairUpdate(device, ib, recordPair));
                    }
                }
                // Wi-Fi cards show share and update icons only for shared devices, and the update
                // icon only while connected.
                if (device.getDeviceType().isWifiProtocol()) {
                    boolean isShared = mPresenter.isDeviceShared(device);
                    ib.deviceTipStub.tipWifiIcon.setVisibility(isShared ? View.VISIBLE : View.GONE);
                    ib.deviceTipStub.tipUpdateIcon.setVisibility(isShared && isConnected ? View.VISIBLE : View.GONE);
                }
                // Group cards show the group label and member count. A count of 0 posts message
                // 118, which handleMessage treats as a removal, and returns before the image,
                // offline and switch steps run.
                if (device.isGroup()) {
                    ib.deviceTipStub.tipGroupText.setVisibility(View.VISIBLE);
                    ib.deviceTipStub.tipGroupText.setText(R.string.link_device_group);
                    ib.tvGroupNum.setVisibility(View.GONE);
                    IGroupManager groupManager = DeviceManager.getDeviceManagerFor(getContext(), device).getGroupManager(device);
                    if (groupManager != null) {
                        int groupDeviceNum = groupManager.getGroupCount(device);
                        if (groupDeviceNum == 0) {
                            LogUtil.debugCallerAndSave("group device number is 0, unbind group", LogPath.DEVICE);
                            EventBusHelper.post(118, device);
                            return;
                        } else if (groupDeviceNum > 0) {
                            ib.tvGroupNum.setVisibility(View.VISIBLE);
                            ib.tvGroupNum.setText(String.valueOf(groupDeviceNum));
                        }
                    }
                    ib.deviceTipStub.tipUpdateIcon.setVisibility(isConnected ? View.VISIBLE : View.GONE);
                }
                // The card is dimmed to 40% with an offline mark when it is not connected and is
                // type 1 or 2, or is a Wi-Fi-protocol device while GlobalParas.statisticsEnabled
                // is false.
                boolean unAcceptedBle = !isConnected && (deviceDomain.getDeviceType() == 1 || deviceDomain.getDeviceType() == 2 || (DeviceType.getDeviceType(deviceDomain.getDeviceType()).isWifiProtocol() && !GlobalParas.statisticsEnabled));
                ib.ivDeviceOffline.setVisibility(unAcceptedBle ? View.VISIBLE : View.GONE);
                ib.deviceImage.setAlpha(unAcceptedBle ? 0.4f : 1);

                // Picks the card picture. A type-3 device with a catalog match uses the
                // colour-specific image when one exists for its color id. Other matched devices
                // use the catalog image, and unmatched devices or groups use the stored image URL.
                if (connectDevice != null && !deviceDomain.isGroup()) {
                    if (deviceDomain.getDeviceType() == 3) {
                        HeadsetRusImg headsetImgModel = HeadsetRusImgManagerKt.getHeadsetRusImg(deviceDomain.getName());
                        LogUtil.saveVerbose("check headset color , name = " + deviceDomain.getName() + " , address = " + deviceDomain.getMacAddress() + " , colorId = " + deviceDomain.getColorId());
                        if (headsetImgModel != null && !TextUtils.isEmpty(headsetImgModel.getDeviceImgUrl(deviceDomain.getColorId()))) {
                            GlideHelper.loadImage(mActivity, ImagePic.getDomainImage(deviceDomain), headsetImgModel.getDeviceImgUrl(deviceDomain.getColorId()), ib.deviceImage);
                        } else {
                            GlideHelper.loadImage(mActivity, ImagePic.getDomainImage(deviceDomain), connectDevice.imageUrl, ib.deviceImage);
                        }
                    } else {
                        GlideHelper.loadImage(mActivity, ImagePic.getDomainImage(deviceDomain), connectDevice.imageUrl, ib.deviceImage);
                    }
                } else {
                    GlideHelper.loadImage(mActivity, ImagePic.getDomainImage(deviceDomain), deviceDomain.getImgUrl(), ib.deviceImage);
                }
                if (device.getDeviceType().isWifiProtocol()) {
                    ib.laAwRelativeStub.switchContainer.setVisibility(View.GONE);
                    ib.flSwitch2Stub.rootContainer.setVisibility(View.GONE);
                    // The inline power switch exists only for connected Wi-Fi devices while
                    // statistics are off, and isSyncRequired decides whether it is shown.
                    if (!GlobalParas.statisticsEnabled) {
                        ib.deviceTipStub.tipStatusText.setVisibility(isConnected ? View.VISIBLE : View.GONE);
                        if (isConnected) {
                            LogUtil.debugCallerAndSave("switch show :" + device.getShowName() + " isConn:" + isConnected + " type" + device.getDeviceType().toInt(), LogPath.DEVICE);
                            boolean isShowSwitch = productDeviceManager.isSyncRequired(device);
                            ib.laAwRelativeStub.switchContainer.setVisibility(isShowSwitch ? View.VISIBLE : View.GONE);
                            ib.deviceTipStub.tipStatusText.setTextColor(ContextCompat
                                    .getColor(getContext(), R.color.main_desc_color));
                            final ImageView switchIcon = ib.laAwRelativeStub.imageView;
                            switchIcon.setVisibility(View.VISIBLE);
                            // The icon's selected state mirrors the on state read above. Any
                            // running animation is cleared so a recycled holder starts clean.
                            switchIcon.setSelected(isDeviceOn);
                            switchIcon.clearAnimation();
                            switchIcon.setImageDrawable(getPowerSelectorDrawable(device.getDeviceType().toInt()));
                            ib.laAwRelativeStub.lottieView.setVisibility(View.GONE);
                            ib.laAwRelativeStub.switchContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    vibrate(false);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("device_type", device.getDeviceType().toTypeName());
                                    bundle.putString("device_id", device.getName());
                                    StatisticsHelper.Companion.getApi().onEvent("home", "devicescard_on_off_button_click", bundle);
                                    // Captures the state before the tap so the toggle targets its
                                    // opposite even though the icon is hidden during the
                                    // animation.
                                    final boolean lastIsCheck = switchIcon.isSelected();
                                    switchIcon.setVisibility(View.GONE);
                                    // Clean robots run their own status animation and command in
                                    // showCleanRobotAnimation, not the generic on/off flow.
                                    if (DeviceType.CLEAN_ROBOT.toInt() == device.getDeviceType().toInt()) {
                                        showCleanRobotAnimation(holder, device);
                                    } else {
                                        ib.laAwRelativeStub.lottieView.setVisibility(View.VISIBLE);
                                        ib.laAwRelativeStub.lottieView.playAnimation();
                                        // Listeners are cleared first so that animation listeners
                                        // from earlier taps on this recycled view do not fire
                                        // again.
                                        ib.laAwRelativeStub.lottieView.removeAllUpdateListeners();
                                        ib.laAwRelativeStub.lottieView.addAnimatorUpdateListener(new ValueAnimator
                                                .AnimatorUpdateListener() {
                                            boolean toProcess = false;

                                            @Override
                                            public void onAnimationUpdate(
                                                    ValueAnimator animation) {
                                                // Update callbacks may report fraction 1 more than
                                                // once. toProcess makes the icon flip and the power
                                                // command run once per tap.
                                                if (animation.getAnimatedFraction() == 1 &&
                                                        !toProcess) {
                                                    toProcess = true;
                                                    switchIcon.setSelected(!lastIsCheck);
                                                    // The callback holds the holder weakly, so a pending
                                                    // power result does not keep a recycled holder in
                                                    // memory.
                                                    PowerOnStateChangeCallBack callBack = new PowerOnStateChangeCallBack(holder);
                                                    productDeviceManager.notifyPowerOnChange(device, !lastIsCheck, callBack);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                            if (device.getDeviceType() == DeviceType.CLEAN_ROBOT) {
                                // Clean robots get the two-button layout built by
                                // updateCleanRobotItem.
                                updateCleanRobotItem(ib, productDeviceManager, device);
                            } else {
                                ib.flSwitch2Stub.rootContainer.setVisibility(View.GONE);
                                // Preloads the animation for the opposite transition: an "on"
                                // device gets home_off.json ready for the next tap, and an "off"
                                // device gets home_on.json.
                                ib.laAwRelativeStub.lottieView.setAnimation(isDeviceOn ? "home_off.json" : "home_on.json");
                            }
                        }
                    }
                }
            }


            // Consumer for watch sync updates. The pair's second value is false while a sync is
            // running and true when idle. The battery row shows only when idle and the stored
            // battery is not -1, and the update icon and disconnect warning are set from the OTA
            // entry and the presenter's status map.
            private void onOtaPairUpdate(Device device, MainDeviceItemBinding ib, Pair<BaseViewHolder, Boolean> recordPair) {
                boolean isOtaUpdate = false;
                if (otaDataMap.containsKey(device.getMac())) {
                    OtaDataBen otaDataBen = otaDataMap.get(device.getMac());
                    LogUtil.debugAndSave("tmpOtaBen--->" + otaDataBen + "\n" + device, LogPath.DEVICE);
                    if (otaDataBen.getFirmwareBean() != null) {
                        isOtaUpdate = true;
                    }
                    boolean isVisible = recordPair.second && otaDataBen.getBattery().intValue() != -1;
                    showOtaState(isVisible, recordPair.first, otaDataBen);
                }

                Integer connectStatus = mPresenter.btConnectStatus.get(device.getMac());
                // Only a stored Bluetooth status of 1 shows the warning. A missing or other value
                // hides it.
                boolean isHideDevice = connectStatus == null || connectStatus != 1;
                ib.btnDeviceUpdateIcon.setVisibility(isOtaUpdate ? View.VISIBLE : View.GONE);
                ib.ivDisconnectWarning.setVisibility(isHideDevice ? View.GONE : View.VISIBLE);
            }

            // Runs when the timer scheduled during binding fires, and asks the presenter to
            // re-check this device's Bluetooth status.
            private void delayCheckConnect(Device device, Long aLong) throws Exception {
                mPresenter.checkBtConnectStatus(device);
            }
        };
    }

    @Override
    public void initData() {
        // Cycles through four colours while the refresh spinner runs.
        binding.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        deviceAdapter = createDeviceAdapter();
        deviceAdapter.setOnItemClickListener(this::onAdapterItemClick);
        deviceAdapter.setOnItemLongClickListener(this::onItemLongClick);
        // Any full data change updates the header device count.
        deviceAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshDeviceCount();
            }
        });
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.recyclerView.setNestedScrollingEnabled(false);
        // Two-column grid with 12dp spacing, which initVirtualDeviceList repeats for the virtual
        // grid.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.sw_dp_12), 2, false,
                true, false));
        binding.recyclerView.setAdapter(deviceAdapter);
        binding.refreshLayout.setOnRefreshListener(this::onPullDownRefresh);
        mPersenter.refreshDeviceList();

        if (CacheHelper.isLoggedIn()) {
            mPersenter.fetchUserInfo(null);
            // Logged-in users see the spinner until showDeviceList, onDeviceListEmpty or accept
            // hides it. Guests only get virtual devices.
            binding.refreshLayout.setRefreshing(true);
            mPersenter.refreshDevices();
        } else {
            mPresenter.refreshVirtualDevices(false);
        }

        mPersenter.loadWeatherData(getContext(), false);
        mPersenter.fetchMainBanner();

        refreshDeviceList();
        // Despite its name, this runs the test-build password check.
        initVirtualDeviceListItems();
    }

    private void onAdapterItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        onDeviceItemClick(position);
    }

    /**
     * Shrinks the card to 90% over 200 ms, and the second set restores it when the first ends.
     * Returning true consumes the long press so no click follows.
     */
    private boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f).setDuration(200),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f).setDuration(200));
        animatorSet.start();
        final AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f).setDuration(200),
                ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f).setDuration(200));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet1.start();
            }
        });
        onDeviceLongClick(position);
        return true;
    }

    /**
     * When logged in, the pull refreshes scenes if the discover tab is active and devices
     * otherwise, plus share messages, user info and unread counts. Guests just have the spinner
     * stopped. The weather is force-reloaded in both cases.
     */
    private void onPullDownRefresh() {
        onEventTrack("pullDownRefresh");
        if(CacheHelper.isLoggedIn()){
            if (homeSceneFragment != null && binding.btnScene.isSelected()) {
                homeSceneFragment.refreshScenes();
            } else {
                mPersenter.loadDevices(true);
            }
            mPresenter.fetchShareMessage(1);
            mPresenter.fetchUserInfo(null);
            mPresenter.fetchUnreadMessage();
        } else { 
            binding.refreshLayout.setRefreshing(false);
        }
        mPersenter.loadWeatherData(getContext(), true);
    }

    /**
     * Despite the name, this shows or hides the weather block depending on the presenter's
     * location-permission check.
     */
    private void updateFindDeviceVisibility() {
        boolean isGpsAndLocationPermit = mPersenter.hasLocationPermission();
        binding.layoutHomeHeader.topWeatherLayout.setVisibility(isGpsAndLocationPermit ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the weather header. Any failure-state click listener is cleared first. An empty
     * locality replaces a failure text with "--". A missing weather payload stops before icon and
     * temperatures.
     */
    @Override
    public void showLocationWeather(LocationWeatherMsgBean msgBean, boolean degBoolean) {
        binding.layoutHomeHeader.weatherCity.setOnClickListener(null);
        String locality = msgBean.getLocality();
        if (!TextUtils.isEmpty(locality)) {
            binding.layoutHomeHeader.weatherCity.setText(locality);
        } else if (isLocationFailText()) {
            resetLocationText();
        }
        WeatherDomain weatherDomain = GsonUtil.fromJson(msgBean.getWeatherDomainStr(), WeatherDomain.class);
        if (weatherDomain == null) {
            LogUtil.debugAndSave("refreshWeatherData WeatherDomain is null return", LogPath.WEATHER);
            return;
        }
        // Only the first weather-type code picks the icon.
        Integer weatherTypeI = FamilyWeatherTypeUtils.firstValue(weatherDomain.getWeatherType());
        if (weatherTypeI != null) {
            int weatherTypeIcId = FamilyWeatherTypeUtils.findIconForCode(weatherTypeI.intValue());
            Drawable drawable = getResources().getDrawable(weatherTypeIcId);
            binding.layoutHomeHeader.weatherIcon.setImageDrawable(drawable);
        }
        // Temperatures pass through the presenter's unit adjustment. degBoolean true uses ℉ signs.
        // For example, min 18 and max 25 with false render "18℃/25℃". The min/max row shows only
        // when both values exist.
        int tempInt = mPersenter.adjustWeatherType(degBoolean, weatherDomain.getTemp());
        String tempStr = String.format("%s\u00B0", tempInt);
        binding.layoutHomeHeader.currentTemplate.setText(tempStr);
        Integer minTempI = FamilyWeatherTypeUtils.firstValue(weatherDomain.getMinTemps());
        Integer maxTempI = FamilyWeatherTypeUtils.firstValue(weatherDomain.getMaxTemps());
        if (minTempI != null && maxTempI != null) {
            int minTemp = mPersenter.adjustWeatherType(degBoolean, minTempI.intValue());
            int maxTemp = mPersenter.adjustWeatherType(degBoolean, maxTempI.intValue());
            if(degBoolean){
                binding.layoutHomeHeader.lowHighTemplate.setText(String.format("%s\u2109/%s\u2109", minTemp, maxTemp));
            }else {
                binding.layoutHomeHeader.lowHighTemplate.setText(String.format("%s\u2103/%s\u2103", minTemp, maxTemp));
            }
            binding.layoutHomeHeader.lowHighTemplate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Despite its name, this shows the location-failure state: unknown weather icon, "--°", hidden
     * min/max and the failure text, which becomes tappable to retry through onNoLocationClick.
     */
    @Override
    public void clearDeviceList() {
        binding.layoutHomeHeader.weatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_family_weather_unknow));
        binding.layoutHomeHeader.currentTemplate.setText(String.format("%s\u00B0", "--"));
        binding.layoutHomeHeader.lowHighTemplate.setVisibility(View.GONE);
        binding.layoutHomeHeader.weatherCity.setText(getString(R.string.band_location_fail));
        binding.layoutHomeHeader.weatherCity.setOnClickListener(this::onNoLocationClick);
    }

    /**
     * Without full-function agreement the agreement dialog is shown first, and confirming it
     * continues with checkLocationThenLoad.
     */
    private void onNoLocationClick(View v) {
        if (SPUtils.isAgreeFullFunction()) {
            checkLocationThenLoad();
        } else {
            NxDialog.showAgreementDialog(getActivity(), this::onLocationSettingsConfirm, MainFragment::dismissDialogOnly);
        }
    }

    private void onLocationSettingsConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        checkLocationThenLoad();
    }

    private static void dismissDialogOnly(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Shows the empty weather state with "--" as the city. A tap retries the weather load
     * directly, not the permission checks.
     */
    @Override
    public void onDataLoaded() {
        binding.layoutHomeHeader.weatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_family_weather_unknow));
        binding.layoutHomeHeader.currentTemplate.setText(String.format("%s\u00B0", "--"));
        binding.layoutHomeHeader.lowHighTemplate.setVisibility(View.GONE);
        binding.layoutHomeHeader.weatherCity.setText("--");
        binding.layoutHomeHeader.weatherCity.setOnClickListener(this::onRetryLocationClick);
    }

    private void onRetryLocationClick(View v) {
        if (SPUtils.isAgreeFullFunction()) {
            mPresenter.loadWeatherData(getContext(), true);
        } else {
            NxDialog.showAgreementDialog(getActivity(), this::onLocationRetryConfirm, MainFragment::dismissDialogOnlyRetry);
        }
    }

    private void onLocationRetryConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        mPresenter.loadWeatherData(getContext(), true);
    }

    private static void dismissDialogOnlyRetry(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Tells whether the city label still shows the failure text, so that showLocationWeather can
     * clear it when no locality arrives.
     */
    private boolean isLocationFailText() {
        String cityText = binding.layoutHomeHeader.weatherCity.getText().toString();
        return getString(R.string.band_location_fail).equals(cityText);
    }

    private void resetLocationText() {
        binding.layoutHomeHeader.weatherCity.setText("--");
    }

    /**
     * Works through the likely causes in order: no network gives a toast, no background location
     * permission starts a request that loads the weather on grant, and GPS off opens the GPS
     * dialog. When none applies, it only logs.
     */
    private void checkLocationThenLoad() {
        boolean isNetError = !NetworkUtil.isNetworkAvailable(LibApp.getAppContext());
        if (isNetError) {
            ToastUtil.showInAppResource(R.string.realme_common_loading_network_error);
            return;
        }
        boolean isAllowBackgroundLocation = mPersenter.hasBackgroundLocation();
        if (!isAllowBackgroundLocation) {
            PermissionInformUtils.Inform inform = new PermissionInformUtils.Inform(
                    getString(R.string.realme_common_permission_inform_location_title),
                    PermissionInformUtils.getLocationMessage());
            mPermissionHelper.request(PermissionConstant.locationPermissions(), inform, new PermissionHelper.PermissionCallBack() {

                @Override
                public void onGranted() {
                    mPersenter.loadWeatherData(getContext(), false);
                }

                @Override
                public void onDenied(List<String> failPermissions, List<String> permanentFailPermissions) {
                    ToastUtil.showInAppResource(R.string.band_open_gps_with_weather_tips);
                }
            });
        } else if (!PermissionUtil.isGpsEnabled((Context) mActivity)) {
            showGpsTipDialog();
        } else {
            LogUtil.debugAndSave("showLocationFailReason 其他原因导致定位失败，未获取到天气信息", LogPath.WEATHER);
        }
    }

    /**
     * Offers the system location settings. Cancelling shows the same hint toast used when
     * permission is denied.
     */
    private void showGpsTipDialog() {
        final CommonDialog commonDialog = new CommonDialog(mActivity, CommonDialog.TYPE.TITLE_TEXT);
        commonDialog.setMessage(getString(R.string.band_open_gps_with_weather_tips));
        commonDialog.setYesButton(getString(R.string.realme_common_go_set), (CommonDialog.onYesOnclickListener) () -> {
            commonDialog.dismiss();
            startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 1002);
        });
        commonDialog.setNoButton(getString(R.string.realme_common_cancel), (CommonDialog.onNoOnclickListener) () -> {
            commonDialog.dismiss();
            ToastUtil.showInAppResource(R.string.band_open_gps_with_weather_tips);
        });
        commonDialog.show();
    }

    @Override
    public void refreshDeviceItem(String mac) {
        // The presenter may call this off the main thread, so the item refresh is moved onto the
        // UI thread.
        MainFragment.this.getActivity().runOnUiThread(() -> refreshDeviceItemInPresenter(mac));
    }

    private void refreshDeviceItemInPresenter(String mac) {
        mPersenter.refreshDeviceItem(mac);
    }

    /**
     * Sets up the virtual-device grid like the real one. Its onChanged observer also updates the
     * header count. The delete control appears only for logged-in users.
     */
    private void initVirtualDeviceList() {
        virtualDeviceAdapter = new VirtualDeviceAdapter(mActivity);
        binding.recycleViewVirtualDevice.setLayoutManager(new GridLayoutManager(mActivity, 2));
        binding.recycleViewVirtualDevice.setNestedScrollingEnabled(false);
        binding.recycleViewVirtualDevice.setAdapter(virtualDeviceAdapter);
        int itemMargin = getResources().getDimensionPixelOffset(R.dimen.sw_dp_12);
        binding.recycleViewVirtualDevice.addItemDecoration(new SpacingItemDecoration(itemMargin, 2, false, true, false));
        ((SimpleItemAnimator) binding.recycleViewVirtualDevice.getItemAnimator()).setSupportsChangeAnimations(false);
        virtualDeviceAdapter.setOnItemClickListener((view, device, p) -> onVirtualDeviceClick(view, device, p));
        virtualDeviceAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshDeviceCount();
            }
        });
        binding.ivVirtualDeviceCancel.setVisibility(CacheHelper.isLoggedIn() ? View.VISIBLE : View.GONE);
        binding.ivVirtualDeviceCancel.setOnClickListener(this::onVirtualDeleteClick);
    }

    /**
     * Records where the virtual device was opened, then opens its device home through a BleDevice
     * wrapper.
     */
    private void onVirtualDeviceClick(View view, Device device, int p) {
        Bundle bundle = new Bundle();
        bundle.putString("fictious_device_position", "home");
        bundle.putString("device_id", device.name);
        StatisticsHelper.Companion.getApi().onEvent("home", "fictious_device_use_status",
                bundle);
        DeviceManager.openDeviceHome(getContext(), new BleDevice(device));
    }

    /**
     * Asks for confirmation before removing the virtual section. The negative button has no
     * listener.
     */
    private void onVirtualDeleteClick(View v) {
        CommonDialog virtualConfirmDialog = new CommonDialog.Builder(mActivity)
                .setTitle(R.string.realme_common_tips)
                .setMessage((CharSequence) getString(R.string.link_virtual_device_delete_tips))
                .setPositiveButton(LibApp.getAppContext().getString(R.string.realme_common_sure), (dialog, which) -> confirmVirtualDelete(dialog, which))
                .setNegativeButton(LibApp.getAppContext().getString(R.string.realme_common_cancel), null)
                .create();
        virtualConfirmDialog.show();
    }

    /**
     * Hides the whole virtual section, tells the repository to stop showing it on the home page
     * and empties the adapter, which fires onChanged and so updates the header count.
     */
    private void confirmVirtualDelete(DialogInterface dialog, int which) {
        binding.rlVirtualDeviceTitle.setVisibility(View.GONE);
        binding.tvVirtualDeviceTitle.setVisibility(View.GONE);
        binding.recycleViewVirtualDevice.setVisibility(View.GONE);
        VirtualDeviceRepository.Companion.getInstance().resetInHomePage();
        virtualDeviceAdapter.updateDevices(new ArrayList<>());
        refreshDeviceList();
    }

    /**
     * Presenter callback for the virtual list. A null or empty list hides the section and clears
     * the adapter, so the count observer sees zero.
     */
    @Override
    public void showOnlineDevices(List<Device> returnList) {
        binding.ivVirtualDeviceCancel.setVisibility(CacheHelper.isLoggedIn() ? View.VISIBLE : View.GONE);
        if (returnList == null || returnList.isEmpty()) {
            binding.rlVirtualDeviceTitle.setVisibility(View.GONE);
            binding.tvVirtualDeviceTitle.setVisibility(View.GONE);
            binding.recycleViewVirtualDevice.setVisibility(View.GONE);
            virtualDeviceAdapter.updateDevices(new ArrayList<>());
        } else {
            binding.rlVirtualDeviceTitle.setVisibility(View.VISIBLE);
            binding.tvVirtualDeviceTitle.setVisibility(View.VISIBLE);
            binding.recycleViewVirtualDevice.setVisibility(View.VISIBLE);
            virtualDeviceAdapter.updateDevices(returnList);
        }
    }

    /**
     * Power-change result handler declared static with a WeakReference, so a late result does not
     * keep a recycled view holder alive. It only updates the selected state of ivImg2.
     */
    private static class PowerOnStateChangeCallBack implements IPowerOnStateChangeCallBack {
        WeakReference<BaseViewHolder> ref;

        public PowerOnStateChangeCallBack(BaseViewHolder holder) {
            ref = new WeakReference<>(holder);
        }

        @Override
        public void onDevicePowerOnChange(boolean powerOn) {
            BaseViewHolder holder = ref.get();
            if (holder != null) {
                holder.getView(R.id.ivImg2).setSelected(powerOn);
            }
        }
    }

    /**
     * Clean robots get their own power-icon selector, and every other type gets the generic one.
     */
    private Drawable getPowerSelectorDrawable(int type) {
        if (DeviceType.CLEAN_ROBOT.toInt() == type) {
            return ContextCompat.getDrawable(getActivity(), R.drawable.ic_power_selector_cleanrobot);
        }
        return ContextCompat.getDrawable(getActivity(), R.drawable.ic_power_selector);
    }

    /**
     * In test builds that are not debuggable, asks for a password at most once every 604800000 ms
     * (seven days) since the last success. The dialog cannot be cancelled.
     */
    private void initVirtualDeviceListItems() {
        long lastCheckTime = SPUtils.get(mActivity, "check_password_time_v2", 0L);
        boolean isTest = APKEnvConfig.isTest();
        if (isTest && !GlobalParas.isDebuggable() && System.currentTimeMillis() - lastCheckTime > 604800000L) {
            EditDialog.Builder builder = new EditDialog.Builder(mActivity);
            builder.setTitle(R.string.link_password_title);
            builder.setMessage(R.string.link_password_message);
            builder.setCancelable(false);
            builder.setPositiveListener(this::verifyTestPassword);
            EditDialog editDialog = builder.create();
            editDialog.show();
        }
    }

    /**
     * Compares the input, ignoring case, with the password from the remote common config. A
     * missing config or an empty value rejects every input. Success closes the dialog and stores
     * the current time.
     */
    private void verifyTestPassword(String input, Dialog dialog) {
        CommonRusBean bean = CommonRusConfigLiveData.INSTANCE.getValue();
        if (TextUtils.isEmpty(input) || bean == null || TextUtils.isEmpty(bean.getTestEnvAppPassword())
                || !input.equalsIgnoreCase(bean.getTestEnvAppPassword())) {
            showToast(R.string.link_password_error);
        } else {
            dialog.dismiss();
            SPUtils.put(mActivity, "check_password_time_v2", System.currentTimeMillis());
        }
    }

    @Override
    public void accept(Boolean aBoolean) {
        // Any Boolean value stops the refresh spinner.
        onRefreshStopped(aBoolean);
    }

    public void onRefreshStopped(Boolean aBoolean) {
        binding.refreshLayout.setRefreshing(false);
    }

    // energe packs left (millions), right (thousands) and box (units) battery levels
    private void updateBatteryText(final TextView left, final TextView mBatteryRight,
                                   final View imageView, String name, int energe, String mac) {
        if (left.getVisibility() != View.VISIBLE) {
            left.setVisibility(View.VISIBLE);
        }
        // For example, energe 85092100 gives 85092100/1000000 = 85 for the left,
        // (85092100/1000)%1000 = 92 for the right and 85092100%1000 = 100 for the box. The box
        // value is only logged.
        int mRightBatteryLeft = energe / 1000000;
        int mBatteryRightt = (energe / 1000) % 1000;
        int mBatteryBox = (energe % 1000);
        LogUtil.saveVerbose("energe:" + energe + ", mbatteryLeft:" + mRightBatteryLeft + ", mbatteryRight:" + mBatteryRightt + ", mbatteryBox:" + mBatteryBox);
        boolean isOnlyLeftReorRight = false;
        // Neckband-or-speaker names use a single battery value. Speakers use the left/right pair
        // only when party mode is on for that mac.
        if(HeadsetUtil.isNeckOrSpeaker(name)){
            if(HeadsetUtil.isSpeaker(name)){
                isOnlyLeftReorRight = mPresenter.isPartyModeOn(mac) ? false : true;
            }else{
                isOnlyLeftReorRight = true;
            }
        }

        String leftStr = "";
        String rightStr = "";
        if (isOnlyLeftReorRight) {
            // In single mode, 0 or below shows nothing, and any other value shows as "85%" with no
            // upper check.
            if (mRightBatteryLeft <= 0) {
                leftStr = "";
            } else {
                leftStr = mRightBatteryLeft + "%";
            }
            mBatteryRight.setVisibility(View.GONE);
        } else {
            // In pair mode each side appears only within 1..100. For example, left 85 and right 0
            // gives "L 85%" and an empty right text.
            if (mRightBatteryLeft > 0 && mRightBatteryLeft <= 100) {
                leftStr = "L " + mRightBatteryLeft + "%";
            }
            if (mBatteryRightt > 0 && mBatteryRightt <= 100) {
                rightStr = "R " + mBatteryRightt + "%";
            }
            mBatteryRight.setVisibility(View.VISIBLE);
        }

        // The divider between the two texts appears only when both sides have text.
        if (!TextUtils.isEmpty(leftStr) && !TextUtils.isEmpty(rightStr)) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        left.setText(leftStr);
        mBatteryRight.setText(rightStr);
    }

    /**
     * Only builds the non-cancelable unbind dialog and stores it in unbindDialog. The caller must
     * show it.
     */
    void showUnbindDialog(Device device) {
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setMessage(R.string.realme_common_delete_device_message);
        builder.setPositiveButton(R.string.link_dialog_delete_ok, this::onUnbindConfirm);
        builder.setNegativeButton(R.string.cancel, this::onUnbindCancel);
        unbindDialog = builder.create();
        unbindDialog.setOnDismissListener(this::onBindDismissed);
    }

    private void onUnbindConfirm(DialogInterface dialog, int which) {
        // Acts only while selectedPosition is still a valid index. It shows loading with a
        // 5-second fallback, asks the presenter to delete, then clears local data by type: today's
        // health data for watches and bands, and the stored weight for smart scales.
        if (selectedPosition < deviceAdapter.getItemCount() && selectedPosition >= 0) {
            showLoadingDialog();
            startLoadingTimeout();
            mPersenter.deleteDevice(deviceAdapter.getItem(selectedPosition));
            DeviceDomain devicehome = deviceAdapter.getItem(selectedPosition);
            if (devicehome.getDeviceType() == DeviceType.WATCH.toInt() || devicehome.getDeviceType() == DeviceType.BAND.toInt()) {
                HealthSportDataSourceHelper.deleteDayData(DateUtil.getTodayLong(),
                        devicehome.getMacAddress()).subscribe();
            } else if (devicehome.getDeviceType() == DeviceType.SMART_SCALE.toInt()) {
                SPUtils.removeKey("GET_USER_WEIGHT_TIME", true);
            }
        }
        dialog.dismiss();
        unbindDialog = null;
        onEventTrack("deviceUnBindConfirm");
    }

    private void onUnbindCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        unbindDialog = null;
        onEventTrack("deviceUnBindCancel");
    }

    /**
     * Whichever button closed the unbind dialog, the long-press state is cleared and the grid
     * rebound. Layout-time notify failures are only logged.
     */
    private void onBindDismissed(DialogInterface dialog) {
        longPressPosition = -1;
        try {
            deviceAdapter.notifyDataSetChanged();
        } catch (IllegalStateException e) {
            LogUtil.debugObjectAndSave(e, LogPath.DEVICE);
        }
    }

    private void startLoadingTimeout() {
        // Only one timeout is ever pending, because earlier posts are removed before the new
        // 5-second dismiss is posted.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(this::dismissLoadingDialog, 5000L);
    }

    /**
     * Builds the rename dialog prefilled with the selected device's show name and forces the
     * keyboard open. The caller shows the dialog.
     */
    void showRenameDialog() {
        renameDialog = DialogUtil.showRenameDialog(mActivity, this::onRenameCancel, this::onRenameConfirm);

        renameDialog.setOnDismissListener(this::onRenameDismiss);
        ((EditText) renameDialog.findViewById(R.id.etName)).setText(deviceAdapter.getItem(selectedPosition).getShowName());
        ((EditText) renameDialog.findViewById(R.id.etName)).requestFocus();
        renameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void onRenameCancel(View view) {
        onEventTrack("deviceRenameCancel");
        renameDialog.dismiss();
    }

    private void onRenameConfirm(View view) {
        // The text is read before dismissing, because dismissal runs onRenameDismiss, which hides
        // the keyboard and rebinds the grid.
        String name = ((EditText) renameDialog.findViewById(R.id.etName)).getText().toString();
        renameDialog.dismiss();
        renameDevice(name);
        onEventTrack("deviceRenameConfirm");
    }

    private void onRenameDismiss(DialogInterface dialog) {
        hideInput();
        longPressPosition = -1;
        try {
            deviceAdapter.notifyDataSetChanged();
        } catch (IllegalStateException e) {
            LogUtil.debugObjectAndSave(e, LogPath.DEVICE);
        }
    }

    void renameDevice(String deviceName) {
        // Names that are empty or whitespace only are rejected with a dialog. An offline device
        // gets a toast, and the same name gets another toast.
        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(deviceName.trim())) {
            showConfirmDialog(R.string.invalide_name, R.string.rename_empty_tips);
        } else {
            boolean netConnected = NetworkUtil.isNetworkAvailable(LibApp.getAppContext());
            if (!netConnected) {
                showToast(R.string.network_error);
            } else {
                DeviceDomain selectedDeviceDomain = deviceAdapter.getItem(selectedPosition);
                // The check compares the untrimmed input, so "Lamp " against a stored "Lamp"
                // passes and is then saved trimmed as "Lamp".
                if (deviceName.equals(selectedDeviceDomain.getShowName())) {
                    showToast(R.string.rename_equals_tips2);
                } else {
                    // A clone carries the new name to the presenter, so the grid item keeps the
                    // old name until showErrorMessage writes back the result.
                    DeviceDomain device = selectedDeviceDomain.clone();
                    device.setShowName(deviceName.trim());
                    mPersenter.renameDevice(device);
                }
            }
        }
    }

    /**
     * Gives haptic feedback, records the pressed index for the follow-up dialogs, and opens a menu
     * with rename, shortcut and delete actions bound to this device. Returns false, while
     * onItemLongClick reports the event as consumed.
     */
    private boolean onDeviceLongClick(int position) {
        vibrate(true);
        onEventTrack("longClickDeviceList");
        selectedPosition = position;
        longPressPosition = position;
        isDeviceActionHandled = false;
        DeviceDomain item = deviceAdapter.getItem(position);
        Device device = mPresenter.getDeviceMap().get(item.getMacAddress());
        longPressDialog = DialogUtil.showRenameDeleteDialog(device, getActivity(),
                v -> onRenameMenuClick(device, v),
                v -> onShortcutMenuClick(device, item, v),
                v -> onDeleteMenuClick(device, v));
        longPressDialog.setOnDismissListener(this::onLongPressDismiss);
        if (!longPressDialog.isShowing()) {
            longPressDialog.show();
        }
        return false;
    }

    /**
     * Shared devices cannot be renamed, and only a toast is shown.
     */
    private void onRenameMenuClick(Device device, View v) {
        isDeviceActionHandled = true;
        longPressDialog.dismiss();
        if (mPresenter.isDeviceShared(device)) {
            showToast(R.string.link_share_device_not_support_rename);
        } else {
            showRenameDialog();
            if (!renameDialog.isShowing()) {
                renameDialog.show();
            }
        }
    }

    /**
     * Groups cannot become shortcuts. Otherwise the catalog image, or the color variant for a
     * type-3 device with a positive color id, is passed with the item at selectedPosition. This
     * path leaves isDeviceActionHandled false, so dismissing the menu resets the long-press state.
     */
    private void onShortcutMenuClick(Device device, DeviceDomain item, View v) {
        longPressDialog.dismiss();
        if (device.isGroup()) {
            showToast(R.string.link_group_not_support);
        } else {
            String imageUrl = "";
            Device connectDevice = DeviceManager.findMatchingDevice(getActivity(), Util.domainToDevice(item));
            if (connectDevice != null) {
                imageUrl = connectDevice.imageUrl;
                if (item.getDeviceType() == 3) {
                    HeadsetRusImg headsetImgModel = HeadsetRusImgManagerKt.getHeadsetRusImg(item.getName());
                    int colorId = item.getColorId();
                    if (headsetImgModel != null && colorId > 0 && !TextUtils.isEmpty(headsetImgModel.getDeviceImgUrl(colorId))) {
                        imageUrl = headsetImgModel.getDeviceImgUrl(colorId);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("device_id", connectDevice.getName());
                StatisticsHelper.Companion.getApi().onEvent("home", "desktop_shortcut", bundle);
            }
            mPersenter.createShortcut(getContext(), deviceAdapter.getItem(selectedPosition), imageUrl);
        }
    }

    private void onDeleteMenuClick(Device device, View v) {
        // Deleting needs a network connection. Offline, the menu stays open and only a toast
        // appears.
        boolean connected = NetUtils.isConnected();
        if (!connected) {
            ToastUtil.showInAppContext(getString(R.string.realme_common_device_del_net_tips));
        } else {
            isDeviceActionHandled = true;
            longPressDialog.dismiss();
            showUnbindDialog(device);
            if (!unbindDialog.isShowing()) {
                unbindDialog.show();
            }
        }
    }

    /**
     * Rebinds only when no follow-up dialog took over. Rename and delete set
     * isDeviceActionHandled, so their dialogs keep the pressed state.
     */
    private void onLongPressDismiss(DialogInterface dialog) {
        if (!isDeviceActionHandled) {
            longPressPosition = -1;
            try {
                deviceAdapter.notifyDataSetChanged();
            } catch (IllegalStateException e) {
                LogUtil.debugObjectAndSave(e, LogPath.DEVICE);
            }
        }
    }

    private void onDeviceItemClick(int position) {
        onEventTrack("clickBindDeviceList");
        // Math.abs lets a clock moved backwards still be compared. lastClickTime is updated only
        // after the debounce and position checks pass.
        long dtime = Math.abs(System.currentTimeMillis() - lastClickTime);
        LogUtil.saveVerbose("dtime:" + dtime);
        if (dtime < CLICK_INTERVAL) {
            LogUtil.saveVerbose("点击时长小于" + CLICK_INTERVAL + "不允处理");
            return;
        }
        if (position == -1) {
            LogUtil.saveVerbose("点击位置 position == -1");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        selectedPosition = Math.max(position, 0);
        DeviceDomain deviceDomain = deviceAdapter.getItem(position);
        if (deviceDomain == null) return;
        Device device = mPresenter.getDeviceMap().get(deviceDomain.getMacAddress());
        // Falls back to a Device built from the stored item when the presenter's map has no entry
        // for the mac.
        if (device == null) device = Util.domainToDevice(deviceDomain);
        if(device.unKnownDeviceType()){
            DeviceManager.assignDeviceType(device);
        }
        // Stops here when the app is too old for this device type. The update utility handles what
        // follows.
        if (UpdateVersionUtil.isAppUpdateRequired(device, getContext())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("device_type", device.getDeviceType().toTypeName());
        bundle.putString("device_id", device.getName());
        StatisticsHelper.Companion.getApi().onEvent("home", "devicescard_click", bundle);

        openDeviceByType(device, deviceDomain);
    }

    private void openDeviceByType(Device device, DeviceDomain deviceDomain) {
        if (device == null || deviceDomain == null) {
            return;
        }
        // Sets the TYPE_PAGE flag that the next onResume consumes to show the feedback dialog
        // once.
        if (device.getDeviceType() == DeviceType.HEADSET) {
            SPUtils.put(mActivity, "TYPE_PAGE", "PAGE_TYPE");
        }
        // Groups with fewer than two members are not opened. The user is offered to unbind the
        // group.
        if (device.isGroup()) {
            IGroupManager groupManager = DeviceManager.getDeviceManagerFor(getContext(), device).getGroupManager(device);
            if (groupManager != null && groupManager.getGroupCount(device) < 2) {
                showGroupNoneDeviceDialog(device);
                LogUtil.debugAndSave("device is group", LogPath.MAIN);
                return;
            }
        }
        // Bluetooth devices need the nearby permission. If Bluetooth is off it is enabled first,
        // and then the device is opened. Wi-Fi devices open through DeviceLoadActivity when
        // statistics are on, and otherwise through the same device-home path as Bluetooth devices.
        if (device.getDeviceType().isBluetoothProtocol()) {
            LogUtil.debugAndSave("deviceType is BluetoothProtocol", LogPath.MAIN);
            if (!mPersenter.hasNearbyPermission()) {
                showToast(R.string.realme_common_connection_syncing);
                LogUtil.debugAndSave("ble is not permission", LogPath.MAIN);
            } else if (!BluetoothUtil.isBluetoothEnabled()) {
                LogUtil.saveVerbose("onItemClick ,ble close ");
                openBluetoothDeviceAfterEnable(deviceDomain);
            } else {
                LogUtil.saveVerbose("onItemClick ,ble close ");
                openBluetoothDevice(deviceDomain);
            }
        } else if (device.getDeviceType().isWifiProtocol()) {
            LogUtil.debugAndSave("deviceType is WifiProtocol", LogPath.MAIN);
            if (GlobalParas.statisticsEnabled) {
                openWifiDevice(deviceDomain);
            } else {
                openBluetoothDevice(deviceDomain);
            }
        }
    }

    /**
     * Opens the loading screen with the presenter's Device for this mac, carrying the user's show
     * name when one is set.
     */
    private void openWifiDevice(DeviceDomain deviceDomain) {
        Device device = mPresenter.getDeviceMap().get(deviceDomain.getMacAddress());
        if (device == null) {
            LogUtil.debugAndSave("device is null", LogPath.MAIN);
            return;
        }
        if (device.unKnownDeviceType()) {
            LogUtil.debugAndSave("deviceType is unKnown", LogPath.MAIN);
            DeviceManager.assignDeviceType(device);
        }

        if (!TextUtils.isEmpty(deviceDomain.getShowName())) {
            device.setShowName(deviceDomain.getShowName());
        }
        Intent intent = new Intent(getContext(), DeviceLoadActivity.class);
        intent.putExtra("KEY_DEVICE", device);
        startActivity(intent);
    }

    /**
     * Needs the device in the presenter's map and Bluetooth on for Bluetooth types. It stores the
     * mac as CURRENT_SELECTED_DEVICE, posts message 102 with the item and opens the device home.
     */
    private void openBluetoothDevice(DeviceDomain deviceDomain) {
        Device device = mPresenter.getDeviceMap().get(deviceDomain.getMacAddress());
        if (device == null) {
            LogUtil.debugAndSave("device is null", LogPath.MAIN);
            return;
        }
        if (device.unKnownDeviceType()) {
            LogUtil.debugAndSave("deviceType is unKnown", LogPath.MAIN);
            DeviceManager.assignDeviceType(device);
        }
        if (device.getDeviceType().isBluetoothProtocol() && !BluetoothUtil.isBluetoothEnabled()) {
            LogUtil.debugAndSave("deviceType is BluetoothProtocol", LogPath.MAIN);
            return;
        }
        if (!TextUtils.isEmpty(deviceDomain.getShowName())) {
            device.setShowName(deviceDomain.getShowName());
        }
        deviceDomain.setCode("");
        String deviceMac = deviceDomain.getMacAddress();
        SPUtils.put("CURRENT_SELECTED_DEVICE", deviceMac, true);
        LogUtil.debugAndSave("onItemClick:" + deviceDomain.toString(), LogPath.MAIN);
        device.setBindTime(String.valueOf(deviceDomain.getBindTime()));
        Bundle bundle = new Bundle();
        EventBusHelper.post(102, deviceDomain);
        LogUtil.debugAndSave("showDeviceHomePage", LogPath.MAIN);
        // Passes the OTA ready flag once and then clears it, so only the next open of this device
        // carries true.
        OtaDataBen otaDataBen = otaDataMap.get(device.getMac());
        if (otaDataBen != null) {
            bundle.putBoolean(OtaHelper.keyDoNotShowOta, otaDataBen.isReady());
            otaDataBen.setReady(false);
        }
        DeviceManager.navigateToDeviceHomeWithBundle(getContext(), device, null, bundle);
    }

    private void openBluetoothDeviceAfterEnable(DeviceDomain deviceDomain) {
        // Enables Bluetooth on a background thread, then opens the device on the result callback.
        AsyncTaskUtil asyncTaskUtil = new AsyncTaskUtil(new AsyncTaskUtil.IAsyncTaskCallBack() {

            @Override
            public Object doInBackground(String... params) {
                int result = BluetoothUtil.enableBluetoothForResult(getActivity());
                // A non-zero result skips the wait. The open still runs afterwards, and
                // openBluetoothDevice returns early if Bluetooth is still off.
                if (result != 0) {
                    return null;
                }
                long startTime = System.currentTimeMillis();
                // wait up to 4 seconds for bluetooth to turn on
                while (!BluetoothUtil.isBluetoothEnabled()) {
                    try {
                        Thread.sleep(100);
                        // Checks every 100 ms and gives up after 4000 ms, so it runs about 40
                        // checks at most.
                        if (System.currentTimeMillis() - startTime > 4000) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                openBluetoothDevice(deviceDomain);
            }
        });
        asyncTaskUtil.execute("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Header and add-card clicks. Adding devices and opening messages need a login, and guests
        // are sent to login instead.
        switch (view.getId()) {
            case R.id.homeAddress: {
                Bundle bundle = new Bundle();
                StatisticsHelper.Companion.getApi().onEvent("home", "home_click", bundle);
                if (CacheHelper.isLoggedIn()) {
                    // The address row opens the family card only for logged-in users, after the
                    // permission and GPS checks in ensureLocationThenFamilyCard.
                    ensureLocationThenFamilyCard(getContext());
                }
                break;
            }
            case R.id.iv_add:
            case R.id.rlAddDevice:
                onEventTrack("addDevice");
                if (CacheHelper.isLoggedIn()) {
                    startActivity(SearchDeviceActivity.class);
                } else {
                    IAccountHelperKt.getAccountHelper().login(getContext());
                }
                break;
            case R.id.iv_message: {
                Bundle bundle = new Bundle();
                bundle.putString("notifications_location", "home");
                StatisticsHelper.Companion.getApi().onEvent("main_container",
                        "info_center_click", bundle);
                if (CacheHelper.isLoggedIn()) {
                    startActivity(MessageActivity.class);
                } else {
                    IAccountHelperKt.getAccountHelper().login(getContext());
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * With every family-card permission granted, it opens the card. Otherwise it requests them and
     * only refreshes the address row afterwards, so the user must tap again to open the card.
     */
    private void ensureLocationThenFamilyCard(Context context) {
        boolean isGranted = PermissionUtil.allPermissionsGranted(PermissionConstant.familyCardPermissions());
        if (isGranted) {
            openFamilyCardSetting();
        } else {
            mPermissionHelper.request(PermissionConstant.familyCardPermissions(), this::refreshHomeAddress);
        }
    }

    private void openFamilyCardSetting() {
        // When GPS is off, the location settings open instead of the family card.
        if (!BleHelper.isGpsEnabled(getContext())) {
            startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 1002);
        } else {
            startActivity(new Intent(getContext(), FamilyCardSettingActivity.class));
        }
    }

    @Override
    public void onDeviceListEmpty() {
        // Posting to the refresh layout runs the hide after the current frame work, when the
        // binding may already be gone.
        binding.refreshLayout.post(this::hideRefreshIndicator);
    }

    private void hideRefreshIndicator() {
        if (binding != null && binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showDeviceList(List<DeviceDomain> devices) {
        binding.refreshLayout.post(this::hideRefreshIndicatorNow);
        // A null list means the load failed: the presenter unbinds the watch and a toast appears
        // if the fragment is visible. The grid keeps its old items.
        if (devices == null) {
            mPersenter.unbindWatch();
            if (isVisible()) {
                showToast(R.string.get_device_list_faild);
            }
        } else {

            // Updates desktop shortcuts for each device. This needs getView() to be non-null at
            // this point.
            for (DeviceDomain deviceDomain : devices) {
                DesktopShortcutsUtils.getInstance().addShortcut(getView().getContext(), deviceDomain);
            }

            deviceAdapter.setNewInstance(devices);
            refreshDeviceList();
            // Completes a bind request saved by toBindDevice now that the device map has been
            // refreshed.
            toBindOrGoDeviceMain();
        }
    }

    private void hideRefreshIndicatorNow() {
        if (binding != null && binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Forwards its flag as the success flag with a toast enabled, so this ends in the delete
     * success or failure toast.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        setViewState(refreshing, true);
    }

    /**
     * Ends loading and long-press state. With text true, isSuccess picks the delete success or
     * failure toast.
     */
    @Override
    public void setViewState(boolean isSuccess, boolean text) {
        dismissLoadingDialog();
        longPressPosition = -1;
        if (text) {
            showToast(isSuccess ? R.string.delete_deivce_success : R.string.delete_deivce_faild);
        }
    }

    /**
     * Writes the presenter's resulting name back to the item at selectedPosition and rebinds. A
     * null name means the rename failed and also shows a failure toast.
     */
    @Override
    public void showErrorMessage(String deviceName) {
        deviceAdapter.getItem(selectedPosition).setShowName(deviceName);
        longPressPosition = -1;
        ThreadUtil.runOnMainThread(this::notifyAdapterChanged);
        if (deviceName == null) {
            showToast(R.string.rename_deivce_faild);
        }
    }

    @Override
    public void refreshBtStatus(String mac) {
        // Any Bluetooth status change rebinds the whole grid on the main thread.
        ThreadUtil.runOnMainThread(this::notifyAdapterChanged);
    }

    private void notifyAdapterChanged() {
        try {
            deviceAdapter.notifyDataSetChanged();
        } catch (IllegalStateException e) {
            LogUtil.debugObjectAndSave(e, LogPath.DEVICE);
        }
    }

    /**
     * Warns that the group has too few members. OK unbinds the group, and the dialog has no cancel
     * button.
     */
    private void showGroupNoneDeviceDialog(Device device) {
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setMessage(R.string.link_group_none_device)
                .setPositiveButton(R.string.realme_common_sure, (dialog, which) -> unbindGroupDevices(device, dialog, which));
        builder.create().show();
    }

    /**
     * A missing group manager only logs and leaves the dialog open. Success posts message 118 so
     * the home screen drops the group, and then the dialog closes. Failure only logs.
     */
    private void unbindGroupDevices(Device device, DialogInterface dialog, int which) {
        IGroupManager groupManager = DeviceManager
                .getDeviceManagerFor(getContext(), device).getGroupManager(device);
        if (groupManager == null) {
            LogUtil.debugAndSave("show showGroupNoneDeviceDialog groupManager is null", LogPath.MAIN);
            return;
        }
        groupManager.unbindDevice(device, new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(Device unboundDevice) {
                EventBusHelper.post(118, unboundDevice);
                dialog.dismiss();
            }

            @Override
            public void onUnbindFailed(Device failedDevice) {
                LogUtil.debugAndSave("onFail", LogPath.OTHER);
            }
        });
    }

    /**
     * Handles only devices that are connected. Type-3 items get a filled-in show name, and each is
     * marked not uploaded, uploaded with a headset-bind hook on save and posted as message 100.
     */
    @Override
    public void updateDeviceList(List<DeviceDomain> list) {
        if (!MvpHelper.isCollectionEmpty(list)) {
            List<DeviceDomain> deviceDomains = new ArrayList<>();
            for (DeviceDomain deviceDomain : list) {
                if (Util.isDeviceConnected(deviceDomain.getMacAddress())) {
                    if (deviceDomain.getDeviceType() == 3) {
                        AppUtil.fillShowName(deviceDomain);
                    }
                    deviceDomains.add(deviceDomain);
                    deviceDomain.setUpload(0);
                    new DevicePresenter().uploadDevice(deviceDomain, MainFragment::onSaveUploaded);
                    EventBusHelper.post(100, deviceDomain);
                }
            }
            if (deviceDomains.size() > 0) {
                LogUtil.saveVerbose("总共有" + deviceDomains.size() + "个已连接设备");
            }
        }
    }

    /**
     * Runs after the upload saves and passes the device to the headset-bind hook.
     */
    private static void onSaveUploaded(DeviceDomain deviceDomain) {
        StopAppKt.onHeadsetBind(deviceDomain);
    }

    private boolean hasBanner;

    @Override
    public void showBanners(MainBannerBean bean) {
        // Recommendations are requested on every banner result, even when banners are hidden.
        mPresenter.fetchRecommendations();
        // Large screens never show banners (as on the me tab). hasBanner is set here before recommendations are
        // fetched, so showRecommendations can decide about the shared view.
        if (bean == null || bean.getIds() == null || ScreenUtil.isLargeScreen(getActivity())) {
            hasBanner = false;
            binding.MainAdvertiseView.setVisibility(View.GONE);
        } else {
            // A banner shows the whole advertise view and its banner part, then fills the title,
            // ids and home title from the bean.
            hasBanner = true;
            binding.MainAdvertiseView.setVisibility(View.VISIBLE);
            binding.MainAdvertiseView.getMainBannerLayout().setVisibility(View.VISIBLE);
            binding.MainAdvertiseView.setBannerVisible(true);
            binding.MainAdvertiseView.setAdvertiseTitle(bean);
            binding.MainAdvertiseView.setData(bean.getIds());
            binding.MainAdvertiseView.setHomeTitle(bean.getTitle());
        }
    }

    @Override
    public void showRecommendations(List<MainRecommendBean> data) {
        // With no recommendations or on a large screen, the shared view is hidden only if no
        // banner claimed it. With recommendations but no banner, the banner part is hidden while
        // the recommendation part shows.
        if (data == null || data.size() == 0 || ScreenUtil.isLargeScreen(getActivity())) {
            if (!hasBanner) {
                binding.MainAdvertiseView.setVisibility(View.GONE);
            }
        } else {
            binding.MainAdvertiseView.setVisibility(View.VISIBLE);
            binding.MainAdvertiseView.setRecommendData(data);
            if (!hasBanner) {
                binding.MainAdvertiseView.getMainBannerLayout().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setHeaderVisible(boolean isOn) {
        LogUtil.debugAndSave("onBluetoothStateChange  on " + isOn + ",isBluetoothOpen:" + PhoneInfoUtil.isBluetoothEnabled(), LogPath.MAIN);
        // Rebinds only when Bluetooth is off, so the cards drop their connected styling. Turning
        // Bluetooth on changes nothing here.
        if (!PhoneInfoUtil.isBluetoothEnabled()) {
            try {
                deviceAdapter.notifyDataSetChanged();
            } catch (IllegalStateException e) {
                LogUtil.debugObjectAndSave(e, LogPath.DEVICE);
            }
        }
    }

    /**
     * True between onResume and onPause. The find-new-device dialog appears only while it is true.
     */
    private boolean isShowPanel;

    @Override
    public void onResume() {
        super.onResume();
        isShowPanel = true;
        isResumed = true;
        LogUtil.saveVerbose("mainFragment----------onResume");
        // The banner scrolls itself only while this fragment is resumed, and onPause stops it.
        if (binding.MainAdvertiseView != null) {
            binding.MainAdvertiseView.startAutoScroll();
        }
        // The flag is set after the first scan completes. Clearing it here together with the
        // dialog reference lets a later scan show a fresh dialog.
        if (GlobalParas.sessionActive) {
            GlobalParas.sessionActive = false;
            findNewDeviceDialog = null;
            LogUtil.saveVerbose("主界面 findNewDevices");
        }

        // From the second resume on, connected devices trigger a connection-state refresh, and
        // otherwise the weather reloads.
        if (hasResumed) {
            if (GlobalParas.connectedDevices != null && GlobalParas.connectedDevices.size() != 0) {
                mPersenter.refreshConnectionState();
            } else {
                mPersenter.loadWeatherData(getContext(), false);
            }
        }
        requestDeviceRefresh();
        mPersenter.fetchSmartScaleWeight();

        if (CacheHelper.isLoggedIn()) {
            // Logged-in users go through a chain: notification permission, then Bluetooth
            // permission, then fetching the latest message.
            requestNotificationPermission(this::onPermissionResume);
            mPresenter.fetchUnreadMessage();
        }
        showBackgroundGuide();
        refreshCameraAndPurifiers();
        // Re-arms the per-device firmware check flags that refreshDeviceOta reads, so the next
        // bind of each connected card checks again.
        mPersenter.setAllFlagsTrue();
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
        updateFindDeviceVisibility();

        // Shows the feedback dialog once after returning from a headset page, then removes the
        // flag that openDeviceByType set.
        if ("PAGE_TYPE".equals((String) SPUtils.get(mActivity, "TYPE_PAGE", ""))) {
            RateUtil.showFeedbackDialog(mActivity, "main");
            SPUtils.remove("TYPE_PAGE");
        }

        hasResumed = true;
        // The first resume always forces a weather reload, while later resumes reload only under
        // the hasResumed branch above.
        if (isFirstResume) {
            mPersenter.loadWeatherData(getContext(), true);
            isFirstResume = false;
        }
    }

    private void onPermissionResume(Boolean aBoolean) {
        requestBlePermission(this::refreshAfterPermission);
    }

    private void refreshAfterPermission(Boolean aBoolean) {
        mPresenter.fetchRecentMessage();
    }

    /**
     * Updates the header name when given a non-empty family name. handleMessage passes message
     * 11001 here.
     */
    public void updateFamilyName(String familyName) {
        if (!StringUtil.isEmpty(familyName)) {
            binding.layoutHomeHeader.userName.setText(String.format(getString(R.string.realme_common_family_show_name), familyName));
        }
    }

    /**
     * Walks the presenter's devices: each camera starts an asynchronous chip fetch, purifiers are
     * appended to airPurifierMacs, and only the first clean robot found gets a chip. The purifier
     * chip is then rebuilt from all collected macs.
     */
    public void refreshCameraAndPurifiers() {
        boolean first = true;
        for (Device device : mPersenter.getDeviceMap().values()) {
            if (device.getDeviceType() == DeviceType.CAMERA) {
                mPresenter.fetchHomeStatus(device, cameraStatusList)
                        .as(AutoDisposeUtils.autoDispose(getViewLifecycleOwner()))
                        .subscribe(this::onCameraStatusLoaded, MainFragment::logThrowable);
            } else if (device.getDeviceType() == DeviceType.AIR_PURIFIER) {
                airPurifierMacs.add(device.getMac());
            } else if (device.getDeviceType() == DeviceType.CLEAN_ROBOT) {
                if (first) {
                    refreshCleanRobotStatus(device.getMac());
                    first = false;
                }
            }
        }
        refreshAirPurifierStatus(airPurifierMacs);
    }

    private static void logThrowable(Throwable e) throws Exception {
        e.printStackTrace();
    }

    /**
     * Camera fetch finished, so the chips are rebuilt from the updated cameraStatusList.
     */
    private void onCameraStatusLoaded(List homeStatusBeans) throws Exception {
        refreshHomeStatusList();
    }

    /**
     * Builds the robot chip text. If the device is on, it shows the cleaning text. If it is off
     * and no clean time is stored, it returns without touching the chips. Otherwise it shows a
     * cleaned-today text or a day count. A mac that is not a robot leaves the chip untouched but
     * still rebuilds the list.
     */
    public void refreshCleanRobotStatus(String mac) {
        Device device = mPersenter.getDeviceMap().get(mac);
        String cleanText = "";
        if (device != null && device.getDeviceType() == DeviceType.CLEAN_ROBOT) {
            boolean isDeviceOpen = DeviceManager.getDeviceManagerFor(LibApp.getAppContext(), device).isSupported(device);
            if (isDeviceOpen) {
                cleanText = getString(R.string.link_family_cleaning);
            } else {
                long lastCleanTime = SPUtils.get("CLEAN_RECORD_TIME", 0L);
                if (lastCleanTime == 0) {
                    return;
                }
                long currentTime = Calendar.getInstance().getTimeInMillis();
                long todayStartTime = TimeUtil.getStartOfDay(currentTime);
                long todayEndTime = TimeUtil.getEndOfDay(currentTime);

                if (lastCleanTime >= todayStartTime && lastCleanTime <= todayEndTime) {
                    cleanText = getString(R.string.link_family_cleaned_today);
                } else {
                    long lastCleanDayEndTime = TimeUtil.getEndOfDay(lastCleanTime);
                    final long dayInMillisecond = 86400000;
                    // Counts whole days between the end of the last clean day and the end of
                    // today. For example, a clean three calendar days ago gives 259200000/86400000
                    // = 3.
                    int day = (int) ((todayEndTime - lastCleanDayEndTime) / dayInMillisecond);
                    // Gaps over 99 days leave the text empty, but the chip is still kept with
                    // empty text.
                    if (day <= 99) {
                        cleanText = getResources().getQuantityString(R.plurals.realme_common_clean_record, day, day);
                    }
                }
            }
            // Keeps one chip object and updates its device and text, so the same bean stays in the
            // list across refreshes.
            if (cleanRobotStatus == null) {
                cleanRobotStatus = new HomeStatusBean(device);
            } else {
                cleanRobotStatus.device = device;
            }
            cleanRobotStatus.showText = cleanText;
        }
        LogUtil.debugCallerAndSave("home status clean text " + cleanText + " mac:" + mac, LogPath.DEVICE);
        refreshHomeStatusList();
    }

    /**
     * Removes the old purifier chip first. Then, over the de-duplicated macs, it issues an
     * asynchronous air-quality read for the first purifier that is on and returns, so at most one
     * purifier chip exists. If none is on, no chip is shown.
     */
    private void refreshAirPurifierStatus(List<String> purifierMacs) {
        List<String> list = mPersenter.removeDuplicates(purifierMacs);
        homeStatusList.remove(airPurifierStatus);
        homeStatusAdapter.notifyDataSetChanged();
        airPurifierStatus = null;
        if (list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Device device = mPersenter.getDeviceMap().get(list.get(i));
            if (device != null && device.getDeviceType() == DeviceType.AIR_PURIFIER) {
                IProductDeviceManager deviceManager = DeviceManager
                        .getDeviceManagerFor(getContext(), device);
                final boolean isDeviceOpen = deviceManager.isSupported(device);
                if (isDeviceOpen) {
                    // The reading maps to the same three bands as the cards. For example, 40 gives
                    // the excellent text and 200 the pollution text. The chip is created or
                    // updated and the list rebuilt. A null reading leaves no chip.
                    deviceManager.readData(device, DeviceDataType.DEVICE_DATA_TYPE_AIR_QUALITY, new IGetDataCallback.Stub() {
                        @Override
                        public void onDataFetched(ParcelableDevice device, ParcelableData data) {
                            if (data != null && data.getData() != null) {
                                int airResult = (Integer) data.getData();
                                String tip;
                                if (airResult < pm25LowThreshold) {
                                    tip = getString(R.string.link_family_air_excellent);
                                } else if (pm25LowThreshold <= airResult && airResult < pm25HighThreshold) {
                                    tip = getString(R.string.link_family_air_good);
                                } else {
                                    tip = getString(R.string.link_family_air_pollution);
                                }
                                LogUtil.debugCallerAndSave("home status text airpurifier " + tip + " mac " + device.getDevice().getMac(), LogPath.DEVICE);
                                if (airPurifierStatus == null) {
                                    airPurifierStatus = new HomeStatusBean(device.getDevice());
                                } else {
                                    airPurifierStatus.device = device.getDevice();
                                }
                                airPurifierStatus.showText = tip;
                                refreshHomeStatusList();
                            }
                        }

                    });
                    return;
                }
            }
        }
    }

    /**
     * Shared guide helper. updateOnlineDevices checks isShown so the find-device dialog does not
     * cover the guide.
     */
    private final GuideViewUtil guideViewUtil = new GuideViewUtil();

    /**
     * The background guide shows once in total: skipped after it has been seen or while this
     * fragment is hidden, and only the guide's button marks it seen.
     */
    private void showBackgroundGuide() {
        boolean isGuideShown = SPUtils.get(mActivity, "change_bg_guide", false);
        if (isGuideShown || isHidden) {
            return;
        }
        guideViewUtil.setActivity(mActivity)
                .setTargetView(binding.layoutHomeHeader.contentLayout)
                .setShape(R.layout.main_bg_view_guide)
                .setRatioY((float) mActivity.getResources().getDimensionPixelSize(R.dimen.sw_dp_15))
                .setOnLayoutInflatedListener(this::positionGuideView)
                .show();
    }

    /**
     * Places the guide 136dp from the top and wires its button to close the guide and record that
     * it was shown.
     */
    private void positionGuideView(View guideView, GuideViewUtil guideViewUtil) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) guideView.getLayoutParams();
        layoutParams.setMargins(0, mActivity.getResources().getDimensionPixelSize(R.dimen.sw_dp_136), 0, 0);
        guideView.setLayoutParams(layoutParams);
        ((Button) guideView.findViewById(R.id.main_guide_checked)).setOnClickListener(v -> dismissBackgroundGuide(guideViewUtil, v));
    }

    private void dismissBackgroundGuide(GuideViewUtil guideViewUtil, View v) {
        guideViewUtil.dismiss();
        SPUtils.put(mActivity, "change_bg_guide", true);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view re-fetches share messages and re-applies the status bar text
        // color, which another screen may have changed.
        if (!hidden) {
            mPresenter.fetchShareMessage(1);
            updateStatusBarTextColor();
        }
    }

    /**
     * Despite its name, this only fetches share messages, and only for logged-in users.
     */
    private void requestDeviceRefresh() {
        if (CacheHelper.isLoggedIn()) {
            mPresenter.fetchShareMessage(1);
        }
    }

    /**
     * Scan-result handler. It does nothing when the find-device notice is off and re-enters itself
     * on the main thread when called from another thread.
     */
    @Override
    public void updateOnlineDevices(List<Device> devices) {
        boolean show = SPUtils.get("FIND_DEVICE_NOTICE", true);
        if (!show) {
            LogUtil.debugAndSave("onScanFinished device notice is false", LogPath.MAIN);
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtil.runOnMainThread(() -> onScanFinishedInMain(devices));
            return;
        }

        LogUtil.debugAndSave("主界面扫描 onScanFinished  devices " + devices.size() + "   ", LogPath.MAIN);
        // The first scan after start shows nothing. It only sets the flags, and onResume clears
        // sessionActive.
        if (!Constants.firstScanFinished){
            Constants.firstScanFinished = true;
            GlobalParas.sessionActive = true;
            return;
        }
        LogUtil.debugAndSave("主界面扫描 onScanFinished  devices " + devices.size() + ",isShowPanel:" + isShowPanel + "   findNewDeviceDialog:" + findNewDeviceDialog + "   mGuideViewUtil.isShowing():" + guideViewUtil.isShown(), LogPath.MAIN);
        // The dialog appears only with results, no dialog already open, no guide showing and the
        // fragment resumed.
        if (devices.size() > 0 && findNewDeviceDialog == null && !guideViewUtil.isShown() && isShowPanel) {
            findNewDeviceDialog = DialogUtil.showFindNewDeviceDialog(getActivity(), devices, this::onFindNewDeviceClick);
            findNewDeviceDialog.show();
        }

        // Logs the time since the stopwatch started in minutes and seconds. For example, 125 s
        // logs as 2min5s.
        long everySecond = TimeUtil.stopStopwatch() / 1000;
        LogUtil.debugAndSave("主界面扫描 onScanFinished  设备耗时:" + everySecond / 60 + "min" + everySecond % 60 + "s", LogPath.DEVICE);
    }

    private void onScanFinishedInMain(List devices) {
        updateOnlineDevices(devices);
    }

    private void onFindNewDeviceClick(Object device1) {
        handleFindNewDevice((Device) device1);
    }

    private boolean isHandlingFindDevice;

    /**
     * isHandlingFindDevice blocks re-entry while a tap is handled and is cleared on every exit
     * path. Scanning stops first. Wi-Fi devices go to the Wi-Fi notice page. With Bluetooth off,
     * it asks to enable Bluetooth and does nothing else.
     */
    private void handleFindNewDevice(Device device) {
        if (isHandlingFindDevice) return;
        isHandlingFindDevice = true;
        mPersenter.stopScan();

        if (UpdateVersionUtil.isAppUpdateRequired(device, getContext())) {
            LogUtil.debugAndSave("findNewDeviceItemClick app version nut support device return; ", LogPath.SCAN);
            isHandlingFindDevice = false;
            return;
        }

        if (device.getDeviceType().isWifiProtocol()) {
            ARouter.getInstance().build("/smartHome/NeedWifiNoticeActivity")
                    .withSerializable("INTENT_DATA_KEY", device)
                    .navigation();
            isHandlingFindDevice = false;
            return;
        }
        if (BleHelper.isBluetoothEnabled()) {
            // Only non-Wi-Fi devices reach this point, and they are cast to BleDevice.
            BleDevice bleDevice = (BleDevice) device;
            if (!TextUtils.isEmpty(device.getTransferName())) {
                device.setShowName(device.getTransferName());
            }
            // Headsets that are not yet paired are paired first. setLoadingVisible
            // finishes the bind when pairing reports back.
            if (device.getDeviceType() == DeviceType.HEADSET && !bleDevice.isPaird()) {
                showLoadingDialog();
                mPersenter.pairBleDevice(bleDevice);
            } else {
                DeviceManager.openDeviceInitDefault(getActivity(), device);
            }

        } else {
            BleHelper.requestEnableBluetooth();
        }
        isHandlingFindDevice = false;
    }

    /**
     * Pairing result for the headset flow. Success opens setup for the device the presenter was
     * pairing, and failure shows the bind-failed dialog.
     */
    @Override
    public void setLoadingVisible(boolean isSuccess) {
        dismissLoadingDialog();
        if (isSuccess) {
            BleDevice bleDevice = mPersenter.getConnectingBleDevice();
            DeviceManager.openDeviceInitDefault(getActivity(), bleDevice);
        } else {
            DialogUtil.showBindFailedDialog(getActivity()).show();
        }
    }

    /**
     * Ends loading and maps the known server result codes to toasts. Unknown codes end silently.
     */
    @Override
    public void showAddress(String code) {
        dismissLoadingDialog();
        switch (code) {
            case "502":
                ToastUtil.showResource(mActivity, R.string.realme_common_message_id_no_null);
                break;
            case "61000":
                ToastUtil.showResource(mActivity, R.string.realme_common_message_no_exist);
                break;
            case "61010":
                ToastUtil.showResource(mActivity, R.string.realme_common_cancel_share_message);
                break;
            case "61020":
                ToastUtil.showResource(mActivity, R.string.realme_common_device_share_detele);
                break;
            default:
                break;
        }
    }

    private DeviceShareDialog shareDialog;

    @Override
    public void showMessageDetail(MessageDetailObjectBean detailObjectBean, String shareId) {
        // Only one share dialog at a time. A second invitation is ignored while one is showing.
        if (shareDialog != null && shareDialog.getDialog() != null
                && shareDialog.getDialog().isShowing()) {
            return;
        }

        shareDialog = DeviceShareDialog.newInstance(detailObjectBean.getDeviceName(),
                detailObjectBean.getSenderName(), detailObjectBean.getDeviceImage());
        shareDialog.show(getParentFragmentManager(), "shareDevice");
        shareDialog.setOnCancelListener(v -> cancelShare(shareId, v));
        shareDialog.setOnSureListener(v -> confirmShare(shareId, detailObjectBean, v));
    }

    /**
     * The cancel button closes the dialog and calls the presenter's confirmShare with the id.
     * shareId must be numeric, or Long.parseLong throws.
     */
    private void cancelShare(String shareId, View v) {
        shareDialog.dismiss();
        mPresenter.confirmShare(Long.parseLong(shareId));
        mPresenter.fetchUnreadMessage();
    }

    /**
     * Accepting shows loading and asks the presenter to add the shared device.
     * loadingshowDeviceMessage and addDeviceFromShare end it.
     */
    private void confirmShare(String shareId, MessageDetailObjectBean detailObjectBean, View v) {
        shareDialog.dismiss();
        showLoadingDialog();
        mPresenter.addSharedDevice(Long.parseLong(shareId), detailObjectBean);
        mPresenter.fetchUnreadMessage();
    }

    /**
     * Sets share permission through the device's share manager with the numeric share id. Success
     * adds the device locally, and an error ends loading and shows the message and code. Without a
     * share manager, nothing happens.
     */
    @Override
    public void showDeviceMessage(Device device, MessageDetailObjectBean detailObjectBean) {
        IDeviceShareManager shareManager = DeviceManager.getDeviceManagerFor((Context) mActivity, device)
                .getShareManager(device);
        if (shareManager == null) return;
        shareManager.setSharePermission(device, Integer.parseInt(detailObjectBean
                .getShareId()), new ICommonResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                addDeviceFromShare(detailObjectBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                MainFragment.this.dismissLoadingDialog();
                LogUtil.debugCallerAndSave("confirmInviteShare onError , errorCode = " + errorCode + " , errorMsg = " + errorMsg, LogPath.SHARE);
                ToastUtil.showInAppContext(errorMsg + " " + errorCode);
            }
        });

    }

    /**
     * Saves the device and reloads the device list. showDeviceList then calls
     * toBindOrGoDeviceMain. Guests, a null device or an empty mac are ignored. If the presenter is
     * not ready yet, it retries once after 200 ms.
     */
    public void toBindDevice(Device device) {
        boolean isLogin = CacheHelper.isLoggedIn();
        LogUtil.debugCallerAndSave("--- MainFragment toBindDevice ,isLogin = " + isLogin + " , device = " + GsonUtil.toJson(device), LogPath.DEVICE);
        if (!isLogin || device == null || TextUtils.isEmpty(device.getMac())) {
            LogUtil.debugCallerAndSave("--- MainFragment toBindDevice ,not login or device or mac null, return", LogPath.DEVICE);
            return;
        }
        pendingBindDevice = device;
        if (mPresenter != null) {
            mPresenter.refreshDevices();
        } else {
            ThreadUtil.runOnMainThreadDelayed(this::refreshBindPresenter, 200);
        }

    }

    private void refreshBindPresenter() {
        if (mPresenter != null) {
            mPresenter.refreshDevices();
        }
    }

    /**
     * Looks the saved mac up in upper case, then in lower case. A known device is opened, and an
     * unknown one goes to the bind flow. The pending device is cleared either way, so each request
     * is handled once.
     */
    private void toBindOrGoDeviceMain() {
        if (pendingBindDevice != null && !TextUtils.isEmpty(pendingBindDevice.getMac())) {
            Device device = mPresenter.getDeviceMap().get(pendingBindDevice.getMac().toUpperCase());
            if (device == null) {
                device = mPresenter.getDeviceMap().get(pendingBindDevice.getMac().toLowerCase());
            }
            if (device != null) {
                LogUtil.debugCallerAndSave("--- toBindOrGoDeviceMain ，  go to device main act ", LogPath.DEVICE);
                openDeviceByType(device, DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.getMac()));
            } else {
                LogUtil.debugCallerAndSave("--- toBindOrGoDeviceMain ，  go to bind device ", LogPath.DEVICE);
                WebInvokeDispatcher.dispatchBindDevice((BaseActivity) getActivity(), pendingBindDevice);
            }
        }
        pendingBindDevice = null;
    }

    private Device pendingBindDevice;

    /**
     * Builds a local Device and DeviceDomain from the share details and posts them as messages 100
     * and 108. Clean robots use a lower-case mac, and the item is marked not uploaded with
     * firmware version "1".
     */
    private void addDeviceFromShare(MessageDetailObjectBean detailObjectBean) {
        dismissLoadingDialog();
        Device device = new Device();
        device.setMac(detailObjectBean.getMac());
        device.setName(detailObjectBean.getDeviceName());
        device.setShowName(detailObjectBean.getDeviceName());
        DeviceManager.assignDeviceType(device);
        if (device.getDeviceType() == DeviceType.CLEAN_ROBOT) {
            device.setMac(detailObjectBean.getMac().toLowerCase());
        }

        DeviceDomain deviceDomain = new DeviceDomain();
        deviceDomain.setShowName(detailObjectBean.getDeviceName());
        deviceDomain.setName(detailObjectBean.getDeviceName());
        deviceDomain.setMacAddress(device.getMac());
        deviceDomain.setUpload(0);
        deviceDomain.setFirmwareVersion("1");
        deviceDomain.setUserId(BusImpl.getInstance().getUserId());
        deviceDomain.setId(detailObjectBean.getDeviceId());
        deviceDomain.setDeviceType(device.getDeviceType().toInt());
        EventBusHelper.post(new DeviceStatusMessage(100, deviceDomain));
        EventBusHelper.post(new DeviceStatusMessage(108, device));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the find-device dialog, the OTA dialog and the banner auto-scroll while paused.
        isShowPanel = false;
        isResumed = false;

        binding.MainAdvertiseView.stopAutoScroll();
    }

    @Override
    public BaseQuickAdapter<DeviceDomain, MainDeviceItemViewHolder> getDeviceAdapter() {
        return deviceAdapter;
    }

    @Override
    public void onRefreshComplete() {
        refreshDeviceList();
    }

    /**
     * Rebinds the grid, re-reads the header name and refreshes the empty-state view.
     */
    @Override
    public void dismissLoading() {
        try {
            deviceAdapter.notifyDataSetChanged();
        } catch (IllegalStateException e) {
            LogUtil.debugObjectAndSave(e, LogPath.DEVICE);
        }
        refreshWhoseHome();
        refreshDeviceList();
    }


    /**
     * Stores the unread count, then posts 505, which handleMessage answers with refreshBadge.
     */
    @Override
    public void showUnReadMessage(UnReadMessageBean body) {
        CacheHelper.getInstance().setCount(body.getUnreadMessageCount());
        EventBusHelper.post(505);
    }

    @Override
    public void showMessage(MessageBean body) {
        // Each message id floats only once: the last notified id is kept in preferences and
        // compared here.
        String messageId = SPUtils.get(mActivity, "RECENTLY_NOTIFY_MESSAGE_ID", "");
        if (String.valueOf(body.getId()).equals(messageId)) {
            return;
        }

        MessageFloatingView mv = new MessageFloatingView(mActivity);
        mv.bind(body);
        mv.setMClickListener(v -> onMessageFloatingClick(body, mv, v));
        mv.attachTo(mActivity);
        // The floating view removes itself after 5 seconds unless a tap has already removed it.
        ThreadUtil.runOnMainThreadDelayed(mv::detach, 5000);
        // 记录已通知的消息ID
        SPUtils.put(mActivity, "RECENTLY_NOTIFY_MESSAGE_ID", String.valueOf(body.getId()));
    }

    /**
     * A tap opens the message's destination and removes the floating view at once.
     */
    private void onMessageFloatingClick(MessageBean body, MessageFloatingView mv, View v) {
        MessageUtils.jumpToMessage(body, mActivity);
        mv.detach();
    }

    @Override
    protected void handleMessage(BaseMessage msg) {
        super.handleMessage(msg);
        switch (msg.getType()) {
            case 107:
                clearHomeStatus();
                break;
            // Refreshes the robot chip for the mac. If the mac is an air purifier it is added once
            // and the purifier chip refreshed.
            case 112: {
                String mac = (String) msg.getData();
                refreshCleanRobotStatus(mac);
                Device device = mPersenter.getDeviceMap().get(mac);
                if (device != null && device.getDeviceType() == DeviceType.AIR_PURIFIER) {
                    if (!airPurifierMacs.contains(mac)) {
                        airPurifierMacs.add(mac);
                    }
                    refreshAirPurifierStatus(airPurifierMacs);
                }
                break;
            }
            // A removed device loses its chip and its firmware state, so a re-bound device starts
            // a fresh check.
            case 118: {
                Device delDevice = (Device) msg.getData();
                onDeviceRemoved(delDevice);
                otaDataMap.remove(delDevice.getMac());
                break;
            }
            case 212:
                LogUtil.debugCallerAndSave("收到后台服务天气推送数据", LogPath.WEATHER);
                mPersenter.handleWeatherResult((LocationWeatherMsgBean) msg.getData());
                break;
            case 218:
                LogUtil.debugCallerAndSave("收到温度单位变化Event", LogPath.WEATHER);
                mPersenter.refreshWeatherOnUnitChange(getContext());
                break;
            // Clears the stored firmware for that mac so the update icon disappears on the next
            // bind.
            case 504: {
                String wearMac = (String) msg.getData();
                LogUtil.debugAndSave("--->deviceMac:" + wearMac + "is not update", LogPath.DEVICE);
                if (wearMac != null && otaDataMap.containsKey(wearMac)) {
                    otaDataMap.get(wearMac).setFirmwareBean((DfuFirmwareBeanRes) null);
                    if (deviceAdapter != null) {
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 505:
                refreshBadge();
                break;
            // Records the authorization and then deletes the device through the presenter, showing
            // loading until the presenter ends it.
            case 507:
                showLoadingDialog();
                AuthorizeManager.recordAuthorize((Device) msg.getData());
                mPersenter.deleteDevice(Util.deviceToDomain((Device) msg.getData()));
                break;
            case 624:
                refreshCameraAndPurifiers();
                break;
            case 1002:
                refreshHomeAddress();
                break;
            // Re-fetches the chip for one camera whose mac came with the message. Non-camera macs
            // are ignored.
            case 1003:
                if (msg.getData() != null) {
                    String cameraMac = (String) msg.getData();
                    Device cameraDevice = mPersenter.getDeviceMap().get(cameraMac);
                    if (cameraDevice != null && cameraDevice.getDeviceType() == DeviceType.CAMERA) {
                        mPresenter.fetchHomeStatus(cameraDevice, cameraStatusList)
                                .as(AutoDisposeUtils.autoDispose(getViewLifecycleOwner()))
                                .subscribe(this::onCameraStatusUpdated, MainFragment::logCameraStatusError);
                    }
                }
                break;
            // Firmware check result. It applies only to macs already tracked in otaDataMap and
            // only while resumed. The update dialog shows once per OTA entry, on its first check,
            // with version details added in debug builds. The stored firmware makes the card show
            // its update icon.
            case 5000: {
                if (!(msg.getData() instanceof DfuFirmwareBeanRes))
                    return;

                DfuFirmwareBeanRes dfuBeanRes = (DfuFirmwareBeanRes) msg.getData();
                String dMac = dfuBeanRes.getDeviceMac();
                LogUtil.debugAndSave("--->deviceMac:" + dMac + "isShowWearUpdateDialog" + isResumed + "    dfuBeanRes:" + dfuBeanRes, LogPath.DEVICE);
                if (otaDataMap.containsKey(dMac) && isResumed) {
                    OtaDataBen otaDataBen = otaDataMap.get(dMac);
                    if (otaDataBen == null) {
                        LogUtil.debugAndSave("otaDataBen is null return ", LogPath.DEVICE);
                        return;
                    }
                    if (otaDataBen.getFirstCheck()) {
                        otaDataBen.setFirstCheck(Boolean.FALSE);
                        String newVersion = dfuBeanRes.getVersion();
                        String updateStr = dfuBeanRes.getDescription();
                        if (BusImpl.debugEnabled) {
                            updateStr = "当前版本:" + dfuBeanRes.getCurrentVersion() + "\n升级版本:" + dfuBeanRes.getVersion() + "\n" + dfuBeanRes.getDescription();
                        }
                        otaDataBen.showOtaDialog(mActivity, dfuBeanRes.getDeviceName(), newVersion, updateStr);
                        mPersenter.trackFirmwareUpdate(dfuBeanRes.getDeviceName(), dfuBeanRes.getVersion(), dfuBeanRes.getForced());
                    }
                    otaDataBen.setFirmwareBean(dfuBeanRes);
                    if (deviceAdapter != null) {
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 11001:
                updateFamilyName((String) msg.getData());
                break;
            default:
                break;
        }
    }

    private static void logCameraStatusError(Throwable e) throws Exception {
        e.printStackTrace();
    }

    private void onCameraStatusUpdated(List homeStatusBeans) throws Exception {
        refreshHomeStatusList();
    }

    /**
     * Firmware state per mac, created by refreshDeviceOta when a connected card binds and removed
     * by message 118.
     */
    private final HashMap<String, OtaDataBen> otaDataMap = new HashMap<>();
    /**
     * Latest holder per mac with an idle flag, written by bindWearRefresh.
     */
    private final HashMap<String, Pair<BaseViewHolder, Boolean>> wearRefreshHolderMap = new HashMap<>();

    /**
     * Creates the OTA entry on first sight of a mac and arms its presenter flag. A check runs only
     * while that flag is true and then disarms it. For example, the first bind checks, later binds
     * skip, and after onResume calls setAllFlagsTrue the next bind checks again.
     */
    private void refreshDeviceOta(Device device) {
        String deviceMac = device.getMac();
        if (!otaDataMap.containsKey(deviceMac)) {
            LogUtil.debugAndSave("储存已经连接成功的设备信息---》" + device, LogPath.DEVICE);
            OtaDataBen otaDataBen = new OtaDataBen(getContext(), device);
            otaDataMap.put(deviceMac, otaDataBen);
            mPersenter.setFlag(deviceMac, true);
        }

        if (mPersenter.getFlag(deviceMac)) {
            mPersenter.setFlag(deviceMac, false);
            otaDataMap.get(deviceMac).checkDeviceInfo();
        }
    }

    /**
     * Only the watch that DeviceManager reports as primary tracks sync progress. Other devices get
     * an idle update at once. For the primary watch the holder and consumer go into single fields,
     * so only one card is tracked, the sync callback is registered, and the idle update is sent
     * only when no sync is running.
     */
    private void bindWearRefresh(Device device, BaseViewHolder holder, Consumer<Pair<BaseViewHolder, Boolean>> callBack) {
        BleDevice wearRefreshing = (BleDevice) DeviceManager.getPrimaryDevice(DeviceType.WATCH);
        holder.setGone(R.id.wear_refresh_percent, true);
        wearRefreshHolderMap.put(device.getMac(), new Pair<>(holder, true));
        if (wearRefreshing == null || !TextUtils.equals(wearRefreshing.getMac(), device.getMac())) {
            callBack.accept(wearRefreshHolderMap.get(device.getMac()));
        } else {
            wearRefreshHolder = Objects.requireNonNull(wearRefreshHolderMap.get(device.getMac())).first;
            wearRefreshConsumer = callBack;
            findWearRefreshViews(holder);
            registerSyncCallback();
            if (!isSyncing) {
                callBack.accept(wearRefreshHolderMap.get(device.getMac()));
            }
        }
    }

    private LinearLayout wearRefreshLayout;
    private ImageView wearRefreshImage;
    private TextView wearRefreshText;
    private BaseViewHolder wearRefreshHolder;
    private Consumer<Pair<BaseViewHolder, Boolean>> wearRefreshConsumer;
    private boolean isSyncing;

    /**
     * Does nothing until bindWearRefresh has stored both the holder and the consumer.
     */
    private void notifyWearRefresh(boolean isSyncing) {
        if (wearRefreshConsumer != null && wearRefreshHolder != null) {
            wearRefreshConsumer.accept(new Pair<BaseViewHolder, Boolean>(wearRefreshHolder, isSyncing));
        }
    }

    private void findWearRefreshViews(BaseViewHolder holder) {
        wearRefreshLayout = holder.findView(R.id.wear_refresh_percent);
        wearRefreshImage = holder.findView(R.id.wear_refresh_img);
        wearRefreshText = holder.findView(R.id.wear_refresh_txt);
    }

    /**
     * Registers under a fixed tag, so repeated binds of the primary watch card register the same
     * callback again.
     */
    private void registerSyncCallback() {
        SyncDataWrapper.Init.INSTANCE.getSharedInstance()
                .registerCallback("MainFragment.java", syncDataCallback);
    }

    /**
     * Sync events may arrive off the main thread, so each UI change is posted to it. Progress
     * shows the percentage and spinner, and data or failure hides them and reports idle.
     */
    private final ISyncDataCallback syncDataCallback = new ISyncDataCallback() {

        @Override
        public void onDataReceived(IData iData) {
            isSyncing = false;
            ThreadUtil.runOnMainThread(this::resetWearRefresh);
        }

        private void resetWearRefresh() {
            notifyWearRefresh(true);
            if (wearRefreshImage.getAnimation() != null) {
                wearRefreshImage.clearAnimation();
            }
            if (wearRefreshText != null) {
                wearRefreshText.setText(null);
                wearRefreshText.setVisibility(View.GONE);
            }
            wearRefreshImage.setVisibility(View.GONE);
            wearRefreshLayout.setVisibility(View.GONE);
        }

        @Override
        public void onSyncFailed(int i) {
            isSyncing = false;
            ThreadUtil.runOnMainThread(this::resetWearRefreshOnFail);
        }

        private void resetWearRefreshOnFail() {
            notifyWearRefresh(true);
            if (wearRefreshImage.getAnimation() != null) {
                wearRefreshImage.clearAnimation();
            }
            if (wearRefreshText != null) {
                wearRefreshText.setText(null);
                wearRefreshText.setVisibility(View.GONE);
            }
            wearRefreshImage.setVisibility(View.GONE);
            wearRefreshLayout.setVisibility(View.GONE);
        }

        @Override
        public void onSyncProgress(int progress) {
            isSyncing = true;
            ThreadUtil.runOnMainThread(() -> showWearRefreshProgress(progress));
            // At 100% an 8-second timer calls onDataReceived(null), so the progress UI clears even
            // if no data callback follows.
            if (progress == 100) {
                Observable.timer(8, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> onSyncTimeout(aLong));
            }
        }

        private void showWearRefreshProgress(int progress) {
            notifyWearRefresh(false);
            wearRefreshLayout.setVisibility(View.VISIBLE);
            if (wearRefreshText.getVisibility() == View.GONE) {
                wearRefreshText.setVisibility(View.VISIBLE);
            }
            if (wearRefreshImage.getVisibility() == View.GONE) {
                wearRefreshImage.setVisibility(View.VISIBLE);
            }
            if (wearRefreshText != null)
                wearRefreshText.setText(progress + "%");

            // The spinning animation starts only once per run and only while attached to a
            // context.
            if (getContext() != null && wearRefreshImage.getAnimation() == null) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_drawable_bat);
                wearRefreshImage.startAnimation(animation);
            }
        }

        private void onSyncTimeout(Long aLong) throws Exception {
            onDataReceived(null);
        }
    };

    /**
     * Moves the battery update to the main thread. The sync callback can reach onOtaPairUpdate
     * from another thread.
     */
    private void showOtaState(boolean connectVisible, final BaseViewHolder baseViewHolder, final OtaDataBen otaDataBen) {
        ThreadUtil.runOnMainThread(() -> updateBatteryLayout(baseViewHolder, connectVisible, otaDataBen));
    }

    /**
     * Inflates the battery stub if it is still present, otherwise binds the existing layout. When
     * visible it shows the battery view, in the charging state when getBatteryState is 1. When
     * hidden it clears the battery, warning and update views, and removes the battery views only
     * if they had already been inflated.
     */
    private static void updateBatteryLayout(final BaseViewHolder baseViewHolder, boolean connectVisible, final OtaDataBen tmpOtaBen) {
        ViewStub connStub = (ViewStub) baseViewHolder.findView(R.id.layout_battery_stub);
        MainDeviceItemBatteryLayoutBinding binding = connStub != null ? MainDeviceItemBatteryLayoutBinding.bind(
                connStub.inflate()) :
                MainDeviceItemBatteryLayoutBinding.bind(
                        baseViewHolder.findView(R.id.layout_battery));
        TextView batteryText = binding.tvDeviceBattery;
        batteryText.setVisibility(View.GONE);
        binding.tvDeviceBattery2.setVisibility(View.GONE);
        if (connectVisible) {
            binding.batteryView.setVisibility(View.GONE);
            binding.rootContainer.setVisibility(connectVisible ? View.VISIBLE : View.GONE);
            binding.deviceBatteryView.setVisibility(View.VISIBLE);
            binding.deviceBatteryView.updateState((tmpOtaBen.getBatteryState() == 1 ? BatteryLayout.DeviceState.batteryChange : BatteryLayout.DeviceState.battery), tmpOtaBen.getBattery().intValue());
        } else {
            if (connStub == null) {
                baseViewHolder.setGone(R.id.layout_battery, true);
                baseViewHolder.setGone(R.id.device_battery_view, true);
            }
            baseViewHolder.setGone(R.id.iv_disconnect_warning, true);
            baseViewHolder.setGone(R.id.btnDeviceUpdateIcon, true);
        }
    }

    private Vibrator vibrator;

    /**
     * Respects the vibration setting. A long press gets 100 ms and a switch tap 50 ms, with no
     * repeat, and errors are only logged.
     */
    private void vibrate(boolean isStrong) {
        boolean isVibing = SPUtils.get(getContext(), "KEY_VIBRATION_SWITCH", true);
        if (!isVibing) return;
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            }
            if (isStrong) {
                vibrator.vibrate(new long[]{0, 100}, -1);
            } else {
                vibrator.vibrate(new long[]{0, 50}, -1);
            }
        } catch (Exception e) {
            LogUtil.debugCallerFile("showVibrator exception: " + e.getMessage());
        }
    }

    /**
     * Plays the robot switch animation. At its end it sends 702 when the current status is 1 and
     * sends 1 for any other status. Without a status manager nothing happens.
     */
    private void showCleanRobotAnimation(final BaseViewHolder baseViewHolder, final Device device) {
        IHomeStatusManager statusManager = DeviceManager.getDeviceManagerFor(LibApp.getAppContext(),
                device).getHomeStatusManager(device);
        if (statusManager != null) {
            LottieAnimationView animationView = (LottieAnimationView) baseViewHolder.getView(R.id.la_aw_on);
            final int status = statusManager.getHomeStatus(device);
            LogUtil.debugCallerAndSave("click CleanRobotStatus " + status, LogPath.DEVICE);
            animationView.setVisibility(View.VISIBLE);
            animationView.playAnimation();
            animationView.removeAllUpdateListeners();
            animationView.addAnimatorUpdateListener(new ValueAnimator
                    .AnimatorUpdateListener() {
                boolean toProcess = false;

                @Override
                public void onAnimationUpdate(
                        ValueAnimator animation) {
                    // toProcess lets the command run only once even if fraction 1 is reported
                    // repeatedly.
                    if (animation.getAnimatedFraction() == 1 &&
                            !toProcess) {
                        toProcess = true;
                        int stateResult = status == 1 ? 702 : 1;

                        statusManager.setDeviceStatus(device, stateResult)
                                .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                                .subscribe();
                    }
                }
            });
        }


    }

    /**
     * Lays out the robot's two buttons from its current status: the left one is the start/pause
     * switch, and the right one toggles between 704 and 703. Each status picks the animations, the
     * status text and whether the right button shows.
     */
    private void updateCleanRobotItem(MainDeviceItemBinding ib, IProductDeviceManager productDeviceManager, Device device) {
        LottieAnimationView tvAnimation = ib.flSwitch2Stub.lavSwitch2;
        LottieAnimationView tvAnimation1 = ib.laAwRelativeStub.lottieView;
        ImageView ivLeft = ib.laAwRelativeStub.imageView;
        ImageView ivRight = ib.flSwitch2Stub.ivSwitch2;
        FrameLayout llRight = ib.flSwitch2Stub.rootContainer;
        TextView tvStatus = ib.deviceTipStub.tipStatusText;

        // Shows static icons and hides both animations until a tap plays one.
        ivRight.setVisibility(View.VISIBLE);
        tvAnimation1.setVisibility(View.GONE);
        tvAnimation.setVisibility(View.GONE);

        IHomeStatusManager statusManager = productDeviceManager
                .getHomeStatusManager(device);
        if (statusManager != null) {
            final int status = statusManager.getHomeStatus(device);
            LogUtil.debugCallerAndSave("getCleanRobotStatus " + status, LogPath.DEVICE);
            initCleanRobotIcons(status, ivLeft, ivRight);

            ib.deviceTipStub.tipStatusText.setTextColor(ContextCompat
                    .getColor(getContext(), R.color.main_desc_color));
            switch (status) {
                case 1:
                    tvAnimation1.setAnimation("sweeping_play2pause.json");
                    tvAnimation.setAnimation("sweeping_charging.json");
                    tvStatus.setText(R.string.realme_common_device_working);
                    llRight.setVisibility(View.VISIBLE);
                    break;
                case 703:
                case 702:
                    tvAnimation1.setAnimation("sweeping_pause2play.json");
                    tvAnimation.setAnimation("sweeping_charging.json");
                    tvStatus.setText(R.string.link_clean_robot_pause);
                    llRight.setVisibility(View.VISIBLE);
                    break;
                case 704:
                    tvAnimation1.setAnimation("sweeping_start.json");
                    tvAnimation.setAnimation("sweeping_tocharging2pause.json");
                    tvStatus.setText(R.string.link_clean_robot_to_charging);
                    llRight.setVisibility(View.VISIBLE);
                    break;
                case 705:
                    tvAnimation1.setAnimation("sweeping_start.json");
                    tvAnimation.setAnimation("sweeping_play2pause.json");
                    llRight.setVisibility(View.GONE);
                    // Status 705 shows getStatusCount as a percentage with the battery icon and
                    // hides the right button.
                    tvStatus.setText(statusManager.getStatusCount(device) + "%");
                    ib.deviceTipStub.tipBatteryIcon.setVisibility(View.VISIBLE);
                    break;
                case 707:
                    tvAnimation1.setAnimation("sweeping_start.json");
                    tvAnimation.setAnimation("sweeping_charging.json");
                    tvStatus.setText(R.string.link_clean_robot_dormant);
                    llRight.setVisibility(View.VISIBLE);
                    break;
                case 708:
                    tvAnimation1.setAnimation("sweeping_start.json");
                    tvAnimation.setAnimation("sweeping_charging.json");
                    tvStatus.setText(R.string.link_clean_robot_idle);
                    llRight.setVisibility(View.VISIBLE);
                    break;
                default:
                    tvStatus.setText("");
                    llRight.setVisibility(View.GONE);
                    break;
            }
            // The right button sends 703 when the status is 704 and 704 for any other status. For
            // example, status 1 sends 704.
            final int newState = status == 704 ? 703 : 704;
            llRight.setOnClickListener(v -> onCleanRobotToggle(ivRight, tvAnimation, statusManager, device, newState, v));
        }
    }

    /**
     * Swaps the right icon for its animation and sends newState once when the animation reaches
     * its end.
     */
    private void onCleanRobotToggle(ImageView ivRight, LottieAnimationView tvAnimation,
                                    IHomeStatusManager statusManager, Device device, int newState, View v) {
        vibrate(false);
        ivRight.setVisibility(View.GONE);
        tvAnimation.setVisibility(View.VISIBLE);
        tvAnimation.playAnimation();
        tvAnimation.removeAllUpdateListeners();
        tvAnimation.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean toProcess = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation.getAnimatedFraction() == 1 && !toProcess) {
                    toProcess = true;
                    statusManager.setDeviceStatus(device, newState)
                            .as(AutoDisposeUtils.autoDispose(getLifecycleOwner()))
                            .subscribe();
                }
            }

        });
    }

    /**
     * Chooses the idle icons for the robot's two buttons from the same status codes used in
     * updateCleanRobotItem, with any other code falling to the default pair.
     */
    private void initCleanRobotIcons(int status, ImageView ivLeft, ImageView ivRight) {
        LogUtil.debugCallerAndSave(" initCleanRobotStatus " + status, LogPath.DEVICE);
        switch (status) {
            case 1:
                ivLeft.setImageResource(R.mipmap.pause);
                ivRight.setImageResource(R.mipmap.lightning);
                break;
            case 702:
            case 703:
                ivLeft.setImageResource(R.mipmap.play);
                ivRight.setImageResource(R.mipmap.lightning);
                break;
            case 704:
                ivLeft.setImageResource(R.mipmap.sweep_the_floor);
                ivRight.setImageResource(R.mipmap.pause);
                break;
            default:
                ivLeft.setImageResource(R.mipmap.sweep_the_floor);
                ivRight.setImageResource(R.mipmap.lightning);
                break;
        }
    }

    /**
     * With notifications disabled, permission is requested only on the first attempt, and the
     * callback runs with its result. The flag is then set, so later attempts do not call the
     * callback. With notifications enabled, the callback receives true at once.
     */
    private void requestNotificationPermission(Consumer<Boolean> callBack) {
        boolean authorized = NotificationUtils.areNotificationsEnabled(getContext());
        if (!authorized) {
            // 第一次请求通知授权
            if (!SPUtils.get("FIRST_NOTIFICATION_AUTHORIZATION", false)) {
                PermissionUtil.requestWithCallback(mPermissionHelper, PermissionConstant.notificationPermissions(), b -> onNotificationPermissionResult(callBack, b));
            }
            SPUtils.put("FIRST_NOTIFICATION_AUTHORIZATION", true);
        } else if (callBack != null) {
            callBack.accept(true);
        }
    }

    private static void onNotificationPermissionResult(Consumer callBack, Boolean b) {
        LogUtil.saveVerbose("PermissionCallBack--->notification result : " + b);
        if (callBack != null) {
            callBack.accept(b);
        }
    }

    /**
     * Without the nearby permission, the first attempt requests it and later attempts report
     * false. With the permission, the callback receives true.
     */
    private void requestBlePermission(Consumer<Boolean> callBack) {
        boolean hasNearbyPermission = mPersenter.hasNearbyPermission();
        if (!hasNearbyPermission) {
            // 是否第一次请求蓝牙权限
            if (!SPUtils.get("FIRST_MAIN_FRAGMENT_BLE_PERMISSION", false)) {
                PermissionUtil.requestWithCallback(mPermissionHelper, PermissionConstant.blePermissions(), b -> onBlePermissionResult(callBack, b));
                SPUtils.put("FIRST_MAIN_FRAGMENT_BLE_PERMISSION", true);
            } else if (callBack != null) {
                callBack.accept(false);
            }
        } else if (callBack != null) {
            callBack.accept(true);
        }
    }

    /**
     * A grant sends the controller configuration request, and a denial shows the syncing toast.
     * Either way the result is passed on to the callback.
     */
    private void onBlePermissionResult(Consumer btCallBack, Boolean b) {
        if (b) {
            LogUtil.saveVerbose("PermissionCallBack--->bleResult:success !!!");
            sendBleWakeup();
        } else {
            showToast(R.string.realme_common_connection_syncing);
        }
        if (btCallBack != null) {
            btCallBack.accept(b);
        }
    }


    /**
     * Requests controller configurations through IotControllerHelper with a Device built from a
     * fixed address.
     */
    private void sendBleWakeup() {
        IotControllerHelper.requestControllerConfigs(new Device("FF:FF:FF:FF:FF:0F"));
    }

    /**
     * Does nothing on click. The confirm dialog's OK button needs no action here.
     */
    private static void ignoreDialogClick(DialogInterface dialog, int which) {
    }

}
