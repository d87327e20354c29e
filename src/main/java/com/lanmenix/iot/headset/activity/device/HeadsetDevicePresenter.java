/*
 * Presenter for a headset or speaker device page. It holds one Device and a flat list of setting
 * rows (dataList) built by ItemFactory, and keeps those rows in step with what the device reports.
 * initWithDevice must run first: it sets the device, builds the rows and registers the
 * HeadsetManager and event-bus callbacks, and detachView undoes that registration. Most callbacks
 * find the matching row, either directly or inside a GroupItemInfo, change it only when the
 * reported value differs, and ask the view's adapter to redraw that position through refreshItem
 * or a wider notify. Firmware version reports are persisted, recompute which rows the firmware and
 * region support, and start an OTA check whose result comes back as an event-bus message that may
 * open an update dialog.
 */
package com.lanmenix.iot.headset.activity.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.GlobalParas;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.callback.IFirmwareVersionCallback;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DfuFirmwareBeanRes;
import com.lanmenix.iot.common.mvp.BasePresenter;
import com.lanmenix.iot.common.ota.OtaHelper;
import com.lanmenix.iot.common.rx.AutoDisposeUtils;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.DialogUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.HeadsetUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.lanmenix.iot.common.utils.ToastUtil;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.contract.bean.CustomEqInfo;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo;
import com.lanmenix.iot.headset.contract.bean.HearIdFreqPacket;
import com.lanmenix.iot.headset.contract.bean.HearIdNotifyStatus;
import com.lanmenix.iot.headset.contract.bean.LowSoundEffectInfo;
import com.lanmenix.iot.headset.contract.bean.PersonalNoiseEnableResult;
import com.lanmenix.iot.headset.contract.bean.SettingsInfo;
import com.lanmenix.iot.headset.contract.bean.UseTime;
import com.lanmenix.iot.headset.contract.callback.IBatteryCallback;
import com.lanmenix.iot.headset.contract.callback.IColorIdCallback;
import com.lanmenix.iot.headset.contract.callback.ICommonCallback;
import com.lanmenix.iot.headset.contract.callback.ICustomEqCallback;
import com.lanmenix.iot.headset.contract.callback.IDynamicLowSoundListCallback;
import com.lanmenix.iot.headset.contract.callback.IHearIdInfoCallback;
import com.lanmenix.iot.headset.contract.callback.ISettingsCallback;
import com.lanmenix.iot.headset.contract.utils.VersionUtils;
import com.lanmenix.iot.headset.data.HeadsetFeatureStatusRepository;
import com.lanmenix.iot.headset.data.HearIdDetectionInfoRepository;
import com.lanmenix.iot.headset.manager.HeadsetManager;
import com.lanmenix.iot.headset.model.BaseItemInfo;
import com.lanmenix.iot.headset.model.DeviceItemInfo;
import com.lanmenix.iot.headset.model.GroupItemInfo;
import com.lanmenix.iot.headset.model.JumpTwoTextItemInfo;
import com.lanmenix.iot.headset.model.Model3DItemInfo;
import com.lanmenix.iot.headset.model.SwitcherTwoText3SeekbarInfo;
import com.lanmenix.iot.headset.model.SwitcherTwoTextItemInfo;
import com.lanmenix.iot.headset.model.SwitcherTwoTextSeekbarInfo;
import com.lanmenix.iot.headset.utils.DeviceUtils;
import com.lanmenix.iot.headset.utils.ExtendKt;
import com.lanmenix.iot.headset.utils.ItemFactory;
import com.lanmenix.iot.statistics.StatisticsHelper;

