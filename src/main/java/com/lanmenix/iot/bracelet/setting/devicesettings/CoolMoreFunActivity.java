/*
 * Lets the user choose which extra functions the bracelet menu shows: weather (item 10), second
 * watch (7), music control (6) and find phone (12). It does this by editing the device's MenuList
 * in memory. Each toggle listener passes an enable through checkCanEnable, changes the list
 * through updateItem and reports the new state. Weather first needs a dialog and a permission
 * grant, and music needs notification-listener access. On opening, and on leaving after edits,
 * pushSwitchConfigs sends the find-phone and music switches and then the whole list to the device.
 * supportInfo arrives asynchronously and picks which count messages and exit rule apply.
 */
package com.lanmenix.iot.bracelet.setting.devicesettings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.base.BaseBraceletActivity;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.contract.model.SupportFunctionInfo;
import com.lanmenix.iot.bracelet.detail.presenter.ConfigPushWrapper;
import com.lanmenix.iot.bracelet.detail.view.ILongSitView;
import com.lanmenix.iot.bracelet.manager.BraceLetDeviceManagerProxy;
import com.lanmenix.iot.bracelet.setting.healthreminder.LongSitPresent;
import com.lanmenix.iot.bracelet.setting.syncsettings.SyncSettingsManager;
import com.lanmenix.iot.bracelet.util.DeviceManagerAnchorUtil;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.annotation.CreatePresenter;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.MenuList;
import com.lanmenix.iot.common.permission.PermissionConstant;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

import java.util.Arrays;

/**
 * The presenter is created through the annotation and reached as mPresenter. Here it is only asked
 * whether the device is connected.
 */
@CreatePresenter(presenter = LongSitPresent.class)
public class CoolMoreFunActivity extends BaseBraceletActivity<LongSitPresent, ILongSitView> implements ILongSitView {

    @Override
    public int getLayoutResID() {
        return R.layout.sp_activity_more_fun;
    }

    private TitleView titleView;
    private ItemCommonToggleLayout weatherToggle;
    private ItemCommonToggleLayout watchToggle;
    private ItemCommonToggleLayout musicToggle;
    private ItemCommonToggleLayout findToggle;

    /**
     * Refuses an enable when the list already holds exactly two items, and shows one of two
     * messages depending on ex_table_main7_choice_use. Until supportInfo arrives, the second
     * branch is used. With three or more items loaded from storage the check passes, because only
     * a count of exactly two is refused.
     */
    private boolean checkCanEnable() {
        if (supportInfo != null && supportInfo.ex_table_main7_choice_use) {
            if (menuList.items.size() == 2) {
                showToast(R.string.cool_more_fun_more_tips);
                return false;
            }
        } else {
            if (menuList.items.size() == 2) {
                showToast(R.string.band_cool_more_fun_tips);
                return false;
            }
        }
        return true;
    }


    /**
     * Checks the final count when leaving. With the flag, any count up to two passes; without it,
     * only exactly two passes. For example, without the flag, turning one of two items off leaves
     * one item, so this shows the toast and saveAndExit leaves without pushing.
     */
    private boolean checkCanDisable() {
        if (supportInfo != null && supportInfo.ex_table_main7_choice_use) {
            if (menuList.items.size() > 2) {
                showToast(R.string.cool_more_fun_more_tips);
                return false;
            }
        }else {
            if (menuList.items.size() != 2) {
                showToast(R.string.band_cool_more_fun_tips);
                return false;
            }
        }
        return true;
    }

    @Override
    public void initViews() {
        titleView = findViewById(R.id.titleLayout);
        weatherToggle = findViewById(R.id.link__item_weather);
        watchToggle = findViewById(R.id.link__item_watch);
        musicToggle = findViewById(R.id.link__item_music);
        findToggle = findViewById(R.id.link__item_find);

        titleView.setCenterText(getString(R.string.cool_more_fun_set));

        // Switching weather on does not add item 10 here; that happens only after the dialog and a
        // permission grant, which also report it. The report reads the toggle's state afterwards,
        // so a refused enable reports false.
        weatherToggle.setOnToggleListener((button, isChecked) -> {
            if (isChecked) {
                if (!checkCanEnable()) {
                    weatherToggle.setOpen(false);
                    return;
                }
                showWeatherPermissionDialog();
                return;
            } else {
                updateItem(10, false);
            }
            DeviceManagerAnchorUtil.reportWeatherControl(weatherToggle.isChecked());
        });

        // A refused enable flips the toggle back and returns before updateItem and the report.
        // Turning it off always removes item 7.
        watchToggle.setOnToggleListener((button, isChecked) -> {
            if (isChecked) {
                if (!checkCanEnable()) {
                    watchToggle.setOpen(false);
                    return;
                }
            }
            updateItem(7, isChecked);
            DeviceManagerAnchorUtil.reportSecondWatchControl(watchToggle.isChecked());
        });

        musicToggle.setOnToggleListener((button, isChecked) -> {
            LogUtil.debug("switch = " + isChecked + "isNotificationEnabled = " + isNotificationListenerEnabled(), LogPath.syncDir);
            if (isChecked) {
                if (!checkCanEnable()) {
                    musicToggle.setOpen(false);
                    return;
                }

                // Without notification-listener access, the toggle is reset and the settings
                // screen is opened with request code 36. onActivityResult turns the toggle back on
                // when that screen returns RESULT_OK.
                if (!isNotificationListenerEnabled()) {
                    musicToggle.setOpen(false);
                    openNotificationSettings(36);
                    return;
                }
            }
            updateItem(6, isChecked);
            DeviceManagerAnchorUtil.reportMusicControl(musicToggle.isChecked());
        });

        findToggle.setOnToggleListener((button, isChecked) -> {
            if (isChecked) {
                if (!checkCanEnable()) {
                    findToggle.setOpen(false);
                    return;
                }
            }
            updateItem(12, isChecked);
            DeviceManagerAnchorUtil.reportFindPhone(findToggle.isChecked());
        });
    }

