/*
 * Lists the user's health devices (bands, watches and smart scales) and lets the user choose which
 * band or watch becomes the primary watch. Each onResume calls mPersenter.loadDevices and redraws
 * the rows. Binding a row records the device's connection state in connectionStates and caches a
 * connected device's battery view in batteryLayouts, so a fetched battery level can be drawn into
 * it later. Tapping a row's select button runs onSelectDevice, which shows a confirm dialog.
 * Confirming switches at once or first syncs settings through the presenter, which returns through
 * onSyncSettingsCompleted; switchPrimaryDevice then routes to the home screen and sets the new
 * primary watch on arrival.
 */
package com.lanmenix.link.home.health;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.R;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceInfo;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.mvp.BaseActivity;
import com.lanmenix.iot.common.utils.GlideHelper;
import com.lanmenix.iot.common.utils.PhoneInfoUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.watch.battery.BatteryLayout;
import com.lanmenix.iot.common.widgets.MaxHeightRecyclerView;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewAdapter;
import com.lanmenix.iot.common.widgets.recyclerview.CommonRecyclerViewHolder;
import com.lanmenix.iot.common.widgets.recyclerview.SpacingItemDecoration;
import com.lanmenix.link.devices.BluetoothDeviceManager;
import com.lanmenix.link.devices.DeviceManager;
import com.lanmenix.link.home.health.presenter.HealthSettingPresenter;
import com.lanmenix.link.home.health.views.IHealthSettingView;
import com.lanmenix.link.settings.usersettings.UserSettingsManager;
import com.lanmenix.link.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements IHealthSettingView, so it provides getAdapter, refreshList and
 * onSyncSettingsCompleted.
 */
public class PrimaryDeviceSettingActivity extends BaseActivity<HealthSettingPresenter> implements IHealthSettingView {

    /**
     * The three view fields are filled by PrimaryDeviceSettingActivity_ViewBinding and set back to
     * null when it unbinds.
     */
    @BindView(R.id.health_setting_title)
    TextView mHealthSettingTitle;
    @BindView(R.id.health_setting_container)
    MaxHeightRecyclerView recyclerView;
    @BindView(R.id.tv_health_device_title)
    TitleView mHealthDeviceTitle;
    /**
     * Created with an empty list in initData; every row type in the list shares the
     * health_setting_device_item layout.
     */
    private CommonRecyclerViewAdapter<DeviceDomain> adapter;
    /**
     * Set by onSelectDevice from the presenter's mac-to-device map; stays null when the lookup
     * fails.
     */
    private Device currentDevice;
    /**
     * Time of the last accepted select tap, used to drop taps that come less than 500 ms later.
     */
    long lastClickTime = 0;
    /**
     * The row chosen in onSelectDevice; the dialog text, switchDevice and onSyncSettingsCompleted
     * all read it afterwards.
     */
    private DeviceDomain selectedDomain;
    /**
     * Maps mac to the connection state found when that row was last bound; onSelectDevice ignores
     * a device whose mac has no entry yet.
     */
    private HashMap<String, Boolean> connectionStates;
    /**
     * Maps mac to the battery view of a connected band or watch; an entry means a battery fetch
     * has already started for that mac.
     */
    private HashMap<String, BatteryLayout> batteryLayouts;
    private Context context;
    /**
     * True once a smart scale row has shown the section heading; each band or watch row resets it
     * to false.
     */
    private boolean smartScaleTipShown;
    /**
     * Recomputed from all adapter items on every bind; the size of its first list decides whether
     * select controls are shown.
     */
    private Pair<List<DeviceDomain>, List<DeviceDomain>> devicePair;

