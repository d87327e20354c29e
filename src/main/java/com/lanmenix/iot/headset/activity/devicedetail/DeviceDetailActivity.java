/*
 * Shows a detail screen for the one device passed in the intent under "device": rows for firmware
 * version, MAC address, FAQ and one of legal information or licence, plus an unbind button.
 * initData builds the rows, and for speakers it queries setting 12 so that settingsCallback can
 * hide the MAC row in party mode. onResume applies any saved OTA state, then either registers live
 * version and battery callbacks or shows the stored version. A reported version triggers an OTA
 * check, whose result arrives as message 500 and makes row 0 tappable. A tap on that row passes
 * connection and battery checks before the OTA screen opens.
 */
package com.lanmenix.iot.headset.activity.devicedetail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.device.LinkDeviceManager;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.dialogs.CommonDialog;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.network.NetworkConstants;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.HeadsetUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.NetUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.common.utils.Util;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.activity.HeadsetBaseActivity;
import com.lanmenix.iot.headset.activity.detection.HeadsetDetectionEntranceHelper;
import com.lanmenix.iot.headset.activity.detection.view.HeadsetDetectionActivity;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.callback.IBatteryCallback;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.manager.HeadsetManager;
import com.lanmenix.iot.headset.manager.HeadsetManagerProxy;
import com.lanmenix.iot.headset.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * bleDevice is set once in initData, and the screen finishes at once without it, so the rows and
 * callbacks are only ever built for a real device.
 */