    /**
     * Stores the in-memory list for this MAC and syncs music control. This runs whether or not the
     * list changed or passed checkCanDisable.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SPForUser.setMenuList(device.getMac(), menuList);
        boolean isMusic = musicToggle.isChecked();
        SyncSettingsManager.getInstance(device).syncMusicControl(menuList, isMusic);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 36 matches the openNotificationSettings call in the music toggle
                // listener.
                case 36:
                    musicToggle.setOpen(true);
                    break;
            }
        }
    }

    /**
     * Stays null until the support-info request acks, and both count checks treat null like a
     * missing flag.
     */
    private SupportFunctionInfo supportInfo;
    /**
     * Snapshot of the list in its loaded order, compared by hasItemsChanged.
     */
    private Integer[] savedItems;
    /**
     * Live list that updateItem edits and that is pushed and stored. The toggles only mirror it.
     */
    private MenuList menuList;

    @Override
    public void initData() {
        super.initData();
        menuList = SPForUser.getMenuList(device.getMac());
        // toArray copies into a new array, so later edits to menuList.items leave the snapshot
        // unchanged.
        savedItems = menuList.items.toArray(new Integer[menuList.items.size()]);
        for (Integer item : menuList.items) {
            if (item == 10) {
                weatherToggle.setOpen(true);

            } else if (item == 7) {
                watchToggle.setOpen(true);

            } else if (item == 6) {
                musicToggle.setOpen(true);

            } else if (item == 12) {
                findToggle.setOpen(true);
            }
        }

        // Pushes the stored list on every open, not only after edits, as long as the device is
        // connected.
        pushSwitchConfigs();

        // The result arrives later, and an error leaves supportInfo null, so the checks keep using
        // the null branch.
        BraceLetDeviceManagerProxy.getInstance(LibApp.getContext()).requestHealthDataSync(device, HealthDataSyncCmd.TYPE_SUPPORT_INFO, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {
                supportInfo = (SupportFunctionInfo) o;
                LogUtil.debug("getLocalData success:" + o, LogPath.syncDir);
            }

            @Override
            public void onPushError(Object o) {
                LogUtil.debug("getLocalData fail:" + o, LogPath.syncDir);
            }
        });
    }

    @Override
    public void initEvents() {
        titleView.setLeftClickListener(_ignored -> {
            saveAndExit();
        });
    }

    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    /**
     * deepEquals compares position by position, so order matters. Saved [7, 6] against [6, 7],
     * after turning 7 off and on again, counts as changed and triggers a push.
     */
    private boolean hasItemsChanged() {
        return !Arrays.deepEquals(savedItems, menuList.items.toArray());
    }

    /**
     * Leaves without pushing when nothing changed or when the final count fails checkCanDisable.
     * In that case the in-memory edits are not reverted.
     */
    private void saveAndExit() {
        if (hasItemsChanged()) {
            if (!checkCanDisable()) {
                finish();
                return;
            }

            //过滤出需要设置开关的菜单
            pushSwitchConfigs();
        }

        // Called right after the pushes start, so their callbacks run while the activity is
        // finishing or after it has finished.
        finish();
    }

    /**
     * Sends the whole menu list. On ack, showSitReminder stores it and syncs music; on error,
     * showTip closes the loading dialog and shows the failure.
     */
    private void pushSettings() {
        ConfigPushWrapper.syncSettings(device, menuList, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {
                LogUtil.debug("checkItemSuccess push setting success:" + o, LogPath.syncDir);
                showSitReminder();
            }

            @Override
            public void onPushError(Object o) {
                LogUtil.debug("checkItemSuccess push setting fail:" + o, LogPath.syncDir);
                showTip(null);
            }
        });
    }

    /**
     * When the device is not connected this does nothing, so no loading dialog appears and
     * showSitReminder never stores the list. Each entry that is find phone (12) or music (6) is
     * sent as a switch set on. Items absent from the list get no off switch here.
     */
    private void pushSwitchConfigs() {
        if (mPresenter.checkConnected()) {
            showLoadingDialog();
            for (Integer id : menuList.items) {
                if (id == 12) {
                    pushSwitchConfig(SwitchConfig.SwitchType.FIND_PHONE);
                    continue;
                }

                if (id == 6) {
                    pushSwitchConfig(SwitchConfig.SwitchType.MUSIC_CONTROL);
                }
            }

            pushSettings();
        }
    }

    /**
     * Builds one switch that is always set on. An ack is only logged, while an error shows the
     * sync-failed toast.
     */
    private void pushSwitchConfig(SwitchConfig.SwitchType switchType) {
        SwitchConfig config = new SwitchConfig();
        config.setType(switchType);
        config.setON(true);
        LogUtil.verbose("sui", switchType + "setting switch");
        ConfigPushWrapper.syncSettings(device, config, new IPushCallback() {
            @Override
            public void onPushAck(Object o) {
                LogUtil.debug("createSwitchConfig " + switchType + " setting switch success: " + o, LogPath.syncDir);
            }

            @Override
            public void onPushError(Object o) {
                showTip(null);
                LogUtil.debug("onFail failCode:" + o, LogPath.syncDir);
            }
        });
    }

    /**
     * Ack path of pushSettings: the list is stored for this MAC only after the device accepted it,
     * then music control is synced with the toggle's current state.
     */
    @Override
    public void showSitReminder() {
        dismissLoadingDialog();
        SPForUser.setMenuList(device.getMac(), menuList);
        boolean isMusic = musicToggle.isChecked();
        SyncSettingsManager.getInstance(device).syncMusicControl(menuList, isMusic);
    }

    /**
     * The tip argument is ignored, and every failure shows the same sync-failed message.
     */
    @Override
    public void showTip(String tip) {
        dismissLoadingDialog();
        showToast(R.string.syn_failed);
    }

    /**
     * Request code 0 is the one the weather dialog passes to requestPermissions. A grant repeats
     * the dialog's granted path: open the toggle, add item 10, report, and start the weather
     * screen.
     */
    @Override
    public void requestPermissionsSuccess(int requestCode) {
        super.requestPermissionsSuccess(requestCode);
        switch (requestCode) {
            case 0:
                weatherToggle.setOpen(true);
                updateItem(10, true);
                DeviceManagerAnchorUtil.reportWeatherControl(true);
                Intent intent = new Intent(this, CoolWeatherActivity.class);
                intent.putExtra("KEY_DEVICE", device);
                startActivity(intent);
                break;
        }
    }

    /**
     * A refused weather permission removes item 10 and resets the toggle.
     */
    @Override
    public void requestPermissionsFail(int requestCode) {
        super.requestPermissionsFail(requestCode);
        switch (requestCode) {
            case 0:
                updateItem(10, false);
                weatherToggle.setOpen(false);
                break;
        }
    }

    private Dialog weatherDialog;

    /**
     * Item 10 is only added after the user taps the dialog's go button, either at once when
     * permission is already held or after a grant.
     */
    void showWeatherPermissionDialog() {
        weatherDialog = createWeatherDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weatherDialog.dismiss();
                if (checkPermission(PermissionConstant.getWeatherPermissions())) {
                    weatherToggle.setOpen(true);
                    updateItem(10, true);
                    DeviceManagerAnchorUtil.reportWeatherControl(true);
                    Intent intent = new Intent(CoolMoreFunActivity.this, CoolWeatherActivity.class);
                    intent.putExtra("KEY_DEVICE", device);
                    startActivity(intent);
                } else {
                    requestPermissions(0, PermissionConstant.getWeatherPermissions());
                }
            }
        });
        // Turning the toggle off runs its listener, which reports the switch as off.
        weatherDialog.setOnCancelListener(dialog -> weatherToggle.setOpen(false));
        weatherDialog.show();
    }

    /**
     * Uses no instance state, only the given activity. The width is 80% of the display width, so a
     * 1080-pixel display gives 864. Touching outside does not close it, but other cancels still
     * reach a cancel listener.
     */
    public static Dialog createWeatherDialog(Activity activity, View.OnClickListener listener) {
        Dialog loadingDialog = new Dialog(activity, R.style.dialog);
        loadingDialog.setContentView(R.layout.ls_weather_dialog_layout);
        loadingDialog.setCanceledOnTouchOutside(false);
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().getAttributes().width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8f);
        }

        View go = loadingDialog.findViewById(R.id.ls_go);
        go.setOnClickListener(listener);
        return loadingDialog;
    }

    /**
     * item is an Integer, so List.remove(Object) removes by value; with an int, remove(10) would
     * remove the entry at index 10. Enabling runs checkCanEnable again, so the permission paths
     * obey the count check too. An item already present is not added twice.
     */
    private void updateItem(Integer item, boolean enable) {
        if (enable) {
            if (!checkCanEnable()) {
                return;
            }
            if (!menuList.items.contains(item)) {
                menuList.items.add(item);
            }
        } else {
            menuList.items.remove(item);
        }
    }
}