    @Override
    public int getLayoutResID() {
        return R.layout.health_primary_device_fragment_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        mHealthDeviceTitle.setCenterText(R.string.link_health_device);
        mHealthDeviceTitle.setLeftClickListener(this::onBackClick);
        mHealthDeviceTitle.setRightImgVisiable(true);
        mHealthDeviceTitle.setRightResource(R.drawable.add_device1);
        // The right icon opens the device search route.
        mHealthDeviceTitle.setRightClickListener(PrimaryDeviceSettingActivity::onAddDeviceClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private static void onAddDeviceClick(View view) {
        ARouter.getInstance().build("/link/SEARCH_DEVICE").navigation();
    }

    @Override
    public void initData() {
        // Each map is created only when null, so a repeated initData keeps the cached states and
        // battery views.
        if (batteryLayouts == null) batteryLayouts = new HashMap<>();
        if (connectionStates == null) connectionStates = new HashMap();
        context = PrimaryDeviceSettingActivity.this;
        LogUtil.d("PrimaryDeviceSettingFragment--->initData", LogPath.homeCardDir);
        adapter = new CommonRecyclerViewAdapter<DeviceDomain>(this, R.layout.health_setting_device_item, new ArrayList<>()) {
            @Override
            protected void onBindItem(CommonRecyclerViewHolder holder, DeviceDomain deviceDomain, int position) {
                bindDeviceItem(holder, deviceDomain, position);
            }

            @Override
            public CommonRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The listener is attached once, when the holder is created, and reads the
                // holder's position at click time, so a recycled holder acts on its current row.
                CommonRecyclerViewHolder holder = (CommonRecyclerViewHolder) super.onCreateViewHolder(parent, viewType);
                holder.setOnClickListener(R.id.tv_device_select_btn, view -> onSelectButtonClick(holder, view));
                return holder;
            }

            private void onSelectButtonClick(CommonRecyclerViewHolder holder, View view) {
                // getLayoutPosition returns -1 when the holder has no position; onSelectDevice
                // ignores -1.
                final int pos = holder.getLayoutPosition();
                onSelectDevice(pos);
            }

            protected void bindDeviceItem(CommonRecyclerViewHolder holder, DeviceDomain deviceDomain, int pos) {
                Device device = Util.domainToDevice(deviceDomain);
                // Connection state is queried again on every bind rather than cached, so each
                // redraw shows the current state.
                boolean isDeviceConnected = DeviceManager.getDeviceManagerFor(LibApp.getAppContext(), device).isDeviceConnected(device);
                connectionStates.put(device.getMac(), isDeviceConnected);
                if (PrimaryDeviceSettingActivity.this.adapter != null) {
                    devicePair = mPersenter.splitDevicesByType(adapter.getItems());
                }
                TextView title = (TextView) holder.findView(R.id.tv_device_title);
                // Hidden first because holders are reused; only the first smart scale row or the
                // row at position 0 shows it again.
                title.setVisibility(View.GONE);
                LogUtil.d("PrimaryDeviceSettingFragment--->" +
                        "----name:" + deviceDomain.getName() +
                        ",showName:" + deviceDomain.getShowName() +
                        ", mac:" + deviceDomain.getMacAddress() +
                        ", Type:" + deviceDomain.getDeviceType() +
                        ",isConnect:" + isDeviceConnected, LogPath.logDir);
                if (device.getDeviceType() == DeviceType.BAND
                        || device.getDeviceType() == DeviceType.WATCH) {
                    // A band or watch row resets the flag, so the next smart scale row bound after
                    // it shows the heading again.
                    smartScaleTipShown = false;
                    BatteryLayout batteryLayout = (BatteryLayout) holder.findView(R.id.device_battery);
                    if (isDeviceConnected) {
                        bindBatteryLayout(device, batteryLayout);
                        holder.findView(R.id.iv_device_offline).setVisibility(View.GONE);
                    } else {
                        // Dropping the cached view means that after a reconnect, bindBatteryLayout
                        // starts a new battery fetch.
                        batteryLayouts.remove(device.getMac());
                        batteryLayout.setDeviceState(BatteryLayout.DeviceState.connect);
                        holder.findView(R.id.iv_device_offline).setVisibility(View.VISIBLE);
                    }//显示选择按钮时
                    // Select controls appear only when the first list holds more than one device;
                    // with two watches both rows show a radio, with one watch it is hidden.
                    if (devicePair != null && devicePair.first.size() > 1) {
                        holder.setVisible(R.id.tv_device_select, true);
                        holder.findView(R.id.tv_device_select_btn).setVisibility(View.VISIBLE);
                        BleDevice primaryWatch = (BleDevice) DeviceManager.getPrimaryDevice(DeviceType.WATCH);
                        if (primaryWatch != null) {
                            holder.findView(R.id.tv_device_line).setVisibility(View.VISIBLE);
                            holder.findView(R.id.tv_device_select).setVisibility(View.VISIBLE);
                            // Only the row whose mac matches the current primary watch gets the
                            // checked radio; the others get the default one.
                            if (primaryWatch.getMac().equals(deviceDomain.getMacAddress())){
                                holder.findView(R.id.tv_device_select).setBackgroundResource(R.drawable.radio_check);
                            }else{
                                holder.findView(R.id.tv_device_select).setBackgroundResource(R.drawable.radio_check_default);
                            }
                        }
                    } else {
                        holder.findView(R.id.tv_device_select_btn).setVisibility(View.GONE);
                        holder.findView(R.id.tv_device_line).setVisibility(View.INVISIBLE);
                        holder.findView(R.id.tv_device_select).setVisibility(View.INVISIBLE);
                    }
                } else if (device.getDeviceType() == DeviceType.SMART_SCALE) {
                    //显示无需连接TIP
                    holder.findView(R.id.tv_device_select_btn).setVisibility(View.GONE);
                    // Smart scales cannot be chosen as primary, so their select controls stay
                    // hidden.
                    holder.findView(R.id.tv_device_line).setVisibility(View.INVISIBLE);
                    holder.findView(R.id.tv_device_select).setVisibility(View.INVISIBLE);
                    // Only the first smart scale row bound since the last band or watch row shows
                    // the heading.
                    if (!smartScaleTipShown) {
                        title.setVisibility(View.VISIBLE);
                        title.setText(getResStr(R.string.link_health_list_smart_scale));
                        smartScaleTipShown = true;
                    }
                }
                // root_view_bg is shown on a disconnected device's row and hidden on a connected
                // one.
                if (isDeviceConnected) {
                    holder.setVisible(R.id.root_view_bg, false);
                } else {
                    holder.setVisible(R.id.root_view_bg, true);
                }
                //name
                holder.setText(R.id.tv_device_name, deviceDomain.getShowName() != null ? deviceDomain.getShowName() : deviceDomain.getName());
                ImageView ivIcon = (ImageView) holder.findView(R.id.tv_device_icon);
                // The bundled resource id is the placeholder while Glide loads the domain's image
                // URL.
                int resId = com.lanmenix.iot.common.utils.Util.getImageResId(deviceDomain);
                //加载图标
                GlideHelper.loadImageWithPlaceholder(getContext(), resId, deviceDomain.getImgUrl(), ivIcon);
               // When both lists are non-empty, the row at position 0 gets the device-list
               // heading. findViewHolderForLayoutPosition returns null until that row is laid out,
               // and then nothing changes.
               if (PrimaryDeviceSettingActivity.this.devicePair != null
                        && PrimaryDeviceSettingActivity.this.devicePair.first.size() > 0
                        && PrimaryDeviceSettingActivity.this.devicePair.second.size() > 0) {
                    final CommonRecyclerViewHolder firstHolder = (CommonRecyclerViewHolder)
                            recyclerView.findViewHolderForLayoutPosition(0);
                    if (firstHolder != null) {
                        TextView selectTitle = (TextView) firstHolder.findView(R.id.tv_device_title);
                        selectTitle.setVisibility(View.VISIBLE);
                        selectTitle.setText(getResStr(R.string.link_health_list_device));
                    }
                }

            }
        };
        // Band and watch rows open the detail page when isBoundIdoDevice holds and the setting
        // page otherwise; smart scales open their home page; any other type does nothing.
        adapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {
                DeviceDomain domain = adapter.getItem(pos);
                if (domain == null) {
                    return;
                }
                if (domain.getDeviceType() == DeviceType.WATCH.toInt() || domain.getDeviceType() == DeviceType.BAND.toInt()) {
                    if (mPersenter.isBoundIdoDevice(domain)) {
                        onEventTrack("healthdevice_card_click");
                        mPersenter.openDeviceDetail(context, domain);
                    } else {
                        mPersenter.openDeviceSetting(context, domain);
                    }
                } else if (domain.getDeviceType() == DeviceType.SMART_SCALE.toInt()) {
                    openDeviceHome(domain);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                // Returning false leaves long clicks unhandled.
                return false;
            }
        });
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // A one-column grid, so every device gets a full-width row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.sw_dp_8), 1, false, true);
        recyclerView.addItemDecoration(spacingItemDecoration);
        recyclerView.setAdapter(adapter);
        mPersenter.attachHealthView(this);
        // The page title depends on whether any smart scale is known to DeviceManager.
        String title = getResStr(DeviceManager.hasDeviceOfType(DeviceType.SMART_SCALE) ? R.string.link_health_setting_title_bat2 : R.string.link_health_setting_title);
        mHealthSettingTitle.setText(title);
    }