public class DeviceDetailActivity extends HeadsetBaseActivity<DeviceDetailPresenter> implements View.OnClickListener, IDeviceDetailView {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private DeviceInfoAdapter adapter;
    private DfuFirmwareBeanRes firmwareBean;
    protected BleDevice bleDevice;
    /**
     * Last known battery percentage of each side. They are seeded from the cached role map,
     * updated by batteryCallback, cleared in onDestroy and read only by startOta. A side with no
     * reading, or an absent side, stays at 0.
     */
    private int leftBattery, rightBattery;
    /**
     * Unbind confirmation dialog. It is created on first use and shown again on later taps.
     */
    private CommonDialog dialog;
    /**
     * Kept so that setPartyMode can put this same row back after removing it from the list.
     */
    private ItemDeviceInfo macInfoItem;
    /**
     * Set from setting 12. While it is true, the firmware row is greyed with its text blanked, and
     * a tap on it shows a tip instead of starting OTA.
     */
    private boolean partyMode = false;
    /**
     * Setting lists can arrive for any device, so replies are filtered by MAC. This callback is
     * registered only for speakers.
     */
    private final ISettingsCallback settingsCallback = new ISettingsCallback() {
        @Override
        public void onSettingsListReceived(Device device, int source, List<SettingsInfo> list) {
            if (list == null || !device.getMac().equalsIgnoreCase(bleDevice.getMac())) {
                return;
            }
            // Only the first entry of type 12 is applied. A list with no type 12 entry leaves
            // partyMode as it was, and a value other than 1 turns it off.
            for (SettingsInfo info : list) {
                // 12：派对模式开关
                if (info.getSettingType() == 12) {
                    setPartyMode(info.getSettingValue() == 1);
                    return;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Clears the battery levels and unregisters each callback that was added. The settings
        // callback is removed only for speakers, matching the condition under which initData added
        // it.
        super.onDestroy();
        LogUtil.saveVerbose("" + "onDestroy");
        resetBattery();
        if (null != bleDevice) {
            HeadsetManager.getInstance().removeCallback(bleDevice, batteryCallback);
            HeadsetManager.getInstance().removeCallback(bleDevice, firmwareVersionCallback);
            if (HeadsetUtil.isSpeaker(bleDevice.name)) {
                HeadsetManager.getInstance().removeCallback(bleDevice, settingsCallback);
            }
        }
    }

    private void resetBattery() {
        leftBattery = 0;
        rightBattery = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen. An OTA result that was saved while another screen
        // was in front is therefore picked up here, and the version is fetched again.
        checkOtaState();
        refreshFirmwareVersion();
    }

    private void checkOtaState() {
        if (null == bleDevice) {
            return;
        }
        // State 2 clears the pending offer and the red dot, then resets the saved state to 0 so it
        // is handled only once, and records a success. State 1 only records a failure. Any other
        // value does nothing.
        int ota_stats = OtaHelper.getOtaState(bleDevice.name, bleDevice.mac);
        if (ota_stats == 2) {
            firmwareBean = null;
            List<ItemDeviceInfo> list = adapter.getItems();
            if (list == null || list.size() == 0) {
                return;
            }
            // Row 0 is the firmware row only when isDeviceSupported is true, because
            // initDeviceInfoList adds that row first.
            ItemDeviceInfo itemDeviceInfo = list.get(0);
            itemDeviceInfo.hasRedDot = false;
            list.set(0, itemDeviceInfo);
            adapter.notifyItemChanged(0);
            OtaHelper.saveOtaState(bleDevice.name, bleDevice.mac, 0);
            setAirProOtaUpdateSuccess(true, bleDevice.name);
        } else if (ota_stats == 1) {
            setAirProOtaUpdateSuccess(false, bleDevice.name);
        }
    }

    /**
     * Acts only for one exact device name. It stores 2 on success and 1 otherwise under
     * "<name>_OtaUpdateSuccess"; for example, checkOtaState with state 2 stores 2.
     */
    public void setAirProOtaUpdateSuccess(boolean isSuccess, String deviceName) {
        LogUtil.saveVerbose("" + "setAirProOtaUpdateSuccess  deviceName:" + deviceName + ", success:" + isSuccess);
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        if (TextUtils.equals(deviceName, "realme Buds Air Pro")) {
            LogUtil.saveVerbose("" + "setAirProOtaUpdateSuccess  SPNAME:" + bleDevice.name + "_OtaUpdateSuccess");
            SPUtils.put(bleDevice.name + "_OtaUpdateSuccess", Integer.valueOf(isSuccess ? 2 : 1));
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_device_detail;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // With no device in the intent nothing else can work, so the screen closes before any row
        // or callback is created.
        bleDevice = (BleDevice) IntentUtils.getSerializableExtra(intent, "device");
        if (bleDevice == null) {
            finish();
            return;
        }

        // The adapter must exist before the settings query, because the reply edits the adapter's
        // list in setPartyMode.
        initDeviceInfoList();
        if (HeadsetUtil.isSpeaker(bleDevice.name)) {
            HeadsetManager.getInstance().addCallback(bleDevice, settingsCallback);
            HeadsetManager.getInstance().querySetting(bleDevice, 12, 0, null);
        }

        // Runs after the rows are built, so startOta has cached levels even before the first live
        // battery report arrives.
        loadCachedBattery();
    }

    private void loadCachedBattery() {
        // Each role maps to a pair of level and flag. A missing role, or a null level, leaves that
        // side at 0, and a null map leaves both sides at 0.
        Map<HeadsetRole, Pair<Integer, Boolean>> map = HeadsetManagerProxy.getInstance(LibApp.getContext()).getRoleMap(bleDevice);
        if (map != null) {
            Pair<Integer, Boolean> pair = map.get(HeadsetRole.LEFT_EAR);
            if (pair != null && pair.first != null) {
                leftBattery = pair.first;
            }
            pair = map.get(HeadsetRole.RIGHT_EAR);
            if (pair != null && pair.first != null) {
                rightBattery = pair.first;
            }
            LogUtil.saveVerbose("" + "initCacheBattery leftBattery = " + leftBattery + " , rightBattery = " + rightBattery);
        }
    }

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.tool_bar);
        recyclerView = findViewById(R.id.recycler_view);

        findViewById(R.id.btn_unbind).setOnClickListener(this);

        toolbar.setTitle(R.string.voca_title_device_info);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Controls whether the firmware row exists and whether versions are fetched at all. The
     * firmware row's presence also moves the MAC row from index 0 to index 1.
     */
    private boolean isDeviceSupported() {
        return DeviceUtils.supportsDefaultOption(bleDevice);
    }

    private void refreshFirmwareVersion() {
        if (!isDeviceSupported()) {
            return;
        }
        // When the device is online, versions and battery levels arrive through callbacks. Each
        // callback is kept as a field, so onDestroy can remove the same instance.
        if (HeadsetManager.getInstance().isDeviceConnected(bleDevice)) {
            HeadsetManager.getInstance().addCallback(bleDevice, firmwareVersionCallback);
            HeadsetManager.getInstance().addCallback(bleDevice, batteryCallback);
            HeadsetManager.getInstance().unregisterBatteryCallback(bleDevice, null);
        } else {
            // 若设备不在线，使用本地值
            DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(bleDevice.getMac());
            // When the device is offline, the last version stored in the local device database is
            // shown instead, and no OTA check runs.
            if (null != deviceDomain) {
                String version = deviceDomain.getFirmwareVersion();
                if (!TextUtils.isEmpty(version)) {
                    updateFirmwareVersionItem(version);
                }
            }
        }
    }

    /**
     * A field rather than an inline lambda, so the same instance that is added can later be
     * removed.
     */
    IBatteryCallback batteryCallback = (device, role, level, isCharging) -> updateBattery(device, role, level, isCharging);

    private void updateBattery(Device device, HeadsetRole headsetRole, int batteryLevel, boolean isCharging) {
        LogUtil.saveDebug("iBatteryCallback role = " + headsetRole + " , level =" + batteryLevel + " , device =" + device);
        // Reports for any other device are ignored.
        if (!device.mac.equals(bleDevice.mac)) {
            return;
        }
        // A pair role updates one side only. A role not matched here changes neither side.
        if (headsetRole == HeadsetRole.LEFT_EAR) {
            leftBattery = batteryLevel;
        } else if (headsetRole == HeadsetRole.RIGHT_EAR) {
            rightBattery = batteryLevel;
        } else if (headsetRole == HeadsetRole.ONLY_LEFT_EAR) {
            // A single-earbud role zeroes the other side, so a stale level from the absent earbud
            // is not carried into startOta.
            leftBattery = batteryLevel;
            rightBattery = 0;
        } else if (headsetRole == HeadsetRole.ONLY_RIGHT_EAR) {
            leftBattery = 0;
            rightBattery = batteryLevel;
        }
    }

    private final IFirmwareVersionCallback firmwareVersionCallback = new IFirmwareVersionCallback() {
        @Override
        public void onVersionInfo(final String version) {
            // Empty versions are dropped. A valid one updates the row on the UI thread, while the
            // OTA check runs on the thread that delivered the callback.
            if (TextUtils.isEmpty(version)) {
                return;
            }
            LogUtil.saveVerbose("" + "---- onVersionInfo , version =  " + version);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateFirmwareVersionItem(version);
                }
            });
            checkNeedUpdate(bleDevice.getBluetoothName(), bleDevice.getMac(), version);
        }
    };