import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HeadsetDevicePresenter extends BasePresenter<IHeadsetDeviceView> {
    /**
     * Device this page shows, set by initWithDevice. Several callbacks compare the device they
     * receive against it, by equals or by MAC, and drop reports for any other device.
     */
    protected Device device;
    /**
     * Created by registerActivityResult and handed to DialogUtil.showUpdateDialog. It stays null
     * until registerActivityResult has run.
     */
    protected ActivityResultLauncher activityResultLauncher;
    /**
     * Shared between the callbacks, the computation thread used by applySettingsList and the
     * adapter that draws it. A copy-on-write list lets for-each loops iterate a snapshot while
     * another thread replaces the contents. Indexes into this list are the adapter positions
     * passed to refreshItem.
     */
    protected List<BaseItemInfo> dataList = new CopyOnWriteArrayList<>();
    /**
     * Null until onCheckResult reports. showUpdateDialog treats only Boolean.TRUE as a failed
     * update, so null and false behave the same.
     */
    protected Boolean updateFailed;
    /**
     * Last left and right levels recorded by updateBattery, including for rows that did not
     * change. Single-ear roles force the other side to 0. showUpdateDialog's battery gates read
     * these values.
     */
    protected int rightBatteryLevel, leftBatteryLevel;
    /**
     * Passed unchanged to DialogUtil.showUpdateDialog on every dialog request. The presenter
     * itself never reads or writes its contents.
     */
    protected Set<String> updateDialogKeys = new HashSet<>();
    /**
     * Last party-mode state applied by handlePartyMode. It starts false, so a first report of
     * "off" changes no rows.
     */
    protected boolean partyMode = false;
    /**
     * Dedupe flag for setIsConnect. It starts false, so a first disconnect report is ignored and
     * does not reset the rows.
     */
    protected boolean connected = false;
    /**
     * MAC to personalization state, filled from setting type 19. A ConcurrentHashMap because it is
     * written on the computation thread. It cannot hold null values, so a missing key means that
     * device has not reported yet.
     */
    protected Map<String, Boolean> personalizationMap = new ConcurrentHashMap<>();
    /**
     * Changed only through setOtaCheckDone. While it is true, checkNeedUpdate returns before
     * starting any OTA check.
     */
    private boolean otaCheckDone = false;

    /**
     * Registered in registerCallbacks. It receives both full setting lists from a query and the
     * result of writing a single setting.
     */
    protected final ISettingsCallback settingsCallback = new ISettingsCallback() {
        @Override
        public void onSettingsListReceived(Device device, int code, List<SettingsInfo> list) {
            LogUtil.saveVerbose("onQueryResult , code = " + code + ", deviceName = " + device.toStringNameMac() + " , settingList = " + GsonUtil.toJson(list));
            // A null list is ignored. An empty list passes through applySettingsList with no
            // effect.
            if (list == null) {
                return;
            }
            // Rows are updated on the computation thread. All redraws still go through
            // refreshItem, which hands the adapter call to ThreadUtil.execute, so the adapter is
            // not called from this thread.
            ThreadUtil.runOnComputation(() -> applySettingsList(list, device));
        }

        // Handles each non-null entry in turn. Setting types 12 and 14 get extra handling first.
        // Then exactly one of three branches runs: type 43 changes the region, type 39 changes the
        // smart noise text, and every other type, including 12 and 14, is matched against rows by
        // setting type and key.
        private void applySettingsList(List<SettingsInfo> settingList, Device device) {
            for (SettingsInfo settingsInfo : settingList) {
                if (settingsInfo == null) continue;
                // A value of 1 turns party mode on and any other value turns it off. The entry
                // then continues into the generic row matching below.
                if (settingsInfo.getSettingType() == 12) {
                    handlePartyMode(settingsInfo.getSettingValue() == 1);
                }

                if (settingsInfo.getSettingType() == 14) {
                    int settingValue = settingsInfo.getSettingValue();
                    // Only these four values count as a preset. For example, a value of 0 or 3
                    // leaves shouldShowOpenHint false, so the preset description is left as it is.
                    boolean shouldShowOpenHint = settingValue == 1
                            || settingValue == 2
                            || settingValue == 4
                            || settingValue == 8;

                    // With a listed preset, the turn-on text on item type 37 is cleared and the
                    // preset name is written to item type 312. Any other value puts the turn-on
                    // text back. updateCustomEqList drives the same hint, so whichever report
                    // arrives last decides it.
                    updateDeviceTurnOnHint(!shouldShowOpenHint);
                    if (shouldShowOpenHint) {
                        updateSoundEffectText(settingsInfo);
                    }
                }
                if (settingsInfo.getSettingType() == 43) {
                    updateRegionLanguage(device, settingsInfo);
                } else if (settingsInfo.getSettingType() == 39) {
                    refreshNoiseModeText(settingsInfo);
                } else {
                    // This return leaves the whole method, so the remaining entries in this list
                    // are not applied when there are no rows.
                    if (dataList == null || dataList.size() == 0) {
                        return;
                    }
                    // An indexed loop is used so the position can be passed to refreshItem. When a
                    // sub-item matches, the whole group's position is redrawn, not just that
                    // sub-item.
                    for (int position = 0; position < dataList.size(); position++) {
                        BaseItemInfo item = dataList.get(position);
                        if (item instanceof GroupItemInfo) {
                            for (BaseItemInfo subItem : ((GroupItemInfo) item).getSubItems()) {
                                // A match needs both the setting type and the setting key to be
                                // equal. Matching on type alone could hit a different key of the
                                // same type.
                                if (subItem.getSettingType() == settingsInfo.getSettingType() && subItem.getSettingKey() == settingsInfo.getSettingKey()) {
                                    LogUtil.debugCallerAndSave("onQueryResult subItem ,SettingType = " + subItem.getSettingType() + " , SettingKey = " + subItem.getSettingKey() + " , settingValue: before = " + subItem.getSettingValue()
                                            + ", after = " + settingsInfo.getSettingValue(), LogPath.headsetDir);
                                    // For type 2, storing the new value also recomputes which
                                    // noise-mode sub-items are visible. refreshNoiseModeItems
                                    // posts its own redraw of the group.
                                    if (settingsInfo.getSettingType() == 2) {
                                        if (subItem.getSettingValue() != settingsInfo.getSettingValue()) {
                                            subItem.setSettingValue(settingsInfo.getSettingValue());
                                            refreshNoiseModeItems(settingsInfo);
                                        }
                                    } else if (settingsInfo.getSettingType() == 13) {
                                        // Rows of setting type 13 are cast to
                                        // SwitcherTwoTextItemInfo, and any other row class would
                                        // throw here. The row is redrawn when either its value or
                                        // its switch state differs. For example, value 2 on a
                                        // closed switch gives isOpen true and triggers a redraw
                                        // even if the stored value was already 2.
                                        SwitcherTwoTextItemInfo switchItem = (SwitcherTwoTextItemInfo) subItem;
                                        boolean isOpen = settingsInfo.getSettingValue() != 0;
                                        if (switchItem.getSettingValue() != settingsInfo.getSettingValue() || switchItem.isSwitchOpen() != isOpen) {
                                            switchItem.setSettingValue(settingsInfo.getSettingValue());
                                            refreshItem(position);
                                        }
                                    } else {
                                        if (subItem.getSettingValue() != settingsInfo.getSettingValue()) {
                                            subItem.setSettingValue(settingsInfo.getSettingValue());
                                            // Type 35 rows redraw through refreshNoiseModeText,
                                            // which rewrites the description of item type 26 using
                                            // the non-smart mapping (value 16 gives the medium
                                            // string). Only item 26's position is refreshed, not
                                            // this group.
                                            if (settingsInfo.getSettingType() == 35) {
                                                refreshNoiseModeText(settingsInfo);
                                            } else {
                                                refreshItem(position);
                                            }
                                        }
                                    }
                                }
                                // This block sits inside the sub-item loop, so it runs for every
                                // sub-item of every group, matched or not. Each run writes the
                                // same flag and repeats the title update.
                                if (settingsInfo.getSettingType() == 19) {
                                    // Stores the personalization flag for this MAC: a value of 1
                                    // gives true and anything else gives false. updateHearIdTitles
                                    // reads it back through getPersonalizationOpen.
                                    personalizationMap.put(device.getMac(), settingsInfo.getSettingValue() == 1);
                                    // Item type 34's switch mirrors the same flag, so
                                    // updateHearIdTitles sees the current state when it picks the
                                    // hint text.
                                    Pair<BaseItemInfo, Integer> itemInfoIntegerPair = findItemByType(34);
                                    if (itemInfoIntegerPair != null && itemInfoIntegerPair.first instanceof SwitcherTwoTextItemInfo) {
                                        ((SwitcherTwoTextItemInfo) itemInfoIntegerPair.first).setIsSwitchOpen(settingsInfo.getSettingValue() == 1);
                                        LogUtil.saveVerbose("TYPE_KEY_PERSONALIZATION_HEARING set isOpen = " + itemInfoIntegerPair.first.hashCode() + " , " + device.getMac() + " , " + settingsInfo.getSettingValue());
                                    }
                                    updateHearIdTitles();
                                }
                            }
                        } else if (item.getSettingType() == settingsInfo.getSettingType() && item.getSettingKey() == settingsInfo.getSettingKey()) {
                            if (item.getSettingValue() != settingsInfo.getSettingValue()) {
                                LogUtil.saveVerbose("onQueryResult ," + "SettingType = " + item.getSettingType() + " , SettingKey = " + item.getSettingKey() + " ," + "settingValue: before: " + item.getSettingValue()
                                        + ", after = " + settingsInfo.getSettingValue());
                                item.setSettingValue(settingsInfo.getSettingValue());
                                refreshItem(position);
                            }
                        }
                    }
                }
            }
        }

        // Result of writing a single setting. Code 1 is a failure and code 0 is a success; any
        // other code is only logged.
        @Override
        public void onSettingChanged(Device device, int code, SettingsInfo settingsInfo) {
            LogUtil.saveVerbose("onSettingResult device = " + device.toStringNameMac() + " ,  code =" + code + ",  SettingsInfo = " + GsonUtil.toJson(settingsInfo));
            if (code == 1) {
                handleSettingError(device, settingsInfo);
            } else if (code == 0) {
                // A successful type 13 write is not applied from the echoed info. The device is
                // asked for the current value of type 13, key 0 instead.
                if (settingsInfo.getSettingType() == 13) {
                    HeadsetManager.getInstance().querySetting(HeadsetDevicePresenter.this.device,
                            13, 0, (ISettingsCallback) null);
                } else {
                    // Other successful writes are copied straight into the matching row, with no
                    // comparison against the old value.
                    notifyItemChanged2(device, settingsInfo);
                }
            }
        }

    };

    /**
     * Receives the firmware version and the OTA check outcome for this device. Registered and
     * removed with the other callbacks.
     */
    private final IFirmwareVersionCallback firmwareVersionCallback = new IFirmwareVersionCallback() {
        @Override
        public void onVersionInfo(String version) {
            // Empty versions are ignored, and so are reports that arrive after the view has been
            // detached.
            if (!TextUtils.isEmpty(version) && isAttachView()) {
                if (GlobalParas.appInForeground) {
                    // This runs before the stored-version comparison below, so repeated reports of
                    // the same version still reach checkNeedUpdate, which otaCheckDone and its
                    // other gates filter.
                    checkNeedUpdate(version);
                }
                LogUtil.debugCallerAndSave("qtt---- onVersionInfo , version =  " + version, LogPath.headsetDir);
                // Looks up the stored record by MAC. With no record, or a record with an empty
                // name, nothing is persisted and no support flags are recomputed.
                DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.getMac());
                if (deviceDomain == null || TextUtils.isEmpty(deviceDomain.getName())) {
                    return;
                }
                // If the version matches the stored one, the rows keep their existing support
                // flags and nothing is redrawn.
                if (version.equals(deviceDomain.getFirmwareVersion())) {
                    return;
                }
                deviceDomain.setFirmwareVersion(version);
                // A blocking save that runs on whatever thread delivered this callback, before the
                // rows are recomputed.
                DeviceDomainDataSourceHelper.getInstance().saveDeviceBlocking(deviceDomain);

                // Support flags for every row and sub-item are recomputed with the new version and
                // the stored language. notifyDataChanged then redraws everything except a header
                // at index 0.
                updateRegionSupport(deviceDomain.getDeviceLang(), version, dataList);
                notifyDataChanged();
            }
        }

        @Override
        public void onCheckResult(Boolean isUpdateFailed) {
            // Kept for showUpdateDialog. It may be null.
            updateFailed = isUpdateFailed;
        }
    };

    /**
     * Event-bus messages. They are ignored while no view is attached.
     */
    @Override
    public void handleMessage(BaseMessage msg) {
        if (!isAttachView()) {
            return;
        }
        LogUtil.debugAndSave("HeadsetDevicePresenter handleMessage ,receive msg = " + msg, LogPath.headsetDir);
        switch (msg.getType()) {
            // Types 108 and 10910 carry a Device for connect and disconnect. setIsConnect drops
            // devices whose MAC differs from this page's device.
            case 108:
                if (msg.getData() instanceof Device) {
                    setIsConnect((Device) msg.getData(), true);
                }
                break;
            case 10910:
                if (msg.getData() instanceof Device) {
                    setIsConnect((Device) msg.getData(), false);
                }
                break;
            case 500:
                // The data must be a DfuFirmwareBeanRes or null; any other type throws
                // ClassCastException at this cast.
                DfuFirmwareBeanRes firmwareBeanRes = (DfuFirmwareBeanRes) msg.getData();
                // Both the device name and the MAC must match this page's device. Otherwise the
                // firmware result belongs to another device and is ignored.
                if (firmwareBeanRes == null || !firmwareBeanRes.getDeviceName().equals(device.name) || !firmwareBeanRes.getDeviceMac().equals(device.mac)) {
                    return;
                }
                showUpdateDialog(firmwareBeanRes);
                break;
            default:
                break;
        }
    }

    /**
     * Static no-op passed to registerForActivityResult. Results of the launched activities are
     * discarded.
     */
    private static void onActivityResult(ActivityResult result) {
        // results of the launched activities are not used
    }

    public boolean isPartyMode() {
        return partyMode;
    }

    /**
     * Only records a statistics event with the device type, the device name and the normalized
     * calling package. No navigation happens here.
     */
    public void openDetailPage(Device baseDevice, String callingPackage) {
        // A null or empty calling package skips the event entirely.
        if (TextUtils.isEmpty(callingPackage)) {
            LogUtil.saveDebug("goToDetailPage activityCaller null  ,return !!");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("device_type", baseDevice.getDeviceType().toTypeName());
        bundle.putString("device_id", baseDevice.getName());
        bundle.putString("source", normalizeSourceName(callingPackage));

        StatisticsHelper.Companion.getApi().onEvent("home", "device_page_click_source_status", bundle);

    }

    /**
     * Substring checks run in order and the first match wins. Unknown packages are returned
     * unchanged; for example, "com.example.app" is recorded as-is.
     */
    private String normalizeSourceName(String sourceName) {
        if (sourceName.contains("com.coloros.assistantscreen")) {
            return "negative_one_screen";
        }else if (sourceName.contains("com.android.launcher")) {
            return "fusion_desktop";
        }else if (sourceName.contains("com.heytap.mydevices")) {
            return "device_center";
        }
        return sourceName;
    }

    public void setOtaCheckDone(boolean otaCheckDone) {
        this.otaCheckDone = otaCheckDone;
    }

    /**
     * The order matters. The device must be set before createItemList reads it, and the rows must
     * exist before callbacks are registered so that early reports find them.
     */
    public void initWithDevice(Device device) {
        this.device = device;
        // Clearing first makes a repeated call rebuild the rows instead of appending a second
        // copy. registerCallbacks runs again on each call as well.
        dataList.clear();
        dataList.addAll(createItemList());
        LogUtil.saveVerbose("init mDataList === " + GsonUtil.toJson(dataList));
        registerCallbacks();
        // Needs an attached view, because loadHearIdFromServer ties its subscription to
        // getView().getLifecycleOwner().
        loadHearIdFromServer();
    }


    /**
     * The view must be an AppCompatActivity, or the cast throws. AndroidX requires
     * registerForActivityResult to be called before the activity reaches STARTED, so this belongs
     * in early setup.
     */
    public void registerActivityResult() {
        activityResultLauncher = ((AppCompatActivity) getView()).registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onActivityResult(result));
    }

    /**
     * Returns the live list, not a copy. The adapter and the presenter read and write the same
     * rows.
     */
    public List<BaseItemInfo> getDataList() {
        return dataList;
    }

    /**
     * Connected devices get a status, info and feature request, whose replies come back through
     * the registered callbacks. Otherwise a connection attempt is started.
     */
    public void refreshConnection() {
        if (!HeadsetManager.getInstance().isDeviceConnected(device)) {
            // While connected is still false, as it is at first, this call returns early, so no
            // reset or redraw happens.
            setIsConnect(device, false);
            LogUtil.saveDebug("toConnectDevice ");
            HeadsetManager.getInstance().connect(device);
        } else {
            LogUtil.saveDebug("registerCallback ");
            setIsConnect(device, true);
            HeadsetManager.getInstance().requestDeviceStatus(device);
            HeadsetManager.getInstance().requestDeviceInfo(device);
            HeadsetManager.getInstance().supportsFeature(device);
        }
    }

    @Override
    public void detachView() {
        // Callbacks are removed only when the view's status is true. This is done before
        // delegating to the base class.
        if (getView().getStatus()) {
            unregisterCallbacks();
        }
        super.detachView();
    }

    /**
     * Non-positive values are ignored. The region is stored as a decimal string, so a value of 3
     * becomes "3" and is compared with each sub-item's current region.
     */
    private void updateRegionLanguage(Device device, SettingsInfo settingsInfo) {
        LogUtil.saveVerbose("checkLang  settingValue = " + settingsInfo.getSettingValue() + " , device = " + device.toStringNameMac());
        if (settingsInfo.getSettingValue() <= 0) {
            return;
        }
        DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.getMac());
        // With no stored record, an empty version string is passed to the support checks.
        String firmwareVersion = deviceDomain != null ? deviceDomain.getFirmwareVersion() : "";
        for (int i = 0; i < dataList.size(); i++) {
            BaseItemInfo item = dataList.get(i);
            // Only sub-items of groups are visited, and only those that declare a non-empty region
            // list. Top-level rows are not touched here.
            if (item instanceof GroupItemInfo) {
                for (BaseItemInfo subItem : ((GroupItemInfo) item).getSubItems()) {
                    if (subItem.getSupportRegions() != null && subItem.getSupportRegions().size() > 0) {
                        LogUtil.saveVerbose("checkLang  subItem = " + subItem.getCurrentRegion());
                        if (!TextUtils.equals("" + settingsInfo.getSettingValue(), subItem.getCurrentRegion())) {
                            subItem.setCurrentRegion("" + settingsInfo.getSettingValue());
                            // Support is recomputed for the new region before the group row is
                            // redrawn. Sub-items already on the same region are left alone.
                            updateItemRegionSupport(subItem, firmwareVersion, "" + settingsInfo.getSettingValue());
                            refreshItem(i);
                            LogUtil.saveVerbose("checkLang  notifyDataSetChanged  " + subItem.getCurrentRegion() + " , subItem = " + GsonUtil.toJson(subItem));
                        } else {
                            LogUtil.saveVerbose("checkLang  same region , do not refresh = " + subItem.getCurrentRegion() + " , subItem = " + GsonUtil.toJson(subItem));
                        }
                    }
                }
            }
        }
    }

    /**
     * A null argument, meaning no selected custom EQ, leaves the description unchanged. Item type
     * 312 is assumed to be a JumpTwoTextItemInfo.
     */
    private void updateCustomEqName(CustomEqInfo customEqInfo) {
        if (customEqInfo == null) return;
        Pair<BaseItemInfo, Integer> itemInfoIntegerPair = findItemByType(312);
        if (itemInfoIntegerPair == null || itemInfoIntegerPair.first == null)
            return;
        // TextUtils.equals also handles a null description, so the name is written whenever it
        // differs.
        if (!TextUtils.equals(customEqInfo.getMName(), ((JumpTwoTextItemInfo) itemInfoIntegerPair.first).getDescription())) {
            ((JumpTwoTextItemInfo) itemInfoIntegerPair.first).setDescription(customEqInfo.getMName());
            refreshItem(itemInfoIntegerPair.second);
        }
    }

    /**
     * Only the four preset values map to text; any other value returns without touching item type
     * 312. The same row also shows the custom EQ name, so the last writer wins.
     */
    private void updateSoundEffectText(SettingsInfo settingsInfo) {
        Pair<BaseItemInfo, Integer> itemInfoIntegerPair = findItemByType(312);
        if (itemInfoIntegerPair == null || itemInfoIntegerPair.first == null)
            return;
        String soundEffectEntry;
        switch (settingsInfo.getSettingValue()) {
            case 1:
                soundEffectEntry = LibApp.getContext().getString(R.string.headset_deep_bass);
                break;
            case 2:
                soundEffectEntry = LibApp.getContext().getString(R.string.headset_pure_raw);
                break;
            case 4:
                soundEffectEntry = LibApp.getContext().getString(R.string.headset_pure_voice);
                break;
            case 8:
                soundEffectEntry = LibApp.getContext().getString(R.string.headset_pure_bass);
                break;
            default:
                return;
        }
        if (!(((JumpTwoTextItemInfo) itemInfoIntegerPair.first).getDescription().equals(soundEffectEntry))) {
            ((JumpTwoTextItemInfo) itemInfoIntegerPair.first).setDescription(soundEffectEntry);
            refreshItem(itemInfoIntegerPair.second);
        }
    }

    /**
     * Rewrites the description of item type 26 from a noise-mode setting. Called for setting types
     * 39 and 35.
     */
    public void refreshNoiseModeText(SettingsInfo settingsInfo) {
        LogUtil.saveVerbose("refreshNoiseModeListStr settingsInfo = " + GsonUtil.toJson(settingsInfo));
        Pair<BaseItemInfo, Integer> itemInfoIntegerPair = findItemByType(26);
        if (itemInfoIntegerPair == null || itemInfoIntegerPair.first == null|| !(itemInfoIntegerPair.first instanceof JumpTwoTextItemInfo)){
            return;
        }
        // Smart-mode text (setting type 39) is applied only while item 26's own value is 32. For
        // example, with the item at 16, a type 39 report is ignored. Other setting types always
        // pass this check.
        if (itemInfoIntegerPair.first.getSettingValue() != 32 && settingsInfo.getSettingType() == 39) {
            LogUtil.saveDebug("refreshNoiseModeListStr current mode is " + itemInfoIntegerPair.first.getSettingValue() + " , do not refresh smart mode str , return!");
            return;
        }

        String description = "";
        // A resource id of 0 means the value is unmapped. The description then stays empty and the
        // method returns below.
        if (getNoiseModeStringRes(settingsInfo) > 0) {
            description = LibApp.getContext().getString(getNoiseModeStringRes(settingsInfo));
        }
        if (TextUtils.isEmpty(description)) {
            LogUtil.saveVerbose("refreshNoiseModeListStr empty , return");
            return;
        }
        final JumpTwoTextItemInfo item = (JumpTwoTextItemInfo) itemInfoIntegerPair.first;
        // An unchanged description causes no redraw.
        if (TextUtils.equals(item.getDescription(), description)) {
            return;
        }
        ((JumpTwoTextItemInfo) itemInfoIntegerPair.first).setDescription(description);
        LogUtil.saveVerbose("refreshNoiseModeListStr " + description);
        refreshItem(itemInfoIntegerPair.second);


    }

    /**
     * Shows or hides the noise-mode sub-items according to the reported mode value. It acts on the
     * first group whose itemInfoType is 2.
     */
    void refreshNoiseModeItems(SettingsInfo settingsInfo) {
        for (int position = 0; position < dataList.size(); position++) {
            // The first row with itemInfoType 2 is cast to GroupItemInfo. The break at the end
            // means only that one group is handled.
            if (dataList.get(position).getItemInfoType() == 2) {
                BaseItemInfo traditionItem = null;
                BaseItemInfo voiceBoostItem = null;
                BaseItemInfo smartItem = null;
                BaseItemInfo ldt100Item = null;
                BaseItemInfo windItem = null;
                BaseItemInfo equalizerItem = null;
                List<BaseItemInfo> subItems = ((GroupItemInfo) dataList.get(position)).getSubItems();
                for (BaseItemInfo subItem : subItems) {
                    // Sub-items are picked by itemInfoType. The default label in the middle has no
                    // effect on the others, because every case ends with break. If a type appears
                    // twice, the last one wins.
                    switch (subItem.getItemInfoType()) {
                        case 22:
                            voiceBoostItem = subItem;
                            break;
                        case 23:
                            traditionItem = subItem;
                            break;
                        case 24:
                            ldt100Item = subItem;
                            break;
                        default:
                            break;
                        case 25:
                            windItem = subItem;
                            break;
                        case 26:
                            smartItem = subItem;
                            break;
                        case 27:
                            equalizerItem = subItem;
                            break;
                    }
                }
                // Visibility table keyed by mode value. Roles that are missing from the group are
                // skipped by the null checks.
                switch (settingsInfo.getSettingValue()) {
                    // Value 2 hides all six roles.
                    case 2:
                        if (traditionItem != null) {
                            traditionItem.setVisible(false);
                        }
                        if (voiceBoostItem != null) {
                            voiceBoostItem.setVisible(false);
                        }
                        if (smartItem != null) {
                            smartItem.setVisible(false);
                        }
                        if (ldt100Item != null) {
                            ldt100Item.setVisible(false);
                        }
                        if (windItem != null) {
                            windItem.setVisible(false);
                        }
                        if (equalizerItem != null) {
                            equalizerItem.setVisible(false);
                        }
                        break;
                    // Value 4 shows voice boost, the item of type 24 with hint description2, and
                    // the equalizer, and hides the rest.
                    case 4:
                        if (voiceBoostItem != null) {
                            voiceBoostItem.setVisible(true);
                        }
                        if (traditionItem != null) {
                            traditionItem.setVisible(false);
                        }
                        if (windItem != null) {
                            windItem.setVisible(false);
                        }
                        if (ldt100Item != null) {
                            ldt100Item.setVisible(true);
                            ((SwitcherTwoTextItemInfo) ldt100Item).setTitleHintDefaultRes(R.string.headset_item_Anti_wind_noise_description2);
                        }
                        if (smartItem != null) {
                            smartItem.setVisible(false);
                        }
                        if (equalizerItem != null) {
                            equalizerItem.setVisible(true);
                        }
                        break;
                    // Values 1, 8, 16 and 32 show every role except the equalizer, and give the
                    // type 24 item hint description3.
                    case 1:
                    case 8:
                    case 16:
                    case 32:
                        if (traditionItem != null) {
                            traditionItem.setVisible(true);
                        }
                        if (voiceBoostItem != null) {
                            voiceBoostItem.setVisible(true);
                        }
                        if (smartItem != null) {
                            smartItem.setVisible(true);
                        }
                        if (ldt100Item != null) {
                            ldt100Item.setVisible(true);
                            ((SwitcherTwoTextItemInfo) ldt100Item).setTitleHintDefaultRes(R.string.headset_item_Anti_wind_noise_description3);
                        }
                        if (windItem != null) {
                            windItem.setVisible(true);
                        }
                        if (equalizerItem != null) {
                            equalizerItem.setVisible(false);
                        }
                        break;

                }
                // The group is redrawn even for values outside the table, which leave visibility
                // unchanged. The break stops the scan after this group.
                refreshItem(position);
                break;
            }
        }
    }

    /**
     * Two tables. Setting type 39 maps 1, 16 and 8 to the smart variants and has no entry for 32.
     * Other types also map 32, to the plain smart string. For example, type 35 with value 32 gives
     * mode_smart, while type 39 with value 32 gives 0.
     */
    private int getNoiseModeStringRes(SettingsInfo settingsInfo) {
        LogUtil.saveVerbose("getNoiseListItemStr " + GsonUtil.toJson(settingsInfo));
        if (settingsInfo.getSettingType() == 39) {
            switch (settingsInfo.getSettingValue()) {
                case 1:
                    return R.string.headset_noise_reduction_mode_smart_deep;
                case 16:
                    return R.string.headset_noise_reduction_mode_smart_medium;
                case 8:
                    return R.string.headset_noise_reduction_mode_smart_light;
                default:
                    return 0;
            }
        } else {
            switch (settingsInfo.getSettingValue()) {
                case 1:
                    return R.string.headset_noise_reduction_mode_deep;
                case 16:
                    return R.string.headset_noise_reduction_mode_medium;
                case 8:
                    return R.string.headset_noise_reduction_mode_light;
                case 32:
                    return R.string.headset_noise_reduction_mode_smart;
                default:
                    return 0;
            }
        }

    }

    /**
     * Null when no type 19 report has arrived for this MAC. Callers must check for null before
     * unboxing.
     */
    public Boolean getPersonalizationOpen(String mac) {
        return personalizationMap.get(mac);
    }

    /**
     * Only reports for this page's device, compared with equals, reach the rows.
     */
    private void onBatteryChanged(Device device, HeadsetRole headsetRole, int level, boolean charging) {
        LogUtil.saveVerbose(" -- onBattery ,  , role = " + headsetRole + " , level =" + level + " , device =" + device);
        if (this.device.equals(device)) {
            onBatteryNotify(device, headsetRole, level, charging);
        }
    }

    /**
     * Applies a color id to header and 3D model rows. Reports for other devices and ids of 0 or
     * below are ignored.
     */
    private void updateColorId(Device device, int colorId) {
        if (!this.device.equals(device)) {
            return;
        }
        if (colorId > 0 && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof DeviceItemInfo) {
                    DeviceItemInfo deviceItemInfo = (DeviceItemInfo) dataList.get(i);
                    if (deviceItemInfo.getColorId() == colorId) {
                        continue;
                    }
                    deviceItemInfo.setColorId(colorId);
                    refreshItem(i);
                } else if (dataList.get(i) instanceof Model3DItemInfo) {
                    Model3DItemInfo deviceItemInfo = (Model3DItemInfo) dataList.get(i);
                    if (deviceItemInfo.getColorId() == colorId) {
                        continue;
                    }
                    int finalI = i;
                    // The callback may run later, so finalI holds the index as it was when the
                    // request was made.
                    deviceItemInfo.updateColorIdAndFilePath(colorId, filePath -> {
                        refreshItemLater(finalI, filePath);
                    });
                }

            }
        }
    }

    /**
     * filePath is not used. The position is the one captured when the request was made.
     */
    private void refreshItemLater(int position, String filePath) {
        // Posts refreshItem through ThreadUtil.execute, and refreshItem posts the adapter call
        // once more.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                refreshItem(position);
            }
        });
    }

    /**
     * One report can update two rows. Item type 311, a single seek bar, is updated for any type
     * value. Item type 316, a triple seek bar, is updated only when the type is 1 to 3.
     */
    private void updateLowSoundEffect(Device device, Object commonInfo) {
        if (commonInfo != null && commonInfo instanceof LowSoundEffectInfo) {
            LowSoundEffectInfo effectInfo = (LowSoundEffectInfo) commonInfo;
            Pair<BaseItemInfo, Integer> seekbarPair = findItemByType(311);
            if (seekbarPair != null && seekbarPair.first instanceof SwitcherTwoTextSeekbarInfo) {
                SwitcherTwoTextSeekbarInfo seekbarItem = (SwitcherTwoTextSeekbarInfo) seekbarPair.first;
                // The report is skipped only when the current value is outside the range and max
                // is below min. For example, min 0, max 10, current 12 is still applied, because
                // max is not below min.
                if ((effectInfo.getCurrentValue() > effectInfo.getMaxValue() || effectInfo.getCurrentValue() < effectInfo.getMinValue())
                        && effectInfo.getMaxValue() < effectInfo.getMinValue()) {
                    LogUtil.debugAndSave("mDynamicLowSoundCallback ignore 1: invalid data : " + effectInfo, LogPath.headsetDir);
                    return;
                }
                // The range and the progress are written together, and the row is redrawn only
                // when one of the three differs.
                if (seekbarItem.getMaxProgress() != effectInfo.getMaxValue() || seekbarItem.getMinProgress() != effectInfo.getMinValue()
                        || seekbarItem.getSeekBarProgress() != effectInfo.getCurrentValue()) {
                    seekbarItem.setMaxProgress(effectInfo.getMaxValue());
                    seekbarItem.setMinProgress(effectInfo.getMinValue());
                    seekbarItem.setSeekBarProgress(effectInfo.getCurrentValue());
                    refreshItem(seekbarPair.second);
                }
            }
            if (effectInfo.getType() > 0) {
                Pair<BaseItemInfo, Integer> multiSeekbarPair = findItemByType(316);
                if (multiSeekbarPair != null && multiSeekbarPair.first instanceof SwitcherTwoText3SeekbarInfo) {
                    SwitcherTwoText3SeekbarInfo multiSeekbarItem = (SwitcherTwoText3SeekbarInfo) multiSeekbarPair.first;
                    boolean changed = false;
                    // Accepted when the type is 1 to 3 and either the current value lies within
                    // min and max or max is at least min. For example, type 2 with min 0, max 10
                    // and current 15 is accepted because 10 is at least 0.
                    if (effectInfo.getType() >= 1 && effectInfo.getType() <= 3 && (effectInfo.getCurrentValue() <= effectInfo.getMaxValue()
                            && effectInfo.getCurrentValue() >= effectInfo.getMinValue() || effectInfo.getMaxValue() >= effectInfo.getMinValue())) {
                        // the type selects which of the three seek bars the value belongs to
                        switch (effectInfo.getType()) {
                            case 1:
                                // The three bars share one min and max, so a type 2 or type 3
                                // report also replaces the range that bar 1 uses.
                                if (multiSeekbarItem.getMaxProgress() != effectInfo.getMaxValue()
                                        || multiSeekbarItem.getMinProgress() != effectInfo.getMinValue()
                                        || multiSeekbarItem.getSeekBarProgress() != effectInfo.getCurrentValue()) {
                                    multiSeekbarItem.setMaxProgress(effectInfo.getMaxValue());
                                    multiSeekbarItem.setMinProgress(effectInfo.getMinValue());
                                    multiSeekbarItem.setSeekBarProgress(effectInfo.getCurrentValue());
                                    changed = true;
                                }
                                break;
                            case 2:
                                if (multiSeekbarItem.getMaxProgress() != effectInfo.getMaxValue()
                                        || multiSeekbarItem.getMinProgress() != effectInfo.getMinValue()
                                        || multiSeekbarItem.getSecondSeekBarProgress() != effectInfo.getCurrentValue()) {
                                    multiSeekbarItem.setMaxProgress(effectInfo.getMaxValue());
                                    multiSeekbarItem.setMinProgress(effectInfo.getMinValue());
                                    multiSeekbarItem.setSecondSeekBarProgress(effectInfo.getCurrentValue());
                                    changed = true;
                                }
                                break;
                            case 3:
                                if (multiSeekbarItem.getMaxProgress() != effectInfo.getMaxValue()
                                        || multiSeekbarItem.getMinProgress() != effectInfo.getMinValue()
                                        || multiSeekbarItem.getThirdSeekBarProgress() != effectInfo.getCurrentValue()) {
                                    multiSeekbarItem.setMaxProgress(effectInfo.getMaxValue());
                                    multiSeekbarItem.setMinProgress(effectInfo.getMinValue());
                                    multiSeekbarItem.setThirdSeekBarProgress(effectInfo.getCurrentValue());
                                    changed = true;
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        LogUtil.debugAndSave("mDynamicLowSoundCallback ignore 2: invalid data : " + effectInfo, LogPath.headsetDir);
                    }
                    if (changed) {
                        refreshItem(multiSeekbarPair.second);
                    }
                }
            }
        }
    }

    /**
     * Forwards a personal noise result to the view. Other payload types and a missing view are
     * ignored.
     */
    private void notifyPersonalNoise(Device device, Object commonInfo) {
        if (commonInfo != null && commonInfo instanceof PersonalNoiseEnableResult && getView() != null) {
            getView().showNoiseEnableResult((PersonalNoiseEnableResult) commonInfo);
        }
    }

    private void updateUseTime(Device device, Object commonInfo) {
        if (commonInfo != null) {
            // An unchecked cast. The payload must be a List of UseTime, or the loop below throws
            // ClassCastException.
            List<UseTime> useTimeList = (List<UseTime>) commonInfo;
            if (useTimeList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    // Rows of itemInfoType 11 are treated as DeviceItemInfo.
                    if (dataList.get(i).getItemInfoType() == 11) {
                        DeviceItemInfo deviceItemInfo = (DeviceItemInfo) dataList.get(i);
                        int leftUseTime = 0;
                        int rightUseTime = 0;
                        // A role missing from the list counts as 0. A later entry for the same
                        // role overwrites an earlier one.
                        for (UseTime useTime : useTimeList) {
                            if (useTime.getHeadsetRole() == HeadsetRole.LEFT_EAR) {
                                leftUseTime = useTime.getMUseTime();
                            } else if (useTime.getHeadsetRole() == HeadsetRole.RIGHT_EAR) {
                                rightUseTime = useTime.getMUseTime();
                            }
                        }
                        if (deviceItemInfo.getLeftEarUseTime() != leftUseTime || deviceItemInfo.getRightEarUseTime() != rightUseTime) {
                            deviceItemInfo.setLeftEarUseTime(leftUseTime);
                            deviceItemInfo.setRightEarUseTime(rightUseTime);
                            refreshItem(i);
                            // Stops after the first row that actually changed. Rows that were
                            // already up to date let the scan continue.
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the first entry flagged as selected. With a selection, the turn-on text is shown and
     * the row gets the EQ name. With a null list or no selection, the turn-on text is cleared.
     */
    private void updateCustomEqList(Device device, List<CustomEqInfo> eqList) {
        CustomEqInfo selectedEq = null;
        if (eqList != null) {
            for (CustomEqInfo eqInfo : eqList) {
                if (eqInfo.isSelect()) {
                    selectedEq = eqInfo;
                    break;
                }
            }
        }
        updateDeviceTurnOnHint(selectedEq != null);
        updateCustomEqName(selectedEq);
    }

    /**
     * Applies a batch of triple seek bar values with the same acceptance rule as
     * updateLowSoundEffect, then redraws once after all entries are applied.
     */
    private void updateDynamicLowSoundList(Device device, List<LowSoundEffectInfo> effectList) {
        if (effectList != null && effectList.size() > 0) {
            Pair<BaseItemInfo, Integer> multiSeekbarPair = findItemByType(316);
            if (multiSeekbarPair != null && multiSeekbarPair.first instanceof SwitcherTwoText3SeekbarInfo) {
                SwitcherTwoText3SeekbarInfo multiSeekbarItem = (SwitcherTwoText3SeekbarInfo) multiSeekbarPair.first;
                boolean changed = false;
                for (LowSoundEffectInfo effectInfo : effectList) {
                    // Entries that fail the check are skipped one by one. The remaining entries
                    // are still applied.
                    if (!(effectInfo.getType() >= 1 && effectInfo.getType() <= 3 && (effectInfo.getCurrentValue() <= effectInfo.getMaxValue()
                            && effectInfo.getCurrentValue() >= effectInfo.getMinValue() || effectInfo.getMaxValue() >= effectInfo.getMinValue()))) {
                        LogUtil.debug("mIDynamicLowSoundListCallback", "ignore : invalid data : " + effectInfo);
                        continue;
                    }
                    switch (effectInfo.getType()) {
                        case 1:
                            if (multiSeekbarItem.getMaxProgress() != effectInfo.getMaxValue()
                                    || multiSeekbarItem.getMinProgress() != effectInfo.getMinValue()
                                    || multiSeekbarItem.getSeekBarProgress() != effectInfo.getCurrentValue()) {
                                multiSeekbarItem.setMaxProgress(effectInfo.getMaxValue());
                                multiSeekbarItem.setMinProgress(effectInfo.getMinValue());
                                multiSeekbarItem.setSeekBarProgress(effectInfo.getCurrentValue());
                                changed = true;
                            }
                            break;
                        case 2:
                            if (multiSeekbarItem.getMaxProgress() != effectInfo.getMaxValue()
                                    || multiSeekbarItem.getMinProgress() != effectInfo.getMinValue()
                                    || multiSeekbarItem.getSecondSeekBarProgress() != effectInfo.getCurrentValue()) {
                                multiSeekbarItem.setMaxProgress(effectInfo.getMaxValue());
                                multiSeekbarItem.setMinProgress(effectInfo.getMinValue());
                                multiSeekbarItem.setSecondSeekBarProgress(effectInfo.getCurrentValue());
                                changed = true;
                            }
                            break;
                        case 3:
                            if (multiSeekbarItem.getMaxProgress() != effectInfo.getMaxValue()
                                    || multiSeekbarItem.getMinProgress() != effectInfo.getMinValue()
                                    || multiSeekbarItem.getThirdSeekBarProgress() != effectInfo.getCurrentValue()) {
                                multiSeekbarItem.setMaxProgress(effectInfo.getMaxValue());
                                multiSeekbarItem.setMinProgress(effectInfo.getMinValue());
                                multiSeekbarItem.setThirdSeekBarProgress(effectInfo.getCurrentValue());
                                changed = true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                if (changed) {
                    refreshItem(multiSeekbarPair.second);
                }
            }
        }
    }

    /**
     * Acts on sub-item type 37 of the first top-level row of type 3, cast to JumpTwoTextItemInfo.
     * Showing writes the common turn-on string only when the value is empty. Hiding clears it only
     * when it is not empty, so repeated calls cause no redraws.
     */
    private void updateDeviceTurnOnHint(boolean showTurnOn) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getItemInfoType() != 3) {
                continue;
            }
            // only the first group of this type is handled
            for (BaseItemInfo subItem : ((GroupItemInfo) dataList.get(i)).getSubItems()) {
                if (subItem.getItemInfoType() != 37) {
                    continue;
                }
                JumpTwoTextItemInfo jumpItem = (JumpTwoTextItemInfo) subItem;
                if (showTurnOn) {
                    if (TextUtils.isEmpty(jumpItem.getValue())) {
                        jumpItem.setValue(com.lanmenix.iot.common.R.string.realme_common_device_turnon);
                        refreshItem(i);
                    }
                } else if (!TextUtils.isEmpty(jumpItem.getValue())) {
                    jumpItem.setValue("");
                    refreshItem(i);
                }
                return;
            }
            return;
        }
    }

    /**
     * Null until hearIdInfoCallback delivers a profile, and reset to null by removeStaleHearId
     * after deleting a stale one.
     */
    public HearIdDetectionInfo getHearIdInfo() {
        return hearIdInfo;
    }

    /**
     * Only speakers react; other devices return at once.
     */
    private void handlePartyMode(boolean isPartyMode) {
        if (!HeadsetUtil.isSpeaker(device.name)) {
            return;
        }
        // Repeats of the current state return early, so rows are touched only on a real change.
        if (this.partyMode == isPartyMode) {
            LogUtil.saveVerbose("handlePartyMode same last time , return !!  isPartyMode = " + isPartyMode);
            return;
        }
        LogUtil.saveVerbose("handlePartyMode refresh partyMode = " + isPartyMode);
        this.partyMode = isPartyMode;
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                BaseItemInfo item = dataList.get(i);
                if (item instanceof DeviceItemInfo) {
                    DeviceItemInfo deviceItemInfo = (DeviceItemInfo) item;
                    if (deviceItemInfo.isPartyMode() != isPartyMode) {
                        deviceItemInfo.setPartyMode(isPartyMode);
                        refreshItem(i);
                    }
                } else {
                    // items of setting type 3 are unavailable while party mode is on
                    if (item instanceof GroupItemInfo) {
                        for (BaseItemInfo subItem : ((GroupItemInfo) item).getSubItems()) {
                            // A row whose availability equals the party-mode state is in the wrong
                            // state. For example, with party mode on, an available type 3 row
                            // becomes unavailable. Only the first such sub-item per group is
                            // changed because of the break.
                            if (subItem.getSettingType() == 3 && subItem.isAvailable() == isPartyMode) {
                                subItem.setAvailable(!isPartyMode);
                                refreshItem(i);
                                break;
                            }
                        }
                    }
                    // Top-level rows, including the group row itself, are checked for setting type
                    // 3 too.
                    if (item.getSettingType() == 3 && item.isAvailable() == isPartyMode) {
                        item.setAvailable(!isPartyMode);
                        refreshItem(i);
                    }
                }
            }
        }
    }

    /**
     * Every DeviceItemInfo row gets the same role-specific update.
     */
    private void onBatteryNotify(Device device, HeadsetRole headsetRole, int level, boolean charging) {
        LogUtil.saveVerbose("onBatteryNotify---- role = " + headsetRole + " , level = " + level + " isCharging: " + charging + " device = "
                + device.getName() + " " + device.getMac());
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof DeviceItemInfo) {
                    updateBattery((DeviceItemInfo) dataList.get(i), i, headsetRole, level, charging);
                }
            }
        }
    }

    /**
     * Returns early for a null row. changed starts true and is cleared by any branch that finds
     * nothing new, so the row is redrawn only on a real difference.
     */
    private void updateBattery(DeviceItemInfo deviceItemInfo, int position, HeadsetRole headsetRole, int level, boolean charging) {
        if (deviceItemInfo == null) {
            return;
        }
        boolean changed = true;
        if (headsetRole == HeadsetRole.LEFT_EAR) {
            leftBatteryLevel = level;
            if (deviceItemInfo.getLeftBattery() != level || deviceItemInfo.isLeftBatteryCharging() != charging) {
                deviceItemInfo.setLeftBattery(level);
                deviceItemInfo.setLeftBatteryCharging(charging);
                LogUtil.saveVerbose("refresh battery mDeviceLeftBattery change , level =" + level + " ,isCharging =  " + charging
                        + " , pos = " + position);
            } else {
                changed = false;
            }
        } else if (headsetRole == HeadsetRole.RIGHT_EAR) {
            rightBatteryLevel = level;
            if (deviceItemInfo.getRightBattery() != level || deviceItemInfo.isRightBatteryCharging() != charging) {
                deviceItemInfo.setRightBattery(level);
                deviceItemInfo.setRightBatteryCharging(charging);
                LogUtil.saveVerbose("refresh battery mDeviceRightBattery change , level =" + level + " ,isCharging =  " + charging
                        + " , pos = " + position);
            } else {
                changed = false;
            }
        } else if (headsetRole == HeadsetRole.BOX_EAR) {
            // Box battery updates leave leftBatteryLevel and rightBatteryLevel alone.
            if (deviceItemInfo.getmBoxBatter() != level || deviceItemInfo.isBoxBatteryCharging() != charging) {
                deviceItemInfo.setmBoxBatter(level);
                deviceItemInfo.setBoxBatteryCharging(charging);
                LogUtil.saveVerbose("refresh battery boxBattery change , level =" + level + " ,isCharging =  " + charging + " , pos = " + position);
            } else {
                changed = false;
            }
        } else if (headsetRole == HeadsetRole.ONLY_LEFT_EAR) {
            // Only the left ear reports. For example, a level of 70 stores 70 on the left and
            // forces the right to 0. The charging flag is not compared or stored in this branch.
            leftBatteryLevel = level;
            rightBatteryLevel = 0;
            if (deviceItemInfo.getLeftBattery() != level || deviceItemInfo.getRightBattery() != 0) {
                deviceItemInfo.setLeftBattery(level);
                deviceItemInfo.setRightBattery(0);
                LogUtil.saveVerbose("refresh battery left only change , level =" + level + " ,isCharging =  " + charging + " , pos = " + position);
            } else {
                changed = false;
            }
        } else if (headsetRole == HeadsetRole.ONLY_RIGHT_EAR) {
            leftBatteryLevel = 0;
            rightBatteryLevel = level;
            if (deviceItemInfo.getRightBattery() != level || deviceItemInfo.getLeftBattery() != 0) {
                deviceItemInfo.setRightBattery(level);
                deviceItemInfo.setLeftBattery(0);
                LogUtil.saveVerbose("refresh battery right only change , level =" + level + " ,isCharging =  " + charging + " , pos = " + position);
            } else {
                changed = false;
            }
        } else {
            // Other roles, including null, change nothing.
            changed = false;
        }
        if (changed) {
            LogUtil.saveVerbose("refresh battery pos = " + position + " , " + deviceItemInfo.hashCode() + " ," + GsonUtil.toJson(deviceItemInfo));
            refreshItem(position);
        }
    }

    /**
     * The value is written without comparing it to the old one, so any match redraws. Inside a
     * group, break leaves only the sub-item loop, so later groups with the same type and key are
     * updated too. A top-level match ends the whole scan.
     */
    private void notifyItemChanged2(Device device, SettingsInfo settingsInfo) {
        for (int i = 0; i < dataList.size(); i++) {
            BaseItemInfo item = dataList.get(i);
            if (item instanceof GroupItemInfo) {
                List<BaseItemInfo> subItems = ((GroupItemInfo) item).getSubItems();
                if (subItems != null && subItems.size() > 0) {
                    for (BaseItemInfo subItem : subItems) {
                        if (settingsInfo.getSettingType() == subItem.getSettingType()
                                && settingsInfo.getSettingKey() == subItem.getSettingKey()) {
                            subItem.setSettingValue(settingsInfo.getSettingValue());
                            refreshItem(i);
                            break;
                        }
                    }
                }
            } else if (settingsInfo.getSettingType() == item.getSettingType() && settingsInfo.getSettingKey() == item.getSettingKey()) {
                item.setSettingValue(settingsInfo.getSettingValue());
                refreshItem(i);
                break;
            }
        }
        LogUtil.saveVerbose("notifyItemChanged type = " + settingsInfo.getSettingType() + " key: " + settingsInfo.getSettingKey());
    }

    /**
     * Reacts to a failed write by showing a type-specific toast and writing the reported value
     * back into the matching row.
     */
    private void handleSettingError(Device device, SettingsInfo settingsInfo) {
        switch (settingsInfo.getSettingType()) {
            case 3:
                // The toast depends on whether the reported value is 1.
                boolean open = settingsInfo.getSettingValue() == 1;

                // For LDAC-capable devices with a value other than 1, the view refreshes and no
                // toast is shown. For speakers, a dedicated failure toast is shown.
                if (HeadsetUtil.supportsLdac(device.getName()) && !open) {
                    if (getView() != null) {
                        getView().refresh();
                    }
                } else if (HeadsetUtil.isSpeaker(device.name) && !open) {
                    ToastUtil.showInAppResource(R.string.headset_stone_game_mode_fail_tip);
                } else {
                    ToastUtil.showInAppResource(open ? R.string.voca_toast_game_model_close_error : R.string.voca_toast_game_model_open_error);
                }
                notifyItemChanged2(device, settingsInfo);
                break;
            case 9:
                int value = settingsInfo.getSettingValue();

                // Types 9 and 10 show the generic error toast, then rewrite the row.
                ToastUtil.showInAppResource(R.string.voca_common_error_01);
                notifyItemChanged2(device, settingsInfo);
                break;

            case 10:
                int settingValue = settingsInfo.getSettingValue();
                ToastUtil.showInAppResource(R.string.voca_common_error_01);
                notifyItemChanged2(device, settingsInfo);
                break;
            // Types 2 and 14 rewrite the row without a toast.
            case 2:
            case 14:
                notifyItemChanged2(device, settingsInfo);
                break;
            default:
                // Any other type shows the generic toast. The setting is then queried again if the
                // device is still connected, so the row is not rewritten here.
                ToastUtil.showInAppResource(R.string.voca_common_error_01);
                if (HeadsetManager.getInstance().isDeviceConnected(device)) {
                    HeadsetManager.getInstance().querySetting(device, settingsInfo.getSettingType(), settingsInfo.getSettingKey(), (ISettingsCallback) null);
                }
                break;
        }
    }


    /**
     * Must be paired with unregisterCallbacks. The lambda callback fields are already set at this
     * point, because field initializers run during construction.
     */
    protected void registerCallbacks() {
        LogUtil.saveDebug(" ---- initData  mLastDevice = " + GsonUtil.toJson(device));
        EventBusHelper.register(this);
        // The battery callback uses its own registration method but is removed with the general
        // removeCallback.
        HeadsetManager.getInstance().registerBatteryCallback(device, batteryCallback);
        HeadsetManager.getInstance().addCallback(device, colorIdCallback);
        HeadsetManager.getInstance().addCallback(device, settingsCallback);
        HeadsetManager.getInstance().addCallback(device, customEqCallback);
        HeadsetManager.getInstance().addDynamicLowSoundListCallback(device, dynamicLowSoundListCallback);
        HeadsetManager.getInstance().addCallback(device, firmwareVersionCallback);
        HeadsetManager.getInstance().addHearIdInfoCallback(device, hearIdInfoCallback);
        HeadsetManager.getInstance().addCommonCallback(device, UseTime.class, useTimeCallback);
        HeadsetManager.getInstance().addCommonCallback(device, PersonalNoiseEnableResult.class, personalNoiseCallback);
        HeadsetManager.getInstance().addCommonCallback(device, LowSoundEffectInfo.class, lowSoundEffectCallback);
    }

    /**
     * Removes every callback registered above, then saves OTA state 0 for this device. That clears
     * a state of 2, which would otherwise stop showUpdateDialog.
     */
    protected void unregisterCallbacks() {
        EventBusHelper.unregister(this);
        HeadsetManager.getInstance().removeCallback(device, batteryCallback);
        HeadsetManager.getInstance().removeCallback(device, settingsCallback);
        HeadsetManager.getInstance().removeCallback(device, colorIdCallback);
        HeadsetManager.getInstance().removeCallback(device, customEqCallback);
        HeadsetManager.getInstance().removeCallback(device, firmwareVersionCallback);
        HeadsetManager.getInstance().removeCallback(device, dynamicLowSoundListCallback);
        HeadsetManager.getInstance().removeCallback(device, hearIdInfoCallback);
        HeadsetManager.getInstance().removeCommonCallback(device, UseTime.class, useTimeCallback);
        HeadsetManager.getInstance().removeCommonCallback(device, PersonalNoiseEnableResult.class, personalNoiseCallback);
        HeadsetManager.getInstance().removeCommonCallback(device,LowSoundEffectInfo.class, lowSoundEffectCallback);
        OtaHelper.saveOtaState(device.getName(), device.getMac(), 0);
    }

    protected final IBatteryCallback batteryCallback = (device, headsetRole, level, charging) -> {
        onBatteryChanged(device, headsetRole, level, charging);
    };
    protected final IColorIdCallback colorIdCallback = (device, colorId) -> {
        updateColorId(device, colorId);
    };

    protected final ICommonCallback lowSoundEffectCallback = (device, commonInfo) -> {
        updateLowSoundEffect(device, commonInfo);
    };
    protected final ICommonCallback personalNoiseCallback = (device, commonInfo) -> {
        notifyPersonalNoise(device, commonInfo);
    };
    protected final ICommonCallback useTimeCallback = (device, commonInfo) -> {
        updateUseTime(device, commonInfo);
    };
    protected final ICustomEqCallback customEqCallback = (device, list) -> {
        updateCustomEqList(device, list);
    };
    protected final IDynamicLowSoundListCallback dynamicLowSoundListCallback = (device, list) -> {
        updateDynamicLowSoundList(device, list);
    };

    /**
     * Applies a connect or disconnect report to the header rows, ignoring other MACs and repeats
     * of the current state.
     */
    private void setIsConnect(Device device, boolean isConnect) {
        if (!TextUtils.equals(device.mac, this.device.mac)) {
            return;
        }
        if (this.connected == isConnect) {
            LogUtil.saveVerbose("setIsConnect same status return " + isConnect);
            return;
        }
        this.connected = isConnect;
        LogUtil.saveVerbose("setIsConnect:" + isConnect);
        if (this.dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof DeviceItemInfo) {
                    DeviceItemInfo deviceItemInfo = (DeviceItemInfo) dataList.get(i);
                    if (deviceItemInfo.isConnected() == isConnect) {
                        continue;
                    }
                    deviceItemInfo.setIsConnected(isConnect);
                    // TWS devices keep a second connected flag, kept in step with the first.
                    if (deviceItemInfo.isTwsDevice()) {
                        deviceItemInfo.setIsTwsConnected(isConnect);
                    }
                    refreshItem(i);
                }
            }
            // On disconnect, every row goes back to its defaults and the list is redrawn. A
            // connect leaves the values as they are until fresh reports arrive.
            if (!isConnect) {
                resetDefaultValues();
                notifyDataChanged();
            }
        }
    }

    /**
     * Calls setDefaultValue on each top-level row of the live list.
     */
    public void resetDefaultValues() {
        for (BaseItemInfo info : dataList) {
            info.setDefaultValue();
        }
    }

    private void checkNeedUpdate(String firmwareVersion) {

        // Uses the Bluetooth name instead of the display name. Both it and the MAC must be
        // non-empty for a check.
        String deviceName = device.getBluetoothName();
        String deviceAddress = device.getMac();
        LogUtil.saveVerbose("---- checkNeedUpdate " + otaCheckDone + ", deviceName =  "
                + deviceName + " , deviceAddress = " + deviceAddress + " , firmwareVersion = " + firmwareVersion);
        // Skipped when a check was already done, when the name, MAC or version is empty, or when
        // the device does not support the default option.
        if (otaCheckDone || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(deviceAddress)
                || TextUtils.isEmpty(firmwareVersion) || !DeviceUtils.supportsDefaultOption(device)) {
            return;
        }
        // Runs only while this view's class is the activity on top.
        if (!AppUtil.isActivityOnTop(LibApp.getContext(), getView().getClass())) {
            return;
        }

        // A temporary record that is only passed to OtaHelper; it is not saved.
        DeviceDomain deviceDomain = new DeviceDomain();
        deviceDomain.setName(deviceName);
        deviceDomain.setMacAddress(deviceAddress);
        deviceDomain.setFirmwareVersion(firmwareVersion);

        LogUtil.saveVerbose("---- checkNeedUpdate , startOtaCheck onDeviceInfo ,deviceName =  "
                + deviceName + " , deviceAddress = " + deviceAddress + " , firmwareVersion = " + firmwareVersion);
        OtaHelper.startOtaCheck(getView().getContext(), device, deviceDomain);

    }

    private void showUpdateDialog(DfuFirmwareBeanRes firmwareBeanRes) {
        // Gates run in order and the first failing one ends the method.
        boolean isHavaFailed = HeadsetUtil.shouldForceUpdateAfterFail(device.getName());

        // For devices that force an update after a failure, a previous failure shows the firmware
        // info at once, bypassing the battery, party-mode and OTA-state gates.
        if (isHavaFailed) {
            LogUtil.errorAndSave("onDeviceInfo mIsUpdateFail" + updateFailed, LogPath.headsetDir);
            if (Boolean.TRUE.equals(updateFailed)) {
                if (getView() != null) {
                    getView().showFirmwareInfo(firmwareBeanRes);
                }
                return;
            }
        }

        // The battery gates use the levels last stored by updateBattery. After an ONLY_LEFT_EAR
        // report, for example, the right level is 0.
        if (HeadsetUtil.isBatteryLevelInvalid(device.name, leftBatteryLevel, rightBatteryLevel)) {
            LogUtil.errorAndSave("onDeviceInfo isSingleHeadset , do not showUpdateDisloag", LogPath.headsetDir);
            return;
        }
        if (HeadsetUtil.isLevelOutOfRange(firmwareBeanRes.getOtaBattery(), leftBatteryLevel, rightBatteryLevel)) {
            LogUtil.errorAndSave("onDeviceInfo isLowBattery , do not showUpdateDisloag", LogPath.headsetDir);
            return;
        }
        if (HeadsetUtil.isSpeaker(device.getName()) && partyMode) {
            LogUtil.errorAndSave("notifyUpdateInfo in party mode do not show update dialog", LogPath.headsetDir);
            return;
        }

        // An OTA state of 2 for this name and MAC suppresses the dialog. unregisterCallbacks
        // resets the state to 0.
        if (OtaHelper.getOtaState(device.getName(), device.getMac()) == 2) {
            LogUtil.errorAndSave("notifyUpdateInfo update success do not show update dialog", LogPath.headsetDir);
            return;
        }

        DialogUtil.showUpdateDialog(firmwareBeanRes, (ActivityResultCaller) getView(), activityResultLauncher, device, updateDialogKeys);

    }

    /**
     * Visits every top-level row plus one level of sub-items. Nested groups deeper than that are
     * not visited.
     */
    private void updateRegionSupport(String deviceLang, String version, List<BaseItemInfo> dataList) {
        for (BaseItemInfo itemInfo : dataList) {
            updateItemRegionSupport(itemInfo, version, deviceLang);
            if (itemInfo instanceof GroupItemInfo) {
                if (((GroupItemInfo) itemInfo).getSubItems() != null && ((GroupItemInfo) itemInfo).getSubItems().size() != 0) {
                    for (BaseItemInfo subItem : ((GroupItemInfo) itemInfo).getSubItems()) {
                        updateItemRegionSupport(subItem, version, deviceLang);
                    }
                }
            }

        }
    }

    /**
     * A row with a region list that does not contain deviceLang is unsupported. For example,
     * regions "1" and "2" with language "3" give false, while language "2" goes on to the firmware
     * checks. Rows with no region list go straight to the firmware checks.
     */
    private void updateItemRegionSupport(BaseItemInfo itemInfo, String version, String deviceLang) {
        //update region support
        if (itemInfo.getSupportRegions() != null && itemInfo.getSupportRegions().size() > 0) {
            if (!itemInfo.getSupportRegions().contains(deviceLang)) {
                itemInfo.setFirmwearSupport(false);
            } else {
                updateFirmwareSupport(itemInfo, version);
            }
        } else {
            updateFirmwareSupport(itemInfo, version);
        }
    }

    /**
     * With neither version set, the flag is left as it was. With both set, the unsupported-version
     * check runs last, so its result replaces the first one.
     */
    private void updateFirmwareSupport(BaseItemInfo itemInfo, String version) {
        if (!TextUtils.isEmpty(itemInfo.getSupportVersion())) {
            // A comparison result of 0 or more marks the row supported.
            itemInfo.setFirmwearSupport(VersionUtils.compareVersionsWithMajorFlag(version, itemInfo.getSupportVersion(), HeadsetUtil.isGoldenModel(device.name)) >= 0);
        }
        if (!TextUtils.isEmpty(itemInfo.getUnSupportVersion())) {
            // Only a result of exactly -1 marks the row supported.
            itemInfo.setFirmwearSupport(VersionUtils.compareVersionsWithMajorFlag(version, itemInfo.getUnSupportVersion(), HeadsetUtil.isGoldenModel(device.name)) == -1);
        }
    }

    protected List<BaseItemInfo> createItemList() {
        // Reads the device field, so it must be set before this runs.
        List<BaseItemInfo> originList = ItemFactory.getItemInfoList(device);
        applyFirmwareSupport(originList);
        return originList;
    }

    private void applyFirmwareSupport(List<BaseItemInfo> originList) {
        DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.getMac());
        // An empty version string is used when there is no record or its version is empty.
        String firmwareVersion = deviceDomain != null && !TextUtils.isEmpty(deviceDomain.getFirmwareVersion()) ? deviceDomain.getFirmwareVersion() : "";
        String deviceLang = deviceDomain != null ? deviceDomain.getDeviceLang() : "";
        updateRegionSupport(deviceLang, firmwareVersion, originList);
    }

    private void notifyDataChanged() {
        // With a header row at index 0, only the rows after it are refreshed. Without one, the
        // whole data set is invalidated.
        notifyAdapterAsync(!hasHeaderItem());
    }

    private void notifyAdapterAsync(boolean fullRefresh) {
        ThreadUtil.execute(() -> notifyAdapter(fullRefresh));
    }

    private void notifyAdapter(boolean fullRefresh) {
        if (getView() == null) {
            return;
        }
        if (fullRefresh) {
            getView().getAdapter().notifyDataSetChanged();
        } else if (dataList.size() > 1) {
            // For example, 5 rows give a range of 4 rows starting at position 1. A list holding
            // only the header refreshes nothing.
            getView().getAdapter().notifyItemRangeChanged(1, dataList.size() - 1);
        }
    }

    private boolean hasHeaderItem() {
        return dataList != null && !dataList.isEmpty() && dataList.get(0).getItemInfoType() == 9;
    }

    void refreshItem(int position) {
        // Every row redraw is handed to ThreadUtil.execute, including calls made on the
        // computation thread.
        ThreadUtil.execute(() -> notifyItemChangedAt(position));
    }

    private void notifyItemChangedAt(int position) {
        if (getView() == null) {
            return;
        }
        // A non-null payload lets the adapter do a partial bind of that position, per
        // RecyclerView's payload contract.
        getView().getAdapter().notifyItemChanged(position, "");
    }

    /**
     * Current hearing profile reported by the device. Set by hearIdInfoCallback and cleared by
     * removeStaleHearId.
     */
    private HearIdDetectionInfo hearIdInfo = null;
    public List<HearIdDetectionInfo> getHearIdHistory() {
        // Profiles stored in the repository for this device's MAC.
        return HearIdDetectionInfoRepository.Companion.getInstance().getDetectionInfoList(device.mac);
    }

    /**
     * Runs only when the feature list exists and contains 20 or 46.
     */
    public void loadHearIdFromServer() {
        List<Integer> features = HeadsetManager.getInstance().getFunctions(device);
        if (features == null) {
            return;
        }
        if (!features.contains(20) && !features.contains(46)) {
            return;
        }

        HearIdDetectionInfoRepository.Companion.getInstance().getDetectionInfoFromServer(device.getMac())
                .as(AutoDisposeUtils.autoDispose(getView().getLifecycleOwner())).subscribe(dataList -> {
                    LogUtil.saveVerbose("getDetectionInfoFromServer dataList " + GsonUtil.toJson(dataList));
                    removeStaleHearId();
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onDetectionError(throwable);
                    }

                    // Errors are only logged, and the rows keep their current titles.
                    public void onDetectionError(Throwable e) throws Exception {
                        LogUtil.saveDebug("getDetectionInfoFromServer throwable " + e.getMessage());
                    }
                });
    }

    /**
     * Refreshes the titles first. Then, once the repository reports the server as synced, a
     * current profile that is missing from the history is deleted on the device.
     */
    private void removeStaleHearId() {
        updateHearIdTitles();
        if (hearIdInfo != null && HearIdDetectionInfoRepository.Companion.getInstance().isServerSynced(device.getMac())) {
            if (!getHearIdHistory().contains(hearIdInfo)) {
                LogUtil.debugCallerAndSave("delete hearid uid is " + hearIdInfo.getUid(), LogPath.headsetDir);
                // The profile's uid must parse as an int, or Integer.parseInt throws
                // NumberFormatException before the request is sent.
                HeadsetManager.getInstance().setHearIdEnhance(device, 5, Integer.parseInt(hearIdInfo.getUid()), hearIdInfo.getMName(), null, null);
                hearIdInfo = null;
                ThreadUtil.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // One second later, setting type 19 is queried again so the
                        // personalization flag can be refreshed after the deletion.
                        HeadsetManager.getInstance().querySetting(device, 19, 0, (ISettingsCallback) null);
                    }
                }, 1000);
            }
        }
    }

    public void updateHearIdTitles() {
        HearIdDetectionInfo info = null;
        if (hearIdInfo != null) {
            // The current profile is matched against the history with equals. With no match, info
            // stays null and the default texts are used.
            for (HearIdDetectionInfo hearID : getHearIdHistory()) {
                if (hearID.equals(hearIdInfo)) {
                    info = hearID;
                    break;
                }
            }
        }

        Pair<BaseItemInfo, Integer> hearColorDivId = findItemByType(34);
        if (hearColorDivId != null && hearColorDivId.first instanceof SwitcherTwoTextItemInfo) {
            SwitcherTwoTextItemInfo personalHearInfo = (SwitcherTwoTextItemInfo) hearColorDivId.first;
            // Item type 34 shows the profile name only when a profile is found and its switch is
            // open. Otherwise it gets the default hint resource.
            if (info != null && personalHearInfo.isSwitchOpen()) {
                personalHearInfo.setTitleHintString(ExtendKt.getHearIdDisplayName(info));
            } else {
                personalHearInfo.setTitleHintString(personalHearInfo.getTitleHintDefaultRes());
            }
            refreshItem(hearColorDivId.second);
        }

        Pair<BaseItemInfo, Integer> eqId = findItemByType(310);
        if (eqId != null && eqId.first instanceof JumpTwoTextItemInfo) {
            JumpTwoTextItemInfo jumpTwoTextItemInfo = (JumpTwoTextItemInfo) eqId.first;
            // Item type 310 shows the name only when the personalization flag for this MAC is
            // true. A null entry and false both fall back to the defaults.
            if (info != null && getPersonalizationOpen(device.getMac()) != null && getPersonalizationOpen(device.getMac())) {
                jumpTwoTextItemInfo.setDescription(ExtendKt.getHearIdDisplayName(info));
            } else {
                jumpTwoTextItemInfo.setDefaultValue();
            }
            refreshItem(eqId.second);
        }
    }

    /**
     * Only the detection-info event is handled. The other two events are accepted and ignored.
     */
    private final IHearIdInfoCallback hearIdInfoCallback = new IHearIdInfoCallback() {
        @Override
        public void onHearIdDetectionInfoCallback(Device device, HearIdDetectionInfo hearIdDetectionInfo) {
            // Reports for other MACs are dropped before hearIdInfo is replaced.
            if (HeadsetDevicePresenter.this.device.mac.equals(device.mac)) {
                hearIdInfo = hearIdDetectionInfo;
                removeStaleHearId();
            }
        }

        @Override
        public void onHearIdFreqPacketCallback(Device device, HearIdFreqPacket hearIdFreqPacket) {

        }

        @Override
        public void onHearIdNotifyStatusCallback(Device device, HearIdNotifyStatus hearIdNotifyStatus) {

        }
    };

    /**
     * Returns the first row or sub-item with this itemInfoType, paired with its top-level
     * position. For a sub-item that is the group's index; for example, type 312 inside the group
     * at index 3 gives (subItem, 3), so a redraw covers the whole group. Returns null on an empty
     * list or no match.
     */
    public Pair<BaseItemInfo, Integer> findItemByType(int type) {
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        for (int position = 0; position < dataList.size(); position++) {
            BaseItemInfo item = dataList.get(position);
            if (item instanceof GroupItemInfo) {
                // Groups without a sub-item list are skipped. Their own itemInfoType is never
                // compared.
                if (((GroupItemInfo) item).getSubItems() == null) {
                    continue;
                }
                for (BaseItemInfo subItem : ((GroupItemInfo) item).getSubItems()) {
                    if (subItem.getItemInfoType() == type) {
                        return new Pair<>(subItem, position);
                    }
                }
            } else if (item.getItemInfoType() == type) {
                return new Pair<>(item, position);
            }

        }
        return null;
    }


    public boolean isHeadsetFeatureEnabled() {

        // Returns false when the global silent-mode flag is off or the device is virtual, without
        // reading the stored record.
        if (!BusImpl.silentModeEnabled || device.isVirtual()) {
            return false;
        }

        DeviceDomain deviceDomain = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(device.getMac());

        // The stored record may be null. It is passed on as-is to the repository check.
        return HeadsetFeatureStatusRepository.INSTANCE.isFeatureSupported(deviceDomain);

    }
}