    /**
     * Only the first bind while connected marks the view as success, stores it and starts one
     * fetch. Later binds skip this until the entry is removed on disconnect.
     */
    private void bindBatteryLayout(Device device, BatteryLayout batteryLayout) {
        if (!batteryLayouts.containsKey(device.getMac())) {
            batteryLayout.setDeviceState(BatteryLayout.DeviceState.success);
            batteryLayouts.put(device.getMac(), batteryLayout);
            //获取状态
            BluetoothDeviceManager.getInstance(context).fetchDeviceInfo(device, true, deviceInfoResult -> onDeviceInfoFetched(deviceInfoResult));
        }

    }

    /**
     * The result is applied through ThreadUtil.execute. The battery view is looked up by mac at
     * that moment, so a null result, or a device that disconnected in the meantime, updates
     * nothing.
     */
    private void onDeviceInfoFetched(DeviceInfo info) {
        LogUtil.i("onDeviceInfoFetch", "获取电量显示--->" + info);
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                if (info != null && batteryLayouts.get(info.getDeviceMac()) != null) {
                    batteryLayouts.get(info.getDeviceMac()).updateState(BatteryLayout.DeviceState.battery, info.getBattery());
                }
            }
        });
    }

    /**
     * Steps run in order: debounce, store the chosen mac, resolve the device, skip if it is
     * already primary, then show the dialog if connected or a toast if not.
     */
    private void onSelectDevice(int position) {
        onEventTrack("clickBindDeviceList");
        // Math.abs keeps a clock set backwards from blocking taps. Taps at 1000 ms and 1300 ms
        // differ by 300, so the second is dropped and lastClickTime stays 1000.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500 || position == -1) {
            LogUtil.saveVerbose("点击时长小于500不允处理");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        selectedDomain = adapter.getItem(position);
        if (selectedDomain == null) {
            return;
        }
        // The chosen mac is stored under a per-user key before any check, so it is saved even when
        // no switch follows.
        SPUtils.put("NEW_GOOGLE_FIT_KEY" + BusImpl.getInstance().getUserId(), selectedDomain.getMacAddress(), true);
        currentDevice = mPresenter.getDeviceByMac().get(selectedDomain.getMacAddress());
        // The device must be known to the presenter and bound at least once; otherwise the
        // connection lookup below has no value.
        if (currentDevice == null || connectionStates.get(currentDevice.getMac()) == null) {
            return;
        }

        //如果是已经切换的设备，直接跳过
        Device primaryWatch = DeviceManager.getPrimaryDevice(DeviceType.WATCH);
        // Without a primary watch, or when the tapped device already is primary, there is nothing
        // to switch.
        if (primaryWatch == null || currentDevice.getMac().equals(primaryWatch.getMac())) {
            return;
        }

        if (connectionStates.get(currentDevice.getMac())) {
            LogUtil.d("设备连接成功--->" + currentDevice, LogPath.homeCardDir);
            showSwitchDialog();
        } else {
            LogUtil.d("设备未连接--->" + currentDevice, LogPath.homeCardDir);
            ToastUtil.showWithCallback(getContext(), getResStr(R.string.device_no_connect),
                    2, PrimaryDeviceSettingActivity::setToastGravity);
        }
    }

    /**
     * Puts the toast at bottom centre, lifted 200 pixels from the bottom edge.
     */
    private static void setToastGravity(Object toast) {
        ((Toast) toast).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
    }

    private void showSwitchDialog() {
        CommonDialog dialog = new CommonDialog(PrimaryDeviceSettingActivity.this, CommonDialog.TYPE.TITLE_TEXT);
        dialog.setMessage(getResStr(R.string.link_health_setting_device_dialog, selectedDomain.getShowName()));
        dialog.setMessageWithLinks(getResStr(R.string.link_health_setting_sync_ask_content, selectedDomain.getShowName()));
        // The checkbox starts checked, so confirming without touching it syncs settings before the
        // switch.
        dialog.setCheckBoxChecked(true);
        dialog.setNoButton(getResStr(R.string.realme_common_cancel), () -> dialog.dismiss());
        dialog.setYesButton(getResStr(R.string.realme_common_sure), () -> confirmSwitch(dialog));
        // Guard so the same dialog is not shown twice.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The checkbox state is reported first and then decides whether switchDevice syncs settings.
     */
    private void confirmSwitch(CommonDialog dialog) {
        dialog.dismiss();
        UserSettingsManager.reportSyncOptionStatus(dialog.isCheckBoxChecked());
        switchDevice(dialog.isCheckBoxChecked());
    }

    private void switchDevice(boolean isSynchSettings) {
        if (selectedDomain == null) {
            LogUtil.d("domain is null 不允许切换设备", LogPath.bugDir);
            return;
        }
        // The sync path needs both devices to be BleDevice. It continues in
        // onSyncSettingsCompleted, and any other case switches at once.
        if (isSynchSettings) {
            Device target = mPresenter.getDeviceByMac().get(selectedDomain.getMacAddress());
            Device primaryDevice = DeviceManager.getPrimaryDevice(DeviceType.WATCH);
            if (target != null && target instanceof BleDevice && primaryDevice != null && primaryDevice instanceof BleDevice) {
                // The loading dialog stays open until onSyncSettingsCompleted dismisses it.
                showLoadingDialog();
                mPresenter.queryServerSettings((BleDevice) target, (BleDevice) primaryDevice);
            } else {
                switchPrimaryDevice(selectedDomain);
            }
        } else {
            switchPrimaryDevice(selectedDomain);
        }
    }

    @Override
    public void onSyncSettingsCompleted(boolean success) {
        LogUtil.d("onSyncSettingsCompleted()", LogPath.logDir);
        dismissLoadingDialog();
        if (!success) {
            showToast(R.string.link_health_setting_sync_fail);
        }
        switchPrimaryDevice(selectedDomain);
    }

    /**
     * Looks up the Device by the domain's mac. It sets the device type when unknown, copies a
     * non-empty show name, clears the code and saves the mac as the current selection. It then
     * routes to the home screen.
     */
    private void switchPrimaryDevice(DeviceDomain domain) {
        Device newDevice = mPresenter.getDeviceByMac().get(domain.getMacAddress());
        if (newDevice.unKnownDeviceType()) {
            //上报到bug日志
            LogUtil.d("deviceType is unKnown", LogPath.bugDir);
            DeviceManager.assignDeviceType(newDevice);
        }
        if (!TextUtils.isEmpty(domain.getShowName())) {
            newDevice.setShowName(domain.getShowName());
        }
        domain.setCode("");
        SPUtils.put("CURRENT_SELECTED_DEVICE", domain.getMacAddress(), true);
        LogUtil.d("switchPrimaryDevice:" + domain.toString(), LogPath.bugDir);
        // The new device goes to the home screen as KEY_DEVICE; DeviceManager's primary watch is
        // updated only in onArrival, after routing succeeds.
        ARouter.getInstance().build("/link/HOME_SCREEN")
                .withSerializable("KEY_DEVICE", newDevice)
                .withBoolean("com.lanmenix.link.home.MainActivity", true)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withAction("com.lanmenix.link.home.MainActivity").navigation(context, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                LogUtil.d("PrimaryDeviceSettingFragment---> 主设备切换   NewDevice:" + (newDevice == null ? "新设备不存在" : newDevice.getMac()), LogPath.homeCardDir);
                // Casts to BleDevice before the primary watch is set.
                com.lanmenix.iot.common.utils.Util.clearNewBindDeviceIfMatch((BleDevice) newDevice);
                DeviceManager.setPrimaryDevice(DeviceType.WATCH, newDevice);
            }
        });
    }

    /**
     * The device's home page action comes from its DeviceType, derived by converting the domain to
     * a Device.
     */
    private void openDeviceHome(DeviceDomain domain) {
        if (domain == null) {
            LogUtil.d("设备不存在不允许打开体脂秤", LogPath.bugDir);
            return;
        }
        ARouter.getInstance().build("/link/DEVICE_HOME").withString("KEY_MAC", domain.getMacAddress())
                .withSerializable("com.lanmenix.iot.HOME_PAGE_DATA", domain)
                .withSerializable("KEY_DEVICE", Util.domainToDevice(domain))
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withAction(Util.domainToDevice(domain).getDeviceType().getHomePageAction()).navigation(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("PrimaryDeviceSettingFragment--->onResume", LogPath.homeCardDir);
        mPersenter.loadDevices();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public CommonRecyclerViewAdapter<DeviceDomain> getAdapter() {
        return adapter;
    }

    @Override
    public void refreshList(boolean isNow) {
        if (!PhoneInfoUtil.isBluetoothEnabled()) {
            try {
                adapter.notifyDataSetChanged();
            } catch (IllegalStateException e) {
                LogUtil.debugObjectAndSave(e, LogPath.logDir);
            }
        }
    }
}