    private void checkNeedUpdate(String name, String mac, String firmwareVersion) {
        LogUtil.saveVerbose("" + "---- checkNeedUpdate , deviceName =  " + name + " , deviceAddress = " + mac + " , firmwareVersion = " + firmwareVersion);
        // All three values must be non-empty, and this activity must be on top. A version that
        // arrives while another screen is in front therefore starts no check. The record passed to
        // the check is built fresh from the Bluetooth name, the MAC and the reported version.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mac) && !TextUtils.isEmpty(firmwareVersion)) {
            if (AppUtil.isActivityOnTop(LibApp.getContext(), this.getClass())) {
                DeviceDomain deviceDomain = new DeviceDomain();
                deviceDomain.setName(name);
                deviceDomain.setMacAddress(mac);
                deviceDomain.setFirmwareVersion(firmwareVersion);
                OtaHelper.startOtaCheck(this, bleDevice, deviceDomain);
            }
        }
    }

    /**
     * Builds the list once; later calls do nothing because the adapter already exists. The order
     * is: optional firmware row (titles[0]), MAC row (titles[1]), FAQ (titles[2]), then exactly
     * one of legal information or licence, chosen by the same model check on the device name.
     */
    private void initDeviceInfoList() {
        if (null == adapter) {
            List<ItemDeviceInfo> list = new ArrayList<>();

            // 设备信息
            String[] arrays = getResources().getStringArray(R.array.voca_device_info_arrays);
            if (isDeviceSupported()) {
                list.add(new ItemDeviceInfo(ItemKey.FIRM_WARE_VERSION, arrays[0], "", false, false));
            }
            macInfoItem = new ItemDeviceInfo(ItemKey.MAC_ADDRESS, arrays[1], bleDevice.getMac(), false, false);
            list.add(macInfoItem);
            list.add(new ItemDeviceInfo(ItemKey.FAQ, arrays[2], "", false, true));
            if (!AppUtil.isRealmeModel(bleDevice.getName())) {
                list.add(new ItemDeviceInfo(ItemKey.LEGAL_INFORMATION, getString(com.lanmenix.iot.common.R.string.realme_link_legal_info), "", false, true));
            }
            if (AppUtil.isRealmeModel(bleDevice.getName())) {
                list.add(new ItemDeviceInfo(ItemKey.LICENCE, getString(com.lanmenix.iot.common.R.string.link_open_source_license), "", false, true));
            }

            adapter = new DeviceInfoAdapter(this, recyclerView, list);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Edits row 0 in place and redraws only that row. It relies on row 0 being the firmware row.
     */
    private void updateFirmwareVersionItem(String version) {
        List<ItemDeviceInfo> list = adapter.getItems();
        if (null == list || list.size() == 0) {
            return;
        }
        ItemDeviceInfo itemDeviceInfo = list.get(0);
        itemDeviceInfo.value = version;
        list.set(0, itemDeviceInfo);
        adapter.notifyItemChanged(0);
    }

    /**
     * Row type codes, matched in the holder's onClick and in bindItem.
     */
    interface ItemKey {
        int FIRM_WARE_VERSION = 1;
        int MAC_ADDRESS = 2;
        int FAQ = 3;
        int LEGAL_INFORMATION = 4;
        int LICENCE = 5;
    }

    /**
     * Mutable row model that is edited in place before the adapter is notified. hasRedDot adds a
     * left-hand dot, and showArrow both draws the arrow and lets the firmware row start OTA.
     */
    class ItemDeviceInfo {
        public int type;
        public String title;
        public String value;
        public boolean hasRedDot;
        public boolean showArrow;

        public ItemDeviceInfo(int type, String title, String value, boolean hasRedDot, boolean showArrow) {
            this.type = type;
            this.title = title;
            this.value = value;
            this.hasRedDot = hasRedDot;
            this.showArrow = showArrow;
        }
    }

    /**
     * Holds the activity's own list rather than a copy, so edits made through getItems() show once
     * a notify call follows. It also installs a vertical layout manager on the given RecyclerView.
     */
    class DeviceInfoAdapter extends RecyclerView.Adapter {

        private List<ItemDeviceInfo> items;
        private LinearLayoutManager layoutManager;
        private LayoutInflater inflater;
        private RecyclerView recyclerView;
        private final HeadsetDetectionEntranceHelper entranceHelper;

        public DeviceInfoAdapter(Context context, RecyclerView recyclerView, List<ItemDeviceInfo> items) {
            this.inflater = LayoutInflater.from(context);
            this.recyclerView = recyclerView;
            this.items = items;
            this.layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            this.recyclerView.setLayoutManager(layoutManager);
            // The helper decides when to call onEntranceTriggered. The MAC row reports taps on its
            // key and value to it from onClick.
            entranceHelper = new HeadsetDetectionEntranceHelper(this::onEntranceTriggered);
        }

        private void onEntranceTriggered(Unit unit) {
            LogUtil.debugAndSave("HeadsetDetectionEntranceHelper trigger", LogPath.headsetDir);
            // The detection screen opens only when the presenter confirms support for this device.
            if (!mPresenter.isDetectionSupported(bleDevice)) {
                return;
            }
            startActivity(HeadsetDetectionActivity.class, bleDevice);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same key/value layout, so viewType is ignored.
            View view = inflater.inflate(R.layout.item_key_text, recyclerView, false);
            DeviceInfoViewHolder holder = new DeviceInfoViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DeviceInfoViewHolder vh = (DeviceInfoViewHolder) holder;
            vh.bindItem(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        List<ItemDeviceInfo> getItems() {
            return items;
        }

        private class DeviceInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView keyView;
            private TextView valueView;

            private DeviceInfoViewHolder(View itemView) {
                super(itemView);
                keyView = itemView.findViewById(R.id.text_key);
                valueView = itemView.findViewById(R.id.text_value);
                // The key is held to one line of at most 10 ems, ends in an ellipsis and has no
                // drawables.
                keyView.setCompoundDrawables(null, null, null, null);
                keyView.setMaxEms(10);
                keyView.setEllipsize(TextUtils.TruncateAt.END);
                keyView.setLines(1);
                // The row, key and value share this handler. onClick uses the view passed in to
                // tell the key from the value.
                itemView.setOnClickListener(this);
                keyView.setOnClickListener(this);
                valueView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Looks up the row by adapter position in the live list. setPartyMode may have
                // shortened that list.
                ItemDeviceInfo item = getItems().get(getAdapterPosition());
                switch (item.type) {
                    case ItemKey.FIRM_WARE_VERSION:
                        // Party mode takes priority and only shows a tip. Otherwise OTA starts
                        // only after showRedDot has set showArrow.
                        if (partyMode) {
                            ToastUtil.showInAppResource(R.string.headset_party_mode_update_tips);
                        } else if (item.showArrow) {
                            startOta();
                        }
                        break;
                    case ItemKey.MAC_ADDRESS:
                        // A tap on the row background reaches neither branch, so only the key and
                        // the value are reported to the helper.
                        if (view == keyView) {
                            entranceHelper.resetLeftClicks();
                        } else if (view == valueView) {
                            entranceHelper.resetRightClicks();
                        }
                        break;
                    case ItemKey.FAQ:
                        openFaqPage();
                        break;
                    case ItemKey.LEGAL_INFORMATION:
                        openLegalInfo();
                        break;
                    case ItemKey.LICENCE:
                        openLicensePage();
                        break;
                    default:
                        break;
                }
            }

            private void openLicensePage() {
                // Builds the wiki base URL plus openSourceLicense/<name without spaces>.html; for
                // example, a device named "A B" gives .../openSourceLicense/AB.html.
                ARouter.getInstance().build("/link/WEB_VIEW_SCREEN")
                        .withInt("INTENT_DATA_KEY", 14)
                        .withString("LINK_RUL", NetworkConstants.wikiUrl + "openSourceLicense/" + bleDevice.getName().replace(" ", "") + ".html")
                        .navigation();
            }

            private void openLegalInfo() {
                ARouter.getInstance().build("/link/LegalInfoActivity")
                        .withSerializable("target_device", bleDevice).navigation();
            }

            private void openFaqPage() {
                String bleDeviceName = bleDevice.name;
                // The FAQ URL uses the raw Bluetooth name. The title uses the transferred name and
                // falls back to the raw name when that is empty. The intent is resolved by action
                // inside this app's package.
                String webUrl = NetworkConstants.logUrl + "device/faq/" + bleDeviceName + "/";
                String transferName = Util.getTransferNameByBluetoothName(bleDevice.name);
                String webTitle = TextUtils.isEmpty(transferName) ? bleDeviceName : transferName;
                Intent intent = new Intent();
                intent.setAction("BridgeWebViewActivity");
                intent.setPackage(getPackageName());
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("LINK_RUL", webUrl);
                intent.putExtra("WEB_TITLE", webTitle);
                intent.putExtra("FeedBackBean_device_type", bleDevice.getDeviceType().toInt());
                intent.putExtra("FeedBackBean_name", bleDeviceName);
                intent.putExtra("FeedBackBean_type", 1);
                startActivity(intent);
            }

            private void bindItem(ItemDeviceInfo item) {
                if (null == item) {
                    return;
                }

                keyView.setText(item.title);
                valueView.setText(item.value);
                // The arrow is loaded on every bind but attached only when showArrow is set, or
                // always on the firmware row in party mode.
                Drawable indicatorIcon = valueView.getContext().getResources().getDrawable(R.drawable.realme_headset_ic_arrow);
                if (indicatorIcon != null) {
                    indicatorIcon.setBounds(0, 0, indicatorIcon.getMinimumWidth(), indicatorIcon.getMinimumHeight());
                }
                // The red dot sits on the left edge of the value and the arrow on its right.
                if (item.hasRedDot) {
                    Drawable redDot = valueView.getContext().getResources().getDrawable(R.drawable.ota_version_upgrade_point);
                    if (redDot != null) {
                        redDot.setBounds(0, 0, redDot.getMinimumWidth(), redDot.getMinimumHeight());
                    }
                    valueView.setCompoundDrawables(redDot, null, item.showArrow ? indicatorIcon : null, null);
                } else {
                    valueView.setCompoundDrawables(null, null, item.showArrow ? indicatorIcon : null, null);
                }
                // Party mode overrides the firmware row. Every other row is set back to black
                // because holders are recycled and may still carry the grey colour.
                if (item.type == ItemKey.FIRM_WARE_VERSION && partyMode) {
                    valueView.setText("");
                    valueView.setCompoundDrawables(null, null, indicatorIcon, null);
                    keyView.setTextColor(getContext().getResources().getColor(R.color.text_grey));
                } else {
                    keyView.setTextColor(getContext().getResources().getColor(R.color.text_black));
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Unbinding needs a network, so when offline it only shows a toast.
        if (viewId == R.id.btn_unbind) {
            if (NetUtils.isNetworkAvailable()) {
                showUnbindDialog();
            } else {
                ToastUtil.showInAppContext(getString(com.lanmenix.iot.common.R.string.realme_common_device_del_net_tips));
            }
        }
    }

    private void showUnbindDialog() {
        if (dialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setVertical(false);
            builder.setMessage(com.lanmenix.iot.common.R.string.realme_common_delete_device_message);
            builder.setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_timer_delete_str, (dialog, which) -> onUnbindConfirm(dialog, which));
            builder.setNegativeButton(com.lanmenix.iot.common.R.string.cancel, (dialog, which) -> onUnbindCancel(dialog, which));
            dialog = builder.create();
        }
        dialog.show();
    }

    private void onUnbindConfirm(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        // A loading dialog stays up while the two-step unbind runs.
        showLoadingDialog();
        unbindDevice();
    }

    private void onUnbindCancel(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }

    private void unbindDevice() {
        // The device is first unbound through HeadsetManager. Only on success is it also removed
        // by MAC through LinkDeviceManager. Both a result and an error from that second step end
        // in onUnbindSuccess, so the screen closes either way. A failure in the first step only
        // logs.
        HeadsetManager.getInstance().unbindDevice(bleDevice, new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(final Device device) {
                LinkDeviceManager.unbindDeviceByMac(device.getMac()).subscribe((isSuccess) -> {
                    onUnbindResult(device, isSuccess);
                }, (throwable) -> {
                    onUnbindError(device, throwable);
                });
            }

            @Override
            public void onUnbindFailed(final Device device) {
                LogUtil.saveDebug("unbindDevice onFail " + device.toStringNameMac());
            }

            private void onUnbindResult(Device device, Boolean result) throws Exception {
                LogUtil.saveDebug("unbindDevice isSuccess ?  " + result);
                DeviceDetailActivity.this.onUnbindSuccess(device);
            }

            private void onUnbindError(Device device, Throwable throwable) throws Exception {
                LogUtil.saveDebug("unbindDevice exception " + throwable.getMessage());
                DeviceDetailActivity.this.onUnbindSuccess(device);
            }
        });
    }

    public void onUnbindSuccess(Device device) {
        // Posts event 118 with the device, then closes with RESULT_OK and a custom exit animation.
        EventBusHelper.post(118, device);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
    }

    /**
     * Stores the offer that startOta needs and makes row 0 tappable, with show deciding the red
     * dot. handleMessage calls it with show set to true.
     */
    public void showRedDot(boolean show, DfuFirmwareBeanRes dfuFirmwareBeanRes) {
        LogUtil.saveVerbose("" + " --- showRightRedImg , show = " + show + " , dfuFirmwareBeanRes = " + dfuFirmwareBeanRes);
        firmwareBean = dfuFirmwareBeanRes;

        List<ItemDeviceInfo> list = adapter.getItems();
        if (null == list || list.size() == 0) {
            return;
        }
        ItemDeviceInfo itemDeviceInfo = list.get(0);
        itemDeviceInfo.hasRedDot = show;
        itemDeviceInfo.showArrow = true;
        list.set(0, itemDeviceInfo);
        adapter.notifyItemChanged(0);
    }

    /**
     * Removes the MAC row when party mode turns on. When it turns off, the saved macInfoItem is
     * reinserted at index 1 if a firmware row exists, or at index 0 if not. The search for an
     * existing MAC row stops repeated calls from adding or removing it twice.
     */
    private void setPartyMode(boolean partyMode) {
        LogUtil.debugAndSave(" --- setPartyMode , isPartyMode = " + partyMode, LogPath.headsetDir);
        this.partyMode = partyMode;
        List<ItemDeviceInfo> list = adapter.getItems();
        int mac = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type == ItemKey.MAC_ADDRESS) {
                mac = i;
                break;
            }
        }
        // 关闭派对模式，还原数据：
        if (!partyMode) {
            if (mac == -1) {
                list.add(isDeviceSupported() ? 1 : 0, macInfoItem);
            }
        } else {
            if (mac != -1) {
                list.remove(mac);
            }
        }
        // A full refresh is needed because rows shift, and because the firmware row's look depends
        // on partyMode.
        adapter.notifyDataSetChanged();
    }

    /**
     * The guards run in order: an offer must exist, the device must be connected, the pair of
     * levels must be valid, and the levels must not be out of range for the offer's battery limit.
     */
    private void startOta() {
        if (null == firmwareBean) { return; }
        if (!HeadsetManager.getInstance().isDeviceConnected(bleDevice)) {
            ToastUtil.showInAppResource(R.string.voca_toast_device_dis);
            return;
        }
        if (HeadsetUtil.isBatteryLevelInvalid(bleDevice.name, leftBattery, rightBattery)) {
            showTipDialog(getString(com.lanmenix.iot.common.R.string.headset_single_can_not_up));
            return;
        }
        int batteryLimit = firmwareBean.getOtaBattery();
        if (HeadsetUtil.isLevelOutOfRange(batteryLimit, leftBattery, rightBattery)) {
            // Only the message uses the fallback; the range check above already used the raw
            // limit. A limit outside 1..100 is shown as the default threshold, so a limit of 0
            // shows that default plus "%".
            if (batteryLimit <= 0 || batteryLimit > 100) {
                batteryLimit = HeadsetUtil.getDefaultThreshold();
            }
            String text = HeadsetUtil.isSpeaker(bleDevice.getName())
                    ?
                    getString(com.lanmenix.iot.common.R.string.realme_common_speaker_low_energy_tips, batteryLimit + "%")
                    :
                    getString(com.lanmenix.iot.common.R.string.realme_common_headset_low_energy_tips, batteryLimit + "%");
            showTipDialog(text);
            return;
        }

        // 通过限制，开始OTA
        OtaHelper.startOtaActivity(this, bleDevice, firmwareBean);
    }

    private void showTipDialog(String text) {
        CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(this);
        dialogBuilder.setTitle(com.lanmenix.iot.common.R.string.realme_common_tips)
                .setMessage(text)
                .setPositiveButton(com.lanmenix.iot.common.R.string.realme_common_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        CommonDialog dialog = dialogBuilder.create();
        // Each call builds a new tip dialog, which closes on a tap outside it or on its confirm
        // button.
        dialog.setCancelableOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void handleMessage(BaseMessage messageEvent) {
        super.handleMessage(messageEvent);
        // Message 500 carries the firmware offer found by the OTA check, so the firmware row gets
        // its red dot and becomes tappable.
        if (messageEvent.getType() == 500) {
            DfuFirmwareBeanRes dfuFirmwareBeanRes = (DfuFirmwareBeanRes) messageEvent.getData();
            showRedDot(true, dfuFirmwareBeanRes);
        }
    }
}
